/*
 * Works out processors by expanding the next-step expression of each allocation returned for
 * allocationId into user IDs. It then keeps only the users that also resolve from the caller's
 * IDs.
 */
package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.service.CandidateUsersService;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;
import com.hq.bpmn.templatedef.dao.BpmnCodeDao;
import com.hq.bpmn.templatedef.dao.BpmnOrgDao;
import java.util.ArrayList;
import java.util.List;

/**
 * 按人员分配计算处理人
 */
public class CandidateUsersServiceImpl implements CandidateUsersService {

	private BpmnCodeDao bpmnCodeDao;
	private BpmnOrgDao bpmnOrgDao;

	public void setBpmnCodeDao(BpmnCodeDao bpmnCodeDao) {
		this.bpmnCodeDao = bpmnCodeDao;
	}

	public void setBpmnOrgDao(BpmnOrgDao bpmnOrgDao) {
		this.bpmnOrgDao = bpmnOrgDao;
	}

	/** 规则：分配（ID 为 allocationId）的下一步表达式所指用户及组成员中，同为 ids 所指用户或组成员的人 */
	@Override
	public List<String> getSeniorProcessor(List<String> ids, String allocationId) {
		List<String> users = new ArrayList<String>();
		for (BpmnCodePersonnelAllocation allocation : bpmnCodeDao.selectPersonnelAllocation(null, allocationId)) {
			users.addAll(bpmnOrgDao.selectUserIds(ActivitiHelper.split(allocation.getNextStepExpression())));
		}
		// retainAll keeps the order and duplicates of the allocation side. For example, if the
		// allocations give [a, b, a] and ids resolve to [a], the result is [a, a].
		users.retainAll(bpmnOrgDao.selectUserIds(ids));
		return users;
	}
}
