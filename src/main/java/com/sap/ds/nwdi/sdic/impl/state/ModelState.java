/*
 * Lists the states a model can be in, each one a shared static instance that holds a string label.
 * Only these six instances are created here, and the private constructor stops other classes from
 * making more.
 */
package com.sap.ds.nwdi.sdic.impl.state;

import java.io.Serializable;

/**
 * The state of a DS Model
 * 
 */
public class ModelState implements Serializable {

	public static ModelState CHECKEDOUT_EXCLUSIVELY = new ModelState("checked-out");
	public static ModelState CHECKEDIN = new ModelState("checkin");
	public static ModelState REVERTED = new ModelState("reverted");
	public static ModelState ERROR = new ModelState("error");
	public static ModelState SYNCED = new ModelState("synced");
	public static ModelState NOT_SYNCED = new ModelState("not-synced");
	
	private String state;

	public String getState() {
		return state;
	}

	private ModelState(String state) {
		this.state = state;
	}

}
