/*
 * Contract for managing delegation rules, with every answer wrapped in a ProcessResult.
 */
package com.hq.bpmn.extras.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.extras.bean.BpmnDelegate;

import java.util.List;

/**
 * 委托规则
 */
public interface BpmnDelegateService {

	ProcessResult<String> insertBpmnDelegate(BpmnDelegate bpmnDelegate);

	ProcessResult<String> updateBpmnDelegateByBpmnDelegate(BpmnDelegate bpmnDelegate);

	/**
	 * BpmnDelegateServiceImpl runs this as an ordinary full update.
	 */
	ProcessResult<String> updateBpmnDelegateVersionStateByBpmnDelegate(BpmnDelegate bpmnDelegate);

	/**
	 * BpmnDelegateServiceImpl answers this by querying with an empty criteria object.
	 */
	ProcessResult<List<BpmnDelegate>> selectAllBpmnDelegate();

	ProcessResult<List<BpmnDelegate>> queryBpmnDelegate(BpmnDelegate bpmnDelegate);

	ProcessResult<BpmnDelegate> selectBpmnDelegateById(String id);

	ProcessResult<String> deleteBpmnDelegateById(String id);
}
