/*
 * One step on a ticket's route through its process: the task with its key and name, who handled
 * it, when it started and ended, and the approval comment.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 流程路径
 */
public class BpmnPath {

	/**工单号*/
	private String ticketId;
	/**流程实例ID*/
	private String processInstanceId;
	/**任务ID*/
	private String taskId;
	/**任务标示*/
	private String taskKey;
	/**任务名称*/
	private String taskName;
	/**处理人*/
	private String assignee;
	/**开始时间*/
	private Date startTime;
	/**结束时间*/
	private Date endTime;
	/**审批意见*/
	private String comment;

	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	/**
	 * processInstanceId together with ticketId ties each step to both the engine instance and the
	 * business ticket.
	 */
	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * taskId is the engine's task instance ID, while taskKey is the node ID in the definition, as
	 * in the BpmnTicket built by ActivitiHelper.toTicket. Repeated visits to a node therefore
	 * share taskKey but not taskId.
	 */
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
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

	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
