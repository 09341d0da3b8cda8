/*
 * Keeps a per-instance registry from process keys to AsyncProcessor objects, so callers can
 * register a task, start it on its own thread, attach callbacks and poll its status. A process
 * must be registered before startProcess or registerCallBack can use it, because both look the key
 * up in the same Hashtable. getProcessStatus reads the status from the processor's StepMarker and
 * drops the entry once that status is final, so a key yields its final status once and null
 * afterwards. Session close, session expiry and shutdown all empty the registry.
 */
package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.service.AbstractStatefulService;
import com.sap.ds.env.process.exceptions.IllegalAsynProcessStateException;
import com.sap.ds.env.process.exceptions.RegistrationFailed;
import com.sap.tc.logging.Location;

import java.util.Hashtable;

/**
 * Manages long running processes and provides status of processes
 * This may not be thread safe
 */
public final class AsyncProcessManager extends AbstractStatefulService implements IAsyncProcessManager {
	
	protected static Location location = Location.getLocation(AsyncProcessManager.class.getName());	
	
	//hold all running processes
	private Hashtable _running_processors;
	/**
	 * initialize() creates the registry that every other method dereferences, so the constructor
	 * must call it before the instance is used.
	 */
	public AsyncProcessManager() {
		initialize();
	}

	/**
	 * Returns null for a key that is not registered; otherwise returns whatever
	 * StepMarker.getStatus() gives. COMPLETED, COMPLETED_WITH_WARNINGS or FAILED (codes 3, 4, 5)
	 * remove the entry, so later polls, startProcess and registerCallBack no longer find it.
	 * NO_STATUS, START and RUNNING leave the entry in place.
	 */
	public ProcessStatus getProcessStatus(String processKey) {
		ProcessStatus processStatus = null;
		if(_running_processors.containsKey(processKey)){
			AsyncProcessor taskprocessor = (AsyncProcessor)_running_processors.get(processKey);
			processStatus = taskprocessor.getStepMarker().getStatus();			
        	//remove completed processes
        	if(processStatus!=null){
        		Integer status = processStatus.getStatus();
        		if(status != null && ((status.intValue() == ProcessStatus.COMPLETED.intValue()) ||
        			(status.intValue() == ProcessStatus.COMPLETED_WITH_WARNINGS.intValue()) ||
					(status.intValue() == ProcessStatus.FAILED.intValue())) ){        			
        			_running_processors.remove(processKey);
        		}
        	}
		}				
		return processStatus;
	}	

	/**
	 * If the generated key already exists, RegistrationFailed is only logged here. The key is
	 * still returned, and it then refers to the processor registered earlier, not to this task.
	 */
	public String register(IAsyncProcessTask asynProcessTask) {		
        String processKey = computeKey(ServiceRequestBinder.getCurrentRequest(), asynProcessTask.getTaskName());
        try{
        	register(processKey, asynProcessTask);
        }catch(RegistrationFailed e){
        	Logger.simpleLog(500,location,"RegistrationFailed occurred Reason {0}","","DS.ds_api.000016",
        			e, new Object[]{e.getMessage()});
        }
		return processKey;
	}	

	/**
	 * Duplicate keys are rejected after logging. The new processor captures the current request
	 * and model name on the registering thread, so it can rebind them later on its worker thread.
	 */
	public void register(String processRegistrationKey, IAsyncProcessTask asynProcessTask) throws RegistrationFailed {		
        if(_running_processors.containsKey(processRegistrationKey)){
        	RegistrationFailed registrationFailed = new RegistrationFailed(Constants.ProcessManager.ERR_PM_PROCESS_EXISTS);
        	Logger.simpleLog(500,location,"RegistrationFailed occurred Reason {0}","","DS.ds_api.000016",
        			registrationFailed, new Object[]{registrationFailed.getMessage()});
        	throw registrationFailed;
        }
        	
        //ok to add AsynProcessor
        AsyncProcessor asyncProcessor = new AsyncProcessor(processRegistrationKey, 
				ServiceRequestBinder.getCurrentRequest(), Context.getModelName(), asynProcessTask, this);
        // getKey() returns processRegistrationKey, so the entry is stored under the caller's key.
        _running_processors.put(asyncProcessor.getKey(),asyncProcessor);
	}

	/**
	 * Only hands the processor to the runtime's thread starter and returns. An unknown key,
	 * including one already removed by getProcessStatus after a final status, is logged and
	 * rejected with IllegalAsynProcessStateException.
	 */
	public void startProcess(String processRegistrationKey){
		if(_running_processors.containsKey(processRegistrationKey)){
			AsyncProcessor asyncProcessor = (AsyncProcessor)_running_processors.get(processRegistrationKey);
			asyncProcessor.process();
		}else{
			IllegalAsynProcessStateException e = new IllegalAsynProcessStateException(Constants.ProcessManager.ERR_PM_PROCESS_NOT_REGISTERED);
			Logger.simpleLog(500,location,"{0}","","DS.ds_api.000013",e,new Object[]{e.getMessage()});
			throw e; 
		}
	}
	
	protected void notifyComplete(AsyncProcessor processor){
		// Runs on the worker thread from AsyncProcessor.run's finally block. It only traces; the
		// entry stays until a poll sees a final status or the registry is cleared.
		Logger.trace(100,location,"Completed a process "+ processor.getKey(),"");
	}
	/**
	 * Builds a process key from the user, the process name and the current time.
	 */
	private String computeKey(ServiceRequest request,String processName) {
		 // For user "u1", task "Import" and time 1000 ms this gives
		 // "user_u1_processName_Import1000", with no separator before the millis. Two
		 // registrations of the same task by the same user within one millisecond produce the same
		 // key.
		 return "user_"+request.getUserPrincipal().getName() + "_processName_" + processName+ System.currentTimeMillis();
	}

	public void registerCallBack(String processRegistrationKey, IAsyncProcessCallBack asyncProcessCallBack)
			throws RegistrationFailed {
		// Callbacks are attached to the processor's StepMarker. A process already removed after
		// reaching a final status cannot take new callbacks.
		if(! _running_processors.containsKey(processRegistrationKey)){
			throw new RegistrationFailed("Cannot register with process thats not running");
		}
		AsyncProcessor asyncProcessor = (AsyncProcessor)_running_processors.get(processRegistrationKey);
		asyncProcessor.addListener(asyncProcessCallBack);
	}

	public void beforeSessionClose() {
		Logger.trace(100,location,"beforeSessionClose. cleaning completed process registry. ","");
		// Clearing removes processors from the registry only; it does not stop threads that
		// startProcess has already started.
		_running_processors.clear();
	}

	public void sessionExpired() {
		Logger.trace(100,location,"session expired called. cleaning completed process registry. ","");
		_running_processors.clear();
	}

	public void initialize() {
		_running_processors = new Hashtable();
	}

	public void shutdown() {
		Logger.trace(100,location,"Shutdown called. cleaning completed process registry","");
		_running_processors.clear();
	}
}
