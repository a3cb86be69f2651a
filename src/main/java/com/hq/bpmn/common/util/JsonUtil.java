/*
 * Serializes a ProcessResult to JSON and writes it to the servlet response as application/json or
 * as text/plain. Date fields are written as yyyy-MM-dd HH:mm:ss text through the shared
 * JsonConfig.
 */
package com.hq.bpmn.common.util;

import com.hq.bpmn.common.bean.ProcessResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

import org.apache.log4j.Logger;

/**
 * 把处理结果写入响应
 */
public class JsonUtil {

	private static Logger logger = Logger.getLogger(JsonUtil.class);

	/** 以JSON输出 */
	public static void outPutPRToJSON(ProcessResult<?> pr, HttpServletResponse response) {
		write(pr, response, "application/json;charset=UTF-8");
	}

	/** 以纯文本输出JSON，供上传表单使用 */
	public static void outPutPRToPLAIN(ProcessResult<?> pr, HttpServletResponse response) {
		write(pr, response, "text/plain;charset=UTF-8");
	}

	/** 日期按 yyyy-MM-dd HH:mm:ss 输出 */
	public static JsonConfig jsonConfig() {
		JsonConfig config = new JsonConfig();
		config.registerJsonValueProcessor(Date.class, new JsonValueProcessor() {
			public Object processArrayValue(Object value, JsonConfig jsonConfig) {
				return format(value);
			}
			public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
				return format(value);
			}
			private Object format(Object value) {
				// A new SimpleDateFormat is made for each value, since that class is not
				// thread-safe; null dates stay null.
				return value == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
			}
		});
		return config;
	}

	private static void write(ProcessResult<?> pr, HttpServletResponse response, String contentType) {
		response.setContentType(contentType);
		// no-cache keeps clients from reusing an earlier result.
		response.setHeader("Cache-Control", "no-cache");
		// An IOException is only logged, so the caller cannot tell that the response was not
		// written.
		try {
			response.getWriter().write(JSONObject.fromObject(pr, jsonConfig()).toString());
			response.getWriter().flush();
		} catch (IOException e) {
			logger.error("输出结果失败", e);
		}
	}
}
