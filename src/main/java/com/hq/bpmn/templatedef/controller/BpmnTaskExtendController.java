/*
 * Spring-mapped endpoint that builds a task extension record from request parameters, passes it to
 * the service's add method and writes the returned result to the response through
 * JsonUtil.outPutPRToJSON. The service field is filled only through the setter, so it must be set
 * before any request arrives.
 */
package com.hq.bpmn.templatedef.controller;

import com.hq.bpmn.common.util.JsonUtil;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.templatedef.service.BpmnTaskExtendService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/**/BpmnTaskExtend")
public class BpmnTaskExtendController {
	
	Logger logger = Logger.getLogger(BpmnTaskExtendController.class);
	
	BpmnTaskExtendService bpmnTaskExtendService;
	
	@RequestMapping("/addBpmnTaskExtend")
	public void addBpmnTaskExtend(HttpServletRequest request, HttpServletResponse response) {
		BpmnTaskExtend taskExtend = new BpmnTaskExtend();
		taskExtend.setId(request.getParameter("id"));
		taskExtend.setProcessDefinitionId(request.getParameter("processDefinitionId"));
		taskExtend.setTaskKey(request.getParameter("taskKey"));
		// Boolean.parseBoolean yields true only for "true" in any letter case, so an absent
		// parameter or text such as "1" or "yes" stores false; the same holds for the two flags
		// below.
		taskExtend.setCreateSubTask(Boolean.parseBoolean(request.getParameter("createSubTask")));
		taskExtend.setCustomButton(request.getParameter("customButton"));
		taskExtend.setToBeReceived(Boolean.parseBoolean(request.getParameter("toBeReceived")));
		taskExtend.setToBeRevoked(Boolean.parseBoolean(request.getParameter("toBeRevoked")));
		
		JsonUtil.outPutPRToJSON(bpmnTaskExtendService.addTaskExtend(taskExtend), response);
	}
	
	public void setBpmnTaskExtendService(
			BpmnTaskExtendService bpmnTaskExtendService) {
		this.bpmnTaskExtendService = bpmnTaskExtendService;
	}

}
