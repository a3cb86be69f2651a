package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.templatedef.service.BpmnTaskExtendService;

/**
 * TODO
 */
public class BpmnTaskExtendServiceImpl implements BpmnTaskExtendService {

	@Override
	public ProcessResult<String> addTaskExtend(BpmnTaskExtend taskExtend) {
		throw new UnsupportedOperationException("addTaskExtend");
	}
}
