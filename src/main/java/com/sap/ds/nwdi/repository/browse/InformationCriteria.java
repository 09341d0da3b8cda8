package com.sap.ds.nwdi.repository.browse;

/**
 * Tells which information a search in the NWDI repository must collect
 * besides the names: DC types, check-out status, client and activity details.
 * Nothing is needed by default.
 * 
 */
public class InformationCriteria {

	/**
	 * All flags start false and the user null, so a fresh instance asks for names only.
	 */
	private boolean dcTypeNeeded;
	private boolean checkoutStatusNeeded;
	private boolean clientInfoNeeded;
	private boolean activityDetailsNeeded;
	private boolean activityCheckNeeded;
	/**
	 * Stays null until setUserForActivity is called; the activity flags above do not set it.
	 */
	private String userForActivity;

	public void needDcType(boolean needed) {
		this.dcTypeNeeded = needed;
	}

	public boolean isDCTypeNeeded() {
		return dcTypeNeeded;
	}

	public void needCheckedoutStatus(boolean needed) {
		this.checkoutStatusNeeded = needed;
	}

	public boolean isCheckoutStatusNeeded() {
		return checkoutStatusNeeded;
	}

	public void needClientInfo(boolean needed) {
		this.clientInfoNeeded = needed;
	}

	public boolean isClientInfoNeeded() {
		return clientInfoNeeded;
	}

	public void needActivityDetails(boolean needed) {
		this.activityDetailsNeeded = needed;
	}

	public boolean isActivityDetailsNeeded() {
		return activityDetailsNeeded;
	}

	public void needActivityCheck(boolean needed) {
		this.activityCheckNeeded = needed;
	}

	public boolean isActivityCheckNeeded() {
		return activityCheckNeeded;
	}

	/**
	 * @param user
	 *            the user whose activities are looked at
	 */
	public void setUserForActivity(String user) {
		this.userForActivity = user;
	}

	public String getUserForActivity() {
		return userForActivity;
	}
}
