/*
 * Engine command that moves an execution to another node of its process definition. It finds the
 * execution and the target activity, deletes the open tasks on that execution, closes the current
 * activity in history, then starts the target.
 */
package com.hq.bpmn.common.command;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * 跳转：结束执行上的当前任务，执行目标节点；目标节点不存在时什么也不改，返回 false
 */
public class JumpTaskCmd implements Command<Boolean> {

	/**当前执行ID*/
	private String executionId;
	/**目标节点ID*/
	private String activityId;

	public JumpTaskCmd(String executionId, String activityId) {
		this.executionId = executionId;
		this.activityId = activityId;
	}

	@Override
	public Boolean execute(CommandContext commandContext) {
		// A missing execution and an unknown activity ID end the same way: false, with nothing
		// changed.
		ExecutionEntity execution = commandContext.getExecutionEntityManager().findExecutionById(executionId);
		ActivityImpl target = execution == null ? null : execution.getProcessDefinition().findActivity(activityId);
		if (target == null) {
			return false;
		}
		for (TaskEntity task : commandContext.getTaskEntityManager().findTasksByExecutionId(executionId)) {
			commandContext.getTaskEntityManager().deleteTask(task, "jump", false);
		}
		// History is closed before executeActivity so the node being left gets an end record. The
		// deleted tasks carry reason jump, which keeps them out of ActivitiHelper.prevTask.
		commandContext.getHistoryManager().recordActivityEnd(execution);
		execution.executeActivity(target);
		return true;
	}
}
