/*
 * MyBatis mapper for task extension rows keyed by process definition and task key: save one, read
 * one, or list those that name a processor.
 */
package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 任务扩展数据接口
 */
public interface BpmnTaskExtendDao {

	/** 每个流程定义的任务一行，已有的被覆盖 */
	int insertTaskExtend(BpmnTaskExtend bpmnTaskExtend);

	BpmnTaskExtend selectTaskExtend(@Param("processDefinitionId") String processDefinitionId, @Param("taskKey") String taskKey);

	/** 设置了处理人的任务扩展 */
	List<BpmnTaskExtend> selectTaskExtendWithProcessor();
}
