/*
 * Reading, delegation and in-task countersign operations of the free-flow service, mostly direct
 * calls to their DAOs. Comma-separated id lists are split by ActivitiHelper before insertion, and
 * creating or completing methods return the DAO's count as a string. queryDelegateToUserIds is
 * what TaskCreatedListener calls for each new task: it widens the handler list with the delegates
 * of each user's active rules and, when a task id is given, records one delegation detail per
 * rule.
 */
package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.extras.dao.BpmnDelegateDao;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;
import com.hq.bpmn.processinstance.dao.BpmnCountersignDao;
import com.hq.bpmn.processinstance.dao.BpmnReadingDao;
import com.hq.bpmn.unify.service.FreeBpmnService;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * 自由流服务中待阅、委托与任务内会签部分
 * 委托：生效规则的受托人加入委托人之中（委托人仍可处理）；新建待阅、会签与委托明细时答复新建条数
 */
public abstract class FreeBpmnServiceSupport implements FreeBpmnService {

	private BpmnReadingDao bpmnReadingDao;
	private BpmnDelegateDao bpmnDelegateDao;
	private BpmnCountersignDao bpmnCountersignDao;

	public void setBpmnReadingDao(BpmnReadingDao bpmnReadingDao) {
		this.bpmnReadingDao = bpmnReadingDao;
	}
	public void setBpmnDelegateDao(BpmnDelegateDao bpmnDelegateDao) {
		this.bpmnDelegateDao = bpmnDelegateDao;
	}
	public void setBpmnCountersignDao(BpmnCountersignDao bpmnCountersignDao) {
		this.bpmnCountersignDao = bpmnCountersignDao;
	}

	/**
	 * Wraps a DAO count as the success text, e.g. 3 rows give "3".
	 */
	private static ProcessResult<String> count(int n) {
		return ProcessResult.ok(String.valueOf(n));
	}

	@Override
	public ProcessResult<String> createWaitingReading(String ticketId, String taskId, String title, String userIds, String bpmnType, String readingType, String lunchUser) throws BpmnException {
		return count(bpmnReadingDao.insertReading(ticketId, taskId, title, ActivitiHelper.split(userIds), bpmnType, readingType, lunchUser));
	}

	@Override
	public ProcessResult<String> createDelegateDetail(String ticketId, String taskId, String userIds, String bpmnType, String toUserId) throws BpmnException {
		return count(bpmnDelegateDao.insertDelegateDetail(ticketId, taskId, ActivitiHelper.split(userIds), bpmnType, ActivitiHelper.split(toUserId)));
	}

	@Override
	public List<BpmnDelegateDetail> selectDelegateDetailByTaskIdAndUserId(BpmnDelegateDetail bpmnDelegateDetail) throws BpmnException {
		return bpmnDelegateDao.selectDelegateDetail(bpmnDelegateDetail);
	}

	@Override
	public ProcessResult<String> queryDelegateToUserIds(String userIds, String ticketId, String bpmnType, String taskId) throws BpmnException {
		// A LinkedHashSet keeps the original users first in their order and drops a delegate
		// already listed; e.g. users a,b with a rule a to c,b gives a,b,c.
		Set<String> result = new LinkedHashSet<String>(ActivitiHelper.split(userIds));
		for (String userId : ActivitiHelper.split(userIds)) {
			for (BpmnDelegate rule : bpmnDelegateDao.selectActiveDelegate(userId, bpmnType)) {
				result.addAll(ActivitiHelper.split(rule.getToUserId()));
				// Details are written only for a non-blank task id, so a plain query writes
				// nothing.
				if (StringUtils.isNotBlank(taskId)) {
					// Records the rule's whole delegate list against the one delegating user.
					createDelegateDetail(ticketId, taskId, userId, bpmnType, rule.getToUserId());
				}
			}
		}
		return ProcessResult.ok(StringUtils.join(result, ","));
	}

	@Override
	public ProcessResult<String> createWaitingInnerCountersign(String taskId, String pId, String userIds, String lunchUserId) {
		return count(bpmnCountersignDao.insertCountersign(taskId, pId, ActivitiHelper.split(userIds), lunchUserId));
	}

	@Override
	public ProcessResult<String> completeWaitingInnerCountersign(String id, String comment) {
		// Completes by countersign id; the by-task variant passes the task id in the other slot
		// instead.
		return count(bpmnCountersignDao.completeCountersign(id, null, comment));
	}

	@Override
	public ProcessResult<String> completeWaitingInnerCountersignByTaskId(String taskId, String comment) throws BpmnException {
		return count(bpmnCountersignDao.completeCountersign(null, taskId, comment));
	}

	@Override
	public List<BpmnCountersign> selectHiInnerCountersignByTaskIdAndPid(Map<String, Object> param) {
		return bpmnCountersignDao.selectCountersign(param);
	}

	@Override
	public List<BpmnCountersign> selectWaitingInnerCountersignByUid(Map<String, Object> param) {
		// Forces the state filter to "0" in the caller's map, which is changed in place, so only
		// waiting countersigns are selected by the same query the history lookup uses.
		param.put("state", "0");
		return bpmnCountersignDao.selectCountersign(param);
	}

	/** 用户在任务内有待办会签时答复 countersign，否则 task */
	@Override
	public ProcessResult<String> queryWaittingTaskTypeByTaskIdAndUserId(Map<String, Object> param) {
		// Copies userId into assignee before the waiting-countersign query; both keys stay in the
		// caller's map.
		param.put("assignee", param.get("userId"));
		return ProcessResult.ok(selectWaitingInnerCountersignByUid(param).isEmpty() ? "task" : "countersign");
	}
}
