/*
 * Moves running process instances outside their normal flow: jumps to any activity, back to the
 * first user task, revoke or return to the previous step, stop, delete, force-finish and one-step
 * completion. Instances are found by bpmnType and ticket id through ActivitiHelper, and a task is
 * picked by id or handler. jump checks the target, sets the variables and runs JumpTaskCmd in one
 * engine command, so an unknown target returns before anything is written. The new task's handlers
 * travel in the bpmnCandidateUsers variable, which TaskCreatedListener reads when the task is
 * created. Batch operations split a ticket id list and fold the per-ticket results through batch;
 * stop and delete go through bpmnProcInstService.
 */
package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.command.JumpTaskCmd;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.extras.service.BpmnProcInstService;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.processinstance.dao.BpmnUnifyDao;
import com.hq.bpmn.unify.service.UnifyService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.FlowElementsContainer;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.SubProcess;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.IdentityLink;
import org.activiti.engine.task.Task;
import org.apache.commons.lang.StringUtils;

/**
 * 自由流：跳转、撤回、退回、终止、删除与结束
 */
public class FreeBpmnServiceImpl extends FreeBpmnServiceSupport {

	/**
	 * Message shared by every failure where no instance matches the type and ticket.
	 */
	private static final String NO_INSTANCE = "无对应流程实例";

