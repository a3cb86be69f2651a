/*
 * Answers questions about workflow tasks and their buttons for callers holding a task id or a
 * process type. Most methods turn a task id into its historic Activiti task, then query the engine
 * or the DAOs with that task's process definition id or process instance id. The engine and the
 * DAOs arrive through setters and must be set before any query. Yes-or-no answers come back as the
 * text "true" or "false".
 */
package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnTaskButtonExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.processinstance.dao.BpmnUnifyDao;
import com.hq.bpmn.processinstance.dao.ProcessInstanceDao;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.processinstance.service.ProcessInstanceService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.history.HistoricTaskInstance;

/**
 * 流程实例
 */
public class ProcessInstanceServiceImpl implements ProcessInstanceService {

	private ProcessEngine processEngine;
	private ProcessInstanceDao processInstanceDao;
	private BpmnTemplateDefDao bpmnTemplateDefDao;
	private BpmnUnifyDao bpmnUnifyDao;
	private BpmnTaskExtendDao bpmnTaskExtendDao;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setProcessInstanceDao(ProcessInstanceDao processInstanceDao) {
		this.processInstanceDao = processInstanceDao;
	}
	public void setBpmnTemplateDefDao(BpmnTemplateDefDao bpmnTemplateDefDao) {
		this.bpmnTemplateDefDao = bpmnTemplateDefDao;
	}
	public void setBpmnUnifyDao(BpmnUnifyDao bpmnUnifyDao) {
		this.bpmnUnifyDao = bpmnUnifyDao;
	}
	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}

	/**
	 * Queries history, so completed tasks are found too; singleResult gives null for an unknown
	 * id, and callers use the result unchecked, so the id must exist.
	 */
	private HistoricTaskInstance task(String taskId) {
		return processEngine.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
	}

	/**
	 * Gathers the candidate user and group ids of each button matching the keys in this
	 * definition, then resolves them through selectUserIds; repeated ids stay repeated.
	 */
	private ProcessResult<List<String>> users(String pdId, String buttonKeys) {
		List<String> ids = new ArrayList<String>();
		for (BpmnTaskButtonExtend button : processInstanceDao.selectButtons(pdId, ActivitiHelper.split(buttonKeys))) {
			ids.addAll(ActivitiHelper.split(button.getCandidateUser()));
			ids.addAll(ActivitiHelper.split(button.getCandidateGroup()));
		}
		return ProcessResult.ok(processInstanceDao.selectUserIds(ids, null));
	}

	@Override
	public ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKeys, String taskId, String ticketId, String userId) {
		return users(task(taskId).getProcessDefinitionId(), buttonKeys);
	}

	@Override
	public ProcessResult<List<String>> queryBpmnCustomButtonUsers(String buttonKey, String bpmnType, String userId) {
		// The definition comes from the enabled template of bpmnType rather than from a task.
		return users(bpmnTemplateDefDao.selectEnabledProcessDefinitionId(bpmnType), buttonKey);
	}

	@Override
	public ProcessResult<List<Map<String, String>>> queryBpmnBackButtonNodes(String buttonKey, String taskId) {
		String pdId = task(taskId).getProcessDefinitionId();
		List<Map<String, String>> nodes = new ArrayList<Map<String, String>>();
		for (BpmnTaskButtonExtend button : processInstanceDao.selectButtons(pdId, ActivitiHelper.split(buttonKey))) {
			for (String key : ActivitiHelper.split(button.getBackTaskKeys())) {
				Map<String, String> node = new HashMap<String, String>();
				node.put("taskKey", key);
				// Each name is read from the BPMN model of the same definition; results follow
				// button order, then key order within a button.
				node.put("taskName", processEngine.getRepositoryService().getBpmnModel(pdId).getFlowElement(key).getName());
				nodes.add(node);
			}
		}
		return ProcessResult.ok(nodes);
	}

	@Override
	public ProcessResult<String> queryHistoryTaskByTaskIdAndTaskKey(String taskId, String taskKey) {
		// Counts this instance's historic tasks with the key and delete reason "completed"; a
		// count of 1 or more gives "true", 0 gives "false".
		return ProcessResult.ok(String.valueOf(processEngine.getHistoryService().createHistoricTaskInstanceQuery()
				.processInstanceId(task(taskId).getProcessInstanceId()).taskDefinitionKey(taskKey).taskDeleteReason("completed").count() > 0));
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnCurrntPath(BpmnExecutionInfo bpmnExecutionInfo) {
		return ProcessResult.ok(BpmnPathServiceImpl.paths(processEngine, bpmnExecutionInfo.getBpmnType(), bpmnExecutionInfo.getTicketId(), false, "0", null, false));
	}

	@Override
	public ProcessResult<BpmnTaskExtend> isFreedomNodeAndEnableAllUserTask(String taskId) {
		HistoricTaskInstance task = task(taskId);
		return ProcessResult.ok(bpmnTaskExtendDao.selectTaskExtend(task.getProcessDefinitionId(), task.getTaskDefinitionKey()));
	}

	@Override
	public ProcessResult<String> isPretendFinishProcessLastHistoryTask(String taskId) {
		HistoricTaskInstance last = ActivitiHelper.prevTask(processEngine, task(taskId).getProcessInstanceId());
		// Short-circuiting means countPretendFinish runs only when prevTask returned the given
		// task.
		return ProcessResult.ok(String.valueOf(last != null && last.getId().equals(taskId) && bpmnUnifyDao.countPretendFinish(last.getProcessInstanceId()) > 0));
	}
}
