package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.env.process.exceptions.RegistrationFailed;

/**
 * IAsyncProcessManager can be used to run a long running processes.
 * The classes that implements a long running task should implement the
 * interface IAsyncProcessTask and then register it with the ProcessManager
 * for a unique key. The client can then check on the status of the process
 *  through a call to getProcessStatus() method.
 */
public interface IAsyncProcessManager {

	/**
	 * Key to AsyncProcessManager Service
	 */
	public final static String DEFAULT_SERVICE_KEY = "AsyncProcessManager";
	
	/**
	 * Register an AsyncProcessTask.
	 * The key to identify the process is internally generated.
	 * The process may be started by the IAsyncProcessManager.startProcess() method.
	 * @param asynProcessTask the process task to be registered
	 * @return the generated key of the process
	 */
	String register(IAsyncProcessTask asynProcessTask);
	
	
	/**
	 * Register an AsyncProcessTask.
	 * The process may be started by the IAsyncProcessManager.startProcess() method.
	 * @param processRegistrationKey the unique key for registering the process
	 * @param asynProcessTask the process task to be registered
	 */
	void register(String processRegistrationKey, IAsyncProcessTask asynProcessTask) throws RegistrationFailed;
	
	/**
	 * Register a call back for a registered AsynTask.
	 * This callback will be invoked when process completes success, fail, with warnings
	 * The call back is not persisted and any call backs registered will be activities at run time
	 * Call backs registered at design time or post registered once will be cleared and will 
	 * not be polled
	 * @param processRegistrationKey the unique key of the registered process
	 * @param asyncProcessCallBack the call back to be registered
	 */
	void registerCallBack(String processRegistrationKey, IAsyncProcessCallBack asyncProcessCallBack)throws RegistrationFailed;	
	
	/**
	 * Run the long executing process.
	 * @param processRegistrationKey the key for long running process previously returned
	 * 	when registering by invoking the register() method.
	 * @throws ServiceException
	 */
	public void startProcess(String processRegistrationKey) throws ServiceException;
	

	/**
	 * Get the status of a long running process.
	 * @param processKey the key of the long running process
	 * @return returns the detailed status of the long running process
	 */
	public ProcessStatus getProcessStatus(String processKey);
	

}
