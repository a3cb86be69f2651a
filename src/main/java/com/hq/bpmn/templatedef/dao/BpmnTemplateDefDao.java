/*
 * Declares the template-table operations the template service relies on: writing, reading and
 * deleting template rows by ID or category, listing a category's templates and the deployed
 * process definitions, and finding a category's enabled definition ID for node queries.
 */
package com.hq.bpmn.templatedef.dao;

import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.bean.BpmnTemplateDef;

import java.util.List;
import java.util.Map;

/**
 * 流程模板数据接口
 */
public interface BpmnTemplateDefDao {

	int insertTemplateDef(BpmnTemplateDef bpmnTemplateDef);

	int updateTemplateDef(BpmnTemplateDef bpmnTemplateDef);

	/**
	 * Callers read null as no such template: store then creates a row, while deployment and
	 * version changes answer with a failure.
	 */
	BpmnTemplateDef queryTemplateDefById(String id);

	List<BpmnTemplateDef> queryTemplateDef();

	List<BpmnTemplateDef> queryTemplateDefByCategory(String category);

	List<BpmnTemplateDef> queryTemplateDefByQueryCondition(Map<String, Object> param);

	int deleteTemplateDefById(String id);

	int deleteTemplateDefByCategory(String category);

	/** 该分类的模板，以分类形式（ID、名称、分类、流程KEY） */
	List<BpmnTempCategory> selectTemplateCategory(String category);

	/** 已发布的流程定义：id、key、name、category、version */
	List<Map<String, Object>> selectProcessDefinitions();

	/** 该分类启用版本的流程定义ID */
	String selectEnabledProcessDefinitionId(String category);
}
