/*
 * MyBatis mapper behind the pending and completed task lists. The queries take a loose key-value
 * map, so callers must use the parameter names that the mapped SQL reads.
 */
package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;

import java.util.List;
import java.util.Map;

/**
 * 待办、已办数据接口
 */
public interface InformationDeskDao {

	List<BpmnTicket> selectWaitingTasks(Map<String, Object> param);

	List<Map<String, Object>> selectWaitingTaskMaps(Map<String, Object> param);

	/** 已办：userId，或 groupId（ever：组曾是候选组的任务） */
	List<BpmnTicket> selectHisTasks(Map<String, Object> param);

	int insertTicketExtend(BpmnTicketExtend bpmnTicketExtend);
}
