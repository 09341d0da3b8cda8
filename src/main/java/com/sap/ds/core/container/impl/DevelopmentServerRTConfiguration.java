/*
 * Holds the service's runtime properties, validates incoming changes and keeps a table of remote
 * deployment target systems built from them. The constructor registers the object with the service
 * state and loads the initial properties through validate, then setProperties. updateProperties
 * validates before applying, while setProperties applies directly. Applying a change merges it
 * into mRuntimeConfiguration, rebuilds the target-system table from the merged values, stamps the
 * server and cluster ids and then notifies the registered change listener, if any. Shared state is
 * guarded by locking on mRuntimeConfiguration and on mTargetSystems.
 */
package com.sap.ds.core.container.impl;

import com.sap.bc.proj.jstartup.JStartupFramework;
import com.sap.ds.core.container.IInternalRuntimeConfiguration;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.services.deploy.DeployService;
import com.sap.ds.core.services.deploy.DeployTargetSystem;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.container.runtime.RuntimeConfiguration;
import com.sap.tc.logging.Location;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Concrete implementation for ServiceRuntimeConfiguration Use this class to
 * register service runtime configuration
 * 
 */
public class DevelopmentServerRTConfiguration extends RuntimeConfiguration implements IInternalRuntimeConfiguration {

	/**
	 * Live property set. getProperties returns this same object, and validate reads it to fill
	 * related keys that a change does not contain.
	 */
	protected Properties mRuntimeConfiguration = new Properties();

	/**
	 * Maps a property key to the validator that checks it. Keys without an entry are not validated
	 * at all.
	 */
	protected Hashtable mValidators = new Hashtable();
	
	private static Location location = Location.getLocation(DevelopmentServerRTConfiguration.class.getName());
	/**
	 * Maps an alias to its DeployTargetSystem and is rebuilt on every update. After each rebuild
	 * it holds the local system under DeployTargetSystem.LOCAL.
	 */
	private Hashtable mTargetSystems = new Hashtable();
	/**
	 * Replaced on each update by the current cluster participant's id.
	 */
	private String serverId = "0";
	
	private ApplicationServiceContext applicationServiceContext;
	
	/**
	 * Only one listener is held, and registering a new one replaces the previous one.
	 */
	private IChangeListener mChangeListener = null;
	
	public DevelopmentServerRTConfiguration(ApplicationServiceContext applicationServiceContext){
		
		this.applicationServiceContext = applicationServiceContext;
		
		// Configuration validators
		IConfigurationValidator rdSystemsValidator = new RemoteDeployConfigurationValidator();
		
		// All six target-system keys share one validator instance, so a change to any of them
		// triggers the consistency check over the whole group.
		mValidators.put(DeployService.PROPERTY_TARGETSYS_ALIASES, rdSystemsValidator);
		mValidators.put(DeployService.PROPERTY_TARGETSYS_HOSTS, rdSystemsValidator);
		mValidators.put(DeployService.PROPERTY_TARGETSYS_P4PORTS, rdSystemsValidator);
		mValidators.put(DeployService.PROPERTY_TARGETSYS_PASSWORDS, rdSystemsValidator);
		mValidators.put(DeployService.PROPERTY_TARGETSYS_PORTS, rdSystemsValidator);
		mValidators.put(DeployService.PROPERTY_TARGETSYS_USERS, rdSystemsValidator);
		// The server id key is routed to the same validator. A change containing only that key is
		// still checked against the six stored target-system values.
		mValidators.put("com.sap.ds.core.vds.serverid", rdSystemsValidator);
		
		// The validators must be in place before this call, because the initial load runs
		// validate. A failure here is only traced, so construction completes even when the startup
		// properties were not applied.
		try{
			initServiceProperies(applicationServiceContext);
		} catch (ServiceException e) {
			Object[] param = new Object[] {e.getMessage()};
			Logger.simpleTrace(500, location, "Service exception caught {0}", "", "DS.ds_core.000011", e, param);
		}
	}
	
