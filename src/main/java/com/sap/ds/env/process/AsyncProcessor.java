/*
 * Runs one registered task on a thread obtained from the development server runtime. On that
 * thread it rebuilds the request binding and model-name context captured at registration. run
 * attaches the request, sets up logging context and monitoring, and calls the task with the shared
 * StepMarker. Its finally block then notifies the manager, cleans up the marker and undoes the
 * setup in reverse order. The StepMarker is built from the task's sub tasks at construction; the
 * task reports progress through it, callbacks attach to it and the manager reads status from it.
 */
package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.providers.DataProviderManager;
import com.sap.ds.core.monitor.providers.IStatistics;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitorRequests;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.types.Fault;
import com.sap.ds.core.types.Parameter;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.tc.logging.Location;

/**
 * Runs a long running process in its own thread. 
 */
class AsyncProcessor implements Runnable{
	
	private String registrationKey;
	/**
	 * The request current at registration time; run attaches it to the worker thread and detaches
	 * it in finally.
	 */
	private ServiceRequest bindingRequest;
	/**
	 * The model name captured at registration, restored into Context on the worker thread.
	 */
	private String context;
	private IAsyncProcessTask asynProcessTask;
	private AsyncProcessManager _manager;
	private StepMarker stepMarker;
	
	protected static Location location = Location.getLocation(AsyncProcessor.class.getName());

	AsyncProcessor(String registrationKey,ServiceRequest therequest, String context, IAsyncProcessTask asynProcessTask, AsyncProcessManager mgr) {
		this.registrationKey = registrationKey;
		this.bindingRequest = therequest;
		this._manager = mgr;
		this.context = context;
		this.asynProcessTask = asynProcessTask;
		// getSubTasks may return null when a task has no identified sub steps; the value goes to
		// StepMarker unchanged.
		this.stepMarker = new StepMarker(asynProcessTask.getSubTasks());
	}
	
	String getKey() {
		return this.registrationKey;
	}

	public void run() {
		// Binding the request and initializing Context come first so that the task and the
		// monitoring calls see the caller's request and model.
		bindingRequest.attachtoThread();
		Context.initialize();
		Context.setModelName(context);
		MonitorRequests.startRequest(0);
		ServiceOperation serviceOperation = startStatisticMonitor();
		try{
			asynProcessTask.runTask(stepMarker);
			// Only a status of FAILED after a normal return marks the monitored operation as a
			// fault. Completed and warning outcomes leave its output untouched.
			ProcessStatus processStatus = stepMarker.getStatusInternal();
			if(processStatus!=null){
				Integer result = processStatus.getStatus();
				if(result.equals(ProcessStatus.FAILED)){
					markFailure(serviceOperation);
				}				
			}
		}catch(Error e){ 
    		stepMarker.mark(StepStatus.FAILED, new ServiceException(e));
	        Logger.simpleTrace(500,location,"{0}","","DS.ds_api.000013",e,new Object[]{e.getMessage()});
	        markFailure(serviceOperation);
	        throw e;
    	}catch(RuntimeException e){ 
    		stepMarker.mark(StepStatus.FAILED, new ServiceException(e));
	        Logger.simpleTrace(500,location,"{0}","","DS.ds_api.000013",e,new Object[]{e.getMessage()});
	        markFailure(serviceOperation);
	        throw e;
    	}catch(Throwable e){ 
    		stepMarker.mark(StepStatus.FAILED);
	        Logger.simpleTrace(500,location,"{0}","","DS.ds_api.000013",e,new Object[]{e.getMessage()});
	        markFailure(serviceOperation);
        }finally{
        	// Cleanup runs in reverse order of setup: the statistics are stopped and the request
        	// is detached last, after the context is uninitialized.
        	_manager.notifyComplete(this);
        	stepMarker.cleanup();
        	Context.uninitialize();
        	stopStatisticMonitor(serviceOperation);
    		MonitorRequests.endRequest(0);
        	bindingRequest.detachfromThread();
        }		
	}

	void process(){
		Logger.trace(100,location,"started asyncronous process " + asynProcessTask.getTaskName(),"");
		// Returns immediately; run executes later on the thread the runtime starts.
		DevelopmentServer.getInstance().getRuntime().startThread(this);
	}

	void addListener(IAsyncProcessCallBack asyncProcessCallBack){
		stepMarker.addListener(asyncProcessCallBack);
	}	
	
	void removeListener(IAsyncProcessCallBack asyncProcessCallBack){
		stepMarker.removeListener(asyncProcessCallBack);
	}	
	protected StepMarker getStepMarker(){
		return stepMarker;
	}
	/**
	 * The component name is SERVICE_LAYER + ":" + task class + ".runTask", for example
	 * SERVICE_LAYER + ":com.x.ImportTask.runTask". If the provider lookup throws ServiceException,
	 * a warning is logged, but the monitor component has already been started.
	 */
	private ServiceOperation startStatisticMonitor(){
		//call the monitor statistics
		ServiceOperation serviceOperation = new ServiceOperation();
        serviceOperation.setServiceName(asynProcessTask.getClass().getName());
        serviceOperation.setName("runTask");
        String jarmComponent = MonitoringConstants.SERVICE_LAYER + ":" + serviceOperation.getServiceName() + "." + serviceOperation.getName();
        Monitor.startComponent(jarmComponent);
        
        try{
	        DataProviderManager dataProviderManager = (DataProviderManager) DevelopmentServer.getInstance().getRuntime().
	        											getServiceLocator().getService(DataProviderManager.SERVICE_KEY);
	        IStatistics statistics = (IStatistics) dataProviderManager.getDataProvider("StatisticsProvider");
	        if (statistics != null)
	        {
	        	statistics.start(serviceOperation);
	        }
        }catch(ServiceException e){
        	Logger.log(400,location,"Cannot monitor statistics for process :"+asynProcessTask.getTaskName()," ");
        }		
        return serviceOperation;
	}
	private void stopStatisticMonitor(ServiceOperation serviceOperation){
		// Rebuilds the same component name as startStatisticMonitor, so the end call matches the
		// start call.
		String jarmComponent = MonitoringConstants.SERVICE_LAYER + ":" + serviceOperation.getServiceName() + "." + serviceOperation.getName();
        Monitor.endComponent(jarmComponent);		
        try{
	        DataProviderManager dataProviderManager = (DataProviderManager) DevelopmentServer.getInstance().getRuntime().
	        											getServiceLocator().getService(DataProviderManager.SERVICE_KEY);
	        IStatistics statistics = (IStatistics) dataProviderManager.getDataProvider("StatisticsProvider");
	        if (statistics != null)
	        {
	        	statistics.end(serviceOperation);
	        }
        }catch(ServiceException e){
        	Logger.log(400,location,"Cannot monitor statistics for process :"+asynProcessTask.getTaskName()," ");
        }		
	}
	
	
	private void markFailure(ServiceOperation serviceOperation){
		// The empty Fault set as output parameter is what the statistics provider sees when
		// stopStatisticMonitor runs in finally.
		serviceOperation.setOutputParameter(new Parameter(new Fault("")));
	}

}
