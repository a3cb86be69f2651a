/*
 * Exposes a workflow facade over an Activiti process engine. Each public operation takes plain
 * strings (user id, process type, ticket id, JSON-encoded variables), packs them into a
 * BpmnExecutionInfo or a parameter map, and hands that to one of the injected services, returning
 * the service's ProcessResult. State-changing operations pass that result through throwException,
 * which turns a fixed set of failure codes into BpmnException, while most queries return failures
 * as data. Some batch and start operations time the call and print the arguments and elapsed
 * milliseconds to standard output. A few methods drive the engine directly: both handleEnd
 * overloads, isReceiveByTaskIdAndUserid, verifyDeptRoleUserExistPersonnelAllocation and
 * createBpmnProcessForPartReturn.
 */
package com.hq.bpmn.unify.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.exception.BpmnException;
import com.hq.bpmn.extras.bean.BpmnDelegate;
import com.hq.bpmn.extras.bean.BpmnProcInstInfo;
import com.hq.bpmn.extras.service.BpmnDelegateService;
import com.hq.bpmn.extras.service.BpmnProcInstService;
import com.hq.bpmn.processinstance.bean.BpmnBatchCompleteResult;
import com.hq.bpmn.processinstance.bean.BpmnCountersign;
import com.hq.bpmn.processinstance.bean.BpmnCustomButton;
import com.hq.bpmn.processinstance.bean.BpmnDelegateDetail;
import com.hq.bpmn.processinstance.bean.BpmnExecutionInfo;
import com.hq.bpmn.processinstance.bean.BpmnPath;
import com.hq.bpmn.processinstance.bean.BpmnProcess;
import com.hq.bpmn.processinstance.bean.BpmnReading;
import com.hq.bpmn.processinstance.bean.BpmnSequenceExtend;
import com.hq.bpmn.processinstance.bean.BpmnTaskExtend;
import com.hq.bpmn.processinstance.bean.BpmnTicket;
import com.hq.bpmn.processinstance.bean.BpmnTicketExtend;
import com.hq.bpmn.processinstance.bean.ProcessInstanceDto;
import com.hq.bpmn.processinstance.service.BpmnPathService;
import com.hq.bpmn.processinstance.service.BpmnReadingService;
import com.hq.bpmn.processinstance.service.CandidateUsersService;
import com.hq.bpmn.processinstance.service.InformationDeskService;
import com.hq.bpmn.processinstance.service.ProcessInstanceService;
import com.hq.bpmn.templatedef.bean.BpmnCode;
import com.hq.bpmn.templatedef.bean.BpmnCodePersonnelAllocation;
import com.hq.bpmn.templatedef.bean.BpmnIdGroup;
import com.hq.bpmn.templatedef.bean.BpmnTask;
import com.hq.bpmn.templatedef.bean.BpmnTempCategory;
import com.hq.bpmn.templatedef.service.BpmnCodeService;
import com.hq.bpmn.templatedef.service.BpmnTempCategoryService;
import com.hq.bpmn.templatedef.service.BpmnTemplateDefService;
import com.hq.bpmn.unify.bean.BatchTicketVariable;
import com.hq.bpmn.unify.bean.BpmnTaskPrivilege;
import com.hq.bpmn.unify.bean.BpmnVariable;
import com.hq.bpmn.unify.service.BpmnService;
import com.hq.bpmn.unify.service.FreeBpmnService;
import com.hq.bpmn.unify.service.UnifyService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.history.NativeHistoricProcessInstanceQuery;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.GroupQuery;
import org.activiti.engine.identity.User;
import org.activiti.engine.identity.UserQuery;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.runtime.ProcessInstanceQuery;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.lang.StringUtils;

/**
 * Keeps no state of its own apart from the injected collaborators, so concurrent calls share only
 * those services. A method that reaches an uninjected service fails with a NullPointerException at
 * the point of use, not at construction.
 */
public class BpmnServiceImpl implements BpmnService {
	
	
	/**
	 * Services filled in through the setters below; nothing here creates them. unifyService
	 * handles starting, running and querying single instances. freeBpmnService handles jumps, stop
	 * and delete, batch revoke and return, readings and countersigns. informationDeskService
	 * handles waiting and history lists and batch completion.
	 */
	UnifyService unifyService;
	FreeBpmnService freeBpmnService;
	BpmnPathService bpmnPathService;
	InformationDeskService informationDeskService;
	BpmnTemplateDefService bpmnTemplateDefService;
	BpmnTempCategoryService bpmnTempCategoryService;
	BpmnReadingService bpmnReadingService;
	ProcessInstanceService processInstanceService;
	/**
	 * The raw engine, used only where this class queries tasks, history, repository or identity
	 * data itself instead of going through a service.
	 */
	ProcessEngine processEngine;
	BpmnCodeService bpmnCodeService;
	BpmnDelegateService bpmnDelegateService ;
	BpmnProcInstService bpmnProcInstService;
	CandidateUsersService candidateUsersService;
	
	
	
	
	/**
	 * Plain setter injection with no checks. A null argument is stored as given, and the
	 * operations that depend on that service then fail when they run.
	 */
	public void setBpmnProcInstService(BpmnProcInstService bpmnProcInstService) {
		this.bpmnProcInstService = bpmnProcInstService;
	}
	public void setBpmnDelegateService(BpmnDelegateService bpmnDelegateService) {
			this.bpmnDelegateService = bpmnDelegateService;
	}
	public void setBpmnCodeService(BpmnCodeService bpmnCodeService) {
		this.bpmnCodeService = bpmnCodeService;
	}
	public void setProcessEngine(ProcessEngine processEngine) {
		this.processEngine = processEngine;
	}
	public void setProcessInstanceService(
			ProcessInstanceService processInstanceService) {
		this.processInstanceService = processInstanceService;
	}
	public void setBpmnReadingService(BpmnReadingService bpmnReadingService) {
		this.bpmnReadingService = bpmnReadingService;
	}
	public void setBpmnTempCategoryService(BpmnTempCategoryService bpmnTempCategoryService) {
		this.bpmnTempCategoryService = bpmnTempCategoryService;
	}
	public void setBpmnTemplateDefService(
			BpmnTemplateDefService bpmnTemplateDefService) {
		this.bpmnTemplateDefService = bpmnTemplateDefService;
	}
	public void setInformationDeskService(
			InformationDeskService informationDeskService) {
		this.informationDeskService = informationDeskService;
	}
	public void setFreeBpmnService(FreeBpmnService freeBpmnService) {
		this.freeBpmnService = freeBpmnService;
	}
	public void setUnifyService(UnifyService unifyService) {
		this.unifyService = unifyService;
	}
	
