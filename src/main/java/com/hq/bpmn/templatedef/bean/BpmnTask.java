/*
 * Mutable holder for one node of a process definition, identified by processDefinitionId together
 * with taskKey, plus its name and layer.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 流程节点
 */
public class BpmnTask {

	/**流程定义ID*/
	private String processDefinitionId;
	/**任务标示*/
	private String taskKey;
	/**任务名称*/
	private String taskName;
	/**层次*/
	private int layer;

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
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
	 * layer is a primitive int, so a bean never given a layer reports 0 rather than null.
	 */
	public int getLayer() {
		return layer;
	}
	public void setLayer(int layer) {
		this.layer = layer;
	}
}
