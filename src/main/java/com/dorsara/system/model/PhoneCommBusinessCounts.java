/*
 * Holds business counts for the app as plain int fields behind getters and setters, with no logic
 * linking them: one workflow count and seven dispatch counts for confirm, reassign, start, arrive,
 * finish, pause and resume-from-pause.
 */
package com.dorsara.system.model;

import java.io.Serializable;

/**
 * app业务统计
 *
 */
public class PhoneCommBusinessCounts implements Serializable{
	
	/**
	 * Fixed at 1, so Java serialization treats changed versions of the class as the same version;
	 * removing a field or changing its type without bumping this can make old serialized data fail
	 * to load or load wrongly.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 工作流统计
	 */
	private int commWorkflow;  
	
	
	/**
	 * 派单统计-派单
	 */
	private int servDispatchConfirm;  
	
	/**
	 * 派单统计-转派
	 */
	private int servDispatchReConfirm;  
	
	/**
	 * 派单统计-开工
	 */
	private int servDispatchStart;  
	
	/**
	 * 派单统计-到达
	 */
	private int servDispatchArrive;  

	/**
	 * 派单统计-完工
	 */
	private int servDispatchEnd;    
	
	/**
	 * 派单统计-暂停
	 */
	private int servDispatchHalt;  
	
	/**
	 * 派单统计-恢复暂停
	 */
	private int servDispatchRecoverHalt;  

	/**
	 * Every count is 0 until its setter runs, since int fields can never be null, so an unset
	 * count looks the same as a real zero.
	 */
	public int getCommWorkflow() {
		return commWorkflow;
	}

	/**
	 * Setters accept any int, including negatives, and no range check is made anywhere in the
	 * class.
	 */
	public void setCommWorkflow(int commWorkflow) {
		this.commWorkflow = commWorkflow;
	}

	public int getServDispatchConfirm() {
		return servDispatchConfirm;
	}

	public void setServDispatchConfirm(int servDispatchConfirm) {
		this.servDispatchConfirm = servDispatchConfirm;
	}

	public int getServDispatchReConfirm() {
		return servDispatchReConfirm;
	}

	public void setServDispatchReConfirm(int servDispatchReConfirm) {
		this.servDispatchReConfirm = servDispatchReConfirm;
	}

	public int getServDispatchStart() {
		return servDispatchStart;
	}

	public void setServDispatchStart(int servDispatchStart) {
		this.servDispatchStart = servDispatchStart;
	}

	public int getServDispatchArrive() {
		return servDispatchArrive;
	}

	public void setServDispatchArrive(int servDispatchArrive) {
		this.servDispatchArrive = servDispatchArrive;
	}

	public int getServDispatchEnd() {
		return servDispatchEnd;
	}

	public void setServDispatchEnd(int servDispatchEnd) {
		this.servDispatchEnd = servDispatchEnd;
	}

	public int getServDispatchHalt() {
		return servDispatchHalt;
	}

	public void setServDispatchHalt(int servDispatchHalt) {
		this.servDispatchHalt = servDispatchHalt;
	}

	public int getServDispatchRecoverHalt() {
		return servDispatchRecoverHalt;
	}

	public void setServDispatchRecoverHalt(int servDispatchRecoverHalt) {
		this.servDispatchRecoverHalt = servDispatchRecoverHalt;
	}
	

}
