/*
 * Tracks a fixed sequence of process steps and turns each step transition into a queued status
 * snapshot for pollers and callbacks. Steps given to the constructor sit on a stack with the first
 * step on top. The mark variants change the state of the top step, and nextStep moves that step to
 * the completed stack and starts the next one. Each change rewrites the shared processStatus,
 * queues a clone of it with any collected log records, and notifies the registered callbacks.
 * getStatus takes those snapshots oldest first, waiting briefly while the process runs. Locks nest
 * in the order mutex, processStatus, resultStack, logCollector.
 */
package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.env.process.exceptions.IllegalAsynProcessStateException;
import com.sap.tc.logging.Location;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Provides methods for asynchronously updating the status of the process, which
 * could happen at any time.
 * 
 */
public class StepMarker
{

	/**
	 * Pending steps. addStep inserts at index 0, so the constructor's first step ends up on top:
	 * for steps A, B, C the vector holds [C, B, A] and peek returns A.
	 */
	private Stack _currentProcessSteps = new Stack();

	/**
	 * Steps moved here by nextStep; the top is what getlastCompleted reports.
	 */
	private Stack stepsCompleted = new Stack();

	/**
	 * Snapshot queue: pushResult inserts at index 0 and pop takes from the end, so snapshots come
	 * out in the order they were pushed.
	 */
	private Stack resultStack = new Stack();

	/**
	 * Sum of getDuration over every step that completed, failed or finished with warnings.
	 */
	private long duration = 0;

	/**
	 * Number of steps added, which is also the next step number, so steps are numbered 0 to
	 * count-1.
	 */
	private int count = 0;

	/**
	 * Cleared when the last step finishes, when nextStep empties the stack, or by cleanup;
	 * nextStep throws once it is false.
	 */
	private boolean running = true;

	private ArrayList listeners = new ArrayList();

	private ProcessStatus processStatus;

	/**
	 * Once any step has warned, a later plain completion of the last step still reports
	 * COMPLETED_WITH_WARNINGS.
	 */
	private boolean warnings = false;

	private ArrayList warningsList = new ArrayList();

	/**
	 * Guards step transitions; waiters on it are woken after every mark.
	 */
	private Object mutex;

	private Boolean statusIsDirty = Boolean.TRUE;
	
	/**
	 * Log records gathered between snapshots; the next pushResult attaches all of them and empties
	 * the list.
	 */
	private ArrayList logCollector = new ArrayList();

	protected static Location location = Location.getLocation(AsyncProcessor.class.getName());


	/**
	 * Acts only on a QUEUED step, so marking an already running step twice changes nothing. Step 0
	 * yields START, which makes notifyListeners call processBegin; later steps yield RUNNING,
	 * which fires no callback.
	 */
	private void markRunning(ProcessStep step) {
		if( step.getStatus().equals(StepStatus.QUEUED) ) {
			step.setStatus(StepStatus.RUNNING);
			step.started();
			
			Integer processStatusEnum = processStatus.getStatus();
			if(isFirstStep() ) {
				running = true;
				processStatusEnum = ProcessStatus.START;
			} else {
				processStatusEnum = ProcessStatus.RUNNING;
			}
			updateProcessStatus(processStatusEnum, null, null);
		}
		
	}

	/**
	 * If the process has already stopped, for example after cleanup, the status value is kept but
	 * a new snapshot is still queued.
	 */
	private void markSucess(ProcessStep step) {

		step.stopped();
		duration += step.getDuration();
		step.setStatus(StepStatus.COMPLETED);

		Integer processStatusEnum = processStatus.getStatus();
		if(isRunning() ) {
			if( isLastStep() ) {
				running = false;
				if (warnings) {
					processStatusEnum = ProcessStatus.COMPLETED_WITH_WARNINGS;
				} else {
					processStatusEnum = ProcessStatus.COMPLETED;
				}			
			} else {
				processStatusEnum = ProcessStatus.RUNNING;
			}
		}
		updateProcessStatus(processStatusEnum, null, null);
	}
	
	private void markFailure(ProcessStep step, Throwable e) {

		step.stopped();
		duration += step.getDuration();
		step.setStatus(StepStatus.FAILED);

		// running is left unchanged here, so a failed process still counts as running until
		// nextStep or cleanup.
		if(isRunning() ) {
			updateProcessStatus(ProcessStatus.FAILED, e, null);
		}
	}
	
