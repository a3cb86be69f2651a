/*
 * Manages code table entries and wraps DAO results in ProcessResult. Add takes a new id from
 * selectSysId, rejects a duplicate code type and then a duplicate name, inserts, and returns the
 * row read back by that id. Update checks uniqueness only for fields that changed and returns the
 * full list on success. Delete is refused while selectTempCodeAndCategoryById finds a row for the
 * id. The DAO must be set through its setter before any call.
 */
package com.hq.bpmn.templatedef.service.impl;

import com.hq.bpmn.common.bean.ProcessResult;
import com.hq.bpmn.templatedef.bean.BpmnTempCode;
import com.hq.bpmn.templatedef.dao.BpmnTempCodeDao;
import com.hq.bpmn.templatedef.service.BpmnTempCodeService;

import java.util.List;

import org.apache.log4j.Logger;

public class BpmnTempCodeServiceImpl implements BpmnTempCodeService {

	Logger logger = Logger.getLogger(BpmnTempCodeServiceImpl.class);
		
	private BpmnTempCodeDao bpmnTempCodeDao;
	
	/**函数功能说明对编码表进行查询所有的模板分类的记录
	 */
	@Override
	public ProcessResult<List<BpmnTempCode>> selectTempCode() {
		ProcessResult<List<BpmnTempCode>> pr = new ProcessResult<List<BpmnTempCode>>();
		List<BpmnTempCode> list = bpmnTempCodeDao.selectTempCode();
		pr.setResult(list);
		pr.setSuccess(true);
		pr.setMessage("查询所有的编码表中模版定义分类记录成功");
		return pr;
	}
 
	/**函数功能说明 往编码表中添加记录
	 * @param bpmnTempCode
	 */
	@Override
	public ProcessResult<BpmnTempCode> addTempCode(BpmnTempCode bpmnTempCode) {
		ProcessResult<BpmnTempCode> pr = new ProcessResult<BpmnTempCode>();
		
		// 获得新生成的sysid
		String id = bpmnTempCodeDao.selectSysId();
		// The id is requested before the duplicate checks, so it is fetched even for an add that
		// is then rejected.
		bpmnTempCode.setId(id);
		// 验证是否是 已存在的代码类型
		int sum = bpmnTempCodeDao.selectTempCodeByCodeType(bpmnTempCode.getCodeType());
		// Code type is checked before name, and each rejection message starts with the offending
		// value.
		if (sum > 0) {
			pr.setSuccess(false);
			pr.setMessage(bpmnTempCode.getCodeType()+"代码类型已存在");
			return pr;
		}
		// 验证是否是 已存在的名称
		int nameCount = bpmnTempCodeDao.selectTempCodeByCodeName(bpmnTempCode.getName());
		if (nameCount > 0) {
			pr.setSuccess(false);
			pr.setMessage(bpmnTempCode.getName()+"代码名称已存在");
			return pr;
		}else{
		// 执行添加方法
		int count = bpmnTempCodeDao.addTempCode(bpmnTempCode);
		if (count > 0) {
			pr.setSuccess(true);
			pr.setMessage("添加成功!");
			// The result is the row read back by the generated id, not the object passed in.
			pr.setResult(bpmnTempCodeDao.selectTempCodeById(id));
			return pr;
		}else{
			pr.setSuccess(false);
			pr.setCode("BPM_00079");
			pr.setMessage("添加失败!");
		}
		}
		return pr;
	}
								
