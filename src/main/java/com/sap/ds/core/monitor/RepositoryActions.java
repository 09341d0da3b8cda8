/*
 * Holds the repository queries that MonitorProviderImpl runs on an application thread. Each action
 * is a non-static inner class, so creating one needs a RepositoryActions instance. Its doAction
 * attaches a system client, asks the "RepositoryProvider" data provider, stores the answer in a
 * field, detaches the client and then calls notifyAll on itself; getResult reads that field
 * afterwards. A ServiceException is traced and the field keeps whatever it held, for example its
 * initial value.
 */
package com.sap.ds.core.monitor;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.tc.logging.Location;
import com.sap.vds.core.monitor.providers.IRepositoryDataProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RepositoryActions {
	/**
	 * Traces are filed under RepositoryRunnable's class name, not this class's.
	 */
	private static Location location = Location.getLocation(RepositoryRunnable.class.getName());
	
	/**
	 * an abstract class which has the doAction method and this method is overriden by the subclasses
	 *
	 */
	 public abstract class AbstractRepositoryAction{
		 /**
		  * Must store its outcome where getResult can find it; MonitorProviderImpl reads getResult
		  * only after waiting for this to return or for the timeout.
		  */
		 public abstract  void doAction();
		 public abstract Object getResult();
	 }
	 
	  public class AvailabilityMonitorAction extends AbstractRepositoryAction{

		/**
		 * Stays FALSE when the lookup or call fails, which callers read as unavailable.
		 */
		private Boolean  result= Boolean.FALSE;
		public void doAction(){
			ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
			try{
				IRepositoryDataProvider repositoryDataProvider = (IRepositoryDataProvider)MonitoringHelper.getDataProvider("RepositoryProvider");
				result = new Boolean(repositoryDataProvider.isNwdiServerAvailable());
			}catch(ServiceException e){
				Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
                
				
			}finally{
				MonitoringHelper.detachClient(serviceRequest);
			}
			// Wakes threads waiting on the action itself; MonitorProviderImpl waits on the
			// RepositoryRunnable instead, which notifies after doAction returns.
			synchronized(this){
				this.notifyAll();
			}
		}
		
		public Object getResult(){
			return result;
		}
	}
	 
	  public class ModelsCheckedoutMonitorAction extends AbstractRepositoryAction{
		
		/**
		 * -1 means no answer yet or a failure; 0 means the provider returned no map.
		 */
		Integer number=new Integer(-1);
		
		public void doAction(){
			ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
			// Collects matching models only so their number can be taken.
			ArrayList result = new ArrayList();
			try{
				IRepositoryDataProvider repositoryDataProvider = (IRepositoryDataProvider)MonitoringHelper.getDataProvider("RepositoryProvider");
				Map map = repositoryDataProvider.getCheckedOutModels();
				if(map==null){
					number = new Integer(0);
				}else{
				Iterator iterator = map.keySet().iterator();
				while(iterator.hasNext()){
					String sc =(String)iterator.next();
					RepositoryModel[] repositoryModels =(RepositoryModel[]) map.get(sc);
					
					for(int j=0;repositoryModels!=null&&j<repositoryModels.length;j++){
						// A model counts only if CHECKEDOUT_EXCLUSIVELY equals "true" ignoring
						// case, so "TRUE" counts and "false" does not; matches under every map key
						// are summed.
						if(repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY).equalsIgnoreCase(Boolean.TRUE.toString())){
							result.add(repositoryModels[j]);
						}

					}

				}
				number = new Integer(result.size());
				}
		
			}catch(ServiceException e){
				Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
				
			}finally{
				MonitoringHelper.detachClient(serviceRequest);
			}
			synchronized(this){
				this.notifyAll();
			}
			
		}
		
		public Object getResult(){
			return number;
		}
	}
	 
	  public class ModelsCheckedoutReportAction extends AbstractRepositoryAction{

		/**
		 * Rows accumulate in this list; doAction never clears it.
		 */
		ArrayList result = new ArrayList();
		public void doAction(){
			ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
			try{
				IRepositoryDataProvider repositoryDataProvider = (IRepositoryDataProvider)MonitoringHelper.getDataProvider("RepositoryProvider");
				Map map = repositoryDataProvider.getCheckedOutModels();
				if(map==null){
					// A null map yields one zero-length row, so getResult returns a 1-by-0 table
					// rather than an empty one.
					result.add(new Serializable[0]);
				}else{
				Iterator iterator = map.keySet().iterator();
				while(iterator.hasNext()){
					String sc =(String)iterator.next();
					RepositoryModel[] repositoryModels =(RepositoryModel[]) map.get(sc);
				
					for(int j=0;repositoryModels!=null&&j<repositoryModels.length;j++){
						if(repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY).equalsIgnoreCase(Boolean.TRUE.toString())){
							String activiryId = null;
							String activiryName = null;
							String checkoutDate = null;
							String user = null;
							String client = null;
							// The first column joins vendor and name with a colon, e.g. vendor "v"
							// and name "n" give "v:n".
							String dc = repositoryModels[j].getDcVendor() + ":"+ repositoryModels[j].getName();
							activiryId = repositoryModels[j].getActivity().getId();
							activiryName = repositoryModels[j].getActivity().getName();
							checkoutDate = repositoryModels[j].getProperty("CREATION_DATE");
							client= repositoryModels[j].getProperty(RepositoryModel.CHECKOUTER_CLUSTERID);
							user = repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
							// Seven columns in fixed order: dc, map key, user, activity id,
							// activity name, checkouter cluster id, creation date.
							Serializable s[] = {dc,sc,user,activiryId,activiryName,client,checkoutDate};
							
							result.add(s);

						}
					}
				
				}
				}
		
			}catch(ServiceException e){
				Logger.simpleTrace(500,location,"{0}","","DS.ds_core.000035",e,new Object[]{"ERR_MONITORING_001"});
				
			}finally{
				MonitoringHelper.detachClient(serviceRequest);
			}
			synchronized(this){
				this.notifyAll();
			}
		}
		
		public Object getResult(){
			// Copies the list into a new two-dimensional array on each call.
			return  (Serializable[][])result.toArray(new Serializable[][]{});
		}
	}
}
