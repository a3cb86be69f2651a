/*
 * MyBatis mapper for lookups around process instances. It resolves user IDs from given IDs, lists
 * the buttons of given flows in a definition, returns instance summaries for a condition map, and
 * returns an instance's current candidates.
 */
package com.hq.bpmn.processinstance.dao;

import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.processinstance.bean.BpmnTaskButtonExtend;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import java.util.List;
import java.util.Map;
import org.apache.ibatis.annotations.Param;

/**
 * 流程实例与节点的查询
 */
public interface ProcessInstanceDao {

	List<String> selectUserIds(@Param("ids") List<String> ids, @Param("sql") String sql);

	List<BpmnTaskButtonExtend> selectButtons(@Param("pd") String pd, @Param("ids") List<String> keys);

	List<BpmnProcInstInfo> selectProcInstInfo(Map<String, Object> conditionParam);

	List<BpmnIdGroup> selectCurrentCandidates(String processInstanceId);
}
