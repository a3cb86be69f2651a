/*
 * Controls process instances through the engine's runtime and history services, and delegates list
 * and candidate queries to ProcessInstanceDao. Deletion first ends a running instance; only when
 * history is to go too does it then remove the historic record.
 */
package com.hq.bpmn.extras.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.extras.service.BpmnProcInstService;
import com.hq.bpmn.processinstance.dao.ProcessInstanceDao;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 流程实例控制与查询
 */
public class BpmnProcInstServiceImpl implements BpmnProcInstService {

	private ProcessEngine processEngine;
	private ProcessInstanceDao processInstanceDao;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setProcessInstanceDao(ProcessInstanceDao processInstanceDao) {
		this.processInstanceDao = processInstanceDao;
	}

	@Override
	public ProcessResult<String> deleteProcInstAllInfoByPiId(String piId, boolean deleteHistory) {
		// The running check lets an already ended instance skip the runtime delete. The reason
		// string, deleted or finished, records which mode was used.
		if (processEngine.getRuntimeService().createProcessInstanceQuery().processInstanceId(piId).count() > 0) {
			processEngine.getRuntimeService().deleteProcessInstance(piId, deleteHistory ? "deleted" : "finished");
		}
		// This runs after the runtime delete, so the instance is no longer running when its
		// history is removed. An unknown piId passes both checks and still reports success.
		if (deleteHistory && processEngine.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(piId).count() > 0) {
			processEngine.getHistoryService().deleteHistoricProcessInstance(piId);
		}
		ProcessResult<String> pr = ProcessResult.ok(piId);
		pr.setMessage(deleteHistory ? "删除流程实例成功" : "结束流程实例成功");
		return pr;
	}

	@Override
	public ProcessResult<String> suspendProcInstById(String piId) {
		// There is no existence or state check here, so engine errors surface as exceptions.
		processEngine.getRuntimeService().suspendProcessInstanceById(piId);
		return ProcessResult.ok(piId);
	}

	@Override
	public ProcessResult<String> activateProcInstById(String piId) {
		processEngine.getRuntimeService().activateProcessInstanceById(piId);
		return ProcessResult.ok(piId);
	}

	@Override
	public ProcessResult<List<BpmnProcInstInfo>> queryProcInstAllInfoByCondition(Map<String, Object> conditionParam) {
		return ProcessResult.ok(processInstanceDao.selectProcInstInfo(conditionParam));
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryCandidateUserByTicketIdAndBpmnType(String ticketId, String bpmnType) {
		// Only running instances are found; when none matches, an empty ID is passed rather than
		// null.
		ProcessInstance pi = ActivitiHelper.processInstance(processEngine, bpmnType, ticketId);
		return ProcessResult.ok(processInstanceDao.selectCurrentCandidates(pi == null ? "" : pi.getId()));
	}
}
