/*
 * Data holder for one button attached to a sequence flow of a process definition. It holds the
 * flow's key, the button's key, name and type, its candidate users and groups, and the task keys
 * it may send work back to. It has no behaviour beyond getters and setters.
 * InformationDeskServiceImpl reads only the button key and name when it lists custom buttons. For
 * a batch-capable flow with no buttons, it uses a new instance whose fields are all null.
 */
package com.hq.bpmn.processinstance.bean;

/**
 * 任务处理器按钮扩展
 */
public class BpmnTaskButtonExtend {

	/**ID*/
	private String id;
	/**流程定义ID*/
	private String processDefinitionId;
	/**流向标示*/
	private String sequenceKey;
	/**按钮标示*/
	private String buttonKey;
	/**按钮名称*/
	private String buttonName;
	/**按钮类型*/
	private String buttonType;
	/**按钮候选人*/
	private String candidateUser;
	/**按钮候选用户组*/
	private String candidateGroup;
	/**可退回节点*/
	private String backTaskKeys;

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

	public String getButtonKey() {
		return buttonKey;
	}
	public void setButtonKey(String buttonKey) {
		this.buttonKey = buttonKey;
	}

	public String getButtonName() {
		return buttonName;
	}
	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public String getButtonType() {
		return buttonType;
	}
	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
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

	/**
	 * Held as one string although several keys may be meant; nothing in these files splits it.
	 */
	public String getBackTaskKeys() {
		return backTaskKeys;
	}
	public void setBackTaskKeys(String backTaskKeys) {
		this.backTaskKeys = backTaskKeys;
	}
}
