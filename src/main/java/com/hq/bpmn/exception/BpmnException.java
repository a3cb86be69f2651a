/*
 * Checked exception that carries an error code next to its message, the same pair that
 * ProcessResult.fail takes.
 */
package com.hq.bpmn.exception;

/**
 * 工作流异常，带错误编码
 */
public class BpmnException extends Exception {

	private static final long serialVersionUID = 1L;
	/**错误编码*/
	private String code;

	public BpmnException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
