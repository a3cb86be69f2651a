/*
 * Contract for ending, deleting, suspending and resuming process instances, and for listing
 * instances and the candidates of a ticket's current tasks.
 */
package com.hq.bpmn.extras.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;

import java.util.List;
import java.util.Map;

/**
 * 流程实例控制与查询
 */
public interface BpmnProcInstService {

	/** deleteHistory 为 true 时连同历史删除，为 false 时结束实例并保留历史 */
	ProcessResult<String> deleteProcInstAllInfoByPiId(String piId, boolean deleteHistory);

	ProcessResult<String> suspendProcInstById(String piId);

	ProcessResult<String> activateProcInstById(String piId);

	ProcessResult<List<BpmnProcInstInfo>> queryProcInstAllInfoByCondition(Map<String, Object> conditionParam);

	/**
	 * The implementation looks only at running instances, found by ticket number and process type.
	 */
	ProcessResult<List<BpmnIdGroup>> queryCandidateUserByTicketIdAndBpmnType(String ticketId, String bpmnType);
}
