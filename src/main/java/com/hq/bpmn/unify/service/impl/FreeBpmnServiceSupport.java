package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.unify.service.FreeBpmnService;
import java.util.List;
import java.util.Map;

/**
 * 自由流服务中待阅、委托与任务内会签部分
 */
public abstract class FreeBpmnServiceSupport implements FreeBpmnService {

	@Override
	public ProcessResult<String> createWaitingReading(String ticketId, String taskId, String title, String userIds, String bpmnType, String readingType, String lunchUser) throws BpmnException {
		throw new UnsupportedOperationException("createWaitingReading");
	}

	@Override
	public ProcessResult<String> createDelegateDetail(String ticketId, String taskId, String userIds, String bpmnType, String toUserId) throws BpmnException {
		throw new UnsupportedOperationException("createDelegateDetail");
	}

	@Override
	public List<BpmnDelegateDetail> selectDelegateDetailByTaskIdAndUserId(BpmnDelegateDetail bpmnDelegateDetail) throws BpmnException {
		throw new UnsupportedOperationException("selectDelegateDetailByTaskIdAndUserId");
	}

	@Override
	public ProcessResult<String> queryDelegateToUserIds(String userIds, String ticketId, String bpmnType, String taskId) throws BpmnException {
		return ProcessResult.ok(userIds);
	}

	@Override
	public ProcessResult<String> createWaitingInnerCountersign(String taskId, String pId, String userIds, String lunchUserId) {
		throw new UnsupportedOperationException("createWaitingInnerCountersign");
	}

	@Override
	public ProcessResult<String> completeWaitingInnerCountersign(String id, String comment) {
		throw new UnsupportedOperationException("completeWaitingInnerCountersign");
	}

	@Override
	public ProcessResult<String> completeWaitingInnerCountersignByTaskId(String taskId, String comment) throws BpmnException {
		throw new UnsupportedOperationException("completeWaitingInnerCountersignByTaskId");
	}

	@Override
	public List<BpmnCountersign> selectHiInnerCountersignByTaskIdAndPid(Map<String, Object> param) {
		throw new UnsupportedOperationException("selectHiInnerCountersignByTaskIdAndPid");
	}

	@Override
	public List<BpmnCountersign> selectWaitingInnerCountersignByUid(Map<String, Object> param) {
		throw new UnsupportedOperationException("selectWaitingInnerCountersignByUid");
	}

	@Override
	public ProcessResult<String> queryWaittingTaskTypeByTaskIdAndUserId(Map<String, Object> param) {
		throw new UnsupportedOperationException("queryWaittingTaskTypeByTaskIdAndUserId");
	}
}
