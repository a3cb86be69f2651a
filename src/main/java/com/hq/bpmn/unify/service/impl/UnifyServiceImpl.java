package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.bean.ProcessInstanceDto;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import com.hq.bpmn.unify.bean.BpmnTaskPrivilege;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.unify.bean.BpmnVariable;
import com.hq.bpmn.unify.service.UnifyService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.identity.Group;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 流程发起与处理：按流程类型的启用版本发起，按 BpmnProcess 选择的流向提交
 */
public class UnifyServiceImpl implements UnifyService {

	Logger logger = Logger.getLogger(UnifyServiceImpl.class);

	private ProcessEngine processEngine;
	private BpmnTemplateDefDao bpmnTemplateDefDao;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setBpmnTemplateDefDao(BpmnTemplateDefDao bpmnTemplateDefDao) {
		this.bpmnTemplateDefDao = bpmnTemplateDefDao;
	}

	/** 发起：无流程定义 BPM_0000，无启用版本 BPM_0003，用户不是候选发起人 BPM_0001，工单已有运行中的实例 BPM_0002 */
	private ProcessResult<ProcessInstance> start(BpmnExecutionInfo info, boolean verifyUser) {
		RepositoryService repositoryService = processEngine.getRepositoryService();
		if (repositoryService.createProcessDefinitionQuery().processDefinitionCategory(info.getBpmnType()).count() == 0) {
			return ProcessResult.fail("BPM_0000", "该流程类型无对应的流程定义");
		}
		ProcessDefinition pd = new ActivitiHelper().filterProcessDefinitionQuery(info.getBpmnType(),
				repositoryService.createProcessDefinitionQuery(), bpmnTemplateDefDao).singleResult();
		if (pd == null) {
			return ProcessResult.fail("BPM_0003", "该流程类型无启用流程版本");
		}
		if (verifyUser && !isCandidateStarter(pd.getId(), info.getUserId())) {
			return ProcessResult.fail("BPM_0001", "当前用户无权限开启工作流");
		}
		if (ActivitiHelper.processInstance(processEngine, info.getBpmnType(), info.getTicketId()) != null) {
			return ProcessResult.fail("BPM_0002", "该流程类型工单号已经创建流程实例");
		}
		IdentityService identityService = processEngine.getIdentityService();
		identityService.setAuthenticatedUserId(info.getUserId());
		try {
			ProcessResult<ProcessInstance> pr = ProcessResult.ok(processEngine.getRuntimeService().startProcessInstanceById(
					pd.getId(), info.getTicketId(), ActivitiHelper.toVariables(info.getVariable())));
			pr.setMessage("发起流程成功");
			return pr;
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
	}

	private static ProcessResult<String> started(ProcessResult<ProcessInstance> started) {
		ProcessResult<String> pr = started.isSuccess() ? ProcessResult.ok(started.getResult().getId())
				: ProcessResult.<String>fail(started.getCode(), null);
		pr.setMessage(started.getMessage());
		return pr;
	}

	/** 候选发起人：流程定义的候选用户，或用户所在的候选组 */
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

	/** 用户可处理的任务：处理人是该用户，或未签收且用户是候选人或在候选组中 */
	boolean mayHandle(String taskId, String userId) {
		return userId != null && processEngine.getTaskService().createTaskQuery().taskId(taskId).taskCandidateOrAssigned(userId).count() > 0;
	}

	/** 实例当前的任务 */
	private List<BpmnTicket> tickets(String processInstanceId, BpmnExecutionInfo info) {
		List<BpmnTicket> tickets = new ArrayList<BpmnTicket>();
		for (Task task : processEngine.getTaskService().createTaskQuery().processInstanceId(processInstanceId).orderByTaskCreateTime().asc().list()) {
			tickets.add(ActivitiHelper.toTicket(task, info.getBpmnType(), info.getTicketId()));
		}
		return tickets;
	}

	/** 提交：用户的当前任务（BpmnProcess.taskId 指定，或用户可处理的第一个），带意见，按 sequenceKey 选流向；无权处理 BPM_00014 */
	private ProcessResult<List<BpmnTicket>> complete(BpmnExecutionInfo info, BpmnProcess bpmnProcess) {
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, info.getBpmnType(), info.getTicketId());
		String userId = info.getUserId();
		TaskService taskService = processEngine.getTaskService();
		Task task = null;
		if (pi != null) {
			TaskQuery query = taskService.createTaskQuery().processInstanceId(pi.getId());
			List<Task> tasks = bpmnProcess != null && StringUtils.isNotBlank(bpmnProcess.getTaskId())
					? query.taskId(bpmnProcess.getTaskId()).list() : query.taskCandidateOrAssigned(userId).list();
			task = tasks.isEmpty() ? null : tasks.get(0);
		}
		if (task == null || !mayHandle(task.getId(), userId)) {
			return ProcessResult.fail("BPM_00014", "流程实例无处理权限");
		}
		if (task.getAssignee() == null) {
			taskService.setAssignee(task.getId(), userId);
		}
		Map<String, Object> variables = ActivitiHelper.toVariables(info.getVariable());
		variables.put("sequenceKey", bpmnProcess == null || bpmnProcess.getSequenceKey() == null ? "" : bpmnProcess.getSequenceKey());
		IdentityService identityService = processEngine.getIdentityService();
		identityService.setAuthenticatedUserId(userId);
		try {
			if (bpmnProcess != null && StringUtils.isNotBlank(bpmnProcess.getComment())) {
				taskService.addComment(task.getId(), pi.getId(), bpmnProcess.getComment());
			}
			taskService.complete(task.getId(), variables);
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
		ProcessResult<List<BpmnTicket>> pr = ProcessResult.ok(tickets(pi.getId(), info));
		pr.setMessage("提交成功");
		return pr;
	}

	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		throw new UnsupportedOperationException("queryBpmnPreAction");
	}

	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreActionByUserId(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		throw new UnsupportedOperationException("queryBpmnPreActionByUserId");
	}

