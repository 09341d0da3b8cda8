/*
 * Works out and reserves Java package names for a development component. getDefaultPackageNames
 * builds fully qualified names from the per-model-type package lists in defaultPackages, which
 * reinitialize loads from the settings file "defaultpackages.xml". reservePackageNames merges
 * those defaults with the caller's names and drops duplicates. It then compares them with the
 * files already under the component's active "/def/packages" folder and preliminarily reserves
 * only the missing ones through the name service. Until reinitialize has run successfully,
 * defaultPackages is empty, so no defaults are added.
 */
package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiNameAlreadyReservedException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.extension.IRepositoryExtension;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.repository.frame.NWDIExtension;
import com.sap.ds.nwdi.sdic.exceptions.ParseException;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PackagReservationHandler
{
    /**
     * Model type to a list of relative package names. It is replaced as a whole by reinitialize
     * rather than edited in place.
     */
    private static HashMap defaultPackages = new HashMap();
    private static String DEFAULT_PACKAGE_FILE = "defaultpackages.xml";
    private DiManager _diManager;
    private static final RepositoryLogger logger = new RepositoryLogger(PackagReservationHandler.class.getName());

    public PackagReservationHandler(DiManager diManager)
    {
        this._diManager = diManager;
    }

    /**
     * Prefixes each configured name with the package prefix and the dotted DC name. For example,
     * prefix "p.q", dcName "x/y" and list entry "model" give "p.q.x.y.model". An unknown model
     * type, or a null list, gives an empty array rather than null.
     */
    public String[] getDefaultPackageNames(String modelType, String packagePrefix, String dcName)
    {
        String[] packageNames;
        String prefix;
        int i;
        if (defaultPackages.containsKey(modelType))
        {
            ArrayList list = (ArrayList) defaultPackages.get(modelType);
            if (list != null)
            {
                packageNames = new String[list.size()];
                // The array is a copy, so prefixing its entries leaves the shared list in
                // defaultPackages unchanged.
                list.toArray(packageNames);
                prefix = packagePrefix + "." + dcName.replace('/', '.') + ".";
                for (i = 0; i < packageNames.length; i++)
                {
                    packageNames[i] = prefix + packageNames[i];
                }
                logger.simpleDebugT("default package names for modelType " + modelType + "is " + packageNames, null);
                return packageNames;
            }
        }
        logger.simpleDebugT("No default package name for modelType " + modelType, null);
        return new String[0];
    }


    /**
     * Adds the default names and the caller's names as keys of one HashMap, which drops
     * duplicates. Nothing is reserved when developmentComponent is null or the merged set is
     * empty. A name already reserved is logged and skipped. Any other DiException from the name
     * service stops the loop and propagates.
     */
    public void reservePackageNames(String[] packageNames, RepositoryModel repositoryModel, DiDevelopmentComponent developmentComponent, DiActivity activity) throws DiException
    {
        String[] defaultPackageNames = getDefaultPackageNames(repositoryModel);
        HashMap alreadyReservedNames = new HashMap();
        HashMap packageNamesToBeReserved = new HashMap();

        if (defaultPackageNames != null)
        {
            for (int i = 0; i < defaultPackageNames.length; i++)
            {
                packageNamesToBeReserved.put(defaultPackageNames[i], null);
            }
        }
        if (packageNames != null)
        {
            for (int i = 0; i < packageNames.length; i++)
            {
                packageNamesToBeReserved.put(packageNames[i], null);
            }
        }
        // Taken from the key set of a HashMap, so the order in which names are reserved is not the
        // order they were given in.
        String[] temp = (String[]) (String[]) packageNamesToBeReserved.keySet().toArray(new String[0]);
        if (developmentComponent != null && (temp != null && temp.length > 0))
        {

            alreadyReservedNames = getReservedPackageNames(developmentComponent);

            logger.simpleDebugT("package name already reserved " + alreadyReservedNames, null);
            for (int i = 0; i < temp.length; i++)
            {
                // The reserved-name map is keyed by file names in "/def/packages", which carry a
                // ".package" suffix, so the suffix is added before the lookup.
                if (!alreadyReservedNames.containsKey(temp[i] + ".package"))
                {
                    try
                    {

                        logger.simpleDebugT("reserving package name " + temp[i], null);
                        _diManager.getDevConfig().getNameService().reserveDesignTimePackageNamePreliminary(temp[i], developmentComponent, activity);
                    }
                    catch (DiNameAlreadyReservedException e)
                    {
                        Object[] parameter = {temp[i] + ".package", e.getMessage()};
                        logger.simpleLogError(e, "DS.ds_rep.000064", "DiNameAlreadyReservedException occurred while reserving a package name {0}. Reason: {1}", parameter);
                    }
                }
            }
        }
    }

    /**
     * Returns the configured default package names for the model type of the given model,
     * each prefixed with the package prefix and the DC name.
     * @param repositoryModel
     * @return String[]
     * @throws DiException
     */
    public String[] getDefaultPackageNames(RepositoryModel repositoryModel) throws DiException {
        // Slashes in the DC name become dots here, so the inner overload's own replace finds
        // nothing more to change.
        String dcName = repositoryModel.getName();
        dcName = dcName.replace('/', '.');
        final String packagePrefix = repositoryModel.getProperty(RepositoryModel.PACKAGE_PREFIX);
        return getDefaultPackageNames(repositoryModel.getModelType(), packagePrefix, dcName);
    }

    /**
     * Synchronized, so concurrent reloads do not interleave. The map is swapped only after parse()
     * succeeds, so a ParseException leaves the previous defaults in place. If the extension is not
     * an NWDIExtension, or returns no stream, the missing file is logged and a
     * FileNotFoundException is thrown.
     */
    public static synchronized void reinitialize() throws  FileNotFoundException, ParseException {
        InputStream inputStream = null;
        IRepositoryExtension repositoryExtension = DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository");
        if (repositoryExtension instanceof NWDIExtension)
        {
            inputStream = ((NWDIExtension) repositoryExtension).getSettingsStream(DEFAULT_PACKAGE_FILE);
        }
        if (inputStream != null)
        {
            DefaultPackageReader defaultPackageReader = new DefaultPackageReader(inputStream);
            defaultPackageReader.parse();
            defaultPackages = defaultPackageReader.getDefaultPackages();
            return;
        }
        else
        {
            // log an error and throw an exception that the file is missing
            FileNotFoundException fileNotFoundException = new FileNotFoundException("Could not get the file " + DEFAULT_PACKAGE_FILE + " from the service.");
            Object[] parameter = {DEFAULT_PACKAGE_FILE};
            logger.simpleLogError(fileNotFoundException, "DS.ds_rep.000065", "Couldnot get file {0} from the service. ", parameter);
            throw fileNotFoundException;
        }

    }

    /**
     * Retrieve the set of reserved packages folders names for a versioned component.
     * The caller of this api can use a map to search efficiently for a given package name
     * @param developmentComponent component for which the reserved packages are needed
     * @return Map
     * @throws  DiException if with an error from SDIC.
     */
    private HashMap getReservedPackageNames(DiDevelopmentComponent developmentComponent) throws DiException
    {
        // Values are null: the map works as a set of file names. A null component, a missing
        // resource, or a resource that is not a folder each give an empty map.
        HashMap packages = new HashMap();
        if (developmentComponent != null)
        {
            DiSWComponent swComponent = developmentComponent.getSoftwareComponent();
            DiVersionedResource res = _diManager.location().getActiveVersionedResource(swComponent.getName(), // software component name
                    swComponent.getVendorName(), // vendor name of software component
                    developmentComponent.getName(), // development component name
                    developmentComponent.getVendorName(), // vendor name of dc
                    "/def/packages"); // versioned resource name
            if (res != null && res instanceof DiVersionedFolder)
            {
                DiVersionedResource[] temp = ((DiVersionedFolder) res).getVersionedFolderItems();
                if (temp != null && temp.length > 0)
                {
                    for (int i = 0; i < temp.length; i++)
                    {
                        // Subfolders are ignored; only files count as reserved package entries.
                        if (temp[i] instanceof DiVersionedFile)
                        {
                            packages.put(((DiVersionedFile) temp[i]).getName(), null);
                        }
                    }
                }
            }
        }
        return packages;
    }
}
