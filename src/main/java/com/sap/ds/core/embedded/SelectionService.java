/*
 * Exposes four on/off report options and a time duration, each stored as a one-word text file in
 * the selection_data folder through the SelectionDataStorage service. Every getter reads its file
 * anew, parses it, caches the result in a field and returns it. When reading fails, the getter
 * stores a default and writes it back. Setters write the file first and then update the cached
 * field. If the service lookup does not return a SelectionDataStorage, the fields are returned as
 * they stand, and they start out null.
 */
package com.sap.ds.core.embedded;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class SelectionService extends AbstractService {

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.AbstractService#initialize()
	 */
	@Override
	public void initialize() {
		
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.AbstractService#shutdown()
	 */
	@Override
	public void shutdown() {
		
	}
	/**
	 * These hold the last values read or written and stay null until a getter or setter succeeds.
	 */
	private Boolean traceInfo = null;
	private Boolean modelInfo = null;
	private Boolean DCList = null;
	private Boolean debugInfo = null;
	private String timeDuration = null;
	private static final Location location = Location
	.getLocation(SelectionService.class.getName());
	public static String SERVICE_KEY = "SelectionService";
	
	public Boolean getTraceInfo(){
		String traceData="";
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				traceData = eds.getContent(ReportConstants.SELECTION_DATA, ReportConstants.TRACE_DAT);
				// Only a case-insensitive "true" gives true, so "TRUE" is true while "yes" or "1"
				// are false. A missing file makes getContent return null, this call then throws
				// NullPointerException, and the catch below stores the default.
				traceInfo = new Boolean(traceData.equalsIgnoreCase("true"));
			}
		}catch(Exception servEx){
			// Trace output defaults to on, and the default is written so that later reads find the
			// file.
			traceInfo = new Boolean(true);
			setTraceInfo("true");
		}
		return traceInfo;
	}
	
	/**
	 * Writes value as the file text and caches whether it equals "true", ignoring case.
	 */
	public void setTraceInfo(String value) {		
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				
				eds.createFile(ReportConstants.SELECTION_DATA, ReportConstants.TRACE_DAT, value);
				// createFile logs and absorbs its own write failures, so the field changes even
				// when nothing was stored.
				traceInfo = new Boolean(value.equalsIgnoreCase("true"));
			}
		}catch(Exception servExc){
			String message ="Error in setting the TraceInfo into the TraceInfo.dat file";
			Logger.log(Severity.WARNING, location, message,"");	
		}
	}
	
	public Boolean getDCList(){
		String DCData="";
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				DCData = eds.getContent(ReportConstants.SELECTION_DATA, ReportConstants.DCLIST_DAT);
				DCList = new Boolean(DCData.equalsIgnoreCase("true"));
			}
		}catch(Exception servExc){
			// Unlike trace and model info, the DC list defaults to off.
			DCList = new Boolean(false);
			setDCList("false");
		}
		return DCList;
	}
	
	public void setDCList(String value) {
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;				
				eds.createFile(ReportConstants.SELECTION_DATA, ReportConstants.DCLIST_DAT, value);
				DCList = new Boolean(value.equalsIgnoreCase("true"));
			}
		}catch(Exception servExc){
			String message = "Error in setting the DCList into the DCList.dat file";
			Logger.log(Severity.WARNING, location, message,"");
		}
	}	
	
	public Boolean getModelInfo(){
		String modelData ="";
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				modelData = eds.getContent(ReportConstants.SELECTION_DATA, ReportConstants.MODELINFO_DAT);
				modelInfo = new Boolean(modelData.equalsIgnoreCase("true"));
			}
		}catch(Exception servExc){
			modelInfo = new Boolean(true);
			setModelInfo("true");
		}
		return modelInfo;
	}
	
	public void setModelInfo(String value) {
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;				
				eds.createFile(ReportConstants.SELECTION_DATA, ReportConstants.MODELINFO_DAT, value);
				modelInfo = new Boolean(value.equalsIgnoreCase("true"));
			}
		}catch(ServiceException servExc){
			String message ="Error in setting the ModelInfo into the ModelInfo.dat file";
			Logger.log(Severity.WARNING, location, message,"");
		}
	}
	
	public Boolean getDebugInfo(){
		String debugData ="";
		
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				debugData = eds.getContent(ReportConstants.SELECTION_DATA, ReportConstants.DEBUGINFO_DAT);
				debugInfo = new Boolean(debugData.equalsIgnoreCase("true"));
			}
		}catch(Exception servExc){
			// Debug info also defaults to off.
			debugInfo = new Boolean(false);
			setDebugInfo("false");
		}
		return debugInfo;
	}
	
	public void setDebugInfo(String value) {
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				eds.createFile(ReportConstants.SELECTION_DATA, ReportConstants.DEBUGINFO_DAT, value);
				debugInfo = new Boolean(value.equalsIgnoreCase("true"));
			}
		}catch(Exception servExc){
			String message ="Error in setting the DebugInfo into the DebugInfo.dat file";
			Logger.log(Severity.WARNING, location, message,"");
		}
	}
	
	public String getTimeDuration(){
		String timeData ="";
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				timeData = eds.getContent(ReportConstants.SELECTION_DATA, ReportConstants.TIMEDURATION_DAT);
				// A missing file is handled directly here: the value becomes "5" and is written
				// back, so the next call reads "5" from storage.
				if(timeData == null){
					timeData = "5";
					setTimeDuration("5");
				}
				// The stored text is passed through unparsed, so callers get whatever string the
				// file holds.
				timeDuration = timeData;
			}
		}catch(Exception servExc){
			timeDuration = new String("5");
			setTimeDuration("5");
		}
		return timeDuration;
	}
	
public void setTimeDuration(String value) {
		try{
			IService service = getService(SelectionDataStorage.SERVICE_KEY);
			
			if(service instanceof SelectionDataStorage){
				SelectionDataStorage eds = (SelectionDataStorage)service;
				eds.createFile(ReportConstants.SELECTION_DATA, ReportConstants.TIMEDURATION_DAT, value);
				// The string is cached exactly as given, without parsing.
				timeDuration = value;
			}
		}catch(Exception servExc){
			String message ="Error in setting the TimeDuration into the TimeDuration.dat file";
			Logger.log(Severity.WARNING, location, message,"");
		}
	}
	
}
