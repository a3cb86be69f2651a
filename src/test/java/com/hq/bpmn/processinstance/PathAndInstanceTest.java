/*
 * Drives one three-step approval, a then b then c, through BpmnService and checks instance control
 * plus path, button and node queries. JUnit makes a new instance per test, so the field
 * initializers give each test fresh names, and walk deploys and advances a separate instance
 * before each test: u starts it and completes a, leaving b open for v.
 */
package com.hq.bpmn.processinstance;

import static org.junit.Assert.*;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import java.util.List;
import javax.sql.DataSource;
import org.activiti.engine.ActivitiException;
import org.junit.*;
import org.springframework.jdbc.core.JdbcTemplate;

public class PathAndInstanceTest extends BpmnTestBase {

	String u = unique("u"), v = unique("v"), g = unique("g"), t;
	List<BpmnPath> all;

	@Before
	public void walk() throws Exception {
		user(u, "U", "2");
		// u joins no group; v joins g, so candidates drawn from g resolve to v.
		user(v, "V", "2", g);
		// Elements are declared a, c, b, but the flows run s to a to b to c; the $u, $v and $g
		// placeholders are replaced with this run's names.
		t = deploy("<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'><process id='p'><startEvent id='s'/><userTask id='a' name='A'/>"
				+ "<userTask id='c'/><userTask id='b'/><sequenceFlow id='f1' sourceRef='s' targetRef='a'/><sequenceFlow id='f2' sourceRef='a' targetRef='b'/>"
				+ "<sequenceFlow id='f3' sourceRef='b' targetRef='c'/></process></definitions>", ("{a:{processor:'$u'},b:{processor:'$v',customButton:'go,back'},"
				+ "c:{processor:'$g'},f3:{bpmnTaskButtonExtend:[{buttonKey:'go',candidateUser:'$u',candidateGroup:'$g'},{buttonKey:'back',backTaskKeys:'a'}]}}")
				.replace("$u", u).replace("$g", g).replace("$v", v));
		bpmnService.createBpmnProcessNotVerifyUser(u, t, "t1", null);
		bpmnService.runBpmnProcess(u, t, "t1", "{comment:'ok'}", null);
		all = bpmnService.queryAllBpmnHistoryPath(t, "t1").getResult();
	}

	/**
	 * Answers the state of the first instance matching the starter or the handler; the other
	 * filter is passed as null.
	 */
	private String state(String startUser, String handler) {
		return bpmnService.queryProcInstAllInfoByCondition(t, null, null, startUser, handler, null).getResult().get(0).getProcessState();
	}

	@Test
	public void controlsAndFindsInstances() throws Exception {
		String pi = all.get(0).getProcessInstanceId();
		bpmnService.suspendProcessInstanceByPiId(pi);
		try {
			// fail throws AssertionError, which this catch does not take, so the test fails unless
			// running the suspended task throws ActivitiException.
			bpmnService.runBpmnProcess(v, t, "t1", null, null);
			fail();
		} catch (ActivitiException e) {
			assertEquals("suspended", state(u, null));
		}
		bpmnService.activateProcessInstanceByPiId(pi);
		assertEquals(v, bpmnService.queryProcInstAllInfoByCondition(t, null, null, u, null, null).getResult().get(0).getCurrentTaskUser());
		assertEquals("running " + v, state(null, v) + " " + bpmnService.queryCandidateUserByTaskId("t1", t).getResult().get(0).getId());
		bpmnService.runBpmnProcess(v, t, "t1", null, null);
		bpmnService.finishProcessInstanceByPiId(pi);
		// State and path size are read before deletion, giving "finished" and 3; after deletion
		// the path is empty, hence "finished30".
		String kept = state(u, null) + bpmnService.queryHistoryPath(t, "t1").getResult().size();
		bpmnService.deleteProcessInstanceByPiId(pi);
		assertEquals("finished30", kept + bpmnService.queryHistoryPath(t, "t1").getResult().size());
	}

	@Test
	public void pathsButtonsAndNodes() {
		BpmnPath a = bpmnService.queryHistoryPath(t, "t1").getResult().get(0);
		String b = all.get(1).getTaskId(), keys = a.getTaskKey() + a.getAssignee() + a.getComment() + (a.getEndTime() != null) + " ";
		// The row must exist before the pretend-finish check below, which expects true.
		new JdbcTemplate(wac.getBean(DataSource.class)).update("INSERT INTO BPMN_PRETEND_FINISH (PROC_INST_ID) VALUES (?)", a.getProcessInstanceId());
		for (BpmnTask task : bpmnService.queryAllNodeInfoByTypeOfLayerSequence(t).getResult()) {
			keys += task.getTaskKey() + task.getLayer();
		}
		// The expected text joins every result in order: a's key, assignee, comment and end time,
		// layers a1 b2 c3, b's null end time, then a, b, an empty list, go-button users u and v,
		// back target A, two button tasks, two trues, keys c and b, the candidate map, and an
		// empty filtered list.
		assertEquals("a$uoktrue a1b2c3 null ab[][$u, $v]A2truetrue cb{a=[$u], c=[$v], b=[$v]}[]".replace("$u", u).replace("$v", v), keys + " "
				+ all.get(1).getEndTime() + " " + bpmnService.queryHistoryPathBeforeCurrentTask(t, "t1").getResult().get(0).getTaskKey()
				+ bpmnService.queryBpmnCurrntPath(t, "t1").getResult().get(0).getTaskKey() + bpmnService.queryAllBpmnHistoryPath(t, "t1", "2000", false).getResult()
				+ bpmnService.queryBpmnCustomButtonUsers("go", b, "t1", u).getResult() + bpmnService.queryBpmnBackButtonNodes("back", b).getResult().get(0).get("taskName")
				+ bpmnService.queryCustomButtonTaskByKey("b", t).getResult().size() + bpmnService.queryHistoryTaskByTaskIdAndTaskKey(b, "a").getResult()
				+ bpmnService.isPretendFinishProcessLastHistoryTask(a.getTaskId()).getResult() + " " + bpmnService.queryAllNodeInfoByType(t, 0).getResult().get(1).getTaskKey()
				+ bpmnService.queryNodeInfoByUserId(v, t, "t1").getResult().get(1).getTaskKey() + bpmnService.queryNodecandidateUsersByType(t).getResult()
				+ bpmnService.queryNodecandidateUsersByType(t, "b", "AND FIRST_ = 'U'").getResult());
	}
}
