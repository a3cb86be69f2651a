/*
 * Lists the user tasks of a deployed process definition and resolves who may handle them. Each
 * public method first gets a definition ID from pdId, then reads that definition's main process
 * through the inherited process engine. Candidates come from the task extension's processor list,
 * with the model's candidate users and groups as a fallback. ProcessInstanceDao turns those
 * candidates into user IDs, and the same extension row names a task's custom buttons. The engine
 * and all three DAOs must be set before use.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnTaskButtonExtend;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.processinstance.dao.ProcessInstanceDao;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.UserTask;
import org.springframework.beans.BeanUtils;

/**
 * 模板服务中节点信息部分
 */
public abstract class BpmnTemplateDefNodeSupport extends BpmnTemplateDefOrgSupport {

	private ProcessInstanceDao processInstanceDao;
	protected BpmnTemplateDefDao bpmnTemplateDefDao;
	protected BpmnTaskExtendDao bpmnTaskExtendDao;

	public void setProcessInstanceDao(ProcessInstanceDao processInstanceDao) {
		this.processInstanceDao = processInstanceDao;
	}
	public void setBpmnTemplateDefDao(BpmnTemplateDefDao bpmnTemplateDefDao) {
		this.bpmnTemplateDefDao = bpmnTemplateDefDao;
	}
	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}

	/**
	 * With no ticket, the template DAO supplies the enabled definition ID of category bpmnType.
	 * With a ticket, ActivitiHelper finds its historic process instance, whose definition ID is
	 * used, so a ticket keeps the version it started on.
	 */
	private String pdId(String bpmnType, String ticketId) {
		return ticketId == null ? bpmnTemplateDefDao.selectEnabledProcessDefinitionId(bpmnType)
				: ActivitiHelper.historicProcessInstance(processEngine, bpmnType, ticketId).getProcessDefinitionId();
	}

	/**
	 * Every helper below reads the model through here, by definition ID.
	 */
	private Process process(String pdId) {
		return processEngine.getRepositoryService().getBpmnModel(pdId).getMainProcess();
	}

	/**
	 * Processor IDs from the task's extension row win. Only when they split to nothing are the
	 * model's candidate users and groups merged into one list. selectUserIds resolves that mixed
	 * list to user IDs, with sqlInWhere as an extra condition that only the keyed overload passes.
	 */
	private List<String> candidates(String pdId, UserTask userTask, String sqlInWhere) {
		List<String> ids = ActivitiHelper.split(bpmnTaskExtendDao.selectTaskExtend(pdId, userTask.getId()).getProcessor());
		if (ids.isEmpty()) {
			ids.addAll(userTask.getCandidateUsers());
			ids.addAll(userTask.getCandidateGroups());
		}
		return processInstanceDao.selectUserIds(ids, sqlInWhere);
	}

	/**
	 * Layer 0 is used by the flat listings; the breadth-first walk passes its depth.
	 */
	private static BpmnTask task(String pdId, UserTask element, int layer) {
		BpmnTask task = new BpmnTask();
		task.setProcessDefinitionId(pdId);
		task.setTaskKey(element.getId());
		task.setTaskName(element.getName());
		task.setLayer(layer);
		return task;
	}

	/**
	 * A null userId keeps every task; otherwise a task stays only when its resolved candidates
	 * contain the user, one candidate lookup per task.
	 */
	private ProcessResult<List<BpmnTask>> nodes(String pdId, boolean recursive, String userId) {
		List<BpmnTask> tasks = new ArrayList<BpmnTask>();
		for (UserTask userTask : process(pdId).findFlowElementsOfType(UserTask.class, recursive)) {
			if (userId == null || candidates(pdId, userTask, null).contains(userId)) {
				tasks.add(task(pdId, userTask, 0));
			}
		}
		return ProcessResult.ok(tasks);
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryAllNodeInfoByType(String bpmnType, int queryType) {
		// Always the enabled definition; queryType 0 also searches subprocesses.
		return nodes(pdId(bpmnType, null), queryType == 0, null);
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryAllNodeInfoByType_recursive(String bpmnType) {
		String pdId = pdId(bpmnType, null);
		List<BpmnTask> tasks = new ArrayList<BpmnTask>();
		// nodes is both the queue and the visited list, seeded with top-level start events. end
		// marks where the current layer stops; reaching it raises depth and moves end to the
		// list's size. Example: S->A, S->C and A->B give [S,A,C,B], with A and C at depth 1 and B
		// at depth 2.
		List<FlowNode> nodes = new ArrayList<FlowNode>(process(pdId).findFlowElementsOfType(StartEvent.class, false));
		for (int i = 0, depth = 0, end = nodes.size(); i < nodes.size(); i++) {
			if (i == end) {
				depth++;
				end = nodes.size();
			}
			if (nodes.get(i) instanceof UserTask) {
				tasks.add(task(pdId, (UserTask) nodes.get(i), depth));
			}
			for (SequenceFlow flow : nodes.get(i).getOutgoingFlows()) {
				FlowNode next = (FlowNode) process(pdId).getFlowElement(flow.getTargetRef());
				// Nodes already listed are skipped, so loops in the diagram end the walk instead
				// of repeating it.
				if (!nodes.contains(next)) {
					nodes.add(next);
				}
			}
		}
		return ProcessResult.ok(tasks);
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryNodeInfoByUserId(String userId, String bpmnType, String ticketId) {
		// Searches subprocess tasks too, and a ticket selects the definition that ticket ran on.
		return nodes(pdId(bpmnType, ticketId), true, userId);
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryNodeInfoByUserIdAndBpmnType(String userId, String bpmnType) {
		return queryNodeInfoByUserId(userId, bpmnType, null);
	}

	@Override
	public ProcessResult<Map<String, List<String>>> queryNodecandidateUsers(String bpmnType, String ticketId) {
		String pdId = pdId(bpmnType, ticketId);
		// Keyed by task ID in model order, each value the task's resolved candidate users.
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for (UserTask userTask : process(pdId).findFlowElementsOfType(UserTask.class)) {
			map.put(userTask.getId(), candidates(pdId, userTask, null));
		}
		return ProcessResult.ok(map);
	}

	@Override
	public ProcessResult<Map<String, List<String>>> queryNodecandidateUsersByType(String bpmnType) {
		return queryNodecandidateUsers(bpmnType, null);
	}

	@Override
	public ProcessResult<List<String>> queryNodecandidateUsersByType(String bpmnType, String taskDefKey, String sqlInWhere) {
		String pdId = pdId(bpmnType, null);
		// getFlowElementRecursive also finds tasks in subprocesses; the cast needs taskDefKey to
		// name a user task.
		return ProcessResult.ok(candidates(pdId, (UserTask) process(pdId).getFlowElementRecursive(taskDefKey), sqlInWhere));
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryCustomButtonTaskByKey(String taskKey, String bpmnType) {
		String pdId = pdId(bpmnType, null);
		List<BpmnCustomButton> buttons = new ArrayList<BpmnCustomButton>();
		// The task extension's customButton list names the buttons. Each row selectButtons returns
		// is copied into a BpmnCustomButton and given the task's name and its flow's name from the
		// model.
		for (BpmnTaskButtonExtend extend : processInstanceDao.selectButtons(pdId, ActivitiHelper.split(bpmnTaskExtendDao.selectTaskExtend(pdId, taskKey).getCustomButton()))) {
			BpmnCustomButton button = new BpmnCustomButton();
			BeanUtils.copyProperties(extend, button);
			button.setTaskKey(taskKey);
			button.setTaskName(process(pdId).getFlowElementRecursive(taskKey).getName());
			button.setSequenceName(process(pdId).getFlowElementRecursive(extend.getSequenceKey()).getName());
			buttons.add(button);
		}
		return ProcessResult.ok(buttons);
	}
}
