/*
 * Mutable holder for one user: id, name, email and province; BpmnOrgDao.selectUsers returns lists
 * of it.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 用户
 */
public class BpmnIdUser {

	/**ID*/
	private String id;
	/**名称*/
	private String name;
	/**邮箱*/
	private String email;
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

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Province is a plain string with no check on its value.
	 */
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
}
