package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.unify.service.FreeBpmnService;
import java.util.List;
import java.util.Map;

/**
 * 自由流：跳转、撤回、退回、终止、删除与结束
 */
public class FreeBpmnServiceImpl extends FreeBpmnServiceSupport {

	@Override
	public ProcessResult<String> changeBpmnToDesinationTask(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("changeBpmnToDesinationTask");
	}

	@Override
	public ProcessResult<String> changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(BpmnExecutionInfo bpmnExecutionInfo, String destinationUsers, String taskId, boolean isDelete) {
		throw new UnsupportedOperationException("changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser");
	}

	@Override
	public ProcessResult<String> extractBpmnProcessToDestinationNode(BpmnExecutionInfo bpmnExecutionInfo, boolean isDelete) {
		throw new UnsupportedOperationException("extractBpmnProcessToDestinationNode");
	}

	@Override
	public ProcessResult<String> changeBpmnToStartTask(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("changeBpmnToStartTask");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnTaskNodes(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnTaskNodes");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask(String userId, String bpmnType, String ticketIds, String variable) {
		throw new UnsupportedOperationException("batchRevokeBpmnTask");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask_Pretend(String userId, String bpmnType, String ticketIds, String variable) {
		throw new UnsupportedOperationException("batchRevokeBpmnTask_Pretend");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchRevokeAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable) {
		throw new UnsupportedOperationException("queryBatchRevokeAfterTargetNodeInfo");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchReturnBpmnTask(String userId, String bpmnType, String ticketIds, String variable) {
		throw new UnsupportedOperationException("batchReturnBpmnTask");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchReturnAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable) {
		throw new UnsupportedOperationException("queryBatchReturnAfterTargetNodeInfo");
	}

	@Override
	public ProcessResult<String> stopBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("stopBpmnProcess");
	}

	@Override
	public ProcessResult<String> deleteBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("deleteBpmnProcess");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchDeleteBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("batchDeleteBpmnProcess");
	}

	@Override
	public ProcessResult<String> deleteAllBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("deleteAllBpmnProcess");
	}

	@Override
	public ProcessResult<String> handleEnd(String taskId, String userId) throws BpmnException {
		throw new UnsupportedOperationException("handleEnd");
	}

	@Override
	public ProcessResult<String> finishProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId) {
		throw new UnsupportedOperationException("finishProcessProcessInstance");
	}

	@Override
	public ProcessResult<String> finishSubProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId, String variable) {
		throw new UnsupportedOperationException("finishSubProcessProcessInstance");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> oneStepComplete(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("oneStepComplete");
	}

	@Override
	public ProcessResult<String> modifyTaskWaitingTransactorByTaskId(String taskId, String groupIds, String userIds, boolean isDelete) {
		throw new UnsupportedOperationException("modifyTaskWaitingTransactorByTaskId");
	}
}
