/*
 * Mutable record of one reading notice: the ticket and task it belongs to, who must read it, who
 * launched it, the reader's comment, its state and its creation and completion times. It has no
 * logic. Every field starts null and is set and read through the accessor pairs below.
 * BpmnReadingServiceImpl receives lists of it from BpmnReadingDao.selectReading, filtered by
 * state.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 待阅任务
 */
public class BpmnReading {

	/**ID*/
	private String id;
	/**工单号*/
	private String ticketId;
	/**任务ID*/
	private String taskId;
	/**标题*/
	private String title;
	/**待阅人*/
	private String userId;
	/**流程类型*/
	private String bpmnType;
	/**待阅类型*/
	private String readingType;
	/**发起人*/
	private String lunchUser;
	/**意见*/
	private String comment;
	/**状态(0待阅 1已阅)*/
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

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBpmnType() {
		return bpmnType;
	}
	public void setBpmnType(String bpmnType) {
		this.bpmnType = bpmnType;
	}

	public String getReadingType() {
		return readingType;
	}
	public void setReadingType(String readingType) {
		this.readingType = readingType;
	}

	public String getLunchUser() {
		return lunchUser;
	}
	public void setLunchUser(String lunchUser) {
		this.lunchUser = lunchUser;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * State is a string, not a number. The reading service filters on the literals "0" and "1", so
	 * a row holding any other value falls into neither list.
	 */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The Date object itself is stored and returned, not a copy, so changing it later changes this
	 * bean.
	 */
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
