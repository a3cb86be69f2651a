/*
 * Holds a task's id and key together with five boolean flags for handling, receiving, revoking,
 * returning and free-node jumping. Each flag stays false until its setter is called, since Java
 * booleans default to false. BpmnService and UnifyService return this type from their privilege
 * queries, and callers read the flags through the is-prefixed getters.
 */
package com.hq.bpmn.unify.bean;

/**
 * 任务权限
 */
public class BpmnTaskPrivilege {

	/**任务ID*/
	private String taskId;
	/**任务标示*/
	private String taskKey;
	/**可处理*/
	private boolean canHandle;
	/**可领取*/
	private boolean toBeReceived;
	/**可撤回*/
	private boolean toBeRevoked;
	/**可退回*/
	private boolean toBeReturned;
	/**可自由跳转*/
	private boolean toBeFreedomNode;

	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public boolean isCanHandle() {
		return canHandle;
	}
	public void setCanHandle(boolean canHandle) {
		this.canHandle = canHandle;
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

	public boolean isToBeFreedomNode() {
		return toBeFreedomNode;
	}
	public void setToBeFreedomNode(boolean toBeFreedomNode) {
		this.toBeFreedomNode = toBeFreedomNode;
	}
}
