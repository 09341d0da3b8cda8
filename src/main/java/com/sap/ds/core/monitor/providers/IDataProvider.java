/*
 * Contract every data provider implements so the manager can find it by registration key.
 */
package com.sap.ds.core.monitor.providers;

public interface IDataProvider {

	public static final String EXTENSION_POINT="DataProvider";
	
	public String getRegistrationKey();
}
