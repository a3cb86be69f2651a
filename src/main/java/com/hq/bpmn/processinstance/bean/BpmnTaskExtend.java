/*
 * Mutable JavaBean holding per-task extension settings of a process definition, carrying its
 * processDefinitionId and taskKey: subtask creation, custom buttons, permissions to claim, revoke,
 * return or jump freely, processor and processor expression, allowed candidate group and display
 * options. It has no behavior; String fields start null and boolean fields false.
 */
package com.hq.bpmn.processinstance.bean;

/**
 * 任务扩展
 */
public class BpmnTaskExtend {

	/**ID*/
	private String id;
	/**流程定义ID*/
	private String processDefinitionId;
	/**任务标示*/
	private String taskKey;
	/**是否需要创建子任务*/
	private boolean createSubTask;
	/**自定义按钮*/
	private String customButton;
	/**是否设置可领取任务*/
	private boolean toBeReceived;
	/**是否设置可撤回任务*/
	private boolean toBeRevoked;
	/**是否设置可退回任务*/
	private boolean toBeReturned;
	/**是否设置可自由跳转*/
	private boolean toBeFreedomNode;
	/**是否设置对所有用户开放*/
	private boolean isEnabledAllUser;
	/**业务节点类型*/
	private String taskType;
	/**展示类型*/
	private String showType;
	/**处理人*/
	private String processor;
	/**处理人表达式*/
	private String processorExpression;
	/**是否设置可选择所有用户*/
	private boolean toBeAllUser;
	/**当前节点允许用户组*/
	private String candidateGroup;
	/**是否按默认用户处理*/
	private boolean isDefaultUser;
	
	/**
	 * The accessors drop the field's is prefix, so the bean property is enabledAllUser.
	 */
	public boolean isEnabledAllUser() {
		return isEnabledAllUser;
	}
	public void setEnabledAllUser(boolean isEnabledAllUser) {
		this.isEnabledAllUser = isEnabledAllUser;
	}
	public boolean isToBeFreedomNode() {
		return toBeFreedomNode;
	}
	public void setToBeFreedomNode(boolean toBeFreedomNode) {
		this.toBeFreedomNode = toBeFreedomNode;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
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
	public String getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}
	public String getCustomButton() {
		return customButton;
	}
	public void setCustomButton(String customButton) {
		this.customButton = customButton;
	}
	/**
	 * All boolean flags default to false, so a new instance reports no subtask creation, claiming,
	 * revoking, returning or free jumps until set.
	 */
	public boolean isCreateSubTask() {
		return createSubTask;
	}
	public void setCreateSubTask(boolean createSubTask) {
		this.createSubTask = createSubTask;
	}
	public boolean isToBeReceived() {
		return toBeReceived;
	}
	public void setToBeReceived(boolean toBeReceived) {
		this.toBeReceived = toBeReceived;
	}
	public boolean isToBeRevoked() {
		return toBeRevoked;
	}
	public void setToBeRevoked(boolean toBeRevoked) {
		this.toBeRevoked = toBeRevoked;
	}
	public boolean isToBeReturned() {
		return toBeReturned;
	}
	public void setToBeReturned(boolean toBeReturned) {
		this.toBeReturned = toBeReturned;
	}
	/**
	 * toBeAllUser and isEnabledAllUser are independent flags; setting one leaves the other
	 * unchanged.
	 */
	public boolean isToBeAllUser() {
		return toBeAllUser;
	}
	public void setToBeAllUser(boolean toBeAllUser) {
		this.toBeAllUser = toBeAllUser;
	}
	/**
	 * processor and processorExpression are separate fields; nothing here decides which applies
	 * when both are set.
	 */
	public String getProcessor() {
		return processor;
	}
	public void setProcessor(String processor) {
		this.processor = processor;
	}
	public String getProcessorExpression() {
		return processorExpression;
	}
	public void setProcessorExpression(String processorExpression) {
		this.processorExpression = processorExpression;
	}
	public String getCandidateGroup() {
		return candidateGroup;
	}
	public void setCandidateGroup(String candidateGroup) {
		this.candidateGroup = candidateGroup;
	}
	/**
	 * isDefaultUser() reads and setDefaultUser writes field isDefaultUser, so the property is
	 * defaultUser; unlike BpmnSequenceExtend, where defaultUser is a String, here it is a boolean.
	 */
	public boolean isDefaultUser() {
		return isDefaultUser;
	}
	public void setDefaultUser(boolean isDefaultUser) {
		this.isDefaultUser = isDefaultUser;
	}
}
