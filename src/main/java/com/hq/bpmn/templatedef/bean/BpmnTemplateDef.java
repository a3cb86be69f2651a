/*
 * Mutable holder for one process template: name, category, process definition key, content as a
 * string, canvas size, deploy and enable states, version, engine process definition id and create
 * and update times. All fields but the two times are Strings, so any numeric or state meaning is
 * left to callers.
 */
package com.hq.bpmn.templatedef.bean;

import java.util.Date;

/**
 * 流程模板定义
 */
public class BpmnTemplateDef {

	/**ID*/
	private String id;
	/**名称*/
	private String name;
	/**分类*/
	private String category;
	/**流程定义KEY*/
	private String procDefKey;
	/**模板内容*/
	private String contentBytesStr;
	/**画布宽*/
	private String canvasWidth;
	/**画布高*/
	private String canvasHeight;
	/**发布状态*/
	private String deployState;
	/**启用状态*/
	private String versionState;
	/**版本*/
	private String version;
	/**流程定义ID*/
	private String processDefinitionId;
	/**创建时间*/
	private Date createTime;
	/**修改时间*/
	private Date updateTime;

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

	public String getProcDefKey() {
		return procDefKey;
	}
	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	/**
	 * Content is held as one string; this class does no encoding or decoding.
	 */
	public String getContentBytesStr() {
		return contentBytesStr;
	}
	public void setContentBytesStr(String contentBytesStr) {
		this.contentBytesStr = contentBytesStr;
	}

	/**
	 * Canvas width and height are Strings, so callers must parse them before doing arithmetic.
	 */
	public String getCanvasWidth() {
		return canvasWidth;
	}
	public void setCanvasWidth(String canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	public String getCanvasHeight() {
		return canvasHeight;
	}
	public void setCanvasHeight(String canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	public String getDeployState() {
		return deployState;
	}
	public void setDeployState(String deployState) {
		this.deployState = deployState;
	}

	public String getVersionState() {
		return versionState;
	}
	public void setVersionState(String versionState) {
		this.versionState = versionState;
	}

	/**
	 * version is a String, so a plain string comparison puts "10" before "9".
	 */
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	/**
	 * The getters return the Date object held here, so a caller that changes it also changes this
	 * bean.
	 */
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
