/*
 * Data holder for one workflow task as it appears in a pending or completed list. It holds the
 * ticket the task belongs to, the process type, the task's ID, key and name, its assignee, its
 * process instance and its creation time. The information-desk queries return lists of it. Batch
 * processing also fills only taskKey and taskName on an instance that describes the node a flow
 * leads to.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 工单任务
 */
public class BpmnTicket {

	/**工单号*/
	private String ticketId;
	/**流程类型*/
	private String bpmnType;
	/**任务ID*/
	private String taskId;
	/**任务标示*/
	private String taskKey;
	/**任务名称*/
	private String taskName;
	/**处理人*/
	private String assignee;
	/**流程实例ID*/
	private String processInstanceId;
	/**创建时间*/
	private Date createTime;

	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getBpmnType() {
		return bpmnType;
	}
	public void setBpmnType(String bpmnType) {
		this.bpmnType = bpmnType;
	}

	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * The key of the node in the process model, shared by every task created from that node;
	 * taskId identifies one runtime task.
	 */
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

	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
