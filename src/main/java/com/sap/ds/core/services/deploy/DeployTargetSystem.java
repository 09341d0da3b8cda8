package com.sap.ds.core.services.deploy;

/**
 * A system applications are deployed on: the local system or a remote
 * system reached through its host name and P4 port.
 */
public class DeployTargetSystem {

	/** Alias and host name of the local system */
	public static final String LOCAL = "local";

	/** The local system */
	public static final DeployTargetSystem LOCAL_SYSTEM = new DeployTargetSystem(LOCAL, LOCAL, 0, null, null, 0);

	/**
	 * For LOCAL_SYSTEM both hostName and alias hold LOCAL, both ports are 0, and user and password
	 * are null.
	 */
	private String hostName;
	private String alias;
	private int port;
	private String user;
	private String password;
	/**
	 * Port used to reach a remote system over P4, kept apart from the HTTP port in port.
	 */
	private int p4Port;

	/**
	 * Constructor
	 * 
	 * @param hostName
	 * @param alias
	 * @param port HTTP port
	 * @param user
	 * @param password
	 * @param p4Port
	 */
	public DeployTargetSystem(String hostName, String alias, int port, String user, String password, int p4Port) {
		this.hostName = hostName;
		this.alias = alias;
		this.port = port;
		this.user = user;
		this.password = password;
		this.p4Port = p4Port;
	}

	public String getHostName() {
		return hostName;
	}

	public String getAlias() {
		return alias;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public int getP4Port() {
		return p4Port;
	}
}
