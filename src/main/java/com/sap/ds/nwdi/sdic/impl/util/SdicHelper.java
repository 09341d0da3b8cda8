/*
 * Wraps a DiManager to create, look up and delete activities, and adds static helpers that move
 * file contents between streams, byte arrays, VirtualFile objects and versioned files.
 * createActivity and createNewActivity both build an activity id from the workspace name, the
 * principal stored in the manager's environment and the current time. Both then create the
 * activity in the compartment's inactive workspace and copy the id, name and description across
 * between the caller's Activity and the new DiActivity. The static members need no manager: they
 * buffer streams, render the activity master XML and compare DC type names after collapsing colon
 * runs.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiWorkspace;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.Properties;

public class SdicHelper {
	
	private DiManager _diManager;
	private static final RepositoryLogger logger = new RepositoryLogger(SdicHelper.class.getName());
	
	public SdicHelper(DiManager diManager) {
		super();
		this._diManager = diManager;		
	}

	/**
     * Method createActivity.
     * @param compartmentName String
     * @param activity Activity
     * @return DiActivity
     * @throws DiException
     */
    public DiActivity createActivity(String compartmentName, Activity activity) throws DiException {
        
        DiActivity diActivity = null;
        String activityId = null;

        // The compartment found by name is cast to DiSourceCompartment, so a compartment of
        // another type ends in ClassCastException; new activities go into its inactive workspace.
        DiSourceCompartment sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig().getCompartmentByName(compartmentName);
        DiWorkspace workspace = sourceCompartment.getInactiveWorkspace();

        activityId = getActivityID(workspace);
        diActivity = workspace.createActivity(activityId);
        
        // The generated id is written back so the caller's Activity carries the same id as the
        // created DiActivity.
        activity.setId(activityId);
        
        diActivity.setDisplayName(activity.getName());
        diActivity.setDescription(activity.getDescription());
        logger.simpleDebugT("set activity desc "+activity.getDescription(), null);
        logger.simpleDebugT("set activity name "+activity.getName(), null);
        logger.simpleDebugT("set activity id "+activityId, null);
        return diActivity;
    }
    /**
     * Method getActivityID.
     * @param workspace DiWorkspace
     * @return String
     * @throws DiException
     */
    public String getActivityID(DiWorkspace workspace) throws DiException {
        String activityId;
        String user = null;
        // The principal may be stored as a Principal or as a plain String; anything else,
        // including a missing entry, leaves user null, and the id then contains the text null.
        Object userO = _diManager.getEnvironment().get("sdic.security.principal");
        
        if(userO instanceof Principal){
       	  user = ((Principal)userO).getName();
        } else if (userO instanceof String){
       	  user = (String)userO;
        }
        // Example: workspace ws1, user u1 and clock value 1000 give act_w_ws1_u_u1_t_1000; ids for
        // the same workspace and user differ only in the millisecond value.
        activityId =  "act_w_"+workspace.getName()+"_u_"+user+"_t_"+System.currentTimeMillis();
     return activityId;
    }
	/**
	 * Method createNewActivity.
	 * @param compartmentName String
	 * @param activity Activity
	 * @return DiActivity
	 * @throws DiException
	 */
	public DiActivity createNewActivity(String compartmentName, Activity activity) throws DiException {
	    
	    // Same steps as createActivity, with the id built inline instead of through getActivityID.
	    DiActivity diActivity = null;
	    String activityId = null;

	    DiSourceCompartment sourceCompartment = (DiSourceCompartment) _diManager.getDevConfig().getCompartmentByName(compartmentName);
        DiWorkspace workspace = sourceCompartment.getInactiveWorkspace();
	    
        String user = null;
        Object userO = _diManager.getEnvironment().get("sdic.security.principal");
        
        if(userO instanceof Principal){
      	  user = ((Principal)userO).getName();
        } else if (userO instanceof String){
      	  user = (String)userO;
        }
        
        activityId =  "act_w_"+workspace.getName()+"_u_"+user+"_t_"+System.currentTimeMillis();
	    diActivity = workspace.createActivity(activityId);
	    
	    activity.setId(activityId);
	    
		diActivity.setDisplayName(activity.getName());
		diActivity.setDescription(activity.getDescription());
		logger.simpleDebugT("set activity desc "+activity.getDescription(), null);
		logger.simpleDebugT("set activity name "+activity.getName(), null);
		logger.simpleDebugT("set activity id "+activityId, null);
	    return diActivity;
	}
	
	
	/**
	 * Method getActivity.
	 * @param activityName String
	 * @param scName String
	 * @param scVendor String
	 * @return DiActivity
	 * @throws DiException
	 */
	public DiActivity getActivity(String activityName, String scName, String scVendor) 
	throws DiException {

		// The location lookup takes SC name, vendor and activity name in that order, which differs
		// from this method's parameter order.
		DiActivity activity = _diManager.location().getActivity(scName, scVendor, activityName);
		return activity;
	}
	
	/**
	 * Method deleteActivity.
	 * @param activityName String
	 * @param scName String
	 * @param scVendor String
	 * @throws DiException
	 */
	public void deleteActivity(String activityName, String scName, String scVendor) throws DiException {
		
		DiActivity activity = _diManager.location().getActivity(scName, scVendor, activityName);
		activity.uncheckout();
		activity.delete();
	}
	
	/**
	 * Upload contents for the versioned file
	 * @param verFile - the versioned file
	 * @param contents - the file contents
	 */
	public void uploadContents(DiVersionedFile verFile, byte[] contents) throws DiException {
		
		ByteArrayInputStream stream = new ByteArrayInputStream(contents);
		
			// The instanceof test is false only when verFile is null, so a null file is skipped;
			// null contents already fail when the stream is built.
			if(verFile instanceof DiVersionedFile) {
				
					verFile.setContent(stream, "Text/xml", contents.length);
				
			}
		
	}


	
	public void uploadContents(DiVersionedFile verFile, VirtualFile localFile) 
	throws DiException {
			
			// The contents are fetched twice, once as a stream and once as a byte array for the
			// length; the MIME type here is written in lower case.
			verFile.setContent(localFile.getContentsasInputStream(), "text/xml", localFile.getcontents().length);
	}

	public static VirtualFile makeVirtualFile(String pathName, InputStream stream, String type) {
		
        byte[] bytes = new byte[4096];
        int byteRead = 0;
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        
        try {
			
        	// Reads 4096-byte chunks until read returns -1, and a zero-length read writes nothing;
        	// on IOException the trace is printed and the bytes collected so far still become the
        	// file's contents.
        	while(byteRead != -1) {
				
        		byteRead = stream.read(bytes);
        		
				if(byteRead > 0) {
					writer.write(bytes, 0, byteRead);
				}
			}
			
        	writer.close();
        	
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		VirtualFile file = new VirtualFile(pathName);
		
		// The properties are fetched, given a TYPE entry and set back, so the type is stored
		// whether getProperties returns a live object or a copy.
		Properties prop = file.getProperties();
		file.setContents(writer.toByteArray());
		prop.setProperty("TYPE",type); //$NON-NLS-1$
		file.setProperties(prop);
		
		return file;
	}

	public static byte[] getContentsAsByteArray(InputStream stream) {
        
        byte[] bytes = new byte[4096];
        int byteRead = 0;
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        
        try {
			
        	// Same chunked loop as makeVirtualFile; after an IOException the result holds only the
        	// bytes read before the failure.
        	while(byteRead != -1) {
				
        		byteRead = stream.read(bytes);
        		
				if(byteRead > 0) {
					writer.write(bytes, 0, byteRead);
				}
			}
			
        	writer.close();
        	
		} catch (IOException e) {
			e.printStackTrace();
		}
			
        return writer.toByteArray();
	}

    /**
     * Method getMasterFileContent.
     * @return byte[]
     * @throws DiException
     */
    public static byte[] getMasterFileContent(DiActivity diActivity) throws DiException {

        // create the Master file for the activity
    	String masterFileContents = "<Activity name=\""
            + diActivity.getDisplayName()
            + "\"" + " Id=\""
            + diActivity.getName() + "\"/>";
    	// Example: display name Fix and name act1 produce <Activity name="Fix" Id="act1"/>;
    	// getBytes encodes with the platform default charset.
    	return masterFileContents.getBytes();
    }
    
    /**
     * Normalise dctype
     * Runs of colons are collapsed into one, e.g. DC1:SDU1::: becomes DC1:SDU1:
     * @param dctype
     * @return the normalised name, or an empty string for null
     */
    public static String normaliseDcType(DiDCTypeEnum dctype) {
    	
    	if(dctype != null) {
    		// A null type gives an empty string, which isDCTypeSame never treats as equal to
    		// anything.
    		return dctype.getName().replaceAll(":+",":");
    	}
    	
    	return "";
    }
    /**
     * Compares 2 DCtypes
     * return true if same
     * else false
     * 
     * @param source
     * @param target
     * @return
     */
    public static boolean isDCTypeSame(DiDCTypeEnum source, DiDCTypeEnum target) {
    	
    	String s = normaliseDcType(source);
    	String t = normaliseDcType(target);
    	
    	//empty string return always returns false
    	if(s.trim().equals("") || t.trim().equals("")) {
    		// So two null types, or two blank names, are reported as different.
    		return false;
    	}
    	// Both names are normalised again here; A::B and A:B both become A:B and therefore match.
    	if(normaliseDcType(source).equals(normaliseDcType(target))) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
