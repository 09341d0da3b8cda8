/*
 * Implements the monitoring interface by delegating to data providers looked up through
 * MonitoringHelper. Each provider-backed method attaches a system client to the current thread,
 * fetches a provider by registration key, turns its answer into numbers, strings or Serializable
 * rows, and detaches the client in a finally block. The three repository methods instead run a
 * RepositoryActions action on an application thread inside a RepositoryRunnable, then wait on that
 * runnable with a timeout before reading the action's result. ServiceExceptions are traced and
 * replaced by fallback values such as -1, 0, false or empty arrays.
 */
package com.sap.ds.core.monitor;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.providers.IStatistics;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.Runtime;
import com.sap.engine.frame.state.ManagementListener;
import com.sap.tc.logging.Location;
import com.sap.vds.core.monitor.providers.ISessionDataProvider;
import com.sap.vds.core.monitor.providers.IWorkspaceDataProvider;
import com.sap.vds.core.monitor.providers.SessionData;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class MonitorProviderImpl implements IMonitorProvider{
	/**
	 * Trace location used by every error trace in this class.
	 */
	private static Location location = Location.getLocation(MonitorProviderImpl.class.getName());
	public MonitorProviderImpl(){
		
	}
	
	/**
	 * the method returns the operation aliases which are monitored. 
	 *
	 */
	public String[] listOperations(){
		//get the data from the statistics provider.
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			// Looks up the provider registered as "StatisticsProvider"; a ServiceException from
			// the lookup or the provider call goes to the catch below.
			IStatistics statistics = (IStatistics)MonitoringHelper.getDataProvider("StatisticsProvider");
			return statistics.getMonitoredAliases();
			
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			// Runs on every exit path, including the return inside try, so each attachSystemClient
			// call is matched by a detach.
			MonitoringHelper.detachClient(serviceRequest);
		}
		// Reached only after a ServiceException was traced; callers get an empty array here, not
		// null.
		return new String[0];
	}

	/**
	 * returns the average time taken by the operation.
	 *
	 */
	public long findAvgTime(String s){
		// The four statistics readers differ only in the property key passed to getData; -1
		// signals that no statistics were found or the lookup failed.
		return getData(s,"avg-time");
		
	}
	/**
	 * returns the total attempts made on the operation.
	 *
	 */
	public long findTotalAttempts(String s){
		return getData(s,"total-attempts");
	}
	
	/**
	 * returns the successful attempts done on the operation.
	 *
	 */
	public long findSuccessAttempts(String s){
		return getData(s,"success-attempts");
	}
	
	/**
	 * returns the failed attempts done on the operation.
	 *
	 */
	public long findFailureAttempts(String s){
		return getData(s,"failure-attempts");
	}
	
	/**
	 * Reads one statistics value of an operation.
	 * @param s the operation alias
	 * @param data the statistics property to read
	 * @return the value, or -1 if no statistics are available
	 */
	private long getData(String s,String data){
		
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			IStatistics statistics = (IStatistics)MonitoringHelper.getDataProvider("StatisticsProvider");
			Properties properties = statistics.getOperationStatistics(s);
			// No Properties for this alias: -1 keeps this case apart from a real count of 0.
			if(properties==null){
				return -1l;
			}
			// Despite its name, avgTime holds whichever property data names, e.g.
			// "total-attempts".
			String avgTime = properties.getProperty(data);
			// Parses the property as a decimal long, so "250" becomes 250; a missing or
			// non-numeric value throws NumberFormatException, which is not caught here and leaves
			// the method after the finally block detaches.
			Long temp = new Long(avgTime);
			
			return temp.longValue();
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			return -1l;
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
	}
	
	/**
	 * Runs a ModelsCheckedoutReportAction in an application thread and waits for its result.
	 */
	public Serializable[][] getCheckedoutModels(){
		 
		 // RepositoryActions inner classes need an enclosing instance, hence the rActions.new
		 // form; the action is wrapped so the runnable can notify after doAction returns.
		 RepositoryActions rActions= new RepositoryActions();
		 RepositoryActions.ModelsCheckedoutReportAction action = rActions.new ModelsCheckedoutReportAction();
		 RepositoryRunnable aAction =  new RepositoryRunnable(action);
		 
		 IDevelopmentServerRuntimeExtension runtime = (IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime();
		 Runtime rt =(Runtime)runtime.getBootContext();
		 
		 try{
			 // Holding the runnable's monitor while starting the thread means its notifyAll in run
			 // cannot happen until wait releases the monitor, so the wake-up cannot be missed even
			 // if the action finishes at once.
			 synchronized (aAction){
				 rt.startApplicationThread(aAction);
			 	// Waits at most 600000 ms, ten minutes; after a timeout the result is read anyway,
			 	// so the rows are whatever the action holds at that moment, possibly none.
			 	aAction.wait(600000);	
			 }
		
		 }catch(InterruptedException ite){
			 // An interrupt is only traced; execution goes on and reads the result as after a
			 // timeout.
			 Logger.simpleTrace(400,location,"Interrupted Exception caught "+ ite.getMessage(),"", null);
		 }
		 Serializable s[][]= (Serializable[][])action.getResult();
		 return s;
	}
	
	public int getNumberofCheckedoutModels(){
		 RepositoryActions rActions= new RepositoryActions();
		 RepositoryActions.ModelsCheckedoutMonitorAction action = rActions.new ModelsCheckedoutMonitorAction();
		 RepositoryRunnable aAction = new RepositoryRunnable(action);
		 IDevelopmentServerRuntimeExtension iDevelopmentServerRuntimeExtension = (IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime();
		 Runtime rt =(Runtime)iDevelopmentServerRuntimeExtension. getBootContext();
		 try{
			 synchronized (aAction){
					rt.startApplicationThread(aAction);
					aAction.wait(600000);
			 }	 
		 }catch(InterruptedException ite){
			 Logger.simpleTrace(400,location,"Interrupted Exception caught "+ ite.getMessage(),"", null);
		 }
		 // The action starts at -1, sets 0 when the provider returns no map and the count of
		 // exclusively checked-out models otherwise, so -1 comes back when the lookup failed or
		 // the wait ended first.
		 Integer data= (Integer)action.getResult();
		 return data.intValue();
	}
	
	public boolean getNwdiServerAvailability(){
		 RepositoryActions rActions= new RepositoryActions();
		 RepositoryActions.AvailabilityMonitorAction checkAvailabilityAction = rActions.new AvailabilityMonitorAction();
		 RepositoryRunnable aAction = new RepositoryRunnable(checkAvailabilityAction);
		 IDevelopmentServerRuntimeExtension iDevelopmentServerRuntimeExtension = (IDevelopmentServerRuntimeExtension)DevelopmentServer.getInstance().getRuntime();
		 Runtime rt =(Runtime)iDevelopmentServerRuntimeExtension. getBootContext();
		 try{
			 synchronized (aAction){
					rt.startApplicationThread(aAction);
					// Availability gets a shorter bound of 60000 ms, one minute.
					aAction.wait(60000);
			 }	 
		 }catch(InterruptedException ite){
			 Logger.simpleTrace(400,location,"Interrupted Exception caught "+ ite.getMessage(),"", null);
		 }
		 // The action's result starts as FALSE, so a failed lookup or an unfinished action reports
		 // the server as unavailable.
		 Boolean data= (Boolean)checkAvailabilityAction.getResult();
		 return data.booleanValue();
	}
	
	public int getNumberOfUsers(){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			ISessionDataProvider sessionDataProvider = (ISessionDataProvider)MonitoringHelper.getDataProvider("SessionProvider");
			SessionData sessionData[]= sessionDataProvider.getSessions();
			// Counts session entries, one per session, not distinct users.
			return sessionData.length;
			
		}catch(ServiceException e){
			Logger.trace(500,location,"ERR_MONITORING_001","",e);
			// -1 marks a failed lookup here, unlike getUserSessions, which falls back to an empty
			// table.
			return -1;
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		
	}
	
	public Serializable[][] getUserSessions(){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			ISessionDataProvider sessionDataProvider = (ISessionDataProvider)MonitoringHelper.getDataProvider("SessionProvider");
			SessionData sessionDetails[] = sessionDataProvider.getSessions();
			ArrayList result = new ArrayList();
			// The null check in the loop condition turns a null sessions array into an empty
			// table.
			for(int i =0;sessionDetails!=null&&i<sessionDetails.length;i++){
				// Each row has three columns in fixed order: user, node, login time.
				Serializable s[] = {sessionDetails[i].getUser(),sessionDetails[i].getNode(),sessionDetails[i].getLogin_time()};
				result.add(s);
			}
			return (Serializable[][])result.toArray(new Serializable[][]{});
				
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		// Reached only after a ServiceException was traced; an empty table rather than null.
		return new Serializable[][]{};
	}

	public int getNumber(){
		// Consults no provider and always returns 0.
		return 0;
	}
	
	public String[] listWorkspaces(){
		
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			IWorkspaceDataProvider dataProvider  = (IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			Hashtable ws = dataProvider.listWorkspaces();
			if(ws!=null){
				// Only the keys of the returned table are used, as workspace names; their order
				// follows Hashtable iteration and is not sorted.
				return (String[])ws.keySet().toArray(new String[]{});
			}
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		// Reached when the provider returned null or a ServiceException was traced.
		return new String[]{};
	}
	
	
	public int fetchSize(String workspaceName){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			int wsSize = 0;
			IWorkspaceDataProvider dataProvider  = (IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			Properties ws = dataProvider.listWorkspaces(workspaceName);
			if(ws!=null){
				// A missing or blank SIZE leaves wsSize at 0; otherwise the text is parsed as a
				// decimal int, e.g. "1024" gives 1024.
				String size =ws.getProperty(IWorkspaceDataProvider.WorkspcaeConstants.SIZE);
				if(size!=null&&!size.trim().equals("")){
					Integer temp = new Integer(size);
					wsSize = temp.intValue();
				}
			}
			return wsSize;
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		// Reached only after a ServiceException was traced.
		return 0;

	}
	
	public int listLocalProjects(String workspaceName){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			IWorkspaceDataProvider dataProvider  = (IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			Hashtable ws = dataProvider.listLocalProjects(workspaceName);
			// Counts the keys of the project table; a null table counts as 0, the same value
			// returned after a ServiceException.
			if(ws==null)return 0;
			return ws.keySet().size();
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		return 0;
	}
	
	public int listCheckedoutProjects(String workspaceName){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			IWorkspaceDataProvider dataProvider  = (IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			Hashtable ws = dataProvider.listCheckedoutProjects(workspaceName);
			// Same counting rule as listLocalProjects, over the checked-out projects table.
			if(ws==null) return 0;
			return ws.keySet().size();
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		return 0;
	}
	
	public int listSyncedProjects(String workspaceName){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			IWorkspaceDataProvider dataProvider  = (IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			Hashtable ws = dataProvider.listSyncedProjects(workspaceName);
			
			// Same counting rule as listLocalProjects, over the synced projects table.
			if(ws==null)return 0;
			return ws.keySet().size();
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		return 0;
	}
	
	public int listNewRepositoryProjects(String workspaceName){
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		try{
			IWorkspaceDataProvider dataProvider  = (IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			Hashtable ws = dataProvider.listNewProjects(workspaceName);
			
			// Same counting rule, over the table from the provider's listNewProjects.
			if(ws==null)return 0;
			return ws.keySet().size();
		}catch(ServiceException e){
			Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
			
		}finally{
			MonitoringHelper.detachClient(serviceRequest);
		}
		return 0;
	}

	/**
	 * Listeners passed here are neither stored nor notified.
	 */
	public void registerManagementListener(ManagementListener listener) {
	}
}
