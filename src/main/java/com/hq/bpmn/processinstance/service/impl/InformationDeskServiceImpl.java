/*
 * Implements the pending and completed task lists, batch processing and button lookups. The list
 * methods build a parameter map and either run an InformationDeskDao query or, in the ...Sql
 * variants, have SqlTextUtil render the same mapped statement as SQL text. The batch methods split
 * the comma-separated ticket IDs and call UnifyService once per ticket inside batch. Runtime
 * exceptions are caught there, so one failing ticket does not stop the rest. Flow endpoints come
 * from the Activiti model of a definition. The button lists combine those endpoints with the
 * sequence extensions of the enabled definition for a process type.
 */
package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.common.util.SqlTextUtil;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskButtonExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.dao.BpmnSequenceExtendDao;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.processinstance.dao.InformationDeskDao;
import com.hq.bpmn.processinstance.service.InformationDeskService;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import com.hq.bpmn.unify.service.UnifyService;
import com.hq.bpmn.unify.service.impl.TaskCreatedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.runtime.ProcessInstance;
import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 待办、已办与批量处理；...Sql 方法答出列表语句的 SQL 文本
 */
public class InformationDeskServiceImpl implements InformationDeskService {

	private BpmnTaskExtendDao bpmnTaskExtendDao;
	private InformationDeskDao dao;
	private BpmnSequenceExtendDao bpmnSequenceExtendDao;
	private BpmnTemplateDefDao bpmnTemplateDefDao;
	private SqlSessionFactory sqlSessionFactory;
	private ProcessEngine processEngine;
	private UnifyService unifyService;

	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}
	public void setInformationDeskDao(InformationDeskDao informationDeskDao) {
		this.dao = informationDeskDao;
	}
	public void setBpmnSequenceExtendDao(BpmnSequenceExtendDao bpmnSequenceExtendDao) {
		this.bpmnSequenceExtendDao = bpmnSequenceExtendDao;
	}
	public void setBpmnTemplateDefDao(BpmnTemplateDefDao bpmnTemplateDefDao) {
		this.bpmnTemplateDefDao = bpmnTemplateDefDao;
	}
	public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setUnifyService(UnifyService unifyService) {
		this.unifyService = unifyService;
	}

	/**
	 * Takes alternating keys and values. An odd count throws ArrayIndexOutOfBoundsException, and a
	 * non-String key throws ClassCastException. For example, param("userId", "u1", "created",
	 * true) gives {userId=u1, created=true}.
	 */
	private static Map<String, Object> param(Object... pairs) {
		Map<String, Object> param = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			param.put((String) pairs[i], pairs[i + 1]);
		}
		return param;
	}

	private static Map<String, Object> param(BpmnExecutionInfo info) {
		// Both entries are always put, so a null bpmnType still appears as a key with a null
		// value.
		return param("userId", info.getUserId(), "bpmnType", info.getBpmnType());
	}

	/** 语句的 SQL 文本 */
	private ProcessResult<String> sql(String statement, Map<String, Object> param) {
		// Statement IDs are built from the mapper's full interface name, so statement must match
		// an InformationDeskDao method name exactly.
		return ProcessResult.ok(SqlTextUtil.literalSql(sqlSessionFactory, InformationDeskDao.class.getName() + "." + statement, param));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUser(String userId) {
		return ProcessResult.ok(dao.selectWaitingTasks(param("userId", userId)));
	}

	@Override
	public ProcessResult<String> queryNativeWaitingTasksByUserSql(String userId) {
		return sql("selectWaitingTasks", param("userId", userId));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserAndCategory(BpmnExecutionInfo info) {
		return ProcessResult.ok(dao.selectWaitingTasks(param(info)));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserCategoryAndWhereSql(Map<String, String> map) {
		// Copies the caller's string map as-is, so any key the SQL reads can be supplied, not only
		// userId and bpmnType.
		return ProcessResult.ok(dao.selectWaitingTasks(new HashMap<String, Object>(map)));
	}

	@Override
	public ProcessResult<String> querySqlOfNativeWaitingTasksByUserCategory(BpmnExecutionInfo info) {
		return sql("selectWaitingTasks", param(info));
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> queryNativeWaitingTasksByUserCategory(BpmnExecutionInfo info) {
		return ProcessResult.ok(dao.selectWaitingTaskMaps(param(info)));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTaskByUser(String userId) {
		return ProcessResult.ok(dao.selectHisTasks(param("userId", userId)));
	}

	@Override
	public ProcessResult<String> queryHisTaskByUserSql(String userId) {
		return sql("selectHisTasks", param("userId", userId));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksAndCreateProcessByUser(String userId) {
		// Differs from queryHisTaskByUser only by the created flag, which the Sql twin below
		// renders too.
		return ProcessResult.ok(dao.selectHisTasks(param("userId", userId, "created", true)));
	}

	@Override
	public ProcessResult<String> queryHisTasksAndCreateProcessByUserSql(String userId) {
		return sql("selectHisTasks", param("userId", userId, "created", true));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTaskByUserAndCategory(String userId, String bpmnType) {
		return ProcessResult.ok(dao.selectHisTasks(param("userId", userId, "bpmnType", bpmnType)));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategoryAndWhereSql(Map<String, String> map) {
		return ProcessResult.ok(dao.selectHisTasks(new HashMap<String, Object>(map)));
	}

	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql(BpmnExecutionInfo info) {
		return sql("selectHisTasks", param(info));
	}

	/** year 为完成年份；currentYear 为 true 时取当年 */
	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql(BpmnExecutionInfo info, String year, boolean currentYear) {
		Map<String, Object> param = param(info);
		// Calendar.getInstance uses the default time zone. When currentYear is false, a null year
		// is stored under the key as null.
		param.put("year", currentYear ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) : year);
		return sql("selectHisTasks", param);
	}

	/** 与 queryNativehisTasksByUserCategorySql 相同 */
	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql_zhifu(BpmnExecutionInfo info) {
		return queryNativehisTasksByUserCategorySql(info);
	}

	@Override
	public ProcessResult<String> queryNativeHiTasksByGroupCategorySql(Map<String, String> map) {
		return sql("selectHisTasks", new HashMap<String, Object>(map));
	}

	@Override
	public ProcessResult<String> queryNativeEverHiTasksByGroupCategorySql(Map<String, String> map) {
		Map<String, Object> param = new HashMap<String, Object>(map);
		// The flag goes into the copy, so the caller's map is left unchanged.
		param.put("ever", true);
		return sql("selectHisTasks", param);
	}

	/** 逗号分隔的工单号，共用一个变量JSON */
	private static List<BatchTicketVariable> tickets(BpmnExecutionInfo info) {
		List<BatchTicketVariable> tickets = new ArrayList<BatchTicketVariable>();
		// For example, ticketId "T1,T2" yields two entries, and each gets the same variable string
		// from info.
		for (String ticketId : ActivitiHelper.split(info.getTicketId())) {
			BatchTicketVariable ticket = new BatchTicketVariable();
			ticket.setTicketId(ticketId);
			ticket.setVariable(info.getVariable());
			tickets.add(ticket);
		}
		return tickets;
	}

	/** 逐个工单发起（start 为 true），按流向 transition 提交（false），或只查将到的节点（null）；一个工单一个结果，失败的不影响其余的 */
	private ProcessResult<List<BpmnBatchCompleteResult>> batch(String userId, String bpmnType, List<BatchTicketVariable> tickets,
			String transition, Boolean start) {
		// One BpmnProcess is shared by every ticket, and it carries only the transition as its
		// sequence key.
		BpmnProcess bpmnProcess = new BpmnProcess();
		bpmnProcess.setSequenceKey(transition);
		List<BpmnBatchCompleteResult> results = new ArrayList<BpmnBatchCompleteResult>();
		for (BatchTicketVariable ticket : tickets) {
			// A new BpmnExecutionInfo per ticket keeps each call's user, type, ticket and
			// variables apart.
			BpmnExecutionInfo info = new BpmnExecutionInfo();
			info.setUserId(userId);
			info.setBpmnType(bpmnType);
			info.setTicketId(ticket.getTicketId());
			info.setVariable(ticket.getVariable());
			BpmnBatchCompleteResult result = new BpmnBatchCompleteResult();
			// Set before the call, so a ticket that throws still reports its ID.
			result.setTicketId(ticket.getTicketId());
			try {
				// The null test must come first. Unboxing a null Boolean for the second test would
				// throw NullPointerException.
				ProcessResult<List<BpmnTicket>> pr = start == null ? target(info, transition) : start
						? unifyService.createBpmnProcessWithNextTask(info) : unifyService.runBpmnProcessWithNextTask(info, bpmnProcess);
				result.setSuccess(pr.isSuccess());
				result.setMessage(pr.getMessage());
				result.setNextTasks(pr.getResult());
				// Only the first next task supplies the result's taskKey and taskName; later tasks
				// stay only in nextTasks. A success with an empty list leaves both fields null.
				if (pr.isSuccess() && !pr.getResult().isEmpty()) {
					result.setTaskKey(pr.getResult().get(0).getTaskKey());
					result.setTaskName(pr.getResult().get(0).getTaskName());
				}
			} catch (RuntimeException e) {
				// setSuccess is not called here, so the result keeps whatever success value a new
				// BpmnBatchCompleteResult has. Errors that are not RuntimeExceptions are not
				// caught and end the whole batch.
				result.setMessage(e.getMessage());
			}
			results.add(result);
		}
		// Whenever it returns, the batch as a whole reports ok, so callers must check each entry.
		return ProcessResult.ok(results);
	}

	/** 答出发起成功的各工单的第一批任务 */
	@Override
	public ProcessResult<List<BpmnTicket>> batchCreateBpmnProcessWithNextTask(BpmnExecutionInfo info) {
		// Tickets that failed are dropped here. Only successful tickets contribute their tasks, in
		// input order.
		List<BpmnTicket> next = new ArrayList<BpmnTicket>();
		// The transition is null because starting a process follows no flow.
		for (BpmnBatchCompleteResult result : batch(info.getUserId(), info.getBpmnType(), tickets(info), null, true).getResult()) {
			if (result.isSuccess()) {
				next.addAll(result.getNextTasks());
			}
		}
		return ProcessResult.ok(next);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTask(BpmnExecutionInfo info, String transition) {
		return batchCompleteBpmnTaskWithNextTask(info, transition);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(BpmnExecutionInfo info, String transition) {
		return batch(info.getUserId(), info.getBpmnType(), tickets(info), transition, false);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(String userId, String bpmnType, List<BatchTicketVariable> batchTicketVariables, String transition) {
		// Takes the per-ticket variables directly, so each ticket may carry its own, unlike the
		// split form where all tickets share one.
		return batch(userId, bpmnType, batchTicketVariables, transition, false);
	}

	/** 提交不看假结束，假结束的实例也照常提交 */
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Pretend(BpmnExecutionInfo info, String transition) {
		return batchCompleteBpmnTaskWithNextTask(info, transition);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Reconstruction(BpmnExecutionInfo info, String transition) {
		return batchCompleteBpmnTaskWithNextTask(info, transition);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchCompleteAfterTargetNodeInfo(BpmnExecutionInfo info, String transition) {
		return batch(info.getUserId(), info.getBpmnType(), tickets(info), transition, null);
	}

	/** 按流向 transition 将到的节点，用户须有该流向源节点上的任务；不做任何改动 */
	private ProcessResult<List<BpmnTicket>> target(BpmnExecutionInfo info, String transition) {
		// When no instance is found, ends receives a null definition ID and returns an empty list.
		// The || then stops before pi.getId() is reached.
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, info.getBpmnType(), info.getTicketId());
		List<BpmnTask> ends = ends(pi == null ? null : pi.getProcessDefinitionId(), transition);
		if (ends.isEmpty() || processEngine.getTaskService().createTaskQuery().processInstanceId(pi.getId())
				.taskDefinitionKey(ends.get(0).getTaskKey()).taskCandidateOrAssigned(info.getUserId()).count() == 0) {
			return ProcessResult.fail(null, "无可按该流向处理的任务");
		}
		BpmnTicket next = new BpmnTicket();
		// Index 1 is the flow's target, because ends adds it second. The node is described here,
		// but no task is created.
		next.setTaskKey(ends.get(1).getTaskKey());
		next.setTaskName(ends.get(1).getTaskName());
		return ProcessResult.ok(Collections.singletonList(next));
	}

	/** 流向两端的节点（源、目标）；无此流向时为空 */
	private List<BpmnTask> ends(String processDefinitionId, String sequenceKey) {
		List<BpmnTask> ends = new ArrayList<BpmnTask>();
		// A null definition ID skips the repository call. An unknown key, or an element that is
		// not a sequence flow, also yields an empty list.
		BpmnModel model = processDefinitionId == null ? null : processEngine.getRepositoryService().getBpmnModel(processDefinitionId);
		FlowElement flow = model == null ? null : model.getFlowElement(sequenceKey);
		if (flow instanceof SequenceFlow) {
			// The source is added first and the target second. Callers read index 0 as the node
			// the flow leaves and index 1 as the node it leads to.
			for (String key : new String[] { ((SequenceFlow) flow).getSourceRef(), ((SequenceFlow) flow).getTargetRef() }) {
				BpmnTask task = new BpmnTask();
				task.setProcessDefinitionId(processDefinitionId);
				task.setTaskKey(key);
				// Both referenced elements must be present in the model, or getName is called on
				// null.
				task.setTaskName(model.getFlowElement(key).getName());
				ends.add(task);
			}
		}
		return ends;
	}

	/** 按人员或按用户组批处理的流向 */
	private static boolean allowsBatch(BpmnSequenceExtend sequence) {
		return sequence.isCandidateUsers() || sequence.isCandidateGroups();
	}

	/** 启用版本各流向的按钮，一个按钮一行：batchOnly 时只取可批处理的流向（无按钮时占一行），userId 给出时只取其待办节点的流出线 */
	private ProcessResult<List<BpmnCustomButton>> buttons(String userId, String bpmnType, boolean batchOnly) {
		// Only the enabled definition of the type is read, so flows of other definitions of the
		// same type are not listed.
		String processDefinitionId = bpmnTemplateDefDao.selectEnabledProcessDefinitionId(bpmnType);
		Set<String> waiting = new HashSet<String>();
		// The waiting-task query runs even when userId is null, but its result is used only when a
		// user is given.
		for (BpmnTicket ticket : dao.selectWaitingTasks(param("userId", userId, "bpmnType", bpmnType))) {
			waiting.add(ticket.getTaskKey());
		}
		List<BpmnCustomButton> buttons = new ArrayList<BpmnCustomButton>();
		for (BpmnSequenceExtend sequence : bpmnSequenceExtendDao.selectSequenceExtendByProcessDefinitionId(processDefinitionId)) {
			List<BpmnTask> ends = ends(processDefinitionId, sequence.getSequenceKey());
			// && binds tighter than ||, so the three clauses are separate skip rules. A flow is
			// skipped if it is absent from the model, or if batchOnly is set and the flow is not
			// batchable. It is also skipped if a user is given who has no pending task on the
			// flow's source node.
			if (ends.isEmpty() || batchOnly && !allowsBatch(sequence) || userId != null && !waiting.contains(ends.get(0).getTaskKey())) {
				continue;
			}
			List<BpmnTaskButtonExtend> extendButtons = sequence.getBpmnTaskButtonExtend();
			// For example, a batchable flow with no buttons yields one entry with a null buttonKey
			// and buttonName. Outside batch mode, such a flow adds nothing.
			for (BpmnTaskButtonExtend extendButton : batchOnly && extendButtons.isEmpty()
					? Collections.singletonList(new BpmnTaskButtonExtend()) : extendButtons) {
				BpmnCustomButton button = new BpmnCustomButton();
				button.setTaskKey(ends.get(0).getTaskKey());
				button.setTaskName(ends.get(0).getTaskName());
				button.setSequenceKey(sequence.getSequenceKey());
				button.setSequenceName(sequence.getSequenceName());
				button.setButtonKey(extendButton.getButtonKey());
				button.setButtonName(extendButton.getButtonName());
				buttons.add(button);
			}
		}
		return ProcessResult.ok(buttons);
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String bpmnType) {
		// With no user, every batchable flow of the enabled definition is listed.
		return buttons(null, bpmnType, true);
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(BpmnExecutionInfo info) {
		return buttons(info.getUserId(), info.getBpmnType(), true);
	}

	/** 流向不可批处理时为 null */
	@Override
	public ProcessResult<BpmnSequenceExtend> queryBatchBpmnPreAction(String bpmnType, String transition) {
		BpmnSequenceExtend sequence = bpmnSequenceExtendDao.selectSequenceExtend(
				bpmnTemplateDefDao.selectEnabledProcessDefinitionId(bpmnType), transition);
		return ProcessResult.ok(sequence != null && allowsBatch(sequence) ? sequence : null);
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryCustomButtonTask(BpmnExecutionInfo info) {
		// Not limited to batchable flows, and a flow without buttons adds no entry.
		return buttons(info.getUserId(), info.getBpmnType(), false);
	}

	/** 别处办理的已办，ID 新生成；答出条数 */
	@Override
	public ProcessResult<String> importHistoryTaskBatch(List<BpmnTicketExtend> bpmnTicketExtendList) {
		for (BpmnTicketExtend ticket : bpmnTicketExtendList) {
			// Overwrites any ID set by the caller. The returned count is the list size, for
			// example "3" for three tickets, whatever insertTicketExtend returns.
			ticket.setId(UUID.randomUUID().toString());
			dao.insertTicketExtend(ticket);
		}
		return ProcessResult.ok(String.valueOf(bpmnTicketExtendList.size()));
	}

	/** 多实例子流程 actId 加一个实例；答出其执行ID */
	@Override
	public ProcessResult<String> addNumberOfSubProcessMultiInstance(String bpmnType, String ticketId, String actId,
			List<String> candidateUserIds, List<String> candidateGroupIds) {
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, bpmnType, ticketId);
		// The work runs as an engine command, so the new executions and variables are handled
		// inside the engine's command context. A missing instance skips the command and leaves
		// executionId null.
		String executionId = pi == null ? null : processEngine.getManagementService().executeCommand((Command<String>) commandContext -> {
			// Looks among the instance's child executions for one that sits on actId and holds the
			// local variable nrOfInstances. Only the first such execution is extended, and the
			// method returns from inside the loop.
			for (ExecutionEntity root : commandContext.getExecutionEntityManager().findChildExecutionsByProcessInstanceId(pi.getId())) {
				Integer instances = (Integer) root.getVariableLocal("nrOfInstances");
				if (!actId.equals(root.getActivityId()) || instances == null) {
					continue;
				}
				// 如引擎创建各实例时：多实例根下的并发执行，其下为实例的作用域执行
				ExecutionEntity concurrent = root.createExecution();
				concurrent.setConcurrent(true);
				concurrent.setScope(false);
				ExecutionEntity scope = concurrent.createExecution();
				// For example, with nrOfInstances at 3, the root goes to 4 and the active count
				// rises by one. The new instance gets loopCounter 3, the next zero-based index.
				root.setVariableLocal("nrOfInstances", instances + 1);
				// The root must also hold nrOfActiveInstances locally, or unboxing it here throws
				// NullPointerException.
				root.setVariableLocal("nrOfActiveInstances", (Integer) root.getVariableLocal("nrOfActiveInstances") + 1);
				scope.setVariableLocal("loopCounter", instances);
				if (candidateUserIds != null && !candidateUserIds.isEmpty()) {
					// Stored on the new scope execution as one comma-joined string under
					// TaskCreatedListener's key. It is set before executeActivity, so it already
					// exists when the activity creates its task.
					scope.setVariable(TaskCreatedListener.CANDIDATE_USERS, StringUtils.join(candidateUserIds, ","));
				}
				// Starts the subprocess activity on the new scope execution, which creates that
				// instance's tasks.
				scope.executeActivity(root.getActivity());
				// 给出用户组时：不直接指定处理人，加入候选组
				for (TaskEntity task : candidateGroupIds == null || candidateGroupIds.isEmpty() ? new ArrayList<TaskEntity>() : scope.getTasks()) {
					if (task.getAssignee() != null) {
						// An existing assignee is added as a candidate user before being cleared,
						// so that person can still claim the task.
						task.addCandidateUser(task.getAssignee());
						task.setAssignee(null);
					}
					task.addCandidateGroups(candidateGroupIds);
				}
				return scope.getId();
			}
			return null;
		});
		// A missing process instance and the absence of a matching root both produce the same
		// BPM_00011 failure.
		return executionId == null ? ProcessResult.<String>fail("BPM_00011", "无对应的多实例子流程") : ProcessResult.ok(executionId);
	}

	@Override
	public ProcessResult<List<BpmnTask>> querySourceNodeAndDestinationNodeInfoBySequenceIdAndBpmnType(String sequenceId, String bpmnType) {
		// When the definition ID is null or the flow is not found, the list is empty rather than a
		// failure.
		return ProcessResult.ok(ends(bpmnTemplateDefDao.selectEnabledProcessDefinitionId(bpmnType), sequenceId));
	}

	@Override
	public ProcessResult<List<BpmnTaskExtend>> selectAllTaskExtendInfo() {
		return ProcessResult.ok(bpmnTaskExtendDao.selectTaskExtendWithProcessor());
	}
}
