package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.processinstance.service.InformationDeskService;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import java.util.List;
import java.util.Map;

/**
 * TODO
 */
public class InformationDeskServiceImpl implements InformationDeskService {

	private BpmnTaskExtendDao bpmnTaskExtendDao;

	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUser(String userId) {
		throw new UnsupportedOperationException("queryNativeWaitingTasksByUser");
	}

	@Override
	public ProcessResult<String> queryNativeWaitingTasksByUserSql(String userId) {
		throw new UnsupportedOperationException("queryNativeWaitingTasksByUserSql");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserAndCategory(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryNativeWaitingTasksByUserAndCategory");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserCategoryAndWhereSql(Map<String, String> paramMap) {
		throw new UnsupportedOperationException("queryNativeWaitingTasksByUserCategoryAndWhereSql");
	}

	@Override
	public ProcessResult<String> querySqlOfNativeWaitingTasksByUserCategory(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("querySqlOfNativeWaitingTasksByUserCategory");
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> queryNativeWaitingTasksByUserCategory(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryNativeWaitingTasksByUserCategory");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTaskByUser(String userId) {
		throw new UnsupportedOperationException("queryHisTaskByUser");
	}

	@Override
	public ProcessResult<String> queryHisTaskByUserSql(String userId) {
		throw new UnsupportedOperationException("queryHisTaskByUserSql");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksAndCreateProcessByUser(String userId) {
		throw new UnsupportedOperationException("queryHisTasksAndCreateProcessByUser");
	}

	@Override
	public ProcessResult<String> queryHisTasksAndCreateProcessByUserSql(String userId) {
		throw new UnsupportedOperationException("queryHisTasksAndCreateProcessByUserSql");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTaskByUserAndCategory(String userId, String bpmnType) {
		throw new UnsupportedOperationException("queryHisTaskByUserAndCategory");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategoryAndWhereSql(Map<String, String> paramMap) {
		throw new UnsupportedOperationException("queryHisTasksByUserAndCategoryAndWhereSql");
	}

	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryNativehisTasksByUserCategorySql");
	}

	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql(BpmnExecutionInfo bpmnExecutionInfo, String year, boolean currentYear) {
		throw new UnsupportedOperationException("queryNativehisTasksByUserCategorySql");
	}

	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql_zhifu(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryNativehisTasksByUserCategorySql_zhifu");
	}

	@Override
	public ProcessResult<String> queryNativeHiTasksByGroupCategorySql(Map<String, String> paramMap) {
		throw new UnsupportedOperationException("queryNativeHiTasksByGroupCategorySql");
	}

	@Override
	public ProcessResult<String> queryNativeEverHiTasksByGroupCategorySql(Map<String, String> paramMap) {
		throw new UnsupportedOperationException("queryNativeEverHiTasksByGroupCategorySql");
	}

	@Override
	public ProcessResult<List<BpmnTicket>> batchCreateBpmnProcessWithNextTask(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("batchCreateBpmnProcessWithNextTask");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTask(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("batchCompleteBpmnTask");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("batchCompleteBpmnTaskWithNextTask");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(String userId, String bpmnType, List<BatchTicketVariable> batchTicketVariables, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("batchCompleteBpmnTaskWithNextTask");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Pretend(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("batchCompleteBpmnTaskWithNextTask_Pretend");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Reconstruction(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("batchCompleteBpmnTaskWithNextTask_Reconstruction");
	}

	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchCompleteAfterTargetNodeInfo(BpmnExecutionInfo bpmnExecutionInfo, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("queryBatchCompleteAfterTargetNodeInfo");
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String bpmnType) {
		throw new UnsupportedOperationException("queryBathCompleteSequence");
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBathCompleteSequence");
	}

	@Override
	public ProcessResult<BpmnSequenceExtend> queryBatchBpmnPreAction(String bpmnType, String bpmnBatchTransition) {
		throw new UnsupportedOperationException("queryBatchBpmnPreAction");
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryCustomButtonTask(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryCustomButtonTask");
	}

	@Override
	public ProcessResult<String> importHistoryTaskBatch(List<BpmnTicketExtend> bpmnTicketExtendList) {
		throw new UnsupportedOperationException("importHistoryTaskBatch");
	}

	@Override
	public ProcessResult<String> addNumberOfSubProcessMultiInstance(String bpmnType, String ticketId, String actId, List<String> candidateUserIds, List<String> candidateGroupIds) {
		throw new UnsupportedOperationException("addNumberOfSubProcessMultiInstance");
	}

	@Override
	public ProcessResult<List<BpmnTask>> querySourceNodeAndDestinationNodeInfoBySequenceIdAndBpmnType(String sequenceId, String bpmnType) {
		throw new UnsupportedOperationException("querySourceNodeAndDestinationNodeInfoBySequenceIdAndBpmnType");
	}

	@Override
	public ProcessResult<List<BpmnTaskExtend>> selectAllTaskExtendInfo() {
		return ProcessResult.ok(bpmnTaskExtendDao.selectTaskExtendWithProcessor());
	}
}
