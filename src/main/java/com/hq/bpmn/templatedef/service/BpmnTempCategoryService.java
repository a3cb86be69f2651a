/*
 * Declares the operations on template categories. They cover lookups by ID, by category, by
 * province and year, or for a user who may start processes. They also cover adding, modifying from
 * a string map and deleting, checks by name or category, and tree listings by department, by year
 * and province, and of business systems.
 */
package com.hq.bpmn.templatedef.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BusinessSystemDto;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import java.util.List;
import java.util.Map;

public interface BpmnTempCategoryService {

	ProcessResult<List<BpmnTempCategory>> queryTempCategory();

	ProcessResult<List<BpmnTempCategory>> queryTempCategory(String province,String year);

	BpmnTempCategory queryTempCategoryById(String id);

	ProcessResult<List<BpmnTempCategory>> queryTempCategoryByCategory(String category);

	ProcessResult<String> addTempCategory(BpmnTempCategory bpmnTempCategory);

	ProcessResult<List<BpmnTempCategory>> modifyTempCategory(Map<String, String> param);

	ProcessResult<String> deleteTempCategoryByCategory(String category);

	ProcessResult<String> selectTempCategoryName(String name);

	ProcessResult<String> selectTempCategoryByCategory(String category);

	BpmnTempCategory selectTempCategoryByCategoryGetCategory(String category);

	ProcessResult<List<BpmnTempCategory>> queryTempCategoryByExcludeSpecialCat(String category);

	ProcessResult<List<BpmnTempCategory>> queryCanFireBpmnProcessByUserId(String userId);

	/**
	 * Unlike most members, this method and the tree listings below return bare lists rather than a
	 * ProcessResult; selectBusSysTree is the exception.
	 */
	List<BpmnTempCategory> selectTempCategory();

	List<BpmnTempCategory> selectTempCategoryTree();

	ProcessResult<List<BusinessSystemDto>> selectBusSysTree();

	List<BpmnTempCategory> selectTempCategoryTreeByDeptId(String deptId);

	List<BpmnTempCategory> selectTempCategoryTreeByYearAndProvince(Map<String, String> map);

}
