/*
 * Button definition for a task node. It pairs a task (taskKey, taskName) with a flow (sequenceKey,
 * sequenceName) and adds the button's own key and label.
 */
package com.hq.bpmn.processinstance.bean;

/**
 * 节点按钮
 */
public class BpmnCustomButton {

	/**任务标示*/
	private String taskKey;
	/**任务名称*/
	private String taskName;
	/**流向标示*/
	private String sequenceKey;
	/**流向名称*/
	private String sequenceName;
	/**按钮标示*/
	private String buttonKey;
	/**按钮名称*/
	private String buttonName;

	public String getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}

	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/**
	 * BpmnProcess carries a flow key under the same name, sequenceKey.
	 */
	public String getSequenceKey() {
		return sequenceKey;
	}
	public void setSequenceKey(String sequenceKey) {
		this.sequenceKey = sequenceKey;
	}

	public String getSequenceName() {
		return sequenceName;
	}
	public void setSequenceName(String sequenceName) {
		this.sequenceName = sequenceName;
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
}
