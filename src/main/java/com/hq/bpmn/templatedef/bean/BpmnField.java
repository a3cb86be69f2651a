/*
 * Mutable holder for one business field: its id, the id of the table it belongs to, a name and a
 * type.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 业务字段
 */
public class BpmnField {

	/**ID*/
	private String id;
	/**表ID*/
	private String tableId;
	/**名称*/
	private String name;
	/**类型*/
	private String type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The table is referred to only by id; no BpmnTable object is held here.
	 */
	public String getTableId() {
		return tableId;
	}
	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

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
}
