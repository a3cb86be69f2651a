package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.processinstance.bean.BpmnReading;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 待阅数据接口
 */
public interface BpmnReadingDao {

	/** 每个待阅人一条待阅 */
	int insertReading(@Param("ticketId") String ticketId, @Param("taskId") String taskId, @Param("title") String title,
			@Param("userIds") List<String> userIds, @Param("bpmnType") String bpmnType, @Param("readingType") String readingType,
			@Param("lunchUser") String lunchUser);

	/** 参数 userIds、state */
	List<BpmnReading> selectReading(Map<String, Object> param);

	/** 按ID，或按任务与待阅人完成待阅 */
	int completeReading(@Param("id") String id, @Param("taskId") String taskId, @Param("userId") String userId, @Param("comment") String comment);
}
