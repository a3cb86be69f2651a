/*
 * Tree node for a business system. Each node keeps its parent's ID in pId and its child nodes in
 * children, so a tree can be walked down through children or linked upward by pId.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.List;

/**
 * 业务系统
 */
public class BusinessSystemDto {

	/**ID*/
	private String id;
	/**名称*/
	private String name;
	/**上级*/
	private String pId;
	/**下级*/
	private List<BusinessSystemDto> children;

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

	public String getpId() {
		return pId;
	}
	public void setpId(String pId) {
		this.pId = pId;
	}

	public List<BusinessSystemDto> getChildren() {
		return children;
	}
	public void setChildren(List<BusinessSystemDto> children) {
		this.children = children;
	}
}
