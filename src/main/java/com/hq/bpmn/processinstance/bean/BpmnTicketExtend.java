/*
 * Adds its own row ID, the process definition's ID and name, a description and a completion time,
 * for rows of completed tasks. importHistoryTaskBatch in the information-desk service gives each
 * instance a new random UUID as id before inserting it, so any id set by the caller is
 * overwritten.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.Date;

/**
 * 已办任务扩展
 */
public class BpmnTicketExtend extends BpmnTicket {

	/**ID*/
	private String id;
	/**流程定义ID*/
	private String processDefinitionId;
	/**流程定义名称*/
	private String processDefinitionName;
	/**描述*/
	private String description;
	/**完成时间*/
	private Date endTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getProcessDefinitionName() {
		return processDefinitionName;
	}
	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
