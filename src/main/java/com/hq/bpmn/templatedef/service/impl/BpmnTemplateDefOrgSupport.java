/*
 * Serves user and group lookups through BpmnOrgDao and checks processor expressions with the
 * engine's expression manager. As the abstract root of the template service, it holds the
 * ProcessEngine and BpmnOrgDao, both set by setters, which the subclasses also use.
 * Comma-separated ID strings are split by ActivitiHelper.split and merged by ids, and names turns
 * the merged IDs back into display names.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.common.util.TreeJson;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import com.hq.bpmn.templatedef.bean.BpmnIdUser;
import com.hq.bpmn.templatedef.dao.BpmnOrgDao;
import com.hq.bpmn.templatedef.service.BpmnTemplateDefService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.el.ExpressionManager;
import org.apache.commons.lang.StringUtils;

/**
 * 模板服务中组织机构部分：用户、用户组及成员关系取自流程引擎的身份数据
 */
public abstract class BpmnTemplateDefOrgSupport implements BpmnTemplateDefService {

	protected ProcessEngine processEngine;
	protected BpmnOrgDao bpmnOrgDao;

	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}

	public void setBpmnOrgDao(BpmnOrgDao bpmnOrgDao) {
		this.bpmnOrgDao = bpmnOrgDao;
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnIdUserByProvince(Map<String, String> param) {
		// Filters groups by province alone, passing null for the type list and name.
		return ProcessResult.ok(bpmnOrgDao.selectGroups(null, param.get("province"), null));
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnGroupByTypeAndProvince(Map<String, String> param) {
		// The type parameter may carry several comma-separated group types.
		return ProcessResult.ok(bpmnOrgDao.selectGroups(ActivitiHelper.split(param.get("type")), param.get("province"), null));
	}

	/** user、group 为逗号分隔的用户与用户组ID：答所指用户及组成员的ID */
	@Override
	public ProcessResult<List<String>> queryBpmnUserByUserAndGroup(String user, String group) {
		return ProcessResult.ok(bpmnOrgDao.selectUserIds(ids(user, group)));
	}

	@Override
	public ProcessResult<List<BpmnIdUser>> queryBpmnIdUserByName(String name) {
		return ProcessResult.ok(bpmnOrgDao.selectUsers(name));
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnIdGroup() {
		return ProcessResult.ok(bpmnOrgDao.selectGroups(null, null, null));
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnIdGroupByName(String name, String type) {
		return ProcessResult.ok(bpmnOrgDao.selectGroups(ActivitiHelper.split(type), null, name));
	}

	@Override
	public ProcessResult<List<BpmnIdGroup>> queryBpmnDepOrRoleByName(String name) {
		// Restricts the name search to group types "1" and "2".
		return ProcessResult.ok(bpmnOrgDao.selectGroups(Arrays.asList("1", "2"), null, name));
	}

	@Override
	public List<TreeJson> selectBpmnUserAndMembershipTree() {
		return bpmnOrgDao.selectUserTree();
	}

	@Override
	public ProcessResult<List<String>> selectUserAndDeptAndRoleName(String deptIds, String roleIds, String userIds) {
		// IDs are merged department, role, user, so names come back in that order.
		return names(ids(deptIds, roleIds, userIds));
	}

	@Override
	public ProcessResult<List<String>> selectUserAndDeptAndRoleNameByGoupIds(String groupIds) {
		return names(ids(groupIds));
	}

	/** 几个逗号分隔的ID串合为一个列表 */
	private static List<String> ids(String... idLists) {
		List<String> ids = new ArrayList<String>();
		for (String idList : idLists) {
			ids.addAll(ActivitiHelper.split(idList));
		}
		return ids;
	}

	/** 用户或用户组ID依次换成名称，查无的略去 */
	private ProcessResult<List<String>> names(List<String> ids) {
		// One DAO call fetches every name. Example: ids [g1, u9, g1] with u9 unknown give [name of
		// g1, name of g1], since duplicates repeat.
		Map<String, String> byId = new HashMap<String, String>();
		for (BpmnIdGroup named : bpmnOrgDao.selectNames(ids)) {
			byId.put(named.getId(), named.getName());
		}
		List<String> names = new ArrayList<String>();
		for (String id : ids) {
			if (byId.containsKey(id)) {
				names.add(byId.get(id));
			}
		}
		return ProcessResult.ok(names);
	}

	/** 规则：每条出线一段、以分号分隔，恰好 lineSize 段，每段非空且能被引擎的表达式管理器解析（如 ${...}） */
	@Override
	public boolean validateProcessorExpression(String processorExpression, String lineSize) {
		// Splitting with limit -1 keeps trailing empty parts, so "${a};" has two parts and then
		// fails the blank check. A null expression becomes "" and counts as one part. A
		// non-numeric lineSize throws NumberFormatException before the try.
		String[] parts = StringUtils.defaultString(processorExpression).split(";", -1);
		if (parts.length != Integer.parseInt(lineSize)) {
			return false;
		}
		// Needs the engine to be a ProcessEngineImpl, as the cast requires.
		ExpressionManager expressionManager = ((ProcessEngineImpl) processEngine).getProcessEngineConfiguration().getExpressionManager();
		try {
			for (String part : parts) {
				if (StringUtils.isBlank(part)) {
					return false;
				}
				// Only parses the part; nothing is evaluated, and any RuntimeException while
				// parsing makes the result false.
				expressionManager.createExpression(part);
			}
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
