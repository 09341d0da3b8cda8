package com.sap.ds.core.container.handler;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.services.deploy.container.ContainerDeploymentInfo;
import com.sap.engine.services.deploy.container.DeployCommunicator;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * The deploy related parameters are all represented by instances of this
 * class.
 *
 */
public class DeployInfo {
    private static Location location = Location.getLocation(DeployInfo.class
            .getName());

    private File moduleArchive;
    private ContainerDeploymentInfo containerDeploymentInfo;
    private DeployCommunicator deployCommunicator;
    private File sapManifest;
    private String appName;
    private Configuration appRoot;
    private Properties prop;

    /**
     * Constructor
     *
     * @param moduleArchive the module archive
     * @param sapManifest the SAP manifest file
     * @param containerDeploymentInfo the deployment info of the container
     * @param deployCommunicator
     * @param prop the custom properties object
     */
    public DeployInfo(final File moduleArchive, final File sapManifest,
            final ContainerDeploymentInfo containerDeploymentInfo,
            final DeployCommunicator deployCommunicator, final Properties prop) {
        this.deployCommunicator = deployCommunicator;
        this.containerDeploymentInfo = containerDeploymentInfo;
        this.moduleArchive = moduleArchive;
        this.sapManifest = sapManifest;
        // appRoot and appName are read once here, so containerDeploymentInfo must not be null, and
        // later changes to it are not reflected.
        this.appRoot = containerDeploymentInfo.getConfiguration();
        this.appName = containerDeploymentInfo.getApplicationName();
        this.prop = prop;
    }

    /**
     * @return The SAP manifest file.
     */
    public File getSapManifest() {
        return sapManifest;
    }

    /**
     * @return The application name.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * @return The module archive.
     */
    public File getModuleArchive() {
        return moduleArchive;
    }

    /**
     * @return The working directory of the application that is being deployed.
     * @throws ServiceException
     */
    public String getMyWorkingDirectory() throws ServiceException {
        try {
            // Missing directories are created before the path is returned.
            String workingDirectory = this.deployCommunicator
                    .getMyWorkDirectory(appName);
            File file = new File(workingDirectory);
            if (!file.exists())
                file.mkdirs();
            return workingDirectory;
        } catch (IOException e) {
            throw new ServiceException(location,
                    "Failed to fetch working directoty for application : "
                            + appName, e);
        }

    }

    public Configuration getAppRoot() {
        return appRoot;
    }

    /**
     * The archive file name, for example "app.war", is the key under which DatabaseHelper stores
     * the archive and descriptors. HandlerLookup picks handlers by its extension. moduleArchive
     * must not be null.
     */
    public String getComponentName() {
        return moduleArchive.getName();
    }

    /**
     * @return the ConfigurationHandler of the application that is being
     * deployed.
     */
    public ConfigurationHandler getAppConfigurationHandler() {
        return containerDeploymentInfo.getAppConfigurationHandler();
    }

    /**
     * Returns the DC name
     *
     * @return the DC name
     */
    public String getDcName() {
        // Both DC getters return null when no properties were passed or the key "application_name"
        // or "provider_name" is absent.
        if (prop != null) {
            return prop.getProperty("application_name");
        }
        return null;
    }

    /**
     * Returns the DC vendor name
     *
     * @return the DC vendor name
     */
    public String getDcVendor() {
        if (prop != null) {
            return prop.getProperty("provider_name");
        }
        return null;
    }

}
