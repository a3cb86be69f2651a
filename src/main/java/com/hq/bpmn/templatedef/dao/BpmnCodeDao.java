/*
 * MyBatis mapper for code values and personnel allocations; the SQL lives in the matching mapped
 * statements.
 */
package com.hq.bpmn.templatedef.dao;

import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 编码值与人员分配数据接口
 */
public interface BpmnCodeDao {

	/**
	 * A lone unannotated parameter is handed to the statement as is.
	 */
	List<BpmnCode> selectCodeByCodeType(String codeType);

	/** 人员分配，分配类型、ID 为空时不限 */
	List<BpmnCodePersonnelAllocation> selectPersonnelAllocation(@Param("typeId") String typeId, @Param("id") String id);
}
