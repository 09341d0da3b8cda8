/*
 * Lazily creates one StateStoreManager on the first call and returns that same shared instance
 * afterwards.
 */
package com.sap.ds.nwdi.sdic.impl.state;

public class StateStoreManagerFactory {
	private static IStateStoreManager stateStoreManager = null;
	
	public static IStateStoreManager getStateStoreManager()
	{
		if(stateStoreManager == null)
		{
			stateStoreManager = new StateStoreManager();
		}
		return stateStoreManager;
	}
}
