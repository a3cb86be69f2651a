/*
 * Declares template-code CRUD: list all codes or those of a department, fetch one, add one, and
 * update or delete by ID, where update and delete answer with a list instead of the single code.
 */
package com.hq.bpmn.templatedef.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.templatedef.bean.BpmnTempCode;
import java.util.List;

public interface BpmnTempCodeService {

	ProcessResult<List<BpmnTempCode>> selectTempCode();

	ProcessResult<BpmnTempCode> addTempCode(BpmnTempCode bpmnTempCode);

	ProcessResult<List<BpmnTempCode>> updateTempCodeById(BpmnTempCode tempCode);

	ProcessResult<List<BpmnTempCode>> deleteTempCodeById(String id);

	ProcessResult<BpmnTempCode> selectTempCodeById(String id);

	ProcessResult<List<BpmnTempCode>> selectTempCodeBydeptId(String deptId);

}
