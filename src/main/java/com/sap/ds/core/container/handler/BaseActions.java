package com.sap.ds.core.container.handler;

import com.sap.ds.core.container.impl.StreamHelper;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * This class contains base classes for action classes
 * <p>
 * <code>BaseDeployAction</code> should be used as a base for Deploy action
 * classes implementations
 * </p>
 * <p>
 * <code>BaseAppDownloadAction</code> should be used as a base for download action class implementation
 * </p>
 *
 */

public class BaseActions {

    private static final Location location = Location
            .getLocation(BaseAppDownloadAction.class.getName());

    /**
     * Base class for deploy actions
     */

    public abstract static class BaseDeployAction implements IAction {

        protected DeployInfo deployInfo;

        public BaseDeployAction(final DeployInfo deployInfo) {
            this.deployInfo = deployInfo;
        }

        /**
         * Stores the archive, then the manifest, then the descriptors chosen by the subclass, all
         * under the component name taken from the archive file name. Nothing is rolled back: if a
         * later step fails, what was already stored stays. A missing archive or manifest file
         * surfaces as an IOException and is wrapped in a ServiceException.
         */
        public Object doAction() throws ServiceException {

            FileInputStream archiveStream = null;
            FileInputStream manifestStream = null;
            try {

                // get an input stream on the library archive
                archiveStream = new FileInputStream(deployInfo
                        .getModuleArchive());
                // store the library archive
                DatabaseHelper.storeArchive(deployInfo.getAppRoot(), deployInfo
                        .getComponentName(), deployInfo.getModuleArchive());

                // get an input stream on the sap_manifest.mf file
                manifestStream = new FileInputStream(deployInfo
                        .getSapManifest());
                // store the manifest file
                DatabaseHelper.storeManifest(deployInfo.getAppRoot(), deployInfo
                        .getComponentName(), manifestStream);
                // store the descriptors from the archive
                DatabaseHelper.storeDescriptors(deployInfo.getAppRoot(),
                        deployInfo.getComponentName(), getDescriptorsToStore());
            } catch (IOException e) {
                throw new ServiceException(location,
                        "Failed access archive", e);
            } finally {

                // close the opened streams even if exceptions have occurred
                StreamHelper.close(archiveStream);
                StreamHelper.close(manifestStream);
            }

            return null;
        }

        /**
         * An abstract method. The descriptors to be stored must be returned here.
         * @return Descriptor[] - the descriptors to store to db here
         */
        protected abstract Descriptor[] getDescriptorsToStore()
                throws ServiceException;
    }

    /**
     * Base class for components download action classes
     * <p>
     * implements the algorithm for downloading application components
     * and using its abstract methods for saving descriptors and
     * the backing JAR file
     * </p>
     * <p>
     * this class does not provide implementation of its abstract methods.
     * the subclasses implement them.
     * </p>
     *
     * This base class takes care of closing the archive stream it supplies to subclasses
     *
     */

    public static abstract class BaseAppDownloadAction implements IAction {

        protected String appName;
        protected Configuration appRoot;
        protected String componentName;
        protected String myWorkingDirectory;

        /**
         * Constructor
         *
         * @param appRoot
         * @param myWorkingDircetory
         * @param appName
         * @param componentName
         */

        public BaseAppDownloadAction(final Configuration appRoot,
                final String myWorkingDircetory, final String appName,
                final String componentName) {
            this.appRoot = appRoot;
            this.myWorkingDirectory = myWorkingDircetory;
            this.componentName = componentName;
            this.appName = appName;
        }

        /**
         * The archive is fetched only when the subclass asks for it and a stored copy exists. It
         * is closed in the finally block once downloadModuleArchive returns, so subclasses must
         * finish reading it inside that call.
         */
        public Object doAction() throws ServiceException, WarningException {
            ByteArrayInputStream archive = null;
            try {
                if (needModuleArchive()
                        && DatabaseHelper.exists(appRoot, componentName)) {
                    archive = DatabaseHelper.getArchive(appRoot, componentName);
                    if (archive != null) {
                        downloadModuleArchive(archive);
                    }
                }

                // Requested names with no stored descriptor are skipped without notice.
                // downloadDescriptors can therefore receive an empty array even though names were
                // requested. Names are matched ignoring case.
                String[] descriptors = needDescriptors();
                if ((descriptors != null) && (descriptors.length > 0)) {
                    ArrayList descsArraylist = new ArrayList();
                    for (int j = 0; j < descriptors.length; j++) {
                        Descriptor temp = DatabaseHelper.getDescriptor(
                                appRoot, componentName, descriptors[j]);
                        if (temp != null) {
                            descsArraylist.add(temp);
                        }
                    }
                    Descriptor[] descs = (Descriptor[]) descsArraylist
                            .toArray(new Descriptor[0]);

                    downloadDescriptors(descs);
                }
            } finally {
                StreamHelper.close(archive);
            }

            // Always returns null.
            return null;
        }

        /**
         * a template method for actually downloading the service JAR file to
         * the working directory
         *
         * called only if the abstract method
         * <code>needModuleArchive</code> returns <code>true</code>
         * and the archive is stored
         *
         * @param archive a stream for the backing archive
         * @throws ServiceException
         */
        protected abstract void downloadModuleArchive(
                ByteArrayInputStream archive) throws ServiceException;

        /**
         * a template method for actually downloading the needed service descriptors
         * into the working directory
         * <b>Note:</b> called only if
         * <code>needDescriptors</code> returns a non-empty array
         * @param descriptors the descriptors to be downloaded
         *
         * @throws ServiceException
         */
        protected abstract void downloadDescriptors(Descriptor[] descriptors)
                throws ServiceException;

        /**
         * Implement this method to tell whether the runtime JAR file should be
         * downloaded to the working directory
         * @return true if the JAR file should be downloaded
         */
        protected abstract boolean needModuleArchive();

        /**
         * return the descriptors need to be extracted
         * these descriptors have been stored in the database before
         * - see @see BaseActions.BaseDeployAction
         *
         * @return an array that contains the descriptors to be downloaded.
         * return <code>null</code> if no descriptors are needed
         */
        protected abstract String[] needDescriptors();

    }

}
