/*
 * Pairs one ticket id with that ticket's own variable string, so batch calls that take a List of
 * these can give each ticket different variables.
 */
package com.hq.bpmn.unify.bean;

/**
 * 批量工单变量
 */
public class BatchTicketVariable {

	/**工单号*/
	private String ticketId;
	/**变量JSON*/
	private String variable;

	public String getTicketId() {
		return ticketId;
	}
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getVariable() {
		return variable;
	}
	public void setVariable(String variable) {
		this.variable = variable;
	}
}