	private void markWarnings(ProcessStep step, WarningException warningException) {

		warnings = true;
		step.stopped();
		duration += step.getDuration();
		step.setStatus(StepStatus.COMPLETED_WITH_WARNINGS);

		Integer processStatusEnum = processStatus.getStatus();
		if(isRunning() ) {
			if( isLastStep() ) {
				running = false;
				processStatusEnum = ProcessStatus.COMPLETED_WITH_WARNINGS;
			} else {
				processStatusEnum = ProcessStatus.RUNNING;
			}
		}
		updateProcessStatus(processStatusEnum, null, warningException);
	}

	/**
	 * Applies status to the top step. Other values such as QUEUED change nothing and only wake
	 * waiters, without calling listeners.
	 */
	private void mark(StepStatus status, Object parameter, Throwable e, WarningException w){

		synchronized( mutex ) {

			if( !_currentProcessSteps.empty()) {
				ProcessStep step = (ProcessStep)_currentProcessSteps.peek();
				if(step != null ) {
					if( status.equals(StepStatus.RUNNING)) {
						markRunning(step);
					} else if ( status.equals(StepStatus.COMPLETED)) {
						markSucess(step);
					} else if (status.equals(StepStatus.FAILED)) {
						markFailure(step, e);
					} else if (status.equals(StepStatus.COMPLETED_WITH_WARNINGS)) { 
						markWarnings(step, w);
					} else {
						mutex.notifyAll();
						return;
					}
					// Listeners run while mutex is held, after the snapshot for this change has
					// been queued.
					notifyListeners(parameter, e);
					mutex.notifyAll();
				}
			}

		}
	}


	//Notify all listeners of process start, failure or completion
	private void notifyListeners(Object parm, Throwable e) {
		
		// The callback chosen depends on the status just written; RUNNING and NO_STATUS fire none.
		Integer processStatusEnum = processStatus.getStatus();
		if( processStatusEnum == ProcessStatus.START ) {
			for( int i = 0; i < listeners.size(); i++ ) {
				IAsyncProcessCallBack asyncProcessCallBack = (IAsyncProcessCallBack)listeners.get(i);
				asyncProcessCallBack.processBegin(parm);
			}
		} else if( processStatusEnum == ProcessStatus.FAILED ) {
			for( int i = 0; i < listeners.size(); i++ ) {
				IAsyncProcessCallBack asyncProcessCallBack = (IAsyncProcessCallBack)listeners.get(i);
				asyncProcessCallBack.processFailed(parm, e);
			}
		} else if( processStatusEnum == ProcessStatus.COMPLETED ) {
			for( int i = 0; i < listeners.size(); i++ ) {
				IAsyncProcessCallBack asyncProcessCallBack = (IAsyncProcessCallBack)listeners.get(i);
				asyncProcessCallBack.processCompleted(parm);
			}
		} else if( processStatusEnum == ProcessStatus.COMPLETED_WITH_WARNINGS ) {
			for( int i = 0; i < listeners.size(); i++ ) {
				IAsyncProcessCallBack asyncProcessCallBack = (IAsyncProcessCallBack)listeners.get(i);
				asyncProcessCallBack.processCompletedWithWarnings(parm, processStatus.getWarnings());
			}
		}
		
	}

	private boolean isLastStep() {

		boolean result = false;
		ProcessStep step = getCurrentStep();
		// With 4 steps, step number 3 gives 3 + 1 == 4, so it is the last step.
		if( step != null && (step.getStepNumber().intValue()+1 == getNumberofSteps()) ) {
			result = true;
		}
		return result;
	}
	
	private boolean isFirstStep() {

		boolean result = false;
		ProcessStep step = getCurrentStep();
		if( step != null && step.getStepNumber().intValue() == 0 ) {
			result = true;
		}
		return result;

	}

	private void setDirty() {
		statusIsDirty = Boolean.TRUE;
	}

	private void addStep(ProcessStep processStep) {

		// Numbers follow insertion order: the first step gets 0 and count becomes 1.
		processStep.setStepNumber(new Integer(count++));
		_currentProcessSteps.insertElementAt(processStep, 0);

	}

