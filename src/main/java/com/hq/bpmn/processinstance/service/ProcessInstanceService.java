/*
 * Contract for per-instance queries: the users reachable through custom buttons, the nodes a back
 * button may return to, a historical task by key, the current path, and two checks on a single
 * task.
 */
package com.hq.bpmn.processinstance.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;

import java.util.List;
import java.util.Map;

/**
 * 流程实例：自定义按钮、当前路径与节点设置
 */
public interface ProcessInstanceService {

	ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKeys, String taskId, String ticketId, String userId);

	ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKey, String bpmnType, String userId);

	ProcessResult<List<Map<String, String>>> queryBpmnBackButtonNodes(String buttonKey, String taskId);

	ProcessResult<String> queryHistoryTaskByTaskIdAndTaskKey(String taskId, String taskKey);

	ProcessResult<List<BpmnPath>> queryBpmnCurrntPath(BpmnExecutionInfo bpmnExecutionInfo);

	ProcessResult<BpmnTaskExtend> isFreedomNodeAndEnableAllUserTask(String taskId);

	ProcessResult<String> isPretendFinishProcessLastHistoryTask(String taskId);
}
