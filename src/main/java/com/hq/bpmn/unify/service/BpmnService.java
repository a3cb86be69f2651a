/*
 * Declares the string-based workflow operations for business callers, most keyed by a bpmnType and
 * ticketId pair, covering starting, advancing, batching, jumping, revoking, returning, ending and
 * deleting process instances, plus queries on tasks, history, variables, privileges, readings,
 * countersigns and delegate rules. Every method wraps its outcome in ProcessResult except
 * selectDelegateDetailByTaskIdAndUserId and isReceiveByTaskIdAndUserid, which return a bare list
 * or boolean and declare BpmnException. Batch operations take several tickets either in one String
 * or as a List of BatchTicketVariable and answer with a list. Many of the same method names appear
 * in UnifyService and FreeBpmnService, where most versions take a BpmnExecutionInfo where this
 * interface passes separate strings.
 */
package com.hq.bpmn.unify.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnReading;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.bean.ProcessInstanceDto;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import com.hq.bpmn.unify.bean.BpmnTaskPrivilege;
import com.hq.bpmn.unify.bean.BpmnVariable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 业务系统调用的工作流接口
 */
public interface BpmnService {

	/**
	 * Takes the bpmnType and ticketId plus a bpmnProcess string and returns BpmnSequenceExtend
	 * entries; the overload below adds a trailing userId, and UnifyService splits the two cases
	 * into queryBpmnPreAction and queryBpmnPreActionByUserId.
	 */
	ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(String bpmnType, String ticketId, String bpmnProcess);

	ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(String bpmnType, String ticketId, String bpmnProcess,String userId);

	ProcessResult<List<BpmnVariable>> queryBpmnVariable(String bpmnType, String ticketId);

	/**
	 * runBpmnProcess returns a single String, while runBpmnProcessWithNextTask takes the same five
	 * arguments and returns a list of BpmnTicket; both declare BpmnException, so callers must
	 * catch or rethrow it.
	 */
	ProcessResult<String> runBpmnProcess(String userId, String bpmnType, String ticketId, String bpmnProcess, String variable) throws BpmnException;

	ProcessResult<List<BpmnTicket>> runBpmnProcessWithNextTask(String userId, String bpmnType, String ticketId, String bpmnProcess, String variable) throws BpmnException;

	/**
	 * The three create methods share one signature of userId, bpmnType, ticketId and variable and
	 * differ only in name and in a String or BpmnTicket-list result, so picking the wrong one
	 * still compiles.
	 */
	ProcessResult<String> createBpmnProcess(String userId, String bpmnType, String ticketId, String variable) throws BpmnException;

	ProcessResult<String> createBpmnProcessNotVerifyUser(String userId, String bpmnType, String ticketId, String variable) throws BpmnException;

	ProcessResult<List<BpmnTicket>> createBpmnProcessWithNextTask(String userId, String bpmnType, String ticketId, String variable) throws BpmnException;

