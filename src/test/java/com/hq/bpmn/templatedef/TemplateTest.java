/*
 * Covers the template-definition lifecycle over MockMvc and the DAOs: saving a copy of a deployed
 * template under a new category, querying, exporting and importing as file or BPMN XML, deletion
 * checks, deploying, enabling versions, rendering the diagram, reading variables and forms, task
 * extensions, the testProcess model and code tables. XML is a two-task process with a form on the
 * start event and on a, and an int data object amount whose value is 5. Templates are located
 * through template(), which takes the first definition of a category, and files go through
 * upload(), which builds a multipart body by hand.
 */
package com.hq.bpmn.templatedef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.dao.BpmnSequenceExtendDao;
import com.hq.bpmn.processinstance.dao.BpmnTaskExtendDao;
import com.hq.bpmn.templatedef.bean.BpmnTemplateDef;
import com.hq.bpmn.templatedef.dao.BpmnTemplateDefDao;
import com.hq.bpmn.unify.service.impl.UnifyServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class TemplateTest extends BpmnTestBase {

	static final String XML = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn' "
			+ "targetNamespace='x'><process id='leave' name='请假审批'>"
			+ "<dataObject id='d' name='amount' itemSubjectRef='xsd:int'><extensionElements><activiti:value>5</activiti:value></extensionElements></dataObject>"
			+ "<startEvent id='s' activiti:formKey='form0'/><sequenceFlow id='f1' sourceRef='s' targetRef='a'/>"
			+ "<userTask id='a' name='A' activiti:formKey='form1'/><sequenceFlow id='f2' sourceRef='a' targetRef='b'/><userTask id='b' name='B'/>"
			+ "<sequenceFlow id='f3' sourceRef='b' targetRef='e'/><endEvent id='e'/></process></definitions>";

	@Autowired
	BpmnTemplateDefDao templateDao;
	@Autowired
	BpmnTaskExtendDao taskExtendDao;
	@Autowired
	BpmnSequenceExtendDao sequenceExtendDao;
	@Autowired
	DataSource dataSource;

	/**
	 * Returns the first template of the category; an empty result makes get(0) throw.
	 */
	private BpmnTemplateDef template(String category) {
		return bpmnTemplateDefService.queryTemplateDefByCategory(category).getResult().get(0);
	}

	/**
	 * Keeps the raw response bytes so binary exports and the PNG image are not altered by
	 * decoding.
	 */
	private byte[] get(String url) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.get(url)).andReturn().getResponse().getContentAsByteArray();
	}

	/** 以 multipart 上传文件 contentXML */
	private JSONObject upload(String url, byte[] file) throws Exception {
		// The boundary b in the content type must match the --b delimiters written around the
		// file; the reply is decoded as UTF-8 so non-ASCII names survive.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("--b\r\nContent-Disposition: form-data; name=\"contentXML\"; filename=\"t.xml\"\r\n\r\n".getBytes());
		body.write(file);
		body.write("\r\n--b--\r\n".getBytes());
		return JSONObject.fromObject(new String(mvc.perform(MockMvcRequestBuilders.post(url).contentType("multipart/form-data; boundary=b")
				.content(body.toByteArray())).andReturn().getResponse().getContentAsByteArray(), "UTF-8"));
	}

	@Test
	public void savesFindsExportsImportsAndDeletes() throws Exception {
		String source = deploy(XML, null);
		String cat = unique("C");
		// Copies the deployed template's content with every occurrence of the source category
		// replaced by cat, which saves as a new template in cat.
		String id = call("/templateDef/saveTemplateDef", "contentBytes", template(source).getContentBytesStr().replace(source, cat)).getString("result");
		assertEquals("请假审批", call("/templateDef/findTemplateDefById", "id", id).getJSONObject("result").getString("name"));
		assertTrue(call("/templateDef/findTemplateDef").getString("result").contains(id));
		assertEquals(1, call("/templateDef/findTemplateDefByQueryConditon", "name", "假审", "category", cat).getJSONArray("result").size());
		// deployState 1 finds nothing because the saved copy was never deployed.
		assertEquals(0, call("/templateDef/findTemplateDefByQueryConditon", "deployState", "1", "category", cat).getJSONArray("result").size());
		assertEquals(1, call("/templateDef/findTemplateDefByCategory", "category", cat).getJSONArray("result").size());

		byte[] file = get("/templateDef/exportTemplateDefById?id=" + id);
		// An import without id creates a new template with key k2; with id it overwrites that
		// template, returning the same id and switching its key to k3.
		String imported = upload("/templateDef/importTemplate?pdKey=k2&categoryValue=" + cat, file).getString("result");
		assertEquals("k2", templateDao.queryTemplateDefById(imported).getProcDefKey());
		assertEquals(id, upload("/templateDef/importTemplate?pdKey=k3&categoryValue=" + cat + "&id=" + id, file).getJSONObject("result").getString("id"));
		assertEquals("k3", templateDao.queryTemplateDefById(id).getProcDefKey());
		// Importing the exported BPMN XML creates a third template that takes category and name
		// from the XML, so cat now counts 3.
		String fromXml = upload("/templateDef/importTemplateXml", get("/templateDef/exportBpmnXml?id=" + id)).getString("result");
		assertEquals(cat, templateDao.queryTemplateDefById(fromXml).getCategory());
		assertEquals("请假审批", templateDao.queryTemplateDefById(fromXml).getName());
		assertEquals(3, call("/templateDef/getTempCountByCategory", "category", cat).getInt("result"));

		// Delete validation fails while templates remain and lists all three; after deleting one
		// and then the rest by category it succeeds.
		JSONObject validate = call("/templateDef/deleteCategoryValidateByCategory", "category", cat);
		assertFalse(validate.getBoolean("success"));
		assertEquals(3, validate.getJSONArray("result").size());
		assertTrue(call("/templateDef/deleteTemplateDefById", "id", id).getBoolean("success"));
		assertEquals(2, call("/templateDef/getTempCountByCategory", "category", cat).getInt("result"));
		bpmnService.deleteTemplateDefByCategory(cat);
		assertTrue(call("/templateDef/deleteCategoryValidateByCategory", "category", cat).getBoolean("success"));
	}

	@Test
	public void deploysEnablesDrawsAndReadsVariablesAndForms() throws Exception {
		// Settings mark task a as revocable and give f2 a required comment and button k; the DAO
		// checks show them stored under the new definition id pd.
		String cat = deploy(XML, "{a:{toBeRevoked:true},f2:{needComment:true,bpmnTaskButtonExtend:[{buttonKey:'k'}]}}");
		BpmnTemplateDef first = template(cat);
		String id = call("/templateDef/saveTemplateDef", "contentBytes", first.getContentBytesStr()).getString("result");
		String pd = call("/templateDef/deployBpmnTempDefById", "id", id).getString("result");
		assertEquals(cat, processEngine.getRepositoryService().getProcessDefinition(pd).getCategory());
		assertTrue(taskExtendDao.selectTaskExtend(pd, "a").isToBeRevoked());
		assertEquals("k", sequenceExtendDao.selectSequenceExtend(pd, "f2").getBpmnTaskButtonExtend().get(0).getButtonKey());
		assertTrue(call("/templateDef/getProcessIds").getString("result").contains(pd));
		// Enabling the copy sets the first template's versionState to 0 and makes pd the enabled
		// definition of cat; disabling the first template afterwards leaves pd enabled.
		call("/templateDef/modifyVersionStateById", "id", id, "versionState", "1");
		assertEquals("0", templateDao.queryTemplateDefById(first.getId()).getVersionState());
		assertEquals(pd, templateDao.selectEnabledProcessDefinitionId(cat));
		call("/templateDef/modifyVersionStateById", "id", first.getId(), "versionState", "0");
		assertEquals(pd, templateDao.selectEnabledProcessDefinitionId(cat));
		// the designer's round trip keeps the template deployed and enabled
		call("/templateDef/saveTemplateDef", "id", id, "contentBytes", call("/templateDef/findTemplateDefById", "id", id).getJSONObject("result").getString("contentBytesStr"));
		BpmnTemplateDef saved = templateDao.queryTemplateDefById(id);
		// After the round trip deploy and version states stay 1 and the stored version equals the
		// engine's version of pd.
		assertEquals("1 1 " + processEngine.getRepositoryService().getProcessDefinition(pd).getVersion(), saved.getDeployState() + " " + saved.getVersionState() + " " + saved.getVersion());
		assertEquals(pd, bpmnService.queryBpmnProcessDefinitionInfo(cat).getResult().getProcessDefinitionId());
		// an added task setting is the one that counts
		String t = unique("t");
		// The instance is started with t as business key so queryPrivilege can find it by category
		// and ticket.
		processEngine.getRuntimeService().startProcessInstanceById(pd, t);
		call("/BpmnTaskExtend/addBpmnTaskExtend", "processDefinitionId", pd, "taskKey", "a", "toBeReceived", "true");
		assertTrue(bpmnService.queryPrivilege(null, null, cat, t).getResult().isToBeReceived());
		// An unknown id fails deployment.
		assertFalse(call("/templateDef/deployBpmnTempDefById", "id", "none").getBoolean("success"));

		// A PNG file starts with one signature byte followed by the ASCII letters PNG; ISO-8859-1
		// maps each of bytes 1 to 3 to one char.
		assertEquals("PNG", new String(get("/templateDef/processPic?id=" + id), 1, 3, "ISO-8859-1"));

		JSONObject info = call("/templateDef/findBpmnVariableAndFormInfo", "processIdStr", pd);
		assertEquals(3, info.getJSONArray("result").size());
		// The first form entry is the start event's form0.
		assertEquals("form0", call("/templateDef/findBpmnFormInfo", "pdId", pd).getJSONArray("result").getJSONObject(0).getString("formKey"));
		JSONObject variable = call("/templateDef/findBpmnVariable", "processIdStr", pd).getJSONArray("result").getJSONObject(0);
		// The variable comes from the data object: name amount, type int from itemSubjectRef and
		// value 5.
		assertEquals("amount int 5", variable.getString("name") + " " + variable.getString("type") + " " + variable.getString("value"));
		// Importing a file over the deployed template resets deploy state, version state and
		// version to 0.
		upload("/templateDef/importTemplate?pdKey=k3&categoryValue=" + cat + "&id=" + id, get("/templateDef/exportTemplateDefById?id=" + id));
		saved = templateDao.queryTemplateDefById(id);
		assertEquals("0 0 0", saved.getDeployState() + " " + saved.getVersionState() + " " + saved.getVersion());
	}

	@Test
	public void addsTaskExtendAndDeploysShippedModel() throws Exception {
		String pd = unique("pd");
		// An extension row can be added for a definition id that was never deployed; toBeReceived,
		// not sent, is stored as false.
		assertTrue(call("/BpmnTaskExtend/addBpmnTaskExtend", "processDefinitionId", pd, "taskKey", "t", "customButton", "b1",
				"createSubTask", "true", "toBeRevoked", "true").getBoolean("success"));
		BpmnTaskExtend stored = taskExtendDao.selectTaskExtend(pd, "t");
		assertEquals("b1 true false true", stored.getCustomButton() + " " + stored.isCreateSubTask() + " " + stored.isToBeReceived() + " " + stored.isToBeRevoked());

		user("mu1", "王五", "2");
		// The testProcess model deploys, while a name with path segments is reported as a missing
		// file.
		assertEquals("发布成功!", call("/process/deploy", "bpmnName", "testProcess", "userId", "mu1").getString("message"));
		assertEquals("流程文件不存在!", call("/process/deploy", "bpmnName", "../../x", "userId", "mu1").getString("message"));
		// A writer appender on UnifyServiceImpl's logger captures output only while testProcess
		// starts, and is removed before the check for the listener's message.
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(UnifyServiceImpl.class).addAppender(appender);
		processEngine.getRuntimeService().startProcessInstanceByKey("testProcess", unique("m"));
		Logger.getLogger(UnifyServiceImpl.class).removeAppender(appender);
		assertTrue(log.toString().contains("测试监听器:"));
	}

	@Test
	public void readsCodesAndCustomButtons() throws Exception {
		String type = unique("ct");
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// One code under the generated type plus two buttonType codes 3 and 4; buttonType rows may
		// come from other tests too, so the filter ['3'] is checked by containing b3 and not b4.
		jdbc.update("INSERT INTO BPMN_CODE (ID, CODE_TYPE, CODE, NAME, ORDER_ID) VALUES (?, ?, '1', 'x', 1)", type, type);
		jdbc.update("INSERT INTO BPMN_CODE (ID, CODE_TYPE, CODE, NAME, ORDER_ID) VALUES (?, 'buttonType', '3', '退回', 1)", type + "b3");
		jdbc.update("INSERT INTO BPMN_CODE (ID, CODE_TYPE, CODE, NAME, ORDER_ID) VALUES (?, 'buttonType', '4', '撤回', 2)", type + "b4");
		assertEquals(type, call("/templateDef/findBpmnCodeByType", "codeType", type).getJSONArray("result").getJSONObject(0).getString("id"));
		String buttons = call("/templateDef/getCustomButton", "buttonType", "['3']").getString("result");
		assertTrue(buttons.contains(type + "b3") && !buttons.contains(type + "b4"));
	}
}
