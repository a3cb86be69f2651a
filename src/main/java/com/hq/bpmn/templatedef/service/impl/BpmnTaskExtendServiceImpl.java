/*
 * Inserts task extension rows, giving a random UUID to any record that arrives with a blank ID,
 * and reports the ID that was stored.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.templatedef.service.BpmnTaskExtendService;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * 任务扩展
 */
public class BpmnTaskExtendServiceImpl implements BpmnTaskExtendService {

	private BpmnTaskExtendDao bpmnTaskExtendDao;

	public void setBpmnTaskExtendDao(BpmnTaskExtendDao bpmnTaskExtendDao) {
		this.bpmnTaskExtendDao = bpmnTaskExtendDao;
	}

	/** 没有ID时生成一个 */
	@Override
	public ProcessResult<String> addTaskExtend(BpmnTaskExtend taskExtend) {
		// A non-blank caller ID is kept as given, so a repeated ID reaches the DAO unchanged.
		if (StringUtils.isBlank(taskExtend.getId())) {
			taskExtend.setId(UUID.randomUUID().toString());
		}
		bpmnTaskExtendDao.insertTaskExtend(taskExtend);
		// Read after the insert so a generated ID is what the caller receives.
		ProcessResult<String> pr = ProcessResult.ok(taskExtend.getId());
		pr.setMessage("保存成功！");
		return pr;
	}
}
