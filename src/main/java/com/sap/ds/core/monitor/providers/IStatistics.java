package com.sap.ds.core.monitor.providers;

import com.sap.ds.core.types.ServiceOperation;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Statistics provider, looked up through DataProviderManager with REGISTRATIONKEY. start and end
 * bracket one service operation.
 */
public interface IStatistics extends IDataProvider{

	/**
	 * The key that DataProviderManager.getDataProvider compares against getRegistrationKey().
	 */
	public static final String REGISTRATIONKEY= "StatisticsProvider";
	
	/**
	 * These are the keys in the Properties returned by getOperationStatistics, one set per
	 * operation alias.
	 */
	public interface DATA_CONSTANTS{
		public static final String OPERATION_ALIAS = "operation-alias";
		public static final String OPERATION = "operation";
		public static final String AVG_TIME = "avg-time";
		public static final String TOTAL_ATTEMPTS = "total-attempts";
		public static final String SUCCESS_ATTEMPTS = "success-attempts";
		public static final String FAILURE_ATTEMPTS = "failure-attempts";
		
	}
	

	/**
	 * Returns the operation statistics for the specified operation alias as key,value pairs
	 * (see DATA_CONSTANTS for the keys).
	 * 
	 * @param operationAlias for which the monitoring data is needed
	 */
	public Properties getOperationStatistics(String operationAlias);
	
	/**
	 * 
	 * @return Table of Properties
	 */
	public Hashtable getAllStatistics();
	
	
	/**
	 * The aliases that can be passed to getOperationStatistics and reset.
	 */
	public String[]  getMonitoredAliases();
	
	/**
	 * Reset monitoring stats for an operation with the specified operation alias
	 * @param operationAlias
	 */
	public void reset(String operationAlias);
	
	
	/**
	 * Reset monitoring stats for all operation aliases
	 */
	
	public void resetAll();
	
	/**
	 * Start capturing data and time statistics for the service operation.
	 * @param svcOperation
	 */
	public void start(ServiceOperation svcOperation);
	
	
	/**
	 * Stop capturing data and time statistics for the service operation.
	 * @param svcOperation
	 */
	public void end(ServiceOperation svcOperation);
	
}