	/**
	 * ticketIds packs several tickets into one String, and all of them share the single variable
	 * argument; batchCreateBpmnTaskWithNextTask below instead takes a list in which each
	 * BatchTicketVariable carries its own ticket id and variable.
	 */
	ProcessResult<List<BpmnTicket>> batchCreateBpmnProcessWithNextTask(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException;

	ProcessResult<List<BpmnTicket>> batchCreateBpmnTaskWithNextTask(String userId, String bpmnType, List<BatchTicketVariable> batchTicketVariables) throws BpmnException;

	ProcessResult<List<BpmnProcess>> queryBpmnProcess(String userId, String bpmnType, String ticketId, String variable);

	ProcessResult<String> queryPrevTaskAssignee(String bpmnType, String ticketId);

	/**
	 * Takes only a destinationKey and variable beyond the ticket; the
	 * WithCurrentUserAndDestinationUser variant takes the same first four values, then the current
	 * and destination users, a taskId and an isDelete flag.
	 */
	ProcessResult<String> changeBpmnToDesinationTask(String bpmnType, String ticketId, String destinationKey, String variable) throws BpmnException;

	/**
	 * Five history-path queries share the bpmnType and ticketId arguments and the List<BpmnPath>
	 * result, so nothing in the signature tells them apart; queryAllBpmnHistoryPath also has a
	 * year and currentYear overload further down.
	 */
	ProcessResult<List<BpmnPath>> queryHistoryPath(String bpmnType, String ticketId);

	ProcessResult<List<BpmnPath>> queryHistoryPaths(String bpmnType, String ticketId);

	ProcessResult<List<BpmnPath>> queryBpmnHistoryPath(String bpmnType, String ticketId);

	ProcessResult<List<BpmnPath>> queryAllBpmnHistoryPath(String bpmnType, String ticketId);

	ProcessResult<List<BpmnPath>> queryHistoryPathBeforeCurrentTask(String bpmnType, String ticketId);

	/**
	 * Takes one bpmnBatchTransition and one variable for every ticket in ticketIds. The
	 * WithNextTask, _Pretend and _Reconstruction variants and
	 * queryBatchCompleteAfterTargetNodeInfo use this exact argument list, though the last declares
	 * no BpmnException; a List<BatchTicketVariable> overload exists for per-ticket variables.
	 */
	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTask(String userId, String bpmnType, String ticketIds, String bpmnBatchTransition, String variable) throws BpmnException;

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(String userId, String bpmnType, String ticketIds, String bpmnBatchTransition, String variable) throws BpmnException;

	/**
	 * Batch revoke and return take no transition argument, unlike batchCompleteBpmnTask;
	 * queryBatchRevokeAfterTargetNodeInfo and queryBatchReturnAfterTargetNodeInfo take identical
	 * arguments and return the same result type.
	 */
	ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException;

	ProcessResult<List<BpmnBatchCompleteResult>> batchReturnBpmnTask(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException;

	/**
	 * The waiting-task queries come in pairs: the list methods return BpmnTicket objects, while
	 * the Sql-suffixed methods return a ProcessResult<String> for the same user and category
	 * arguments.
	 */
	ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUser(String userId);

	ProcessResult<String> queryNativeWaitingTasksByUserSql(String userId);

	ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserAndCategory(String userId, String bpmnType);

	/**
	 * whereSql is an extra String supplied by the caller alongside userId and bpmnType; the
	 * signature places no limits on its content.
	 */
	ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserCategoryAndWhereSql(String userId, String bpmnType, String whereSql);

	ProcessResult<String> queryNativeWaitingTasksByUserCategorySql(String userId, String bpmnType);

	/**
	 * Same arguments as queryNativeWaitingTasksByUserCategorySql, but the result is a list of
	 * Map<String, Object> entries rather than a String or BpmnTicket objects.
	 */
	ProcessResult<List<Map<String, Object>>> queryNativeWaitingTasksByUserCategory(String userId, String bpmnType);

	ProcessResult<List<BpmnTicket>> queryHisTasksByUser(String userId);

	ProcessResult<List<BpmnTicket>> queryHisTasksAndCreateProcessByUser(String userId);

	ProcessResult<String> queryHisTasksAndCreateProcessByUserSql(String userId);

	ProcessResult<String> queryHisTasksByUserSql(String userId);

	ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategory(String userId, String bpmnType);

	ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategoryAndWhereSql(String userId, String bpmnType, String whereSql);

	ProcessResult<String> queryNativehisTasksByUserCategorySql(String userId, String bpmnType);

	/**
	 * Adds a year string and a currentYear flag to the two-argument version;
	 * queryAllProcessHistoryPath and queryAllBpmnHistoryPath carry the same year and currentYear
	 * extension.
	 */
	ProcessResult<String> queryNativehisTasksByUserCategorySql(String userId, String bpmnType, String year,boolean currentYear);

	ProcessResult<String> queryNativehisTasksByUserCategorySql_zhifu(String userId, String bpmnType);

	/**
	 * The one-argument form takes only bpmnType; the overload puts userId first, then bpmnType.
	 */
	ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String bpmnType);

	ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String userId, String bpmnType);

	ProcessResult<BpmnSequenceExtend> queryBatchBpmnPreAction(String bpmnType, String bpmnBatchTransition);

	ProcessResult<List<BpmnCustomButton>> queryCustomButtonTask(String userId, String bpmnType);

