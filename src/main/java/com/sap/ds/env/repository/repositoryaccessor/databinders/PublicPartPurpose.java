package com.sap.ds.env.repository.repositoryaccessor.databinders;

/**
 * Purposes are plain string constants, each spelled like its field name, and nothing restricts a
 * purpose to these three. Compare with equals, since an equal string need not be the same object.
 */
public class PublicPartPurpose{
	
	
	/**
	 * deployment under this purpose makes a public part compilable during
	 * build of a release configuration.
	 */
	public static final String COMPILATION = "COMPILATION";
	
	/**
	 * deploying under this purpose allows a public part to be loaded to the
	 * instance infrastructure in order to make the appserver working
	 * (instead of development component itś own classes, which are the
	 * assembly of the whole development component, public parts are delivered
	 * for infrastructure)
	 */
	public static final String INFRASTRUCTURE = "INFRASTRUCTURE";
	
	/**
	 * deploying under this purpose allows a public part to be loaded to the
	 * appserver and to make sure that all classes referenced in the component
	 * are also there; this has no relevance for compilation.
	 */
	public static final String ASSEMBLY = "ASSEMBLY";
	
}
