/*
 * Declares the jump, revoke, return, stop, delete, end, reading, delegation and inner-countersign
 * operations. Most of them take a BpmnExecutionInfo, but the batch revoke and return methods take
 * plain strings. Results come back in ProcessResult, except selectDelegateDetailByTaskIdAndUserId
 * and the two countersign select methods, which return bare lists. Several countersign methods
 * take a Map<String, Object> param whose keys the signatures do not fix.
 */
package com.hq.bpmn.unify.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;

import java.util.List;
import java.util.Map;

/**
 * 自由流：跳转、撤回、退回、终止、删除、结束，以及待阅、委托与任务内会签
 */
public interface FreeBpmnService {

	/**
	 * Every jump method takes a BpmnExecutionInfo; the extended variant adds destinationUsers,
	 * taskId and isDelete, and extractBpmnProcessToDestinationNode adds only isDelete.
	 */
	ProcessResult<String> changeBpmnToDesinationTask(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(BpmnExecutionInfo bpmnExecutionInfo,
			String destinationUsers, String taskId, boolean isDelete);

	ProcessResult<String> extractBpmnProcessToDestinationNode(BpmnExecutionInfo bpmnExecutionInfo, boolean isDelete);

	ProcessResult<String> changeBpmnToStartTask(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnPath>> queryBpmnTaskNodes(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * Batch revoke and return take separate strings rather than a BpmnExecutionInfo and declare no
	 * checked exception, unlike their BpmnService counterparts.
	 */
	ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask(String userId, String bpmnType, String ticketIds, String variable);

	ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask_Pretend(String userId, String bpmnType, String ticketIds, String variable);

	ProcessResult<List<BpmnBatchCompleteResult>> queryBatchRevokeAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable);

	ProcessResult<List<BpmnBatchCompleteResult>> batchReturnBpmnTask(String userId, String bpmnType, String ticketIds, String variable);

	ProcessResult<List<BpmnBatchCompleteResult>> queryBatchReturnAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable);

	ProcessResult<String> stopBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> deleteBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnBatchCompleteResult>> batchDeleteBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> deleteAllBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * handleEnd declares BpmnException, while the jump, stop, delete and finish methods do not.
	 */
	ProcessResult<String> handleEnd(String taskId, String userId) throws BpmnException;

	ProcessResult<String> finishProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId);

	ProcessResult<String> finishSubProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId, String variable);

	ProcessResult<List<BpmnBatchCompleteResult>> oneStepComplete(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> modifyTaskWaitingTransactorByTaskId(String taskId, String groupIds, String userIds, boolean isDelete);

	ProcessResult<String> createWaitingReading(String ticketId, String taskId, String title, String userIds,
			String bpmnType, String readingType, String lunchUser) throws BpmnException;

	ProcessResult<String> createDelegateDetail(String ticketId, String taskId, String userIds, String bpmnType, String toUserId) throws BpmnException;

	List<BpmnDelegateDetail> selectDelegateDetailByTaskIdAndUserId(BpmnDelegateDetail bpmnDelegateDetail) throws BpmnException;

	ProcessResult<String> queryDelegateToUserIds(String userIds, String ticketId, String bpmnType, String taskId) throws BpmnException;

	ProcessResult<String> createWaitingInnerCountersign(String taskId, String pId, String userIds, String lunchUserId);

	/**
	 * Completion can go by an id or by a taskId, and only the taskId variant declares
	 * BpmnException.
	 */
	ProcessResult<String> completeWaitingInnerCountersign(String id, String comment);

	ProcessResult<String> completeWaitingInnerCountersignByTaskId(String taskId, String comment) throws BpmnException;

	/**
	 * Both take a Map<String, Object> of parameters and return the list directly, without a
	 * ProcessResult wrapper.
	 */
	List<BpmnCountersign> selectHiInnerCountersignByTaskIdAndPid(Map<String, Object> param);

	List<BpmnCountersign> selectWaitingInnerCountersignByUid(Map<String, Object> param);

	ProcessResult<String> queryWaittingTaskTypeByTaskIdAndUserId(Map<String, Object> param);
}
