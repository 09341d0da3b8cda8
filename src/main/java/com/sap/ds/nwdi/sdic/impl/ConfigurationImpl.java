package com.sap.ds.nwdi.sdic.impl;

import com.sap.di.sdic.DiConfigurationParameters;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.nwdi.DsNwdiConfiguration;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.util.Properties;

import javax.naming.NamingException;

/**
 * The actual implementation of the <CODE>DsNwdiConfiguration</CODE> interface.
 * 
 */
public class ConfigurationImpl implements DsNwdiConfiguration {

	private Properties envProps = null;
	private static RepositoryLogger logger = new RepositoryLogger(ConfigurationImpl.class.getName());

	/**
	 * Constructor for the ConfigurationImpl. Initialize and read the
	 * configuration.
	 */
	public ConfigurationImpl() {
		init();
		read();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.ds.nwdi.DsNwdiConfiguration#getProperty(java.lang.String)
	 */
	public String getProperty(String s) {
		String ret = envProps.getProperty(s);

		if (ret == null)
			ret = "";
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.ds.nwdi.DsNwdiConfiguration#isNwdiConfigured()
	 */
	public boolean isNwdiConfigured() {
		return checkProperties();
	}

	/**
	 * Initialize the Properties by setting default values.
	 */
	private void init() {
		envProps = new Properties();
		envProps.put("defaults.dcprefix", ""); // DCNAME
		envProps.put("defaults.dcvendor", ""); // VENDOR
		envProps.put("defaults.scname", ""); // COMPONENT
		envProps.put("defaults.scvendor", ""); // VENDOR                  
		envProps.put("sld", ""); // SLD
		envProps.put("development-configuration", ""); // DEVCONF
		envProps.put("SIDE-name", "DEVSERVER"); // SIDE
		envProps.put("version", "1.0"); // VERSION
		// Mass checkout is disabled unless configured otherwise
		
		envProps.put("mass.checkout.enabled", "false"); 
		
		// Default domain of the logged on user
		envProps.put("default.domain", ""); 
	}

	/**
	 * Synchronized read of the Configuration. Overwrite default values by
	 * persisted values.
	 */
	private synchronized void read() {
        IRepositoryExtension repositoryExtension =DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");
        Properties prop = repositoryExtension.getProperties();
        
        envProps.put("defaults.dcprefix", prop
                .getProperty("defaults.dcprefix", envProps.getProperty("defaults.dcprefix", "")));
        envProps.put("defaults.dcvendor", prop.getProperty("defaults.dcvendor", envProps.getProperty("defaults.dcvendor", "")));
        envProps.put("defaults.scname", prop.getProperty("defaults.scname", envProps.getProperty("defaults.scname", "")));
        envProps.put("defaults.scvendor", prop
                .getProperty("defaults.scvendor", envProps.getProperty("defaults.scvendor", "")));
        envProps.put("defaults.packageprefix", prop
                .getProperty("defaults.packageprefix", envProps.getProperty("defaults.packageprefix", "")));
        envProps.put("basic.authentication", prop.getProperty("basic.authentication", envProps.getProperty("basic.authentication", "")));
        envProps.put("basic.authentication.password", prop.getProperty("basic.authentication.password", envProps.getProperty("basic.authentication.password", "")));
        envProps.put("mass.checkout.enabled", prop.getProperty("mass.checkout.enabled", envProps.getProperty("mass.checkout.enabled", "")));
        envProps.put("default.domain", prop.getProperty("default.domain", envProps.getProperty("default.domain", "")));
        try {
            DiConfigurationParameters sdicServiceProp=DevInfManagerFactory.getDiManagerFactory().getConfigurationParameters();
            envProps.put("development-configuration",
                    sdicServiceProp.getDefaultDevConfig());
  
            envProps.put("sld", prop.getProperty("sld", envProps.getProperty("sld", "")));
            envProps.put("development-configuration", sdicServiceProp.getDefaultDevConfig());
        } catch (NamingException e) {
            Object args[] = { e.getMessage() };
            logger.simpleLogError(e, "DS.ds_rep.000012",
                    "NamingException occurred: Reason: {0}", args);

        }   
	}

	/**
	 * This method will check, if all mandatory properties are set, and if they
	 * are not empty.
	 * 
	 * @return <code>true</code> if all needed properties are set; returns
	 *         <code>false</code> if any property is missing
	 */
	private boolean checkProperties() {
		boolean isConfigured = false;

		if (!(myassert(envProps.getProperty("defaults.scname"), "")
				|| myassert(envProps.getProperty("defaults.scvendor"), "")
				|| myassert(envProps.getProperty("defaults.dcvendor"), "")
				|| myassert(envProps.getProperty("defaults.dcprefix"), "") || myassert(
				envProps.getProperty("defaults.packageprefix"), ""))) {
			isConfigured = true;
		}
		return isConfigured;
	}

	/**
	 * Check if source equals destination. If <code>source</code> or
	 * <code>destination</code> is null, return false.
	 * 
	 * @return <code>true</code> if source equals destination, else
	 *         <code>false</code>
	 */
	private boolean myassert(Object source, Object destination) {
		boolean retVal = false;

		if ((source == null) || (destination == null)) {
			retVal = false;
		} else if (source.equals(destination)) {
			retVal = true;
		} else
			retVal = false;

		return retVal;
	}

	/**
	 * Get the Default Development Configuration.
	 * 
	 * @return Development Configuration defined so far.
	 */
	public String getDefaultDevelopmentConfiguration() {
		return envProps.getProperty("development-configuration");
	}

	/**
	 * Get the system landscape directory URL.
	 * 
	 * @return SLD URL defined so far.
	 */
	public String getSldUrl() {
		return envProps.getProperty("sld");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.ds.nwdi.DsNwdiConfiguration#getProperties()
	 */
	public Properties getProperties() {
		return envProps;
	}

}
