/*
 * Countersign entry inside a task. Each entry names a signer, the user who started it, a comment
 * and a state, and pId points to a parent entry so entries can form a tree.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 任务内会签
 */
public class BpmnCountersign {

	/**ID*/
	private String id;
	/**上级会签*/
	private String pId;
	/**任务ID*/
	private String taskId;
	/**会签人*/
	private String assignee;
	/**发起人*/
	private String lunchUserId;
	/**会签意见*/
	private String comment;
	/**状态(0待办 1已办)*/
	private String state;
	/**创建时间*/
	private Date createTime;
	/**完成时间*/
	private Date endTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The accessors are spelled getpId and setpId so the derived bean property is pId; renaming
	 * them to getPId would make it PId.
	 */
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getLunchUserId() {
		return lunchUserId;
	}
	public void setLunchUserId(String lunchUserId) {
		this.lunchUserId = lunchUserId;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
