package com.sap.ds.nwdi.sdic.impl.state.daemon;

import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.Map;

/**
 * A Factory for creating deamons. 
 */
public class DaemonFactory {
	/**
	 * daemon for keeping the model data upto date
	 */
	public static String MODEL_FETCHER_DAEMON = "model-fetcher-daenon";
	
	/**
	 * stateStore daemon
	 */
	private static IDaemon modelFetcherDaemon = null;
	
	/**
	 * log and traces
	 */
	private final static RepositoryLogger logger = new RepositoryLogger(DaemonFactory.class.getName());
	/**
	 * Returns the daemon. DAEMON is implemented as singleton pattern
	 * 
	 * @param purpose the usage or purpose of the daemon
	 * 
	 * @return the daemon; for an unknown purpose a daemon that does nothing
	 */
	public static IDaemon getDaemon(final String purpose){
		// A null purpose throws NullPointerException; the match is exact and case-sensitive.
		if(purpose.equals(MODEL_FETCHER_DAEMON)){
			/*
			 * we need to have SINGLETON pattern here, jst to avoid multiple threads since
			 * in this particular case it is not needed as one
			 */
			if(modelFetcherDaemon == null) modelFetcherDaemon =  new StateStoreDaemon();
			// Created on the first call; later calls return that same instance.
			return modelFetcherDaemon;
		}
		logger.simpleDebugT("invalid purpose", null);
		// Any other purpose gets a new daemon per call, whose start and stop ignore their
		// parameters.
		return new IDaemon(){
			public void start(Map parms){
			}
			public void stop(Map parms){
			}
		};
	}
}
