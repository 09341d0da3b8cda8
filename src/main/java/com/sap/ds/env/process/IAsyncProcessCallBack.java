package com.sap.ds.env.process;

import com.sap.ds.core.exceptions.WarningException;

/**
 * A call back  
 */
public interface IAsyncProcessCallBack {

    /**
     * Called for begin process.
     */
    void processBegin(Object object);
	
	/**
	 * Notify complete success.
	 */
    void processCompleted(Object object);
	
	/**
	 * Notify complete success.
     * The warnings collected by the task
	 */
    void processCompletedWithWarnings(Object object,WarningException []warnings);
	
    /**
     * Notify complete failure.
     */
    void processFailed(Object object,Throwable e);
}
