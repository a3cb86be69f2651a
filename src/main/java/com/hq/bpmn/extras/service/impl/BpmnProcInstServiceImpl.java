package com.hq.bpmn.extras.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.extras.service.BpmnProcInstService;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import java.util.List;
import java.util.Map;

/**
 * TODO
 */
public class BpmnProcInstServiceImpl implements BpmnProcInstService {

	@Override
	public ProcessResult<String> deleteProcInstAllInfoByPiId(String piId, boolean deleteHistory) {
		throw new UnsupportedOperationException("deleteProcInstAllInfoByPiId");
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
