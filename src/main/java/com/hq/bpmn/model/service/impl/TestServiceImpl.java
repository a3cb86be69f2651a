/*
 * Activiti execution listener that, on each notify, evaluates the injected test expression against
 * the execution and logs its string value with the number of process variables.
 */
package com.hq.bpmn.model.service.impl;

import com.hq.bpmn.processinstance.service.CandidateUsersService;
import com.hq.bpmn.unify.service.impl.UnifyServiceImpl;

import java.util.Map;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.delegate.Expression;
import org.apache.log4j.Logger;

public class TestServiceImpl implements ExecutionListener {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Log output is filed under the UnifyServiceImpl category, not this class.
	 */
	Logger logger = Logger.getLogger(UnifyServiceImpl.class);
	private CandidateUsersService candidateUsersService;
	private Expression test;
	
	public void setTest(Expression test) {
		this.test = test;
	}
	
	public void setCandidateUsersService(CandidateUsersService candidateUsersService) {
		this.candidateUsersService = candidateUsersService;
	}
	
	@Override
	public void notify(DelegateExecution delegateExecution) throws Exception {
		// The cast throws ClassCastException if the expression yields a non-string, and an unset
		// test field fails with NullPointerException.
		String variablesJson = (String) test.getValue(delegateExecution);
		candidateUsersService.toString();
		delegateExecution.getProcessBusinessKey();
		Map<String, Object> variables = delegateExecution.getVariables();
		logger.debug(variablesJson+":"+variables.size());
	}
}