	@Override
	public ProcessResult<List<BpmnVariable>> queryBpmnVariable(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnVariable");
	}

	@Override
	public ProcessResult<String> runBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		ProcessResult<List<BpmnTicket>> next = complete(bpmnExecutionInfo, bpmnProcess);
		ProcessResult<String> pr = next.isSuccess() ? ProcessResult.ok(bpmnExecutionInfo.getTicketId()) : ProcessResult.<String>fail(next.getCode(), next.getMessage());
		pr.setMessage(next.getMessage());
		return pr;
	}

	@Override
	public ProcessResult<List<BpmnTicket>> runBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo, BpmnProcess bpmnProcess) {
		return complete(bpmnExecutionInfo, bpmnProcess);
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
		throw new UnsupportedOperationException("batchCreateBpmnTaskWithNextTask");
	}

	@Override
	public ProcessResult<String> createBpmnProcessToDestinationNode(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("createBpmnProcessToDestinationNode");
	}

	@Override
	public ProcessResult<List<BpmnProcess>> queryBpmnProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnProcess");
	}

	@Override
	public ProcessResult<List<BpmnProcess>> queryBpmnProcessByNodeId(String nodeId, String bpmnType) {
		throw new UnsupportedOperationException("queryBpmnProcessByNodeId");
	}

	@Override
	public ProcessResult<String> queryPrevTaskAssignee(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryPrevTaskAssignee");
	}

	@Override
	public ProcessResult<String> queryPrevTaskCommentByCurrentTaskId(String currentTaskId) {
		throw new UnsupportedOperationException("queryPrevTaskCommentByCurrentTaskId");
	}

	@Override
	public ProcessResult<String> queryPrevTaskCommentByCurrentExecIdAndPiId(String currentExecId, String piId) {
		throw new UnsupportedOperationException("queryPrevTaskCommentByCurrentExecIdAndPiId");
	}

	@Override
	public ProcessResult<BpmnPath> queryPrevTaskInfoByCurrentTaskId(String currentTaskId) {
		throw new UnsupportedOperationException("queryPrevTaskInfoByCurrentTaskId");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryComleteProcInstOfLastTaskInfo(String bpmnType, String ticketId) {
		throw new UnsupportedOperationException("queryComleteProcInstOfLastTaskInfo");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryBpmnState(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnState");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryBpmnState(String processInstanceId) {
		throw new UnsupportedOperationException("queryBpmnState");
	}

	@Override
	public ProcessResult<Boolean> queryBpmnEndState(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnEndState");
	}

	@Override
	public ProcessResult<Map<String, Object>> queryProcessVariables(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryProcessVariables");
	}

	@Override
	public ProcessResult<Map<String, Object>> getProcessVariables(String processInstanceId) {
		throw new UnsupportedOperationException("getProcessVariables");
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> queryProcessVariablesByTaskId(String taskId) {
		throw new UnsupportedOperationException("queryProcessVariablesByTaskId");
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> queryPrevTaskProcessVariablesByTaskId(String taskId) {
		throw new UnsupportedOperationException("queryPrevTaskProcessVariablesByTaskId");
	}

	@Override
	public ProcessResult<String> deleteBpmnProcessVariables(String bpmnType, String ticketId, List<String> variable) {
		throw new UnsupportedOperationException("deleteBpmnProcessVariables");
	}

	@Override
	public ProcessResult<String> changeVariablesInfo(String bpmnType, String ticketId, Map<String, Object> variables) {
		throw new UnsupportedOperationException("changeVariablesInfo");
	}

	@Override
	public ProcessResult<BpmnTaskPrivilege> queryPriByUserIdAndBpmnTypeAndTicketId(String userId, String bpmnType, String ticketId) {
		throw new UnsupportedOperationException("queryPriByUserIdAndBpmnTypeAndTicketId");
	}

	@Override
	public ProcessResult<BpmnTaskPrivilege> queryPrivilege(String taskId, String userId, String bpmnType, String ticketId) {
		throw new UnsupportedOperationException("queryPrivilege");
	}

	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryStartEventSequence(String bpmnType, String userId, String ticketId) {
		throw new UnsupportedOperationException("queryStartEventSequence");
	}

	@Override
	public ProcessResult<String> receiveTask(String taskId, String userId) {
		throw new UnsupportedOperationException("receiveTask");
	}

	@Override
	public ProcessResult<String> verifyTaskPrivilege(String taskId, String userId) {
		throw new UnsupportedOperationException("verifyTaskPrivilege");
	}

	@Override
	public ProcessResult<String> queryBpmnDescriptionByCategory(String bpmnType) {
		throw new UnsupportedOperationException("queryBpmnDescriptionByCategory");
	}

	@Override
	public ProcessResult<BpmnTicketExtend> queryBpmnProcessDefinitionInfo(String bpmnType) {
		throw new UnsupportedOperationException("queryBpmnProcessDefinitionInfo");
	}

	@Override
	public ProcessResult<List<String>> querySubProcessEndEventList(String processDefinitionId) {
		throw new UnsupportedOperationException("querySubProcessEndEventList");
	}

	@Override
	public ProcessResult<String> runFreeDomBpmnProcess(String ticketId, String bpmnType, String variable, String userId, String destinationUserIds, String taskId, boolean isFinished) {
		throw new UnsupportedOperationException("runFreeDomBpmnProcess");
	}

	@Override
	public ProcessResult<String> pretendFinishProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("pretendFinishProcess");
	}

	@Override
	public ProcessResult<String> pretendFinishProcess_Reconstruction(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("pretendFinishProcess_Reconstruction");
	}

	@Override
	public ProcessResult<String> cancelPretendFinishProcess(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("cancelPretendFinishProcess");
	}

	@Override
	public ProcessResult<String> isPretendFinishProcessLastHistoryTask(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("isPretendFinishProcessLastHistoryTask");
	}

	@Override
	public ProcessResult<List<ProcessInstanceDto>> queryProcInstByStartUserIdAndBpmnType(String userId, String bpmnType) {
		throw new UnsupportedOperationException("queryProcInstByStartUserIdAndBpmnType");
	}

	@Override
	public ProcessResult<String> queryHiTasksByUserAndBpmnType_tempTable(String userId, String bpmnType) {
		throw new UnsupportedOperationException("queryHiTasksByUserAndBpmnType_tempTable");
	}
}
