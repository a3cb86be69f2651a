/*
 * Request handlers for template categories: each reads request parameters, calls the category
 * service and writes the outcome to the response. Most handlers hand the service's ProcessResult
 * straight to JsonUtil.outPutPRToJSON. The two tree handlers instead turn category rows into
 * TreeJson nodes (id from the category code, parent from pId, optional pdkey attribute), pass the
 * flat list to a TreeJson formatting method and write the resulting JSON array directly with a
 * no-cache header. The only shared state is the service, which is filled through the setter and
 * must be set before any request.
 */
package com.hq.bpmn.templatedef.controller;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.JsonUtil;
import com.hq.bpmn.common.util.TreeJson;
import com.hq.bpmn.processinstance.bean.BusinessSystemDto;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.service.BpmnTempCategoryService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping("/**/tempCategory")
public class BpmnTempCategoryController {

	Logger logger = Logger.getLogger(BpmnTempCategoryController.class);
	BpmnTempCategoryService bpmnTempCategoryService;

	/**
	 * 显示模板分类
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/findTempCategory")
	public void selectTempCategory(HttpServletRequest request,HttpServletResponse response) {
		
		// Takes no request parameters; the full category list comes from the service.
		ProcessResult<List<BpmnTempCategory>> pr = this.bpmnTempCategoryService.queryTempCategory();
		
		JsonUtil.outPutPRToJSON(pr, response);
	}
	  /**
		 * 查找业务系统树数据
		 * @param request
		 * @param response
		 */
		@RequestMapping("/findBusSysTree")
		public void findBusSysTree(HttpServletRequest request,HttpServletResponse response){
		
		ProcessResult<List<BusinessSystemDto>> pr= this.bpmnTempCategoryService.selectBusSysTree();
		JsonUtil.outPutPRToJSON(pr, response);
	}
	/**
	 * 显示模版分类树
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/findTempCategoryTree")
	public void findTempCategoryTree(HttpServletRequest request,
			HttpServletResponse response) {
		// Any of these three values is null when its parameter is absent.
		String deptId = request.getParameter("deptId");
		String province = request.getParameter("province");
		String year = request.getParameter("year");

		List<BpmnTempCategory> list;
		// A non-empty deptId takes priority, so year and province are ignored whenever it is sent.
		if (!"".equals(deptId) && deptId != null) {
			list = this.bpmnTempCategoryService.selectTempCategoryTreeByDeptId(deptId);

		} else if ("".equals(year) && "".equals(province) || "null".equals(year) && "null".equals(province)) {
			// Reached only when year and province are both "" or both the text "null", because &&
			// binds tighter than ||; a mix such as year "" with province "null" falls to the
			// filtered branch, and so do two absent (null) parameters.
			list = this.bpmnTempCategoryService.selectTempCategoryTree();

		} else {
			// Normalizes the filter: a year with a blank or "null" province gives province "" and
			// keeps the year; a blank or "null" year gives year "" and passes province as
			// received, which may still be the text "null"; two absent parameters put null for
			// both.
			Map<String, String> map = new HashMap<String, String>();
			if (!"".equals(year) && !"null".equals(year)) {
				if (!"null".equals(province) && !"".equals(province)) {
					map.put("province", province);
					map.put("year", year);
				} else {
					map.put("province", "");
					map.put("year", year);
				}
			} else {
				map.put("province", province);
				map.put("year", "");
			}
			list = this.bpmnTempCategoryService.selectTempCategoryTreeByYearAndProvince(map);
		}

		// Converts each row into a flat TreeJson node; nesting is left to TreeJson.formatTree.
		List<TreeJson> treeJsonList = new ArrayList<TreeJson>();
		for (BpmnTempCategory category : list) {
			TreeJson treeJson = new TreeJson();
			treeJson.setId(category.getCategory());
			treeJson.setText(category.getName());
			treeJson.setPid(category.getpId());
			// Only categories with a pdKey carry an attributes object, so nodes without one have
			// no pdkey for the client to read.
			if (category.getPdKey() != null) {
				JSONObject attributes = new JSONObject();
				attributes.put("pdkey", category.getPdKey());
				treeJson.setAttributes(attributes);
			}
			treeJsonList.add(treeJson);
		}

		List<TreeJson> treeList = TreeJson.formatTree(treeJsonList);
		
		// Written by hand rather than through JsonUtil, so the body is the bare array of nodes
		// returned by formatTree.
		response.setContentType("text/json;charset=utf-8"); 
		response.setHeader("Cache-Control", "no-cache");  
		JSONArray jsonArray = JSONArray.fromObject(treeList);
		
		try {
			PrintWriter writer = response.getWriter();
			writer.write(jsonArray.toString());
			writer.flush();
			writer.close();
		} catch (IOException e) {
			// A write failure is only printed; the client gets whatever had already been sent.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 显示模版分类树
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/findTempCategoryTreeGrid")
	public void findTempCategoryTreeGrid(HttpServletRequest request,HttpServletResponse response) {
		// Always loads the whole tree; no filter parameters are read here.
		List<BpmnTempCategory> list = this.bpmnTempCategoryService.selectTempCategoryTree();
		
		
		List<TreeJson> treeJsonList = new ArrayList<TreeJson>();
		for(BpmnTempCategory category : list){
			// A node counts as a leaf unless some row names its category code as pId; with rows A
			// (pId root) and B (pId A), A is marked non-leaf and B is marked leaf. The inner scan
			// makes this quadratic in the number of rows.
			boolean isLeafNode = true;
			TreeJson treeJson = new TreeJson();
			treeJson.setId(category.getCategory());
			treeJson.setText(category.getName());
			treeJson.setPid(category.getpId());
			treeJson.setDescription(category.getDescription());
			/**
			 * 判断是否为叶子节点，并设置节点为相应的样式
			 */
			for(BpmnTempCategory bpmnTempCategory : list){
				if(category.getCategory().equals(bpmnTempCategory.getpId())){
					isLeafNode = false;
					break;
				}
			}
			treeJson.setLeafNode(isLeafNode);
			if(category.getPdKey() != null){
				JSONObject attributes = new JSONObject();
				attributes.put("pdkey", category.getPdKey());
				treeJson.setAttributes(attributes);
			}
			treeJsonList.add(treeJson);
		}
		
		// Uses the grid variant of the formatter, which receives the leaf flags and descriptions
		// set above.
		List<TreeJson> treeList = TreeJson.formatTreeGrid(treeJsonList);
		response.setContentType("text/json;charset=utf-8"); 
		response.setHeader("Cache-Control", "no-cache");  
		JSONArray jsonArray = JSONArray.fromObject(treeList);
		
		try {
			PrintWriter writer = response.getWriter();
			writer.write(jsonArray.toString());
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 显示模板树，排除查询分类
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/getTempCategoryByExcludeSpecialCat")
	public void getTempCategoryByExcludeSpecialCat(HttpServletRequest request,HttpServletResponse response) {
		// The category to exclude is passed as received, null when absent.
		String category = request.getParameter("category");
		ProcessResult<List<BpmnTempCategory>> pr = this.bpmnTempCategoryService.queryTempCategoryByExcludeSpecialCat(category);
		
		JsonUtil.outPutPRToJSON(pr, response);
	}

	/**
	 * 增加模板分类
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/addTempCategory")
	public void addTempCategory(HttpServletRequest request,HttpServletResponse response) {
		String name = request.getParameter("name");
		String category = request.getParameter("category");
		String parentId = request.getParameter("parentId");
		String description = request.getParameter("description");
		String pdKey=request.getParameter("pdKey");
		String orderId = request.getParameter("orderId");
		String province = request.getParameter("province");
		String deptId = request.getParameter("deptId");
		BpmnTempCategory bpmnTempCategory = new BpmnTempCategory();
		bpmnTempCategory.setName(name);
		bpmnTempCategory.setCategory(category);
		bpmnTempCategory.setpId(parentId);
		bpmnTempCategory.setDescription(description);
		bpmnTempCategory.setPdKey(pdKey);
		bpmnTempCategory.setDeptId(deptId);
		bpmnTempCategory.setProvince(province);
		//判断页面传过来的orderId是否为空，不为空将orderId转换为int类型设置到BpmnTempCategory对象中
		if(!"".equals(orderId) && orderId != null){
			bpmnTempCategory.setOrderId(Integer.valueOf(orderId));
		}
		ProcessResult<String> pr = this.bpmnTempCategoryService.addTempCategory(bpmnTempCategory);
		
		JsonUtil.outPutPRToJSON(pr, response);
	}
	/**
	 * 根据id更新工作分类，或者移动
	 * @param request
	 * @param response
	 */
	@RequestMapping("/modifyTempCategory")
	public void modifyTempCategory(HttpServletRequest request,HttpServletResponse response) {
		String id = request.getParameter("id");
		String name = request.getParameter("name");
		String category = request.getParameter("category");
		String pcategory = request.getParameter("pcategory");
		String oldCategory = request.getParameter("oldCategory");
		String description = request.getParameter("description");
		String province = request.getParameter("province");
		String pdKey=request.getParameter("pdKey");
		String orderId = request.getParameter("orderId");
		// Every value goes to the service as a string, null for absent parameters; both the new
		// category and oldCategory are sent along with the parent pcategory.
		Map<String , String> params=new HashMap<String,String>();
		params.put("id", id);
		params.put("name", name);
		params.put("pcategory", pcategory);
		params.put("category", category);
		params.put("province", province);
		params.put("oldCategory", oldCategory);
		params.put("description", description);
		params.put("pdKey", pdKey);
		// An empty orderId leaves the key out of the map rather than storing "".
		if(!"".equals(orderId) && orderId != null){
			params.put("orderId", orderId);
		}
		ProcessResult<List<BpmnTempCategory>> pr = this.bpmnTempCategoryService.modifyTempCategory(params);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	/**
	 * 删除模板分类
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/deleteTempCategoryByCategory")
	public void deleteTempCategoryById(HttpServletRequest request,HttpServletResponse response) {
		String category = request.getParameter("category");
		// Deletion is keyed by the category code taken from the request.
		ProcessResult<String> pr = this.bpmnTempCategoryService.deleteTempCategoryByCategory(category);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	/**
	 * 根据页面传入的分类名称查找该名称是否存在
	 * @param request
	 * @param response
	 */
	@RequestMapping("/selectTempCategoryName")
	public void selectTempCategoryName(HttpServletRequest request,HttpServletResponse response) {
		String name = request.getParameter("name");
		// Existence check by name; the service builds the reply.
		ProcessResult<String> pr = this.bpmnTempCategoryService.selectTempCategoryName(name);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	/**
	 * 根据传入的分类，检测是否已经存在并反馈
	 * @param request
	 * @param response
	 */
	@RequestMapping("/selectTempCategoryByCategory")
	public void selectTempCategoryByCategory(HttpServletRequest request, HttpServletResponse response) {
		String category = request.getParameter("category");
		// Existence check by category code; the service builds the reply.
		ProcessResult<String> pr = this.bpmnTempCategoryService.selectTempCategoryByCategory(category);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	/**
	 * 查找分类列表数据
	 * @param request
	 * @param response
	 */
	@RequestMapping("/selectTempCategoryByCate")
	public void selectTempCategoryByCate(HttpServletRequest request,HttpServletResponse response) {
		
		String category = request.getParameter("category");
		
		// Returns the category list the service finds for this code.
		ProcessResult<List<BpmnTempCategory>> pr= this.bpmnTempCategoryService.queryTempCategoryByCategory(category);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	/**
	 * 根据category查找业务分类
	 * @param request
	 * @param response
	 */
	@RequestMapping("/selectTempCategoryByCategoryGetCategory")
	public void selectTempCategoryByCategoryGetCategory(HttpServletRequest request,HttpServletResponse response) {
		
		String category = request.getParameter("category");
		
		// Starts empty, so a missing or blank category (for example "  ", which trims to "") skips
		// the service and writes a result whose success flag was never set.
		ProcessResult<BpmnTempCategory> pr= new ProcessResult<BpmnTempCategory>();
		
		if(category != null && !"".equals(category.trim())) {
			
			BpmnTempCategory bpmnTempCategory = this.bpmnTempCategoryService.selectTempCategoryByCategoryGetCategory(category);
			
			// Success is set once the lookup runs, even if no row matches and the result is null.
			pr.setSuccess(true);
			
			pr.setResult(bpmnTempCategory);
		}
		JsonUtil.outPutPRToJSON(pr, response);
	}

	/**
	 * Setter injection; every handler relies on this having been called.
	 */
	public void setBpmnTempCategoryService(
			BpmnTempCategoryService bpmnTempCategoryService) {
		this.bpmnTempCategoryService = bpmnTempCategoryService;
	}

}
