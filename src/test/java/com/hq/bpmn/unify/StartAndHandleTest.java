/*
 * Integration tests that follow a process instance from start to end. Each test deploys the
 * two-step definition with a per-node processor config, starts an instance under a ticket id and
 * moves it through its nodes. They also check the BpmnException codes for a bad starter, a
 * duplicate ticket, an unknown type, a wrong handler and a missing or unknown sequence key.
 * Further tests start instances in batch or at a chosen node, hand tasks between users freely, and
 * list startable types through a category table. fails() demands a given exception code, and
 * jdbc() runs SQL text that some service methods return.
 */
package com.hq.bpmn.unify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.unify.bean.BatchTicketVariable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import net.sf.json.JSONArray;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class StartAndHandleTest extends BpmnTestBase {

	/**
	 * Start s leads through flows f1, f2 and f3 to a, then b, then end e, with only u1 allowed to
	 * start; tests edit it by plain string replace.
	 */
	static final String TWO_STEPS = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn' targetNamespace='x'>"
			+ "<process id='two' name='Two' activiti:candidateStarterUsers='u1'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='a'/>"
			+ "<userTask id='a' name='A'/><sequenceFlow id='f2' sourceRef='a' targetRef='b'/><userTask id='b' name='B'/>"
			+ "<sequenceFlow id='f3' sourceRef='b' targetRef='e'/><endEvent id='e'/></process></definitions>";

	/**
	 * If the call returns normally, fail() throws an AssertionError, which is not a BpmnException
	 * and so propagates; a different code fails the assertEquals.
	 */
	private static void fails(String code, Callable<?> call) throws Exception {
		try {
			call.call();
			fail(code);
		} catch (BpmnException e) {
			assertEquals(code, e.getCode());
		}
	}

	private JdbcTemplate jdbc() {
		return new JdbcTemplate(wac.getBean("dataSource", DataSource.class));
	}

	@Test
	public void startsHandlesAndEnds() throws Exception {
		user("u1", "张三", "2");
		user("u2", "李四", "2", "g1");
		// Inserts flow f4 from a straight to e, giving a two exits; b is handled by group g1,
		// which u2 joins, and must be received first.
		String type = deploy(TWO_STEPS.replace("<endEvent", "<sequenceFlow id='f4' sourceRef='a' targetRef='e'/><endEvent"),
				"{a:{processor:'u1'},b:{processor:'g1',toBeReceived:true}}");
		String t = unique("t");
		// u9 is not a candidate starter.
		fails("BPM_0001", () -> bpmnService.createBpmnProcess("u9", type, t, null));
		assertEquals("u1", bpmnService.createBpmnProcessWithNextTask("u1", type, t, "[{name:'n',value:'5'}]").getResult().get(0).getAssignee());
		// Reusing ticket t fails with BPM_0002; an unknown type fails with BPM_0000 on the next
		// line.
		fails("BPM_0002", () -> bpmnService.createBpmnProcess("u1", type, t, null));
		fails("BPM_0000", () -> bpmnService.createBpmnProcess("u1", "none", t, null));
		// Node a has two outgoing flows, and f2 is the first one reported.
		assertEquals("f2", bpmnService.queryBpmnPreAction(type, t, "{}").getResult().get(0).getSequenceKey());
		assertEquals("f1", bpmnService.queryStartEventSequence(type, "u1", t).getResult().get(0).getSequenceKey());
		// u2 is not a's processor, and u1 cannot leave a without a valid sequenceKey: none is
		// given first, then the unknown 'zz'.
		fails("BPM_00014", () -> bpmnService.runBpmnProcess("u2", type, t, "{}", null));
		fails("BPM_00011", () -> bpmnService.runBpmnProcess("u1", type, t, "{}", null));
		fails("BPM_00011", () -> bpmnService.runBpmnProcessWithNextTask("u1", type, t, "{sequenceKey:'zz'}", null));
		assertEquals("a", bpmnService.queryBpmnState(type, t).getResult().get(0).getTaskKey());
		// Choosing f2 moves the instance to b, and the id of the new task is kept for the
		// following checks.
		String b = bpmnService.runBpmnProcessWithNextTask("u1", type, t, "{comment:'ok',sequenceKey:'f2'}", null).getResult().get(0).getTaskId();
		assertEquals("u1", bpmnService.queryPrevTaskAssignee(type, t).getResult());
		assertEquals("ok", bpmnService.queryPrevTaskCommentByCurrentTaskId(b).getResult());
		assertTrue(bpmnService.queryPrivilege(b, "u2", type, t).getResult().isCanHandle());
		assertFalse(bpmnService.verifyTaskPrivilege(b, "u9").isSuccess());
		// u9 cannot receive the group task, but u2 from g1 can.
		assertFalse(bpmnService.receiveTask(b, "u9").isSuccess());
		assertTrue(bpmnService.receiveTask(b, "u2").isSuccess());
		assertTrue(bpmnService.isReceiveByTaskIdAndUserid(b));
		bpmnService.changeVariablesInfo(type, t, Collections.<String, Object>singletonMap("m", "x"));
		bpmnService.deleteBpmnProcessVariables(type, t, Arrays.asList("n"));
		// n was deleted and m added, while sequenceKey remains from the earlier step.
		assertEquals("{m=x, sequenceKey=f2}", bpmnService.queryProcessVariables(type, t).getResult().toString());
		bpmnService.pretendFinishProcess(type, t, "u2");
		// The pretend-finish flag is returned as the string "true" or "false", and cancelling
		// resets it.
		assertEquals("true", bpmnService.isPretendFinishProcessLastHistoryTask(type, t).getResult());
		bpmnService.cancelPretendFinishProcess(type, t);
		assertEquals("false", bpmnService.isPretendFinishProcessLastHistoryTask(type, t).getResult());
		bpmnService.runBpmnProcess("u2", type, t, "{}", null);
		assertTrue(bpmnService.queryBpmnEndState(type, t).getResult());
		// u2 has exactly one historic task of this type.
		assertEquals(1, jdbc().queryForList(bpmnService.queryHiTasksByUserAndBpmnTypeSql_zhifu("u2", type).getResult()).size());
		String t2 = unique("t");
		bpmnService.createBpmnProcess("u1", type, t2, null);
		// Taking f4 skips b and ends the instance at once.
		bpmnService.runBpmnProcess("u1", type, t2, "{sequenceKey:'f4'}", null);
		assertTrue(bpmnService.queryBpmnEndState(type, t2).getResult());
		// Wraps the service SQL and orders by ticket id, so the list compares equal to the sorted
		// TreeSet string; after t2 is deleted, only t remains.
		Callable<String> done = () -> jdbc().queryForList("SELECT TICKET_ID FROM (" + bpmnService.queryHiTasksByUserAndBpmnTypeSql_zhifu("u1", type)
				.getResult() + ") X ORDER BY 1", String.class).toString();
		assertEquals(new TreeSet<String>(Arrays.asList(t, t2)).toString(), done.call());
		bpmnService.deleteAllBpmnProcess(type, t2);
		assertEquals("[" + t + "]", done.call());
	}

	@Test
	public void startsElsewhereAndHandsOver() throws Exception {
		String type = deploy(TWO_STEPS, "{a:{processor:'u1'},b:{processor:'g1'}}");
		String t = unique("t");
		BatchTicketVariable one = new BatchTicketVariable();
		one.setTicketId(t);
		one.setVariable("[{name:'bpmnCandidateUsers',value:'u5'}]");
		// The same entry is passed twice, so the batch reports failure while the first ticket is
		// still created, assigned to u5 through bpmnCandidateUsers.
		ProcessResult<List<BpmnTicket>> batch = bpmnService.batchCreateBpmnTaskWithNextTask("u1", type, Arrays.asList(one, one));
		assertEquals("u5false", batch.getResult().get(0).getAssignee() + batch.isSuccess());
		// Hands u5's task to u6 without finishing it; the later call with true ends the instance.
		bpmnService.runFreeDomBpmnProcess(t, type, null, "u5", "u6", null, false);
		assertEquals("u6", bpmnService.queryBpmnState(type, t).getResult().get(0).getAssignee());
		bpmnService.runFreeDomBpmnProcess(t, type, null, "u6", null, null, true);
		assertTrue(bpmnService.queryBpmnEndState(type, t).getResult());
		// Starts a new ticket directly at node b, with u7 as its candidate.
		bpmnService.createBpmnProcessToDestinationNode("u1", type, t + "2", "b", "[{name:'bpmnCandidateUsers',value:'u7'}]");
		BpmnTicket b = bpmnService.queryBpmnState(type, t + "2").getResult().get(0);
		assertEquals("b/u7", b.getTaskKey() + "/" + b.getAssignee());
		// A destination node that does not exist gives the same code as a bad sequence key.
		fails("BPM_00011", () -> bpmnService.createBpmnProcessToDestinationNode("u1", type, t, "zz", null));
		assertEquals("Two", bpmnService.queryBpmnProcessDefinitionInfo(type).getResult().getProcessDefinitionName());
	}

	@Test
	public void listsWhatUserMayStart() throws Exception {
		String type = deploy(TWO_STEPS, null);
		// Inserts parent category typeP with no parent, and type as its child, in one multi-row
		// VALUES statement.
		jdbc().update("INSERT INTO BPMN_TEMP_CATEGORY (ID, CATEGORY, P_ID) VALUES (?, ?, NULL), (?, ?, ?)", type + "P", type + "P", type, type, type + "P");
		// Requires the type followed by a closing quote, so the child type must appear as a whole
		// JSON string value, not just as the prefix of typeP.
		assertTrue(JSONArray.fromObject(bpmnService.queryCanFireBpmnProcessByUserId("u1").getResult()).toString().contains(type + "\""));
		// A fresh user with nothing startable gets BPM_00078.
		assertEquals("BPM_00078", bpmnService.queryCanFireBpmnProcessByUserId(unique("u")).getCode());
	}
}
