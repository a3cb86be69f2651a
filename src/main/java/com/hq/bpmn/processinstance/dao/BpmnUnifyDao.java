/*
 * MyBatis mapper for three concerns. It merges, deletes and counts pretend-finish marks per
 * process instance, maintains a temporary completed-task table driven by BpmnExecutionInfo, and
 * lists the instances a user started.
 */
package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.ProcessInstanceDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 假结束标记（每个假结束的实例一行）、已办任务临时表、发起的实例
 */
public interface BpmnUnifyDao {

	int mergePretendFinish(@Param("procInstId") String procInstId, @Param("info") BpmnExecutionInfo info);

	int deletePretendFinish(String procInstId);

	/**
	 * Because there is one row per marked instance, a nonzero count means the instance carries a
	 * mark.
	 */
	int countPretendFinish(String procInstId);

	/** by userId and bpmnType */
	void createHiTaskTemp(BpmnExecutionInfo info);

	int deleteHiTaskTemp(BpmnExecutionInfo info);

	int mergeHiTaskTemp(BpmnExecutionInfo info);

	List<ProcessInstanceDto> selectProcInstByStartUser(BpmnExecutionInfo info);
}
