/*
 * Plain data holder describing one subtask: the task it maps to, its parent task, assignee, name,
 * owner, execution order, and proxy and execution flags. Every field, flags included, is a String
 * and null until set.
 */
package com.hq.bpmn.processinstance.bean;

/**
 * 子任务信息
 */
public class BpmnSubTask {

	/**对应任务*/
	private String taskId;
	/**父任务ID*/
	private String parentTaskId;
	/**子任务处理人*/
	private String subTaskAssignee;
	/**子任务名称*/
	private String subTaskName;
	/**子任务主管*/
	private String subTaskOwner;
	/**子任务执行顺序*/
	private String executionSequence;
	/**是否代理*/
	private String isProxy;
	/**是否执行*/
	private String isExecution;
	
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	/**
	 * Execution order is text, so compared as strings "10" precedes "2"; numeric ordering needs
	 * conversion.
	 */
	public String getExecutionSequence() {
		return executionSequence;
	}
	public void setExecutionSequence(String executionSequence) {
		this.executionSequence = executionSequence;
	}
	/**
	 * isExecution and isProxy are String fields, so getIsExecution returns text, not a boolean,
	 * and introspection names the properties isExecution and isProxy.
	 */
	public String getIsExecution() {
		return isExecution;
	}
	public void setIsExecution(String isExecution) {
		this.isExecution = isExecution;
	}
	public String getIsProxy() {
		return isProxy;
	}
	public void setIsProxy(String isProxy) {
		this.isProxy = isProxy;
	}
	public String getParentTaskId() {
		return parentTaskId;
	}
	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}
	public String getSubTaskAssignee() {
		return subTaskAssignee;
	}
	public void setSubTaskAssignee(String subTaskAssignee) {
		this.subTaskAssignee = subTaskAssignee;
	}
	public String getSubTaskName() {
		return subTaskName;
	}
	public void setSubTaskName(String subTaskName) {
		this.subTaskName = subTaskName;
	}
	public String getSubTaskOwner() {
		return subTaskOwner;
	}
	public void setSubTaskOwner(String subTaskOwner) {
		this.subTaskOwner = subTaskOwner;
	}
}
