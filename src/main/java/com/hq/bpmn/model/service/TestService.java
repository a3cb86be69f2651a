/*
 * Contract for a single test operation taking one string value.
 */
package com.hq.bpmn.model.service;

public interface TestService {
	void testBpmnService(String value);
}