	private ProcessEngine processEngine;
	private UnifyService unifyService;
	private BpmnProcInstService bpmnProcInstService;
	private BpmnTaskExtendDao bpmnTaskExtendDao;
	private BpmnUnifyDao bpmnUnifyDao;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setUnifyService(UnifyService unifyService) {
		this.unifyService = unifyService;
	}
	public void setBpmnProcInstService(BpmnProcInstService bpmnProcInstService) {
		this.bpmnProcInstService = bpmnProcInstService;
	}
	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}
	public void setBpmnUnifyDao(BpmnUnifyDao bpmnUnifyDao) {
		this.bpmnUnifyDao = bpmnUnifyDao;
	}

	/**
	 * Running instance for bpmnType and ticket id; callers treat a null result as no instance.
	 */
	private ProcessInstance instance(String bpmnType, String ticketId) {
		return ActivitiHelper.processInstance(processEngine, bpmnType, ticketId);
	}

	/**
	 * Main process of the deployed BPMN model; element lookups on it search this process unless
	 * asked to recurse.
	 */
	private Process process(String processDefinitionId) {
		return processEngine.getRepositoryService().getBpmnModel(processDefinitionId).getMainProcess();
	}

	/** the task taskId, else the first one userId may handle */
	private Task task(ProcessInstance pi, String userId, String taskId) {
		if (pi == null) {
			return null;
		}
		// taskId and userId may each be null to leave that filter off; the first match wins, so
		// with several open tasks the choice follows the helper's ordering.
		List<Task> tasks = ActivitiHelper.tasks(processEngine, pi.getId(), taskId, userId);
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	/** variables (users: the new task's handlers) and jump in one command; isDelete drops the task's history */
	private ProcessResult<String> jump(Task task, String activityId, String variable, String users, boolean isDelete) {
		// The candidate users entry is added after parsing, so it overrides the same key if the
		// variable string holds one.
		Map<String, Object> variables = ActivitiHelper.toVariables(variable);
		if (users != null) {
			variables.put(TaskCreatedListener.CANDIDATE_USERS, users);
		}
		// The lambda runs in the engine's command context, so the check, the variable write and
		// the jump belong to one command; a null task short-circuits to false without running it.
		boolean jumped = task != null && processEngine.getManagementService().executeCommand(commandContext -> {
			ExecutionEntity execution = commandContext.getExecutionEntityManager().findExecutionById(task.getExecutionId());
			// An unknown activity id returns false before any variable is written, which leads to
			// the BPM_00011 failure below.
			if (execution.getProcessDefinition().findActivity(activityId) == null) {
				return false;
			}
			// Variables go on the process instance; the listener reads bpmnCandidateUsers from the
			// new task's execution, and execution variable lookup climbs to the instance scope.
			execution.getProcessInstance().setVariables(variables);
			return new JumpTaskCmd(task.getExecutionId(), activityId).execute(commandContext);
		});
		// History is removed only after a successful jump, and only for the task that was left.
		if (jumped && isDelete) {
			processEngine.getHistoryService().deleteHistoricTaskInstance(task.getId());
		}
		return jumped ? ProcessResult.ok(activityId) : ProcessResult.fail("BPM_00011", "迁移失败：无法找到目标节点");
	}

	@Override
	public ProcessResult<String> changeBpmnToDesinationTask(BpmnExecutionInfo info) {
		return changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(info, null, null, false);
	}

	@Override
	public ProcessResult<String> changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(BpmnExecutionInfo info, String destinationUsers, String taskId, boolean isDelete) {
		ProcessInstance pi = instance(info.getBpmnType(), info.getTicketId());
		Task task = task(pi, info.getUserId(), taskId);
		// When the user handles no matching task, any open task of the instance is used instead,
		// so the jump still proceeds for a caller who is not a handler.
		return jump(task != null ? task : task(pi, null, null), info.getDestinationKey(), info.getVariable(), destinationUsers, isDelete);
	}

	@Override
	public ProcessResult<String> extractBpmnProcessToDestinationNode(BpmnExecutionInfo info, boolean isDelete) {
		// The caller's own user id becomes the handler of the destination task.
		return changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(info, info.getUserId(), null, isDelete);
	}

	/** to the first user task after the start event */
	@Override
	public ProcessResult<String> changeBpmnToStartTask(BpmnExecutionInfo info) {
		// Any open task serves as the jump source.
		Task task = task(instance(info.getBpmnType(), info.getTicketId()), null, null);
		if (task == null) {
			return ProcessResult.fail("BPM_00011", "迁移失败：无法找到目标节点");
		}
		Process process = process(task.getProcessDefinitionId());
		// Walks from the first top-level start event along the first outgoing flow of each node
		// until a user task or a node with no outgoing flow; e.g. start, exclusive gateway,
		// userTaskA stops at userTaskA. If the walk ends on a node that is not a user task, that
		// node is the target.
		FlowNode node = process.findFlowElementsOfType(StartEvent.class, false).get(0);
		while (!(node instanceof UserTask) && !node.getOutgoingFlows().isEmpty()) {
			node = (FlowNode) process.getFlowElement(node.getOutgoingFlows().get(0).getTargetRef());
		}
		return jump(task, node.getId(), info.getVariable(), null, false);
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnTaskNodes(BpmnExecutionInfo info) {
		ProcessInstance pi = instance(info.getBpmnType(), info.getTicketId());
		List<BpmnPath> nodes = new ArrayList<BpmnPath>();
		// A missing instance yields an empty list; otherwise the user tasks of the model are
		// listed whether visited or not.
		for (UserTask userTask : pi == null ? new ArrayList<UserTask>() : process(pi.getProcessDefinitionId()).findFlowElementsOfType(UserTask.class)) {
			BpmnPath path = new BpmnPath();
			path.setTicketId(info.getTicketId());
			path.setTaskKey(userTask.getId());
			path.setTaskName(userTask.getName());
			nodes.add(path);
		}
		return ProcessResult.ok(nodes);
	}

	private static BpmnBatchCompleteResult result(String ticketId, ProcessResult<?> pr) {
		// A BpmnBatchCompleteResult carried as the result is reused, so the task key, name and
		// next tasks set by backOne survive; any other result gets a fresh object.
		BpmnBatchCompleteResult result = pr.getResult() instanceof BpmnBatchCompleteResult ? (BpmnBatchCompleteResult) pr.getResult() : new BpmnBatchCompleteResult();
		result.setTicketId(ticketId);
		result.setSuccess(pr.isSuccess());
		result.setMessage(pr.getMessage());
		return result;
	}

	/** per ticket; fails with the first code when none succeeds */
	private ProcessResult<List<BpmnBatchCompleteResult>> batch(String ticketIds, Function<String, ProcessResult<?>> action) {
		List<BpmnBatchCompleteResult> results = new ArrayList<BpmnBatchCompleteResult>();
		ProcessResult<?> first = null;
		for (String ticketId : ActivitiHelper.split(ticketIds)) {
			ProcessResult<?> pr = action.apply(ticketId);
			results.add(result(ticketId, pr));
			// first keeps the first result until a success appears, then keeps that success; e.g.
			// fail A, ok B, fail C keeps B and the batch succeeds, while fail A, fail C keeps A
			// and the batch fails with A's code and message.
			first = first == null || !first.isSuccess() && pr.isSuccess() ? pr : first;
		}
		// An empty ticket list leaves first null and yields success with an empty list.
		ProcessResult<List<BpmnBatchCompleteResult>> pr = first == null || first.isSuccess() ? ProcessResult.ok(results)
				: ProcessResult.<List<BpmnBatchCompleteResult>>fail(first.getCode(), first.getMessage());
		// The per-ticket results are attached on failure too, so callers can see which tickets
		// failed.
		pr.setResult(results);
		return pr;
	}

	/** revoke or return to the step before, to its handler; move false only names it */
	private ProcessResult<List<BpmnBatchCompleteResult>> back(String userId, String bpmnType, String ticketIds, String variable, boolean revoke, boolean move) {
		return batch(ticketIds, ticketId -> backOne(userId, bpmnType, ticketId, variable, revoke, move));
	}

	private ProcessResult<BpmnBatchCompleteResult> backOne(String userId, String bpmnType, String ticketId, String variable, boolean revoke, boolean move) {
		ProcessInstance pi = instance(bpmnType, ticketId);
		// Revoke takes any open task, since the revoking user handled the previous step and need
		// not hold a current one; return needs a task the user may handle.
		Task task = task(pi, revoke ? null : userId, null);
		BpmnTaskExtend extend = task == null ? null : bpmnTaskExtendDao.selectTaskExtend(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
		// The rights check runs only when a current task exists: its task extension must allow
		// revoke or return respectively, and a missing extension denies both.
		if (task != null && (extend == null || !(revoke ? extend.isToBeRevoked() : extend.isToBeReturned()))) {
			return ProcessResult.fail(revoke ? "BPM_00015" : "BPM_00016", revoke ? "流程实例无撤销权限" : "流程实例无退回权限");
		}
		// With no current task prev stays null and the instance is reported as having no step to
		// go back to; revoke also requires the caller to be the previous task's assignee.
		HistoricTaskInstance prev = task == null ? null : ActivitiHelper.prevTask(processEngine, pi.getId());
		if (prev == null || revoke && !StringUtils.equals(userId, prev.getAssignee())) {
			return ProcessResult.fail(revoke ? "BPM_0009" : "BPM_00017", revoke ? "流程实例无可撤销节点" : "流程实例无可退回节点");
		}
		BpmnBatchCompleteResult result = new BpmnBatchCompleteResult();
		result.setTaskKey(prev.getTaskDefinitionKey());
		result.setTaskName(prev.getName());
		// With move false only the target key and name are reported, which serves the query
		// variants.
		if (move) {
			// The previous assignee is passed as candidate users, so TaskCreatedListener makes
			// that user handler of the recreated task.
			jump(task, prev.getTaskDefinitionKey(), variable, prev.getAssignee(), false);
			// All open tasks of the instance after the jump are reported as next tasks.
			result.setNextTasks(processEngine.getTaskService().createTaskQuery().processInstanceId(pi.getId()).list().stream()
					.map(current -> ActivitiHelper.toTicket(current, bpmnType, ticketId)).collect(Collectors.toList()));
		}
		return ProcessResult.ok(result);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask(String userId, String bpmnType, String ticketIds, String variable) {
		return back(userId, bpmnType, ticketIds, variable, true, true);
	}

	/** only marked instances; the mark goes */
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask_Pretend(String userId, String bpmnType, String ticketIds, String variable) {
		return batch(ticketIds, ticketId -> {
			ProcessInstance pi = instance(bpmnType, ticketId);
			// pr can succeed only when pi was found, so the mark is deleted with a real instance
			// id.
			ProcessResult<BpmnBatchCompleteResult> pr = pi == null || bpmnUnifyDao.countPretendFinish(pi.getId()) == 0
					? ProcessResult.fail("BPM_0009", "流程实例无可撤销节点") : backOne(userId, bpmnType, ticketId, variable, true, true);
			if (pr.isSuccess()) {
				bpmnUnifyDao.deletePretendFinish(pi.getId());
			}
			return pr;
		});
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchRevokeAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable) {
		return back(userId, bpmnType, ticketIds, variable, true, false);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchReturnBpmnTask(String userId, String bpmnType, String ticketIds, String variable) {
		return back(userId, bpmnType, ticketIds, variable, false, true);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchReturnAfterTargetNodeInfo(String userId, String bpmnType, String ticketIds, String variable) {
		return back(userId, bpmnType, ticketIds, variable, false, false);
	}

	private ProcessResult<String> end(String bpmnType, String ticketId, String variable, boolean deleteHistory) {
		// Variables are set before removal; deleteHistory decides whether history goes too, and
		// the error code tells the callers apart: BPM_00013 for delete, BPM_00012 for stop.
		ProcessInstance pi = instance(bpmnType, ticketId);
		if (pi == null) {
			return ProcessResult.fail(deleteHistory ? "BPM_00013" : "BPM_00012", NO_INSTANCE);
		}
		processEngine.getRuntimeService().setVariables(pi.getId(), ActivitiHelper.toVariables(variable));
		return bpmnProcInstService.deleteProcInstAllInfoByPiId(pi.getId(), deleteHistory);
	}

	@Override
	public ProcessResult<String> stopBpmnProcess(BpmnExecutionInfo info) {
		return end(info.getBpmnType(), info.getTicketId(), info.getVariable(), false);
	}

	@Override
	public ProcessResult<String> deleteBpmnProcess(BpmnExecutionInfo info) {
		// Deletion ignores the caller's variables.
		return end(info.getBpmnType(), info.getTicketId(), null, true);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchDeleteBpmnProcess(BpmnExecutionInfo info) {
		// The ticket id field holds a list that batch splits.
		return batch(info.getTicketId(), ticketId -> end(info.getBpmnType(), ticketId, null, true));
	}

	@Override
	public ProcessResult<String> deleteAllBpmnProcess(BpmnExecutionInfo info) {
		// Reaches every historic instance of the type and ticket, running or finished, and deletes
		// each with its history; one match is enough for success.
		List<HistoricProcessInstance> list = processEngine.getHistoryService().createHistoricProcessInstanceQuery()
				.processDefinitionCategory(info.getBpmnType()).processInstanceBusinessKey(info.getTicketId()).list();
		list.forEach(hpi -> bpmnProcInstService.deleteProcInstAllInfoByPiId(hpi.getId(), true));
		return list.isEmpty() ? ProcessResult.fail("BPM_00013", NO_INSTANCE) : ProcessResult.ok(info.getTicketId());
	}

	@Override
	public ProcessResult<String> handleEnd(String taskId, String userId) {
		TaskService taskService = processEngine.getTaskService();
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			return ProcessResult.fail("BPM_00012", NO_INSTANCE);
		}
		// The caller becomes assignee before completion, so history records that user as the one
		// who finished it; the instance is then removed while history is kept.
		taskService.setAssignee(taskId, userId);
		taskService.complete(taskId);
		return bpmnProcInstService.deleteProcInstAllInfoByPiId(task.getProcessInstanceId(), false);
	}

	@Override
	public ProcessResult<String> finishProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId) {
		// Without a task id the instance is stopped as stopBpmnProcess does; with one the task is
		// completed first.
		return StringUtils.isBlank(taskId) ? end(bpmnType, ticketId, null, false) : handleEnd(taskId, userId);
	}

	/** to the end event of the task's sub-process */
	@Override
	public ProcessResult<String> finishSubProcessProcessInstance(String bpmnType, String ticketId, String userId, String taskId, String variable) {
		Task task = task(instance(bpmnType, ticketId), userId, taskId);
		// The container holding the task is searched recursively; only a sub-process yields an end
		// event, the first one inside it, and a top-level task or a sub-process with none leaves
		// endId null.
		FlowElementsContainer container = task == null ? null : process(task.getProcessDefinitionId()).getFlowElementsContainerRecursive(task.getTaskDefinitionKey());
		String endId = container instanceof SubProcess ? container.getFlowElements().stream()
				.filter(EndEvent.class::isInstance).map(e -> e.getId()).findFirst().orElse(null) : null;
		return jump(task, endId, variable, null, false);
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> oneStepComplete(BpmnExecutionInfo info) {
		List<BpmnBatchCompleteResult> results = new ArrayList<BpmnBatchCompleteResult>();
		String userId = info.getUserId();
		// Re-reads the instance each round and completes its first open task, so a flow that loops
		// back keeps going; the loop ends when the instance has no open task or a completion
		// fails.
		for (Task task; (task = task(instance(info.getBpmnType(), info.getTicketId()), null, null)) != null;) {
			List<IdentityLink> links = processEngine.getTaskService().getIdentityLinksForTask(task.getId());
			// The handler is the assignee, else the first non-blank candidate user, else the first
			// member of a candidate group, else the caller's original user id; info is changed in
			// place, so the caller's object ends with the last handler.
			info.setUserId(task.getAssignee() != null ? task.getAssignee() : Stream.concat(links.stream().map(IdentityLink::getUserId),
					links.stream().filter(link -> link.getGroupId() != null).flatMap(link -> processEngine.getIdentityService().createUserQuery()
							.memberOfGroup(link.getGroupId()).list().stream().map(User::getId))).filter(StringUtils::isNotBlank).findFirst().orElse(userId));
			BpmnProcess bpmnProcess = new BpmnProcess();
			bpmnProcess.setTaskId(task.getId());
			// Completion uses the normal submit path with no sequence key, so a task whose
			// outgoing flows test sequenceKey fails with BPM_00011 and ends the loop.
			ProcessResult<List<BpmnTicket>> pr = unifyService.runBpmnProcessWithNextTask(info, bpmnProcess);
			BpmnBatchCompleteResult result = result(info.getTicketId(), pr);
			result.setTaskKey(task.getTaskDefinitionKey());
			result.setTaskName(task.getName());
			result.setNextTasks(pr.getResult());
			results.add(result);
			if (!pr.isSuccess()) {
				break;
			}
		}
		// The overall result is success even when a step failed; the failure shows in the last
		// entry.
		return ProcessResult.ok(results);
	}

	@Override
	public ProcessResult<String> modifyTaskWaitingTransactorByTaskId(String taskId, String groupIds, String userIds, boolean isDelete) {
		TaskService taskService = processEngine.getTaskService();
		// isDelete picks removal or addition for the same ids, so one call shape serves both.
		BiConsumer<String, String> changeUser = isDelete ? taskService::deleteCandidateUser : taskService::addCandidateUser;
		BiConsumer<String, String> changeGroup = isDelete ? taskService::deleteCandidateGroup : taskService::addCandidateGroup;
		// Users are applied before groups, each id found by the split being added to or removed
		// from the task.
		ActivitiHelper.split(userIds).forEach(id -> changeUser.accept(taskId, id));
		ActivitiHelper.split(groupIds).forEach(id -> changeGroup.accept(taskId, id));
		return ProcessResult.ok(taskId);
	}
}
