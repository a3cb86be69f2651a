/*
 * Delegation rule service that passes each call to BpmnDelegateDao and wraps the outcome in a
 * successful ProcessResult. DAO exceptions are not caught and reach the caller.
 */
package com.hq.bpmn.extras.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.extras.dao.BpmnDelegateDao;
import com.hq.bpmn.extras.service.BpmnDelegateService;
import java.util.List;
import java.util.UUID;

/**
 * 委托规则
 */
public class BpmnDelegateServiceImpl implements BpmnDelegateService {

	private BpmnDelegateDao bpmnDelegateDao;

	public void setBpmnDelegateDao(BpmnDelegateDao bpmnDelegateDao) {
		this.bpmnDelegateDao = bpmnDelegateDao;
	}

	@Override
	public ProcessResult<String> insertBpmnDelegate(BpmnDelegate bpmnDelegate) {
		// Any ID the caller set is replaced by a random UUID, which is also the returned result.
		bpmnDelegate.setId(UUID.randomUUID().toString());
		bpmnDelegateDao.insertDelegate(bpmnDelegate);
		return ProcessResult.ok(bpmnDelegate.getId());
	}

	@Override
	public ProcessResult<String> updateBpmnDelegateByBpmnDelegate(BpmnDelegate bpmnDelegate) {
		// The affected row count is ignored, so an ID that matches no row still reports success.
		bpmnDelegateDao.updateDelegate(bpmnDelegate);
		return ProcessResult.ok(bpmnDelegate.getId());
	}

	@Override
	public ProcessResult<String> updateBpmnDelegateVersionStateByBpmnDelegate(BpmnDelegate bpmnDelegate) {
		// There is no separate state update: the whole object is written as in a normal update.
		return updateBpmnDelegateByBpmnDelegate(bpmnDelegate);
	}

	@Override
	public ProcessResult<List<BpmnDelegate>> selectAllBpmnDelegate() {
		// An object with every field null serves as the criteria, so no field narrows the query.
		return queryBpmnDelegate(new BpmnDelegate());
	}

	@Override
	public ProcessResult<List<BpmnDelegate>> queryBpmnDelegate(BpmnDelegate bpmnDelegate) {
		return ProcessResult.ok(bpmnDelegateDao.selectDelegate(bpmnDelegate));
	}

	@Override
	public ProcessResult<BpmnDelegate> selectBpmnDelegateById(String id) {
		return ProcessResult.ok(bpmnDelegateDao.selectDelegateById(id));
	}

	@Override
	public ProcessResult<String> deleteBpmnDelegateById(String id) {
		// The given ID is returned whether or not a row was deleted.
		bpmnDelegateDao.deleteDelegateById(id);
		return ProcessResult.ok(id);
	}
}
