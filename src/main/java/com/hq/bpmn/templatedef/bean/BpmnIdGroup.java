/*
 * Mutable holder for a user group with its type and province; BpmnOrgDao.selectGroups returns it,
 * and selectNames also returns user ids and names in this type.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 用户组
 */
public class BpmnIdGroup {

	/**ID*/
	private String id;
	/**名称*/
	private String name;
	/**类型*/
	private String type;
	/**省份*/
	private String province;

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

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
}
