/*
 * Serves HTTP endpoints for process templates: each handler reads request parameters, calls one of
 * the three services, wraps the outcome in a ProcessResult and writes it to the response, mostly
 * through JsonUtil. A template is stored as a JSON content string plus a canvas width and height.
 * Export paths load that string by id and turn it into a BpmnModel, then render it as BPMN 2.0 XML
 * or a PNG diagram. Import paths parse an uploaded file back into a content string and save it.
 * generateXml and outputXml build and stream the template's own XML wrapper, which importTemplate
 * reads back.
 */
package com.hq.bpmn.templatedef.controller;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.command.ProcessImageDiagramCmd;
import com.hq.bpmn.common.util.HqBpmnXMLConverter;
import com.hq.bpmn.common.util.JsonUtil;
import com.hq.bpmn.common.util.TreeJson;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnField;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import com.hq.bpmn.templatedef.bean.BpmnIdUser;
import com.hq.bpmn.templatedef.bean.BpmnTable;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.bean.BpmnTemplateDef;
import com.hq.bpmn.templatedef.service.BpmnTableService;
import com.hq.bpmn.templatedef.service.BpmnTempCategoryService;
import com.hq.bpmn.templatedef.service.BpmnTemplateDefService;
import com.hq.bpmn.unify.bean.BpmnVariable;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.json.JSONArray;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.util.io.InputStreamSource;
import org.activiti.engine.impl.util.json.JSONObject;
import org.apache.commons.lang.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 模板操作
 * 
 */
@RequestMapping("/**/templateDef")
public class BpmnTemplateDefController {
	/**
	 * Used by most handlers without a null check, so it has to be set through its setter before
	 * requests arrive.
	 */
	BpmnTemplateDefService bpmnTemplateDefService;
	/**
	 * Read only by findAllTempCategory.
	 */
	BpmnTempCategoryService bpmnTempCategoryService;
	/**
	 * May be left unset: findTableByBpmnType and findFieldByTableId test it for null and answer
	 * with a failure message instead of querying.
	 */
	BpmnTableService bpmnTableService;
	