	ProcessResult<List<BpmnPath>> queryBpmnTaskNodes(String bpmnType, String ticketId);

	/**
	 * List overload of batchCompleteBpmnTaskWithNextTask: bpmnBatchTransition comes last here, and
	 * each BatchTicketVariable supplies its own ticket id and variable, so there is no shared
	 * variable argument.
	 */
	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(String userId, String bpmnType, List<BatchTicketVariable> batchTicketVariables, String bpmnBatchTransition) throws BpmnException;

	/**
	 * Two lookup keys for the same result type, the bpmnType and ticketId pair or a
	 * processInstanceId alone; queryProcessVariables just below follows the same pattern.
	 */
	ProcessResult<List<BpmnTicket>> queryBpmnState(String bpmnType, String ticketId);

	ProcessResult<List<BpmnTicket>> queryBpmnState(String processInstanceId);

	ProcessResult<Map<String, Object>> queryProcessVariables(String bpmnType,String ticketId);

	ProcessResult<Map<String, Object>> queryProcessVariables(String processInstanceId);

	/**
	 * stop, delete and deleteAll share the bpmnType and ticketId arguments and a String result,
	 * and only stopBpmnProcess also takes a variable; batchDeleteBpmnProcess takes ticketIds and
	 * returns a list of BpmnBatchCompleteResult.
	 */
	ProcessResult<String> stopBpmnProcess(String bpmnType, String ticketId, String variable) throws BpmnException;

	ProcessResult<String> deleteBpmnProcess(String bpmnType, String ticketId) throws BpmnException;

	ProcessResult<List<BpmnBatchCompleteResult>> batchDeleteBpmnProcess(String bpmnType, String ticketIds) throws BpmnException;

	ProcessResult<String> deleteAllBpmnProcess(String bpmnType, String ticketId) throws BpmnException;

	ProcessResult<String> deleteTemplateDefByCategory(String bpmnType) throws BpmnException;

	/**
	 * This three-argument queryPrivilege starts with userId, while the four-argument overload
	 * further down starts with taskId; all arguments are Strings, so a swapped order still
	 * compiles.
	 */
	ProcessResult<BpmnTaskPrivilege> queryPrivilege(String userId, String bpmnType, String ticketId);

	ProcessResult<List<BpmnBatchCompleteResult>> oneStepCompleteBpmnProcess(String userId, String bpmnType, String ticketId, String variable) throws BpmnException;

	/**
	 * groupIds and userIds arrive as plain Strings, not lists, next to the isDelete flag;
	 * FreeBpmnService declares the same four parameters on modifyTaskWaitingTransactorByTaskId.
	 */
	ProcessResult<String> modifyTaskWaitingTransactor(String taskId, String groupIds, String userIds, boolean isDelete);

	ProcessResult<Map<String, List<String>>> queryNodecandidateUsers(String bpmnType, String ticketId);

	/**
	 * Takes the whole list of BpmnTicketExtend objects in one call and returns a single String
	 * result rather than one result per item.
	 */
	ProcessResult<String> importHistoryTaskBatch(List<BpmnTicketExtend> bpmnTicketExtendList);

	/**
	 * Returns the same Map<String, List<String>> shape as queryNodecandidateUsers, while the
	 * three-argument overload at the end returns a flat List<String>.
	 */
	ProcessResult<Map<String, List<String>>> queryNodecandidateUsersByType(String bpmnType);

	ProcessResult<List<BpmnTempCategory>> queryBpmnCategory();

	ProcessResult<List<BpmnTempCategory>> queryBpmnCategory(String province,String year);

	ProcessResult<List<BpmnSequenceExtend>> queryStartEventSequence(String bpmnType, String userId, String ticketId);

	ProcessResult<List<BpmnTask>> queryAllNodeInfoByType(String bpmnType, int queryType);

	ProcessResult<List<BpmnTask>> queryAllNodeInfoByTypeOfLayerSequence(String bpmnType);

	ProcessResult<List<BpmnTempCategory>> queryCanFireBpmnProcessByUserId(String userId);

	ProcessResult<List<BpmnReading>> queryWaitingReadingTasksByUser(String userId);

	ProcessResult<List<BpmnReading>> queryHisReadingTasksByUser(String userId);

