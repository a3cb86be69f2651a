package com.hq.bpmn.templatedef.controller;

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
		// Builds the record from constant values and reads nothing from the request. Every call
		// passes the same id to addTaskExtend.
		BpmnTaskExtend taskExtend = new BpmnTaskExtend();
		taskExtend.setId("456");
		taskExtend.setProcessDefinitionId("tj_yyy_wf123");
		taskExtend.setTaskKey("yyy123");
		taskExtend.setCreateSubTask(true);
		taskExtend.setCustomButton("button123");
		taskExtend.setToBeReceived(true);
		taskExtend.setToBeRevoked(false);
		
		bpmnTaskExtendService.addTaskExtend(taskExtend);
	}
	
	/**
	 * The service is supplied only through this setter. addBpmnTaskExtend dereferences it.
	 */
	public void setBpmnTaskExtendService(
			BpmnTaskExtendService bpmnTaskExtendService) {
		this.bpmnTaskExtendService = bpmnTaskExtendService;
	}

}
