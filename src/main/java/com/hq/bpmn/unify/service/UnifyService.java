/*
 * Declares operations for starting and advancing process instances and for reading their state,
 * variables, history steps and privileges. Most methods take a BpmnExecutionInfo, the transition
 * query and run methods add a BpmnProcess, and the rest take ids as plain strings. Every method
 * returns its result in a ProcessResult, and none declares a checked exception.
 */
package com.hq.bpmn.unify.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.bean.ProcessInstanceDto;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import com.hq.bpmn.unify.bean.BpmnTaskPrivilege;
import com.hq.bpmn.unify.bean.BpmnVariable;

import java.util.List;
import java.util.Map;

/**
 * 流程发起与处理
 */
public interface UnifyService {

	/**
	 * queryBpmnPreAction and queryBpmnPreActionByUserId take identical parameter lists, so only
	 * the method name tells them apart at a call site.
	 */
	ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess);

	ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreActionByUserId(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess);

	ProcessResult<List<BpmnVariable>> queryBpmnVariable(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * runBpmnProcess returns a String, and runBpmnProcessWithNextTask returns a list of BpmnTicket
	 * from the same two arguments.
	 */
	ProcessResult<String> runBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess);

	ProcessResult<List<BpmnTicket>> runBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess);

	ProcessResult<String> createBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> createBpmnProcessNotVerifyUser(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnTicket>> createBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo);

	/**
	 * The only create method here that takes plain strings and a list; each BatchTicketVariable
	 * carries its own ticket id and variable.
	 */
	ProcessResult<List<BpmnTicket>> batchCreateBpmnTaskWithNextTask(String userId, String bpmnType, List<BatchTicketVariable> batchTicketVariables);

	ProcessResult<String> createBpmnProcessToDestinationNode(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnProcess>> queryBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnProcess>> queryBpmnProcessByNodeId(String nodeId, String bpmnType);

	ProcessResult<String> queryPrevTaskAssignee(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> queryPrevTaskCommentByCurrentTaskId(String currentTaskId);

	ProcessResult<String> queryPrevTaskCommentByCurrentExecIdAndPiId(String currentExecId, String piId);

	ProcessResult<BpmnPath> queryPrevTaskInfoByCurrentTaskId(String currentTaskId);

	ProcessResult<List<BpmnPath>> queryComleteProcInstOfLastTaskInfo(String bpmnType, String ticketId);

	/**
	 * State can be looked up by BpmnExecutionInfo or by processInstanceId alone; process variables
	 * likewise come from queryProcessVariables or getProcessVariables.
	 */
	ProcessResult<List<BpmnTicket>> queryBpmnState(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnTicket>> queryBpmnState(String processInstanceId);

	ProcessResult<Boolean> queryBpmnEndState(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<Map<String, Object>> queryProcessVariables(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<Map<String, Object>> getProcessVariables(String processInstanceId);

	ProcessResult<List<Map<String, Object>>> queryProcessVariablesByTaskId(String taskId);

	ProcessResult<List<Map<String, Object>>> queryPrevTaskProcessVariablesByTaskId(String taskId);

	ProcessResult<String> deleteBpmnProcessVariables(String bpmnType, String ticketId, List<String> variable);

	ProcessResult<String> changeVariablesInfo(String bpmnType, String ticketId, Map<String, Object> variables);

	/**
	 * Both privilege queries return BpmnTaskPrivilege; the second adds a leading taskId, and since
	 * every argument is a String, the compiler does not check their order.
	 */
	ProcessResult<BpmnTaskPrivilege> queryPriByUserIdAndBpmnTypeAndTicketId(String userId, String bpmnType, String ticketId);

	ProcessResult<BpmnTaskPrivilege> queryPrivilege(String taskId, String userId, String bpmnType, String ticketId);

	ProcessResult<List<BpmnSequenceExtend>> queryStartEventSequence(String bpmnType, String userId, String ticketId);

	ProcessResult<String> receiveTask(String taskId, String userId);

	ProcessResult<String> verifyTaskPrivilege(String taskId, String userId);

	ProcessResult<String> queryBpmnDescriptionByCategory(String bpmnType);

	ProcessResult<BpmnTicketExtend> queryBpmnProcessDefinitionInfo(String bpmnType);

	ProcessResult<List<String>> querySubProcessEndEventList(String processDefinitionId);

	/**
	 * Takes plain strings plus an isFinished flag instead of a BpmnExecutionInfo, matching
	 * BpmnService.runFreeDomBpmnProcess argument for argument.
	 */
	ProcessResult<String> runFreeDomBpmnProcess(String ticketId, String bpmnType, String variable, String userId,
			String destinationUserIds, String taskId, boolean isFinished);

	/**
	 * The pretend-finish methods and their cancel and last-history-task checks each take only a
	 * BpmnExecutionInfo.
	 */
	ProcessResult<String> pretendFinishProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> pretendFinishProcess_Reconstruction(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> cancelPretendFinishProcess(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<String> isPretendFinishProcessLastHistoryTask(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<ProcessInstanceDto>> queryProcInstByStartUserIdAndBpmnType(String userId, String bpmnType);

	ProcessResult<String> queryHiTasksByUserAndBpmnType_tempTable(String userId, String bpmnType);
}
