package com.sap.ds.nwdi.repository.frame;

import com.sap.ds.core.container.IInternalRuntimeConfiguration;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.nwdi.eventing.conv.RepositoryEventListenerConv;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;
import com.sap.vds.core.runtime.Parser;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class implements the {@link IRepositoryExtension} interface and represents a vds.core repository
 * extension.
 * 
 */
public class NWDIExtension implements IRepositoryExtension {
	private RepositoryRuntimeFrame rrFrame;
	protected static Location location;
	protected static Category category;
	private IInternalRuntimeConfiguration mRtConfig;
	private static final RepositoryLogger logger = new RepositoryLogger(RepositoryEventListenerConv.class.getName());
	
	static {
		category = LoggingConstants.DEVSERVER_CATEGORY;
		location = Location.getLocation(NWDIExtension.class.getName());
	}
	
	/**
	 * Default constructor.
	 */
	public NWDIExtension() {
	}

	/**
	 * Constructor of Extension class.
	 * 
	 * @param rrFrame
	 *            instance of repository runtime frame
	 * @param mRtConfig
	 *            runtime config
	 */
	public NWDIExtension(RepositoryRuntimeFrame rrFrame, IInternalRuntimeConfiguration mRtConfig) {
		this.rrFrame = rrFrame;
		this.mRtConfig = mRtConfig;
	}

	/**
	 * Returns the configuration properties.
	 * @return properties as object.
	 */
	public Properties getProperties() {
		// Properties always come from the runtime configuration, because setProperties ignores its
		// argument.
		return getConfigurationProperties();
	}

	/**
	 * setter method for properties; does nothing.
	 * @param prop properties object 
	 */
	public void setProperties(Properties prop) {
	}

	/**
	 * returns the setting file from the persistent container.
	 * @param filename as string.
	 */
	public File getSettingsFile(String filename) {
		try {
			// Returns null instead of throwing when the entry cannot be read, so callers must
			// handle null. Any failure is logged at severity 500 only when error logging is
			// enabled.
			return rrFrame.getContext().getServiceState().getPersistentContainer()
					.getPersistentEntryFile(filename, true);
		} catch (Exception e) {
			if (category.beError() || location.beError()) {
				category.logThrowableT(500, location,
						e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Returns an input stream to settings file.
	 * @param filename as string.
	 */
	public InputStream getSettingsStream(String filename) {
		try {
			// Same contract as getSettingsFile: null on any failure. initialize passes this value
			// straight to the parser without a null check.
			return rrFrame.getContext().getServiceState()
					.getPersistentContainer().getPersistentEntryStream(filename, true);
		} catch (Exception e) {
			if (category.beError() || location.beError()) {
				category.logThrowableT(500, location,
						e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Returns extension name.
	 * 
	 * @return extension name
	 */
	public String getName() {
		return Constants.EXTENSION_NAME;
	}

	/**
	 * Checks whether automatic registration is enabled.
	 * 
	 * @return true if the services should be registered
	 */
	private boolean shouldRegister() {
		Properties props = getProperties();
		if (props != null) {
			// Registration is on only when the property is present and not exactly "false". The
			// comparison is case-sensitive, so "False" or "no" turn it on, while a missing
			// property turns it off.
			if (props.getProperty(Constants.PROPERTY_AUTOMATICREGISTRATION) != null
					&& !(props.getProperty(Constants.PROPERTY_AUTOMATICREGISTRATION).equals("false"))) {
				if (category.beDebug() || location.beDebug()) {
					logger.simpleDebugT("Nwdi services not registered using autoregistration", null);
				}
				return true;
			}
			if (category.beDebug() || location.beDebug()) {
				logger.simpleDebugT("Nwdi services not registered using autoregistration", null);
			}
			return false;
		} else {
			// No configuration properties at all means no automatic registration.
			return false;
		}
	}

	/**
	 * initialize the extension.
	 */
	public void initialize() throws RegistryException {
		if (shouldRegister()) {
			Parser dsRepParser;
			try {
				// A null stream is possible here if the descriptor cannot be read from the
				// persistent container.
				InputStream stream = getSettingsStream(Constants.SERVICE_DESCRIPTOR);
				dsRepParser = ((IDevelopmentServerRuntimeExtension) (DevelopmentServer
						.getInstance().getRuntime()))
						.getDeploymentDescriptorParser(stream,
								Constants.APP_NAME);
				dsRepParser.parse();
				((IDevelopmentServerRuntimeExtension) (DevelopmentServer
						.getInstance().getRuntime())).getRegistryManager()
						.getRegistry().register(
								dsRepParser.getRegistryEntries());
			} catch (ServiceException e) {
				// Only the core ServiceException is converted, so callers of initialize see parser
				// and registry failures as RegistryException.
				throw new RegistryException(location, e.getMessage(), e);
			}
		}
	}

	/**
	 * Shutdown extension.
	 */
	public void shutdown() {
		((IDevelopmentServerRuntimeExtension) (DevelopmentServer
				.getInstance().getRuntime())).getRegistryManager()
				.getRegistry().unregisterApplication(Constants.APP_NAME);
	}

	/**
	 * Returns extension application name.
	 * 
	 * @return extension application name
	 */
	public String getApplicationName() {
		return Constants.APP_NAME;
	}
	
	/**
	 * Returns the cluster name.
	 * 
	 * @return the cluster name
	 */
	  
	  public String getClusterName()
	  {
	    return rrFrame.getContext().getClusterContext().getClusterMonitor().getClusterName();
	  }
	  
	
	/**
	 * Retuns the configuration properties of this extension.
	 * 
	 * @return the configuration properties
	 */
	public Properties getConfigurationProperties() {
		// Needs the two-argument constructor. With the default constructor mRtConfig is null, and
		// so is rrFrame, which getSettingsFile, getSettingsStream and getClusterName rely on.
		return mRtConfig.getProperties();

	}
}
