/*
 * Checks the user, group, allocation and expression endpoints against the identity built by org():
 * one generated user u in department d and role r, with province rows linking both groups to u.
 * Field initialisers give each test instance fresh ids, and sql() runs raw inserts through the
 * context's data source. Results are flattened by ids() into comma-terminated strings, so expected
 * values such as d + "," + r + "," also fix the order the endpoint returns.
 */
package com.hq.bpmn.templatedef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hq.bpmn.BpmnTestBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class OrganisationTest extends BpmnTestBase {

	/**
	 * d and r extend u, so every id in a test starts with u, which the tree count below relies on.
	 */
	String u = unique("ou"), d = u + "d", r = u + "r";

	/** u（张三+u）属部门 d 与角色 r；用户省份 p+u，部门与角色省份 u */
	void org() {
		user(u, "张三" + u, "1", d);
		user(u, "张三" + u, "2", r);
		processEngine.getIdentityService().setUserInfo(u, "province", "p" + u);
		sql("INSERT INTO BPMN_GROUP_PROVINCE VALUES (?, ?), (?, ?)", d, u, r, u);
	}

	void sql(String sql, Object... args) {
		new JdbcTemplate(wac.getBean(DataSource.class)).update(sql, args);
	}

	/**
	 * Reads "result" as a JSON array; object items add their key field, other items are added as
	 * they are, each followed by a comma; e.g. ["a", {id:"b"}] with key id gives "a,b,".
	 */
	String ids(JSONObject json, String key) {
		StringBuilder ids = new StringBuilder();
		for (Object item : json.getJSONArray("result")) {
			ids.append(item instanceof JSONObject ? ((JSONObject) item).getString(key) : item).append(',');
		}
		return ids.toString();
	}

	@Test
	public void looksUpUsersAndGroups() throws Exception {
		org();
		// Lookups by province u see d and r through the BPMN_GROUP_PROVINCE rows; type 2 narrows
		// to r, the type r was created with.
		assertEquals(d + "," + r + ",", ids(call("/templateDef/findBpmnIdUser", "province", u), "id"));
		assertEquals(r + ",", ids(call("/templateDef/queryBpmnGroupByType", "type", "2", "province", u), "id"));
		assertEquals(u + ",", ids(call("/templateDef/findBpmnUserByGroupName", "group", d), "x"));
		JSONObject user = call("/templateDef/findBpmnIdUserByName", "name", "三" + u).getJSONArray("result").getJSONObject(0);
		assertEquals("p" + u, user.getString("province"));
		assertTrue(ids(call("/templateDef/findBpmnIdGroup"), "id").contains(d + ","));
		// Type 3 finds the user and type 1 the department, matching the type d was created with in
		// org().
		assertEquals(u + ",", ids(call("/templateDef/findBpmnGroupOrUser", "type", "3", "name", u), "id"));
		assertEquals(d + ",", ids(call("/templateDef/findBpmnGroupOrUser", "type", "1", "name", u), "id"));
		assertEquals(d + "," + r + ",", ids(call("/templateDef/findBpmnDepOrRole", "name", u), "name"));
		String tree = mvc.perform(MockMvcRequestBuilders.get("/templateDef/findBpmnUserTree")).andReturn().getResponse().getContentAsString();
		int groups = 0;
		// Counts top-level tree nodes whose id starts with u and whose first child is u: d and r
		// both hold u, giving 2.
		for (Object group : JSONArray.fromObject(tree)) {
			JSONObject node = (JSONObject) group;
			if (node.getString("id").startsWith(u) && u.equals(node.getJSONArray("children").getJSONObject(0).getString("id"))) {
				groups++;
			}
		}
		assertEquals(2, groups);
		// The mixed ids resolve in order to the user's name and the two groups, and the unknown x
		// adds nothing.
		assertEquals("张三" + u + "," + d + "," + r + ",", ids(call("/templateDef/selectUserAndDeptAndRoleNameByGoupIds", "groupId", u + "," + d + ",x," + r), ""));
		assertEquals(d + "," + r + ",张三" + u + ",", ids(call("/templateDef/selectUserAndDeptAndRoleName", "deptId", d, "roleId", r, "userId", u), ""));
	}

	@Test
	public void validatesOneExpressionPerLine() throws Exception {
		// lineSize must equal the number of ;-separated expressions: two well-formed ones pass,
		// while an unclosed brace, one expression for two lines, or a trailing empty part fail.
		assertTrue(call("/templateDef/validateExpression", "processorExpression", "${a};${b == 'x' ? 'u1' : 'u2'}", "lineSize", "2").getBoolean("success"));
		assertFalse(call("/templateDef/validateExpression", "processorExpression", "${a", "lineSize", "1").getBoolean("success"));
		assertFalse(call("/templateDef/validateExpression", "processorExpression", "${a}", "lineSize", "2").getBoolean("success"));
		assertFalse(call("/templateDef/validateExpression", "processorExpression", "${a};", "lineSize", "2").getBoolean("success"));
	}

	@Test
	public void allocatesAndFindsWhereGroupsAreUsed() throws Exception {
		org();
		// The allocation row under code u stores r and d; the lookups then show r as the next-step
		// expression, d resolving to user u, and r reported as used in the mainPart of allocation
		// u.
		sql("INSERT INTO BPMN_CODE VALUES (?, 'personnelAllocation', ?, '分配', 1)", u, u);
		sql("INSERT INTO BPMN_CODE_PERSONNEL_ALLOCATION VALUES (?, ?, '领导', ?, ?)", u, u, r, d);
		assertTrue(bpmnService.queryAllocationAll().getResult().stream().anyMatch(code -> u.equals(code.getCode())));
		assertEquals(r, bpmnService.queryAllocationByType(u).getResult().get(0).getNextStepExpression());
		assertEquals(Arrays.asList(u), bpmnService.queryUIdsByAllocation(Arrays.asList(d), u).getResult());
		assertEquals(Collections.emptyList(), bpmnService.queryUIdsByAllocation(Arrays.asList("u2"), u).getResult());
		Map<String, Object> used = bpmnService.verifyDeptRoleUserExistPersonnelAllocation(Arrays.asList(r)).getResult().get(0);
		assertEquals("mainPart", used.get("type"));
		assertEquals(u, used.get("personnelAllocationKey"));
		assertEquals(r, used.get("deptRoleUserOfName"));
	}
}
