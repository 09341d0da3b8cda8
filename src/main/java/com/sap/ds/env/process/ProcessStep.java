/*
 * One named step of a process: its number, StepStatus, timing and an optional StepCommand. execute
 * runs the command only while the given StepMarker reports that the process is running. The
 * command is transient and not copied by clone, so step copies carry only name, number and status.
 * started and stopped are package-private timing hooks; getDuration returns the stored duration
 * while isStopped is true and the elapsed time since started otherwise.
 */
package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.types.ICustomDatatype;
import com.sap.ds.env.process.exceptions.IllegalAsynProcessStateException;

import java.io.Serializable;

/**
 * Objecs of this class track the status of a step 
 */
public class ProcessStep implements ICustomDatatype,Serializable,Cloneable {
	private Integer stepNumber;
	private StepStatus status;
	private String stepName;
	private boolean isStopped=true;
	private long ticker;
	
	private long duration;
	/**
	 * Runs this step's work; transient, so serialized or cloned steps have no command.
	 */
	private transient StepCommand command; //don't expose to client side
	
	public ProcessStep() {
		
	}
	public ProcessStep(String stepName,StepCommand command) {
		this.stepName = stepName;
		this.command = command;
		this.status = StepStatus.QUEUED;
		this.ticker = 0;
		duration = 0;
	}	

	public ProcessStep(String stepName) {
		this.stepName = stepName;
		status = StepStatus.QUEUED;
		ticker = 0;
		duration = 0;
	}	
	
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String step) {
		this.stepName = step;
	}
	
	/**
	 * Returns the step to QUEUED with zeroed ticker and duration.
	 */
	protected void reset(){
		status = StepStatus.QUEUED;
		ticker = 0;
		duration = 0;
	}
	public void setStatus(StepStatus status){
		this.status = status;
	}
	public StepStatus getStatus() {
		return status;
	}
	public String getStep() {
		return stepName;
	}
	/**
	 * Records the start time in ms and zeroes any earlier duration.
	 */
	void started(){
		duration = 0;
		ticker = (System.currentTimeMillis());
	}
	/**
	 * For example, started at 1000 ms and stopped at 1750 ms gives a duration of 750.
	 */
	void stopped(){
		isStopped = true;
		duration = (System.currentTimeMillis() - ticker);
	}
	public long getDuration(){
		if(isStopped){
			return duration;
		}
		return (System.currentTimeMillis() - ticker);
	}
	public void setDuration(long duration){
		
	}
	public Integer getStepNumber() {
		return stepNumber;
	}
	public void setStepNumber(Integer stepNumber) {
		this.stepNumber = stepNumber;
	}
	protected StepCommand getStepCommand() {
		return command;
	}
	
	/**
	 * The running check comes before the command. A step built without a command does nothing when
	 * executed.
	 */
	public void execute(StepMarker stepMarker) throws ServiceException{
		if(!stepMarker.isRunning()){
			throw new IllegalAsynProcessStateException("Process not running. Cannot get next step");
		}
		if(command!=null){
			command.execute(stepMarker);
		}
	}
	
	protected Object clone(){
		ProcessStep processStep = new ProcessStep();
		processStep.setStatus(status);
		processStep.setDuration(duration);
		processStep.setStepName(stepName);
		processStep.setStepNumber(stepNumber);
		return processStep;
	}
}
