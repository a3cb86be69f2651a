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
 * TODO
 */
public class FreeBpmnServiceImpl implements FreeBpmnService {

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

	@Override
	public ProcessResult<String> createWaitingReading(String ticketId, String taskId, String title, String userIds, String bpmnType, String readingType, String lunchUser) throws BpmnException {
		throw new UnsupportedOperationException("createWaitingReading");
	}

	@Override
	public ProcessResult<String> createDelegateDetail(String ticketId, String taskId, String userIds, String bpmnType, String toUserId) throws BpmnException {
		throw new UnsupportedOperationException("createDelegateDetail");
	}

	@Override
	public List<BpmnDelegateDetail> selectDelegateDetailByTaskIdAndUserId(BpmnDelegateDetail bpmnDelegateDetail) throws BpmnException {
		throw new UnsupportedOperationException("selectDelegateDetailByTaskIdAndUserId");
	}

	@Override
	public ProcessResult<String> queryDelegateToUserIds(String userIds, String ticketId, String bpmnType, String taskId) throws BpmnException {
		return ProcessResult.ok(userIds);
	}

	@Override
	public ProcessResult<String> createWaitingInnerCountersign(String taskId, String pId, String userIds, String lunchUserId) {
		throw new UnsupportedOperationException("createWaitingInnerCountersign");
	}

	@Override
	public ProcessResult<String> completeWaitingInnerCountersign(String id, String comment) {
		throw new UnsupportedOperationException("completeWaitingInnerCountersign");
	}

	@Override
	public ProcessResult<String> completeWaitingInnerCountersignByTaskId(String taskId, String comment) throws BpmnException {
		throw new UnsupportedOperationException("completeWaitingInnerCountersignByTaskId");
	}

	@Override
	public List<BpmnCountersign> selectHiInnerCountersignByTaskIdAndPid(Map<String, Object> param) {
		throw new UnsupportedOperationException("selectHiInnerCountersignByTaskIdAndPid");
	}

	@Override
	public List<BpmnCountersign> selectWaitingInnerCountersignByUid(Map<String, Object> param) {
		throw new UnsupportedOperationException("selectWaitingInnerCountersignByUid");
	}

	@Override
	public ProcessResult<String> queryWaittingTaskTypeByTaskIdAndUserId(Map<String, Object> param) {
		throw new UnsupportedOperationException("queryWaittingTaskTypeByTaskIdAndUserId");
	}
}