	/**
	 * Starting status with 0 percent, built before any step runs.
	 */
	private ProcessStatus getEmptyStatus() {
		ProcessStatus temp = new ProcessStatus();
		temp.setStatus(ProcessStatus.NO_STATUS);
		temp.setCurrentStep(getCurrentStep());
		temp.setLastStep(getlastCompleted());
		temp.setPercentCompleted(new Integer(0));
		temp.setTotalSteps(getNumberofSteps());
		return temp;
	}

	private void updateProcessStatus(Integer status, Throwable e, WarningException w) {

		synchronized (processStatus) {
			ProcessStep currentStep = getCurrentStep();

			processStatus.setLastStep(getlastCompleted());
			processStatus.setCurrentStep(currentStep);
			processStatus.setTotalSteps(count);
			processStatus.setStatus(status);
			if (e != null) {
				processStatus.setException(e);
				processStatus.setFailureReason(e.getMessage());
			}
			if (w != null) {
				processStatus.addWarning(w);
			}
			
			// Percent is the current step's number over the total. With 4 steps and step 2
			// current: 2 / 4 * 100 = 50. Once the stack is empty, currentNumber is count, which
			// gives 100. With no steps the percentage is left untouched, avoiding division by
			// zero.
			int currentNumber = 0;
			if(processStatus.getCurrentStep() != null) {
				currentNumber = processStatus.getCurrentStep().getStepNumber();
			} else {
				currentNumber = count;
			}
			if( count > 0 ) {				
				Double pc = new Double( (currentNumber *1.0) / (1.0 * count) * 100 );
				processStatus.setPercentCompleted(new Integer(pc.intValue()));
			}
			pushResult( processStatus );
			setDirty();
			processStatus.notifyAll();
		}
	}

	/**
	 * Resets and numbers each step, then queues the NO_STATUS snapshot, so a first getStatus has
	 * something to return.
	 */
	protected StepMarker(ProcessStep[] steps) {
		super();
		mutex = new Object();
		if( steps != null ) {
			for( int i = 0; i < steps.length; i++ ) {
				steps[i].reset();
				addStep(steps[i]);
			}
		}
		processStatus = getEmptyStatus();
		pushResult(processStatus);
	}

	protected void addListener(IAsyncProcessCallBack asyncProcessCallBack) {
		listeners.add(asyncProcessCallBack);
	}
	
	protected void removeListener(IAsyncProcessCallBack asyncProcessCallBack) {
		listeners.remove(asyncProcessCallBack);
	}

	protected boolean isDirty() {
		return statusIsDirty;
	}

	public long getduration() {
		return duration;
	}

	/**
	 * Once stopped, returns the next queued snapshot or null when the queue is drained. While
	 * running it always returns a snapshot.
	 */
	public ProcessStatus getStatus() {
		if(!isRunning()) {
			if(isStatusAvailable()) {
				return popResult();
			} else {
				return null;
			}
		}
		
		ProcessStatus status;
		synchronized (resultStack) {
			//wait if a status is not available
			if(!isStatusAvailable()) {
				try {
					// Waits at most 3 seconds for pushResult or cleanup to notify, and then falls
					// through to popResult anyway.
					resultStack.wait(3000);
				} catch (InterruptedException e) {			
					Logger.simpleLog(500, location, 
							"InterruptedException occured Reason {0}", "", 
							"DS.ds_api.000019",
							e, new Object[] { e.getMessage() });
				}
			}
			// popResult pushes the live status first if the queue is still empty, so this is never
			// null.
			status = popResult();  
		}
		return status;
	}

	public ProcessStep getCurrentStep() {
		ProcessStep result = null;
		Object o = null;
		try {
			// peek throws EmptyStackException on an empty stack. That is caught here, so the
			// result is null.
			o = _currentProcessSteps.peek();
		}
		catch (RuntimeException e) {} 
		
		
		if( o != null ) {
			result = (ProcessStep)o;
		}
		return result;
	}

