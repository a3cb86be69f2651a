/*
 * Starts and advances process instances keyed by bpmnType, the definition category, and ticket id,
 * the business key, and answers queries about them. start picks the enabled definition version
 * through ActivitiHelper and bpmnTemplateDefDao; complete checks the handler and the chosen
 * outgoing flow, then completes the task with sequenceKey set so flow conditions can test it. Many
 * queries read history rather than runtime data, so they also see ended instances. start and
 * complete set the engine's authenticated user only around the engine call and clear it in
 * finally.
 */
package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.command.JumpTaskCmd;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.extras.service.BpmnProcInstService;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.bean.ProcessInstanceDto;
import com.hq.bpmn.processinstance.dao.BpmnSequenceExtendDao;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.processinstance.dao.BpmnUnifyDao;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import com.hq.bpmn.unify.bean.BpmnTaskPrivilege;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.unify.bean.BpmnVariable;
import com.hq.bpmn.unify.service.UnifyService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.sf.json.JSONArray;

import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.identity.Group;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Comment;
import org.activiti.engine.task.Task;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 流程发起与处理：按流程类型的启用版本发起，按 BpmnProcess 选择的流向提交
 */
public class UnifyServiceImpl implements UnifyService {

	private ProcessEngine processEngine;
	private BpmnTemplateDefDao bpmnTemplateDefDao;
	private BpmnTaskExtendDao bpmnTaskExtendDao;
	private BpmnSequenceExtendDao bpmnSequenceExtendDao;
	private BpmnUnifyDao bpmnUnifyDao;
	private BpmnProcInstService bpmnProcInstService;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setBpmnTemplateDefDao(BpmnTemplateDefDao bpmnTemplateDefDao) {
		this.bpmnTemplateDefDao = bpmnTemplateDefDao;
	}
	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}
	public void setBpmnSequenceExtendDao(BpmnSequenceExtendDao bpmnSequenceExtendDao) {
		this.bpmnSequenceExtendDao = bpmnSequenceExtendDao;
	}
	public void setBpmnUnifyDao(BpmnUnifyDao bpmnUnifyDao) {
		this.bpmnUnifyDao = bpmnUnifyDao;
	}
	public void setBpmnProcInstService(BpmnProcInstService bpmnProcInstService) {
		this.bpmnProcInstService = bpmnProcInstService;
	}

	/** 发起：无流程定义 BPM_0000，无启用版本 BPM_0003，用户不是候选发起人 BPM_0001，工单已有运行中的实例 BPM_0002 */
	private ProcessResult<ProcessInstance> start(BpmnExecutionInfo info, boolean verifyUser) {
		// The plain count runs first so a category with no definitions is told apart from one
		// whose versions are all disabled.
		if (processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionCategory(info.getBpmnType()).count() == 0) {
			return ProcessResult.fail("BPM_0000", "该流程类型无对应的流程定义");
		}
		ProcessDefinition pd = enabled(info.getBpmnType());
		if (pd == null) {
			return noVersion();
		}
		if (verifyUser && !isCandidateStarter(pd.getId(), info.getUserId())) {
			return ProcessResult.fail("BPM_0001", "当前用户无权限开启工作流");
		}
		if (ActivitiHelper.processInstance(processEngine, info.getBpmnType(), info.getTicketId()) != null) {
			return ProcessResult.fail("BPM_0002", "该流程类型工单号已经创建流程实例");
		}
		IdentityService identityService = processEngine.getIdentityService();
		// The authenticated user is held per thread by the engine and recorded as the starter;
		// finally clears it so it does not carry over to later calls on the thread.
		identityService.setAuthenticatedUserId(info.getUserId());
		try {
			// The ticket id is passed as the business key.
			ProcessResult<ProcessInstance> pr = ProcessResult.ok(processEngine.getRuntimeService().startProcessInstanceById(
					pd.getId(), info.getTicketId(), ActivitiHelper.toVariables(info.getVariable())));
			pr.setMessage("发起流程成功");
			return pr;
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
	}

	private ProcessDefinition enabled(String bpmnType) {
		// singleResult expects the filtered query to match at most one definition; more than one
		// makes the engine throw.
		return new ActivitiHelper().filterProcessDefinitionQuery(bpmnType,
				processEngine.getRepositoryService().createProcessDefinitionQuery(), bpmnTemplateDefDao).singleResult();
	}

	private static <T> ProcessResult<T> noVersion() {
		return ProcessResult.fail("BPM_0003", "该流程类型无启用流程版本");
	}

	private static <T> ProcessResult<T> noRight() {
		return ProcessResult.fail("BPM_00014", "流程实例无处理权限");
	}

	private static ProcessResult<String> toResult(ProcessResult<?> from, String result) {
		// A failure keeps the code but drops the payload; the message is copied either way.
		ProcessResult<String> pr = from.isSuccess() ? ProcessResult.ok(result) : ProcessResult.<String>fail(from.getCode(), null);
		pr.setMessage(from.getMessage());
		return pr;
	}

	private static ProcessResult<String> started(ProcessResult<ProcessInstance> started) {
		return toResult(started, started.isSuccess() ? started.getResult().getId() : null);
	}

	private static BpmnExecutionInfo info(String userId, String bpmnType, String ticketId, String variable) {
		BpmnExecutionInfo info = new BpmnExecutionInfo();
		info.setUserId(userId);
		info.setBpmnType(bpmnType);
		info.setTicketId(ticketId);
		info.setVariable(variable);
		return info;
	}

	/**
	 * True when the user is a listed candidate starter or belongs to a listed group; a definition
	 * listing neither denies everyone.
	 */
	private boolean isCandidateStarter(String processDefinitionId, String userId) {
		org.activiti.bpmn.model.Process process = processEngine.getRepositoryService().getBpmnModel(processDefinitionId).getMainProcess();
		if (process.getCandidateStarterUsers().contains(userId)) {
			return true;
		}
		for (Group group : processEngine.getIdentityService().createGroupQuery().groupMember(userId).list()) {
			if (process.getCandidateStarterGroups().contains(group.getId())) {
				return true;
			}
		}
		return false;
	}

	boolean mayHandle(String taskId, String userId) {
		// A null user is refused; otherwise the task must name the user as assignee or candidate,
		// directly or through a group.
		return userId != null && processEngine.getTaskService().createTaskQuery().taskId(taskId).taskCandidateOrAssigned(userId).count() > 0;
	}

	private List<Task> tasks(String bpmnType, String ticketId, String taskId, String userId) {
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, bpmnType, ticketId);
		return pi == null ? new ArrayList<Task>() : ActivitiHelper.tasks(processEngine, pi.getId(), taskId, userId);
	}

	private Task task(String bpmnType, String ticketId, String taskId, String userId) {
		List<Task> tasks = tasks(bpmnType, ticketId, taskId, userId);
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	private List<BpmnTicket> tickets(String processInstanceId, BpmnExecutionInfo info) {
		List<BpmnTicket> tickets = new ArrayList<BpmnTicket>();
		for (Task task : ActivitiHelper.tasks(processEngine, processInstanceId, null, null)) {
			tickets.add(ActivitiHelper.toTicket(task, info.getBpmnType(), info.getTicketId()));
		}
		return tickets;
	}

	/** 提交：BpmnProcess.taskId 的任务或用户可处理的第一个，带意见，按 sequenceKey 选流向；无权处理 BPM_00014，流向不是该任务的或按流向出而未给 BPM_00011 */
	private ProcessResult<List<BpmnTicket>> complete(BpmnExecutionInfo info, BpmnProcess bpmnProcess, String candidateUsers) {
		String userId = info.getUserId();
		TaskService taskService = processEngine.getTaskService();
		Task task = task(info.getBpmnType(), info.getTicketId(), bpmnProcess == null ? null : bpmnProcess.getTaskId(), userId);
		if (task == null || !mayHandle(task.getId(), userId)) {
			return noRight();
		}
		String sequenceKey = bpmnProcess == null ? null : bpmnProcess.getSequenceKey();
		boolean keyed = false, named = false;
		// keyed notes any outgoing condition mentioning sequenceKey; named notes a flow whose id
		// equals the given key.
		for (SequenceFlow flow : ((FlowNode) processEngine.getRepositoryService().getBpmnModel(task.getProcessDefinitionId())
				.getFlowElement(task.getTaskDefinitionKey())).getOutgoingFlows()) {
			keyed |= StringUtils.contains(flow.getConditionExpression(), "sequenceKey");
			named |= flow.getId().equals(sequenceKey);
		}
		// Without a key the submit is refused when some flow is keyed, as no keyed condition could
		// be chosen; with a key it must be one of this task's flows, e.g. flows f1 and f2 with key
		// f3 fail with BPM_00011.
		if (StringUtils.isBlank(sequenceKey) ? keyed : !named) {
			return ProcessResult.fail("BPM_00011", "迁移失败：无法找到目标节点");
		}
		// A candidate who submits is first made assignee so history records the handler; an
		// existing assignee is kept.
		if (task.getAssignee() == null) {
			taskService.setAssignee(task.getId(), userId);
		}
		Map<String, Object> variables = ActivitiHelper.toVariables(info.getVariable());
		// sequenceKey is always set, empty when absent, so flow conditions can read it even when
		// no key was given.
		variables.put("sequenceKey", sequenceKey == null ? "" : sequenceKey);
		if (candidateUsers != null) {
			// The value reaches the next tasks through TaskCreatedListener.
			variables.put(TaskCreatedListener.CANDIDATE_USERS, candidateUsers);
		}
		IdentityService identityService = processEngine.getIdentityService();
		identityService.setAuthenticatedUserId(userId);
		try {
			// The comment is added while the submitter is the authenticated user, so it is
			// recorded under that user.
			if (bpmnProcess != null && StringUtils.isNotBlank(bpmnProcess.getComment())) {
				taskService.addComment(task.getId(), task.getProcessInstanceId(), bpmnProcess.getComment());
			}
			taskService.complete(task.getId(), variables);
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
		// Reports the instance's open tasks after completion.
		ProcessResult<List<BpmnTicket>> pr = ProcessResult.ok(tickets(task.getProcessInstanceId(), info));
		pr.setMessage("提交成功");
		return pr;
	}

	private List<BpmnProcess> processes(String processDefinitionId, String activityId, String taskId) {
		FlowNode node = (FlowNode) processEngine.getRepositoryService().getBpmnModel(processDefinitionId).getFlowElement(activityId);
		List<BpmnProcess> processes = new ArrayList<BpmnProcess>();
		// One entry per outgoing flow of the activity, carrying the flow id as sequence key.
		for (SequenceFlow flow : node.getOutgoingFlows()) {
			BpmnProcess process = new BpmnProcess();
			process.setTaskId(taskId);
			process.setTaskKey(activityId);
			process.setTaskName(node.getName());
			process.setSequenceKey(flow.getId());
			processes.add(process);
		}
		return processes;
	}

	private ProcessResult<List<BpmnSequenceExtend>> sequences(String processDefinitionId, String activityId) {
		List<BpmnSequenceExtend> sequences = new ArrayList<BpmnSequenceExtend>();
		for (BpmnProcess process : processes(processDefinitionId, activityId, null)) {
			sequences.add(bpmnSequenceExtendDao.selectSequenceExtend(processDefinitionId, process.getSequenceKey()));
		}
		return ProcessResult.ok(sequences);
	}

	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		Task task = task(bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(),
				bpmnProcess == null ? null : bpmnProcess.getTaskId(), bpmnExecutionInfo.getUserId());
		// No visible task gives an empty list rather than a failure.
		return task == null ? ProcessResult.ok(new ArrayList<BpmnSequenceExtend>()) : sequences(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
	}

	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreActionByUserId(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		return queryBpmnPreAction(bpmnExecutionInfo, bpmnProcess);
	}

	@Override
	public ProcessResult<List<BpmnVariable>> queryBpmnVariable(BpmnExecutionInfo bpmnExecutionInfo) {
		return ProcessResult.ok(toBpmnVariables(variables(bpmnExecutionInfo)));
	}

	@Override
	public ProcessResult<String> runBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		// Keeps complete's outcome but reports the ticket id as the result.
		return toResult(complete(bpmnExecutionInfo, bpmnProcess, null), bpmnExecutionInfo.getTicketId());
	}

	@Override
	public ProcessResult<List<BpmnTicket>> runBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		return complete(bpmnExecutionInfo, bpmnProcess, null);
	}

	@Override
	public ProcessResult<String> createBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		return started(start(bpmnExecutionInfo, true));
	}

	@Override
	public ProcessResult<String> createBpmnProcessNotVerifyUser(BpmnExecutionInfo bpmnExecutionInfo) {
		return started(start(bpmnExecutionInfo, false));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> createBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo) {
		ProcessResult<ProcessInstance> started = start(bpmnExecutionInfo, true);
		if (!started.isSuccess()) {
			return ProcessResult.fail(started.getCode(), started.getMessage());
		}
		ProcessResult<List<BpmnTicket>> pr = ProcessResult.ok(tickets(started.getResult().getId(), bpmnExecutionInfo));
		pr.setMessage(started.getMessage());
		return pr;
	}

	@Override
	public ProcessResult<List<BpmnTicket>> batchCreateBpmnTaskWithNextTask(String userId, String bpmnType, List<BatchTicketVariable> batchTicketVariables) {
		ProcessResult<List<BpmnTicket>> pr = ProcessResult.ok(new ArrayList<BpmnTicket>());
		// Collects "ticket: message; " for each failed ticket; later tickets are still started,
		// and the batch succeeds only when none failed.
		String failures = "";
		for (BatchTicketVariable item : batchTicketVariables) {
			ProcessResult<List<BpmnTicket>> one = createBpmnProcessWithNextTask(info(userId, bpmnType, item.getTicketId(), item.getVariable()));
			if (one.isSuccess()) {
				pr.getResult().addAll(one.getResult());
			} else {
				failures += item.getTicketId() + ": " + one.getMessage() + "; ";
			}
		}
		pr.setSuccess(failures.isEmpty());
		pr.setMessage(failures);
		return pr;
	}

	/** variables set again: bpmnCandidateUsers apply to the destination */
	@Override
	public ProcessResult<String> createBpmnProcessToDestinationNode(BpmnExecutionInfo bpmnExecutionInfo) {
		ProcessResult<ProcessInstance> started = start(bpmnExecutionInfo, true);
		if (started.isSuccess()) {
			String id = started.getResult().getId();
			// Needed because TaskCreatedListener removes bpmnCandidateUsers when the start command
			// closes, before the jump's own command creates the target task.
			processEngine.getRuntimeService().setVariables(id, ActivitiHelper.toVariables(bpmnExecutionInfo.getVariable()));
			if (!processEngine.getManagementService().executeCommand(new JumpTaskCmd(id, bpmnExecutionInfo.getDestinationKey()))) {
				// A failed jump deletes the new instance with its history, leaving the ticket free
				// to start again.
				bpmnProcInstService.deleteProcInstAllInfoByPiId(id, true);
				return ProcessResult.fail("BPM_00011", "迁移失败：无法找到目标节点");
			}
		}
		return started(started);
	}

	@Override
	public ProcessResult<List<BpmnProcess>> queryBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		List<BpmnProcess> processes = new ArrayList<BpmnProcess>();
		// Each task the user may see contributes all its outgoing flows.
		for (Task task : tasks(bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(), null, bpmnExecutionInfo.getUserId())) {
			processes.addAll(processes(task.getProcessDefinitionId(), task.getTaskDefinitionKey(), task.getId()));
		}
		return ProcessResult.ok(processes);
	}

	@Override
	public ProcessResult<List<BpmnProcess>> queryBpmnProcessByNodeId(String nodeId, String bpmnType) {
		ProcessDefinition pd = enabled(bpmnType);
		return pd == null ? UnifyServiceImpl.<List<BpmnProcess>>noVersion() : ProcessResult.ok(processes(pd.getId(), nodeId, null));
	}

	private HistoricProcessInstance historic(String bpmnType, String ticketId) {
		return ActivitiHelper.historicProcessInstance(processEngine, bpmnType, ticketId);
	}

	@Override
	public ProcessResult<String> queryPrevTaskAssignee(BpmnExecutionInfo bpmnExecutionInfo) {
		HistoricProcessInstance hpi = historic(bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId());
		// No historic instance gives a null assignee.
		HistoricTaskInstance prev = prevTask(hpi == null ? null : hpi.getId());
		return ProcessResult.ok(prev == null ? null : prev.getAssignee());
	}

	private String processInstanceOf(String taskId) {
		HistoricTaskInstance task = processEngine.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
		return task == null ? null : task.getProcessInstanceId();
	}

	private HistoricTaskInstance prevTask(String processInstanceId) {
		return processInstanceId == null ? null : ActivitiHelper.prevTask(processEngine, processInstanceId);
	}

	private String comment(HistoricTaskInstance task) {
		List<Comment> comments = task == null ? new ArrayList<Comment>() : processEngine.getTaskService().getTaskComments(task.getId());
		// Only the first comment returned by the engine is used.
		return comments.isEmpty() ? null : comments.get(0).getFullMessage();
	}

	@Override
	public ProcessResult<String> queryPrevTaskCommentByCurrentTaskId(String currentTaskId) {
		return ProcessResult.ok(comment(prevTask(processInstanceOf(currentTaskId))));
	}

	@Override
	public ProcessResult<String> queryPrevTaskCommentByCurrentExecIdAndPiId(String currentExecId, String piId) {
		return ProcessResult.ok(comment(prevTask(piId)));
	}

	private BpmnPath path(HistoricTaskInstance task) {
		if (task == null) {
			return null;
		}
		BpmnPath path = new BpmnPath();
		// Bean properties with matching names are copied first, then the fields whose names differ
		// are set.
		BeanUtils.copyProperties(task, path);
		path.setTaskId(task.getId());
		path.setTaskKey(task.getTaskDefinitionKey());
		path.setTaskName(task.getName());
		path.setComment(comment(task));
		return path;
	}

	@Override
	public ProcessResult<BpmnPath> queryPrevTaskInfoByCurrentTaskId(String currentTaskId) {
		return ProcessResult.ok(path(prevTask(processInstanceOf(currentTaskId))));
	}

	/** last completed task of the latest instance once ended */
	@Override
	public ProcessResult<List<BpmnPath>> queryComleteProcInstOfLastTaskInfo(String bpmnType, String ticketId) {
		HistoricProcessInstance hpi = historic(bpmnType, ticketId);
		// A running instance gives an empty list.
		BpmnPath path = hpi == null || hpi.getEndTime() == null ? null : path(prevTask(hpi.getId()));
		return ProcessResult.ok(path == null ? new ArrayList<BpmnPath>() : Arrays.asList(path));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryBpmnState(BpmnExecutionInfo bpmnExecutionInfo) {
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId());
		return ProcessResult.ok(pi == null ? new ArrayList<BpmnTicket>() : tickets(pi.getId(), bpmnExecutionInfo));
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryBpmnState(String processInstanceId) {
		ProcessInstance pi = processEngine.getRuntimeService().createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
		// bpmnType comes from the definition category and the ticket from the business key, so
		// tickets carry the same fields as the query by ticket.
		return ProcessResult.ok(pi == null ? new ArrayList<BpmnTicket>() : tickets(pi.getId(), info(null,
				processEngine.getRepositoryService().getProcessDefinition(pi.getProcessDefinitionId()).getCategory(), pi.getBusinessKey(), null)));
	}

	@Override
	public ProcessResult<Boolean> queryBpmnEndState(BpmnExecutionInfo bpmnExecutionInfo) {
		HistoricProcessInstance hpi = historic(bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId());
		return ProcessResult.ok(hpi != null && hpi.getEndTime() != null);
	}

	/** with step: those changed while it ran */
	private Map<String, Object> variables(String processInstanceId, HistoricTaskInstance step) {
		Map<String, Object> variables = new LinkedHashMap<String, Object>();
		// Values come from history sorted by name, so ended instances are covered too.
		for (HistoricVariableInstance v : processInstanceId == null ? new ArrayList<HistoricVariableInstance>() : processEngine.getHistoryService()
				.createHistoricVariableInstanceQuery().processInstanceId(processInstanceId).orderByVariableName().asc().list()) {
			// With a step, a variable is kept when its last update lies within the step's start
			// and end, both inclusive; e.g. a step from 10:00 to 10:05 keeps a value updated at
			// 10:05 but not one updated again at 10:06, since only the last update time is kept.
			if (step == null || !v.getLastUpdatedTime().before(step.getStartTime()) && !v.getLastUpdatedTime().after(step.getEndTime())) {
				variables.put(v.getVariableName(), v.getValue());
			}
		}
		return variables;
	}

	private Map<String, Object> variables(BpmnExecutionInfo info) {
		HistoricProcessInstance hpi = historic(info.getBpmnType(), info.getTicketId());
		return variables(hpi == null ? null : hpi.getId(), null);
	}

	private static List<BpmnVariable> toBpmnVariables(Map<String, Object> variables) {
		List<BpmnVariable> list = new ArrayList<BpmnVariable>();
		for (Map.Entry<String, Object> entry : variables.entrySet()) {
			Object value = entry.getValue();
			BpmnVariable variable = new BpmnVariable();
			variable.setName(entry.getKey());
			// The type is the lower-cased simple class name, except Integer gives int and null
			// gives string; e.g. a Long gives long.
			variable.setType(value instanceof Integer ? "int" : value == null ? "string" : value.getClass().getSimpleName().toLowerCase());
			// Dates are formatted as yyyy-MM-dd HH:mm:ss, other values with toString.
			variable.setValue(value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) : value == null ? null : value.toString());
			list.add(variable);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static ProcessResult<List<Map<String, Object>>> toMaps(Map<String, Object> variables) {
		// JSON-lib turns each BpmnVariable into a JSONObject, which implements Map, so the
		// elements fit the cast.
		return ProcessResult.ok((List<Map<String, Object>>) (List<?>) JSONArray.fromObject(toBpmnVariables(variables)));
	}

	@Override
	public ProcessResult<Map<String, Object>> queryProcessVariables(BpmnExecutionInfo bpmnExecutionInfo) {
		return ProcessResult.ok(variables(bpmnExecutionInfo));
	}

	@Override
	public ProcessResult<Map<String, Object>> getProcessVariables(String processInstanceId) {
		return ProcessResult.ok(variables(processInstanceId, null));
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> queryProcessVariablesByTaskId(String taskId) {
		return toMaps(variables(processInstanceOf(taskId), null));
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> queryPrevTaskProcessVariablesByTaskId(String taskId) {
		HistoricTaskInstance prev = prevTask(processInstanceOf(taskId));
		return toMaps(variables(prev == null ? null : prev.getProcessInstanceId(), prev));
	}

	private ProcessResult<String> onInstance(String bpmnType, String ticketId, Consumer<String> action) {
		// Runs the action with the running instance id and reports that id; no instance gives
		// BPM_00012.
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, bpmnType, ticketId);
		if (pi == null) {
			return ProcessResult.fail("BPM_00012", "无对应流程实例");
		}
		action.accept(pi.getId());
		return ProcessResult.ok(pi.getId());
	}

	@Override
	public ProcessResult<String> deleteBpmnProcessVariables(String bpmnType, String ticketId, List<String> variable) {
		return onInstance(bpmnType, ticketId, id -> processEngine.getRuntimeService().removeVariables(id, variable));
	}

	@Override
	public ProcessResult<String> changeVariablesInfo(String bpmnType, String ticketId, Map<String, Object> variables) {
		return onInstance(bpmnType, ticketId, id -> processEngine.getRuntimeService().setVariables(id, variables));
	}

	private BpmnTaskPrivilege privilege(Task task, String userId) {
		BpmnTaskPrivilege privilege = new BpmnTaskPrivilege();
		if (task != null) {
			BpmnTaskExtend extend = bpmnTaskExtendDao.selectTaskExtend(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
			// Without an extension the privilege is copied onto itself and keeps its defaults;
			// otherwise extension fields with matching names fill it.
			BeanUtils.copyProperties(extend == null ? privilege : extend, privilege);
			privilege.setTaskId(task.getId());
			privilege.setTaskKey(task.getTaskDefinitionKey());
			privilege.setCanHandle(mayHandle(task.getId(), userId));
		}
		return privilege;
	}

	@Override
	public ProcessResult<BpmnTaskPrivilege> queryPriByUserIdAndBpmnTypeAndTicketId(String userId, String bpmnType, String ticketId) {
		return queryPrivilege(null, userId, bpmnType, ticketId);
	}

	@Override
	public ProcessResult<BpmnTaskPrivilege> queryPrivilege(String taskId, String userId, String bpmnType, String ticketId) {
		return ProcessResult.ok(privilege(task(bpmnType, ticketId, taskId, userId), userId));
	}

	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryStartEventSequence(String bpmnType, String userId, String ticketId) {
		ProcessDefinition pd = enabled(bpmnType);
		// Sequences leaving the first top-level start event of the enabled version.
		return pd == null ? UnifyServiceImpl.<List<BpmnSequenceExtend>>noVersion() : sequences(pd.getId(), processEngine.getRepositoryService()
				.getBpmnModel(pd.getId()).getMainProcess().findFlowElementsOfType(StartEvent.class, false).get(0).getId());
	}

	/** only a task the user may handle and toBeReceived allows, else BPM_00014 */
	@Override
	public ProcessResult<String> receiveTask(String taskId, String userId) {
		BpmnTaskPrivilege privilege = privilege(processEngine.getTaskService().createTaskQuery().taskId(taskId).singleResult(), userId);
		if (!privilege.isCanHandle() || !privilege.isToBeReceived()) {
			return noRight();
		}
		// claim makes the user the task's assignee.
		processEngine.getTaskService().claim(taskId, userId);
		return ProcessResult.ok(taskId);
	}

	@Override
	public ProcessResult<String> verifyTaskPrivilege(String taskId, String userId) {
		return mayHandle(taskId, userId) ? ProcessResult.ok("true") : UnifyServiceImpl.<String>noRight();
	}

	@Override
	public ProcessResult<String> queryBpmnDescriptionByCategory(String bpmnType) {
		ProcessResult<BpmnTicketExtend> info = queryBpmnProcessDefinitionInfo(bpmnType);
		return toResult(info, info.isSuccess() ? info.getResult().getDescription() : null);
	}

	@Override
	public ProcessResult<BpmnTicketExtend> queryBpmnProcessDefinitionInfo(String bpmnType) {
		ProcessDefinition pd = enabled(bpmnType);
		if (pd == null) {
			return noVersion();
		}
		BpmnTicketExtend info = new BpmnTicketExtend();
		info.setBpmnType(bpmnType);
		info.setProcessDefinitionId(pd.getId());
		info.setProcessDefinitionName(pd.getName());
		info.setDescription(pd.getDescription());
		return ProcessResult.ok(info);
	}

	@Override
	public ProcessResult<List<String>> querySubProcessEndEventList(String processDefinitionId) {
		org.activiti.bpmn.model.Process process = processEngine.getRepositoryService().getBpmnModel(processDefinitionId).getMainProcess();
		List<String> ids = new ArrayList<String>();
		for (EndEvent end : process.findFlowElementsOfType(EndEvent.class, true)) {
			// Keeps end events found only by the recursive search, that is those inside
			// sub-processes.
			if (process.getFlowElement(end.getId()) == null) {
				ids.add(end.getId());
			}
		}
		return ProcessResult.ok(ids);
	}

	@Override
	public ProcessResult<String> runFreeDomBpmnProcess(String ticketId, String bpmnType, String variable, String userId, String destinationUserIds, String taskId, boolean isFinished) {
		BpmnProcess bpmnProcess = new BpmnProcess();
		bpmnProcess.setTaskId(taskId);
		// When finishing, destination users are not passed on, and a successful completion is
		// followed by removing the instance while keeping its history.
		ProcessResult<List<BpmnTicket>> next = complete(info(userId, bpmnType, ticketId, variable), bpmnProcess, isFinished ? null : destinationUserIds);
		if (next.isSuccess() && isFinished) {
			bpmnProcInstService.deleteProcInstAllInfoByPiId(historic(bpmnType, ticketId).getId(), false);
		}
		return toResult(next, ticketId);
	}

	@Override
	public ProcessResult<String> pretendFinishProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		return onInstance(bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(), id -> bpmnUnifyDao.mergePretendFinish(id, bpmnExecutionInfo));
	}

	@Override
	public ProcessResult<String> pretendFinishProcess_Reconstruction(BpmnExecutionInfo bpmnExecutionInfo) {
		return pretendFinishProcess(bpmnExecutionInfo);
	}

	@Override
	public ProcessResult<String> cancelPretendFinishProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		return onInstance(bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(), bpmnUnifyDao::deletePretendFinish);
	}

	/** "true" or "false" */
	@Override
	public ProcessResult<String> isPretendFinishProcessLastHistoryTask(BpmnExecutionInfo bpmnExecutionInfo) {
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId());
		// Marked means the pretend-finish count for the running instance is above zero.
		return ProcessResult.ok(String.valueOf(pi != null && bpmnUnifyDao.countPretendFinish(pi.getId()) > 0));
	}

	@Override
	public ProcessResult<List<ProcessInstanceDto>> queryProcInstByStartUserIdAndBpmnType(String userId, String bpmnType) {
		return ProcessResult.ok(bpmnUnifyDao.selectProcInstByStartUser(info(userId, bpmnType, null, null)));
	}

	@Override
	public ProcessResult<String> queryHiTasksByUserAndBpmnType_tempTable(String userId, String bpmnType) {
		BpmnExecutionInfo info = info(userId, bpmnType, null, null);
		// The temporary table is created, cleared and refilled for this user and type, in that
		// order; the returned SQL reads from it, newest end time first, with quotes doubled in
		// both values inside the string literals.
		bpmnUnifyDao.createHiTaskTemp(info);
		bpmnUnifyDao.deleteHiTaskTemp(info);
		bpmnUnifyDao.mergeHiTaskTemp(info);
		return ProcessResult.ok("SELECT * FROM BPMN_HI_TASK_TEMP WHERE ASSIGNEE = '" + StringUtils.replace(userId, "'", "''")
				+ "' AND BPMN_TYPE = '" + StringUtils.replace(bpmnType, "'", "''") + "' ORDER BY END_TIME DESC");
	}
}
