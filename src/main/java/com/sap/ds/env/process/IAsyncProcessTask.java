package com.sap.ds.env.process;

/**
 * An AsynProcessTask represents a long running process which can be completed
 * asyncronously. All long running  process should implement this Interface and
 * to get them registered with the ProcessManager.
 * These are the steps for executing a long running task
 * <ul>
 *	<li> Register the process with the Manager using the register() method
 *	<li> Set the status of each sub steps as the task proceeds along
 *  <li> Mark the status of the process completion
 *  
 */
public interface IAsyncProcessTask {
	
	/**
	 * This should describe what the task will accomplish
	 */
	public String getTaskName();
	
	/**
	 * Returns NULL if no sub tasks are identified.
	 * These are the sub steps that make up the entire process.
	 * @return Array of steps.
	 */
	public ProcessStep[] getSubTasks();
	
	/**
	 * This is the unit of work this task will accomplish
	 */
	public void runTask(StepMarker stepMarker);
}
