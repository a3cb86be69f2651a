package com.hq.bpmn.templatedef.dao;

import com.hq.bpmn.common.util.TreeJson;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import com.hq.bpmn.templatedef.bean.BpmnIdUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 组织机构数据接口：流程引擎的用户、用户组与成员关系，用户组的省份
 */
public interface BpmnOrgDao {

	/** 用户组及其省份，类型、省份、名称（包含）为空时不限 */
	List<BpmnIdGroup> selectGroups(@Param("types") List<String> types, @Param("province") String province, @Param("name") String name);

	/** 名称包含 name 的用户，name 为空时全部 */
	List<BpmnIdUser> selectUsers(@Param("name") String name);

	/** ids 所指的用户及所指用户组的成员 */
	List<String> selectUserIds(@Param("ids") List<String> ids);

	/** 用户组及其成员用户的扁平树节点 */
	List<TreeJson> selectUserTree();

	/** ids 所指用户组与用户的ID与名称 */
	List<BpmnIdGroup> selectNames(@Param("ids") List<String> ids);
}
