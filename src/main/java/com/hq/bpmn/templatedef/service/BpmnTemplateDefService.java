/*
 * Declares the template service in three groups, implemented by an abstract organisation base, a
 * node subclass and the concrete template class. The groups are storing, converting, deploying and
 * enabling templates; user and group lookups; and user-task listings with their candidates and
 * custom buttons. Conversion runs between the stored JSON content and an Activiti BpmnModel. Node
 * queries work on the deployed definition of a category or of a ticket.
 */
package com.hq.bpmn.templatedef.service;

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
import com.hq.bpmn.unify.bean.BpmnVariable;

import java.util.List;
import java.util.Map;

import org.activiti.bpmn.model.BpmnModel;

/**
 * 流程模板、组织机构与节点信息
 */
public interface BpmnTemplateDefService {

	/* 模板 */
	ProcessResult<String> saveTemplateDef(String id, String contentBytes, String deployState, String canvasWidth, String canvasHeight);

	/**
	 * Stores exactly as saveTemplateDef does but answers with the whole stored template rather
	 * than only its ID.
	 */
	ProcessResult<BpmnTemplateDef> importToshowTemplateDef(String id, String contentBytes, String deployState, String canvasWidth, String canvasHeight);

	ProcessResult<BpmnTemplateDef> queryTemplateDefById(String id);

	ProcessResult<List<BpmnTemplateDef>> queryTemplateDef();

	ProcessResult<List<BpmnTemplateDef>> queryTemplateDefByQueryCondition(Map<String, Object> param);

	ProcessResult<List<BpmnTemplateDef>> queryTemplateDefByCategory(String category);

	ProcessResult<Integer> queryTempCountByCategory(String category);

	ProcessResult<String> deleteTemplateDefById(String id);

	ProcessResult<String> deleteTemplateDefByCategory(String category);

	/**
	 * Success in the answer means the category has no templates and may be deleted; the list names
	 * the templates found.
	 */
	ProcessResult<List<BpmnTempCategory>> deleteCategoryValidateByCategory(String category);

	/**
	 * Throws when the content isn't JSON or the converter fails; deployProcessModel turns that
	 * into a failed answer.
	 */
	BpmnModel transformTemplateDefStrToBpmnModel(String contentStr) throws Exception;

	String transformTemplateDefBpmnModelToStr(BpmnModel bpmnModel);

	ProcessResult<String> deployProcessModel(String id, String deploymentName) throws BpmnException;

	/**
	 * versionState 1 enables this template and disables any other enabled one in its category;
	 * other values are only stored.
	 */
	ProcessResult<String> modifyVersionStateById(String id, int versionState);

	ProcessResult<List<Map<String, Object>>> getProcessIds();

	ProcessResult<List<Map<String, String>>> queryVariableAndFormInfoByProDefId(String processIdStr);

	List<Map<String, String>> queryProcessFormInfo(String pdId);

	List<BpmnVariable> queryProcessVariableByProcessIds(String processIdStr);

	ProcessResult<List<BpmnCode>> queryBpmnCodeByType(String codeType);

	ProcessResult<List<BpmnCode>> getCustomButton(Map<String, Object> buttonType);

	/* 组织机构 */
	ProcessResult<List<BpmnIdGroup>> queryBpmnIdUserByProvince(Map<String, String> param);

	ProcessResult<List<BpmnIdGroup>> queryBpmnGroupByTypeAndProvince(Map<String, String> param);

	ProcessResult<List<String>> queryBpmnUserByUserAndGroup(String user, String group);

	ProcessResult<List<BpmnIdUser>> queryBpmnIdUserByName(String name);

	ProcessResult<List<BpmnIdGroup>> queryBpmnIdGroup();

	ProcessResult<List<BpmnIdGroup>> queryBpmnIdGroupByName(String name, String type);

	ProcessResult<List<BpmnIdGroup>> queryBpmnDepOrRoleByName(String name);

	List<TreeJson> selectBpmnUserAndMembershipTree();

	ProcessResult<List<String>> selectUserAndDeptAndRoleName(String deptIds, String roleIds, String userIds);

	ProcessResult<List<String>> selectUserAndDeptAndRoleNameByGoupIds(String groupIds);

	/**
	 * True only when the expression has exactly lineSize semicolon-separated, non-blank parts that
	 * the engine's expression manager can parse.
	 */
	boolean validateProcessorExpression(String processorExpression, String lineSize);

	/* 节点信息 */
	ProcessResult<List<BpmnTask>> queryAllNodeInfoByType(String bpmnType, int queryType);

	/**
	 * Lists user tasks in breadth-first order from the start events, each tagged with its step
	 * distance as layer.
	 */
	ProcessResult<List<BpmnTask>> queryAllNodeInfoByType_recursive(String bpmnType);

	/**
	 * A null ticketId uses the category's enabled definition instead of the ticket's own.
	 */
	ProcessResult<List<BpmnTask>> queryNodeInfoByUserId(String userId, String bpmnType, String ticketId);

	ProcessResult<List<BpmnTask>> queryNodeInfoByUserIdAndBpmnType(String userId, String bpmnType);

	ProcessResult<Map<String, List<String>>> queryNodecandidateUsers(String bpmnType, String ticketId);

	ProcessResult<Map<String, List<String>>> queryNodecandidateUsersByType(String bpmnType);

	ProcessResult<List<String>> queryNodecandidateUsersByType(String bpmnType, String taskDefKey, String sqlInWhere);

	ProcessResult<List<BpmnCustomButton>> queryCustomButtonTaskByKey(String taskKey, String bpmnType);
}
