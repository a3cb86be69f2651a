/*
 * Gives integration tests one shared Spring web context and helpers to drive it: a fresh MockMvc
 * per test, collision-free names, GET calls parsed as JSON, repeatable Activiti user and group
 * setup, and a deploy that turns raw BPMN XML into an enabled template. Tests create users and
 * groups first so that element settings can name them, then deploy, and pass the returned category
 * to later BpmnService calls.
 */
package com.hq.bpmn;

import com.hq.bpmn.templatedef.service.BpmnTemplateDefService;
import com.hq.bpmn.unify.service.BpmnService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import net.sf.json.JSONObject;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.util.io.InputStreamSource;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/** Loads the root and the servlet context as web.xml does, once for all tests, over an in-memory database. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"), @ContextConfiguration("classpath:spring-mvc.xml") })
public abstract class BpmnTestBase {

	// Static, so the counter keeps rising for every test in the JVM and names differ even when two
	// calls read the same nanoTime value.
	private static final AtomicInteger SEQ = new AtomicInteger();

	@Autowired
	protected WebApplicationContext wac;
	@Autowired
	protected ProcessEngine processEngine;
	@Autowired
	protected BpmnService bpmnService;
	@Autowired
	protected BpmnTemplateDefService bpmnTemplateDefService;
	// Rebuilt from the shared context before every test by setUpMvc.
	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
	}

	/** A unique name for this run. */
	protected static String unique(String prefix) {
		// For example the first call unique("T") yields "T1_" plus the last five or fewer digits
		// of nanoTime; the counter separates calls within a run, and the time part varies names
		// between runs.
		return prefix + SEQ.incrementAndGet() + "_" + System.nanoTime() % 100000;
	}

	/** Calls a handler with name/value pairs and answers its JSON. */
	protected JSONObject call(String url, String... params) throws Exception {
		// Every call is a GET; params alternate name and value, so an odd count throws
		// ArrayIndexOutOfBoundsException when the missing value is read.
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// The response body must be a JSON object, or JSONObject.fromObject throws.
		return JSONObject.fromObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
	}

	/** Adds a user (if new) and makes it a member of the groups, added when new with the given type ("1" department, "2" role). */
	protected void user(String id, String name, String groupType, String... groupIds) {
		IdentityService identity = processEngine.getIdentityService();
		// Each existence check makes repeated calls with the same ids harmless; a new user gets
		// only its first name.
		if (identity.createUserQuery().userId(id).count() == 0) {
			User user = identity.newUser(id);
			user.setFirstName(name);
			identity.saveUser(user);
		}
		for (String groupId : groupIds) {
			if (identity.createGroupQuery().groupId(groupId).count() == 0) {
				Group group = identity.newGroup(groupId);
				group.setName(groupId);
				// The type is set only when the group is created, so an existing group keeps its
				// type.
				group.setType(groupType);
				identity.saveGroup(group);
			}
			// Skipping an existing membership avoids creating it twice.
			if (identity.createUserQuery().userId(id).memberOfGroup(groupId).count() == 0) {
				identity.createMembership(id, groupId);
			}
		}
	}

	/**
	 * Deploys BPMN XML as the enabled template of a new category, the way importTemplateXml and the designer do:
	 * XML to template content, element settings merged into the shapes' properties by element id, save, deploy, enable.
	 * Answers the category.
	 */
	protected String deploy(String xml, String settings) throws Exception {
		String category = unique("T");
		// The two false flags skip schema validation and safe-XML checks; the text is read as
		// UTF-8 bytes.
		BpmnModel model = new BpmnXMLConverter().convertToBpmnModel(
				new InputStreamSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))), false, false, "UTF-8");
		// The XML has no diagram, so each flow node gets a 100 by 60 box on one row at y 100,
		// spaced 150 apart: the first at x 150, the second at 300, and so on.
		int x = 0;
		for (FlowNode node : model.getMainProcess().findFlowElementsOfType(FlowNode.class)) {
			GraphicInfo info = new GraphicInfo();
			info.setX(x += 150);
			info.setY(100);
			info.setWidth(100);
			info.setHeight(60);
			model.addGraphicInfo(node.getId(), info);
		}
		// This loop must follow the node loop, since each flow is drawn as two waypoints taken
		// from the source and target boxes just added.
		for (SequenceFlow flow : model.getMainProcess().findFlowElementsOfType(SequenceFlow.class)) {
			GraphicInfo from = model.getGraphicInfo(flow.getSourceRef());
			GraphicInfo to = model.getGraphicInfo(flow.getTargetRef());
			model.addFlowGraphicInfoList(flow.getId(), new ArrayList<GraphicInfo>(Arrays.asList(from, to)));
		}
		// The namespace carries the new category, which is also the value returned.
		model.setTargetNamespace(category);
		JSONObject content = JSONObject.fromObject(bpmnTemplateDefService.transformTemplateDefBpmnModelToStr(model));
		// Settings is a JSON object keyed by element id, each value holding properties for that
		// element; null means no changes.
		JSONObject elementSettings = JSONObject.fromObject(settings == null ? "{}" : settings);
		for (Object shape : content.getJSONObject("diagram").getJSONObject("bpmn").getJSONArray("childShapes")) {
			JSONObject properties = ((JSONObject) shape).getJSONObject("properties");
			// Shapes are matched by their overrideid property; putAll replaces properties of the
			// same name and adds new ones, and ids that match no shape are ignored.
			if (elementSettings.has(properties.optString("overrideid"))) {
				properties.putAll(elementSettings.getJSONObject(properties.getString("overrideid")));
			}
		}
		// The saved id is then deployed and given version state 1, in that order.
		String id = bpmnTemplateDefService.saveTemplateDef(null, content.toString(), null, "800", "600").getResult();
		bpmnTemplateDefService.deployProcessModel(id, "");
		bpmnTemplateDefService.modifyVersionStateById(id, 1);
		return category;
	}
}
