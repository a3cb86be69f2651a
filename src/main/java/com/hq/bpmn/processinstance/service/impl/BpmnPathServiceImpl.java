package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.service.BpmnPathService;
import java.util.List;
import java.util.Map;

/**
 * TODO
 */
public class BpmnPathServiceImpl implements BpmnPathService {

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnPath(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnPath");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnPaths(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnPaths");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnAllPath(BpmnExecutionInfo bpmnExecutionInfo, String queryType) {
		throw new UnsupportedOperationException("queryBpmnAllPath");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnAllPath_Migration(BpmnExecutionInfo bpmnExecutionInfo, String queryType, String year, boolean currentYear) {
		throw new UnsupportedOperationException("queryBpmnAllPath_Migration");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnHisNod(BpmnExecutionInfo bpmnExecutionInfo) {
		throw new UnsupportedOperationException("queryBpmnHisNod");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String queryType) {
		throw new UnsupportedOperationException("queryAllProcessHistoryPath");
	}

	@Override
	public ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap, String queryType, String year, boolean currentYear) {
		throw new UnsupportedOperationException("queryAllProcessHistoryPath");
	}
}
