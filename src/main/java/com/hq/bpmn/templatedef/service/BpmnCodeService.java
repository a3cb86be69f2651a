/*
 * Read-only lookups of code values by code type and of personnel allocation rows, either all of
 * them or those of one type ID, each answered inside a ProcessResult.
 */
package com.hq.bpmn.templatedef.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;

import java.util.List;

/**
 * 编码值与人员分配
 */
public interface BpmnCodeService {

	ProcessResult<List<BpmnCode>> selectCodeByCodeType(String codeType);

	ProcessResult<List<BpmnCodePersonnelAllocation>> selectCodePersonnelAllocation();

	ProcessResult<List<BpmnCodePersonnelAllocation>> selectCodePersonnelAllocationByTypeId(String typeId);
}
