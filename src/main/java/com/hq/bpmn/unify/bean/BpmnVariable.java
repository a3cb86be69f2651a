/*
 * Carries one named variable as three plain strings, so the value is held as text whatever the
 * type string says; queryBpmnVariable returns a list of these.
 */
package com.hq.bpmn.unify.bean;

/**
 * 流程变量
 */
public class BpmnVariable {

	/**名称*/
	private String name;
	/**类型*/
	private String type;
	/**值*/
	private String value;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
