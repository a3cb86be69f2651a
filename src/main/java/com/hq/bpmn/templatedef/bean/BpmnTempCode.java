/*
 * Mutable holder for a template code: id, code type, name, owning department and description;
 * BpmnTempCodeDao reads and writes it.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 模板编码
 */
public class BpmnTempCode {

	/**ID*/
	private String id;
	/**代码类型*/
	private String codeType;
	/**名称*/
	private String name;
	/**部门*/
	private String deptId;
	/**描述*/
	private String description;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * deptId is the value BpmnTempCodeDao.selectTempCodeBydeptId filters codes on.
	 */
	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
