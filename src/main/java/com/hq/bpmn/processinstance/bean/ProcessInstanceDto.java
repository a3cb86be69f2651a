/*
 * Data holder describing one process instance: its engine ID, the definition it runs, the ticket
 * and process type it belongs to, who started it, and when it started and ended.
 * BpmnUnifyDao.selectProcInstByStartUser returns lists of it for a given start user.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 流程实例
 */
public class ProcessInstanceDto {

	/**流程实例ID*/
	private String processInstanceId;
	/**流程定义ID*/
	private String processDefinitionId;
	/**工单号*/
	private String ticketId;
	/**流程类型*/
	private String bpmnType;
	/**发起人*/
	private String startUserId;
	/**开始时间*/
	private Date startTime;
	/**结束时间*/
	private Date endTime;

	/**
	 * processInstanceId is the engine's own instance ID. ticketId is the business key that other
	 * code uses, together with the process type, to look the instance up.
	 */
	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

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

	public String getStartUserId() {
		return startUserId;
	}
	public void setStartUserId(String startUserId) {
		this.startUserId = startUserId;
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
}
