package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;
import com.hq.bpmn.templatedef.service.BpmnCodeService;
import java.util.List;

/**
 * TODO
 */
public class BpmnCodeServiceImpl implements BpmnCodeService {

	@Override
	public ProcessResult<List<BpmnCode>> selectCodeByCodeType(String codeType) {
		throw new UnsupportedOperationException("selectCodeByCodeType");
	}

	@Override
	public ProcessResult<List<BpmnCodePersonnelAllocation>> selectCodePersonnelAllocation() {
		throw new UnsupportedOperationException("selectCodePersonnelAllocation");
	}

	@Override
	public ProcessResult<List<BpmnCodePersonnelAllocation>> selectCodePersonnelAllocationByTypeId(String typeId) {
		throw new UnsupportedOperationException("selectCodePersonnelAllocationByTypeId");
	}
}
