/*
 * Starts and stops the repository service inside the server's application service framework. On
 * start it wraps the service properties in a runtime configuration, swaps it into the service
 * state, registers an NWDIExtension built from that configuration, fires a START event and binds
 * the manager factory under the service name in JNDI. Stop undoes these steps in reverse order:
 * STOP event, extension unregistration, configuration unregistration. The ctx field is shared with
 * NWDIExtension, which reads it through getContext() for settings files and the cluster name.
 */
package com.sap.ds.nwdi.repository.frame;

import com.sap.ds.core.container.IInternalRuntimeConfiguration;
import com.sap.ds.core.container.impl.DevelopmentServerRTConfiguration;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ApplicationServiceFrame;
import com.sap.engine.frame.CommunicationServiceContext;
import com.sap.engine.frame.CommunicationServiceFrame;
import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.ServiceRuntimeException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Service frame of the repository service. It registers the repository
 * extension and fires the START and STOP events.
 * 
 */
public class RepositoryRuntimeFrame implements ApplicationServiceFrame,
		CommunicationServiceFrame {

	/**
	 * Instance of common of ApplicationServiceContext.
	 */
	private ApplicationServiceContext ctx;

	/**
	 * repository extension.
	 */
	private NWDIExtension runtime;

	/**
	 * Location for logging.
	 */
	protected static Location location;

	/**
	 * category for logging.
	 */
	protected static Category category = LoggingConstants.DEVSERVER_CATEGORY;
	
	static {
		location = Location.getLocation(RepositoryRuntimeFrame.class.getName());
	}
	
	/**
	 * Starts the service.
	 * 
	 * @param ctx1
	 *            instance ApplicationServiceContext
	 */
	public void start(ApplicationServiceContext ctx1) throws ServiceException {

		// The field must be set first, because the NWDIExtension created below reaches the
		// persistent container and cluster context through getContext().
		ctx = ctx1;
		IInternalRuntimeConfiguration config = new DevelopmentServerRTConfiguration(
				ctx1);
		// The service state's properties become the configuration's properties, which
		// NWDIExtension later reads to check the autoregister flag.
		Properties props = ctx.getServiceState().getProperties();
		((DevelopmentServerRTConfiguration) config).setProperties(props);

		try {
			// Any earlier runtime configuration is removed before registering the new one; any
			// Throwable here is only traced, so start goes on to registration.
			ctx.getServiceState().unregisterRuntimeConfiguration();
		} catch (Throwable t) {
			Logger.simpleTrace(400, location,
					"Un-Register of RT configuration failed :" + t.getMessage(),
					"", null);
		}

		try {
			// Unlike the unregister step, a failure here stops the start: both exceptions and
			// Errors are traced and rethrown as a frame ServiceException.
			ctx.getServiceState().registerRuntimeConfiguration(config);
		} catch (Exception e) {
			Object[] args = new Object[] { e.getMessage() };
			Logger
					.simpleTrace(
							600,
							location,
							"Exception in registering RT configuration. Reason: {0}",
							"", "DS.ds_rep.000035", e, args);
			throw new ServiceException(location, e);
		} catch (Error err) {

			Object[] args = new Object[] { err.getMessage() };
			Logger
					.simpleTrace(
							600,
							location,
							"Exception in registering RT configuration. Reason: {0}",
							"", "DS.ds_rep.000035", err, args);
			throw new ServiceException(location, err);
		}

		// The extension holds this frame and the new configuration, so it is created only after
		// the configuration has been registered.
		runtime = new NWDIExtension(this, config);
		try {
			((IDevelopmentServerRuntimeExtension) (DevelopmentServer
					.getInstance().getRuntime())).getRegistryManager()
					.getRegistry().register(runtime);
			if ((category.beDebug()) || (location.beDebug()))
				Logger.simpleTrace(100, location, "firing event START", "", null);
			Properties prop = ctx1.getServiceState().getProperties();
			// Adds coreEvent=true to the properties passed with the START event.
			prop.setProperty("coreEvent", "true");
			//firing the start event
			DevelopmentServer.getInstance().getRuntime().getEventBroker()
					.fireEvent("START", prop);
			//binding the DSNWDIManagerFactory 
			InitialContext ctx = new InitialContext();
			// Inside this try, ctx names a local JNDI InitialContext that shadows the field;
			// rebind replaces any object already bound under SERVICENAME instead of failing.
			ctx.rebind(Constants.SERVICENAME, DsNwdiManagerFactoryImpl.getInstance());
		} catch (EventException e) {
			// The START event failed after the extension was registered, so the extension is
			// removed from the registry before the start is reported as failed.
			try {
				((IDevelopmentServerRuntimeExtension) (DevelopmentServer
						.getInstance().getRuntime())).getRegistryManager()
						.getRegistry().unregister(runtime);
			} catch (RegistryException e1) {
				e1.printStackTrace();
			}
			if ((category.beError()) || (location.beError())) {
				Object[] args = new Object[] { e.getMessage() };
				Logger
						.simpleLog(
								500,
								location,
								"EventException occurred while firing START Event. Reason: {0}",
								"", "DS.ds_rep.000037", e, args);
			}
			throw new ServiceException(e);
		} catch (com.sap.ds.core.exceptions.ServiceException e) {
			// Same rollback as for EventException, here for a core ServiceException raised while
			// firing the event.
			try {
				((IDevelopmentServerRuntimeExtension) (DevelopmentServer
						.getInstance().getRuntime())).getRegistryManager()
						.getRegistry().unregister(runtime);
			} catch (RegistryException e1) {
				e1.printStackTrace();
			}
			if ((category.beError()) || (location.beError())) {
				Object[] args = new Object[] { e.getMessage() };
				Logger
						.simpleLog(
								500,
								location,
								"ServiceException occurred while firing an START Event: Reason: {0}",
								"", "DS.ds_rep.000036", e, args);
			}
			throw new ServiceException(e);
		} catch (NamingException e) {
			if ((category.beError()) || (location.beError())) {
				Object[] args = new Object[] { e.getMessage() };
				Logger.simpleLog(500, location, "NamingException occurred : Reason: {0}",
								"", "DS.ds_rep.000038", e, args);
			}
			// The START event has already fired when binding fails, and the error is rethrown as a
			// frame ServiceException.
			throw new ServiceException(e);
		}

	}

	/**
	 * returns the context of the application service
	 * @return common ApplicationServiceContext
	 */
	public ApplicationServiceContext getContext() {
		// Null until start(ApplicationServiceContext) has run.
		return ctx;
	}

	/**
	 * Stops the service.
	 */
	public void stop() throws ServiceRuntimeException {
		try {
			if ((category.beDebug()) || (location.beDebug()))
				Logger.simpleTrace(100, location, "firing event STOP", "", null);
			// The STOP event carries the service state's current properties, which may still hold
			// the coreEvent flag set during start.
			DevelopmentServer
					.getInstance()
					.getRuntime()
					.getEventBroker()
					.fireEvent("STOP",
							getContext().getServiceState().getProperties());
		} catch (EventException e) {
			// Event failures on stop are only logged, never thrown, so the registry and
			// configuration cleanup below always runs.
			if ((category.beError()) || (location.beError())) {
				Object[] args = new Object[] { e.getMessage() };
				Logger
						.simpleLog(
								500,
								location,
								"EventException occurred while firing a STOP Event: Reason: {0}",
								"", "DS.ds_rep.000039", e, args);
			}
		} catch (com.sap.ds.core.exceptions.ServiceException e) {
			if ((category.beError()) || (location.beError())) {
				Object[] args = new Object[] { e.getMessage() };
				Logger
						.simpleLog(
								500,
								location,
								"ServiceException occurred while firing a STOP Event: Reason: {0}",
								"", "DS.ds_rep.000040", e, args);
			}
		}

		// Removes the extension registered in start.
		try {
			((IDevelopmentServerRuntimeExtension) (DevelopmentServer
					.getInstance().getRuntime())).getRegistryManager()
					.getRegistry().unregister(runtime);
		} catch (RegistryException e) {
			e.printStackTrace();
		}

		try {
			// Last step of stop; exceptions and Errors are both caught and logged, so stop itself
			// does not throw from here.
			ctx.getServiceState().unregisterRuntimeConfiguration();
		} catch (Exception e) {
			Object[] args = new Object[] { e.getMessage() };
			Logger
					.simpleTrace(
							500,
							location,
							"Exception occurred while unregistering runtime configuration. Reason: {0}",
							"", "DS.ds_rep.000041", e, args);
		} catch (Error err) {
			Object[] args = new Object[] { err.getMessage() };
			Logger
					.simpleLog(
							500,
							location,
							"Exception occurred while unregistering runtime configuration. Reason: {0}",
							"", "DS.ds_rep.000042", err, args);
		}

	}

	/**
	 * Does nothing; all setup happens in the ApplicationServiceContext overload.
	 */
	public void start(CommunicationServiceContext arg0) throws ServiceException {
		
	}
}
