package com.hq.bpmn.unify;

import static org.junit.Assert.assertEquals;

import com.hq.bpmn.BpmnTestBase;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.processinstance.bean.BpmnTicket;

import java.util.List;

import org.junit.Test;

public class StartAndHandleTest extends BpmnTestBase {

	static final String TWO_STEPS = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn' targetNamespace='x'>"
			+ "<process id='two' name='Two' activiti:candidateStarterUsers='u1'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='a'/>"
			+ "<userTask id='a' name='A'/><sequenceFlow id='f2' sourceRef='a' targetRef='b'/><userTask id='b' name='B'/>"
			+ "<sequenceFlow id='f3' sourceRef='b' targetRef='e'/><endEvent id='e'/></process></definitions>";

	@Test
	public void startsAndCompletes() throws Exception {
		user("u1", "张三", "2");
		user("u2", "李四", "2", "g1");
		String type = deploy(TWO_STEPS, "{a:{processor:'u1'},b:{processor:'g1'}}");
		List<BpmnTicket> first = bpmnService.createBpmnProcessWithNextTask("u1", type, "t1", null).getResult();
		assertEquals("u1", first.get(0).getAssignee());
		try {
			bpmnService.createBpmnProcess("u9", type, "t9", null);
		} catch (BpmnException e) {
			assertEquals("BPM_0001", e.getCode());
		}
		List<BpmnTicket> next = bpmnService.runBpmnProcessWithNextTask("u1", type, "t1", "{comment:'ok'}", null).getResult();
		assertEquals("b", next.get(0).getTaskKey());
		assertEquals(1, processEngine.getTaskService().createTaskQuery().taskCandidateUser("u2").count());
	}
}
