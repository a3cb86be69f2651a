/*
 * Runs revoke, return, jump, stop, delete, one-step finish and handler changes on ABXC: tasks a
 * and b, a subprocess whose task x is assigned to u3, then c. ticket() creates users u1 to u3,
 * deploys the model once per test instance by caching the type in a field, and starts a ticket at
 * a, moving it to b when asked. task() and at() read the single active task by business key, at()
 * joining key and assignee, so "au1" means task a held by u1. fails() expects a BpmnException with
 * the given code and fails the test if none is thrown.
 */
package com.hq.bpmn.unify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.exception.BpmnException;

import java.util.concurrent.Callable;

import org.activiti.engine.task.Task;
import org.junit.Test;

public class FreeFlowTest extends BpmnTestBase {

	static final String ABXC = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn'>"
			+ "<process id='p' activiti:candidateStarterUsers='u1'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='a'/><userTask id='a'/>"
			+ "<sequenceFlow id='f2' sourceRef='a' targetRef='b'/><userTask id='b'/><sequenceFlow id='f3' sourceRef='b' targetRef='sp'/>"
			+ "<subProcess id='sp'><startEvent id='ss'/><sequenceFlow id='g1' sourceRef='ss' targetRef='x'/><userTask id='x' activiti:assignee='u3'/>"
			+ "<sequenceFlow id='g2' sourceRef='x' targetRef='se'/><endEvent id='se'/></subProcess><sequenceFlow id='f4' sourceRef='sp' targetRef='c'/>"
			+ "<userTask id='c'/><sequenceFlow id='f5' sourceRef='c' targetRef='e'/><endEvent id='e'/></process></definitions>";

	private String type;

	private String ticket(boolean toB) throws Exception {
		user("u1", "u1", "2");
		user("u2", "u2", "2", "r2");
		user("u3", "u3", "2");
		if (type == null) {
			// a goes to u1, b to group r2, which only u2 holds, and c to u3; b may be revoked and
			// returned.
			type = deploy(ABXC, "{a:{processor:'u1'},b:{processor:'r2',toBeRevoked:true,toBeReturned:true},c:{processor:'u3'}}");
		}
		String t = unique("t");
		bpmnService.createBpmnProcess("u1", type, t, null);
		if (toB) {
			// u1 completes a, so the ticket waits at b for r2.
			bpmnService.runBpmnProcess("u1", type, t, null, null);
		}
		return t;
	}

	private Task task(String t) {
		// singleResult throws when several tasks are active, so this is used only where one task
		// is open; it returns null once the instance has ended.
		return processEngine.getTaskService().createTaskQuery().processInstanceBusinessKey(t).singleResult();
	}

	private String at(String t) {
		return task(t).getTaskDefinitionKey() + task(t).getAssignee();
	}

	private static void fails(String code, Callable<?> call) throws Exception {
		try {
			call.call();
			fail();
		} catch (BpmnException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void revokesAndReturns() throws Exception {
		String t = ticket(true);
		assertEquals("a", bpmnService.queryBatchRevokeAfterTargetNodeInfo("u1", type, t, null).getResult().get(0).getTaskKey());
		assertEquals("a", bpmnService.queryBatchReturnAfterTargetNodeInfo("u2", type, t, null).getResult().get(0).getTaskKey());
		// u2 cannot revoke and gets BPM_0009; u1's batch, which also names the unknown ticket
		// none, still revokes t back to a.
		fails("BPM_0009", () -> bpmnService.batchRevokeBpmnTask("u2", type, t, null));
		bpmnService.batchRevokeBpmnTask("u1", type, t + ",none", null);
		assertEquals("au1", at(t));
		// With t at a, returning fails with BPM_00016; after u1 submits again, u2 returns it to a.
		fails("BPM_00016", () -> bpmnService.batchReturnBpmnTask("u1", type, t, null));
		bpmnService.runBpmnProcess("u1", type, t, null, null);
		bpmnService.batchReturnBpmnTask("u2", type, t, null);
		assertEquals("au1", at(t));
	}

	@Test
	public void jumps() throws Exception {
		String t = ticket(false);
		// The four nodes match the four user tasks a, b, x and c.
		assertEquals(4, bpmnService.queryBpmnTaskNodes(type, t).getResult().size());
		bpmnService.changeBpmnToDesinationTask(type, t, "c", null);
		assertEquals("cu3", at(t));
		// The unknown target zz fails with BPM_00011.
		fails("BPM_00011", () -> bpmnService.changeBpmnToDesinationTask(type, t, "zz", null));
		bpmnService.changeBpmnToStartTask(type, t);
		assertEquals("au1", at(t));
	}

	@Test
	public void stopsAndDeletes() throws Exception {
		String t = ticket(false), t2 = ticket(false);
		// Stopping keeps history; a second stop gives BPM_00012 and deleteBpmnProcess gives
		// BPM_00013, while deleteAllBpmnProcess removes the history and reports BPM_00013 when
		// repeated.
		bpmnService.stopBpmnProcess(type, t, null);
		assertNotNull(ActivitiHelper.historicProcessInstance(processEngine, type, t));
		fails("BPM_00012", () -> bpmnService.stopBpmnProcess(type, t, null));
		fails("BPM_00013", () -> bpmnService.deleteBpmnProcess(type, t));
		bpmnService.deleteAllBpmnProcess(type, t);
		assertNull(ActivitiHelper.historicProcessInstance(processEngine, type, t));
		fails("BPM_00013", () -> bpmnService.deleteAllBpmnProcess(type, t));
		bpmnService.batchDeleteBpmnProcess(type, t2 + ",none");
		assertNull(ActivitiHelper.historicProcessInstance(processEngine, type, t2));
	}

	@Test
	public void finishesAndModifiesHandlers() throws Exception {
		String t = ticket(false);
		// One-step completion from a returns four results and leaves no active task.
		assertEquals(4, bpmnService.oneStepCompleteBpmnProcess("u1", type, t, null).getResult().size());
		assertNull(task(t));
		t = ticket(true);
		String taskId = task(t).getId();
		// With false, u3 is added beside the existing candidate, giving two identity links; with
		// true the links are replaced, leaving one.
		bpmnService.modifyTaskWaitingTransactor(taskId, null, "u3", false);
		assertEquals(2, processEngine.getTaskService().getIdentityLinksForTask(taskId).size());
		bpmnService.modifyTaskWaitingTransactor(taskId, null, "u3", true);
		assertEquals(1, processEngine.getTaskService().getIdentityLinksForTask(taskId).size());
		bpmnService.runBpmnProcess("u2", type, t, null, null);
		// Finishing the subprocess for u3 skips x and lands at c held by u3; finishing the process
		// then ends it.
		bpmnService.finishSubProcessProcessInstance(type, t, "u3", null, null);
		assertEquals("cu3", at(t));
		bpmnService.finishProcessProcessInstance(type, t, null, null);
		assertNull(task(t));
		t = ticket(true);
		// handleEnd has two forms, by user, type and ticket or by task id and user; both end the
		// ticket, and history records an end time.
		bpmnService.handleEnd("u2", type, t);
		assertNull(task(t));
		t = ticket(false);
		bpmnService.handleEnd(task(t).getId(), "u1");
		assertNull(task(t));
		assertNotNull(ActivitiHelper.historicProcessInstance(processEngine, type, t).getEndTime());
	}
}
