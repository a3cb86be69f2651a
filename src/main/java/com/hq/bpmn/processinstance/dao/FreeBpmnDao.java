package com.hq.bpmn.processinstance.dao;

/**
 * 假结束标记
 */
public interface FreeBpmnDao {

	int countPretendFinish(String id);

	int deletePretendFinish(String id);
}
