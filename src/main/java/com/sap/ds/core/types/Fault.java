/*
 * Serializable fault record holding a reason and a trace text. The trace starts as "no trace
 * available", and the reason stays null unless it is passed in or set.
 */
package com.sap.ds.core.types;

import java.io.Serializable;

public class Fault implements Serializable {
	private String Reason;

	public Fault(){
		Trace = "no trace available";
	}
	public Fault(String SReason){
		Reason = SReason;
		Trace = "no trace available";
	}

	/**
	 * @return Returns the reason.
	 */
	public String getReason() {
		return Reason;
	}
	/**
	 * @param reason
	 *            The reason to set.
	 */
	public void setReason(String reason) {
		this.Reason = reason;
	}

	private String Trace = "no trace available";

	public String getTrace() {
		return Trace;
	}

	public void setTrace(String trace) {
		this.Trace = trace;
	}

}
