/*
 * Serializable snapshot of a long running process: current and last step, step count, one of six
 * status codes, percent completed, failure reason, warnings, exception and remote log records. The
 * manager compares the Integer codes by intValue and treats 3, 4 and 5 as final. exception and
 * warnings are transient, so a deserialized copy lacks both. clone gives a copy with cloned steps
 * and its own warnings list.
 */
package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.types.ICustomDatatype;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Status of the long running process
 */
public class ProcessStatus implements ICustomDatatype,Serializable,Cloneable {
		
	/**
	 * Status codes 0 to 5; a process is final at COMPLETED (3), COMPLETED_WITH_WARNINGS (4) or
	 * FAILED (5).
	 */
	public static final Integer NO_STATUS = new Integer(0);
	public static final Integer START = new Integer(1);
	public static final Integer RUNNING = new Integer(2);
	public static final Integer COMPLETED = new Integer(3);
	public static final Integer COMPLETED_WITH_WARNINGS = new Integer(4);
	public static final Integer FAILED = new Integer(5);
	
	private ProcessStep lastStep;
	private ProcessStep currentStep;
	private int totalSteps;
	private Integer status;	
	private Integer percentCompleted;
	private transient Throwable exception;
	private transient ArrayList warnings;//check care for plain serialization
	private String failureReason;
	private RemoteLogRecord[] remoteLogRecords;
	
	
	public ProcessStatus() {
	}	
	/**
	 * Starts at NO_STATUS with percentCompleted 1 and totalSteps 0. The no-arg constructor leaves
	 * every field null or zero instead.
	 */
	public ProcessStatus(ProcessStep currentStep, ProcessStep lastStep) {
		this.totalSteps = 0;
		this.status = NO_STATUS;
		this.percentCompleted = new Integer(1);
		this.currentStep = currentStep;
		this.lastStep = lastStep;
	}
	
	public ProcessStep getCurrentStep() {
		return currentStep;
	}
	public void setCurrentStep(ProcessStep currentStep) {
		this.currentStep = currentStep;
	}
	public ProcessStep getLastStep() {
		return lastStep;
	}
	public void setLastStep(ProcessStep lastStep) {
		this.lastStep = lastStep;
	}	
	public Integer getPercentCompleted() {
		return percentCompleted;
	}
	public void setPercentCompleted(Integer percentCompleted) {
		this.percentCompleted = percentCompleted;
	}	
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	public int getTotalSteps() {
		return totalSteps;
	}
	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}
	
	/**
	 * Steps are copied through ProcessStep.clone, which keeps only status, name and number.
	 * status, failureReason and exception are shared references. The warnings list is copied
	 * shallowly, so later addWarning calls on either object do not affect the other.
	 */
	protected Object clone(){
		ProcessStatus processStatus = new ProcessStatus();
		if(currentStep!=null){
			processStatus.setCurrentStep((ProcessStep)currentStep.clone());
		}
		if(lastStep!=null){
			processStatus.setLastStep((ProcessStep)lastStep.clone());
		}
		if(percentCompleted!=null){
			processStatus.setPercentCompleted(new Integer(percentCompleted.intValue()));
		}
		processStatus.setTotalSteps(totalSteps);
		processStatus.setStatus(status);
		processStatus.setFailureReason(failureReason);
		processStatus.setException(getException());
		if(warnings!=null){
			processStatus.warnings = new ArrayList(warnings);
		}
		return processStatus;
	}
	/**
	 * Reason for failure of process
	 */
	public String getFailureReason() {
		return failureReason;
	}
	
	/**
	 * May not be available after deserialization
	 */
	public Throwable getException() {
		return exception;
	}
	
	public void setFailureReason(String reason){
		failureReason = reason;
	}
	
	/**
	 * Exception to track the cause of failure
	 * @param exception
	 */
	public void setException(Throwable exception){
		this.exception = exception;
	}	

	/**
	 * The warnings list is created on the first warning.
	 */
	public void addWarning(WarningException warningException){
		if(warnings==null){
			warnings = new ArrayList();
		}
		warnings.add(warningException);
	}
	
	/**
	 * Returns null, not an empty array, when no warning was ever added.
	 */
	public WarningException [] getWarnings(){
		if(warnings != null){
			return (WarningException [])warnings.toArray(new WarningException[0]);
		}
		return null;
	}
	
	public RemoteLogRecord[] getRemoteLogRecords() {
		return remoteLogRecords;
	}
	public void setRemoteLogRecords(RemoteLogRecord[] remoteLogRecords) {
		this.remoteLogRecords = remoteLogRecords;
	}
	
}