	/**
	 * @see com.sap.engine.frame.container.runtime.RuntimeConfiguration#updateProperties
	 */
	public void updateProperties(Properties newProps) throws com.sap.engine.frame.ServiceException {

		// Validation runs on the whole change first, so an inconsistent set leaves the stored
		// properties untouched. The internal exception is logged and rewrapped as the frame's
		// ServiceException.
		try {
			// Validate
			validate(newProps);

			// Update
			updateInternal(newProps);

		} catch (ServiceException e) {
			Object[] param = new Object[] {e.getMessage()};
			Logger.simpleLog(500, location, "Service exception caught {0}", "", "DS.ds_core.000011", e, param);
			throw new com.sap.engine.frame.ServiceException(location, e);
		}
	}

	/**
	 * This method performs the actual updation of the property. It does not
	 * perform any Validation.
	 * 
	 * @param newProps
	 */
	private void updateInternal(Properties newProps) {
		// Merging and the target-system rebuild happen under one lock, so two concurrent updates
		// cannot interleave.
		synchronized (mRuntimeConfiguration) {

			final Set keys = newProps.keySet();
			final Iterator iterator = keys.iterator();

			while (iterator.hasNext()) {
				final String key = (String) iterator.next();
				// Keys are merged, not replaced, so keys absent from newProps keep their previous
				// values.
				mRuntimeConfiguration.setProperty(key, newProps.getProperty(key));
			}
			
			// This runs after the merge, so when it falls back to getProperties for a missing key
			// it reads the already merged value.
			fetchTargetSystems(newProps);
			
			// The server id comes from the cluster monitor's current participant. It is written
			// after the merge, so it overrides any value supplied in newProps for the same key;
			// the cluster id is likewise taken from a startup framework parameter.
			serverId = new Integer(applicationServiceContext.getClusterContext()
					.getClusterMonitor().getCurrentParticipant().getClusterId()).toString();
			String clusterID = JStartupFramework.getParam("SAPSYSTEMNAME");
			mRuntimeConfiguration.put("com.sap.ds.core.vds.serverid", serverId);
			mRuntimeConfiguration.put("com.sap.ds.core.vds.clusterid", clusterID);
		}

		// The listener is called outside the lock and receives only the changed properties, not
		// the merged set.
		if (mChangeListener != null) {
			mChangeListener.propertiesChanged(newProps);
		}
	}

	/**
	 * Access the current properties
	 * 
	 * @return current properties
	 */
	public Properties getProperties() {
		synchronized (mRuntimeConfiguration) {
			return mRuntimeConfiguration;
		}
	}

	/**
	 * Set the properties without validation
	 * 
	 * @param props
	 */
	public void setProperties(Properties props) {
		// This skips validate, so callers must check the set first, as initServiceProperies does.
		updateInternal(props);
	}

	/**
	 * Validates the Properties
	 * 
	 * @param props
	 */
	public void validate(Properties props) throws ServiceException {

		/*
		 * Loop thru
		 */
		final Set keys = props.keySet();
		Iterator keyIterator = keys.iterator();
		Properties validationSet = null;
		// Records keys already covered by a validator call, so a group of related keys changed
		// together is checked once, not once per key. Example: a change with hosts and ports runs
		// the target-system validator once, with both new values and the other four taken from the
		// stored configuration.
		Hashtable validatedProperties = new Hashtable();

		while (keyIterator.hasNext()) {

			final String key = (String) keyIterator.next();

			final IConfigurationValidator validator = getValidator(key);
			if ((validator != null) && (!validatedProperties.containsKey(key))) {
				validationSet = new Properties();

				validationSet.put(key, props.getProperty(key));
				validatedProperties.put(key, key);

				/*
				 * Check related config and add it for validation
				 */
				final String[] relatedConfigs = validator.getRelatedConfigurations();
				// Each related key takes its value from the change if present, else from the
				// current configuration. Keys found in neither are left out, which makes the
				// target-system validator skip its check.
				for (int i = 0; i < relatedConfigs.length; i++) {
					if (props.containsKey(relatedConfigs[i])) {
						validationSet.put(relatedConfigs[i], props.getProperty(relatedConfigs[i]));
						validatedProperties.put(relatedConfigs[i], relatedConfigs[i]);
					} else if (mRuntimeConfiguration.containsKey(relatedConfigs[i])) {
						validationSet.put(relatedConfigs[i], mRuntimeConfiguration.getProperty(relatedConfigs[i]));
						validatedProperties.put(relatedConfigs[i], relatedConfigs[i]);
					}
				}
				// Throws on the first inconsistent group, and the remaining keys are not examined.
				validator.validate(validationSet);
			}
		}
	}

