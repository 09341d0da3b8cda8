package com.sap.vds.core.monitor.providers;

/**
 * A session of a user on a node of the cluster.
 */
public class SessionData {
	private String user;
	private String node;
	private String login_time;

	/**
	 * 
	 * @param user
	 * @param node
	 *            the server node of the session
	 * @param login_time
	 */
	public SessionData(String user, String node, String login_time) {
		// All three values are stored as given, with no checks; login_time stays a string and is
		// never parsed.
		this.user = user;
		this.node = node;
		this.login_time = login_time;
	}

	public String getUser() {
		return this.user;
	}

	public String getNode() {
		return this.node;
	}

	public String getLogin_time() {
		return this.login_time;
	}
}
