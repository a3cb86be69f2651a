/*
 * Processing input for one task: which task, by ID, node key and name, the flow to take out of it,
 * and the approval comment.
 */
package com.hq.bpmn.processinstance.bean;

/**
 * 流程处理信息
 */
public class BpmnProcess {

	/**任务ID*/
	private String taskId;
	/**任务标示*/
	private String taskKey;
	/**任务名称*/
	private String taskName;
	/**流向标示*/
	private String sequenceKey;
	/**审批意见*/
	private String comment;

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

	/**
	 * sequenceKey names the flow, as in BpmnCustomButton.
	 */
	public String getSequenceKey() {
		return sequenceKey;
	}
	public void setSequenceKey(String sequenceKey) {
		this.sequenceKey = sequenceKey;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
