package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.types.ICustomDatatype;

import java.io.Serializable;

/**
 * Step status.
 * 
 * @see ProcessStep
 * @see ProcessStatus
 * 
 */
public class StepStatus implements ICustomDatatype, Serializable{

	/**
	 * Display text, null for instances built with the public no-argument constructor. StepStatus
	 * keeps Object's equals, so StepMarker's equals checks match only the constant instances
	 * themselves.
	 */
	private String status;

	/**
	 * Empty constructor.
	 */
	public StepStatus(){}

/**
 * Private constructor used for the predefined status constants.
 * @param value
 */
private StepStatus(String value) {
	status = value;
}


	/**
	 * The four localized texts are resolved when the class loads; QUEUED is a fixed literal.
	 */
	public String getStatus() {
		return status;
	}


	/**
	 * Step is running.
	 */
	public final static transient StepStatus RUNNING = new StepStatus (
			DevserverResourceAccessor.getlocalizedString(Constants.ProcessManager.MSG_PM_STEP_RUNNING));

	/**
	 * Step was successful.
	 */
	public final static transient StepStatus COMPLETED = new StepStatus (
			DevserverResourceAccessor.getlocalizedString(Constants.ProcessManager.MSG_PM_STEP_COMPLETED));
	
	/**
	 * Step was successful but processing generated warnings.
	 */
	public final static transient StepStatus COMPLETED_WITH_WARNINGS = new StepStatus (
			DevserverResourceAccessor.getlocalizedString(Constants.ProcessManager.MSG_PM_STEP_COMPLETEDWITHWARNINGS));

	/**
	 * Step has failed.
	 */
	public final static transient StepStatus FAILED = new StepStatus (
			DevserverResourceAccessor.getlocalizedString(Constants.ProcessManager.MSG_PM_STEP_FAILED));
	
	/**
	 * Step has been queued for processing. 
	 */
	public final static transient StepStatus QUEUED = new StepStatus ("Queued ");

}
