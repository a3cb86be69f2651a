/*
 * MyBatis mapper for delegation rules and the per-task delegation records. The @Param names are
 * the ones the mapped SQL refers to.
 */
package com.hq.bpmn.extras.dao;

import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 委托规则与委托明细数据接口
 */
public interface BpmnDelegateDao {

	/**
	 * Insert, update and delete return the affected row count.
	 */
	int insertDelegate(BpmnDelegate bpmnDelegate);

	int updateDelegate(BpmnDelegate bpmnDelegate);

	/** 按给出的字段筛选，受托人与流程类型为包含 */
	List<BpmnDelegate> selectDelegate(BpmnDelegate bpmnDelegate);

	BpmnDelegate selectDelegateById(String id);

	int deleteDelegateById(String id);

	/** 用户当前生效的规则：启用、在起止时间内、未限类型或类型中有 bpmnType */
	List<BpmnDelegate> selectActiveDelegate(@Param("userId") String userId, @Param("bpmnType") String bpmnType);

	/**
	 * Writes delegation records for one ticket and task from the given user ID lists.
	 */
	int insertDelegateDetail(@Param("ticketId") String ticketId, @Param("taskId") String taskId, @Param("userIds") List<String> userIds,
			@Param("bpmnType") String bpmnType, @Param("toUserIds") List<String> toUserIds);

	List<BpmnDelegateDetail> selectDelegateDetail(BpmnDelegateDetail bpmnDelegateDetail);
}
