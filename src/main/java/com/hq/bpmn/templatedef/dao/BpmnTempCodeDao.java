/*
 * MyBatis mapper for template codes, covering lookups by id, type, name and department plus
 * insert, update and delete.
 */
package com.hq.bpmn.templatedef.dao;

import com.hq.bpmn.templatedef.bean.BpmnTempCode;

import java.util.List;

/**
 * 模板编码表数据接口
 */
public interface BpmnTempCodeDao {

	String selectSysId();

	List<BpmnTempCode> selectTempCode();

	BpmnTempCode selectTempCodeById(String id);

	/** 使用该编码的分类，有则返回该编码 */
	BpmnTempCode selectTempCodeAndCategoryById(String id);

	/**
	 * An int result from a select needs the mapped SQL to yield one numeric value.
	 */
	int selectTempCodeByCodeType(String codeType);

	int selectTempCodeByCodeName(String name);

	List<BpmnTempCode> selectTempCodeBydeptId(String deptId);

	/**
	 * Insert, update and delete return affected row counts; 0 means no row changed.
	 */
	int addTempCode(BpmnTempCode bpmnTempCode);

	int updateTempCodeById(BpmnTempCode bpmnTempCode);

	int deleteTempCodeById(String id);
}