	/**
	 * Finishes the top step, if it is still running, and starts the next. Throws once the process
	 * is stopped; calling it with no pending steps only logs the EmptyStackException.
	 */
	public void nextStep() {
		if(!running){
			IllegalAsynProcessStateException e	=	new IllegalAsynProcessStateException(Constants.ProcessManager.ERR_PM_PROCESS_STOPPED);
			Logger.simpleLog(500,location,"Reason {0}","","DS.ds_api.000003",e,new Object[] {e.getMessage()});
			throw e;
		}
		synchronized( mutex ) {
			try {	
				ProcessStep presentStep = (ProcessStep)_currentProcessSteps.peek();

				if (presentStep.getStatus().equals(StepStatus.RUNNING) ){
					// mark locks mutex again, which is allowed because Java monitors are
					// reentrant.
					mark(StepStatus.COMPLETED); // Mark the step "completed" since the next step has to be initiated.
				}
				ProcessStep step = (ProcessStep)_currentProcessSteps.pop();
				stepsCompleted.push(step);
				if(!_currentProcessSteps.empty()){
					mark(StepStatus.RUNNING);
				}else{
					running = false;
				}
				// Queues one more snapshot, so the pop and the new last-completed step show up
				// even when no mark changed anything.
				updateProcessStatus( processStatus.getStatus(), processStatus.getException(), null );
			} catch (EmptyStackException e) {
				Logger.simpleLog(500, location, 
						"EmptyStackException occured Reason {0}", "", 
						"DS.ds_api.000020",
						e, new Object[] { e.getMessage() });
			}
		}
	}


	public int getNumberofSteps() {
		return count;
	}


	public boolean isRunning() {
		return running;
	}


	public ProcessStep[] getCompletedSteps() {
		return (ProcessStep[])stepsCompleted.toArray(new ProcessStep[0]);
	}


	public ProcessStep getlastCompleted() {
		ProcessStep result = null;
		Object o = null;
		try {
			o = stepsCompleted.peek();
		}
		catch (RuntimeException e) {} 
		if( o != null ) {
			result = (ProcessStep)o;
		}
		return result;
	}


	public void mark(StepStatus status) {
		mark(status, null, null, null);
	}
	
	public void mark(StepStatus status, Object parmeter) {
		mark(status, parmeter, null, null);
	}
	
	public void markFailed(Object parameter, Throwable e) {
		mark(StepStatus.FAILED, parameter, e, null);
	}
	
	public void markWarning(Object parameter, WarningException warningException) {
		mark(StepStatus.COMPLETED_WITH_WARNINGS, parameter, null, warningException);
	}


	private void pushResult(ProcessStatus ps){

		synchronized(resultStack)
		{
			// Queues a clone rather than the live processStatus, which later updates keep
			// rewriting.
			ProcessStatus temp = (ProcessStatus) ps.clone();
			synchronized (logCollector)
			{
				temp.setRemoteLogRecords((RemoteLogRecord[]) logCollector.toArray(new RemoteLogRecord[0]));
				logCollector.clear();
			}
			resultStack.insertElementAt(temp, 0);
			resultStack.notifyAll();
		}
	}  
	
	private ProcessStatus popResult(){ 
		ProcessStatus temp = null;
		synchronized(resultStack)
		{  
			if(resultStack.isEmpty()){
				// Keeps the pop below from throwing on an empty queue.
				pushResult( processStatus );	//Push a valid status. Might be dirty status
											   //this is done to provide an optimistic expectation that
			}                                  //results are available
			
			temp = (ProcessStatus)resultStack.pop();
			resultStack.notifyAll();
		}
		return temp;
	}
	
	private boolean isStatusAvailable(){
		if(resultStack.isEmpty()){
			return false;
		}
		return true;
	}
	
	/**
	 * Stops the process and wakes any getStatus caller waiting on resultStack, so it returns
	 * within its wait.
	 */
	protected void cleanup()
	{
		synchronized(resultStack)
		{
			if(this.isRunning()){
				running = false;
			}
			// The following notify is for waking up any thread that is waiting for status on the result stack.
			resultStack.notifyAll();
		}
	}
	
	//returns internal processStatus object
	protected ProcessStatus getStatusInternal() {
		return processStatus;
	}
	
	/**
	 * Held until the next snapshot is pushed, which takes it.
	 */
	public void addLogRecord(RemoteLogRecord remoteLogRecord)
	{
		synchronized (logCollector)
		{
			logCollector.add(remoteLogRecord);
		}
	}
}
