/*
 * Lists the business tables of a process type and the fields of one table, each wrapped in a
 * ProcessResult.
 */
package com.hq.bpmn.templatedef.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.templatedef.bean.BpmnField;
import com.hq.bpmn.templatedef.bean.BpmnTable;

import java.util.List;

/**
 * 业务表与字段查询，由二次开发人员按业务系统实现
 */
public interface BpmnTableService {

	ProcessResult<List<BpmnTable>> queryBpmnTableByBpmnType(String bpmnType);

	ProcessResult<List<BpmnField>> queryBpmnFieldByTableId(String tableId);
}
