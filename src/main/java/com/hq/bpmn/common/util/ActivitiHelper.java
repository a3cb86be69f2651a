/*
 * Shared lookups over the process engine, keyed by process type (the definition category) and
 * ticket number (the business key). They find the running or latest historic instance, the last
 * completed task and the open tasks, and turn an engine task into a BpmnTicket. Other helpers
 * parse the variable JSON into typed engine variables and split comma-separated ID lists. No
 * method keeps state, and filterProcessDefinitionQuery is the only one that needs an instance.
 */
package com.hq.bpmn.common.util;

import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.lang.StringUtils;

/**
 * 各部分共用的流程引擎辅助方法
 */
public class ActivitiHelper {

	/** 把查询限定为该分类启用的版本：versionState 为 1 的模板所记录的流程定义 */
	public ProcessDefinitionQuery filterProcessDefinitionQuery(String category, ProcessDefinitionQuery query,
			BpmnTemplateDefDao bpmnTemplateDefDao) {
		// The query is always filtered by definition ID, so a category without an enabled version
		// never falls back to an unfiltered query.
		String processDefinitionId = bpmnTemplateDefDao.selectEnabledProcessDefinitionId(category);
		return query.processDefinitionId(processDefinitionId == null ? "" : processDefinitionId);
	}

	/** 流程类型与工单号对应的运行中的流程实例：定义分类为 bpmnType、业务主键为 ticketId */
	public static ProcessInstance processInstance(ProcessEngine processEngine, String bpmnType, String ticketId) {
		// No ordering is applied, so when several running instances match, the engine's list order
		// decides which one is returned.
		List<ProcessInstance> list = processEngine.getRuntimeService().createProcessInstanceQuery()
				.processDefinitionCategory(bpmnType).processInstanceBusinessKey(ticketId).list();
		return list.isEmpty() ? null : list.get(0);
	}

	/** 流程类型与工单号最近发起的流程实例，含已结束的 */
	public static HistoricProcessInstance historicProcessInstance(ProcessEngine processEngine, String bpmnType, String ticketId) {
		// listPage(0, 1) fetches only the newest instance by start time, so an ended instance is
		// returned when it started after a running one.
		List<HistoricProcessInstance> list = processEngine.getHistoryService().createHistoricProcessInstanceQuery()
				.processDefinitionCategory(bpmnType).processInstanceBusinessKey(ticketId)
				.orderByProcessInstanceStartTime().desc().listPage(0, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 上一步：实例中由用户提交（删除原因 completed）且最后结束的任务，没有时为 null */
	public static HistoricTaskInstance prevTask(ProcessEngine processEngine, String processInstanceId) {
		// Tasks removed by JumpTaskCmd carry reason jump and are skipped, so a jump never counts
		// as the previous step.
		List<HistoricTaskInstance> list = processEngine.getHistoryService().createHistoricTaskInstanceQuery()
				.processInstanceId(processInstanceId).taskDeleteReason("completed").finished()
				.orderByHistoricTaskInstanceEndTime().desc().listPage(0, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 实例的当前任务：taskId 指定的那个，否则 userId 可处理的，按创建时间 */
	public static List<Task> tasks(ProcessEngine processEngine, String processInstanceId, String taskId, String userId) {
		TaskQuery query = processEngine.getTaskService().createTaskQuery().processInstanceId(processInstanceId);
		// taskId takes priority over userId. A blank taskId with a null userId returns every open
		// task of the instance, while an empty userId still applies the filter.
		if (StringUtils.isNotBlank(taskId)) {
			query.taskId(taskId);
		} else if (userId != null) {
			query.taskCandidateOrAssigned(userId);
		}
		return query.orderByTaskCreateTime().asc().list();
	}

	/** 由任务生成工单任务 */
	public static BpmnTicket toTicket(Task task, String bpmnType, String ticketId) {
		BpmnTicket ticket = new BpmnTicket();
		ticket.setTicketId(ticketId);
		ticket.setBpmnType(bpmnType);
		ticket.setTaskId(task.getId());
		ticket.setTaskKey(task.getTaskDefinitionKey());
		ticket.setTaskName(task.getName());
		ticket.setAssignee(task.getAssignee());
		ticket.setProcessInstanceId(task.getProcessInstanceId());
		ticket.setCreateTime(task.getCreateTime());
		return ticket;
	}

	/** 变量JSON [{"name":..,"type":"string|int|long|double|boolean|date","value":..}] 转为变量表 */
	public static Map<String, Object> toVariables(String variable) {
		Map<String, Object> variables = new HashMap<String, Object>();
		if (StringUtils.isBlank(variable)) {
			return variables;
		}
		// Each array element must be a JSON object. The type defaults to string, and an unknown
		// type keeps the raw string.
		for (Object item : JSONArray.fromObject(variable)) {
			JSONObject json = (JSONObject) item;
			String type = json.optString("type", "string");
			// A missing value is stored as null whatever the type.
			String value = json.optString("value", null);
			Object typed = value;
			try {
				if (value == null || "string".equals(type)) {
					typed = value;
				} else if ("int".equals(type)) {
					typed = Integer.valueOf(value);
				} else if ("long".equals(type)) {
					typed = Long.valueOf(value);
				} else if ("double".equals(type)) {
					typed = Double.valueOf(value);
				} else if ("boolean".equals(type)) {
					// Boolean.valueOf never fails: any text other than true, ignoring case,
					// becomes false.
					typed = Boolean.valueOf(value);
				} else if ("date".equals(type)) {
					// Values longer than ten characters need the yyyy-MM-dd HH:mm:ss pattern;
					// shorter ones are parsed as yyyy-MM-dd.
					typed = new SimpleDateFormat(value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(value);
				}
			} catch (Exception e) {
				// Any conversion failure, for example type int with value 2.5, becomes an
				// IllegalArgumentException naming the variable, the value and the type.
				throw new IllegalArgumentException("变量 " + json.optString("name") + " 的值 " + value + " 不是 " + type, e);
			}
			// A repeated name overwrites the earlier entry.
			variables.put(json.getString("name"), typed);
		}
		return variables;
	}

	/** 逗号分隔的ID转为列表，去掉空白项 */
	public static List<String> split(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			// For example, "a, ,b " gives [a, b]: blank items are dropped and the rest are
			// trimmed. A null input gives an empty list.
			for (String id : ids.split(",")) {
				if (StringUtils.isNotBlank(id)) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}
}
