/*
 * Holds the state of one activation request (status, log URL, ID and change timestamp) together
 * with the four name parts of the component it concerns. From those parts it derives a display
 * name of the form scVendor_scName/dcVendor/dcName. Each constructor and each setter of a name
 * part rebuilds that string, and the getter rebuilds it again, so it follows the parts however
 * they were changed.
 */
package com.sap.ds.env.repository.services;

import java.io.Serializable;

/**
 * Activation details for a Activation Request.
 */
public class ActivationDetails implements Serializable {
	/**
	 * Serialization compares this value, so instances written under a different value fail to
	 * load.
	 */
	private static final long serialVersionUID = 3817547261982511006L;

	private String status;

	private String logUrl;

	private String activationID;

	private String scName;

	private String scVendor;

	private String dcVendor;

	private String dcName;

	private String displayName;

	/**
	 * Neither constructor sets this, so it stays 0 until setLastChangedTimeStamp is called.
	 */
	private long lastChangedTimeStamp;

	public ActivationDetails(String status, String logUrl, String activationID, String scVendor, String scName, String dcVendor, String dcName) {
		this.status = status;
		this.logUrl = logUrl;
		this.activationID = activationID;

		this.scName = scName;
		this.scVendor = scVendor;
		this.dcVendor = dcVendor;
		this.dcName = dcName;
		// For scVendor "vend", scName "SC1", dcVendor "vend" and dcName "ui/app" this gives
		// "vend_SC1/vend/ui/app"; a null part appears as the text "null" through string
		// concatenation.
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
	}

	public ActivationDetails(String status, String logUrl, String activationID, RepositoryModel repModel) {
		this.status = status;
		this.logUrl = logUrl;
		this.activationID = activationID;

		this.scName = repModel.getScName();
		this.scVendor = repModel.getScVendor();
		this.dcVendor = repModel.getDcVendor();
		// The DC name comes from the model's getName(), not from a DC-specific getter.
		this.dcName = repModel.getName();
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
	}

	public String getDcName() {
		return dcName;
	}

	/**
	 * Rebuilding here keeps the stored field, which is also what gets serialized, consistent with
	 * the parts.
	 */
	public void setDcName(String dcName) {
		this.dcName = dcName;
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
	}

	public String getDcVendor() {
		return dcVendor;
	}

	public void setDcVendor(String dcVendor) {
		this.dcVendor = dcVendor;
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
	}

	public String getScName() {
		return scName;
	}

	public void setScName(String scName) {
		this.scName = scName;
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
	}

	public String getScVendor() {
		return scVendor;
	}

	public void setScVendor(String scVendor) {
		this.scVendor = scVendor;
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
	}

	/**
	 * @return Returns the logUrl.
	 */
	public String getLogUrl() {
		return logUrl;
	}

	/**
	 * @param logUrl
	 *            The logUrl to set.
	 */
	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
	}

	/**
	 * @return Returns the status.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            The status to set.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getActivationID() {
		return activationID;
	}

	public void setActivationID(String activationID) {
		this.activationID = activationID;
	}

	public String getDisplayName() {
		// making sure that the display names are always
		// in sync
		this.displayName = scVendor + "_" + scName + "/" + dcVendor + "/" + dcName;
		return this.displayName;
	}

	public void setDisplayName(String displayName) {

	}

	public long getLastChangedTimeStamp() {
		return lastChangedTimeStamp;
	}

	public void setLastChangedTimeStamp(long lastChangedTimeStamp) {
		this.lastChangedTimeStamp = lastChangedTimeStamp;
	}

}
