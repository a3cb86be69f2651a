/*
 * MyBatis mapper for sequence-flow extensions and their buttons. It has one insert for each kind,
 * a lookup of a single flow by definition ID and flow key, and a list of every extended flow in
 * one definition.
 */
package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskButtonExtend;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 流向扩展及其按钮数据接口
 */
public interface BpmnSequenceExtendDao {

	int insertSequenceExtend(BpmnSequenceExtend bpmnSequenceExtend);

	int insertTaskButtonExtend(BpmnTaskButtonExtend bpmnTaskButtonExtend);

	/** 流向扩展，带按钮 */
	BpmnSequenceExtend selectSequenceExtend(@Param("processDefinitionId") String processDefinitionId, @Param("sequenceKey") String sequenceKey);

	/**
	 * Takes the definition ID as its single parameter. The information-desk service walks this
	 * list to build its button lists.
	 */
	List<BpmnSequenceExtend> selectSequenceExtendByProcessDefinitionId(String processDefinitionId);
}
