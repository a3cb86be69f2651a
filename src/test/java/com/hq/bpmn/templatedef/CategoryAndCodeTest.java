/*
 * Drives the template-category controllers through MockMvc and the category and code services
 * directly, covering adding, duplicate detection, listing, trees, modification, deletion rules and
 * filtering by province and year. The helpers build on call() from the base class: add() posts a
 * category under a parent and department, get() reads one back by category, and modify() fetches
 * the current id through get() first, so the old category must exist. Every test derives its
 * categories from unique() so rows left by other tests do not match its lookups.
 */
package com.hq.bpmn.templatedef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.bean.BpmnTempCode;
import com.hq.bpmn.templatedef.service.BpmnTempCategoryService;
import com.hq.bpmn.templatedef.service.BpmnTempCodeService;

import java.util.List;

import javax.sql.DataSource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class CategoryAndCodeTest extends BpmnTestBase {

	/**
	 * params must hold an even number of entries, alternating name and value; e.g. ("province", p,
	 * "year", "") sets two parameters, and the body is parsed as a JSON array.
	 */
	private JSONArray array(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return JSONArray.fromObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
	}

	/**
	 * Linear search of a JSON array for the first object whose key, read as a string, equals
	 * value; null when none matches, which tests use to assert absence. list must be a JSONArray
	 * of JSONObjects or the casts fail.
	 */
	private static JSONObject find(Object list, String key, String value) {
		for (Object o : (JSONArray) list) {
			if (value.equals(((JSONObject) o).optString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * The name is "n" plus the category, which the name lookup in addsListsAndBuildsTrees relies
	 * on; a null parent makes a top-level category, as the tree assertions show.
	 */
	private JSONObject add(String dept, String category, String parent) throws Exception {
		return call("/tempCategory/addTempCategory", "name", "n" + category, "category", category, "parentId", parent, "deptId", dept,
				"province", "p", "description", "d");
	}

	private JSONObject get(String category) throws Exception {
		return call("/tempCategory/selectTempCategoryByCategoryGetCategory", "category", category).getJSONObject("result");
	}

	/**
	 * Sends the new category with the old one as oldCategory and the new parent as pcategory; the
	 * id comes from a lookup of the old category.
	 */
	private JSONObject modify(String old, String category, String parent) throws Exception {
		return call("/tempCategory/modifyTempCategory", "id", get(old).getString("id"), "name", "n" + old, "category", category,
				"pcategory", parent, "oldCategory", old, "description", "d", "province", "p");
	}

	@Test
	public void addsListsAndBuildsTrees() throws Exception {
		String a = unique("A"), a1 = a + "_1";
		assertTrue(add(a, a, null).getBoolean("success"));
		// A second add with the same category and name is refused with a message instead of
		// success.
		assertEquals("该名称已存在", add(a, a, null).getString("message"));
		add(a, a1, a);
		assertNotNull(find(call("/tempCategory/findTempCategory").get("result"), "category", a));
		assertNotNull(find(call("/templateDef/findAllTempCategory").get("result"), "category", a));
		assertNotNull(find(JSONArray.fromObject(bpmnService.queryBpmnCategory().getResult()), "category", a));
		// The tree uses categories as node ids and nests a1 as the first child of a; filtering by
		// deptId a returns a as the first top node.
		assertEquals(a1, find(array("/tempCategory/findTempCategoryTree"), "id", a).getJSONArray("children").getJSONObject(0).get("id"));
		assertEquals(a1, array("/tempCategory/findTempCategoryTree", "deptId", a).getJSONObject(0).getJSONArray("children").getJSONObject(0).get("id"));
		// In the grid form a is marked non-leaf and its child a1 a leaf.
		JSONObject node = find(array("/tempCategory/findTempCategoryTreeGrid"), "id", a);
		assertFalse(node.getBoolean("leafNode"));
		assertTrue(node.getJSONArray("children").getJSONObject(0).getBoolean("leafNode"));
		// Excluding a drops a itself but keeps its child a1.
		Object rest = call("/tempCategory/getTempCategoryByExcludeSpecialCat", "category", a).get("result");
		assertNull(find(rest, "category", a));
		assertNotNull(find(rest, "category", a1));
		assertTrue(call("/tempCategory/selectTempCategoryName", "name", "n" + a).getBoolean("success"));
		assertEquals(1, call("/tempCategory/selectTempCategoryByCate", "category", a).getJSONArray("result").size());
		assertEquals(a, wac.getBean(BpmnTempCategoryService.class).queryTempCategoryById(get(a).getString("id")).getCategory());
	}

	@Test
	public void modifiesAndDeletes() throws Exception {
		String a = unique("M"), a1 = a + "_1", a2 = a + "_2";
		add(a, a, null);
		add(a, a1, a);
		// Re-saving a1 with its own category and parent a is rejected with code BPM_00073.
		assertEquals("BPM_00073", modify(a1, a1, a).get("code"));
		// Renaming a to a2 with an empty parent succeeds, and the child follows: a1's pId becomes
		// a2.
		assertTrue(modify(a, a2, "").getBoolean("success"));
		assertEquals(a2, get(a1).get("pId"));
		// A deployed process puts its category in use, so deleting that category is refused with
		// BPM_00075; an unused category deletes and is then reported missing with BPM_00077.
		String used = deploy("<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'><process id='p'><startEvent id='s'/></process></definitions>", null);
		assertEquals("BPM_00075", call("/tempCategory/deleteTempCategoryByCategory", "category", used).get("code"));
		assertTrue(call("/tempCategory/deleteTempCategoryByCategory", "category", a1).getBoolean("success"));
		assertEquals("BPM_00077", call("/tempCategory/selectTempCategoryByCategory", "category", a1).get("code"));
	}

	@Test
	public void provinceYearAndBusinessSystems() throws Exception {
		String p = unique("P");
		// Three categories in province p: indexes 0 and 1 in year 2026 and 2 in 2025, with orderId
		// 2, 1 and 0.
		for (int i = 0; i < 3; i++) {
			BpmnTempCategory c = new BpmnTempCategory();
			c.setCategory(p + i);
			c.setProvince(p);
			c.setYear(i < 2 ? "2026" : "2025");
			c.setOrderId(2 - i);
			wac.getBean(BpmnTempCategoryService.class).addTempCategory(c);
		}
		// Filtering by p and 2026 gives two rows with p1, orderId 1, ahead of p0, orderId 2.
		List<BpmnTempCategory> list = bpmnService.queryBpmnCategory(p, "2026").getResult();
		assertEquals(2, list.size());
		assertEquals(p + "1", list.get(0).getCategory());
		// An empty year does not filter, giving all three; year 2025 leaves only p2.
		assertEquals(3, array("/tempCategory/findTempCategoryTree", "province", p, "year", "").size());
		assertEquals(p + "2", array("/tempCategory/findTempCategoryTree", "province", p, "year", "2025").getJSONObject(0).get("id"));
		// Inserts a root business system p and a child p + "c" whose third column points at p; the
		// tree nests the child under p.
		new JdbcTemplate(wac.getBean(DataSource.class)).update("INSERT INTO BPMN_BUSINESS_SYSTEM VALUES (?, 'r', NULL), (?, 'c', ?)", p, p + "c", p);
		assertEquals(p + "c", find(call("/tempCategory/findBusSysTree").get("result"), "id", p).getJSONArray("children").getJSONObject(0).get("id"));
	}

	@Test
	public void keepsTheCodeTable() throws Exception {
		BpmnTempCodeService codes = wac.getBean(BpmnTempCodeService.class);
		String t = unique("C");
		BpmnTempCode code = new BpmnTempCode();
		code.setCodeType(t);
		code.setName(t);
		code.setDeptId(t);
		String id = codes.addTempCode(code).getResult().getId();
		// A repeated add is refused first on the code type and, once the type changes, on the
		// name; both messages start with t.
		assertEquals(t + "代码类型已存在", codes.addTempCode(code).getMessage());
		code.setCodeType(t + "x");
		assertEquals(t + "代码名称已存在", codes.addTempCode(code).getMessage());
		code.setId(id);
		code.setDescription("d");
		// The update returns a list that contains the updated code's id.
		assertNotNull(find(JSONArray.fromObject(codes.updateTempCodeById(code).getResult()), "id", id));
		assertEquals("d", codes.selectTempCodeById(id).getResult().getDescription());
		// Lookup by department t finds the one code, while lookup by the code's own id finds none.
		assertEquals(1, codes.selectTempCodeBydeptId(t).getResult().size());
		assertTrue(codes.selectTempCodeBydeptId(t).isSuccess());
		assertEquals(0, codes.selectTempCodeBydeptId(id).getResult().size());
		add(t, t + "x", null);
		// While category t + "x" exists, deleting the code is refused with BPM_00082; once that
		// category is deleted, the code deletes.
		assertEquals("BPM_00082", codes.deleteTempCodeById(id).getCode());
		call("/tempCategory/deleteTempCategoryByCategory", "category", t + "x");
		assertTrue(codes.deleteTempCodeById(id).isSuccess());
	}
}
