/*
 * Delegation rule bean, stored and queried through BpmnDelegateDao. By that DAO's declared
 * contract, a rule applies to a user while it is enabled, inside its start and end times, and with
 * bpmnType unset or containing the requested type.
 */
package com.hq.bpmn.extras.bean;

import java.util.Date;

/**
 * 委托规则
 */
public class BpmnDelegate {

	/**ID*/
	private String id;
	/**委托人*/
	private String userId;
	/**受托人*/
	private String toUserId;
	/**流程类型*/
	private String bpmnType;
	/**开始时间*/
	private Date startTime;
	/**结束时间*/
	private Date endTime;
	/**状态(1启用 0停用)*/
	private Integer state;

	/**
	 * BpmnDelegateServiceImpl assigns a random UUID on insert, replacing any value already set.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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

	public String getBpmnType() {
		return bpmnType;
	}
	public void setBpmnType(String bpmnType) {
		this.bpmnType = bpmnType;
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

	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
}
