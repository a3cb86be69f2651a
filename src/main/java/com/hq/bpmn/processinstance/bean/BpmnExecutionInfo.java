/*
 * Input for moving a ticket's process forward. It holds the acting user, the process type and
 * ticket number that identify the instance, the variables as JSON and a target node.
 */
package com.hq.bpmn.processinstance.bean;

/**
 * 流程执行信息
 */
public class BpmnExecutionInfo {

	/**用户*/
	private String userId;
	/**流程类型*/
	private String bpmnType;
	/**工单号*/
	private String ticketId;
	/**变量JSON*/
	private String variable;
	/**目标节点*/
	private String destinationKey;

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

	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	/**
	 * variable uses the JSON array form that ActivitiHelper.toVariables parses into typed values.
	 */
	public String getVariable() {
		return variable;
	}
	public void setVariable(String variable) {
		this.variable = variable;
	}

	public String getDestinationKey() {
		return destinationKey;
	}
	public void setDestinationKey(String destinationKey) {
		this.destinationKey = destinationKey;
	}
}
