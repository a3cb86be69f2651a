package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.processinstance.bean.BpmnCountersign;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 任务内会签数据接口
 */
public interface BpmnCountersignDao {

	/** 每个会签人一条待办会签 */
	int insertCountersign(@Param("taskId") String taskId, @Param("pId") String pId, @Param("userIds") List<String> userIds,
			@Param("lunchUserId") String lunchUserId);

	/** 参数 taskId，可选 pId、assignee、state */
	List<BpmnCountersign> selectCountersign(Map<String, Object> param);

	/** 按ID，或按任务完成待办会签 */
	int completeCountersign(@Param("id") String id, @Param("taskId") String taskId, @Param("comment") String comment);
}
