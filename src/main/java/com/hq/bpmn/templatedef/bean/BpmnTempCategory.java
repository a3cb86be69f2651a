/*
 * Mutable holder for a template category: name, category code, parent through pId, description,
 * process definition key, department, province, year and order; BpmnTempCategoryDao reads and
 * writes it.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 模板分类
 */
public class BpmnTempCategory {

	/**ID*/
	private String id;
	/**名称*/
	private String name;
	/**分类编码*/
	private String category;
	/**上级分类*/
	private String pId;
	/**描述*/
	private String description;
	/**流程定义KEY*/
	private String pdKey;
	/**部门*/
	private String deptId;
	/**省份*/
	private String province;
	/**年份*/
	private String year;
	/**顺序*/
	private Integer orderId;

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

	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Under JavaBeans naming getpId maps to the property pId, while getPId would map to PId, so
	 * renaming these accessors changes the property name that frameworks see.
	 */
	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getPdKey() {
		return pdKey;
	}
	public void setPdKey(String pdKey) {
		this.pdKey = pdKey;
	}

	public String getDeptId() {
		return deptId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * year is kept as a String, so comparing years is textual unless callers parse it.
	 */
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * orderId is an Integer and is null until set.
	 */
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
}
