/*
 * Registers a resource package in the development server's extension registry when application
 * registries are updated. The base download action is asked for the "package.xml" descriptor only,
 * never the module archive. For each such descriptor with a non-empty package name, an Extension
 * named after the package and owned by the application is configured with the working directory
 * and DC coordinates, attached to the resource extension point, and then registered.
 */
package com.sap.ds.core.container.handler.resources;

import com.sap.ds.core.container.handler.BaseActions;
import com.sap.ds.core.container.handler.Descriptor;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistryManager;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Properties;

public class RegisterResourcesAction extends BaseActions.BaseAppDownloadAction {
	private static Location location = Location.getLocation(RegisterResourcesAction.class.getName());

	/**
	 * DC name and vendor are copied into the extension configuration, not used for lookup.
	 */
	private String dcName;

	private String dcVendor;

	public RegisterResourcesAction(Configuration appRoot,
			String myWorkingDirectory, String appName, String componentName,
			String dcName, String dcVendor) {
		super(appRoot, myWorkingDirectory, appName, componentName);
		this.dcName = dcName;
		this.dcVendor = dcVendor;
	}

	/**
	 * Empty because needModuleArchive returns false.
	 */
	protected void downloadModuleArchive(ByteArrayInputStream archive)
			throws ServiceException {
	}

	/**
	 * A null array is tolerated; descriptors not named package.xml, compared case-insensitively,
	 * are skipped.
	 */
	protected void downloadDescriptors(Descriptor[] descriptors)
			throws ServiceException {
		for (int i = 0; descriptors != null && i < descriptors.length; i++) {
			if (descriptors[i].getDescriptorName().equalsIgnoreCase(
					"package.xml")) {
				PackageDescriptor packageDescriptor = new PackageDescriptor(
						descriptors[i].getDescriptorContent());
				packageDescriptor.load();
				String packageName = packageDescriptor.getPackageName();

				// An empty name means the descriptor had no usable name or failed to parse, so
				// nothing is registered.
				if (packageName != null && !packageName.equals("")) {
					// The runtime must implement IDevelopmentServerRuntimeExtension, or this cast
					// throws ClassCastException.
					IRegistryManager registryManager = ((IDevelopmentServerRuntimeExtension) DevelopmentServer
							.getInstance().getRuntime()).getRegistryManager();

					// The path ends in a separator, e.g. "/work/app" becomes "/work/app/".
					String path = myWorkingDirectory + File.separator + "";
					Properties properties = new Properties();
					properties.setProperty("path", path);
					// Properties rejects null values, so a null dcName or dcVendor throws
					// NullPointerException here.
					properties.setProperty("dcname", dcName);
					properties.setProperty("dcVendor", dcVendor);
					// The package name is passed for both of the first two arguments, and the
					// application name as the third.
					Extension extension = registryManager.getFactory()
							.newExtension(packageName, packageName, appName);

					extension.setConfiguration(properties);

					ExtensionPoint extensionPoint = registryManager
							.getRegistry().getExtensionPoint(
									"com.sap.ds.vds.core.registry.ep.resource");

					// The extension is bound to the extension point before it is registered.
					extension.extend(extensionPoint);

					registryManager.getRegistry().register(extension);
				}
			}
		}

	}

	protected boolean needModuleArchive() {
		return false;
	}

	protected String[] needDescriptors() {
		return new String[] { "package.xml" };
	}

}
