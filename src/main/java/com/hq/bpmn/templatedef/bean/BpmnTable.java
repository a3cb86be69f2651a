/*
 * Mutable holder for one business table: its id, its name and the process type it is tied to
 * through bpmnType.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 业务表
 */
public class BpmnTable {

	/**ID*/
	private String id;
	/**名称*/
	private String name;
	/**流程类型*/
	private String bpmnType;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getBpmnType() {
		return bpmnType;
	}
	public void setBpmnType(String bpmnType) {
		this.bpmnType = bpmnType;
	}
}
