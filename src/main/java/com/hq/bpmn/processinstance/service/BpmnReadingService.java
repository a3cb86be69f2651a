/*
 * Contract for reading notices. It lists a user's pending or read notices, marks one as read
 * either by task and user or by its own ID, and renders the list queries as SQL text for one or
 * three users.
 */
package com.hq.bpmn.processinstance.service;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.processinstance.bean.BpmnReading;

import java.util.List;

/**
 * 待阅
 */
public interface BpmnReadingService {

	ProcessResult<List<BpmnReading>> queryWaitingReadingTasksByUser(String userId);

	ProcessResult<List<BpmnReading>> queryHisReadingTasksByUser(String userId);

	/**
	 * Returns the affected row count from the update, so zero means no pending notice matched the
	 * task and user.
	 */
	int completeWaitingReading(String taskId, String comment, String userId);

	void completeWaitingReading(String id, String comment);

	String queryWaitingReadingTasksByUserSql(String userId);

	String queryWaitingReadingTasksByUserSql(String userId1, String userId2, String userId3);

	String queryHisReadingTasksByUserSql(String userId);

	String queryHisReadingTasksByUserSql(String userId1, String userId2, String userId3);
}
