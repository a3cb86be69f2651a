package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.TreeJson;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import com.hq.bpmn.templatedef.bean.BpmnIdUser;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.bean.BpmnTemplateDef;
import com.hq.bpmn.templatedef.service.BpmnTemplateDefService;
import com.hq.bpmn.unify.bean.BpmnVariable;
import java.util.List;
import java.util.Map;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 模板服务中节点信息部分
 */
public abstract class BpmnTemplateDefNodeSupport extends BpmnTemplateDefOrgSupport {

	@Override
	public ProcessResult<List<BpmnTask>> queryAllNodeInfoByType(String bpmnType, int queryType) {
		throw new UnsupportedOperationException("queryAllNodeInfoByType");
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryAllNodeInfoByType_recursive(String bpmnType) {
		throw new UnsupportedOperationException("queryAllNodeInfoByType_recursive");
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryNodeInfoByUserId(String userId, String bpmnType, String ticketId) {
		throw new UnsupportedOperationException("queryNodeInfoByUserId");
	}

	@Override
	public ProcessResult<List<BpmnTask>> queryNodeInfoByUserIdAndBpmnType(String userId, String bpmnType) {
		throw new UnsupportedOperationException("queryNodeInfoByUserIdAndBpmnType");
	}

	@Override
	public ProcessResult<Map<String, List<String>>> queryNodecandidateUsers(String bpmnType, String ticketId) {
		throw new UnsupportedOperationException("queryNodecandidateUsers");
	}

	@Override
	public ProcessResult<Map<String, List<String>>> queryNodecandidateUsersByType(String bpmnType) {
		throw new UnsupportedOperationException("queryNodecandidateUsersByType");
	}

	@Override
	public ProcessResult<List<String>> queryNodecandidateUsersByType(String bpmnType, String taskDefKey, String sqlInWhere) {
		throw new UnsupportedOperationException("queryNodecandidateUsersByType");
	}

	@Override
	public ProcessResult<List<BpmnCustomButton>> queryCustomButtonTaskByKey(String taskKey, String bpmnType) {
		throw new UnsupportedOperationException("queryCustomButtonTaskByKey");
	}
}
