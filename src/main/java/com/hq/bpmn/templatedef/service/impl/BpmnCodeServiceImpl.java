/*
 * Answers code and personnel-allocation queries straight from BpmnCodeDao, wrapping each list in a
 * ProcessResult; the DAO has to be set through its setter before any call.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;
import com.hq.bpmn.templatedef.dao.BpmnCodeDao;
import com.hq.bpmn.templatedef.service.BpmnCodeService;
import java.util.List;

/**
 * 编码值与人员分配：人员分配行的 typeId 是编码类型 personnelAllocation 下的编码
 */
public class BpmnCodeServiceImpl implements BpmnCodeService {

	private BpmnCodeDao bpmnCodeDao;

	public void setBpmnCodeDao(BpmnCodeDao bpmnCodeDao) {
		this.bpmnCodeDao = bpmnCodeDao;
	}

	@Override
	public ProcessResult<List<BpmnCode>> selectCodeByCodeType(String codeType) {
		return ProcessResult.ok(bpmnCodeDao.selectCodeByCodeType(codeType));
	}

	@Override
	public ProcessResult<List<BpmnCodePersonnelAllocation>> selectCodePersonnelAllocation() {
		// Both DAO filters null give the unfiltered list; no method here sets the second filter.
		return ProcessResult.ok(bpmnCodeDao.selectPersonnelAllocation(null, null));
	}

	@Override
	public ProcessResult<List<BpmnCodePersonnelAllocation>> selectCodePersonnelAllocationByTypeId(String typeId) {
		return ProcessResult.ok(bpmnCodeDao.selectPersonnelAllocation(typeId, null));
	}
}
