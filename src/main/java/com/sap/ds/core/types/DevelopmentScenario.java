package com.sap.ds.core.types;

import java.io.Serializable;

/**
 * A serializable pair of a session and the operations run in it. The operations array is stored
 * and returned as the same reference.
 */
public class DevelopmentScenario implements Serializable {
	private ServiceOperation[] Operations;
	private DevelopmentSession Session;

	
	/**
	 * @return Returns the operations.
	 */
	public ServiceOperation[] getOperations() {
		return Operations;
	}
	/**
	 * @param operations The operations to set.
	 */
	public void setOperations(ServiceOperation[] operations) {
		this.Operations = operations;
	}
	/**
     * @return the session.
     */
    public DevelopmentSession getSession() {
        return Session;
    }
    /**
     * @param session the session to set.
     */
    public void setSession(DevelopmentSession session) {
        Session = session;
    }
}
