/*
 * Contract for reading a ticket's task history as a list of path steps wrapped in ProcessResult.
 * In the implementation, the variants differ in three ways. They keep finished, unfinished or all
 * tasks. They search one instance or every instance under the ticket. They may filter by start
 * year, and one pair works over several tickets given as maps.
 */
package com.hq.bpmn.processinstance.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;

import java.util.List;
import java.util.Map;

/**
 * 流程历史路径
 */
public interface BpmnPathService {

	ProcessResult<List<BpmnPath>> queryBpmnPath(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnPath>> queryBpmnPaths(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnPath>> queryBpmnAllPath(BpmnExecutionInfo bpmnExecutionInfo, String queryType);

	/**
	 * year is compared with each task's four-digit start year. When currentYear is true, the
	 * present year replaces it.
	 */
	ProcessResult<List<BpmnPath>> queryBpmnAllPath_Migration(BpmnExecutionInfo bpmnExecutionInfo, String queryType, String year, boolean currentYear);

	ProcessResult<List<BpmnPath>> queryBpmnHisNod(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String queryType);

	ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String queryType, String year, boolean currentYear);
}
