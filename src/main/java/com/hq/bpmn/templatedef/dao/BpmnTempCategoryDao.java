/*
 * MyBatis mapper for template categories: list, single and tree queries, plus inserts and updates
 * that return affected row counts. Several methods take a map whose keys must match those the
 * mapped SQL reads.
 */
package com.hq.bpmn.templatedef.dao;

import com.hq.bpmn.processinstance.bean.BusinessSystemDto;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;

import java.util.List;
import java.util.Map;

/**
 * 模板分类数据接口
 */
public interface BpmnTempCategoryDao {

	List<BpmnTempCategory> selectTempCategory();

	/**
	 * Returns one category, so the statement must match at most one row.
	 */
	BpmnTempCategory selectTempCategoryById(String id);

	List<BpmnTempCategory> selectTempCategoryByCategory(String category);

	BpmnTempCategory selectTempCategoryByCategoryGetCategory(String category);

	List<BpmnTempCategory> selectTempCategoryByCategoryList(List<String> categories);

	List<BpmnTempCategory> selectTempCategoryByExcludeSpecialCat(String category);

	/**
	 * The map keys must match those the mapped SQL reads; nothing here checks them.
	 */
	List<BpmnTempCategory> selectTempCategoryByProvinceAndYear(Map<String, Object> map);

	List<BpmnTempCategory> selectTempCategoryName(String name);

	List<BpmnTempCategory> selectTempCategoryTree();

	List<BpmnTempCategory> selectTempCategoryTreeByDeptId(String deptId);

	List<BpmnTempCategory> selectTempCategoryTreeByYearAndProvince(Map<String, String> map);

	List<BusinessSystemDto> selectBusSysTree();

	/**
	 * MyBatis returns the number of affected rows, so 0 means nothing was written.
	 */
	int insertBpmnTempCategory(BpmnTempCategory bpmnTempCategory);

	int updateBpmnTempCategory(Map<String, String> param);

	int updateTempCategoryByParentId(Map<String, String> param);

	int deleteTempCategoryByCategory(String category);
}
