/*
 * Keeps process templates as JSON text whose diagram.bpmn node is an Activiti editor model, and
 * moves them between that text, the template table and the engine. store serves both save methods:
 * it loads or creates the row and takes name, category and key from the JSON. Before each insert
 * or update, mirrorState copies the row's deployState, versionState and version back into the
 * JSON. Deployment converts the content to a BpmnModel, adds sequenceKey conditions and deploys
 * it, then writes task, flow and button extensions and marks the row deployed. The class also
 * lists forms and variables of deployed definitions and filters button codes.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskButtonExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.dao.BpmnSequenceExtendDao;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.bean.BpmnTemplateDef;
import com.hq.bpmn.templatedef.service.BpmnCodeService;
import com.hq.bpmn.unify.bean.BpmnVariable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.UserTask;
import org.activiti.bpmn.model.ValuedDataObject;
import org.activiti.editor.language.json.converter.BpmnJsonConverter;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 流程模板：保存、查询、转换、发布与版本
 */
public class BpmnTemplateDefServiceImpl extends BpmnTemplateDefNodeSupport {

	/**
	 * Logs only when stored content can't be converted for deployment.
	 */
	Logger logger = Logger.getLogger(BpmnTemplateDefServiceImpl.class);

	/**
	 * Unknown properties are ignored so convertValue can map whole editor property nodes onto
	 * extension beans that declare only some of them.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	private BpmnSequenceExtendDao bpmnSequenceExtendDao;
	private BpmnCodeService bpmnCodeService;

	public void setBpmnSequenceExtendDao(BpmnSequenceExtendDao bpmnSequenceExtendDao) {
		this.bpmnSequenceExtendDao = bpmnSequenceExtendDao;
	}
	public void setBpmnCodeService(BpmnCodeService bpmnCodeService) {
		this.bpmnCodeService = bpmnCodeService;
	}

	@Override
	public ProcessResult<String> saveTemplateDef(String id, String contentBytes, String deployState,
			String canvasWidth, String canvasHeight) {
		// Answers with the stored template's ID, new or existing.
		ProcessResult<String> pr = ProcessResult.ok(store(id, contentBytes, deployState, canvasWidth, canvasHeight).getId());
		pr.setMessage("保存成功！");
		return pr;
	}

	@Override
	public ProcessResult<BpmnTemplateDef> importToshowTemplateDef(String id, String contentBytes, String deployState,
			String canvasWidth, String canvasHeight) {
		return ProcessResult.ok(store(id, contentBytes, deployState, canvasWidth, canvasHeight));
	}

	/** 按ID新增或覆盖模板；名称、分类、流程KEY与（覆盖时）状态取自内容 diagram.bpmn */
	private BpmnTemplateDef store(String id, String contentBytes, String deployState, String canvasWidth, String canvasHeight) {
		// A blank ID and an ID with no row both create a template; a given but unknown ID becomes
		// the new row's ID.
		BpmnTemplateDef def = StringUtils.isBlank(id) ? null : bpmnTemplateDefDao.queryTemplateDefById(id);
		boolean isNew = def == null;
		if (isNew) {
			def = new BpmnTemplateDef();
			def.setId(StringUtils.isBlank(id) ? UUID.randomUUID().toString() : id);
			def.setCreateTime(new Date());
			def.setDeployState("0");
			def.setVersionState("0");
			def.setVersion("0");
		}
		// Content that isn't JSON throws IllegalArgumentException before anything is written; a
		// missing diagram.bpmn gives a missing node, so every field keeps its fallback.
		JsonNode bpmn = bpmnNode(contentBytes);
		// text keeps the current value when the key is absent or blank.
		def.setName(text(bpmn.path("properties"), "name", def.getName()));
		def.setCategory(text(bpmn, "categroy", def.getCategory()));
		// Key order: procDefKey, then properties.process_id, then the stored key.
		def.setProcDefKey(text(bpmn, "procDefKey", text(bpmn.path("properties"), "process_id", def.getProcDefKey())));
		// A new template reads state from an empty node, so it starts at "0" unless deployState is
		// passed; an existing one takes state keys from the content when present.
		JsonNode state = isNew ? MAPPER.createObjectNode() : bpmn;
		def.setDeployState(StringUtils.isNotBlank(deployState) ? deployState : text(state, "deployState", def.getDeployState()));
		def.setVersionState(text(state, "versionState", def.getVersionState()));
		def.setVersion(text(state, "version", def.getVersion()));
		def.setContentBytesStr(contentBytes);
		// Runs after the new content is set, so the stored JSON carries the row's final state.
		mirrorState(def);
		def.setCanvasWidth(canvasWidth);
		def.setCanvasHeight(canvasHeight);
		def.setUpdateTime(new Date());
		if (isNew) {
			bpmnTemplateDefDao.insertTemplateDef(def);
		} else {
			bpmnTemplateDefDao.updateTemplateDef(def);
		}
		return def;
	}

