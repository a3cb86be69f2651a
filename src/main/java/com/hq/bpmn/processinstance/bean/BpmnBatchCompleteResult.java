/*
 * Outcome for one ticket within a batch completion: whether it succeeded, with a message, the
 * target node's key and name, and the tasks opened next.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.List;

/**
 * 批量处理结果
 */
public class BpmnBatchCompleteResult {

	/**工单号*/
	private String ticketId;
	/**是否成功*/
	private boolean success;
	/**提示信息*/
	private String message;
	/**目标节点标示*/
	private String taskKey;
	/**目标节点名称*/
	private String taskName;
	/**下一步任务*/
	private List<BpmnTicket> nextTasks;

	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * Next tasks use BpmnTicket, the shape ActivitiHelper.toTicket builds from an engine task. The
	 * field stays null until it is set.
	 */
	public List<BpmnTicket> getNextTasks() {
		return nextTasks;
	}
	public void setNextTasks(List<BpmnTicket> nextTasks) {
		this.nextTasks = nextTasks;
	}
}
