/*
 * Integration tests that drive bpmnService against the database for three features. The first
 * covers reading tasks, which are created for two users and then completed per user or by task id.
 * The second covers delegation rules, which send a deployed two-step process's tasks from one user
 * to another while a rule is enabled. The third covers inner countersign tasks added to a task
 * key. Keys and users come from unique() so runs do not collide, and SQL text returned by the
 * service is executed through a JdbcTemplate over the injected DataSource.
 */
package com.hq.bpmn.unify;

import static org.junit.Assert.assertEquals;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;

import java.util.Date;

import javax.sql.DataSource;

import org.activiti.engine.task.TaskQuery;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class ReadingDelegateCountersignTest extends BpmnTestBase {

	@Autowired
	DataSource dataSource;

	@Test
	public void readings() throws Exception {
		String u1 = unique("r"), u2 = unique("r"), task = unique("k");
		bpmnService.createWaitingReading("t1", task, "标题", u1 + "," + u2, "T", "1", "u0");
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// The third argument holds a single quote, so this checks that the generated SQL still
		// runs and returns one row per recipient, two in all.
		assertEquals(2, jdbc.queryForList(bpmnService.queryWaitingReadingTasksByUserSql(u1, u2, "o'x").getResult()).size());
		// Completing by task key for u1 alone reports exactly one finished task, leaving u2's copy
		// open.
		assertEquals("完成任务数：1", bpmnService.completeWaitingReading(task, "已阅", u1).getResult());
		assertEquals("已阅", bpmnService.queryHisReadingTasksByUser(u1).getResult().get(0).getComment());
		assertEquals(0, bpmnService.queryWaitingReadingTasksByUser(u1).getResult().size());
		// u2's remaining task is completed by its own id, without a user argument.
		bpmnService.completeWaitingReading(bpmnService.queryWaitingReadingTasksByUser(u2).getResult().get(0).getId(), "ok");
		assertEquals("ok", jdbc.queryForMap(bpmnService.queryHisReadingTasksByUserSql(u2).getResult()).get("COMMENT"));
	}

	/**
	 * Matches tasks where the user is either a candidate or the assignee.
	 */
	private TaskQuery candidate(String userId) {
		return processEngine.getTaskService().createTaskQuery().taskCandidateOrAssigned(userId);
	}

	@Test
	public void delegation() throws Exception {
		String u1 = unique("d"), u5 = unique("d"), u6 = unique("d");
		user(u1, "张三", "2");
		String type = deploy(StartAndHandleTest.TWO_STEPS.replace("'u1'", "'" + u1 + "'"), "{a:{processor:'" + u1 + "'},b:{processor:'" + u1 + "'}}");
		// 3600000 ms is one hour, so the window runs from an hour ago to an hour ahead and both
		// rules are active now.
		Date from = new Date(System.currentTimeMillis() - 3600000), to = new Date(from.getTime() + 7200000);
		// The type list "Z,<type>" contains the deployed type as an element, while type+"Z" on the
		// next line is a different string, so only u5's rule should match.
		String id = bpmnService.createDelegateRule(u1, u5, "Z," + type, from, to).getResult();
		bpmnService.createDelegateRule(u1, u6, type + "Z", from, to);
		// A new rule starts enabled, so enabling it again returns the already-enabled message.
		assertEquals("已经处于启用状态", bpmnService.changeDelegateStateById(id, "1").getMessage());
		bpmnService.createBpmnProcess(u1, type, "t1", null);
		// Task a, configured for u1, reaches u5 through the enabled rule.
		String taskId = candidate(u5).singleResult().getId();
		assertEquals(u5, bpmnService.selectDelegateDetailByTaskIdAndUserId(taskId, u1).get(0).getToUserId());
		assertEquals(0, candidate(u6).count());
		assertEquals("停用成功", bpmnService.changeDelegateStateById(id, "0").getMessage());
		// With the rule disabled, task b stays with u1 and u5 has nothing.
		bpmnService.runBpmnProcess(u1, type, "t1", "{}", null);
		assertEquals(0, candidate(u5).count());
		BpmnDelegate rule = bpmnService.queryDelegateRuleById(id).getResult();
		rule.setBpmnType("X");
		bpmnService.saveOrUpdateDelegate(rule);
		assertEquals(id, bpmnService.queryDelegateRules(rule).getResult().get(0).getId());
		bpmnService.deleteDelegateRuleById(id);
		assertEquals(null, bpmnService.queryDelegateRuleById(id).getResult());
	}

	@Test
	public void innerCountersign() {
		String task = unique("k");
		// Adds countersigners u3 and u4 to the task held by u1.
		bpmnService.createWaitingInnerCountersign(task, null, "u3,u4", "u1");
		assertEquals("countersign", bpmnService.queryWaittingTaskTypeByTaskIdAndUserId(task, "u3").getResult());
		assertEquals("task", bpmnService.queryWaittingTaskTypeByTaskIdAndUserId(task, "u1").getResult());
		String id = bpmnService.queryInnerCountersignTaskKeyId(task, "u3").getResult();
		bpmnService.completeWaitingInnerCountersign(id, "同意");
		assertEquals(task, bpmnService.queryInnerCountersignTaskKeyId(task, "u3").getResult());
		BpmnCountersign done = bpmnService.queryInnerCountersignInfo(task, null).getResult().get(0);
		// Comment and id are joined so that one assert checks both fields.
		assertEquals("同意" + id, done.getComment() + done.getId());
	}
}
