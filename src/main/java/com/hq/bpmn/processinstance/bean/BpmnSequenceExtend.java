/*
 * Mutable JavaBean holding the extension settings of one sequence flow in a process definition:
 * comment requirement, candidate users and groups for batch handling, type, name, display and
 * order, links to end or free nodes, and button extensions. It has no logic; String fields and the
 * list stay null and boolean fields false until set.
 */
package com.hq.bpmn.processinstance.bean;

import java.util.List;

/**
 * 流向扩展
 */
public class BpmnSequenceExtend {

	/**ID*/
	private String id;
	/**流程定义*/
	private String processDefinitionId;
	/**流向标示*/
	private String sequenceKey;
	/**是否需要审批意见*/
	private boolean needComment;
	/**打开面板*/
	private String openPanel;
	
	/*******批处理权限*********/
	/**是否按人员批处理*/
	private boolean candidateUsers;
	/**候选人*/
	private String candidateUser;
	/**候选人与候选用户组*/
	private String candidateUserAndGroup;
	/**是否按用户组批处理*/
	private boolean candidateGroups;
	/**候选用户组*/
	private String candidateGroup;
	/**批处理变量*/
	private String bathCompleteVariable;
	/**流向类型*/
	private String sequenceType;
	/**流向名称*/
	private String sequenceName;
	/**流向顺序*/
	private String sequenceSortNumber;
	/**流向展示类型*/
	private String showType;
	/**是否连接结束事件*/
	private boolean isConnectionEndEvent;
	/**是否连接自由节点*/
	private boolean isConnectionFreedomNode;
	/**本节点处理人是否对所有用户开放*/
	private boolean isEnabledAllUser;
	/**任务处理器按钮扩展对象集合*/
	private List<BpmnTaskButtonExtend> bpmnTaskButtonExtend;
	/**默认候选人*/
	private String defaultUser;
	
	/**
	 * Accessors for boolean fields named with an is prefix drop that prefix, so bean introspection
	 * sees the property enabledAllUser, not isEnabledAllUser.
	 */
	public boolean isEnabledAllUser() {
		return isEnabledAllUser;
	}
	public void setEnabledAllUser(boolean isEnabledAllUser) {
		this.isEnabledAllUser = isEnabledAllUser;
	}
	/**
	 * Same naming rule: property connectionFreedomNode over field isConnectionFreedomNode.
	 */
	public boolean isConnectionFreedomNode() {
		return isConnectionFreedomNode;
	}
	public void setConnectionFreedomNode(boolean isConnectionFreedomNode) {
		this.isConnectionFreedomNode = isConnectionFreedomNode;
	}
	/**
	 * Same naming rule: property connectionEndEvent over field isConnectionEndEvent.
	 */
	public boolean isConnectionEndEvent() {
		return isConnectionEndEvent;
	}
	public void setConnectionEndEvent(boolean isConnectionEndEvent) {
		this.isConnectionEndEvent = isConnectionEndEvent;
	}
	
	/**
	 * Stored as one string independently of candidateUser and candidateGroup; no setter here keeps
	 * the three consistent.
	 */
	public String getCandidateUserAndGroup() {
		return candidateUserAndGroup;
	}
	public void setCandidateUserAndGroup(String candidateUserAndGroup) {
		this.candidateUserAndGroup = candidateUserAndGroup;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	/**
	 * The sort number is kept as a String, so if compared as text "10" sorts before "9"; numeric
	 * ordering needs conversion first.
	 */
	public String getSequenceSortNumber() {
		return sequenceSortNumber;
	}
	public void setSequenceSortNumber(String sequenceSortNumber) {
		this.sequenceSortNumber = sequenceSortNumber;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProcessDefinitionId() {
		return processDefinitionId;
	}
	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}
	public String getSequenceKey() {
		return sequenceKey;
	}
	public void setSequenceKey(String sequenceKey) {
		this.sequenceKey = sequenceKey;
	}
	public String getBathCompleteVariable() {
		return bathCompleteVariable;
	}
	public void setBathCompleteVariable(String bathCompleteVariable) {
		this.bathCompleteVariable = bathCompleteVariable;
	}
	/**
	 * candidateUsers is the boolean switch and candidateUser the String value; isCandidateUsers
	 * and getCandidateUser differ by one letter and by type.
	 */
	public boolean isCandidateUsers() {
		return candidateUsers;
	}
	public void setCandidateUsers(boolean candidateUsers) {
		this.candidateUsers = candidateUsers;
	}
	/**
	 * Same pairing: isCandidateGroups reads the switch, getCandidateGroup the value.
	 */
	public boolean isCandidateGroups() {
		return candidateGroups;
	}
	public void setCandidateGroups(boolean candidateGroups) {
		this.candidateGroups = candidateGroups;
	}
	public String getOpenPanel() {
		return openPanel;
	}
	public void setOpenPanel(String openPanel) {
		this.openPanel = openPanel;
	}
	public boolean isNeedComment() {
		return needComment;
	}
	public void setNeedComment(boolean needComment) {
		this.needComment = needComment;
	}
	public String getSequenceType() {
		return sequenceType;
	}
	public void setSequenceType(String sequenceType) {
		this.sequenceType = sequenceType;
	}
	public String getCandidateUser() {
		return candidateUser;
	}
	public void setCandidateUser(String candidateUser) {
		this.candidateUser = candidateUser;
	}
	public String getCandidateGroup() {
		return candidateGroup;
	}
	public void setCandidateGroup(String candidateGroup) {
		this.candidateGroup = candidateGroup;
	}
	public String getSequenceName() {
		return sequenceName;
	}
	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 */
	public List<BpmnTaskButtonExtend> getBpmnTaskButtonExtend() {
		return bpmnTaskButtonExtend;
	}
	public void setBpmnTaskButtonExtend(List<BpmnTaskButtonExtend> bpmnTaskButtonExtend) {
		this.bpmnTaskButtonExtend = bpmnTaskButtonExtend;
	}
	public String getDefaultUser() {
		return defaultUser;
	}
	public void setDefaultUser(String defaultUser) {
		this.defaultUser = defaultUser;
	}
}