	private static JsonNode bpmnNode(String contentStr) {
		return content(contentStr).path("diagram").path("bpmn");
	}

	private static JsonNode content(String contentStr) {
		try {
			return MAPPER.readTree(contentStr);
		} catch (Exception e) {
			throw new IllegalArgumentException("模板内容不是 {\"diagram\":{\"bpmn\":{...}}} 形式的JSON", e);
		}
	}

	private static String text(JsonNode node, String key, String defaultValue) {
		// Jackson's path gives a missing node whose text is empty, so absent keys fall back just
		// like blank ones.
		String value = node.path(key).asText();
		return StringUtils.isBlank(value) ? defaultValue : value;
	}

	@Override
	public ProcessResult<BpmnTemplateDef> queryTemplateDefById(String id) {
		return ProcessResult.ok(bpmnTemplateDefDao.queryTemplateDefById(id));
	}

	@Override
	public BpmnModel transformTemplateDefStrToBpmnModel(String contentStr) throws Exception {
		JsonNode bpmn = bpmnNode(contentStr);
		BpmnModel bpmnModel = new BpmnJsonConverter().convertToBpmnModel(bpmn);
		Process process = bpmnModel.getMainProcess();
		// The JSON's own keys then override the converted model; "categroy", spelled so in the
		// stored JSON, becomes the target namespace, which Activiti takes as the deployed
		// definition's category.
		process.setId(text(bpmn, "procDefKey", process.getId()));
		bpmnModel.setTargetNamespace(text(bpmn, "categroy", bpmnModel.getTargetNamespace()));
		// Starter users and groups are comma-separated strings in properties, added to the lists
		// the converter produced.
		process.getCandidateStarterUsers().addAll(ActivitiHelper.split(bpmn.path("properties").path("candidateStarterUsers").asText()));
		process.getCandidateStarterGroups().addAll(ActivitiHelper.split(bpmn.path("properties").path("candidateStarterGroups").asText()));
		return bpmnModel;
	}

	@Override
	public String transformTemplateDefBpmnModelToStr(BpmnModel bpmnModel) {
		// Builds content in the shape store and bpmnNode read, with state keys reset to "0"; the
		// cast requires properties to be an object node.
		ObjectNode bpmn = new BpmnJsonConverter().convertToJson(bpmnModel);
		Process process = bpmnModel.getMainProcess();
		bpmn.put("categroy", bpmnModel.getTargetNamespace());
		bpmn.put("procDefKey", process.getId());
		bpmn.put("deployState", "0");
		bpmn.put("versionState", "0");
		bpmn.put("version", "0");
		ObjectNode properties = (ObjectNode) bpmn.get("properties");
		properties.put("candidateStarterUsers", StringUtils.join(process.getCandidateStarterUsers(), ","));
		properties.put("candidateStarterGroups", StringUtils.join(process.getCandidateStarterGroups(), ","));
		ObjectNode content = MAPPER.createObjectNode();
		content.putObject("diagram").put("bpmn", bpmn);
		return content.toString();
	}

