/*
 * Tree node bean plus a builder that links flat nodes into a tree by pid. Roots, and each node's
 * children, keep their input order.
 */
package com.hq.bpmn.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 树节点：扁平节点按 pid 组装成树
 */
public class TreeJson {

	/**ID*/
	private String id;
	/**上级ID*/
	private String pid;
	/**显示文本*/
	private String text;
	/**描述*/
	private String description;
	/**是否叶子节点*/
	private boolean leafNode;
	/**附加属性*/
	private Object attributes;
	/**下级节点*/
	private List<TreeJson> children = new ArrayList<TreeJson>();

	/** 按 pid 把扁平节点组装为树，上级不在列表中的节点作为根 */
	public static List<TreeJson> formatTree(List<TreeJson> list) {
		// The first pass indexes nodes by ID, so of two nodes sharing an ID, only the later one
		// can act as a parent.
		Map<String, TreeJson> byId = new LinkedHashMap<String, TreeJson>();
		for (TreeJson node : list) {
			byId.put(node.getId(), node);
		}
		List<TreeJson> roots = new ArrayList<TreeJson>();
		for (TreeJson node : list) {
			// A node whose pid is null, not in the list, or equal to its own ID becomes a root.
			// For example, A (pid null), B (pid A) and C (pid X) give roots [A, C], with B under
			// A.
			TreeJson parent = node.getPid() == null ? null : byId.get(node.getPid());
			if (parent == null || parent == node) {
				roots.add(node);
			} else {
				// Children are appended to the node's existing list, so passing the same nodes
				// twice adds them again.
				parent.getChildren().add(node);
			}
		}
		return roots;
	}

	/** 树表格：同样组装，节点保留 leafNode 与 description */
	public static List<TreeJson> formatTreeGrid(List<TreeJson> list) {
		return formatTree(list);
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isLeafNode() {
		return leafNode;
	}
	public void setLeafNode(boolean leafNode) {
		this.leafNode = leafNode;
	}
	public Object getAttributes() {
		return attributes;
	}
	public void setAttributes(Object attributes) {
		this.attributes = attributes;
	}
	public List<TreeJson> getChildren() {
		return children;
	}
	public void setChildren(List<TreeJson> children) {
		this.children = children;
	}
}
