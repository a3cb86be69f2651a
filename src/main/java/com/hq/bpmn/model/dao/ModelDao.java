package com.hq.bpmn.model.dao;

/**
 * 模型数据接口
 */
public interface ModelDao {

	/** 用户名称 */
	String selectUserByID(String userId);
}
