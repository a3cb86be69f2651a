package com.hq.bpmn.extras.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.extras.service.BpmnProcInstService;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;

/**
 * 流程实例控制与查询
 */
public class BpmnProcInstServiceImpl implements BpmnProcInstService {

	private ProcessEngine processEngine;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	@Override
	public ProcessResult<String> deleteProcInstAllInfoByPiId(String piId, boolean deleteHistory) {
		if (processEngine.getRuntimeService().createProcessInstanceQuery().processInstanceId(piId).count() > 0) {
			processEngine.getRuntimeService().deleteProcessInstance(piId, deleteHistory ? "deleted" : "finished");
		}
		if (deleteHistory && processEngine.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(piId).count() > 0) {
			processEngine.getHistoryService().deleteHistoricProcessInstance(piId);
		}
		ProcessResult<String> pr = ProcessResult.ok(piId);
		pr.setMessage(deleteHistory ? "删除流程实例成功" : "结束流程实例成功");
		return pr;
	}

	@Override
	public ProcessResult<String> suspendProcInstById(String piId) {
		throw new UnsupportedOperationException("suspendProcInstById");
	}

	@Override
	public ProcessResult<String> activateProcInstById(String piId) {
		throw new UnsupportedOperationException("activateProcInstById");
	}

	@Override
	public ProcessResult<List<BpmnProcInstInfo>> queryProcInstAllInfoByCondition(Map<String, Object> conditionParam) {
		throw new UnsupportedOperationException("queryProcInstAllInfoByCondition");
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryCandidateUserByTicketIdAndBpmnType(String ticketId, String bpmnType) {
		throw new UnsupportedOperationException("queryCandidateUserByTicketIdAndBpmnType");
	}
}
