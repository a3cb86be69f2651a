/*
 * Deploys a BPMN file packaged on the classpath to the Activiti process engine and reports the
 * outcome as a ProcessResult. The DAO and engine arrive through setters and are both dereferenced
 * in deploy, so they must be set first. The requested name becomes a path under the bpmn base
 * directory, which is checked before the repository service deploys it.
 */
package com.hq.bpmn.model.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.model.dao.ModelDao;
import com.hq.bpmn.model.service.ModelService;

import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.identity.User;
import org.activiti.engine.identity.UserQuery;
import org.activiti.engine.repository.Deployment;
import org.apache.log4j.Logger;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * 模型处理实现类
 */
public class ModelServiceImpl implements ModelService {

	Logger logger = Logger.getLogger(ModelServiceImpl.class);

	/**classpath下的bpmn目录*/
	private static final String BPMN_BASE_PATH = "com/hq/bpmn/model/defbpmn/";

	/**流程引擎*/
	private ProcessEngine processEngine;
	/**Model数据接口*/
	private ModelDao modelDao;
	
	public void setModelDao(ModelDao modelDao) {
		this.modelDao = modelDao;
	}
	
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	
	/**
	 * 方法描述:部署一个流程
	 */
	@Override
	public ProcessResult<String> deploy(String bpmnName, String userId) {
		/**测试*/
		String name = modelDao.selectUserByID(userId);
		logger.debug("------" + name);
		/**测试*/
		
		IdentityService identityService = processEngine.getIdentityService();
		//创建查询对象
		UserQuery userQuery = identityService.createUserQuery();
		// singleResult yields null when no user has this id; the user, like the DAO name above, is
		// only logged and never stops deployment.
		User user = userQuery.userId(userId).singleResult();
		logger.debug(user==null?(userId+"用户不存在。"):user.getFirstName());
		
		String resourcePath = BPMN_BASE_PATH + bpmnName + ".bpmn";
		if (!isInBpmnBasePath(resourcePath)) {
			ProcessResult<String> failed = new ProcessResult<String>();
			failed.setSuccess(false);
			failed.setMessage("流程文件不存在!");
			return failed;
		}
		
		// Nothing is caught here, so a missing resource or engine failure propagates as an
		// exception instead of a failed result.
		RepositoryService repositoryService = processEngine.getRepositoryService();
		// 指定classpath下的bpmn
		Deployment deployment = repositoryService.createDeployment()
				.addClasspathResource(resourcePath)
				.deploy();
		logger.debug("发布成功:" + deployment.getCategory());
		ProcessResult<String> pr = new ProcessResult<String>();
		pr.setSuccess(true);
		pr.setMessage("发布成功!");
		return pr;
	}

	private static boolean isInBpmnBasePath(String resourcePath) {
		try {
			// Example: com/hq/bpmn/model/defbpmn/../x.bpmn normalizes to com/hq/bpmn/model/x.bpmn,
			// which lacks the prefix, so false; backslashes become slashes so the prefix test
			// matches on either separator.
			String normalized = Paths.get(resourcePath).normalize().toString().replace('\\', '/');
			return normalized.startsWith(BPMN_BASE_PATH);
		} catch (InvalidPathException e) {
			return false;
		}
	}



}
