package com.sap.ds.nwdi.sdic.impl.state.daemon;

import java.util.Map;

/**
 * The daemon interface. Each daemon is responsible for doing some task in the 
 * VM jst like linux daemon.
 *
 */
public interface IDaemon{
	/**
	 * Starts the Daemon.
	 * 
	 * @param params the parameters, null if none.
	 */
	public void start(final Map params);
	
	/**
	 * Stops the Daemon.
	 * 
	 * @param params the parameters, for the graceful shutdown.
	 */
	public void stop(final Map params);
}
