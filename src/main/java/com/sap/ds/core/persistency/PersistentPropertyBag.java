/*
 * Properties with no defaults, created with the read-only key preset to the string "false".
 */
package com.sap.ds.core.persistency;

import java.util.Properties;

public class PersistentPropertyBag extends Properties {


	private static String READ_ONLY="read-only";
	


	public PersistentPropertyBag() {
		super((Properties)null);
		put(READ_ONLY, "false");
		
	}
	
	
	
	

	

}
