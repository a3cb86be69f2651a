package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.service.ProcessInstanceService;
import java.util.List;
import java.util.Map;

/**
 * TODO
 */
public class ProcessInstanceServiceImpl implements ProcessInstanceService {

	@Override
	public ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKeys, String taskId, String ticketId, String userId) {
		throw new UnsupportedOperationException("queryBpmnCustomButtonUsers");
	}

	@Override
	public ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKey, String bpmnType, String userId) {
		throw new UnsupportedOperationException("queryBpmnCustomButtonUsers");
	}

	@Override
	public ProcessResult<List<Map<String, String>>> queryBpmnBackButtonNodes(String buttonKey, String taskId) {
		throw new UnsupportedOperationException("queryBpmnBackButtonNodes");
	}

	@Override
	public ProcessResult<String> queryHistoryTaskByTaskIdAndTaskKey(String taskId, String taskKey) {
		throw new UnsupportedOperationException("queryHistoryTaskByTaskIdAndTaskKey");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnCurrntPath(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnCurrntPath");
	}

	@Override
	public ProcessResult<BpmnTaskExtend> isFreedomNodeAndEnableAllUserTask(String taskId) {
		throw new UnsupportedOperationException("isFreedomNodeAndEnableAllUserTask");
	}

	@Override
	public ProcessResult<String> processInstanceService(String taskId) {
		throw new UnsupportedOperationException("processInstanceService");
	}
}
