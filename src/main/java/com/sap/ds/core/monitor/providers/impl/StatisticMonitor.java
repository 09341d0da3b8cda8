/*
 * Counts attempts and failures for the service operations listed in statistics.properties and
 * reports them by alias. init loads that file lazily from the runtime's persistent storage; it
 * maps each "service.operation" key to an alias, and init also builds the reverse alias-to-key
 * map. start counts an attempt, and end counts a failure when the operation's output value is a
 * Fault; each creates the key's Data record on first use. All state is static, so every instance
 * shares the maps and counters, and each Data is locked while it changes.
 */
package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.providers.IStatistics;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.types.Fault;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class StatisticMonitor extends AbstractService implements IStatistics{

	private static String STATISTIC_FILE = "statistics.properties";
	private static Properties monitoredOperations = null; // serviceoperation => alias
	private static Properties inverseMap = null; // alias => serviceoperation
	private static Hashtable monitorData = new Hashtable(); // serviceoperation => Data
	private static Location location = Location.getLocation(StatisticMonitor.class.getName());
	
	/**
	 * Returns null when the alias is unknown, when inverseMap is not loaded yet, or when no start
	 * or end has created Data for the key; this method does not call init, so it depends on an
	 * earlier start, end or getMonitoredAliases.
	 */
	public Properties getOperationStatistics(String operationAlias){
		Properties result = null;
		if(inverseMap != null && inverseMap.containsKey(operationAlias)){
			String key = inverseMap.getProperty(operationAlias);
			if(monitorData.get(key) != null){
				Data data = (Data)monitorData.get(key);
				result = getResult(data);	
			}
		}
		return result;
	}
	
	/**
	 * Get statistics for all monitored aliases.
	 * Returns a hashtable with {alias, statistic}
	 */
	public Hashtable getAllStatistics(){
		// getMonitoredAliases runs init, so this call also triggers loading of the file.
		String aliases [] = getMonitoredAliases();
		Hashtable result = new Hashtable();
		for (int i=0;i<aliases.length;i++){
			result.put(aliases[i], getOperationStatistics(aliases[i]));
		}
		return result;
	}

	/**
	 * Returns an empty array while inverseMap is null, for example when the statistics file was
	 * not found.
	 */
	public String[] getMonitoredAliases(){
		init();
		String [] aliases = new String[0];
		if (inverseMap != null){
			aliases = (String[]) inverseMap.keySet().toArray(aliases);
		}
		return aliases;
	}
	
	/**
	 * Clears the counters under the Data's own lock, the same lock the counting methods take, so a
	 * reset cannot interleave with an increment; unknown aliases and aliases without Data are
	 * ignored.
	 */
	public void reset(String operationAlias){
		if(inverseMap != null && inverseMap.containsKey(operationAlias)){
			String key = inverseMap.getProperty(operationAlias);
			if(monitorData.get(key) != null){
				Data data = (Data)monitorData.get(key);
				if(data != null){
					synchronized(data){
						data.reset();
					}
				}								
			}
		}		
	}
	
	/**
	 * Does nothing until init has built inverseMap.
	 */
	public void resetAll(){
		if(inverseMap == null){
			return;
		}
		Iterator iterator = inverseMap.keySet().iterator();
		while(iterator.hasNext()){
			String alias = (String)iterator.next();
			reset(alias);
		}
	}

	public String getRegistrationKey() {
		return "StatisticsProvider";
	}

	public void initialize() {
		// nothing to do		
	}

	public void shutdown() {
		// nothing to do
	}
	
	/**
	 * init runs first so that the first call loads the list; only keys listed in the file are
	 * counted.
	 */
	public void start(ServiceOperation serviceOperation) {		
		init();
		if(shouldMonitor(serviceOperation)){
			addAttempt(serviceOperation);			
		}
		
	}

	/**
	 * Only failures are recorded here; success counts are derived later as attempts minus
	 * failures.
	 */
	public void end(ServiceOperation serviceOperation) {
		init();
		if(shouldMonitor(serviceOperation)){
			addResult(serviceOperation);
		}				
	}
	
	private void addAttempt(ServiceOperation serviceOperation){
		Data data = getData(serviceOperation);
		synchronized(data){
			data.addAttempt();
		}
	}
	
	/**
	 * getData runs even when the operation succeeded, so an end without a matching start still
	 * creates a zeroed record.
	 */
	private void addResult(ServiceOperation serviceOperation){
		Data data = getData(serviceOperation);
		if(isFailure(serviceOperation)){
			synchronized(data){
				data.addFailure();
			}
		}
	}
	
	private void init(){
		// If the file is missing (is == null), monitoredOperations stays null and the lookup
		// repeats on the next call. Once loading starts, monitoredOperations is non-null and init
		// never runs again, even if load throws and inverseMap stays null.
		if (monitoredOperations == null) {
			try {
				DevelopmentServer devServices = DevelopmentServer.getInstance();
				com.sap.ds.core.runtime.impl.Runtime rt =  (com.sap.ds.core.runtime.impl.Runtime)((IDevelopmentServerRuntimeExtension)devServices.getRuntime()).getBootContext();
				InputStream is = rt.getPersistentFile(STATISTIC_FILE);
				
				if (is != null) {					
					monitoredOperations = new Properties();
					monitoredOperations.load(is);
					inverseMap = new Properties();
					
					// create the inverse map for stat retrieval
					Iterator i = monitoredOperations.keySet().iterator();
					while(i.hasNext()){
						String operationName = (String)i.next();
						String alias = monitoredOperations.getProperty(operationName);
						// If two operations share an alias, the one iterated later overwrites the
						// earlier, so only one of them is reachable by alias.
						inverseMap.put(alias, operationName);
					}
				}
			} catch (IOException ioEx) {
				// Traces at severity 500, with the file name filling the {0} placeholder.
				Logger.simpleTrace(500, location, "Failed to read file {0}", "", "DS.ds_core.000072", ioEx, new Object[]{STATISTIC_FILE});
			}
			
		}
	}
	
	private boolean shouldMonitor(ServiceOperation serviceOperation){
		String key = getKey(serviceOperation);
		if(monitoredOperations != null && monitoredOperations.containsKey(key)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Example: service "Svc" with operation "op" gives "Svc.op", which is the form the property
	 * keys must take.
	 */
	private String getKey(ServiceOperation serviceOperation){
		String key = "";
		key = serviceOperation.getServiceName()+"."+serviceOperation.getName();
		return key;
	}
	
	private Data getData(ServiceOperation serviceOperation){
		String key = getKey(serviceOperation);				
		Data data = null;
		if(!monitorData.containsKey(key)){
			// With SERVICE_LAYER "VC:devserver:SL" this yields "VC:devserver:SL:Svc.op", which is
			// stored in the new Data.
			String jarmComponent = MonitoringConstants.SERVICE_LAYER+":"+serviceOperation.getServiceName()+"."+serviceOperation.getName();
			// Callers reach this only after shouldMonitor, which proves monitoredOperations is
			// loaded and contains the key, so the alias lookup is non-null.
			monitorData.put(key, new Data(key, monitoredOperations.getProperty(key), jarmComponent, 0l,0l));			
		}
		data = (Data)monitorData.get(key);
		return data;		
	}
	
	/**
	 * Only a Fault as the output value counts as failure; a null operation, parameter or value
	 * counts as success.
	 */
	private boolean isFailure(ServiceOperation serviceOperation){
		boolean isFalure = false;
		if (serviceOperation != null && 
			serviceOperation.getOutputParameter() != null  &&
			serviceOperation.getOutputParameter().getValue() != null &&
			serviceOperation.getOutputParameter().getValue() instanceof Fault){
			isFalure = true;			
		}
		return isFalure;
	}
	
	/**
	 * Example: 10 attempts and 3 failures give total-attempts 10, failure-attempts 3 and
	 * success-attempts 7; avg-time is always -1.
	 */
	private Properties getResult(Data data){
		Properties result = new Properties();
		long failure = data.getFailure();
		long total = data.getAttempts();

		result.put("avg-time", (new Long(data.getAvgTime())).toString());
		result.put("total-attempts", (new Long(total)).toString());
		result.put("failure-attempts", (new Long(failure)).toString());
		result.put("success-attempts", (new Long(total-failure)).toString());		
		result.put("operation",data.getServiceOperationKey());
		result.put("operation-alias",data.getAlias());
		return result;
	}

	
	/**
	 * The record itself does no locking; callers synchronize on the instance around every change.
	 */
	private class Data{
		private String serviceOperationKey;
		private String alias;
		private long attempts; //total
		private long failure;
		private String jarmComponent;
		
		Data(String serviceOperationKey, String alias, String jarmComponent,long attempts, long failure){
			this.serviceOperationKey = serviceOperationKey;
			this.alias = alias;
			this.jarmComponent = jarmComponent;
			this.attempts = attempts;
			this.failure = failure;			
		}
		
		public String getAlias(){
			return alias;
		}
		
		public long getAttempts(){
			return attempts;
		}
		
		public String getServiceOperationKey(){
			return serviceOperationKey; //<serviceName>.<operationName>
		}
		
		public long getFailure(){
			return failure;
		}
		
		public void addAttempt(){
			this.attempts++;			
		}
				
		public void addFailure(){
			this.failure++;			
		}
		
		public void reset(){
			this.attempts = 0;
			this.failure = 0;
		}

		public long getAvgTime(){
			// average time is not measured
			return -1;
		}
		
	}
	

}
