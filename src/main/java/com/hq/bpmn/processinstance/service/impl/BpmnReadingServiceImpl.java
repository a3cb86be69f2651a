package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnReading;
import com.hq.bpmn.processinstance.service.BpmnReadingService;
import java.util.List;

/**
 * TODO
 */
public class BpmnReadingServiceImpl implements BpmnReadingService {

	@Override
	public ProcessResult<List<BpmnReading>> queryWaitingReadingTasksByUser(String userId) {
		throw new UnsupportedOperationException("queryWaitingReadingTasksByUser");
	}

	@Override
	public ProcessResult<List<BpmnReading>> queryHisReadingTasksByUser(String userId) {
		throw new UnsupportedOperationException("queryHisReadingTasksByUser");
	}

	@Override
	public int completeWaitingReading(String taskId, String comment, String userId) {
		throw new UnsupportedOperationException("completeWaitingReading");
	}

	@Override
	public void completeWaitingReading(String id, String comment) {
		throw new UnsupportedOperationException("completeWaitingReading");
	}

	@Override
	public String queryWaitingReadingTasksByUserSql(String userId) {
		throw new UnsupportedOperationException("queryWaitingReadingTasksByUserSql");
	}

	@Override
	public String queryWaitingReadingTasksByUserSql(String userId1, String userId2, String userId3) {
		throw new UnsupportedOperationException("queryWaitingReadingTasksByUserSql");
	}

	@Override
	public String queryHisReadingTasksByUserSql(String userId) {
		throw new UnsupportedOperationException("queryHisReadingTasksByUserSql");
	}

	@Override
	public String queryHisReadingTasksByUserSql(String userId1, String userId2, String userId3) {
		throw new UnsupportedOperationException("queryHisReadingTasksByUserSql");
	}
}
