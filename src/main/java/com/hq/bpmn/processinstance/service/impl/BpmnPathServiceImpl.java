/*
 * Builds a ticket's task history from the Activiti history service. Every public method ends in
 * the static paths helper. That helper finds tasks by business key (the ticket ID) and process
 * category, and may pin them to one instance. It keeps finished, unfinished or all tasks, filters
 * them by start year, and copies each into a BpmnPath with its first comment. The engine must be
 * injected through the setter before any query runs.
 */
package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.service.BpmnPathService;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.task.Comment;
import org.springframework.beans.BeanUtils;

/**
 * 流程历史路径
 */
public class BpmnPathServiceImpl implements BpmnPathService {

	private ProcessEngine processEngine;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	/** queryType "1": finished steps, "2": all, else running ones */
	static List<BpmnPath> paths(ProcessEngine engine, String bpmnType, String ticketId, boolean all, String queryType, String year, boolean currentYear) {
		// The instance found here only narrows the query. When none is found, the query stays on
		// business key and category and so matches every instance under the ticket.
		HistoricProcessInstance hpi = ActivitiHelper.historicProcessInstance(engine, bpmnType, ticketId);
		HistoricTaskInstanceQuery query = engine.getHistoryService().createHistoricTaskInstanceQuery()
				.processInstanceBusinessKey(ticketId).processCategoryIn(ActivitiHelper.split(bpmnType));
		if (!all && hpi != null) {
			query.processInstanceId(hpi.getId());
		}
		if (!"2".equals(queryType)) {
			query = "1".equals(queryType) ? query.finished() : query.unfinished();
		}
		// %tY renders a four-digit year, so year must be given in that form. A null year with
		// currentYear false turns the year filter off.
		year = currentYear ? String.format("%tY", new Date()) : year;
		List<BpmnPath> paths = new ArrayList<BpmnPath>();
		for (HistoricTaskInstance task : query.orderByHistoricTaskInstanceStartTime().asc().list()) {
			if (year == null || year.equals(String.format("%tY", task.getStartTime()))) {
				BpmnPath path = new BpmnPath();
				// Copies the properties whose names match. The setters that follow fill the fields
				// whose source getter has a different name.
				BeanUtils.copyProperties(task, path);
				path.setTicketId(ticketId);
				path.setTaskId(task.getId());
				path.setTaskKey(task.getTaskDefinitionKey());
				path.setTaskName(task.getName());
				// Makes one extra engine call per task and keeps only the first comment returned.
				// The path's comment stays null when the task has none.
				List<Comment> comments = engine.getTaskService().getTaskComments(task.getId());
				path.setComment(comments.isEmpty() ? null : comments.get(0).getFullMessage());
				paths.add(path);
			}
		}
		return paths;
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnPath(BpmnExecutionInfo bpmnExecutionInfo) {
		return queryBpmnAllPath(bpmnExecutionInfo, "1");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnPaths(BpmnExecutionInfo bpmnExecutionInfo) {
		// Unlike queryBpmnPath, all=true searches every instance under the ticket, not only the
		// one ActivitiHelper finds. It returns finished tasks only, with no year filter.
		return ProcessResult.ok(paths(processEngine, bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(), true, "1", null, false));
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnAllPath(BpmnExecutionInfo bpmnExecutionInfo, String queryType) {
		return queryBpmnAllPath_Migration(bpmnExecutionInfo, queryType, null, false);
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnAllPath_Migration(BpmnExecutionInfo bpmnExecutionInfo, String queryType, String year, boolean currentYear) {
		return ProcessResult.ok(paths(processEngine, bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(), false, queryType, year, currentYear));
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnHisNod(BpmnExecutionInfo bpmnExecutionInfo) {
		return queryBpmnPath(bpmnExecutionInfo);
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String queryType) {
		return queryAllProcessHistoryPath(listMap, queryType, null, false);
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String queryType, String year, boolean currentYear) {
		List<BpmnPath> paths = new ArrayList<BpmnPath>();
		// Each map must hold bpmnType and ticketId as strings. Results are appended ticket by
		// ticket in input order, and a null list throws NullPointerException.
		for (Map<String, Object> map : listMap) {
			paths.addAll(paths(processEngine, (String) map.get("bpmnType"), (String) map.get("ticketId"), false, queryType, year, currentYear));
		}
		return ProcessResult.ok(paths);
	}
}