	/**函数功能说明根据ID对编码表修改
	 * @param tempCode
	 */
	@Override
	public ProcessResult<List<BpmnTempCode>> updateTempCodeById(BpmnTempCode tempCode) {
		ProcessResult<List<BpmnTempCode>> pr = new ProcessResult<List<BpmnTempCode>>();
		// Input is trimmed only for the comparison. The uniqueness query and the update use the
		// values as given.
		BpmnTempCode stored = bpmnTempCodeDao.selectTempCodeById(tempCode.getId());
		// A missing row gets the same code, BPM_00080, as an update that changes nothing.
		if (stored == null) {
			pr.setSuccess(false);
			pr.setCode("BPM_00080");
			pr.setMessage("修改失败!");
			return pr;
		}
		// 验证是否是 已存在的代码类型
		if (!tempCode.getCodeType().trim().equals(stored.getCodeType())) {
			int sum = bpmnTempCodeDao.selectTempCodeByCodeType(tempCode.getCodeType());
			if (sum>0) {
				pr.setSuccess(false);
				pr.setMessage(tempCode.getCodeType()+"代码类型已存在");
				return pr;
			}
		}
		// 验证是否是 已存在的名称
		if (!tempCode.getName().trim().equals(stored.getName())) {
			int nameCount = bpmnTempCodeDao.selectTempCodeByCodeName(tempCode.getName());
			if (nameCount>0) {
				pr.setSuccess(false);
				pr.setMessage(tempCode.getName()+"代码名称已存在");
				return pr;
			}
		} 
		// 执行修改方法
		int count = bpmnTempCodeDao.updateTempCodeById(tempCode);
		if (count > 0) {
			pr.setSuccess(true);
			pr.setMessage("修改成功!");
			// On success the result holds the whole code list, not just the updated row.
			pr.setResult(bpmnTempCodeDao.selectTempCode());
			return pr;
		}else{
			pr.setSuccess(false);
			pr.setCode("BPM_00080");
			pr.setMessage("修改失败!");
		}
		return pr;
	}
	
	/** 函数功能说明根据ID选删除记录
	 * @param id
	 */
	@Override
	public ProcessResult<List<BpmnTempCode>> deleteTempCodeById(String id) {
		ProcessResult<List<BpmnTempCode>> pr = new ProcessResult<List<BpmnTempCode>>();
		BpmnTempCode code =  bpmnTempCodeDao.selectTempCodeAndCategoryById(id);
		// A null lookup means nothing is linked to this code, and only then is the delete
		// attempted. A non-null row gives BPM_00082.
		if(code==null){ 
		int count = bpmnTempCodeDao.deleteTempCodeById(id);
		if (count > 0) {
			pr.setSuccess(true);
			pr.setMessage("删除成功!");
			return pr;
		}else{
			pr.setSuccess(false);
			pr.setCode("BPM_00081");
			pr.setMessage("删除失败!");
		} 
		}else{ 
			pr.setSuccess(false);
			pr.setCode("BPM_00082");
			pr.setMessage("代码表有对应值，不能删除！");
		}
		return pr;
	}
		
	/**函数功能说明 根据ID查询记录
	 * @param id
	 */
	@Override
	public ProcessResult<BpmnTempCode> selectTempCodeById(String id) {
		ProcessResult<BpmnTempCode> pr = new ProcessResult<BpmnTempCode>();
		BpmnTempCode code = bpmnTempCodeDao.selectTempCodeById(id);
		// Success is reported even when no row has that id, and the result is then whatever the
		// DAO returned.
		pr.setSuccess(true);
		pr.setResult(code);
		return pr;
	}


	public void setBpmnTempCodeDao(BpmnTempCodeDao bpmnTempCodeDao) {
		this.bpmnTempCodeDao = bpmnTempCodeDao;
	}


	/**
	 * 函数功能说明 根据部门Id查询
	 * 
	 */
	@Override
	public ProcessResult<List<BpmnTempCode>> selectTempCodeBydeptId(String deptId) {
		ProcessResult<List<BpmnTempCode>> pr = new ProcessResult<List<BpmnTempCode>>();
		List<BpmnTempCode> bpmnTempCodes = bpmnTempCodeDao.selectTempCodeBydeptId(deptId);
		// No message is set, and success is reported even for an empty list.
		pr.setResult(bpmnTempCodes);
		pr.setSuccess(true);
		return pr;
	}
}
