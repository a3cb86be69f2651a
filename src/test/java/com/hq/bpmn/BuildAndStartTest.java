/*
 * Checks that both table and field lookup handlers answer success false with one fixed message
 * when called through MockMvc.
 */
package com.hq.bpmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import net.sf.json.JSONObject;

import org.junit.Test;

public class BuildAndStartTest extends BpmnTestBase {

	@Test
	public void tableAndFieldLookupsAnswerTheirFailureWithoutAnImplementation() throws Exception {
		for (String url : new String[] { "/templateDef/findTableByBpmnType", "/templateDef/findFieldByTableId" }) {
			// Both parameters go to each URL, so one request serves both handlers.
			JSONObject json = call(url, "bpmnType", "x", "tableId", "1");
			assertFalse(json.getBoolean("success"));
			assertEquals("由于二次开发人员没有编写对应的实现类，查询不到数据！", json.getString("message"));
		}
	}
}
