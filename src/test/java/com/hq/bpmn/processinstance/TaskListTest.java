/*
 * Exercises the task-list, history and batch-completion queries of bpmnService against a two-task
 * process whose start is limited to one generated user, and adds branches to a parallel
 * multi-instance subprocess. HEAD is a format string whose %s fills candidateStarterUsers, and
 * each test appends its own nodes and closing tags. Results are compared as sorted, de-duplicated
 * ticket id strings: tickets() for bean lists and run() for the SQL text the service returns,
 * which is executed here. listsAndBatches depends on its order of calls, since each batch
 * completion and the pretend-finish insert change which tickets later queries see.
 */
package com.hq.bpmn.processinstance;

import static org.junit.Assert.assertEquals;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.common.util.ActivitiHelper;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.templatedef.bean.BpmnTask;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.sql.DataSource;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class TaskListTest extends BpmnTestBase {

	/**
	 * Opening of a definition whose start event s flows to a node with id 'a'; it is left
	 * unclosed, so callers must append that node, the rest of the process and the closing tags.
	 */
	static final String HEAD = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn' targetNamespace='x'>"
			+ "<process id='p' activiti:candidateStarterUsers='%s'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='a'/>";

	@Autowired
	DataSource dataSource;

	/**
	 * Collects ticket ids into a TreeSet so the text is sorted and duplicates collapse; e.g. rows
	 * t2, t1, t1 give "[t1, t2]", and an empty list gives "[]".
	 */
	private static String tickets(List<BpmnTicket> rows) {
		TreeSet<String> ids = new TreeSet<String>();
		for (BpmnTicket row : rows) {
			ids.add(row.getTicketId());
		}
		return ids.toString();
	}

	/**
	 * Runs SQL text produced by the service as a derived table and takes distinct TICKET_ID
	 * ordered by the first column, so the string has the same sorted form as tickets(); the inner
	 * SQL must expose a TICKET_ID column.
	 */
	private String run(String sql) {
		return new JdbcTemplate(dataSource).queryForList("SELECT DISTINCT TICKET_ID FROM (" + sql + ") X ORDER BY 1", String.class).toString();
	}

	@Test
	public void listsAndBatches() throws Exception {
		// Only u2 is given group g, which the settings below make the processor of task a, while
		// u1 is the only allowed starter.
		String u1 = unique("u"), u2 = unique("u"), g = unique("g");
		user(u1, "甲", "2");
		user(u2, "乙", "2", g);
		// The second argument holds per-node settings: task a is processed by group g, and flow f2
		// enables candidate users and carries one button with key ok.
		String type = deploy(String.format(HEAD, u1) + "<userTask id='a'/><sequenceFlow id='f2' sourceRef='a' targetRef='b'/>"
				+ "<userTask id='b'/><sequenceFlow id='f4' sourceRef='b' targetRef='e'/><endEvent id='e'/></process></definitions>",
				"{a:{processor:'" + g + "'},f2:{candidateUsers:true,bpmnTaskButtonExtend:[{buttonKey:'ok'}]}}");
		// t1 and t2 are created in one batch with u2 passed as bpmnCandidateUsers, and t3 is only
		// created; the assertion below shows all three waiting for u2.
		bpmnService.batchCreateBpmnProcessWithNextTask(u1, type, "t1,t2", "[{name:'bpmnCandidateUsers',value:'" + u2 + "'}]");
		bpmnService.createBpmnProcess(u1, type, "t3", null);
		assertEquals("[t1, t2, t3]", tickets(bpmnService.queryNativeWaitingTasksByUser(u2).getResult()));
		// The where fragment narrows the three waiting tickets to t1.
		assertEquals("[t1]", tickets(bpmnService.queryNativeWaitingTasksByUserCategoryAndWhereSql(u2, type, "AND TICKET_ID = 't1'").getResult()));
		assertEquals("[t1, t2, t3]", run(bpmnService.queryNativeWaitingTasksByUserCategorySql(u2, type).getResult()));
		assertEquals("b", bpmnService.queryBatchCompleteAfterTargetNodeInfo(u2, type, "t1", "f2", null).getResult().get(0).getTaskKey());
		// The batch sequence lists the button from f2's settings together with f2's source task a.
		BpmnCustomButton button = bpmnService.queryBathCompleteSequence(u2, type).getResult().get(0);
		assertEquals("a f2 ok", button.getTaskKey() + " " + button.getSequenceKey() + " " + button.getButtonKey());
		// Source and destination of f2 come back in that order, a then b.
		List<BpmnTask> ends = bpmnService.querySourceAndDestinationNodeInfoBySequenceIdAndBpmnType("f2", type).getResult();
		assertEquals("a b", ends.get(0).getTaskKey() + " " + ends.get(1).getTaskKey());

		// Completing t3 along f4, a flow leaving b, fails while t3 sits at a, and the state query
		// confirms the ticket did not move.
		assertEquals("false a", bpmnService.batchCompleteBpmnTaskWithNextTask(u2, type, "t3", "f4", null).getResult().get(0).isSuccess()
				+ " " + bpmnService.queryBpmnState(type, "t3").getResult().get(0).getTaskKey());

		// pretend-finished instances are not waiting
		new JdbcTemplate(dataSource).update("INSERT INTO BPMN_PRETEND_FINISH (PROC_INST_ID) VALUES (?)", ActivitiHelper.processInstance(processEngine, type, "t3").getId());
		assertEquals("[t1, t2]", tickets(bpmnService.queryNativeWaitingTasksByUser(u2).getResult()));
		// t9 was never created, so the middle result fails while t1 and t2 still complete, t2
		// moving on to b; one bad ticket does not stop the batch.
		List<BpmnBatchCompleteResult> results = bpmnService.batchCompleteBpmnTaskWithNextTask(u2, type, "t1,t9,t2", "f2", null).getResult();
		assertEquals("true false b", results.get(0).isSuccess() + " " + results.get(1).isSuccess() + " " + results.get(2).getNextTasks().get(0).getTaskKey());
		// t3 is completed through the pretend variant, after which it shows in the history queries
		// below beside t1 and t2.
		bpmnService.batchCompleteBpmnTaskWithNextTask_Pretend(u2, type, "t3", "f2", null);

		BpmnTicketExtend imported = new BpmnTicketExtend();
		imported.setTicketId("t7");
		imported.setAssignee(u2);
		// t7 exists only as an imported history row assigned to u2, so it shows in
		// queryHisTasksByUser but not in the type-filtered SQL.
		bpmnService.importHistoryTaskBatch(Arrays.asList(imported));
		assertEquals("[t1, t2, t3, t7]", tickets(bpmnService.queryHisTasksByUser(u2).getResult()));
		assertEquals("[t1, t2, t3]", run(bpmnService.queryNativehisTasksByUserCategorySql(u2, type, null, true).getResult()));
		// u1 started every ticket, so the created-by query returns all three.
		assertEquals("[t1, t2, t3]", tickets(bpmnService.queryHisTasksAndCreateProcessByUser(u1).getResult()));
		assertEquals("[t1, t2, t3]", run(bpmnService.queryNativeHiTasksByGroupCategorySql(g, type).getResult()));
		// Of the group history, the ever query returns only t3, the ticket completed through the
		// pretend path.
		assertEquals("[t3]", run(bpmnService.queryNativeEverHiTasksByGroupCategorySql(g, type).getResult()));
	}

	@Test
	public void addsSubProcessInstance() throws Exception {
		// The replace turns f1's target from 'a' into the subprocess 'sp'; with loopCardinality 2
		// the parallel subprocess opens two inner c tasks.
		String type = deploy(String.format(HEAD, "u1").replace("'a'", "'sp'") + "<subProcess id='sp'><multiInstanceLoopCharacteristics isSequential='false'>"
				+ "<loopCardinality>2</loopCardinality></multiInstanceLoopCharacteristics><startEvent id='ss'/><sequenceFlow id='f2' sourceRef='ss' "
				+ "targetRef='c'/><userTask id='c'/><sequenceFlow id='f3' sourceRef='c' targetRef='se'/><endEvent id='se'/></subProcess>"
				+ "<sequenceFlow id='f4' sourceRef='sp' targetRef='e'/><endEvent id='e'/></process></definitions>", null);
		bpmnService.createBpmnProcess("u1", type, "t1", null);
		// Adds one more branch to sp with u3 as user and g9 as group; the count checks that
		// exactly one task in the instance has g9 as candidate group.
		bpmnService.addNumberOfSubProcessMultiInstance(type, "t1", "sp", Arrays.asList("u3"), Arrays.asList("g9"));
		String pi = ActivitiHelper.processInstance(processEngine, type, "t1").getId();
		TaskService tasks = processEngine.getTaskService();
		assertEquals(1, tasks.createTaskQuery().processInstanceId(pi).taskCandidateGroup("g9").count());
		// Completes the tasks oldest first, checking each time that the ticket still maps to the
		// same instance; after the last one the process has ended and the lookup returns null.
		for (Task task : tasks.createTaskQuery().processInstanceId(pi).orderByTaskCreateTime().asc().list()) {
			assertEquals(pi, ActivitiHelper.processInstance(processEngine, type, "t1").getId());
			tasks.complete(task.getId());
		}
		assertEquals(null, ActivitiHelper.processInstance(processEngine, type, "t1"));
	}
}
