/*
 * Replaces the registry entries of one application with those parsed from a deployment descriptor.
 * The development server's runtime supplies both the parser and the registry. The parser reads the
 * stream first, then the application's old entries are removed and the parsed ones are registered.
 */
package com.sap.ds.core.bootstrap.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;
import com.sap.vds.core.runtime.Parser;

import java.io.InputStream;

public class RegisterServicesAction {
    private InputStream descriptorContent;
    private String appName;

    private static Location location = Location
            .getLocation(RegisterServicesAction.class.getName());

    public RegisterServicesAction(String appName, InputStream descriptor) {
        this.appName = appName;
        descriptorContent = descriptor;
    }

    /**
     * Always returns null, so callers learn of failure only through the thrown exceptions.
     */
    public Object doAction() throws ServiceException, WarningException {
        updateRegistry();
        return null;
    }

    private void updateRegistry() throws ServiceException {
        IDevelopmentServerRuntimeExtension rt = (IDevelopmentServerRuntimeExtension) DevelopmentServer
                .getInstance().getRuntime();
        Parser parser = rt.getDeploymentDescriptorParser(descriptorContent,
                appName);

        // Parsing comes before unregistering, so if parse throws, the application's old registry
        // entries stay in place.
        parser.parse();
        rt.getRegistryManager().getRegistry().unregisterApplication(appName);
        rt.getRegistryManager().getRegistry()
                .register(parser.getRegistryEntries());
    }

}
