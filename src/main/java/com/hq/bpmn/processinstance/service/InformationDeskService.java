/*
 * Contract behind the pending and completed task lists and the batch handling of tickets. The list
 * methods return tickets or rows. Their ...Sql twins return the SQL text of the same query instead
 * of running it. The batch methods start or submit many tickets at once and report one result per
 * ticket. The button queries list which flows and buttons a user or process type may use. The
 * remaining methods import completed tasks, add an instance to a multi-instance subprocess, and
 * look up flow endpoints and task extensions.
 */
package com.hq.bpmn.processinstance.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import com.hq.bpmn.unify.bean.BatchTicketVariable;

import java.util.List;
import java.util.Map;

/**
 * 待办、已办与批量处理
 */
public interface InformationDeskService {

	ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUser(String userId);

	ProcessResult<String> queryNativeWaitingTasksByUserSql(String userId);

	ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserAndCategory(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * The implementation copies the map as-is into the query parameters, so its keys must be names
	 * that the mapped SQL reads.
	 */
	ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserCategoryAndWhereSql(Map<String, String> paramMap);

	ProcessResult<String> querySqlOfNativeWaitingTasksByUserCategory(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<Map<String, Object>>> queryNativeWaitingTasksByUserCategory(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnTicket>> queryHisTaskByUser(String userId);

	ProcessResult<String> queryHisTaskByUserSql(String userId);

	/**
	 * Differs from queryHisTaskByUser only by a created flag in the query parameters.
	 */
	ProcessResult<List<BpmnTicket>> queryHisTasksAndCreateProcessByUser(String userId);

	ProcessResult<String> queryHisTasksAndCreateProcessByUserSql(String userId);

	ProcessResult<List<BpmnTicket>> queryHisTaskByUserAndCategory(String userId, String bpmnType);

	ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategoryAndWhereSql(Map<String, String> paramMap);

	ProcessResult<String> queryNativehisTasksByUserCategorySql(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * year filters on completion year. When currentYear is true, the present calendar year is used
	 * and year is ignored.
	 */
	ProcessResult<String> queryNativehisTasksByUserCategorySql(BpmnExecutionInfo bpmnExecutionInfo, String year, boolean currentYear);

	ProcessResult<String> queryNativehisTasksByUserCategorySql_zhifu(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> queryNativeHiTasksByGroupCategorySql(Map<String, String> paramMap);

	/**
	 * Adds an ever flag, so groups that were once candidates also match.
	 */
	ProcessResult<String> queryNativeEverHiTasksByGroupCategorySql(Map<String, String> paramMap);

	ProcessResult<List<BpmnTicket>> batchCreateBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTask(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(String userId, String bpmnType,
			List<BatchTicketVariable> batchTicketVariables, String bpmnBatchTransition);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Pretend(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition);

	ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Reconstruction(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition);

	/**
	 * Runs no transition. For each ticket it reports the node the flow would reach, provided the
	 * user holds or may claim a task on the flow's source.
	 */
	ProcessResult<List<BpmnBatchCompleteResult>> queryBatchCompleteAfterTargetNodeInfo(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition);

	ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String bpmnType);

	ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * The result is null when the flow is missing or is set for neither candidate users nor
	 * candidate groups.
	 */
	ProcessResult<BpmnSequenceExtend> queryBatchBpmnPreAction(String bpmnType, String bpmnBatchTransition);

	ProcessResult<List<BpmnCustomButton>> queryCustomButtonTask(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> importHistoryTaskBatch(List<BpmnTicketExtend> bpmnTicketExtendList);

	/**
	 * The result is the new execution's ID, or a BPM_00011 failure when no matching multi-instance
	 * subprocess is found.
	 */
	ProcessResult<String> addNumberOfSubProcessMultiInstance(String bpmnType, String ticketId, String actId,
			List<String> candidateUserIds, List<String> candidateGroupIds);

	ProcessResult<List<BpmnTask>> querySourceNodeAndDestinationNodeInfoBySequenceIdAndBpmnType(String sequenceId, String bpmnType);

	ProcessResult<List<BpmnTaskExtend>> selectAllTaskExtendInfo();
}
