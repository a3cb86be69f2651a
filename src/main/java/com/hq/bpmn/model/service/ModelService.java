/*
 * Contract for deploying a named process model on behalf of a user.
 */
package com.hq.bpmn.model.service;

import com.hq.bpmn.common.bean.ProcessResult;

public interface ModelService {

	public ProcessResult<String> deploy(String bpmnName, String userId);

}
