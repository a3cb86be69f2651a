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

import org.activiti.engine.ProcessEngine;
import org.activiti.bpmn.model.BpmnModel;

/**
 * 模板服务中组织机构部分：用户、用户组及成员关系取自流程引擎的身份数据
 */
public abstract class BpmnTemplateDefOrgSupport implements BpmnTemplateDefService {

	protected ProcessEngine processEngine;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnIdUserByProvince(Map<String, String> param) {
		throw new UnsupportedOperationException("queryBpmnIdUserByProvince");
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnGroupByTypeAndProvince(Map<String, String> param) {
		throw new UnsupportedOperationException("queryBpmnGroupByTypeAndProvince");
	}

	@Override
	public ProcessResult<List<String>> queryBpmnUserByUserAndGroup(String user, String group) {
		throw new UnsupportedOperationException("queryBpmnUserByUserAndGroup");
	}

	@Override
	public ProcessResult<List<BpmnIdUser>> queryBpmnIdUserByName(String name) {
		throw new UnsupportedOperationException("queryBpmnIdUserByName");
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnIdGroup() {
		throw new UnsupportedOperationException("queryBpmnIdGroup");
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnIdGroupByName(String name, String type) {
		throw new UnsupportedOperationException("queryBpmnIdGroupByName");
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnDepOrRoleByName(String name) {
		throw new UnsupportedOperationException("queryBpmnDepOrRoleByName");
	}

	@Override
	public List<TreeJson> selectBpmnUserAndMembershipTree() {
		throw new UnsupportedOperationException("selectBpmnUserAndMembershipTree");
	}

	@Override
	public ProcessResult<List<String>> selectUserAndDeptAndRoleName(String deptIds, String roleIds, String userIds) {
		throw new UnsupportedOperationException("selectUserAndDeptAndRoleName");
	}

	@Override
	public ProcessResult<List<String>> selectUserAndDeptAndRoleNameByGoupIds(String groupIds) {
		throw new UnsupportedOperationException("selectUserAndDeptAndRoleNameByGoupIds");
	}

	@Override
	public boolean validateProcessorExpression(String processorExpression, String lineSize) {
		throw new UnsupportedOperationException("validateProcessorExpression");
	}
}
