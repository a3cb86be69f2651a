/*
 * Mutable holder for one code value: its id, the code type it belongs to, the code, a display name
 * and an order position; BpmnCodeDao.selectCodeByCodeType returns lists of it.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 编码
 */
public class BpmnCode {

	/**ID*/
	private String id;
	/**编码类型*/
	private String codeType;
	/**编码*/
	private String code;
	/**名称*/
	private String name;
	/**顺序*/
	private Integer orderId;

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

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * orderId is an Integer, so it stays null until set and any sort on it must allow for null.
	 */
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
}
