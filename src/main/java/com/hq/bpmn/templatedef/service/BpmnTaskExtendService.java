/*
 * Stores one task extension record and answers with its ID in a ProcessResult.
 */
package com.hq.bpmn.templatedef.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;

/**
 * 任务扩展
 */
public interface BpmnTaskExtendService {

	ProcessResult<String> addTaskExtend(BpmnTaskExtend taskExtend);
}
