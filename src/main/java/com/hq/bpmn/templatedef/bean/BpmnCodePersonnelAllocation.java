/*
 * Mutable holder for one personnel allocation row: id, allocation type, name and the expressions
 * for the next and previous step; BpmnCodeDao.selectPersonnelAllocation returns lists of it.
 */
package com.hq.bpmn.templatedef.bean;

/**
 * 人员分配
 */
public class BpmnCodePersonnelAllocation {

	/**ID*/
	private String id;
	/**分配类型*/
	private String typeId;
	/**名称*/
	private String name;
	/**下一步表达式*/
	private String nextStepExpression;
	/**上一步表达式*/
	private String prevStepExpression;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Both expressions are kept as plain strings; this class neither parses nor checks them.
	 */
	public String getNextStepExpression() {
		return nextStepExpression;
	}
	public void setNextStepExpression(String nextStepExpression) {
		this.nextStepExpression = nextStepExpression;
	}

	public String getPrevStepExpression() {
		return prevStepExpression;
	}
	public void setPrevStepExpression(String prevStepExpression) {
		this.prevStepExpression = prevStepExpression;
	}
}