	/**
	 * Seven String arguments in a row, so mixing up the order of ticketId, taskId, title, userIds,
	 * bpmnType, readingType and lunchUser is not caught at compile time.
	 */
	ProcessResult<String> createWaitingReading(String ticketId, String taskId, String title, String userIds, String bpmnType, String readingType, String lunchUser) throws BpmnException;

	ProcessResult<String> createDelegateDetail(String ticketId, String taskId, String userIds, String bpmnType, String toUserId) throws BpmnException;

	/**
	 * Two overloads: one identifies the reading by taskId and userId with a comment, the other by
	 * a single id with a comment.
	 */
	ProcessResult<String> completeWaitingReading(String taskId, String comment, String userId);

	ProcessResult<String> completeWaitingReading(String id, String comment);

	ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKeys, String taskId, String ticketId, String userId);

	ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKey, String bpmnType, String userId);

	ProcessResult<String> queryWaitingReadingTasksByUserSql(String userId);

	/**
	 * The Sql reading queries accept either one userId or three separate user ids;
	 * queryHisReadingTasksByUserSql below has the same pair of overloads.
	 */
	ProcessResult<String> queryWaitingReadingTasksByUserSql(String userId1, String userId2, String userId3);

	ProcessResult<String> queryHisReadingTasksByUserSql(String userId);

	ProcessResult<String> queryHisReadingTasksByUserSql(String userId1, String userId2, String userId3);

	ProcessResult<String> changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(String bpmnType, String ticketId, String destinationKey, String variable, String currntUser, String destinationUsers, String taskId, boolean isDelete) throws BpmnException;

	ProcessResult<String> finishSubProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId,String variable) throws BpmnException;

	ProcessResult<List<BpmnCustomButton>> queryCustomButtonTaskByKey(String taskKey, String bpmnType);

	ProcessResult<String> queryHistoryTaskByTaskIdAndTaskKey(String taskId, String taskKey);

	ProcessResult<List<Map<String, String>>> queryBpmnBackButtonNodes(String buttonKey, String taskId);

	ProcessResult<List<BpmnPath>> queryBpmnCurrntPath(String bpmnType, String ticketId);

	/**
	 * isFinished is the only non-String argument; UnifyService declares the same seven parameters
	 * in the same order.
	 */
	ProcessResult<String> runFreeDomBpmnProcess(String ticketId, String bpmnType, String variable, String userId, String destinationUserIds, String taskId, boolean isFinished) throws BpmnException;

	ProcessResult<List<BpmnCode>> queryAllocationAll();

	ProcessResult<List<String>> queryUIdsByAllocation(List<String> ids, String allocationId);

	ProcessResult<List<BpmnCodePersonnelAllocation>> queryAllocationByType(String allocationType);

	ProcessResult<String> queryPrevTaskCommentByCurrentTaskId(String currentTaskId);

	ProcessResult<String> queryPrevTaskCommentByCurrentExecIdAndPiId(String currentExecId, String piId);

	ProcessResult<BpmnTaskPrivilege> queryPrivilege(String taskId, String userId, String bpmnType, String ticketId);

	/**
	 * The piId operations delete, finish, suspend and activate work from a process instance id
	 * alone, without bpmnType or ticketId, and none of them declares BpmnException.
	 */
	ProcessResult<String> deleteProcessInstanceByPiId(String piId);

	ProcessResult<String> finishProcessInstanceByPiId(String piId);

	ProcessResult<String> suspendProcessInstanceByPiId(String piId);

	ProcessResult<String> activateProcessInstanceByPiId(String piId);

	/**
	 * All six filters are Strings in a fixed order, including processState.
	 */
	ProcessResult<List<BpmnProcInstInfo>> queryProcInstAllInfoByCondition(String bpmnType, String processTitle, String processPdName, String processStartUser, String currentTaskUser, String processState);

	/**
	 * startTime and endTime are java.util.Date values while toUserIds and bpmnTypes are single
	 * Strings; the rule methods that follow look up, delete or change rules by a String id.
	 */
	ProcessResult<String> createDelegateRule(String delegateUserId,String toUserIds, String bpmnTypes, Date startTime, Date endTime);

	ProcessResult<List<BpmnDelegate>> queryDelegateRules();

	ProcessResult<List<BpmnDelegate>> queryDelegateRules(BpmnDelegate bpmnDelegate);

	ProcessResult<String> deleteDelegateRuleById(String id);

	ProcessResult<String> changeDelegateStateById(String id, String state);

	ProcessResult<String> saveOrUpdateDelegate(BpmnDelegate bpmnDelegate);

	ProcessResult<BpmnDelegate> queryDelegateRuleById(String id);

	ProcessResult<List<Map<String, Object>>> queryProcessVariablesByTaskId(String taskId);

	ProcessResult<List<Map<String, Object>>> queryPrevTaskProcessVariablesByTaskId(String taskId);

	ProcessResult<String> receiveTask(String taskId, String userId);

	ProcessResult<String> verifyTaskPrivilege(String taskId, String userId);

	ProcessResult<List<Map<String, Object>>> verifyDeptRoleUserExistPersonnelAllocation(List<String> listOfDeptRoleUser);

	ProcessResult<BpmnPath> queryPrevTaskInfoByCurrentTaskId(String currentTaskId);

	ProcessResult<List<BpmnPath>> queryComleteProcInstOfLastTaskInfo(String bpmnType, String ticketId);

	ProcessResult<String> queryBpmnDescriptionByCategory(String bpmnType);

	/**
	 * Creating and listing inner countersigns go by taskId plus pId, but
	 * completeWaitingInnerCountersign takes a single id and a comment.
	 */
	ProcessResult<String> createWaitingInnerCountersign(String taskId,String pId, String userIds, String lunchUserId);

	ProcessResult<String> completeWaitingInnerCountersign(String id, String comment);

	ProcessResult<List<BpmnCountersign>> queryInnerCountersignInfo(String taskId,String pId);

	ProcessResult<String> queryWaittingTaskTypeByTaskIdAndUserId(String taskId, String userId);

	ProcessResult<String> queryInnerCountersignTaskKeyId(String taskId, String userId);

	/**
	 * handleEnd(taskId, userId) and handleEnd(userId, bpmnType, tickedId) put userId in different
	 * positions, and all arguments are Strings.
	 */
	ProcessResult<String> handleEnd(String taskId, String userId);

	ProcessResult<String> handleEnd(String userId, String bpmnType, String tickedId);

	ProcessResult<List<BpmnBatchCompleteResult>> queryBatchCompleteAfterTargetNodeInfo(String userId,String bpmnType, String ticketIds,String bpmnBatchTransition, String variable);

	/**
	 * Returns a bare List rather than a ProcessResult, so a failure cannot come back as a status
	 * and is declared as BpmnException instead; FreeBpmnService's version takes a
	 * BpmnDelegateDetail rather than two ids.
	 */
	List<BpmnDelegateDetail> selectDelegateDetailByTaskIdAndUserId(String taskId, String userId) throws BpmnException;

	/**
	 * Takes only taskId and returns a plain boolean, declaring BpmnException.
	 */
	boolean isReceiveByTaskIdAndUserid(String taskId) throws BpmnException;

	ProcessResult<String> extractBpmnProcessToDestinationNode(String bpmnType, String ticketId, String destinationKey, String variable, String userId, boolean isDelete) throws BpmnException;

	ProcessResult<List<BpmnTask>> queryNodeInfoByUserId(String userId, String bpmnType, String ticketId);

	ProcessResult<List<BpmnBatchCompleteResult>> queryBatchRevokeAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException;

	ProcessResult<List<BpmnBatchCompleteResult>> queryBatchReturnAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException;

	/**
	 * candidateUserIds and candidateGroupIds are Lists here, whereas most other id arguments in
	 * this interface are single Strings.
	 */
	ProcessResult<String> addNumberOfSubProcessMultiInstance(String bpmnType, String ticketId, String actId, List<String> candidateUserIds,List<String> candidateGroupIds);

	ProcessResult<String> queryDelegateToUserIds(String userIds,String ticketId,String bpmnType, String taskId) throws BpmnException;

	ProcessResult<List<BpmnIdGroup> > queryCandidateUserByTaskId(String tickedId,String bpmnType);

	/**
	 * The only method here whose result is a ProcessResult<Boolean>.
	 */
	ProcessResult<Boolean> queryBpmnEndState(String bpmnType, String ticketId);

	ProcessResult<List<String>> querySubProcessEndEventList(String processDefinitionId);

	ProcessResult<String> finishProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId);

	/**
	 * pretendFinishProcess and pretendFinishProcess_Reconstruction share bpmnType, ticketId and
	 * userId; cancelPretendFinishProcess needs only bpmnType and ticketId, and
	 * isPretendFinishProcessLastHistoryTask can be asked by taskId or by that pair.
	 */
	ProcessResult<String> pretendFinishProcess(String bpmnType,String ticketId, String userId);

	ProcessResult<String> pretendFinishProcess_Reconstruction(String bpmnType, String ticketId, String userId);

	ProcessResult<String> cancelPretendFinishProcess(String bpmnType, String ticketId);

	ProcessResult<String> isPretendFinishProcessLastHistoryTask(String taskId);

	ProcessResult<BpmnTaskExtend> isFreedomNodeAndEnableAllUserTask(String taskId);

	ProcessResult<String> changeBpmnToStartTask(String bpmnType, String ticketId) throws BpmnException;

	ProcessResult<String> isPretendFinishProcessLastHistoryTask(String bpmnType, String ticketId);

	ProcessResult<List<BpmnTask>> queryNodeInfoByUserIdAndBpmnType(String userId, String bpmnType);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Pretend(String userId, String bpmnType, String ticketIds, String bpmnBatchTransition, String variable) throws BpmnException;

	ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask_Pretend(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException;

	/**
	 * variable here is a List<String>, unlike the String variable elsewhere, and
	 * changeVariablesInfo takes a Map<String, Object> instead.
	 */
	ProcessResult<String> deleteBpmnProcessVariables(String bpmnType, String ticketId, List<String> variable);

	ProcessResult<List<ProcessInstanceDto>> queryProcInstByStartUserIdAndBpmnType(String userId, String bpmnType);

	ProcessResult<String> queryHiTasksByUserAndBpmnTypeSql_zhifu(String userId, String bpmnType);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Reconstruction(String userId, String bpmnType, String ticketIds, String bpmnBatchTransition,String variable) throws BpmnException;

	ProcessResult<String> queryNativeHiTasksByGroupCategorySql(String groupId, String bpmnType);

	ProcessResult<String> queryNativeEverHiTasksByGroupCategorySql(String groupId, String bpmnType);

	ProcessResult<List<BpmnTask>> querySourceAndDestinationNodeInfoBySequenceIdAndBpmnType(String sequenceId,String bpmnType);

	ProcessResult<List<BpmnProcess>> queryBpmnProcessByNodeId(String nodeId,String bpmnType);

	/**
	 * Takes a destinationTaskKey in addition to the usual create arguments;
	 * createBpmnProcessForPartReturn also takes an oldTicketId but no variable.
	 */
	ProcessResult<String> createBpmnProcessToDestinationNode(String userId, String bpmnType, String ticketId,String destinationTaskKey, String variable) throws BpmnException;

	ProcessResult<BpmnTicketExtend> queryBpmnProcessDefinitionInfo(String bpmnType) throws BpmnException;

	/**
	 * Takes a list of Map<String, Object> instead of a bpmnType and ticketId pair.
	 */
	ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap);

	ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String year,boolean currentYear);

	ProcessResult<List<BpmnPath>> queryAllBpmnHistoryPath(String bpmnType, String ticketId, String year, boolean currentYear);

	ProcessResult<String> changeVariablesInfo(String bpmnType, String ticketId, Map<String, Object> variables);

	ProcessResult<String> createBpmnProcessForPartReturn(String userId, String bpmnType, String ticketId, String oldTicketId,String destinationTaskKey) throws BpmnException;

	/**
	 * This three-argument overload returns a flat List<String> for one taskDefKey, with sqlInWhere
	 * as an extra String, while the one-argument form returns a Map of lists.
	 */
	ProcessResult<List<String>> queryNodecandidateUsersByType(String bpmnType, String taskDefKey,String sqlInWhere);

}
