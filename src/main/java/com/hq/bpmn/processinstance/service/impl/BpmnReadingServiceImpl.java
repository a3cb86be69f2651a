/*
 * Serves reading notices by building a parameter map with a state and a list of reader IDs. It
 * either passes that map to BpmnReadingDao.selectReading or has SqlTextUtil render the same mapped
 * statement as literal SQL. The completion calls go straight to completeReading, with the unused
 * keys passed as null. Both the DAO and the session factory must be injected before use.
 */
package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.SqlTextUtil;
import com.hq.bpmn.processinstance.bean.BpmnReading;
import com.hq.bpmn.processinstance.dao.BpmnReadingDao;
import com.hq.bpmn.processinstance.service.BpmnReadingService;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 待阅：状态 0 待阅、1 已阅
 */
public class BpmnReadingServiceImpl implements BpmnReadingService {

	private BpmnReadingDao bpmnReadingDao;
	private SqlSessionFactory sqlSessionFactory;

	public void setBpmnReadingDao(BpmnReadingDao bpmnReadingDao) {
		this.bpmnReadingDao = bpmnReadingDao;
	}
	public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}

	private static Map<String, Object> param(String state, String... userIds) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("state", state);
		// Arrays.asList gives a fixed-size list backed by the varargs array. The three-user
		// overloads pass all three IDs, including any that are null.
		param.put("userIds", Arrays.asList(userIds));
		return param;
	}

	/** 列表的SQL */
	private String sql(String state, String... userIds) {
		// The statement ID is the mapper interface's full name plus .selectReading, so it depends
		// on the name of BpmnReadingDao's method.
		return SqlTextUtil.literalSql(sqlSessionFactory, BpmnReadingDao.class.getName() + ".selectReading", param(state, userIds));
	}

	@Override
	public ProcessResult<List<BpmnReading>> queryWaitingReadingTasksByUser(String userId) {
		return ProcessResult.ok(bpmnReadingDao.selectReading(param("0", userId)));
	}

	@Override
	public ProcessResult<List<BpmnReading>> queryHisReadingTasksByUser(String userId) {
		return ProcessResult.ok(bpmnReadingDao.selectReading(param("1", userId)));
	}

	@Override
	public int completeWaitingReading(String taskId, String comment, String userId) {
		// Passes null for id, so the update is selected by task and reader; the other overload
		// does the reverse.
		return bpmnReadingDao.completeReading(null, taskId, userId, comment);
	}

	@Override
	public void completeWaitingReading(String id, String comment) {
		bpmnReadingDao.completeReading(id, null, null, comment);
	}

	@Override
	public String queryWaitingReadingTasksByUserSql(String userId) {
		return sql("0", userId);
	}

	@Override
	public String queryWaitingReadingTasksByUserSql(String userId1, String userId2, String userId3) {
		return sql("0", userId1, userId2, userId3);
	}

	@Override
	public String queryHisReadingTasksByUserSql(String userId) {
		return sql("1", userId);
	}

	@Override
	public String queryHisReadingTasksByUserSql(String userId1, String userId2, String userId3) {
		return sql("1", userId1, userId2, userId3);
	}
}
