/*
 * Contract that narrows an allocation's next-step users to those also resolved from given IDs.
 */
package com.hq.bpmn.processinstance.service;

import java.util.List;

/**
 * 按人员分配计算处理人
 */
public interface CandidateUsersService {

	List<String> getSeniorProcessor(List<String> ids, String allocationId);
}
