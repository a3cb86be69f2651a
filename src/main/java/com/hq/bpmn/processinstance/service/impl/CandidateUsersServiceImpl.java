package com.hq.bpmn.processinstance.service.impl;

import com.hq.bpmn.processinstance.service.CandidateUsersService;
import java.util.List;

/**
 * TODO
 */
public class CandidateUsersServiceImpl implements CandidateUsersService {

	@Override
	public List<String> getSeniorProcessor(List<String> ids, String allocationId) {
		throw new UnsupportedOperationException("getSeniorProcessor");
	}
}
