/*
 * Adds a fixed set of default dependencies, through the DependencyProvider service, to the
 * development component that each handled event describes. The defaults are read once from the
 * persistent file defaultDependencies.xml and parsed as a component description. They are then
 * converted into repository Dependency objects and cached in a static Vector that all instances
 * share. A failed load leaves the cache null, so the next event tries again. Service errors raised
 * while an event is handled are logged with message ids and rethrown as WarningException.
 */
package com.sap.ds.core.event.impl;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.repository.repositoryaccessor.comp.IDependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.tc.complib.ComponentFactory;
import com.sap.tc.complib.DCReference;
import com.sap.tc.complib.DevelopmentComponent;
import com.sap.tc.complib.PPReference;
import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.provider.StreamDCInputProvider;
import com.sap.tc.complib.xml.XMLException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class SharedWorkspaceEventListener implements IEventListener {

	/**
	 * This name is passed to the boot context to open the defaults file.
	 */
	private static String DEFAULT_DEPENDENCIES_FILE = "defaultDependencies.xml";
	/**
	 * Null means the defaults are not yet loaded or the last load failed. An empty Vector means
	 * the file listed no dependencies, and it is not reloaded.
	 */
	private static Vector<Dependency> defaultDependencies = null;
	protected static Location location = Location.getLocation(SharedWorkspaceEventListener.class.getName());

	public void handleEvent(IEvent event) throws EventException, WarningException {
		try {
			IDependencyProvider dependencyProvider = (IDependencyProvider) DevelopmentServer
					.getInstance().getRuntime().getServiceLocator().getService("DependencyProvider");

			// Loading happens on the first event and again after any failed load.
			if (defaultDependencies == null) {
				setDefaultDependencies(dependencyProvider);
			}

			Properties properties = event.getParameters();

			// This is null when nothing was loaded, in which case the event adds nothing.
			Dependency[] repDependencies = getDefaultDependencies();
			if (repDependencies != null) {

				// One DCInfo built from the event parameters is shared by every addDependency call
				// for this event.
				DCInfo dcInfo = getDcInfo(properties);

				// An exception from addDependency ends the loop, so the dependencies after it are
				// not added for this event.
				for (int i = 0; i < repDependencies.length; ++i) {

					Dependency dependency = repDependencies[i];
					dependencyProvider.addDependency(dependency, dcInfo);
				}

			}

		} catch (ServiceReferenceException e) {
			String message ="Service Reference Exception caught {0}";
			String messageId = "DS.ds_core.000060";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId, 
					e,
					new Object[] { e.getMessage() });
			throw new WarningException(e);
		} catch (ServiceNotFoundException e) {
			String message = "Service Not Found Exception caught {0}";
			String messageId = "DS.ds_core.000061";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId,
					e,
					new Object[] { e.getMessage() });
			throw new WarningException(e);
		} catch (ServiceException e) {
			String message = "Service Exception caught {0}";
			String messageId = "DS.ds_core.000011";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId,
					e,
					new Object[] { e.getMessage() });
			throw new WarningException(e);
		}
	}

	/**
	 * Reads the component and software-component fields from the event's Properties, and a missing
	 * key becomes a null field. The project-nature value supplies the DC type, and the language is
	 * always American English.
	 */
	private DCInfo getDcInfo(Properties properties) {
		String dc_prefix = properties.getProperty("dc-prefix");
		String dc_name = properties.getProperty("dc-name");
		String dc_type = properties.getProperty("project-nature");
		String dc_vendor = properties.getProperty("vendor");
		String sc_name = properties.getProperty("sc-name");
		String sc_vendor = properties.getProperty("sc-vendor");

		DCInfo dcInfo = new DCInfo(dc_name, dc_type, dc_vendor, dc_prefix,
				sc_name, sc_vendor, Language.AMERICAN_ENGLISH);

		return dcInfo;
	}

	private void setDefaultDependencies(IDependencyProvider dependencyProvider) {

		// A fresh Vector is installed before parsing, and each of the three catches below resets
		// it to null, so a partly filled list is discarded after those failures.
		defaultDependencies = new Vector<Dependency>();
		StreamDCInputProvider sdcinput = null;
		// The stream comes from the runtime's boot context, which is cast to the implementation
		// Runtime class to reach getPersistentFile.
		InputStream stream = ((com.sap.ds.core.runtime.impl.Runtime) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime()).getBootContext())
				.getPersistentFile(DEFAULT_DEPENDENCIES_FILE);
		try {

			DevelopmentComponent developmentComponent = ComponentFactory
					.createDevelopmentComponent();
			sdcinput = new StreamDCInputProvider(stream);
			developmentComponent.initialize(sdcinput);

            // get Dependencies List
            // =========================
             ArrayList<com.sap.tc.complib.Dependency> dependenciesList = 
                         (ArrayList) developmentComponent.getDependencies();
			if ((dependenciesList != null) && (dependenciesList.size() > 0)) {
				for (com.sap.tc.complib.Dependency compLibdependency : dependenciesList) {

					String publicPartName = null;
					DCReference dcReference = null;
					// A null or empty public part means the dependency is on the whole component,
					// and publicPartName stays null. Otherwise the name and the component come
					// from the public-part reference.
					if ((compLibdependency.getPublicPart() == null)
							|| (compLibdependency.getPublicPart().equals(""))) {
						dcReference = compLibdependency.getComponent();
					} else {
						PPReference ppRef = compLibdependency
								.getPublicPartDependency();
						publicPartName = ppRef.getName();
						dcReference = ppRef.getComponent();
					}

					// Convert the component library dependency into a
					// repository dependency
					Dependency repDependency = new Dependency(dcReference.getName(),
							dcReference.getVendor(), publicPartName);
					// The four timing flags are copied one to one from the component library
					// dependency.
					repDependency
							.setBuildTimeDependency(compLibdependency.isAtBuildTime());
					repDependency
							.setDeployTimeDependency(compLibdependency.isAtDeployTime());
					repDependency
							.setDesignTimeDependency(compLibdependency.isAtDesignTime());
					repDependency
							.setRunTimeDependency(compLibdependency.isAtRunTime());

					defaultDependencies.add(repDependency);

				}
			}
		} catch (IOException e) {
			String message = "IO Exception caught {0}";
			String messageId = "DS.ds_core.000018";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId,
					e,
					new Object[] { e.getMessage() });
			new WarningException(e);
			defaultDependencies = null;
		} catch (XMLException e) {
			String message = "XML Exception caught {0}";
			String messageId = "DS.ds_core.000062";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId,
					e,
					new Object[] { e.getMessage() });
			new WarningException(e);
			defaultDependencies = null;
		} catch (ProviderException e) {
			String message = "Provider Exception caught {0}";
			String messageId = "DS.ds_core.000063";
			Logger.simpleLog(Severity.ERROR, location, message,
					"",
					messageId,
					e,
					new Object[] { e.getMessage() });
			new WarningException(e);
			defaultDependencies = null;
		} finally {
			// The provider releases the stream before the stream is closed. Each step is skipped
			// when its object is null, and a close failure is only logged.
			try {
				if (sdcinput != null) {
					sdcinput.releaseStream(stream);
				}
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				String message = "IO Exception caught {0}";
				String messageId = "DS.ds_core.000018";
				Logger.simpleLog(Severity.ERROR, location, message,
						"",
						messageId,
						e,
						new Object[] { e.getMessage() });
				new WarningException(e);
			}
		}
	}

	private Dependency[] getDefaultDependencies() {
		if (defaultDependencies != null && defaultDependencies.size() > 0) {
			// Returns a snapshot array, so handleEvent iterates a copy even if the Vector is later
			// replaced.
			return (Dependency[]) defaultDependencies.toArray(new Dependency[0]);
		} else {
			return null;
		}
	}
}