	public void setBpmnPathService(BpmnPathService bpmnPathService) {
		this.bpmnPathService = bpmnPathService;
	}
	public void setCandidateUsersService(CandidateUsersService candidateUsersService) {
		this.candidateUsersService = candidateUsersService;
	}
	/**
	 * Converts the bpmnProcess JSON text into a BpmnProcess bean, then asks unifyService for the
	 * actions offered before proceeding from the ticket's current position. A string that is not a
	 * JSON object makes fromObject throw before the service is reached.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(
			String bpmnType, String ticketId, String bpmnProcess) {
		
		// json-lib's toBean creates a new BpmnProcess and copies each JSON property that matches a
		// bean property onto it. The unchecked suppression on the method covers this raw cast.
		BpmnProcess bpmnPro = (BpmnProcess) JSONObject.toBean(JSONObject
				.fromObject(bpmnProcess), BpmnProcess.class);

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		
		ProcessResult<List<BpmnSequenceExtend>> pr = unifyService
				.queryBpmnPreAction(bpmnExecutionInfo, bpmnPro);

		return pr;
	}
	
	
	/**
	 * Same as the three-argument overload, except that the user id is recorded in the execution
	 * info and the request is routed to queryBpmnPreActionByUserId, so the service can take the
	 * caller into account.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryBpmnPreAction(
			String bpmnType, String ticketId, String bpmnProcess,String userId) {
		
		BpmnProcess bpmnPro = (BpmnProcess) JSONObject.toBean(JSONObject
				.fromObject(bpmnProcess), BpmnProcess.class);

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setUserId(userId);
		
		ProcessResult<List<BpmnSequenceExtend>> pr = unifyService
				.queryBpmnPreActionByUserId(bpmnExecutionInfo, bpmnPro);

		return pr;
	}

	/**
	 * Needs only the process type and ticket id. No user or variable is set, so the service sees
	 * those fields as unset.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnVariable>> queryBpmnVariable(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);

		ProcessResult<List<BpmnVariable>> pr = unifyService
				.queryBpmnVariable(bpmnExecutionInfo);

		return pr;

	}

	/**
	 * Moves the ticket's instance along the transition described by bpmnProcess, with the variable
	 * JSON text passed through unparsed. After the call, throwException converts known failure
	 * codes into BpmnException, so callers only get a returned result on success or on an
	 * unrecognised failure code.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> runBpmnProcess(String userId,
			String bpmnType, String ticketId, String bpmnProcess,
			String variable) throws BpmnException {

		BpmnProcess bpmnPro = (BpmnProcess) JSONObject.toBean(JSONObject
				.fromObject(bpmnProcess), BpmnProcess.class);

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<String> pr = unifyService.runBpmnProcess(
				bpmnExecutionInfo, bpmnPro);
		
		// The check runs only after the service has finished, so the exception reports what the
		// service decided. Nothing is rolled back here.
		throwException(pr);

		return pr;

	}

	/**
	 * Same inputs and checks as runBpmnProcess, but the service also reports the tasks that follow
	 * as BpmnTicket entries, so the caller can see who handles the ticket next.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> runBpmnProcessWithNextTask(
			String userId, String bpmnType, 
			String ticketId, String bpmnProcess, String variable) throws BpmnException {

		BpmnProcess bpmnPro = (BpmnProcess) JSONObject.toBean(JSONObject
				.fromObject(bpmnProcess), BpmnProcess.class);

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();

		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnTicket>> pr = unifyService
				.runBpmnProcessWithNextTask(bpmnExecutionInfo, bpmnPro);
		
		throwException(pr);

		return pr;

	}
	
	/**
	 * Starts a new instance for the ticket under the process type. A failure such as the ticket
	 * already having an instance, or the user not being allowed to start one, surfaces as
	 * BpmnException through throwException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> createBpmnProcess(String userId,
			String bpmnType, String ticketId, String variable) throws BpmnException {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);
		ProcessResult<String> pr = unifyService.createBpmnProcess(bpmnExecutionInfo);
		throwException(pr);
		return pr;
	}

	
	
	/**
	 * Identical inputs to createBpmnProcess but routed to the service variant that does not verify
	 * the starting user. The result still passes the same failure-code check.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> createBpmnProcessNotVerifyUser(String userId,
			String bpmnType, String ticketId, String variable) throws BpmnException {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<String> pr = unifyService.createBpmnProcessNotVerifyUser(bpmnExecutionInfo);
		throwException(pr);
		return pr;
	}

	/**
	 * Starts an instance and returns the next tasks, then prints the arguments and total time. The
	 * clock starts before the execution info is built, so the printed time covers the whole method
	 * up to the print.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> createBpmnProcessWithNextTask(
			String userId, String bpmnType, String ticketId, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();

		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnTicket>> pr = unifyService
				.createBpmnProcessWithNextTask(bpmnExecutionInfo);
		
		throwException(pr);
		
		// Reached only when throwException did not throw, so a failed start prints no timing line
		// at all.
		long e = System.currentTimeMillis();
		long r = e-s;

		System.out.println("========================================================================");
		System.out.println("发起流程实例接口,createBpmnProcessWithNextTask(userId： "+userId+", "+"bpmnType： "+bpmnType +", "
		+"ticketId： "+ticketId+", "+"variable： "+variable+")");
		
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");
		
		return pr;
		
	}

	/**
	 * Starts instances for several tickets in one call through informationDeskService, passing the
	 * whole ticketIds string as the ticket id. No throwException call follows, so batch failures
	 * come back inside the result instead of being thrown.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> batchCreateBpmnProcessWithNextTask(String userId, String bpmnType, String ticketIds, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();

		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.batchCreateBpmnProcessWithNextTask(bpmnExecutionInfo);
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		// Builds a short description of the ticket list for the log instead of printing it in
		// full. For "A-1, B-2 ,C-3", split gives 3 parts, first is "A-1" and last is "C-3",
		// printed as "size:3  firstTicketId:A-1  lastTicketId:C-3". A single id, an empty string
		// or null is printed as given.
		String ticketIdsInfo = null;
		try {
			// split drops trailing empty parts, so "A,B," counts as size 2, yet the last id taken
			// after the final comma is the empty string.
			if(ticketIds!=null && !ticketIds.isEmpty() &&ticketIds.split(",").length>1) {
				int length = ticketIds.split(",").length;
				String first = ticketIds.substring(0, ticketIds.indexOf(",")).trim();
				String last = ticketIds.substring(ticketIds.lastIndexOf(",")+1, ticketIds.length()).trim();
				ticketIdsInfo = "size:"+length+"  firstTicketId:"+first+"  "+"lastTicketId:"+last;
			}else {
				ticketIdsInfo = ticketIds; 
			}
		} catch (Exception e1) {
			
			// Any failure while summarising falls back to logging the raw string, so logging never
			// stops the batch result from being returned.
			ticketIdsInfo = ticketIds;
		}
		
		System.out.println("批量创建流程实例接口,"+"batchCreateBpmnProcessWithNextTask(String "+userId+", "+"String "+bpmnType+", "
		+ "String "+ ticketIdsInfo+", "+ "String "+ variable+")");
		
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");
		
		return pr;
	}

	
	/**
	 * Unlike the comma-string batch, each ticket here carries its own variables in a
	 * BatchTicketVariable. The result is returned without a failure-code check.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> batchCreateBpmnTaskWithNextTask(
			String userId, String bpmnType,
			List<BatchTicketVariable> batchTicketVariables) throws BpmnException {
		
		ProcessResult<List<BpmnTicket>> pr = unifyService.batchCreateBpmnTaskWithNextTask(userId, bpmnType, batchTicketVariables);

		return pr;
	}

	
	/**
	 * Lists the transitions available to the user for the ticket. The variable text travels in the
	 * execution info so the service can take it into account.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnProcess>> queryBpmnProcess(String userId,
			String bpmnType, String ticketId, String variable) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnProcess>> pr = unifyService
				.queryBpmnProcess(bpmnExecutionInfo);

		return pr;

	}

	/**
	 * Looks up who handled the task before the current one, keyed by process type and ticket id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryPrevTaskAssignee(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);

		ProcessResult<String> pr = unifyService
				.queryPrevTaskAssignee(bpmnExecutionInfo);

		return pr;

	}

	/**
	 * Jumps the ticket's instance to the node named by destinationKey. Known failure codes, for
	 * example BPM_00011 when a target cannot be found, are rethrown as BpmnException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> changeBpmnToDesinationTask(String bpmnType,
			String ticketId, String destinationKey, String variable) throws BpmnException {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setDestinationKey(destinationKey);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<String> pr = freeBpmnService
				.changeBpmnToDesinationTask(bpmnExecutionInfo);
		
		throwException(pr);

		return pr;

	}

	/**
	 * Returns the path history for one ticket through queryBpmnPath. queryHistoryPaths below
	 * differs only in calling the plural service method queryBpmnPaths.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryHistoryPath(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		
		ProcessResult<List<BpmnPath>> pr = bpmnPathService
				.queryBpmnPath(bpmnExecutionInfo);

		return pr;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryHistoryPaths(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		
		ProcessResult<List<BpmnPath>> pr = bpmnPathService
				.queryBpmnPaths(bpmnExecutionInfo);

		return pr;
	}

	/**
	 * Delegates to queryBpmnAllPath with the literal flag "1". queryAllBpmnHistoryPath is the same
	 * call with "2", so the two methods differ only in that argument.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnHistoryPath(String bpmnType,
			String ticketId) {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<List<BpmnPath>> pr = bpmnPathService.queryBpmnAllPath(bpmnExecutionInfo,"1");
		return pr;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryAllBpmnHistoryPath(String bpmnType,
			String ticketId) {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<List<BpmnPath>> pr = bpmnPathService.queryBpmnAllPath(bpmnExecutionInfo,"2");
		return pr;
	}
	
	
	/**
	 * Returns only the nodes passed before the current task, via queryBpmnHisNod.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryHistoryPathBeforeCurrentTask(
			String bpmnType, String ticketId) {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<List<BpmnPath>> pr = bpmnPathService.queryBpmnHisNod(bpmnExecutionInfo);

		return pr;
	}

	/**
	 * Completes the current task on several tickets along the transition named by
	 * bpmnBatchTransition, which is passed separately from the execution info. A failure code in
	 * the combined result is rethrown.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTask(String userId, 
			String bpmnType, String ticketIds, 
			String bpmnBatchTransition, String variable) throws BpmnException {
		
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnBatchCompleteResult>> pr = informationDeskService
				.batchCompleteBpmnTask(bpmnExecutionInfo, bpmnBatchTransition);
		
		throwException(pr);

		return pr;
	}

	/**
	 * The timed variant of batch completion. The elapsed time and the full, unsummarised ticketIds
	 * string are printed only when no exception was thrown.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(
			String userId, String bpmnType, String ticketIds, 
			String bpmnBatchTransition, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnBatchCompleteResult>> pr = informationDeskService
				.batchCompleteBpmnTaskWithNextTask(bpmnExecutionInfo, bpmnBatchTransition);
		
		throwException(pr);
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		System.out.println("批量流转接口,"+"batchCompleteBpmnTaskWithNextTask(String "+userId+", "+"String "+bpmnType+", "
		+ "String "+ ticketIds +", "+ "String "+ bpmnBatchTransition+", "+"String "+ variable+")");
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");

		return pr;
	}
	
	
	
	/**
	 * Passes the four strings straight to freeBpmnService with no execution info. Timing is
	 * printed after a successful check, in the same way as the other timed batches.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask(
			String userId, String bpmnType, String ticketIds, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();

		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.batchRevokeBpmnTask(userId, bpmnType, ticketIds, variable);
		
		throwException(pr);
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		System.out.println("批量撤销接口,"+"batchRevokeBpmnTask(String "+userId+", "+"String "+bpmnType+", "
		+ "String "+ ticketIds+", "+"String "+ variable+")");
		
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");
		
		return pr;
		
	}

	/**
	 * Mirrors batchRevokeBpmnTask but returns the tickets to an earlier step. Permission and
	 * no-target codes such as BPM_00016 or BPM_00017 become BpmnException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchReturnBpmnTask(
			String userId, String bpmnType, String ticketIds, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();

		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.batchReturnBpmnTask(userId, bpmnType, ticketIds, variable);
		
		throwException(pr);
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		System.out.println("批量退回接口,"+"batchReturnBpmnTask(String "+userId+", "+"String "+bpmnType+", "
				+ "String "+ ticketIds+", "+"String "+ variable+")");
		
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");
		
		return pr;
	}
	
	
	
	/**
	 * Lists the user's waiting tasks. A failure is returned in the result, not thrown.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUser(String userId) {

		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.queryNativeWaitingTasksByUser(userId);
		
		return pr;
	}

	/**
	 * Returns the SQL text that selects the user's waiting tasks instead of the rows, so the
	 * caller can run or extend it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryNativeWaitingTasksByUserSql(String userId){
		
		ProcessResult<String> pr = informationDeskService.queryNativeWaitingTasksByUserSql(userId);

		return pr;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserAndCategory(String userId,
			String bpmnType) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		
		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.queryNativeWaitingTasksByUserAndCategory(bpmnExecutionInfo);
		
		return pr;
	}
	
	/**
	 * Packs the three strings into a map under the keys userId, bpmnType and whereSql. The service
	 * reads them by those exact names, and whereSql is forwarded exactly as the caller wrote it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryNativeWaitingTasksByUserCategoryAndWhereSql(String userId, String bpmnType, String whereSql){
		
		Map<String , String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("bpmnType", bpmnType);
		paramMap.put("whereSql", whereSql);
		
		ProcessResult<List<BpmnTicket>> pr = informationDeskService.queryNativeWaitingTasksByUserCategoryAndWhereSql(paramMap);
		
		return pr;
	} 
	/**
	 * Returns SQL text, like the user-only variant, narrowed to one process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryNativeWaitingTasksByUserCategorySql(String userId,
					String bpmnType){
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		
		ProcessResult<String> pr =  informationDeskService.querySqlOfNativeWaitingTasksByUserCategory(bpmnExecutionInfo);
		return pr;
	} 
	
	
	/**
	 * Returns each waiting task as a map of column values. Only the service call itself is timed
	 * here, not the setup.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<Map<String, Object>>> queryNativeWaitingTasksByUserCategory(
			String userId, String bpmnType) {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		long s =System.currentTimeMillis();
		ProcessResult<List<Map<String, Object>>> pr = informationDeskService 
				.queryNativeWaitingTasksByUserCategory(bpmnExecutionInfo);
		long e =System.currentTimeMillis();
		System.out.println("工作流获取待办集合条件耗时："+(e-s)+"毫秒！");
		System.out.println("========================================================================");
		return pr;
	}

	/**
	 * Lists tasks the user has handled, via the service's queryHisTaskByUser.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksByUser(String userId) {

		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.queryHisTaskByUser(userId);

		return pr;
	}

	/**
	 * Like queryHisTasksByUser, but the service also counts the instances the user started.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksAndCreateProcessByUser(String userId) {

		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.queryHisTasksAndCreateProcessByUser(userId);

		return pr;
	}
	
	
	
	/**
	 * SQL-text counterparts of the history lists above. Both return the query string, not rows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryHisTasksAndCreateProcessByUserSql(String userId){
		
		ProcessResult<String> pr = informationDeskService.queryHisTasksAndCreateProcessByUserSql(userId);

		return pr;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryHisTasksByUserSql(String userId) {
		
		ProcessResult<String> pr = informationDeskService.queryHisTaskByUserSql(userId);
		return pr;
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategory(
			String userId, String bpmnType) {

		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.queryHisTaskByUserAndCategory(userId, bpmnType);

		return pr;
	}
	
	/**
	 * Same key names as the waiting-task whereSql variant, so both service calls can read one
	 * shape of map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryHisTasksByUserAndCategoryAndWhereSql(
			String userId, String bpmnType, String whereSql) {
		Map <String,String > paramMap = new HashMap<String, String>();
		paramMap.put("userId", userId);
		paramMap.put("bpmnType", bpmnType);
		paramMap.put("whereSql", whereSql);
		ProcessResult<List<BpmnTicket>> pr = informationDeskService
				.queryHisTasksByUserAndCategoryAndWhereSql(paramMap);

		return pr;
	}
	/**
	 * Builds the SQL for one user's handled tasks within a process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql(String userId,
			String bpmnType) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		ProcessResult<String> pr = informationDeskService.queryNativehisTasksByUserCategorySql(bpmnExecutionInfo);
		return pr;
	}
	
	
	/**
	 * Adds a year selector. currentYear and year are passed to the service unchanged, and the year
	 * is not checked here.
	 */
	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql(
			String userId, String bpmnType, String year,boolean currentYear) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		ProcessResult<String> pr = informationDeskService.queryNativehisTasksByUserCategorySql(bpmnExecutionInfo,year,currentYear);
		return pr;
	}
	
	/**
	 * Uses the same inputs as queryNativehisTasksByUserCategorySql but calls the service method of
	 * the same suffixed name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryNativehisTasksByUserCategorySql_zhifu(String userId,
			String bpmnType) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		ProcessResult<String> pr = informationDeskService.queryNativehisTasksByUserCategorySql_zhifu(bpmnExecutionInfo);
		return pr;
	}
	
	
	/**
	 * 查询流程类型下符合批量条件的指定节点及按钮
	 * 
	 * @param bpmnType :流程类型
	 * @return ProcessResult<List<BpmnCustomButton>> 批量指定节点和按钮模型
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String bpmnType){
		// Looks up, across the whole process type, the nodes and buttons that allow batch
		// completion.
		return informationDeskService.queryBathCompleteSequence(bpmnType);
		
	}
	
	/**
	 * 根据当前人及流程类型查询符合批量条件的指定节点及按钮
	 * 
	 * @param userId :当前人ID
	 * @param bpmnType :流程类型
	 * @return ProcessResult<List<BpmnCustomButton>> 批量指定节点和按钮模型
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnCustomButton>> queryBathCompleteSequence(String userId, String bpmnType) {
		// Narrows the batch-capable nodes and buttons to those the given user can act on, by
		// adding the user to the execution info.
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		return informationDeskService.queryBathCompleteSequence(bpmnExecutionInfo);
	}
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<BpmnSequenceExtend> queryBatchBpmnPreAction(String bpmnType, String bpmnBatchTransition){
		
		// Resolves the single transition used for a batch action from the process type and the
		// batch transition name.
		ProcessResult<BpmnSequenceExtend> pr = informationDeskService.queryBatchBpmnPreAction(bpmnType, bpmnBatchTransition);
		
		return pr;
	}
	
	/**
	 * Lists the custom buttons available to the user in the process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnCustomButton>> queryCustomButtonTask(String userId, String bpmnType){
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		ProcessResult<List<BpmnCustomButton>> pr = informationDeskService.queryCustomButtonTask(bpmnExecutionInfo);
		return pr;
	}
	
	
	/**
	 * Lists the task nodes of the ticket's process through freeBpmnService, not the path service.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnTaskNodes(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);

		ProcessResult<List<BpmnPath>> pr = freeBpmnService
				.queryBpmnTaskNodes(bpmnExecutionInfo);
		return pr;
	}

	/**
	 * Per-ticket-variable form of batch completion. It checks failure codes like the string form
	 * but prints no timing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask(
			String userId, String bpmnType,
			List<BatchTicketVariable> batchTicketVariables,
			String bpmnBatchTransition) throws BpmnException {

		ProcessResult<List<BpmnBatchCompleteResult>> pr = informationDeskService
				.batchCompleteBpmnTaskWithNextTask(userId, bpmnType,
						batchTicketVariables, bpmnBatchTransition);
		
		throwException(pr);
		
		return pr;
	}

	/**
	 * Reports the current state of the ticket's instance as BpmnTicket entries. The overload below
	 * looks the instance up by engine id instead.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryBpmnState(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);

		ProcessResult<List<BpmnTicket>> pr = unifyService
				.queryBpmnState(bpmnExecutionInfo);

		return pr;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTicket>> queryBpmnState(String processInstanceId) {

		ProcessResult<List<BpmnTicket>> pr = unifyService
				.queryBpmnState(processInstanceId);

		return pr;
	}

	
	/**
	 * Returns the instance variables for a ticket. The id-based overload below calls
	 * getProcessVariables, a different service method.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<Map<String, Object>> queryProcessVariables(String bpmnType,String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		
		ProcessResult<Map<String, Object>> pr = unifyService
				.queryProcessVariables(bpmnExecutionInfo);

		return pr;
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<Map<String, Object>> queryProcessVariables(String processInstanceId) {

		ProcessResult<Map<String, Object>> pr = unifyService
				.getProcessVariables(processInstanceId);

		return pr;
	}

	
	/**
	 * Ends the ticket's running instance. BPM_00012 is the code throwException maps to a stop
	 * failure for a missing instance.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> stopBpmnProcess(String bpmnType, String ticketId, String variable) throws BpmnException {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);
		
		ProcessResult<String> pr = freeBpmnService.stopBpmnProcess(bpmnExecutionInfo);
		
		throwException(pr);
		
		return pr;
	}

	/**
	 * Deletes the ticket's instance. The batch form below takes comma-joined ticket ids and
	 * returns one BpmnBatchCompleteResult per ticket.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> deleteBpmnProcess(String bpmnType,
			String ticketId) throws BpmnException {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		
		ProcessResult<String> pr = freeBpmnService.deleteBpmnProcess(bpmnExecutionInfo);
		
		throwException(pr);
		
		return pr;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchDeleteBpmnProcess(String bpmnType,
			String ticketIds) throws BpmnException {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		
		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.batchDeleteBpmnProcess(bpmnExecutionInfo);
		throwException(pr);
		return pr;
	}
	
	
	/**
	 * Deletes through the service's deleteAllBpmnProcess path, with the same failure-code check as
	 * deleteBpmnProcess.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> deleteAllBpmnProcess(String bpmnType,
			String ticketId) throws BpmnException {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);

		ProcessResult<String> pr = freeBpmnService
				.deleteAllBpmnProcess(bpmnExecutionInfo);
		
		throwException(pr);

		return pr;
	}
	
	/**
	 * Removes the template definitions for a process type. The throws clause is declared, but the
	 * result is returned as is, without passing through throwException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> deleteTemplateDefByCategory(String bpmnType) throws BpmnException {
		
		ProcessResult<String> pr = bpmnTemplateDefService.deleteTemplateDefByCategory(bpmnType);

		return pr;
	}
	
	/**
	 * Returns what the user may do on the ticket's current task. A four-argument overload further
	 * down also takes a task id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<BpmnTaskPrivilege> queryPrivilege(String userId,
			String bpmnType, String ticketId) {
		
		ProcessResult<BpmnTaskPrivilege> pr = unifyService.queryPriByUserIdAndBpmnTypeAndTicketId(userId, bpmnType, ticketId);

		return pr;
	}
	
	
	/**
	 * Runs the service's one-step completion. Its failures are returned, not thrown, although the
	 * signature declares BpmnException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> oneStepCompleteBpmnProcess(
			String userId, String bpmnType, String ticketId, String variable) throws BpmnException {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.oneStepComplete(bpmnExecutionInfo);
		
		return pr;
	}
	
	/**
	 * Changes who is waiting on a task. groupIds and userIds are passed through as given, and
	 * isDelete tells the service whether to remove or to add them.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public ProcessResult<String> modifyTaskWaitingTransactor(String taskId,
			String groupIds, String userIds, boolean isDelete) {
		
		ProcessResult<String> pr = freeBpmnService.modifyTaskWaitingTransactorByTaskId(taskId, groupIds, userIds,isDelete);

		return pr;
	}
	
	
	/**
	 * 异常抛出
	 */
	private void throwException(ProcessResult<?> pr) throws BpmnException{

		// A successful result passes through untouched. A failed one is matched exactly against
		// twelve codes and rethrown as BpmnException with the same code and a fixed message.
		// Matching is exact, so BPM_00011 and BPM_0011 are different codes. A failed result with
		// any other code returns normally and reaches the caller as a value.
		if(!pr.isSuccess()){
		if(pr.getCode().equals("BPM_0009")){
			throw new BpmnException("BPM_0009", "流程实例无可撤销节点");	
		}else if(pr.getCode().equals("BPM_0002")){
			throw new BpmnException("BPM_0002", "该流程类型工单号已经创建流程实例");
		}else if(pr.getCode().equals("BPM_0001")){
			throw new BpmnException("BPM_0001", "当前用户无权限开启工作流 ");
		}else if(pr.getCode().equals("BPM_0000")){
			throw new BpmnException("BPM_0000", "该流程类型无对应的流程定义");
		}else if(pr.getCode().equals("BPM_0003")){
			throw new BpmnException("BPM_0003", "该流程类型无启用流程版本");
		}else if(pr.getCode().equals("BPM_00011")){
			throw new BpmnException("BPM_00011", "迁移失败：无法找到目标节点");
		}else if(pr.getCode().equals("BPM_00012")){
			throw new BpmnException("BPM_00012", "终止流程实例失败：无对应流程实例");
		}else if(pr.getCode().equals("BPM_00013")){
			throw new BpmnException("BPM_00013", "删除流程实例失败：无对应流程实例");
		}else if(pr.getCode().equals("BPM_00014")){
			throw new BpmnException("BPM_00014", "流程实例无处理权限");
		}else if(pr.getCode().equals("BPM_00015")){
			throw new BpmnException("BPM_00015", "流程实例无撤销权限");
		}else if(pr.getCode().equals("BPM_00016")){
			throw new BpmnException("BPM_00016", "流程实例无退回权限");
		}else if(pr.getCode().equals("BPM_00017")){
			throw new BpmnException("BPM_00017", "流程实例无可退回节点");
		}

		}
	}
	
	/**
	 * Maps node keys to candidate user lists for the ticket. The by-type overload below drops the
	 * ticket and answers for the whole process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<Map<String, List<String>>> queryNodecandidateUsers(
			String bpmnType, String ticketId) {
		
		return bpmnTemplateDefService.queryNodecandidateUsers(bpmnType, ticketId);
	}
	
	/**
	 * Hands a list of historic task records to the service for import in one call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> importHistoryTaskBatch(List<BpmnTicketExtend> bpmnTicketExtendList) {
		
		ProcessResult<String> pr = informationDeskService.importHistoryTaskBatch(bpmnTicketExtendList);
		
		return pr;
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<Map<String, List<String>>> queryNodecandidateUsersByType(
			String bpmnType) {

		return bpmnTemplateDefService.queryNodecandidateUsersByType(bpmnType);
	}
	
	
	/**查询流程所有分类
	 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> queryBpmnCategory(){
		// Returns every template category. The overload below filters by province and year, both
		// passed through as strings.
		return bpmnTempCategoryService.queryTempCategory();
	}
	
	/**查询流程省，年组合对应流程分类
	 */
	@Override
	public ProcessResult<List<BpmnTempCategory>> queryBpmnCategory(String province,String year){
		
		return bpmnTempCategoryService.queryTempCategory(province,year);
	}
	
	/**
	 * Returns the transitions leaving the start event for this user and ticket. Note the argument
	 * order bpmnType, userId, ticketId.
	 */
	@Override
	public ProcessResult<List<BpmnSequenceExtend>> queryStartEventSequence(String bpmnType, String userId, String ticketId){
		return unifyService.queryStartEventSequence(bpmnType, userId, ticketId);
	}
	
	/**
	 * queryType is forwarded unchanged, so its accepted values are decided by the template
	 * service.
	 */
	@Override
	public ProcessResult<List<BpmnTask>> queryAllNodeInfoByType(String bpmnType, int queryType){
		return bpmnTemplateDefService.queryAllNodeInfoByType(bpmnType, queryType);
	}
	
	/**
	 * Same question as queryAllNodeInfoByType but answered by the recursive service method, which
	 * the interface exposes as a layered sequence.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTask>> queryAllNodeInfoByTypeOfLayerSequence(
			String bpmnType) {
		return bpmnTemplateDefService.queryAllNodeInfoByType_recursive(bpmnType);
	}
	
	/**
	 * Lists the categories in which this user may start a process.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTempCategory>> queryCanFireBpmnProcessByUserId(String userId){
		return bpmnTempCategoryService.queryCanFireBpmnProcessByUserId(userId);
	}
	
	/**
	 * Waiting and handled reading items for one user, both served directly by bpmnReadingService.
	 */
	@Override
	public ProcessResult<List<BpmnReading>> queryWaitingReadingTasksByUser(String userId){
		return bpmnReadingService.queryWaitingReadingTasksByUser(userId);
	}
	
	@Override
	public ProcessResult<List<BpmnReading>> queryHisReadingTasksByUser(String userId){
		return bpmnReadingService.queryHisReadingTasksByUser(userId);
	}
	
	
	/**
	 * Creates reading items for the listed users on a task. The text and type are passed through
	 * unchanged, and lunchUser names the user who raises them.
	 */
	@Override
	public ProcessResult<String> createWaitingReading(String ticketId,
			String taskId, String title, String userIds, String bpmnType, String readingType, String lunchUser) throws BpmnException {

		ProcessResult<String> result = freeBpmnService.createWaitingReading(ticketId, taskId, title, userIds, bpmnType, readingType, lunchUser);

		return result;
	}

	
	/**
	 * Records a delegation of the task from userIds to toUserId through freeBpmnService.
	 */
	@Override
	public ProcessResult<String> createDelegateDetail(String ticketId,
			String taskId, String userIds, String bpmnType, String toUserId) throws BpmnException {
		
		ProcessResult<String> result = freeBpmnService.createDelegateDetail(ticketId, taskId, userIds, bpmnType, toUserId);

		return result;
	}
	
	/**
	 * Reports how many reading items were completed as text. A count of 3 gives "完成任务数：3". Success
	 * is set even when the count is 0, and any exception from the service propagates to the
	 * caller.
	 */
	@Override
	public ProcessResult<String> completeWaitingReading(String taskId,
			String comment, String userId) {

		ProcessResult<String> pr = new ProcessResult<String>();
		
		int count = bpmnReadingService.completeWaitingReading(taskId, comment, userId);
		
		pr.setResult("完成任务数："+count);
		
		pr.setSuccess(true);
		
		return pr;
	}
	
	/**
	 * Unlike the three-argument overload, this one catches every exception and turns it into a
	 * failed result whose result text is the exception's toString. The message stays unset.
	 */
	@Override
	public ProcessResult<String> completeWaitingReading(String id,
			String comment) {

		ProcessResult<String> pr = new ProcessResult<String>();
		
		try {
			
			bpmnReadingService.completeWaitingReading(id, comment);
			pr.setSuccess(true);
			
		} catch (Exception e) {
			pr.setResult(e.toString());
			pr.setSuccess(false);
		}
		
		
		return pr;
	}

	/**
	 * Resolves the users behind the listed button keys for a concrete task and ticket. The
	 * overload below works from a single button key and a process type instead.
	 */
	@Override
	public ProcessResult<List<String>> queryBpmnCustomButtonUsers(
			String buttonKeys, String taskId, String ticketId, String userId) {

		return processInstanceService.queryBpmnCustomButtonUsers(buttonKeys, taskId, ticketId, userId);
	}
	
	@Override
	public ProcessResult<List<String>> queryBpmnCustomButtonUsers(
			String buttonKey, String bpmnType, String userId) {

		return processInstanceService.queryBpmnCustomButtonUsers(buttonKey, bpmnType, userId);
	}

	/**
	 * Wraps the reading-list SQL in a result that always reports success, even if the service
	 * returns null or an empty string.
	 */
	@Override
	public ProcessResult<String> queryWaitingReadingTasksByUserSql(
			String userId) {

		String resultSql =  bpmnReadingService.queryWaitingReadingTasksByUserSql(userId);
		
		ProcessResult<String> result = new ProcessResult<String>();
		
		result.setSuccess(true);
		
		result.setResult(resultSql);
		
		return result;
	}
	
	
	/**
	 * Three-user form of the waiting-reading SQL. The three ids are passed in order and no check
	 * is made on them here.
	 */
	@Override
	public ProcessResult<String> queryWaitingReadingTasksByUserSql(
			String userId1, String userId2, String userId3) {

		String resultSql =  bpmnReadingService.queryWaitingReadingTasksByUserSql(userId1,userId2,userId3);
		
		ProcessResult<String> result = new ProcessResult<String>();
		
		result.setSuccess(true);
		
		result.setResult(resultSql);
		
		return result;
	}
	
	/**
	 * Handled-reading SQL, wrapped in the same way, so success is again unconditional.
	 */
	@Override
	public ProcessResult<String> queryHisReadingTasksByUserSql(String userId) {

		String resultSql =  bpmnReadingService.queryHisReadingTasksByUserSql(userId);
		
		ProcessResult<String> result = new ProcessResult<String>();
		
		result.setSuccess(true);
		
		result.setResult(resultSql);
		
		return result;
	}
	
	
	@Override
	public ProcessResult<String> queryHisReadingTasksByUserSql(String userId1,
			String userId2, String userId3) {

		String resultSql =  bpmnReadingService.queryHisReadingTasksByUserSql(userId1, userId2, userId3);
		
		ProcessResult<String> result = new ProcessResult<String>();
		
		result.setSuccess(true);
		
		result.setResult(resultSql);
		
		return result;
	}
	
	/**
	 * Jumps to destinationKey while naming both the acting user (stored as the execution info's
	 * user id) and the users who should receive the target task. isDelete and taskId go straight
	 * to the service.
	 */
	@Override
	public ProcessResult<String> changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(
			String bpmnType, String ticketId, String destinationKey,
			String variable, String currntUser, String destinationUsers, String taskId, boolean isDelete) throws BpmnException {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setUserId(currntUser);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setDestinationKey(destinationKey);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<String> pr = freeBpmnService
				.changeBpmnToDesinationTaskWithCurrentUserAndDestinationUser(bpmnExecutionInfo, destinationUsers, taskId,isDelete);
		
		throwException(pr);

		return pr;
		
	}
	
	/**
	 * Finishes a sub-process instance at the given task. Failure codes are converted in the same
	 * way as for the main-flow operations.
	 */
	@Override
	public ProcessResult<String> finishSubProcessProcessInstance(String bpmnType, String ticketId, String userId,
			String taskId,String variable) throws BpmnException {

		ProcessResult<String> pr = freeBpmnService.finishSubProcessProcessInstance(bpmnType, ticketId, userId,taskId,variable);
		throwException(pr);
		return pr;
		
	}
	
	
	
	
	/**
	 * Looks up the custom buttons configured on one node key of a process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnCustomButton>> queryCustomButtonTaskByKey(String taskKey, String bpmnType) {
		
		return bpmnTemplateDefService.queryCustomButtonTaskByKey(taskKey,bpmnType);
	}
	
	
	/**
	 * Answers from the historic task identified by both task id and task key.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryHistoryTaskByTaskIdAndTaskKey(String taskId, String taskKey) {
		

		return processInstanceService.queryHistoryTaskByTaskIdAndTaskKey(taskId,taskKey);
	}
	
	
	
	/**
	 * Lists the nodes a back button can return to from the given task, each as a string map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<Map<String, String>>> queryBpmnBackButtonNodes(String buttonKey, String taskId) {

		return processInstanceService.queryBpmnBackButtonNodes(buttonKey, taskId);
	}
	/**
	 * Reports the current path of the ticket's instance through processInstanceService.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnPath>> queryBpmnCurrntPath(String bpmnType, String ticketId) {

		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<List<BpmnPath>> pr = processInstanceService.queryBpmnCurrntPath(bpmnExecutionInfo);
		return pr;
	}
	
	/**
	 * Runs a free-form step with explicit destination users. isFinished is forwarded to the
	 * service, and the result is returned without a failure-code check.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> runFreeDomBpmnProcess(String ticketId, String bpmnType, String variable, String userId,
			String destinationUserIds, String taskId,
			boolean isFinished) throws BpmnException {
		
		ProcessResult<String> pr = unifyService.runFreeDomBpmnProcess(ticketId, bpmnType, variable, userId, destinationUserIds, taskId, isFinished);
		 
		return pr;
	}
	
	/**
	 * 创建转移流
	 */
	protected SequenceFlow createSequenceFlow(String from, String to) {
		// The flow id joins both node ids with an underscore, so from "task1" to "task2" gives id
		// "task1_task2". Only the source and target references are set, with no condition.
		SequenceFlow flow = new SequenceFlow();
		flow.setId(from + "_" + to);
		flow.setSourceRef(from);
		flow.setTargetRef(to);
		return flow;
	}

	/**
	 * 创建开始事件
	 */
	protected StartEvent createStartEvent() {
		// Every call returns a new event with the fixed id "start", so createSequenceFlow("start",
		// "task1") yields flow id "start_task1".
		StartEvent startEvent = new StartEvent();
		startEvent.setId("start");
		return startEvent;
	}

	/**
	 * 创建结束事件
	 */
	protected EndEvent createEndEvent() {
		// Uses the fixed id "end", so a flow into it from "task2" gets id "task2_end".
		EndEvent endEvent = new EndEvent();
		endEvent.setId("end");
		return endEvent;
	}
	
	
	
	/**
	 * Reads all codes whose code type is the literal "personnelAllocation".
	 */
	@Override
	public ProcessResult<List<BpmnCode>> queryAllocationAll() {

		return bpmnCodeService.selectCodeByCodeType("personnelAllocation");
	}
	
	/**
	 * Wraps the service's list in a result that always reports success, whether the list is empty
	 * or null.
	 */
	@Override
	public ProcessResult<List<String>> queryUIdsByAllocation(List<String> ids,
			String allocationId) {
		List<String> list = candidateUsersService.getSeniorProcessor(ids, allocationId);
		ProcessResult<List<String>> result = new ProcessResult<List<String>>();
		result.setSuccess(true);
		result.setResult(list);
		return result;
	}
	
	/**
	 * Fetches the personnel-allocation entries under one allocation type id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnCodePersonnelAllocation>> queryAllocationByType(
			String allocationType) {
		return bpmnCodeService.selectCodePersonnelAllocationByTypeId(allocationType);
	}
	
	
	
	/**
	 * Two ways to reach the previous task's comment: from the current task id, or from an
	 * execution id together with the instance id.
	 */
	@Override
	public ProcessResult<String> queryPrevTaskCommentByCurrentTaskId(
			String currentTaskId) {

		ProcessResult<String> pr = unifyService.queryPrevTaskCommentByCurrentTaskId(currentTaskId);

		return pr;
	}

	@Override
	public ProcessResult<String> queryPrevTaskCommentByCurrentExecIdAndPiId(String currentExecId, String piId) {

		ProcessResult<String> pr = unifyService.queryPrevTaskCommentByCurrentExecIdAndPiId(currentExecId, piId);

		return pr;
	}

	/**
	 * Four-argument privilege lookup that pins the check to one task id, unlike the three-argument
	 * form above.
	 */
	@Override
	public ProcessResult<BpmnTaskPrivilege> queryPrivilege(String taskId, String userId,
			String bpmnType, String ticketId) {

		ProcessResult<BpmnTaskPrivilege> pr = unifyService.queryPrivilege(taskId, userId, bpmnType, ticketId);
		
		return pr;
	}
	
	/**
	 * Both this method and finishProcessInstanceByPiId call deleteProcInstAllInfoByPiId and differ
	 * only in the boolean: true here, false there.
	 */
	@Override
	public ProcessResult<String> deleteProcessInstanceByPiId(String piId) {
		
		ProcessResult<String> pr = bpmnProcInstService.deleteProcInstAllInfoByPiId(piId,true);

		return pr;
	}
	
	@Override
	public ProcessResult<String> finishProcessInstanceByPiId(String piId) {
		
		
		ProcessResult<String> pr = bpmnProcInstService.deleteProcInstAllInfoByPiId(piId,false);

		return pr;
	}
	
	

	/**
	 * Suspend and activate go straight to bpmnProcInstService with the instance id.
	 */
	@Override
	public ProcessResult<String> suspendProcessInstanceByPiId(String piId) {
		
		ProcessResult<String> pr = bpmnProcInstService.suspendProcInstById(piId);

		return pr;
	}


	@Override
	public ProcessResult<String> activateProcessInstanceByPiId(String piId) {

		ProcessResult<String> pr = bpmnProcInstService.activateProcInstById(piId);

		return pr;
	}
	
	/**
	 * Builds the filter map. pdCategory is always present, with null turned into "". Every other
	 * key is added only when its value is not blank, so a title of "  " adds no processTitle
	 * filter.
	 */
	@Override
	public ProcessResult<List<BpmnProcInstInfo>> queryProcInstAllInfoByCondition(String bpmnType, String processTitle,
			String processPdName, String processStartUser, String currentTaskUser, String processState) {

		Map<String,Object> conditionParam = new HashMap<String,Object>();
		bpmnType = (bpmnType == null ? "" : bpmnType);
		conditionParam.put("pdCategory", bpmnType);
		if(StringUtils.isNotBlank(processTitle)){
			conditionParam.put("processTitle", processTitle);
		}
		if(StringUtils.isNotBlank(processPdName)){
			conditionParam.put("processPdName", processPdName);
		}	
		if(StringUtils.isNotBlank(processStartUser)){
			conditionParam.put("processStartUser", processStartUser);
		}	
		if(StringUtils.isNotBlank(currentTaskUser)){
			conditionParam.put("currentTaskUser", currentTaskUser);
		}	
		if(StringUtils.isNotBlank(processState)){
			conditionParam.put("processState", processState);
		}	
		
		ProcessResult<List<BpmnProcInstInfo>> pr = bpmnProcInstService.queryProcInstAllInfoByCondition(conditionParam);
		
		return pr;
	}
	
	
	/**
	 * Creates a delegation rule that starts in state 1. Both the user list and the process types
	 * are passed as single strings, unsplit.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public ProcessResult<String> createDelegateRule(String delegateUserId,String toUserIds, String bpmnTypes, Date startTime,
			Date endTime) {

		
		BpmnDelegate bpmnDelegate = new BpmnDelegate();
		bpmnDelegate.setUserId(delegateUserId);
		bpmnDelegate.setToUserId(toUserIds);
		bpmnDelegate.setBpmnType(bpmnTypes);
		bpmnDelegate.setStartTime(startTime);
		bpmnDelegate.setEndTime(endTime);
		bpmnDelegate.setState(1);
		
		ProcessResult<String> pr = bpmnDelegateService.insertBpmnDelegate(bpmnDelegate);
		
		return pr;
	}
	
	/**
	 * With no argument it lists every rule. The overload below filters by the fields set on the
	 * sample BpmnDelegate.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnDelegate>> queryDelegateRules() {
		
		ProcessResult<List<BpmnDelegate>> pr = bpmnDelegateService.selectAllBpmnDelegate();
	
		return pr;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnDelegate>> queryDelegateRules(
			BpmnDelegate bpmnDelegate) {

		return bpmnDelegateService.queryBpmnDelegate(bpmnDelegate);
	}

	/**
	 * Deletes one rule by its id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> deleteDelegateRuleById(String id) {

		return bpmnDelegateService.deleteBpmnDelegateById(id);
	}
	
	/**
	 * Any state other than "1" is treated as a request to disable, including "2". Comparing with
	 * Integer.valueOf(…).equals means a rule whose state is null counts as neither enabled nor
	 * disabled, so either request updates it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> changeDelegateStateById(String id, String state) {
		
		ProcessResult<BpmnDelegate> bpmnDelegatePr = bpmnDelegateService.selectBpmnDelegateById(id);
		BpmnDelegate bpmnDelegate =  bpmnDelegatePr.getResult();
		ProcessResult<String> pr = new ProcessResult<String>();
		
		if(state.equals("1")){
			//启用
			if(Integer.valueOf(1).equals(bpmnDelegate.getState())){
				pr.setSuccess(false);
				pr.setMessage("已经处于启用状态");
			}else{
				
				bpmnDelegate.setState(1);
				// The update result is not inspected, so success is reported once the request has
				// been sent.
				bpmnDelegateService.updateBpmnDelegateVersionStateByBpmnDelegate(bpmnDelegate);
				pr.setSuccess(true);
				pr.setMessage("启用成功");
			}
		}else{
			if(Integer.valueOf(0).equals(bpmnDelegate.getState())){
				pr.setSuccess(false);
				pr.setMessage("已经处于停用状态");
			}else{
				bpmnDelegate.setState(0);
				bpmnDelegateService.updateBpmnDelegateVersionStateByBpmnDelegate(bpmnDelegate);
				pr.setSuccess(true);
				pr.setMessage("停用成功");
			}
		
		}
	
		return pr;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> saveOrUpdateDelegate(BpmnDelegate bpmnDelegate) {
		
		ProcessResult<String> pr = null;
		BpmnDelegate result = null;
		
		String delegateId =bpmnDelegate.getId();
		
		// A null id or "" skips the lookup. The null check comes second, but "".equals(null) is
		// simply false, so this order does not dereference null.
		if(!("").equals(delegateId) && delegateId != null){
			
			ProcessResult<BpmnDelegate> selectBpmnDelegateById = bpmnDelegateService.selectBpmnDelegateById(delegateId);
			result = selectBpmnDelegateById.getResult();
		}
		// A given id with no stored rule also falls through to insert, so the caller's id is
		// inserted as a new rule.
		if(result != null){
			pr = bpmnDelegateService.updateBpmnDelegateByBpmnDelegate(bpmnDelegate);
		}else{
			pr = bpmnDelegateService.insertBpmnDelegate(bpmnDelegate);
			
		}
		
		return pr;
	}


	/**
	 * Fetches one delegation rule by id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<BpmnDelegate> queryDelegateRuleById(String id) {
		
		return bpmnDelegateService.selectBpmnDelegateById(id);
	}

	/**
	 * Returns the variables of the given task's instance as rows of maps. The next method returns
	 * those of the previous task instead.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<Map<String, Object>>> queryProcessVariablesByTaskId(String taskId) {


		ProcessResult<List<Map<String, Object>>> pr = unifyService.queryProcessVariablesByTaskId(taskId);
		
		return pr;
	}


	@Override
	public ProcessResult<List<Map<String, Object>>> queryPrevTaskProcessVariablesByTaskId(String taskId) {

		ProcessResult<List<Map<String, Object>>> pr = unifyService.queryPrevTaskProcessVariablesByTaskId(taskId);
		
		return pr;
	}
	
	
	/**
	 * receiveTask lets the user claim the task. verifyTaskPrivilege asks only whether the user may
	 * act on it.
	 */
	@Override
	public ProcessResult<String> receiveTask(String taskId, String userId) {

		ProcessResult<String> pr = unifyService.receiveTask(taskId, userId);
		
		return pr;
	}

	@Override
	public ProcessResult<String> verifyTaskPrivilege(String taskId, String userId) {

		ProcessResult<String> pr = unifyService.verifyTaskPrivilege(taskId, userId);
		
		return pr;
	}
	/**
	 * For each given user or group id, finds every personnel allocation and every task extension
	 * that refers to it. Each hit becomes one map tagged mainPart, range or inProcess, with the
	 * id's display name attached. The result succeeds only when at least one map was produced, and
	 * then holds no result list otherwise.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<Map<String, Object>>> verifyDeptRoleUserExistPersonnelAllocation(List<String> listOfDeptRoleUser) {
		
		ProcessResult<List<Map<String, Object>>> pr = new ProcessResult<List<Map<String,Object>>>();
		
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		List<BpmnTaskExtend> taskExtendList = new ArrayList<BpmnTaskExtend>();
		
		List<BpmnCodePersonnelAllocation> personnelAllocationList = bpmnCodeService.selectCodePersonnelAllocation().getResult();
		
		
		// If this lookup fails, taskExtendList stays as the empty list created above, so only
		// allocation matches are reported.
		ProcessResult<List<BpmnTaskExtend>> allTaskExtendInfo = informationDeskService.selectAllTaskExtendInfo();
		if(allTaskExtendInfo.isSuccess()){
			taskExtendList = allTaskExtendInfo.getResult();
		}
		
		
		for (String deptRoleUser : listOfDeptRoleUser) {
			
			for (BpmnCodePersonnelAllocation bpmnCodePersonnelAllocation : personnelAllocationList) {
				
				// contains is a substring test, so id "u1" also matches an expression that holds
				// "u12". One allocation can produce both a mainPart and a range entry for the same
				// id.
				if(bpmnCodePersonnelAllocation.getNextStepExpression() != null && bpmnCodePersonnelAllocation.getNextStepExpression().contains(deptRoleUser)){
					Map<String, Object> map = new HashMap<String, Object>();
					String deptRoleUserOfName ="";
					map.put("type", "mainPart");
					map.put("personnelAllocationKey", bpmnCodePersonnelAllocation.getTypeId());
					map.put("personnelAllocationName", bpmnCodePersonnelAllocation.getName());
					map.put("deptRoleUserOfId", deptRoleUser);
					
					// Name resolution tries a user first: exactly one match gives the user's first
					// name. Otherwise exactly one group gives the group name. Anything else leaves
					// the name as "".
					UserQuery userQuery = processEngine.getIdentityService().createUserQuery().userId(deptRoleUser);
					if(userQuery.count() != 1){
						GroupQuery groupQuery = processEngine.getIdentityService().createGroupQuery().groupId(deptRoleUser);
						if(groupQuery.count() == 1){
							Group group = groupQuery.singleResult();
							deptRoleUserOfName = group.getName();
						}
					}else{
						User user = userQuery.singleResult();
						deptRoleUserOfName = user.getFirstName();
					}
					
					map.put("deptRoleUserOfName", deptRoleUserOfName);
					listMap.add(map);
				}
				
				if(bpmnCodePersonnelAllocation.getPrevStepExpression() != null && bpmnCodePersonnelAllocation.getPrevStepExpression().contains(deptRoleUser)){
					Map<String, Object> map = new HashMap<String, Object>();
					String deptRoleUserOfName ="";
					map.put("type", "range");
					map.put("personnelAllocationKey", bpmnCodePersonnelAllocation.getTypeId());
					map.put("personnelAllocationName", bpmnCodePersonnelAllocation.getName());
					map.put("deptRoleUserOfId", deptRoleUser);
					
					UserQuery userQuery = processEngine.getIdentityService().createUserQuery().userId(deptRoleUser);
					if(userQuery.count() != 1){
						GroupQuery groupQuery = processEngine.getIdentityService().createGroupQuery().groupId(deptRoleUser);
						if(groupQuery.count() == 1){
							Group group = groupQuery.singleResult();
							deptRoleUserOfName = group.getName();
						}
					}else{
						User user = userQuery.singleResult();
						deptRoleUserOfName = user.getFirstName();
					}
					
					map.put("deptRoleUserOfName", deptRoleUserOfName);
					listMap.add(map);
				}
			}
			
			// Task-extension matches are added after all allocation matches for the same id, so
			// the output is grouped per input id in that order.
			if(taskExtendList!=null&&taskExtendList.size()>0){
				
				for (BpmnTaskExtend taskExtend : taskExtendList) {
					
					if(taskExtend.getProcessor().contains(deptRoleUser)){
						
						Map<String, Object> map = new HashMap<String, Object>();
						String deptRoleUserOfName ="";
						map.put("type", "inProcess");
						map.put("pdId", taskExtend.getProcessDefinitionId());
						map.put("nodeId", taskExtend.getTaskKey());
						map.put("deptRoleUserOfId", deptRoleUser);
						
						UserQuery userQuery = processEngine.getIdentityService().createUserQuery().userId(deptRoleUser);
						if(userQuery.count() != 1){
							GroupQuery groupQuery = processEngine.getIdentityService().createGroupQuery().groupId(deptRoleUser);
							if(groupQuery.count() == 1){
								Group group = groupQuery.singleResult();
								deptRoleUserOfName = group.getName();
							}
						}else{
							User user = userQuery.singleResult();
							deptRoleUserOfName = user.getFirstName();
						}
						
						map.put("deptRoleUserOfName", deptRoleUserOfName);
						
						listMap.add(map);
					}
				}
			}
		}
		
		if(listMap.size() > 0){
			pr.setSuccess(true);
			pr.setResult(listMap);
		}else{
			pr.setSuccess(false);
		}
		
		return pr;
	}
	
	/**
	 * Returns the previous task of the current one as a single BpmnPath.
	 */
	@Override
	public ProcessResult<BpmnPath> queryPrevTaskInfoByCurrentTaskId(String currentTaskId) {

		ProcessResult<BpmnPath> pr = unifyService.queryPrevTaskInfoByCurrentTaskId(currentTaskId);
		
		return pr;
	}
	
	/**
	 * Returns path entries for the last task of a completed instance, found by process type and
	 * ticket.
	 */
	@Override
	public ProcessResult<List<BpmnPath>> queryComleteProcInstOfLastTaskInfo(String bpmnType, String ticketId) {

		ProcessResult<List<BpmnPath>> pr = unifyService.queryComleteProcInstOfLastTaskInfo(bpmnType, ticketId);
		
		return pr;
	}
	
	/**
	 * Returns the description text of the process definition registered under the given type.
	 */
	@Override
	public ProcessResult<String> queryBpmnDescriptionByCategory(String bpmnType) {

		ProcessResult<String> pr = unifyService.queryBpmnDescriptionByCategory(bpmnType);
		return pr;
	}
	
	/**
	 * Opens an internal countersign on the task for the listed users, with lunchUserId as the user
	 * who raises it. The next method closes one countersign by its id with a comment.
	 */
	@Override
	public ProcessResult<String> createWaitingInnerCountersign(String taskId,String pId, String userIds, String lunchUserId) {

		return freeBpmnService.createWaitingInnerCountersign(taskId,pId, userIds, lunchUserId);
	}
	
	@Override
	public ProcessResult<String> completeWaitingInnerCountersign(
			String id,
			String comment) {

		return freeBpmnService.completeWaitingInnerCountersign(id, comment);
	}
	
	
	/**
	 * Always reports success and returns whatever list the lookup produced, including an empty
	 * one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnCountersign>> queryInnerCountersignInfo(
			String taskId,String pId) {
		ProcessResult<List<BpmnCountersign>> pr = new ProcessResult<List<BpmnCountersign>>();
		Map<String, Object> countersignParam = new HashMap<String, Object>();
		countersignParam.put("taskId", taskId);
		countersignParam.put("pId", pId);
		List<BpmnCountersign> list = freeBpmnService.selectHiInnerCountersignByTaskIdAndPid(countersignParam);
		
		pr.setSuccess(true);
		pr.setResult(list);
		
		return pr;
	}
	/**
	 * The keys taskId and userId are the names the service reads from the map.
	 */
	@Override
	public ProcessResult<String> queryWaittingTaskTypeByTaskIdAndUserId(String taskId, String userId) {
		Map<String, Object> param = new HashMap<>();
		param.put("taskId", taskId);
		param.put("userId", userId);
		ProcessResult<String> pr = freeBpmnService.queryWaittingTaskTypeByTaskIdAndUserId(param);
		return pr;
	}
	
	/**
	 * Returns the id the caller should act on. With no waiting countersign for this user on the
	 * task it is the task id itself. Otherwise it is the id of the first countersign in the list.
	 * For task "t7" with countersigns ["c3","c5"], the result is "c3".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> queryInnerCountersignTaskKeyId(String taskId, String userId) {
		
		ProcessResult<String> pr = new ProcessResult<String>();
		String innerCountersignTaskKeyId = "";
		
		
		Map<String, Object> countersignParam = new HashMap<String, Object>();
		countersignParam.put("taskId", taskId);
		countersignParam.put("assignee", userId);
		List<BpmnCountersign> list = freeBpmnService.selectWaitingInnerCountersignByUid(countersignParam);
		
		if(list.size() == 0){
			innerCountersignTaskKeyId = taskId;
		}
		if(list.size() > 0){
			innerCountersignTaskKeyId = list.get(0).getId();
		}
		
		
		pr.setSuccess(true);
		pr.setResult(innerCountersignTaskKeyId);
		
		return pr;
	}
	
	
	@Override
	public ProcessResult<String> handleEnd(String taskId, String userId) {
		// Completes one task under the given user and then clears its instance's data with the
		// false flag. An unknown task id returns failure code BPM_00012 without touching anything.
		TaskService taskService = processEngine.getTaskService();
		
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			return ProcessResult.fail("BPM_00012", "无对应流程实例");
		}
		String piId = task.getProcessInstanceId();
		
		// The assignee is set before completion so the completed task is recorded against userId.
		taskService.setAssignee(taskId,userId);
		taskService.complete(taskId);
		
		ProcessResult<String> pr = bpmnProcInstService.deleteProcInstAllInfoByPiId(piId, false);
		
		return pr;
	}
	
	
	@Override
	public ProcessResult<String> handleEnd(String userId, String bpmnType, String tickedId) {
		
			
		 // Every definition whose category equals bpmnType is a candidate. The first of them with
		 // a running instance whose business key is the ticket id wins, and the loop stops there.
		 RepositoryService repositoryService = processEngine.getRepositoryService();
		 List<ProcessDefinition> processDefinitions = repositoryService.createProcessDefinitionQuery().processDefinitionCategory(bpmnType).list();
			
		ProcessInstanceQuery processInstanceQuery = processEngine.getRuntimeService().createProcessInstanceQuery();
		processInstanceQuery = processInstanceQuery.processInstanceBusinessKey(tickedId);
		String processInstaceId = "";
		ProcessInstance processInstance = null;
		for (ProcessDefinition processDefinition : processDefinitions) {

			// The same query object is reused, and each pass replaces its definition id.
			// singleResult throws an engine exception if more than one instance matches one
			// definition.
			processInstance = processInstanceQuery.processDefinitionId(processDefinition.getId()).singleResult();

			if (processInstance != null) {
				
				processInstaceId = processInstance.getId();
				
				break;
			}
		}
		
		TaskService taskService = processEngine.getTaskService();
		List<Task> tasks = taskService.createTaskQuery().processInstanceId(processInstaceId).list();
		
		
		ProcessResult<String> pr = new ProcessResult<String>();
		if(tasks!=null && tasks.size()>0){
			// Each task goes through the service's handleEnd and then closes any waiting internal
			// countersign on it. A BpmnException is printed and the loop moves on to the next
			// task.
			for (Task task : tasks) {
				String taskId = task.getId();
				
				try {
					
					freeBpmnService.handleEnd(taskId, userId);
					freeBpmnService.completeWaitingInnerCountersignByTaskId(taskId,"");
					
				} catch (BpmnException e) {
					
					e.printStackTrace();
				}
				
			}
			
			// Instance data is cleared only when tasks were found. With none, the method returns a
			// new, unset ProcessResult.
			pr = bpmnProcInstService.deleteProcInstAllInfoByPiId(processInstaceId, false);
		}
		
		
		
		return pr;
	}
	
	
	/**
	 * Predicts, without completing anything, where each ticket would land after batch completion
	 * along bpmnBatchTransition.
	 */
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchCompleteAfterTargetNodeInfo(
			String userId,String bpmnType, 
			String ticketIds,String bpmnBatchTransition, 
			String variable) {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnBatchCompleteResult>> pr = informationDeskService
				.queryBatchCompleteAfterTargetNodeInfo(bpmnExecutionInfo, bpmnBatchTransition);
		

		return pr;
	}
	
	/**
	 * Builds a probe with only task id and user id set and returns the matching delegation detail
	 * records.
	 */
	@Override
	public List<BpmnDelegateDetail> selectDelegateDetailByTaskIdAndUserId(
			String taskId, String userId) throws BpmnException {
		
		BpmnDelegateDetail bpmnDelegateDetail = new BpmnDelegateDetail();
		bpmnDelegateDetail.setTaskId(taskId);
		bpmnDelegateDetail.setUserId(userId);
		
		return freeBpmnService.selectDelegateDetailByTaskIdAndUserId(bpmnDelegateDetail);
	}
	
	/**
	 * True only when exactly one task has this id and its assignee is non-null and not "". An
	 * unknown id or an unassigned task gives false.
	 */
	@Override
	public boolean isReceiveByTaskIdAndUserid(String taskId) throws BpmnException {
		boolean received = false;
		TaskService taskService = processEngine.getTaskService();
		TaskQuery taskQuery = taskService.createTaskQuery().taskId(taskId);
		if(taskQuery.count() == 1){
			Task task = taskQuery.singleResult();
					
			if(task.getAssignee() != null && !"".equalsIgnoreCase(task.getAssignee())){

				received = true; 
			}
			
		}
		
		return received;
	}
	
	/**
	 * Moves the ticket to destinationKey on the acting user's behalf, with isDelete forwarded.
	 * Known failure codes are thrown.
	 */
	@Override
	public ProcessResult<String> extractBpmnProcessToDestinationNode(
			String bpmnType, String ticketId, String destinationKey,
			String variable, String userId, boolean isDelete) throws BpmnException {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setDestinationKey(destinationKey);
		bpmnExecutionInfo.setVariable(variable);
		
		ProcessResult<String> pr = freeBpmnService.extractBpmnProcessToDestinationNode(bpmnExecutionInfo,isDelete);
		throwException(pr);
		
		return pr;
	}
	
	/**
	 * Lists the nodes of the ticket's process that concern the given user.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTask>> queryNodeInfoByUserId(String userId,
			String bpmnType, String ticketId) {
		
		ProcessResult<List<BpmnTask>> pr = bpmnTemplateDefService
				.queryNodeInfoByUserId(userId, bpmnType, ticketId);
		
		return pr;
	}
	
	
	/**
	 * Timed preview of where a batch revoke would land. Failure codes are thrown before any timing
	 * line is printed.
	 */
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchRevokeAfterTargetNodeInfo(
			String userId, String bpmnType, String ticketIds, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();

		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.queryBatchRevokeAfterTargetNodeInfo(userId, bpmnType, ticketIds, variable);
		
		throwException(pr);
		
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		System.out.println("查询批量撤销后目标节点信息的接口,"+"batchReturnBpmnTask(String "+userId+", "+"String "+bpmnType+", "
		+ "String "+ ticketIds+", "+"String "+ variable+")");
		
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");
		
		return pr;
	}
	
	/**
	 * Timed preview of the landing nodes for a batch return, checked and printed in the same way
	 * as the revoke preview.
	 */
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> queryBatchReturnAfterTargetNodeInfo(
			String userId, String bpmnType, String ticketIds, String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();

		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.queryBatchReturnAfterTargetNodeInfo(userId, bpmnType, ticketIds, variable);
		throwException(pr);
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		System.out.println("查询批量退回后目标节点信息的接口,"+"batchReturnBpmnTask(String "+userId+", "+"String "+bpmnType+", "
				+ "String "+ ticketIds+", "+"String "+ variable+")");
		
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");
		
		return pr;
	}
	/**
	 * Adds instances to a multi-instance sub-process node actId, giving the candidate users and
	 * groups for the new ones.
	 */
	@Override
	public ProcessResult<String> addNumberOfSubProcessMultiInstance(String bpmnType, String ticketId, String actId,
			List<String> candidateUserIds,List<String> candidateGroupIds ) {
		ProcessResult<String> pr = informationDeskService.addNumberOfSubProcessMultiInstance(bpmnType, ticketId, actId, candidateUserIds,candidateGroupIds);
		return pr;
	}
	/**
	 * Resolves which user ids the given users are delegated to for this ticket and task.
	 */
	@Override
	public ProcessResult<String> queryDelegateToUserIds(String userIds,String ticketId,String bpmnType, String taskId) throws BpmnException {
		return freeBpmnService.queryDelegateToUserIds(userIds, ticketId, bpmnType,taskId);
	}
	/**
	 * Despite its name, it looks up candidates by ticket id and process type, and the tickedId
	 * argument is passed as the ticket id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnIdGroup> > queryCandidateUserByTaskId(String tickedId,String bpmnType) {
		ProcessResult<List<BpmnIdGroup> > pr = bpmnProcInstService.queryCandidateUserByTicketIdAndBpmnType(tickedId, bpmnType);
		
		return pr;
	}
	/**
	 * Answers whether the ticket's instance has ended, as a Boolean.
	 */
	@Override
	public ProcessResult<Boolean> queryBpmnEndState(String bpmnType,
			String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);

		ProcessResult<Boolean> pr = unifyService.queryBpmnEndState(bpmnExecutionInfo);

		return pr;
	}
	
	/**
	 * Lists the end events of the sub-processes in the given definition.
	 */
	@Override
	public ProcessResult<List<String>> querySubProcessEndEventList(String processDefinitionId) {

		return unifyService.querySubProcessEndEventList(processDefinitionId);
	}
	/**
	 * Finishes the whole instance from the given task. Its result is returned without the
	 * failure-code check.
	 */
	@Override
	public ProcessResult<String> finishProcessProcessInstance(String bpmnType,
			String ticketId, String userId, String taskId) {
		
		ProcessResult<String> pr = freeBpmnService.finishProcessProcessInstance(bpmnType, ticketId, userId, taskId);
		return pr;
		
	}
	/**
	 * Both pretend-finish variants take the same three fields and call differently named
	 * unifyService methods. cancelPretendFinishProcess below reverses the pretend finish without a
	 * user.
	 */
	@Override
	public ProcessResult<String> pretendFinishProcess(String bpmnType,String ticketId, String userId) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setUserId(userId); 
		
		ProcessResult<String> pr = unifyService.pretendFinishProcess(bpmnExecutionInfo);
		
		return pr;
	}
	
	@Override
	public ProcessResult<String> pretendFinishProcess_Reconstruction(
			String bpmnType, String ticketId, String userId) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setUserId(userId);
		
		ProcessResult<String> pr = unifyService.pretendFinishProcess_Reconstruction(bpmnExecutionInfo);
		
		return pr;
	}
	
	@Override
	public ProcessResult<String> cancelPretendFinishProcess(String bpmnType,
			String ticketId) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		
		ProcessResult<String> pr = unifyService.cancelPretendFinishProcess(bpmnExecutionInfo);
		
		return pr;
	}
	/**
	 * The task-id form asks processInstanceService. The type-and-ticket form further down asks
	 * unifyService instead.
	 */
	@Override
	public ProcessResult<String> isPretendFinishProcessLastHistoryTask(String taskId) {
		ProcessResult<String> pr = processInstanceService.isPretendFinishProcessLastHistoryTask(taskId);
		return pr;
	}
	/**
	 * Reports whether the task's node is a free-form node that enables every user task, returning
	 * its extension data.
	 */
	@Override
	public ProcessResult<BpmnTaskExtend> isFreedomNodeAndEnableAllUserTask(String taskId) {
		ProcessResult<BpmnTaskExtend> pr = processInstanceService.isFreedomNodeAndEnableAllUserTask(taskId);
		return pr;
	}
	/**
	 * Sends the ticket back to its start task. The result is not passed through throwException.
	 */
	@Override
	public ProcessResult<String> changeBpmnToStartTask(String bpmnType, String ticketId) throws BpmnException {
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<String> pr = freeBpmnService.changeBpmnToStartTask(bpmnExecutionInfo);

		return pr;
	}
	@Override
	public ProcessResult<String> isPretendFinishProcessLastHistoryTask(String bpmnType, String ticketId) {

		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<String> pr = unifyService.isPretendFinishProcessLastHistoryTask(bpmnExecutionInfo);

		return pr;
	}
	/**
	 * Lists the nodes of the process type that concern the given user, without a ticket.
	 */
	@Override
	public ProcessResult<List<BpmnTask>> queryNodeInfoByUserIdAndBpmnType(String userId, String bpmnType) {
		ProcessResult<List<BpmnTask>> pr = bpmnTemplateDefService.queryNodeInfoByUserIdAndBpmnType(userId, bpmnType);
		return pr;
	}
	
	/**
	 * The pretend-finish variant of comma-string batch completion, with the same failure-code
	 * check but no timing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Pretend(
			String userId, String bpmnType, String ticketIds, 
			String bpmnBatchTransition, String variable) throws BpmnException {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnBatchCompleteResult>> pr = informationDeskService
				.batchCompleteBpmnTaskWithNextTask_Pretend(bpmnExecutionInfo, bpmnBatchTransition);
		
		throwException(pr);

		return pr;
	}
	
	/**
	 * The pretend-finish counterpart of batchRevokeBpmnTask, without the timing output.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchRevokeBpmnTask_Pretend(
			String userId, String bpmnType, String ticketIds, String variable) throws BpmnException {
		
		ProcessResult<List<BpmnBatchCompleteResult>> pr = freeBpmnService.batchRevokeBpmnTask_Pretend(userId, bpmnType, ticketIds, variable);
		
		throwException(pr);
		
		return pr;
		
	}

	/**
	 * Removes the named variables from the ticket's instance.
	 */
	@Override
	public ProcessResult<String> deleteBpmnProcessVariables(String bpmnType, String ticketId,
			List<String> variable) {
		ProcessResult<String> pr = unifyService.deleteBpmnProcessVariables(bpmnType, ticketId, variable);
		return pr;
	}
	/**
	 * Lists instances of the process type started by the given user.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<ProcessInstanceDto>> queryProcInstByStartUserIdAndBpmnType(String userId, String bpmnType) {
		ProcessResult<List<ProcessInstanceDto>> pr = unifyService.queryProcInstByStartUserIdAndBpmnType(userId, bpmnType);
		return pr;
	}
	/**
	 * Despite its name, it calls the service's _tempTable method with the same two arguments.
	 */
	@Override
	public ProcessResult<String> queryHiTasksByUserAndBpmnTypeSql_zhifu(
			String userId, String bpmnType) {

		ProcessResult<String> pr = unifyService.queryHiTasksByUserAndBpmnType_tempTable(userId, bpmnType);
		
		return pr;
	}

	/**
	 * Reconstruction variant of timed batch completion. It logs the ticket list in the same size,
	 * first and last summary form as batchCreateBpmnProcessWithNextTask, for example "size:2
	 * firstTicketId:A  lastTicketId:B" for "A,B".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnBatchCompleteResult>> batchCompleteBpmnTaskWithNextTask_Reconstruction(
			String userId, String bpmnType, String ticketIds, 
			String bpmnBatchTransition,String variable) throws BpmnException {
		
		long s = System.currentTimeMillis();
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketIds);
		bpmnExecutionInfo.setVariable(variable);

		ProcessResult<List<BpmnBatchCompleteResult>> pr = informationDeskService
				.batchCompleteBpmnTaskWithNextTask_Reconstruction(bpmnExecutionInfo, bpmnBatchTransition);
		
		throwException(pr);
		
		long e = System.currentTimeMillis();
		long r = e-s;
		
		String ticketIdsInfo = null;
		try {
			if(ticketIds!=null && !ticketIds.isEmpty() &&ticketIds.split(",").length>1) {
				int length = ticketIds.split(",").length;
				String first = ticketIds.substring(0, ticketIds.indexOf(",")).trim();
				String last = ticketIds.substring(ticketIds.lastIndexOf(",")+1, ticketIds.length()).trim();
				ticketIdsInfo = "size:"+length+"  firstTicketId:"+first+"  "+"lastTicketId:"+last;
			}else {
				ticketIdsInfo = ticketIds; 
			}
		} catch (Exception e1) {
			
			ticketIdsInfo = ticketIds;
		}
		
		System.out.println("批量流转接口,"+"batchCompleteBpmnTaskWithNextTask_Reconstruction(String "+userId+", "+"String "+bpmnType+", "
		+ "String "+ ticketIdsInfo +", "+ "String "+ bpmnBatchTransition+", "+"String "+ variable+")");
		System.out.println("总耗时： "+ r+" 毫秒！");
		System.out.println("========================================================================");

		return pr;
	}
	
	/**
	 * Builds group-based history SQL. The groupId and bpmnType keys are read by name, and the ever
	 * variant below uses the same map shape.
	 */
	@Override
	public ProcessResult<String> queryNativeHiTasksByGroupCategorySql(String groupId, String bpmnType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupId", groupId);
		map.put("bpmnType", bpmnType);
		ProcessResult<String> pr = informationDeskService.queryNativeHiTasksByGroupCategorySql(map);
		return pr;
	}
	
	@Override
	public ProcessResult<String> queryNativeEverHiTasksByGroupCategorySql(String groupId, String bpmnType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupId", groupId);
		map.put("bpmnType", bpmnType);
		ProcessResult<String> pr = informationDeskService.queryNativeEverHiTasksByGroupCategorySql(map);
		return pr;
	}
	
	/**
	 * Returns the source and target node of one sequence flow in the process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnTask>> querySourceAndDestinationNodeInfoBySequenceIdAndBpmnType(String sequenceId,String bpmnType) {
		ProcessResult<List<BpmnTask>> pr = informationDeskService.querySourceNodeAndDestinationNodeInfoBySequenceIdAndBpmnType(sequenceId,bpmnType);
		return pr;
	}
	
	/**
	 * Lists the transitions reachable from the given node in the process type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<List<BpmnProcess>> queryBpmnProcessByNodeId(String nodeId,String bpmnType) {
		ProcessResult<List<BpmnProcess>> pr = unifyService.queryBpmnProcessByNodeId(nodeId,bpmnType);
		return pr;
	}
	/**
	 * Starts an instance and places it directly at destinationTaskKey. Known failure codes are
	 * thrown.
	 */
	@Override
	public ProcessResult<String> createBpmnProcessToDestinationNode(String userId,
			String bpmnType, String ticketId,String destinationTaskKey,
			String variable) throws BpmnException {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setDestinationKey(destinationTaskKey);
		bpmnExecutionInfo.setVariable(variable);
		
		ProcessResult<String> pr = unifyService.createBpmnProcessToDestinationNode(bpmnExecutionInfo);
		throwException(pr);
		return pr;
	}
	/**
	 * Returns definition details for the process type as a BpmnTicketExtend.
	 */
	@Override
	public ProcessResult<BpmnTicketExtend> queryBpmnProcessDefinitionInfo(String bpmnType) throws BpmnException {
		ProcessResult<BpmnTicketExtend> pr = unifyService.queryBpmnProcessDefinitionInfo(bpmnType);
		return pr;
	}
	/**
	 * Always uses the "1" flag and no year filter.
	 */
	@Override
	public ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(List<Map<String, Object>> listMap) {
		ProcessResult<List<BpmnPath>> pr = bpmnPathService.queryAllProcessHistoryPath(listMap,"1");
		return pr;
	}
	
	@Override
	public ProcessResult<List<BpmnPath>> queryAllProcessHistoryPath(
			List<Map<String, Object>> listMap, String year,boolean currentYear) {
		
		ProcessResult<List<BpmnPath>> pr = new ProcessResult<List<BpmnPath>>();
		
		// When currentYear is true, the year argument is ignored and the call matches the
		// single-argument overload. Otherwise year and currentYear go to the four-argument service
		// method.
		if(currentYear){
			//获取当年数据
			pr = bpmnPathService.queryAllProcessHistoryPath(listMap,"1");
		}else{
			//获取历史数据
			pr = bpmnPathService.queryAllProcessHistoryPath(listMap, "1",year,currentYear);
		}
		
		return pr;
	}
	
	/**
	 * Passes the flag "2" with the year selector to the migration-aware path method.
	 */
	@Override
	public ProcessResult<List<BpmnPath>> queryAllBpmnHistoryPath(
			String bpmnType, String ticketId, String year, boolean currentYear) {
		
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		ProcessResult<List<BpmnPath>> pr = bpmnPathService.queryBpmnAllPath_Migration(bpmnExecutionInfo,"2",year,currentYear);
		return pr;
	}
	/**
	 * Overwrites the given variables on the ticket's instance.
	 */
	@Override
	public ProcessResult<String> changeVariablesInfo(String bpmnType, String ticketId,
			Map<String, Object> variables) {
		ProcessResult<String> pr = unifyService.changeVariablesInfo(bpmnType, ticketId, variables);
		
		return pr;
	}
	
	/**
	 * Starts a new instance for ticketId directly at destinationTaskKey. The candidate user is
	 * whoever last completed that node in the old ticket's historic instance. Each check returns a
	 * failed result with a message rather than throwing, and only the final start passes through
	 * throwException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ProcessResult<String> createBpmnProcessForPartReturn(String userId,
			String bpmnType, String ticketId, String oldTicketId,String destinationTaskKey) throws BpmnException {
		ProcessResult<String> pr = new ProcessResult<String>();
		BpmnExecutionInfo bpmnExecutionInfo = new BpmnExecutionInfo();
		bpmnExecutionInfo.setUserId(userId);
		bpmnExecutionInfo.setBpmnType(bpmnType);
		bpmnExecutionInfo.setTicketId(ticketId);
		bpmnExecutionInfo.setDestinationKey(destinationTaskKey);

		HistoryService historyService = processEngine.getHistoryService();
		
		String assignee = "";
		// The #{…} markers are named parameters filled by the parameter calls below. The query
		// keeps historic instances whose business key is the old ticket and whose definition
		// category equals bpmnType.
		String sql = "select * from act_hi_procinst hipi where hipi.business_key_ = #{oldTicketId} "
					+"and hipi.proc_def_id_ in (select rep.id_ from act_re_procdef rep where rep.category_ = #{bpmnType})";
		
		
		// singleResult returns null when nothing matches and throws an engine exception when
		// several historic instances match.
		HistoricProcessInstance hiPi = historyService.createNativeHistoricProcessInstanceQuery().sql(sql)
				.parameter("oldTicketId", oldTicketId).parameter("bpmnType", bpmnType).singleResult();
		if(null==hiPi) {
			pr.setSuccess(false);
			pr.setMessage("旧的批次号："+"---"+oldTicketId+"---"+"流程类型："+"---"+bpmnType+"--不存在历史流程实例，请检查参数是否正确。");
			return pr;
		}
		
		if(null==ticketId||"".equals(ticketId)) {
			pr.setSuccess(false);
			pr.setMessage("新的批次id不能为空");
			return pr;
		}else {
			if(null==destinationTaskKey) {
				pr.setSuccess(false);
				pr.setMessage("请检查是否配置部分回退到的目标节点。");
				return pr;
			}else {
				// Finished tasks completed normally, newest end time first, so the loop picks the
				// most recent completion of the node. If "approve" was completed by u1 and later
				// by u2, the assignee is u2.
				List<HistoricTaskInstance> hiTaskList = historyService.createHistoricTaskInstanceQuery().
				processInstanceId(hiPi.getId()).taskDeleteReason("completed").finished().orderByHistoricTaskInstanceEndTime().desc().list();
				for (HistoricTaskInstance historicTaskInstance : hiTaskList) {
					if(destinationTaskKey.equals(historicTaskInstance.getTaskDefinitionKey())) {
						assignee = historicTaskInstance.getAssignee();
						break;
					}
				
				}
				if("".equals(assignee)||null == assignee) {
					pr.setSuccess(false);
					pr.setMessage("旧的批次号："+"---"+oldTicketId+"---"+"没有走过节点："+"---"+destinationTaskKey+"--部分回退失败");
					return pr;
				}else {
					// Builds the only variable passed to the new instance, a one-element JSON
					// array whose object sets bpmnCandidateUsers to the found assignee as a
					// string. HashMap iteration means the key order in the JSON text is not fixed.
					Map<String, String> var = new HashMap<String, String>();
					var.put("name", "bpmnCandidateUsers");
					var.put("type", "string");
					var.put("value", assignee);
					JSONObject object = JSONObject.fromObject(var);
					String variable = object.toString();
					bpmnExecutionInfo.setVariable("["+variable+"]");
					pr = unifyService.createBpmnProcessToDestinationNode(bpmnExecutionInfo);
					throwException(pr);
					
					return pr;
				}
				
				
			}
			
		}
			
		
		
	}
	/**
	 * Returns candidate user ids for one node of the process type. sqlInWhere is forwarded
	 * unchanged to the template service.
	 */
	@Override
	public ProcessResult<List<String>> queryNodecandidateUsersByType(
			String bpmnType, String taskDefKey,String sqlInWhere) {

		return bpmnTemplateDefService.queryNodecandidateUsersByType(bpmnType,taskDefKey,sqlInWhere);
	}
}