	/**
	 * Registers the Change Listener. Typically One change listener is expected
	 * 
	 * @param listener
	 * @see IInternalRuntimeConfiguration#registerChangeListener
	 */
	public void registerChangeListener(IChangeListener listener) {
		mChangeListener = listener;
	}

	/**
	 * Unregisters the Change Listener. This should be called as part of
	 * unregistering the service's configuration.
	 * 
	 * @see IInternalRuntimeConfiguration#unregisterChangeListener
	 */
	public void unregisterChangeListener() {
		mChangeListener = null;
	}

	// ---------------------------------- PRIVATE METHODS
	// ---------------------------------//
	private IConfigurationValidator getValidator(String property) {
		// Returns null for keys without a validator, which validate treats as nothing to check.
		return (IConfigurationValidator) mValidators.get(property);
	}

	private static String DEFAULT_VALIDATOR = "DEFAULT";

	// --------------------------------- TARGET DEPLOYMENT SYSTEM
	// CONFIGURATION------------//
	/**
	 * Validates the configuration of target deployment systems: the number of
	 * configured hosts, ports, users, passwords, aliases and P4 ports must match.
	 * 
	 * @see IInternalRuntimeConfiguration.IConfigurationValidator
	 * #validate(java.util.Properties)
	 */
	private static class RemoteDeployConfigurationValidator implements IConfigurationValidator {
		/**
		 * The check runs only when all six values are present. If any one is missing, the set
		 * passes unchecked.
		 */
		public void validate(Properties properties) throws ServiceException {

			String HOSTS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_HOSTS);
			String PORTS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_PORTS);
			String USERS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_USERS);
			String PASS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_PASSWORDS);
			String ALIAS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_ALIASES);
			String P4PORTS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_P4PORTS);

			if ((HOSTS != null) && (PORTS != null) && (USERS != null) && (PASS != null) && (ALIAS != null)
					&& (P4PORTS != null)) {

				// String.split drops trailing empty entries, so "h1;h2;" counts as two hosts,
				// while "h1;;h3" counts as three.
				String hosts[] = HOSTS.split(";");
				String ports[] = PORTS.split(";");
				String users[] = USERS.split(";");
				String pwds[] = PASS.split(";");
				String aliases[] = ALIAS.split(";");
				String p4ports[] = P4PORTS.split(";");
				

				// Only the counts are compared here. Empty or non-numeric entries pass and are
				// dealt with when the table is rebuilt.
				if ((hosts.length != ports.length) 
					|| (hosts.length != users.length) 
					|| (hosts.length != pwds.length)
					|| (hosts.length != aliases.length)
					|| (hosts.length != p4ports.length) ) {

					String result = "";
				
					result = " Number of items configured for remote deploy systems are not consistent";					

					result += " HOSTS : " + hosts.length;
					result += " PORTS : " + ports.length;
					result += " USERS : " + users.length;
					result += " PASSWORDS : " + pwds.length;
					result += " ALIASES : " + aliases.length;
					result += " P4PORTS : " + p4ports.length;

					// The error names the hosts key and carries a message listing all six counts,
					// for example HOSTS : 2 PORTS : 1.
					throw new ServiceException(location, Constants.ServiceLayer.ERR_PROPERTY_VALIDATIONFAILED, new String[] {DeployService.PROPERTY_TARGETSYS_HOSTS,result});
				}
			}
		}

		/**
		 * Related target system configurations that are validated together
		 * 
		 * @return related configs
		 */
		public String[] getRelatedConfigurations() {
			// Returns the six target-system keys. validate fills each one from the change or from
			// the stored configuration before calling validate on this validator.
			return new String[] {DeployService.PROPERTY_TARGETSYS_ALIASES,
								DeployService.PROPERTY_TARGETSYS_HOSTS,
								DeployService.PROPERTY_TARGETSYS_P4PORTS,
								DeployService.PROPERTY_TARGETSYS_PASSWORDS,
								DeployService.PROPERTY_TARGETSYS_PORTS,
								DeployService.PROPERTY_TARGETSYS_USERS};
		}
	}

	/**
	 * Fetch the target deployment system properties
	 * 
	 * @param properties
	 *            - service props
	 */
	private void fetchTargetSystems(Properties properties) {
		// Locks the table while the values are collected and the table is rebuilt, so a concurrent
		// rebuild cannot interleave.
		synchronized (mTargetSystems) {
			String HOSTS = "";
			String PORTS = "";
			String USERS = "";
			String PASS = "";
			String ALIAS="";
			String P4PORTS = "";

			/**
			 * Fetch the property values.
			 */
			final Properties oldProperties = getProperties();
			// Each value comes from the change if it has the key, else from the stored
			// configuration. A key found in neither yields null, which leaves only the local
			// system in the table.
			if (properties.containsKey(DeployService.PROPERTY_TARGETSYS_HOSTS)) {
				HOSTS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_HOSTS);
			} else {
				HOSTS = oldProperties.getProperty(DeployService.PROPERTY_TARGETSYS_HOSTS);
			}
			if ( properties.containsKey(DeployService.PROPERTY_TARGETSYS_PORTS)) {
				PORTS= properties.getProperty(DeployService.PROPERTY_TARGETSYS_PORTS);
			} else {
				PORTS = oldProperties.getProperty(DeployService.PROPERTY_TARGETSYS_PORTS);
			}
			if (properties.containsKey(DeployService.PROPERTY_TARGETSYS_USERS)) {
				USERS = properties.getProperty(DeployService.PROPERTY_TARGETSYS_USERS);
			} else {
				USERS = oldProperties.getProperty(DeployService.PROPERTY_TARGETSYS_USERS);
			}
			if (properties.containsKey(DeployService.PROPERTY_TARGETSYS_PASSWORDS)) {
				PASS= properties.getProperty(DeployService.PROPERTY_TARGETSYS_PASSWORDS);
			} else {
				PASS = oldProperties.getProperty(DeployService.PROPERTY_TARGETSYS_PASSWORDS);
			}
			if (properties.containsKey(DeployService.PROPERTY_TARGETSYS_ALIASES)) {
				ALIAS= properties.getProperty(DeployService.PROPERTY_TARGETSYS_ALIASES);
			} else {
				ALIAS = oldProperties.getProperty(DeployService.PROPERTY_TARGETSYS_ALIASES);
			}
			if (properties.containsKey(DeployService.PROPERTY_TARGETSYS_P4PORTS)) {
				P4PORTS= properties.getProperty(DeployService.PROPERTY_TARGETSYS_P4PORTS);
			} else {
				P4PORTS = oldProperties.getProperty(DeployService.PROPERTY_TARGETSYS_P4PORTS);
			}
			/**
			 * Update the target systems
			 */
			updateTargetSystems(HOSTS, PORTS, USERS, PASS,ALIAS,P4PORTS);
		}
	}

	private void updateTargetSystems(String HOSTS, String PORTS, 
				String USERS, String PASS,String ALIAS,String P4PORTS) throws NumberFormatException {

		// The table is rebuilt from scratch each time, so aliases that were removed disappear. The
		// local system is re-added first under DeployTargetSystem.LOCAL.
		mTargetSystems.clear();
		
		DeployTargetSystem system = DeployTargetSystem.LOCAL_SYSTEM;
		
		mTargetSystems.put(DeployTargetSystem.LOCAL, system);
		
		if ((HOSTS != null) && (PORTS != null) && (USERS != null) && (PASS != null) && (ALIAS != null)
				&& (P4PORTS != null)) {

			String hosts[] = HOSTS.split(";");
			String ports[] = PORTS.split(";");
			String users[] = USERS.split(";");
			String pwds[] = PASS.split(";");
			String aliases[] = ALIAS.split(";");
			String p4ports[] = P4PORTS.split(";");
			

			// If the counts do not match, no remote system is added and the mismatch is only
			// logged, so the table holds just the local entry.
			if ((hosts.length == ports.length)
					&& ( hosts.length == users.length) 
					&& ( hosts.length == pwds.length)
					&& ( hosts.length == aliases.length)
					&& ( hosts.length == p4ports.length) ) {
				for (int i = 0; i < hosts.length; i++) {
					// A position with any empty field is skipped. Example: ports ";8080" splits
					// into "" and "8080", so with two entries in each list only the second host is
					// added.
					if ((!hosts[i].equals(""))
								&& (!ports[i].equals(""))
								&& (!users[i].equals(""))
								&& (!pwds[i].equals(""))
								&& (!aliases[i].equals(""))
								&& (!p4ports[i].equals(""))) {
						// Entries are keyed by alias, so a repeated alias keeps only the later
						// position. A non-numeric port makes parseInt throw NumberFormatException;
						// it is not caught here, and the table keeps the entries added up to that
						// point.
						mTargetSystems.put(aliases[i], new DeployTargetSystem(hosts[i],aliases[i],
								Integer.parseInt(ports[i]),
								users[i], pwds[i],
								Integer.parseInt(p4ports[i])));
					}
				}
			}
			else {
				// The localized message lookup and the logging are wrapped, so a failure in either
				// is logged instead of propagating.
				try {
					Object[] param = new Object[] {DevserverResourceAccessor.getlocalizedString(Constants.Deployment.ERR_TARGETCONFIGURATION)};
					Logger.simpleLog(500, location, "Target deployment systems not configured correctly. {0}",
								"DS.ds_core.000015", "", param);
				} catch (Exception e) {
					Object[] param = new Object[] {e.getMessage()};
					Logger.simpleLog(500, location, "Exception caught {0}", "", "DS.ds_core.000016", e, param);
				}
			}
		}
	}

	/**
	 * @return remote deploy systems
	 */
	public Hashtable getRemoteDeploySystems() {
		// Returns the live table, not a copy, and that table is cleared and refilled in place on
		// every update.
		synchronized (mTargetSystems) {
			return mTargetSystems;
		}
	}
	
	
private void initServiceProperies(ApplicationServiceContext applicationServiceContext) throws ServiceException {
		
		// Register the configuration 
		try {
			// Unregistering first clears any earlier registration. Failures are traced and
			// ignored, so registration still proceeds.
			applicationServiceContext.getServiceState().unregisterRuntimeConfiguration();
		} catch (Throwable e) {
			Logger.simpleTrace(400, location, "Failed to Un-Register RT Configuration. " + e.getMessage(), "", null);
		}
		applicationServiceContext.getServiceState().registerRuntimeConfiguration(this);

		// Load default properties on start. 
		
		Properties _props = applicationServiceContext.getServiceState().getProperties();
		// Validation comes before setProperties, so an inconsistent stored configuration throws to
		// the constructor without being applied.
		validate(_props);
		setProperties(_props);
	}
}
