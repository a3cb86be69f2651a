/*
 * Manages process template categories and wraps most DAO results in a ProcessResult carrying a
 * success flag, a message and sometimes an error code. Add and modify check that name and category
 * are unique before writing. Modify also passes the old and new category to a parent-reference
 * update when the category changes. Delete refuses while template definitions still use the
 * category. queryCanFireBpmnProcessByUserId joins the category table with the Activiti repository
 * and identity services. It finds the categories whose deployed process the user may start. The
 * three collaborators come in through setters and must be set before the methods that use them
 * run.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.bean.BusinessSystemDto;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.bean.BpmnTemplateDef;
import com.hq.bpmn.templatedef.dao.BpmnTempCategoryDao;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.templatedef.service.BpmnTempCategoryService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.identity.User;
import org.activiti.engine.identity.UserQuery;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class BpmnTempCategoryServiceImpl implements BpmnTempCategoryService {
	Logger logger = Logger.getLogger(BpmnTempCategoryServiceImpl.class);
	
	private ProcessEngine processEngine;

	private BpmnTempCategoryDao bpmnTempCategoryDao;

	private BpmnTemplateDefDao bpmnTemplateDefDao;
	
	public void setProcessEngine(ProcessEngine processEngine){
		this.processEngine = processEngine;
	}
	public void setBpmnTempCategoryDao(BpmnTempCategoryDao bpmnTempCategoryDao) {
		this.bpmnTempCategoryDao = bpmnTempCategoryDao;
	}
	
	public void setBpmnTemplateDefDao(BpmnTemplateDefDao bpmnTemplateDefDao) {
		this.bpmnTemplateDefDao = bpmnTemplateDefDao;
	}

	/** 
	 * 函数功能说明 查询所有分类流程表 
	 * @return 
	 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> queryTempCategory() {
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		// The list is returned as the DAO gives it, and success is reported even when it is empty.
		List<BpmnTempCategory> list = bpmnTempCategoryDao.selectTempCategory();
		pr.setResult(list);
		pr.setSuccess(true);
		pr.setMessage("查询成功！");
		return pr;
	}

	@Override
	public ProcessResult<List<BpmnTempCategory>> queryTempCategory(String province,String year) {
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		// The raw values go in first, and a non-empty value is then replaced by its trimmed form.
		// So null and "" reach the DAO unchanged, while "  ab " becomes "ab".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("province", province);
		map.put("year", year);
		if(province!=null){
			if(StringUtils.isNotEmpty(province)){
				map.put("province", province.trim());
			}
		}
		if(year!=null){
			if(StringUtils.isNotEmpty(year)){
				map.put("year", year.trim());
			}
		}
		List<BpmnTempCategory> list = bpmnTempCategoryDao.selectTempCategoryByProvinceAndYear(map);
		// Sorts the DAO list in place by ascending orderId, and a null orderId counts as
		// Integer.MAX_VALUE so those rows go last. For example, orderIds 2, null and 1 come out as
		// 1, 2, null.
		Collections.sort(list, new Comparator<BpmnTempCategory>() {
			@Override
			public int compare(BpmnTempCategory o1, BpmnTempCategory o2) {
				int t1 = Integer.MAX_VALUE;
				int t2 = Integer.MAX_VALUE;
				if (o1.getOrderId() != null) {
					t1 = o1.getOrderId();
				}
				if (o2.getOrderId() != null) {
					t2 = o2.getOrderId();
				}
				int r = t1 - t2;

				if (r == 0) {
					// Equal orderIds, including two nulls, fall back to the natural String order
					// of category.
					r = o1.getCategory().compareTo(o2.getCategory());
				}
				return r;

			}

		});
		pr.setResult(list);
		pr.setSuccess(true);
		pr.setMessage("查询成功！");
		return pr;
	}

	/**
	 * 函数功能说明 根据编号流程表
	 */
	@Override
	public BpmnTempCategory queryTempCategoryById(String id) {
		
		// Returns the DAO row directly, with no ProcessResult around it.
		return bpmnTempCategoryDao.selectTempCategoryById(id);
	}

	/** 
	 * 函数功能说明 根据类型查询流程表
	 * 
	 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> queryTempCategoryByCategory(
			String category) {
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		List<BpmnTempCategory> list = bpmnTempCategoryDao.selectTempCategoryByCategory(category);
		pr.setResult(list);
		pr.setSuccess(true);
		pr.setMessage("查询成功！");
		return pr;
		
	}

	/** 
	 * 函数功能说明 往流程表中添加数据
	 * @param bpmnTempCategory
	 * @return 
	 */
	@Override
	public ProcessResult<String> addTempCategory(BpmnTempCategory bpmnTempCategory) {
		// 返回，判断是否成功
		ProcessResult<String> pr = new ProcessResult<String>();
		// 根据名称判断是否重复
		List<BpmnTempCategory> nameList = bpmnTempCategoryDao.selectTempCategoryName(bpmnTempCategory.getName());
		// Name is checked before category, so when both clash only the name message is returned.
		// The result carries the existing value, and nothing is inserted.
		if (nameList.size() > 0) {
			pr.setSuccess(false);
			pr.setMessage("该名称已存在");
			pr.setResult(nameList.get(0).getName());	
			return pr;
		}

		List<BpmnTempCategory> categoryList = bpmnTempCategoryDao.selectTempCategoryByCategory(bpmnTempCategory.getCategory());
		if (categoryList.size() > 0) {
			pr.setSuccess(false);
			pr.setResult(categoryList.get(0).getCategory());
			pr.setMessage("该类型已存在");
			return pr;
		}
		// On success the message and flag are set, but the result is not.
		bpmnTempCategoryDao.insertBpmnTempCategory(bpmnTempCategory);
		pr.setMessage("添加成功！");
		pr.setSuccess(true);
		return pr;
	}

	/** 
	 * 函数功能说明 去修改流程表
	 * @param param
	 * @return 
	 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> modifyTempCategory(Map<String, String> param) {
		// param must hold id, province, name, category, description, pcategory and oldCategory,
		// because each is read with equals or trim. orderId may be absent.
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		// 根据ID查询出所要修改的内容
		BpmnTempCategory stored = bpmnTempCategoryDao.selectTempCategoryById(param.get("id"));
		// 先判断要修改的内容是否有更改,如果没有更改，直接提示无修改的地方
		if ((param.get("province").equals(stored.getProvince())) 
				&& (param.get("name").equals(stored.getName()))
				&& (param.get("category").equals(stored.getCategory()))
				&& (param.get("description").equals(stored.getDescription()))
				&& (param.get("pcategory").equals(stored.getpId()) || "".equals(param.get("pcategory").trim()) && StringUtils.isEmpty(stored.getpId()))
				&& ((param.get("orderId") != null
							&& param.get("orderId").equals(stored.getOrderId() != null ? stored.getOrderId().toString() : "")) 
						|| (param.get("orderId") == null && stored.getOrderId() == null))) {
			// A blank pcategory matches a top-level row. orderId is compared as text, and a stored
			// null orderId matches "".
			pr.setSuccess(false);
			// This is reached only when every compared field matches the stored row, so no write
			// is made.
			pr.setCode("BPM_00073");
			pr.setMessage("该内容没有任何修改!");
			return pr;
		}
		// 判断新名称是否已经存在，如果存在，就提示已存在，或者没有新名称
		if (!param.get("name").equals(stored.getName())) {
			// Uniqueness is checked only when the name actually changes, so a row keeping its own
			// name does not collide with itself.
			List<BpmnTempCategory> nameList = bpmnTempCategoryDao.selectTempCategoryName(param.get("name"));
			if (nameList.size() > 0) {
				pr.setSuccess(false);
				pr.setMessage("该名称已存在");
				return pr;
			}
		}
		
		// The same rule applies to category: the check runs only when the category differs from
		// the stored one.
		if (!param.get("category").equals(stored.getCategory())) {
			List<BpmnTempCategory> categoryList = bpmnTempCategoryDao.selectTempCategoryByCategory(param.get("category"));
			if (categoryList.size() > 0) {
				pr.setSuccess(false);
				pr.setMessage("该类型已存在");
				return pr;
			}
		}
		 
		// 执行SQL语句
		int count = bpmnTempCategoryDao.updateBpmnTempCategory(param);
		// oldCategory comes from the caller, not from the stored row. When it differs from the new
		// category, both values go to updateTempCategoryByParentId under the keys oldCategory and
		// newCategory.
		String oldCategory = param.get("oldCategory");
		String newCategory = param.get("category");
		if(!oldCategory.equals(newCategory)){
			Map<String,String> params = new HashMap<String,String>();
			params.put("oldCategory", oldCategory);
			params.put("newCategory", newCategory);
			bpmnTempCategoryDao.updateTempCategoryByParentId(params);
		}
		// Both outcomes put a freshly read full category list in the result.
		if (count > 0) {
			pr.setMessage("修改流程模版定义分类成功！");
			pr.setSuccess(true);
			pr.setResult(bpmnTempCategoryDao.selectTempCategory());
			return pr;
		}
		pr.setCode("BPM_00074");
		pr.setMessage("修改流程模版定义分类失败！");
		pr.setSuccess(false);
		pr.setResult(bpmnTempCategoryDao.selectTempCategory());
		return pr;
	}
	
	/** 
	 * 函数功能说明根据类型删除流程表信息
	 * @param category
	 * @return 
	 */
	@Override
	public ProcessResult<String> deleteTempCategoryByCategory(String category) {
		ProcessResult<String> pr = new ProcessResult<String>();
		List<BpmnTemplateDef> list = bpmnTemplateDefDao.queryTemplateDefByCategory(category);
		// A null or empty list of template definitions for the category is the only case that
		// deletes.
		if(list==null || list.size()==0) {
			bpmnTempCategoryDao.deleteTempCategoryByCategory(category);
			pr.setSuccess(true);
			pr.setMessage("删除流程模版定义分类成功！");
		}else{
			pr.setSuccess(false);
			pr.setCode("BPM_00075");
			pr.setMessage("此类型存在流程模板,不能删除！");
		} 
		return pr;
	}

	/**
	 * 函数功能说明 根据名称查询流程表
	 * @param name
	 * @return
	 */
	@Override
	public ProcessResult<String> selectTempCategoryName(String name) { 
		ProcessResult<String> pr = new ProcessResult<String>();
		// A null or blank name gives the same not-found answer (BPM_00076, result "0") without a
		// query. Success here means the name already exists.
		if(name==null||"".equals(name.trim())){
			pr.setSuccess(false);
			pr.setResult("0");
			pr.setCode("BPM_00076");
			pr.setMessage("查无此名称!");
			return pr;
		}
		List<BpmnTempCategory> list = bpmnTempCategoryDao.selectTempCategoryName(name);	
		if (list.size()>0) {
			pr.setSuccess(true);
			pr.setMessage("该名称已存在");
			
			pr.setResult(list.get(0).getName());
			return pr;
		}else{
			pr.setSuccess(false);
			pr.setCode("BPM_00076");
			pr.setMessage("查无此名称!");
			pr.setResult("0");
		}	
		return pr;
	}

	/**
	 * 函数功能说明根据类型查询流程表
	 * @param category
	 * @return
	 */
	@Override
	public ProcessResult<String> selectTempCategoryByCategory(String category) {
		ProcessResult<String> pr = new ProcessResult<String>();
		// A blank category returns a ProcessResult with nothing set, unlike
		// selectTempCategoryName, which reports not found.
		if(category==null||"".equals(category.trim())) {
			return pr;
		}
		List<BpmnTempCategory> list = bpmnTempCategoryDao.selectTempCategoryByCategory(category);	
		if (list.size()>0) {

			pr.setSuccess(true);
			pr.setResult(list.get(0).getCategory());
			pr.setMessage("该类型已存在");
			
			return pr;
		}else{
			pr.setSuccess(false); 
			pr.setResult("0");
			pr.setCode("BPM_00077");
			pr.setMessage("查无此类型！");
			return pr;
		}	
	}

	/**函数功能说明 根据类型查询流程表
	 * @param category
	 * @return
	 */
	@Override
	public BpmnTempCategory selectTempCategoryByCategoryGetCategory(
			String category) {

		return bpmnTempCategoryDao.selectTempCategoryByCategoryGetCategory(category);
	}

	@Override
	public ProcessResult<List<BpmnTempCategory>> queryTempCategoryByExcludeSpecialCat(String category) {
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		// Which categories are left out is decided entirely by the DAO query.
		List<BpmnTempCategory> list = bpmnTempCategoryDao.selectTempCategoryByExcludeSpecialCat(category);
		pr.setResult(list);
		pr.setSuccess(true);
		pr.setMessage("查询成功！");
		return pr;
	}

	/** 
	 * 函数功能说明 根据用户和所在的角色 显示流程
	 * @param userId
	 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> queryCanFireBpmnProcessByUserId(String userId) {
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		// There are two phases. First, collect at most one process definition per category. Then
		// keep the categories whose process lists the user as a candidate starter, either directly
		// or through group membership.
		List<BpmnTempCategory> bpmnTempCategoryList = new ArrayList<BpmnTempCategory>();
		ActivitiHelper activitiHelper = new ActivitiHelper();
		List<BpmnTempCategory> tempCategoryList = bpmnTempCategoryDao.selectTempCategory();
		List<ProcessDefinition> proDefList = new ArrayList<ProcessDefinition>();
		for(BpmnTempCategory bpmnTempCategory : tempCategoryList){
			// A fresh query is built per category because Activiti query objects keep added
			// filters. Reusing one would carry over the previous category's filter.
			ProcessDefinitionQuery processDefinitionQuery = processEngine.getRepositoryService().createProcessDefinitionQuery();
			processDefinitionQuery = activitiHelper.filterProcessDefinitionQuery(bpmnTempCategory.getCategory(), processDefinitionQuery, bpmnTemplateDefDao);
			// A category with no enabled definition (such as a parent in the tree) is passed over.
			if (processDefinitionQuery.count() < 1) {
				continue;
			}
			// Activiti's singleResult throws when more than one definition still matches after the
			// category filter.
			ProcessDefinition singleResult = processDefinitionQuery.processDefinitionCategory(bpmnTempCategory.getCategory()).singleResult();
			if(singleResult != null){
				proDefList.add(singleResult);
			}
		}
		List<String> bpmnTypes = new ArrayList<String>();
		if(proDefList !=null && proDefList.size()>0){
			for (ProcessDefinition processDefinition : proDefList){
				BpmnModel model = processEngine.getRepositoryService().getBpmnModel(processDefinition.getId());
				// Only the first process in each model is checked for starter rights.
				org.activiti.bpmn.model.Process process = model.getProcesses().get(0);
				List<String> candidateStarterUsersTemp = process.getCandidateStarterUsers();
				// A direct candidate-starter-user match adds the category. Otherwise the members
				// of each non-empty candidate starter group are loaded from the identity service
				// and searched for userId.
				if(candidateStarterUsersTemp.contains(userId)){
					bpmnTypes.add(processDefinition.getCategory());
				}else{
					List<String> candidateStarterGroupsTemp = process.getCandidateStarterGroups();
					for(String groupId : candidateStarterGroupsTemp){
						if(groupId!=null && groupId.length() > 0){
							UserQuery userQuery = processEngine.getIdentityService().
									createUserQuery();
							List<User> list = userQuery.memberOfGroup(groupId).list();
							Set<String> userSet = new HashSet<String>();
							for(User user : list){
								userSet.add(user.getId());
							}
							if(userSet.contains(userId)){
								bpmnTypes.add(processDefinition.getCategory());
							}
						}
					}
				}
			}
			if(bpmnTypes!=null&&bpmnTypes.size()>0){
				// The matched category codes are turned back into category rows in a single DAO
				// call.
				bpmnTempCategoryList=bpmnTempCategoryDao.selectTempCategoryByCategoryList(bpmnTypes);
				if(bpmnTempCategoryList.size()>0&&bpmnTempCategoryList!=null){
					pr.setResult(bpmnTempCategoryList);
					pr.setSuccess(true);
					return pr;
				}
			}
		}
		// This failure covers three cases: no usable definitions, no category the user may start,
		// or the DAO returning no rows.
		pr.setCode("BPM_00078");
		pr.setMessage("该用户没有可以发起的流程！");
		pr.setSuccess(false);
		return pr;
	}

	/**函数功能说明:根据级别获得树型结构
	 */
	@Override
	public List<BpmnTempCategory> selectTempCategory() {
		return bpmnTempCategoryDao.selectTempCategory();
	}

	@Override
	public List<BpmnTempCategory> selectTempCategoryTree() {
		return bpmnTempCategoryDao.selectTempCategoryTree();
	}

	/**
	 * 函数功能说明 显示业务系统树
	 * 
	 */
	@Override
	public ProcessResult<List<BusinessSystemDto>> selectBusSysTree() {
		ProcessResult<List<BusinessSystemDto>> pr = new ProcessResult<>();
		List<BusinessSystemDto> list = bpmnTempCategoryDao.selectBusSysTree();
		// An empty tree gives success false with no result or message.
		if (!list.isEmpty()) {
			pr.setSuccess(true);
			pr.setResult(list);
		} else {
			pr.setSuccess(false);
		}
		return pr;
	}

	@Override
	public List<BpmnTempCategory> selectTempCategoryTreeByDeptId(String deptId) {
		return bpmnTempCategoryDao.selectTempCategoryTreeByDeptId(deptId);
	}

	/**函数功能说明:根据级别获得树型结构
	 * @param map
	 */
	@Override
	public List<BpmnTempCategory> selectTempCategoryTreeByYearAndProvince(Map<String, String> map) {
		return bpmnTempCategoryDao.selectTempCategoryTreeByYearAndProvince(map);
	}
}
