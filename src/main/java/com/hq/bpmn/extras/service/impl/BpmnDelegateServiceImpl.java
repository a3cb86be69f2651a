package com.hq.bpmn.extras.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.extras.service.BpmnDelegateService;
import java.util.List;

/**
 * TODO
 */
public class BpmnDelegateServiceImpl implements BpmnDelegateService {

	@Override
	public ProcessResult<String> insertBpmnDelegate(BpmnDelegate bpmnDelegate) {
		throw new UnsupportedOperationException("insertBpmnDelegate");
	}

	@Override
	public ProcessResult<String> updateBpmnDelegateByBpmnDelegate(BpmnDelegate bpmnDelegate) {
		throw new UnsupportedOperationException("updateBpmnDelegateByBpmnDelegate");
	}

	@Override
	public ProcessResult<String> updateBpmnDelegateVersionStateByBpmnDelegate(BpmnDelegate bpmnDelegate) {
		throw new UnsupportedOperationException("updateBpmnDelegateVersionStateByBpmnDelegate");
	}

	@Override
	public ProcessResult<List<BpmnDelegate>> selectAllBpmnDelegate() {
		throw new UnsupportedOperationException("selectAllBpmnDelegate");
	}

	@Override
	public ProcessResult<List<BpmnDelegate>> queryBpmnDelegate(BpmnDelegate bpmnDelegate) {
		throw new UnsupportedOperationException("queryBpmnDelegate");
	}

	@Override
	public ProcessResult<BpmnDelegate> selectBpmnDelegateById(String id) {
		throw new UnsupportedOperationException("selectBpmnDelegateById");
	}

	@Override
	public ProcessResult<String> deleteBpmnDelegateById(String id) {
		throw new UnsupportedOperationException("deleteBpmnDelegateById");
	}
}