	@RequestMapping("/findAllTempCategory")
	public void findAllTempCategory(HttpServletRequest request, HttpServletResponse response) {
		// Success is set whatever the service returns, so an empty or null category list still
		// reaches the client as a successful result.
		ProcessResult<List<BpmnTempCategory>> pr = new ProcessResult<List<BpmnTempCategory>>();
		List<BpmnTempCategory> selectTempCategory = bpmnTempCategoryService.selectTempCategory();
		pr.setResult(selectTempCategory);
		pr.setSuccess(true);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnIdUser")
	public void findBpmnIdUser(HttpServletRequest request,
			HttpServletResponse response) {
		String province=request.getParameter("province");
		// The province parameter is put as-is, so a missing parameter becomes a null map value
		// rather than an absent key.
		Map<String,String> param=new HashMap<String, String>();
		param.put("province", province);
		ProcessResult<List<BpmnIdGroup>> pr = bpmnTemplateDefService.queryBpmnIdUserByProvince(param);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	//根据类型和省份查询组
	@RequestMapping("/queryBpmnGroupByType")
	public void queryBpmnGroupByType(HttpServletRequest request,
			HttpServletResponse response) {
		String typeId=request.getParameter("type");
		String province=request.getParameter("province");
		// Both keys are always put, even when a parameter is missing and its value is null.
		Map<String,String> param=new HashMap<String, String>();
		param.put("type", typeId);
		param.put("province", province);
		ProcessResult<List<BpmnIdGroup>> pr = bpmnTemplateDefService.queryBpmnGroupByTypeAndProvince(param);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnVariableAndFormInfo")
	public void findBpmnVariableAndFormInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		String processIdStr=request.getParameter("processIdStr");
		ProcessResult<List<Map<String,String>>> pr = bpmnTemplateDefService.queryVariableAndFormInfoByProDefId(processIdStr);
		// Success depends only on whether the service returned a non-null list, so an empty list
		// still counts as success. Only the null case carries the warning that the referenced
		// process has no bound form or its parameter pool has no variables.
		if(pr.getResult()!=null){
			pr.setSuccess(true);
		}else{
			pr.setSuccess(false);
			pr.setMessage("注意！被引用流程没有绑定表单或者参数池没有变量");
		}
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnFormInfo")
	public void findBpmnFormInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		String pdId=request.getParameter("pdId");
		List<Map<String, String>> queryProcessFormInfo = bpmnTemplateDefService.queryProcessFormInfo(pdId);
		ProcessResult<List<Map<String, String>>> pr=new ProcessResult<List<Map<String, String>>>();
		// Unlike findBpmnVariableAndFormInfo, an empty list counts as failure here and the result
		// is left unset; the list must not be null, or size() throws.
		if (queryProcessFormInfo.size()>0) {
			pr.setResult(queryProcessFormInfo);
			pr.setSuccess(true);
		}else {
			pr.setSuccess(false);
		}
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnVariable")
	public void findBpmnVariable(HttpServletRequest request,
			HttpServletResponse response) throws Exception{
		String processIdStr=request.getParameter("processIdStr");
		List<BpmnVariable> bpmnVariableList = bpmnTemplateDefService.queryProcessVariableByProcessIds(processIdStr);
		
		ProcessResult<List<BpmnVariable>> pr=new ProcessResult<List<BpmnVariable>>();
		// Reported as successful whatever the service returns, including null.
		pr.setResult(bpmnVariableList);
		pr.setSuccess(true);
		
		JsonUtil.outPutPRToJSON(pr, response);
	}

	/**
	 * 将流程定义模板中的contentBytes转换为Bpmn2.0的XML文件，并输出
	 * 
	 * @param request
	 * @param response
	 * @throws BpmnException
	 * @throws Exception
	 */
	@RequestMapping("/exportBpmnXml")
	public void exportBpmnXml(HttpServletRequest request, HttpServletResponse response)
			throws BpmnException, Exception {
		String id = request.getParameter("id");
		// The stored content string is turned into a BpmnModel by the service, and
		// HqBpmnXMLConverter then renders that model as BPMN 2.0 XML bytes.
		ProcessResult<BpmnTemplateDef> templateDef = bpmnTemplateDefService.queryTemplateDefById(id);
		String contentStr = templateDef.getResult().getContentBytesStr();

		BpmnModel bpmnModel = bpmnTemplateDefService.transformTemplateDefStrToBpmnModel(contentStr);

		HqBpmnXMLConverter hqBpmnXMLConverter = new HqBpmnXMLConverter();
		byte[] xmlBytes = hqBpmnXMLConverter.convertToXML(bpmnModel);

		// 根据时间(格式:yyyyMMddHHmmssSSS)+3位随机数，拼成文件名
		String fileName = "BPMN2.0XML_";
		// The pattern yields 17 digits and the loop adds 3 random ones, so the name is BPMN2.0XML_
		// followed by 20 digits and .xml. Two exports collide only if they fall in the same
		// millisecond and draw the same three digits.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		fileName += format.format(new Date());
		Random random = new Random();
		for (int i = 0; i < 3; i++) {
			fileName += random.nextInt(10);
		}
		fileName += ".xml";

		// The bytes are decoded as UTF-8 and written through the character writer, which matches
		// the declared charset.
		response.setContentType("application/xml ; charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
		response.getWriter().write(new String(xmlBytes, "UTF-8"));

	}
	/**
	 * 流程定义模板导出图片
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/processPic")
	public void processPic(HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// is and stream are declared outside the try so that the finally block can close whichever
		// one was opened, even when rendering fails partway.
		String id = request.getParameter("id");
		InputStream is = null;
		ServletOutputStream stream = null;
		try {

			ProcessResult<BpmnTemplateDef> templateDef = bpmnTemplateDefService.queryTemplateDefById(id);
			String contentStr = templateDef.getResult().getContentBytesStr();

			BpmnModel bpmnModel = bpmnTemplateDefService.transformTemplateDefStrToBpmnModel(contentStr);

			// The diagram is drawn by running ProcessImageDiagramCmd through the default Activiti
			// engine's management service, which returns the image as a stream. This needs a
			// default process engine to exist in the JVM.
			Command<InputStream> cmd = new ProcessImageDiagramCmd(bpmnModel);
			ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
			is = processEngine.getManagementService().executeCommand(cmd);

			// 写入到输出流
			response.setContentType("image/png");
			stream = response.getOutputStream();
			// Copies the image in 1 KB chunks until read returns -1, writing only the n bytes
			// actually read on each pass.
			byte[] bs = new byte[1024];
			int n = 0;
			while ((n = is.read(bs)) != -1) {
				stream.write(bs, 0, n);
			}
			stream.flush();
		} catch (Exception ex) {
			// The exception is printed and rethrown, so the caller still sees the failure after
			// the finally block has closed the streams.
			ex.printStackTrace();
			throw ex;
		} finally {
			if (is != null) {
				is.close();
			}
			if (stream != null) {
				stream.close();
			}
		}
	}

	@RequestMapping("/importTemplate")
	public void importTemplate(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		MultipartHttpServletRequest mr = null;
		// Uses the request directly when the framework has already parsed it as multipart.
		// Otherwise the cast throws ClassCastException, and a CommonsMultipartResolver parses the
		// request here instead.
		try {
			mr = (MultipartHttpServletRequest) request;
		} catch (Exception e) {
			MultipartResolver resolver = new CommonsMultipartResolver(request.getSession()
					.getServletContext());
			mr = resolver.resolveMultipart(request);
		}
		// 上传XML文件获取cfile对象
		CommonsMultipartFile cfile = (CommonsMultipartFile) mr.getFile("contentXML");
		// 解析xml文件
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE，防止外部实体注入
		domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder dombuilder = domfac.newDocumentBuilder();
		InputStream is = cfile.getInputStream();
		// Expects a root element whose direct children include content, canvasWidth and
		// canvasHeight, the shape that exportTemplateDefById writes through generateXml.
		Document doc = dombuilder.parse(is);
		Element root = doc.getDocumentElement();
		NodeList childNodes = root.getChildNodes();
		// 返回给后台所需参数
		String contentStr = "";
		// Each value stays an empty string when its element is absent, so a file with no content
		// element saves an empty content string.
		String canvasWidth = "";
		String canvasHeight = "";
		// Only direct children of the root are examined; if a name repeats, the last occurrence
		// wins.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);

			if (node.getNodeName().equals("content")) {
				// Category and process key come from the request, not from the file, so the
				// imported template takes the values sent by the uploading form.
				String category = request.getParameter("categoryValue");
				String pdKey = request.getParameter("pdKey");
				// 获取content内容
				JSONObject jsonObjContent = new JSONObject(node.getTextContent());
				// The content text is a JSON object whose diagram.bpmn object holds the template
				// properties. Each level is reparsed from its string form and changed, then put
				// back innermost first, so that the outer content string carries the edits.
				JSONObject jsonObjDiagram = new JSONObject(jsonObjContent.get("diagram")
						.toString());
				JSONObject jsonObjBpmn = new JSONObject(jsonObjDiagram.get("bpmn").toString());
				jsonObjBpmn.put("categroy", category);
				jsonObjBpmn.put("procDefKey", pdKey);
				// Deploy state, version state and version are all overwritten with the string 0,
				// whatever the file recorded.
				jsonObjBpmn.put("deployState", "0");

				jsonObjBpmn.put("versionState", "0");
				jsonObjBpmn.put("version", "0");

				jsonObjDiagram.put("bpmn", jsonObjBpmn);
				jsonObjContent.put("diagram", jsonObjDiagram);
				contentStr = jsonObjContent.toString();
			} else if (node.getNodeName().equals("canvasWidth")) {
				canvasWidth = node.getTextContent();
			} else if (node.getNodeName().equals("canvasHeight")) {
				canvasHeight = node.getTextContent();
			}
		}

		String id = request.getParameter("id");
		// 如果id为空，进行新增操作
		if (id == null || id.equals("")) {
			// With no id, the parsed content and canvas size go to saveTemplateDef with a null id
			// and null deploy state.
			ProcessResult<String> pr = bpmnTemplateDefService.saveTemplateDef(null, contentStr, null, canvasWidth,
					canvasHeight);

			if (pr.isSuccess()) {
				pr.setMessage("上传模板成功！！！");
			}
			// Both branches answer as plain text through outPutPRToPLAIN rather than as JSON, as
			// importTemplateXml also does.
			JsonUtil.outPutPRToPLAIN(pr, response);
			// 修改
		} else {
			// With an id, importToshowTemplateDef receives the parsed content for that template
			// instead of creating a new one.
			ProcessResult<BpmnTemplateDef> pr = bpmnTemplateDefService
					.importToshowTemplateDef(id, contentStr, null, canvasWidth, canvasHeight);

			if (pr.isSuccess()) {
				pr.setMessage("上传模板成功！！！");
			}
			JsonUtil.outPutPRToPLAIN(pr, response);
		}
	}

	/**
	 * 导入BPMN2.0规范的XML文件
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/importTemplateXml")
	public void importTemplateXml(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Unlike importTemplate, there is no fallback resolver here, so a request that was not
		// already parsed as multipart fails this cast.
		MultipartHttpServletRequest mr = (MultipartHttpServletRequest) request;
		// 上传xml文件获取cfile对象
		CommonsMultipartFile cfile = (CommonsMultipartFile) mr.getFile("contentXML");
		// 获取文件流
		InputStream xmlStream = cfile.getInputStream();

		InputStreamSource source = new InputStreamSource(xmlStream);
		// 将XML文件转换成BpmnModel
		BpmnXMLConverter converter = new BpmnXMLConverter();
		// The first false skips XSD schema validation and the second leaves the converter's
		// enableSafeBpmnXml option off; the stream is read as UTF-8.
		BpmnModel bpmnModel = converter.convertToBpmnModel(source, false, false, "UTF-8");

		// The model is turned into the same JSON content string format that stored templates use,
		// so the import is kept in the same form as any other template.
		String contentStr = bpmnTemplateDefService.transformTemplateDefBpmnModelToStr(bpmnModel);

		// 调用方法保存
		ProcessResult<String> pr = bpmnTemplateDefService.saveTemplateDef(null, contentStr, null,
				"1603", "822");
		// The save above always creates a new template, with a null id and the fixed canvas size
		// 1603 by 822. The success message is added only when the service reports success.
		if (pr.isSuccess()) {
			pr.setMessage("上传模板成功！！！");
		}
		JsonUtil.outPutPRToPLAIN(pr, response);
	}

	/**
	 * 通过模板id导出xml文件
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/exportTemplateDefById")
	public void exportTemplateDefById(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String id = request.getParameter("id");

		// A HashMap gives no element order, so content, canvasWidth and canvasHeight can appear in
		// any order in the file; importTemplate matches them by name.
		Map<String, String> contentMap = new HashMap<String, String>();
		ProcessResult<BpmnTemplateDef> templateDef = bpmnTemplateDefService.queryTemplateDefById(id);
		String contentStr = templateDef.getResult().getContentBytesStr();
		String canvasWidth = templateDef.getResult().getCanvasWidth();
		String canvasHeight = templateDef.getResult().getCanvasHeight();

		contentMap.put("content", contentStr);
		contentMap.put("canvasWidth", canvasWidth);
		contentMap.put("canvasHeight", canvasHeight);
		// 生成模板xml文件
		Document doc = BpmnTemplateDefController.generateXml(contentMap);
		outputXml(request, response, doc);
	}

	@RequestMapping("/findTemplateDef")
	public void findTemplateDef(HttpServletRequest request, HttpServletResponse response) {
		ProcessResult<List<BpmnTemplateDef>> pr = bpmnTemplateDefService.queryTemplateDef();
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/findTemplateDefByQueryConditon")
	public void findTemplateDefByQueryConditon(HttpServletRequest request,
			HttpServletResponse response) {
		// Only non-blank filters are added, so missing criteria are left out of the query rather
		// than matched as empty. The name is wrapped in % wildcards, so abc becomes %abc%. Two
		// keys are lower-cased: deploystate and versionstate.
		Map<String, Object> param = new LinkedHashMap<String, Object>();
		String name = request.getParameter("name");
		String deployState = request.getParameter("deployState");
		String versionState = request.getParameter("versionState");
		String category = request.getParameter("category");
		if (StringUtils.isNotBlank(name)) {
			param.put("name", "%" + name + "%");
		}
		if (StringUtils.isNotBlank(deployState)) {
			param.put("deploystate", deployState);
		}
		if (StringUtils.isNotBlank(versionState)) {
			param.put("versionstate", versionState);
		}
		if (StringUtils.isNotBlank(category)) {
			param.put("category", category);
		}
		ProcessResult<List<BpmnTemplateDef>> pr = bpmnTemplateDefService
				.queryTemplateDefByQueryCondition(param);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/findTemplateDefByCategory")
	public void findTemplateDefByCategory(HttpServletRequest request, HttpServletResponse response) {
		String category = request.getParameter("category");
		// A missing category becomes an empty string before the query; getTempCountByCategory, by
		// contrast, passes null through.
		category = category == null ? "" : category;
		ProcessResult<List<BpmnTemplateDef>> pr = bpmnTemplateDefService
				.queryTemplateDefByCategory(category);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/findBpmnCodeByType")
	public void findBpmnCodeByType(HttpServletRequest request, HttpServletResponse response) {
		String codeType = request.getParameter("codeType");
		ProcessResult<List<BpmnCode>> pr = bpmnTemplateDefService.queryBpmnCodeByType(codeType);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/getCustomButton")
	public void getCustomButton(HttpServletRequest request, HttpServletResponse response) {
		String buttonTypeString = request.getParameter("buttonType");
		// buttonType is a JSON array string such as ["0","2","4"]. Each value is filed by value: 0
		// under buttonType1, 3 under buttonType3, 4 under buttonType4, and anything else under
		// buttonType2. For that example the map becomes buttonType1=0, buttonType2=2,
		// buttonType4=4. Several unmatched values overwrite one another in buttonType2, and the
		// last one stays.
		JSONArray jsonArray = JSONArray.fromObject(buttonTypeString);
		Object[] array = jsonArray.toArray();
		Map<String, Object> buttonType = new HashMap<String, Object>();
		for (Object element : array) {
			String btnValue = element.toString();
			if(btnValue.equals("0")){
				buttonType.put("buttonType1", btnValue);
			}else if(btnValue.equals("3")){
				buttonType.put("buttonType3", btnValue);
			}else if(btnValue.equals("4")){
				buttonType.put("buttonType4", btnValue);
			}else {
				buttonType.put("buttonType2", btnValue);
			}
		}
		
		ProcessResult<List<BpmnCode>> pr = bpmnTemplateDefService.getCustomButton(buttonType);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/getProcessIds")
	public void getProcessIds(HttpServletRequest request, HttpServletResponse response) {
		ProcessResult<List<Map<String, Object>>> pr = bpmnTemplateDefService.getProcessIds();
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/saveTemplateDef")
	public void setTemplateDef(HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");
		// contentBytes carries the template content string sent by the client. Unlike the import
		// endpoints, the id and deploy state are taken from the request rather than fixed to null.
		String bytes = request.getParameter("contentBytes");
		String deployState = request.getParameter("deployState");
		String canvasWidth = request.getParameter("canvasWidth");
		String canvasHeight = request.getParameter("canvasHeight");
		ProcessResult<String> pr = bpmnTemplateDefService.saveTemplateDef(id, bytes, deployState,
				canvasWidth, canvasHeight);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/findTemplateDefById")
	public void findTemplateDefById(HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");
		ProcessResult<BpmnTemplateDef> pr = bpmnTemplateDefService.queryTemplateDefById(id);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/getTempCountByCategory")
	public void getTempCountByCategory(HttpServletRequest request, HttpServletResponse response) {
		String category = request.getParameter("category");
		// category is passed unchanged and may be null.
		ProcessResult<Integer> pr = bpmnTemplateDefService.queryTempCountByCategory(category);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/deleteTemplateDefById")
	public void deleteTemplateDefById(HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");
		ProcessResult<String> pr = bpmnTemplateDefService.deleteTemplateDefById(id);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/deployBpmnTempDefById")
	public void modifyDeployStateById(HttpServletRequest request, HttpServletResponse response)
			throws BpmnException {
		String id = request.getParameter("id");
		// This endpoint always passes an empty string as the second argument.
		ProcessResult<String> pr = bpmnTemplateDefService.deployProcessModel(id, "");
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/modifyVersionStateById")
	public void modifyVersionStateById(HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");
		// parseInt throws NumberFormatException when versionState is missing or not an integer,
		// and in that case no result is written.
		int versionState = Integer.parseInt(request.getParameter("versionState"));
		ProcessResult<String> pr = bpmnTemplateDefService
				.modifyVersionStateById(id, versionState);
		JsonUtil.outPutPRToJSON(pr, response);
	}

	@RequestMapping("/deleteCategoryValidateByCategory")
	public void deleteCategoryValidateById(HttpServletRequest request, HttpServletResponse response) {
		String category = request.getParameter("category");
		ProcessResult<List<BpmnTempCategory>> pr = bpmnTemplateDefService.deleteCategoryValidateByCategory(category);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnUserByGroupName")
	public void queryBpmnUserByGroupName(HttpServletRequest request, HttpServletResponse response) {
		String user =request.getParameter("user");
		String group = request.getParameter("group");
		ProcessResult<List<String>> pr=bpmnTemplateDefService.queryBpmnUserByUserAndGroup(user,group);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnIdUserByName")
	public void findBpmnIdUserByName(HttpServletRequest request,
			HttpServletResponse response) {
		String name=request.getParameter("name");
		//调用方法提供给前台用户
		ProcessResult<List<BpmnIdUser>> pr = bpmnTemplateDefService.queryBpmnIdUserByName(name);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnIdGroup")
	public void findBpmnIdGroup(HttpServletRequest request,
			HttpServletResponse response) {
		//调用方法提供给前台用户
		ProcessResult<List<BpmnIdGroup>> pr = bpmnTemplateDefService.queryBpmnIdGroup();
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findBpmnGroupOrUser")
	public void findBpmnGroupOrUser(HttpServletRequest request,
			HttpServletResponse response){
		String name=request.getParameter("name");
		String type=request.getParameter("type");
		// Type 3 searches users by name. Every other type, including a missing one, searches
		// groups with the type passed through.
		if("3".equals(type)){//查询用户
			ProcessResult<List<BpmnIdUser>> pr = bpmnTemplateDefService.queryBpmnIdUserByName(name);
			JsonUtil.outPutPRToJSON(pr, response);
		}else{
			ProcessResult<List<BpmnIdGroup>> pr = bpmnTemplateDefService.queryBpmnIdGroupByName(name,type);
			JsonUtil.outPutPRToJSON(pr, response);
		}
	}
	
	@RequestMapping("/findBpmnDepOrRole")
	public void findBpmnDepOrRole(HttpServletRequest request,
			HttpServletResponse response){
		String name=request.getParameter("name");
		ProcessResult<List<BpmnIdGroup>> pr = bpmnTemplateDefService.queryBpmnDepOrRoleByName(name);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findTableByBpmnType")
	public void findTableByBpmnType(HttpServletRequest request,
			HttpServletResponse response){
		String bpmnType=request.getParameter("bpmnType");
		ProcessResult<List<BpmnTable>> pr =null;
		if(null!=bpmnTableService){
			// A blank value and the literal text null are both sent as a real null.
			if(StringUtils.isBlank(bpmnType)||"null".equals(bpmnType)){
				 pr =bpmnTableService.queryBpmnTableByBpmnType(null);
			}else{
				 pr = bpmnTableService.queryBpmnTableByBpmnType(bpmnType);
			}
		}else{
			pr =new ProcessResult<List<BpmnTable>>();
			pr.setSuccess(false);
			pr.setMessage("由于二次开发人员没有编写对应的实现类，查询不到数据！");
		}

		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/findFieldByTableId")
	public void findFieldByTableId(HttpServletRequest request,
			HttpServletResponse response){
		String tableId=request.getParameter("tableId");
		ProcessResult<List<BpmnField>> pr=null;
		if(null!=bpmnTableService){
			pr=bpmnTableService.queryBpmnFieldByTableId(tableId);
		}else{
			// Same fallback as findTableByBpmnType when no table service has been set.
			pr =new ProcessResult<List<BpmnField>>();
			pr.setSuccess(false);
			pr.setMessage("由于二次开发人员没有编写对应的实现类，查询不到数据！");
		}
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/validateExpression")
	public void validateExpression(HttpServletRequest request,
			HttpServletResponse response){
		ProcessResult<List<BpmnField>> pr=new ProcessResult<List<BpmnField>>();
		String processorExpression=request.getParameter("processorExpression");
		String lineSize=request.getParameter("lineSize");
		// Only the boolean outcome is reported: the result stays unset, and the message states
		// whether the expression passed.
		boolean valid = bpmnTemplateDefService.validateProcessorExpression(processorExpression,lineSize);
		pr.setSuccess(valid);
		if(valid){
			pr.setMessage("校验成功 ！");
		}else{
			pr.setMessage("表达式有误！");
		}
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	/**
	 * The three service fields are assigned only through these setters.
	 */
	public void setBpmnTemplateDefService(BpmnTemplateDefService bpmnTemplateDefService) {
		this.bpmnTemplateDefService = bpmnTemplateDefService;
	}

	public void setBpmnTempCategoryService(BpmnTempCategoryService bpmnTempCategoryService) {
		this.bpmnTempCategoryService = bpmnTempCategoryService;
	}

	public void setBpmnTableService(BpmnTableService bpmnTableService) {
		this.bpmnTableService = bpmnTableService;
	}

	/**
	 * 通过模板内容生成xml文件
	 * 
	 * @param contentMap
	 *            键为子元素名，值为子元素文本
	 * @return
	 */
	public static Document generateXml(Map<String, String> contentMap) {
		// If a document builder cannot be created, the error is printed and null is returned, so
		// callers get no document in that case.
		Document doc = null;
		// 根元素
		Element root = null;
		// 获取生成器对象，并生成空文档对象doc
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
			// 创建根元素templateInfo
			root = doc.createElement("templateInfo");
			doc.appendChild(root);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// 将子元素放入xml文件
		Set<String> keySet = contentMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		// Adds one child per map entry, named by the key and holding the value as text, in the
		// map's iteration order. A key that is not a valid XML name makes createElement throw a
		// DOMException.
		while (iterator.hasNext()) {
			String key = iterator.next();
			Element element = doc.createElement(key);
			element.setTextContent(contentMap.get(key));
			root.appendChild(element);
		}

		return doc;
	}

	/**
	 * 流程模板的导出：将xml文档作为附件写入response。
	 * 
	 * @throws Exception
	 */
	private static void outputXml(HttpServletRequest request, HttpServletResponse response,
			Document doc) throws Exception {

		// The default identity transformer turns the DOM into a string before anything is written,
		// so a transform failure leaves the response untouched.
		DOMSource domSource = new DOMSource(doc);
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.transform(domSource, result);

		// 根据时间(格式:yyyyMMddHHmmssSSS)+3位随机数拼成文件名
		String fileName = "template_";
		// Same naming scheme as exportBpmnXml, with a template_ prefix: 17 timestamp digits and
		// then 3 random digits.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		fileName += format.format(new Date());
		Random random = new Random();
		for (int i = 0; i < 3; i++)
			fileName += random.nextInt(10);
		fileName += ".xml";
		response.setContentType("application/xml ; charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
		response.getWriter().write(writer.toString());// 将结果写入到指定的response对象中
	}
	
	@RequestMapping("/findBpmnUserTree")
	public void findBpmnUserTree(HttpServletRequest request,
			HttpServletResponse response){
		List<TreeJson> list = bpmnTemplateDefService.selectBpmnUserAndMembershipTree();
		// The flat list from the service goes through TreeJson.formatTree, and the list it returns
		// is what gets serialised.
		List<TreeJson> treeList = TreeJson.formatTree(list);
		//返回给页面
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
	
	@RequestMapping("/selectUserAndDeptAndRoleName")
	public void selectUserAndDeptAndRoleName(HttpServletRequest request,
			HttpServletResponse response){
		// The three id parameters are passed to the service as raw strings, unparsed and possibly
		// null.
		String deptIds = request.getParameter("deptId");
		String roleIds = request.getParameter("roleId");
		String userIds = request.getParameter("userId");
		ProcessResult<List<String>> pr = bpmnTemplateDefService.selectUserAndDeptAndRoleName(deptIds, roleIds, userIds);
		JsonUtil.outPutPRToJSON(pr, response);
	}
	
	@RequestMapping("/selectUserAndDeptAndRoleNameByGoupIds")
	public void selectGroupNameByGroupId(HttpServletRequest request,
			HttpServletResponse response){
		// groupId is passed as a raw string, unparsed and possibly null.
		String groupIds = request.getParameter("groupId");
		ProcessResult<List<String>> pr = bpmnTemplateDefService.selectUserAndDeptAndRoleNameByGoupIds(groupIds);
		JsonUtil.outPutPRToJSON(pr, response);
	}
}
