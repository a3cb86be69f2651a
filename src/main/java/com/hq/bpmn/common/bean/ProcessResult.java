/*
 * Generic reply envelope holding a success flag, a message, an error code and a typed result. It
 * is built through the static ok and fail factories, and JsonUtil serializes it to the response.
 */
package com.hq.bpmn.common.bean;

/**
 * 处理结果
 */
public class ProcessResult<T> {

	/**是否成功*/
	private boolean success;
	/**提示信息*/
	private String message;
	/**错误编码*/
	private String code;
	/**结果*/
	private T result;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public T getResult() {
		return result;
	}
	public void setResult(T result) {
		this.result = result;
	}

	/** 成功结果 */
	public static <T> ProcessResult<T> ok(T result) {
		ProcessResult<T> pr = new ProcessResult<T>();
		pr.setSuccess(true);
		pr.setResult(result);
		return pr;
	}

	/** 带错误编码的失败结果 */
	public static <T> ProcessResult<T> fail(String code, String message) {
		// Success is never set here, so it stays at its default false, and the result stays null.
		ProcessResult<T> pr = new ProcessResult<T>();
		pr.setCode(code);
		pr.setMessage(message);
		return pr;
	}
}
