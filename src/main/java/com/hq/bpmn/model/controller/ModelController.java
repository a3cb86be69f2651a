/*
 * Exposes one web endpoint that reads the bpmnName and userId request parameters, hands them to
 * the model service for deployment, and writes the returned result to the response as JSON. The
 * two @RequestMapping patterns combine, so any URL ending in /process/deploy reaches it, and the
 * service must be set before the first request.
 */
package com.hq.bpmn.model.controller;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.JsonUtil;
import com.hq.bpmn.model.service.ModelService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 模型处理器
 */
@Controller
@RequestMapping("/**/process")
public class ModelController {

	Logger logger = Logger.getLogger(ModelController.class);
	
	ModelService modelService;
	
	public void setModelService(ModelService modelService) {
		this.modelService = modelService;
	}

	/**
	 * 方法描述:发布流程模型到服务器
	 */
	@RequestMapping("/deploy")
	public void deploy(HttpServletRequest request, HttpServletResponse response){
		String bpmnName = request.getParameter("bpmnName");
		String userId = request.getParameter("userId");
		ProcessResult<String> pr = modelService.deploy(bpmnName, userId);
		JsonUtil.outPutPRToJSON(pr, response);
	}
}
