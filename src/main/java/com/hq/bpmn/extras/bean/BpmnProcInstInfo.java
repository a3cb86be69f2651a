/*
 * One row of the process instance list, filled by ProcessInstanceDao.selectProcInstInfo and
 * returned by BpmnProcInstServiceImpl.queryProcInstAllInfoByCondition.
 */
package com.hq.bpmn.extras.bean;

import java.util.Date;

/**
 * 流程实例信息
 */
public class BpmnProcInstInfo {

	/**流程实例ID*/
	private String processInstanceId;
	/**工单号*/
	private String ticketId;
	/**流程类型*/
	private String pdCategory;
	/**标题*/
	private String processTitle;
	/**流程定义名称*/
	private String processPdName;
	/**发起人*/
	private String processStartUser;
	/**当前处理人*/
	private String currentTaskUser;
	/**状态*/
	private String processState;
	/**开始时间*/
	private Date startTime;

	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * ticketId and pdCategory form the same pair ActivitiHelper uses to find an instance: the
	 * business key and the definition category.
	 */
	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getPdCategory() {
		return pdCategory;
	}
	public void setPdCategory(String pdCategory) {
		this.pdCategory = pdCategory;
	}

	public String getProcessTitle() {
		return processTitle;
	}
	public void setProcessTitle(String processTitle) {
		this.processTitle = processTitle;
	}

	/**
	 * This is the definition's name, which is separate from pdCategory, the category that serves
	 * as the process type.
	 */
	public String getProcessPdName() {
		return processPdName;
	}
	public void setProcessPdName(String processPdName) {
		this.processPdName = processPdName;
	}

	public String getProcessStartUser() {
		return processStartUser;
	}
	public void setProcessStartUser(String processStartUser) {
		this.processStartUser = processStartUser;
	}

	public String getCurrentTaskUser() {
		return currentTaskUser;
	}
	public void setCurrentTaskUser(String currentTaskUser) {
		this.currentTaskUser = currentTaskUser;
	}

	public String getProcessState() {
		return processState;
	}
	public void setProcessState(String processState) {
		this.processState = processState;
	}

	/**
	 * Written as yyyy-MM-dd HH:mm:ss text when the list goes out through JsonUtil.
	 */
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
}
