/*
 * Engine event listener that runs inside the command creating each task and rewrites the task's
 * handlers. It reads ids from the bpmnCandidateUsers variable or from the task extension's
 * processor list, widens users through FreeBpmnService.queryDelegateToUserIds, drops existing
 * candidate links, then sets an assignee or candidates. The variable is cleared when the creating
 * command closes, so it affects only tasks created by that command. register has to be called
 * after processEngine is set.
 */
package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.unify.service.FreeBpmnService;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.interceptor.CommandContextCloseListener;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.IdentityLinkEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.task.IdentityLinkType;
import org.apache.commons.lang.StringUtils;

/**
 * 任务创建钩子：无论发起、提交、跳转、撤回还是退回，新任务的处理人都在这里确定。
 * 变量 bpmnCandidateUsers（本次调用给出，命令结束时移除）优先，其次任务扩展的 processor，否则按流程定义；
 * 再由生效的委托规则加入受托人。只有一个用户时直接作为处理人，否则作为候选人与候选组。
 */
public class TaskCreatedListener implements ActivitiEventListener {

	/**
	 * Variable name shared with FreeBpmnServiceImpl and UnifyServiceImpl, which set it before
	 * jumping or completing.
	 */
	public static final String CANDIDATE_USERS = "bpmnCandidateUsers";

	private ProcessEngine processEngine;
	private BpmnTaskExtendDao bpmnTaskExtendDao;
	private FreeBpmnService freeBpmnService;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}
	public void setFreeBpmnService(FreeBpmnService freeBpmnService) {
		this.freeBpmnService = freeBpmnService;
	}

	/** 注册到流程引擎 */
	public void register() {
		// Subscribes only to TASK_CREATED, which the casts in onEvent rely on.
		processEngine.getRuntimeService().addEventListener(this, ActivitiEventType.TASK_CREATED);
	}

	@Override
	public void onEvent(ActivitiEvent event) {
		// The TASK_CREATED event carries the new TaskEntity.
		TaskEntity task = (TaskEntity) ((ActivitiEntityEvent) event).getEntity();
		final ExecutionEntity instance = task.getProcessInstance();
		// Tasks outside a process instance are left untouched.
		if (instance == null) {
			return;
		}
		List<String> userIds = new ArrayList<String>();
		List<String> groupIds = new ArrayList<String>();
		// getVariable climbs from the task's execution to its parents, so a value set on the
		// process instance is seen here.
		Object given = task.getExecution().getVariable(CANDIDATE_USERS);
		if (given != null && StringUtils.isNotBlank(given.toString())) {
			userIds.addAll(ActivitiHelper.split(given.toString()));
			// Removal waits for the command to close, so every task created by the same jump or
			// completion, such as parallel branches, still sees the value; an ended instance is
			// skipped.
			Context.getCommandContext().addCloseListener(new CommandContextCloseListener() {
				public void closing(CommandContext commandContext) {
					if (!instance.isEnded()) {
						instance.removeVariable(CANDIDATE_USERS);
					}
				}
				public void closed(CommandContext commandContext) {
				}
			});
		} else {
			BpmnTaskExtend taskExtend = bpmnTaskExtendDao.selectTaskExtend(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
			IdentityService identityService = processEngine.getIdentityService();
			// Each processor id counts as a user when the identity service knows that user id,
			// otherwise as a group.
			for (String id : ActivitiHelper.split(taskExtend == null ? null : taskExtend.getProcessor())) {
				(identityService.createUserQuery().userId(id).count() > 0 ? userIds : groupIds).add(id);
			}
		}
		// With no ids at all the task keeps the handlers the process definition gave it.
		if (userIds.isEmpty() && groupIds.isEmpty()) {
			return;
		}
		if (!userIds.isEmpty()) {
			// The definition's category is the bpmnType the delegation rules are keyed by.
			String bpmnType = processEngine.getRepositoryService().getProcessDefinition(task.getProcessDefinitionId()).getCategory();
			try {
				// Users are replaced by the list widened with delegates, and details are recorded
				// against this task id; groups are not delegated.
				userIds = ActivitiHelper.split(freeBpmnService.queryDelegateToUserIds(StringUtils.join(userIds, ","),
						instance.getBusinessKey(), bpmnType, task.getId()).getResult());
			} catch (BpmnException e) {
				// The checked exception is rethrown unchecked; since isFailOnException returns
				// true, it aborts the creating command.
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		// The links are copied first because deleting changes the collection being walked; only
		// candidate links go, so other link types stay.
		for (IdentityLinkEntity link : new ArrayList<IdentityLinkEntity>(task.getIdentityLinks())) {
			if (IdentityLinkType.CANDIDATE.equals(link.getType())) {
				task.deleteIdentityLink(link.getUserId(), link.getGroupId(), link.getType());
			}
		}
		// Exactly one user and no group becomes the assignee; e.g. user a plus delegate c gives
		// candidates a and c and no assignee.
		if (userIds.size() == 1 && groupIds.isEmpty()) {
			task.setAssignee(userIds.get(0));
		} else {
			task.setAssignee(null);
			task.addCandidateUsers(userIds);
			task.addCandidateGroups(groupIds);
		}
	}

	@Override
	public boolean isFailOnException() {
		return true;
	}
}