	@Override
	public ProcessResult<String> deployProcessModel(String id, String deploymentName) throws BpmnException {
		BpmnTemplateDef def = bpmnTemplateDefDao.queryTemplateDefById(id);
		if (def == null) {
			// An unknown ID answers with a failed result rather than throwing.
			return ProcessResult.fail(null, "流程模板不存在！");
		}
		BpmnModel bpmnModel;
		try {
			bpmnModel = transformTemplateDefStrToBpmnModel(def.getContentBytesStr());
		} catch (Exception e) {
			logger.error("模板内容无法转换", e);
			return ProcessResult.fail(null, "模板内容无法转换为流程模型！");
		}
		Process process = bpmnModel.getMainProcess();
		// Runs before deploy so the added conditions are in the deployed XML.
		addSequenceKeyConditions(process);
		RepositoryService repositoryService = processEngine.getRepositoryService();
		// The deployment name defaults to the template name; the category comes from the template
		// row.
		Deployment deployment = repositoryService.createDeployment()
				.name(StringUtils.isBlank(deploymentName) ? def.getName() : deploymentName)
				.category(def.getCategory()).addBpmnModel(process.getId() + ".bpmn20.xml", bpmnModel).deploy();
		// singleResult relies on the deployment holding one process definition, as only one model
		// was added.
		ProcessDefinition pd = repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).singleResult();
		// Extension settings are read again from the stored editor JSON shapes and keyed to the
		// new definition ID.
		saveExtends(bpmnNode(def.getContentBytesStr()), pd.getId());
		def.setDeployState("1");
		// The engine's version number, e.g. 3 for the third deploy of this key, is stored as text.
		def.setVersion(String.valueOf(pd.getVersion()));
		def.setProcessDefinitionId(pd.getId());
		update(def);
		ProcessResult<String> pr = ProcessResult.ok(pd.getId());
		pr.setMessage("发布成功！");
		return pr;
	}

	/** 有多条流出线的用户任务：没有条件的流向得到 ${sequenceKey=='流向ID'} */
	private static void addSequenceKeyConditions(Process process) {
		// Outgoing flows are counted per source element, including flows inside subprocesses.
		List<SequenceFlow> flows = process.findFlowElementsOfType(SequenceFlow.class, true);
		Map<String, Integer> outgoing = new HashMap<String, Integer>();
		for (SequenceFlow flow : flows) {
			Integer count = outgoing.get(flow.getSourceRef());
			outgoing.put(flow.getSourceRef(), count == null ? 1 : count + 1);
		}
		for (SequenceFlow flow : flows) {
			// Example: user task T with unconditioned flows f1 and f2 gives f1
			// ${sequenceKey=='f1'} and f2 ${sequenceKey=='f2'}. Completing T then takes the flow
			// whose ID equals variable sequenceKey. Flows with conditions, single flows and flows
			// leaving non-task elements are left alone.
			if (outgoing.get(flow.getSourceRef()) > 1 && StringUtils.isBlank(flow.getConditionExpression())
					&& process.getFlowElementRecursive(flow.getSourceRef()) instanceof UserTask) {
				flow.setConditionExpression("${sequenceKey=='" + flow.getId() + "'}");
			}
		}
	}

	/** 把用户任务与流向形状 properties 中的设置写入任务扩展、流向扩展及按钮表 */
	private void saveExtends(JsonNode shape, String processDefinitionId) {
		// Walks childShapes recursively so shapes inside subprocesses are covered; other stencils
		// are only descended into.
		for (JsonNode child : shape.path("childShapes")) {
			String stencil = child.path("stencil").path("id").asText();
			JsonNode properties = child.path("properties");
			// overrideid wins over resourceId, the same choice the JSON converter makes for
			// element IDs, so keys match the deployed model.
			String key = text(properties, "overrideid", child.path("resourceId").asText());
			if ("UserTask".equals(stencil)) {
				BpmnTaskExtend taskExtend = MAPPER.convertValue(properties, BpmnTaskExtend.class);
				// Each deploy inserts fresh rows with new UUIDs keyed by the new definition ID, so
				// older definitions keep theirs.
				taskExtend.setId(UUID.randomUUID().toString());
				taskExtend.setProcessDefinitionId(processDefinitionId);
				taskExtend.setTaskKey(key);
				bpmnTaskExtendDao.insertTaskExtend(taskExtend);
			} else if ("SequenceFlow".equals(stencil)) {
				BpmnSequenceExtend sequenceExtend = MAPPER.convertValue(properties, BpmnSequenceExtend.class);
				sequenceExtend.setId(UUID.randomUUID().toString());
				sequenceExtend.setProcessDefinitionId(processDefinitionId);
				sequenceExtend.setSequenceKey(key);
				// The name falls back to the flow's name, else null.
				sequenceExtend.setSequenceName(text(properties, "sequenceName", text(properties, "name", null)));
				bpmnSequenceExtendDao.insertSequenceExtend(sequenceExtend);
				// Button entries come from the flow's properties and are stored under the flow
				// key.
				if (sequenceExtend.getBpmnTaskButtonExtend() != null) {
					for (BpmnTaskButtonExtend button : sequenceExtend.getBpmnTaskButtonExtend()) {
						button.setId(UUID.randomUUID().toString());
						button.setProcessDefinitionId(processDefinitionId);
						button.setSequenceKey(key);
						bpmnSequenceExtendDao.insertTaskButtonExtend(button);
					}
				}
			}
			saveExtends(child, processDefinitionId);
		}
	}

	@Override
	public ProcessResult<String> modifyVersionStateById(String id, int versionState) {
		BpmnTemplateDef def = bpmnTemplateDefDao.queryTemplateDefById(id);
		if (def == null) {
			return ProcessResult.fail(null, "流程模板不存在！");
		}
		if (versionState == 1) {
			// Enabling first resets every enabled template of the same category to "0", this one
			// included, so afterwards this is the category's one enabled template.
			for (BpmnTemplateDef other : bpmnTemplateDefDao.queryTemplateDefByCategory(def.getCategory())) {
				if ("1".equals(other.getVersionState())) {
					other.setVersionState("0");
					update(other);
				}
			}
		}
		// Any other value, such as 0, is stored as given without touching siblings.
		def.setVersionState(String.valueOf(versionState));
		update(def);
		ProcessResult<String> pr = ProcessResult.ok(id);
		pr.setMessage(versionState == 1 ? "启用成功！" : "停用成功！");
		return pr;
	}

	private void update(BpmnTemplateDef def) {
		// Every update goes through here or store, so the content's state keys match the row.
		mirrorState(def);
		def.setUpdateTime(new Date());
		bpmnTemplateDefDao.updateTemplateDef(def);
	}

	/** 内容 diagram.bpmn 的 deployState、versionState、version 随模板行 */
	private static void mirrorState(BpmnTemplateDef def) {
		// Content that isn't JSON throws; content without a diagram.bpmn object is left unchanged.
		JsonNode content = content(def.getContentBytesStr());
		if (content.path("diagram").path("bpmn") instanceof ObjectNode) {
			((ObjectNode) content.path("diagram").path("bpmn")).put("deployState", def.getDeployState())
					.put("versionState", def.getVersionState()).put("version", def.getVersion());
			def.setContentBytesStr(content.toString());
		}
	}

	@Override
	public ProcessResult<List<BpmnTemplateDef>> queryTemplateDef() {
		return ProcessResult.ok(bpmnTemplateDefDao.queryTemplateDef());
	}

	@Override
	public ProcessResult<List<BpmnTemplateDef>> queryTemplateDefByQueryCondition(Map<String, Object> param) {
		return ProcessResult.ok(bpmnTemplateDefDao.queryTemplateDefByQueryCondition(param));
	}

	@Override
	public ProcessResult<List<BpmnTemplateDef>> queryTemplateDefByCategory(String category) {
		return ProcessResult.ok(bpmnTemplateDefDao.queryTemplateDefByCategory(category));
	}

	@Override
	public ProcessResult<Integer> queryTempCountByCategory(String category) {
		// Counted from the full category list.
		return ProcessResult.ok(bpmnTemplateDefDao.queryTemplateDefByCategory(category).size());
	}

	@Override
	public ProcessResult<String> deleteTemplateDefById(String id) {
		// Answers with the given ID whatever the DAO reports deleted.
		bpmnTemplateDefDao.deleteTemplateDefById(id);
		return deleted(id);
	}

	@Override
	public ProcessResult<String> deleteTemplateDefByCategory(String category) {
		bpmnTemplateDefDao.deleteTemplateDefByCategory(category);
		return deleted(category);
	}

	private static ProcessResult<String> deleted(String key) {
		ProcessResult<String> pr = ProcessResult.ok(key);
		pr.setMessage("删除成功！");
		return pr;
	}

	/** 分类下的模板（每个一项）；没有模板时分类才可删除，success 即为此意 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> deleteCategoryValidateByCategory(String category) {
		List<BpmnTempCategory> templates = bpmnTemplateDefDao.selectTemplateCategory(category);
		ProcessResult<List<BpmnTempCategory>> pr = ProcessResult.ok(templates);
		// success is overwritten after ok, so an empty list is the only successful case.
		pr.setSuccess(templates.isEmpty());
		pr.setMessage(templates.isEmpty() ? "可以删除！" : "该分类下有流程模板，不能删除！");
		return pr;
	}

	@Override
	public ProcessResult<List<Map<String, Object>>> getProcessIds() {
		return ProcessResult.ok(bpmnTemplateDefDao.selectProcessDefinitions());
	}

	@Override
	public ProcessResult<List<Map<String, String>>> queryVariableAndFormInfoByProDefId(String processIdStr) {
		return ProcessResult.ok(processInfo(processIdStr, true, true));
	}

	@Override
	public List<Map<String, String>> queryProcessFormInfo(String pdId) {
		return processInfo(pdId, true, false);
	}

	@Override
	public List<BpmnVariable> queryProcessVariableByProcessIds(String processIdStr) {
		// Rows map to BpmnVariable by key; keys the bean lacks are ignored through the MAPPER
		// setting.
		return MAPPER.convertValue(processInfo(processIdStr, false, true), new TypeReference<List<BpmnVariable>>() {});
	}

	/** 已发布流程的表单（开始事件与用户任务的 formKey）与变量（流程的数据对象），每项一个 Map */
	private List<Map<String, String>> processInfo(String processIdStr, boolean forms, boolean variables) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Process IDs are split by ActivitiHelper.split, and each one's model is read from the
		// repository service.
		for (String pdId : ActivitiHelper.split(processIdStr)) {
			Process process = processEngine.getRepositoryService().getBpmnModel(pdId).getMainProcess();
			// Includes elements inside subprocesses; only user tasks and start events can supply a
			// form key.
			for (FlowElement element : process.findFlowElementsOfType(FlowElement.class, true)) {
				String formKey = element instanceof UserTask ? ((UserTask) element).getFormKey()
						: element instanceof StartEvent ? ((StartEvent) element).getFormKey() : null;
				if (forms && StringUtils.isNotBlank(formKey)) {
					list.add(row(pdId, "taskKey", element.getId(), "taskName", element.getName(), "formKey", formKey));
				}
			}
			for (ValuedDataObject data : process.getDataObjects()) {
				if (variables) {
					// Data objects of the main process give a name, a type with any "xsd:" prefix
					// dropped (xsd:string becomes string), and the value as text.
					list.add(row(pdId, "name", data.getName(), "type", StringUtils.removeStart(data.getItemSubjectRef().getStructureRef(), "xsd:"),
							"value", data.getValue() == null ? null : String.valueOf(data.getValue())));
				}
			}
		}
		return list;
	}

	private static Map<String, String> row(String pdId, String... pairs) {
		// Pairs alternate key and value after the fixed processDefinitionId entry: row("p1",
		// "name", "x") gives {processDefinitionId=p1, name=x}.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("processDefinitionId", pdId);
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Override
	public ProcessResult<List<BpmnCode>> queryBpmnCodeByType(String codeType) {
		// Straight delegation to the code service.
		return bpmnCodeService.selectCodeByCodeType(codeType);
	}

	/** 编码类型 buttonType 中编码为所要按钮类型之一的编码 */
	@Override
	public ProcessResult<List<BpmnCode>> getCustomButton(Map<String, Object> buttonType) {
		// Reuses the code service's result and replaces its list.
		ProcessResult<List<BpmnCode>> pr = bpmnCodeService.selectCodeByCodeType("buttonType");
		List<BpmnCode> buttons = new ArrayList<BpmnCode>();
		for (BpmnCode code : pr.getResult()) {
			// Only map values are compared and keys are ignored: {a=submit, b=back} keeps the
			// codes submit and back.
			if (buttonType.containsValue(code.getCode())) {
				buttons.add(code);
			}
		}
		pr.setResult(buttons);
		return pr;
	}
}
