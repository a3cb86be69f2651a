/*
 * One delegation record: for a ticket's task of a given process type, which user's task went to
 * which other user, and when. It serves as both criteria and result type of
 * BpmnDelegateDao.selectDelegateDetail, while insertDelegateDetail writes the same columns from ID
 * lists instead of this bean.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 委托明细
 */
public class BpmnDelegateDetail {

	/**ID*/
	private String id;
	/**工单号*/
	private String ticketId;
	/**任务ID*/
	private String taskId;
	/**流程类型*/
	private String bpmnType;
	/**委托人*/
	private String userId;
	/**受托人*/
	private String toUserId;
	/**创建时间*/
	private Date createTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getBpmnType() {
		return bpmnType;
	}
	public void setBpmnType(String bpmnType) {
		this.bpmnType = bpmnType;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToUserId() {
		return toUserId;
	}
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
