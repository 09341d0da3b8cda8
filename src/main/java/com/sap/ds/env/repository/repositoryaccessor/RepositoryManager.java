package com.sap.ds.env.repository.repositoryaccessor;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.proxy.RepositoryAccessorProxy;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class RepositoryManager extends AbstractService {

    private static final Location location = Location.getLocation(RepositoryManager.class);

    public static String SERVICE_KEY ="RepositoryManager";
    private IService listeners[];

    public RepositoryManager() {
    }

    /**
     * This method is called when loading the service.
     */
    public void initialize() {
        // Each extension is wrapped in a RepositoryAccessorProxy and stored under the key from its
        // own info. If two extensions share a key, only the later one is kept.
        try {
            IService[] accessors = getExtensions(RepositoryAccessor.EXTENSION_POINT_KEY);
            for (int i=0;i< accessors.length ; i++) {
                String accessorKey = ((RepositoryAccessor)accessors[i]).getAccessorinfo().getAccessorKey();
                RepositoryAccessorStorage.addAccessor(accessorKey,new RepositoryAccessorProxy((RepositoryAccessor)accessors[i],accessorKey));
            }
        } catch (Exception exception) {
             // One extension that throws ends the loop, so extensions after it are not registered.
             // The failure is logged, not rethrown, and initialize returns normally.
             String str = DevserverResourceAccessor.getlocalizedString(Constants.ServiceLayer.ERR_EXTENSION_FETCH_FAILED,
                                               new String[]{RepositoryAccessor.EXTENSION_POINT_KEY});
             Logger.simpleLog(Severity.ERROR, location, "{0}", "", "DS.ds_api.000013", exception, new Object[]{str});
        }
    }

    /**
     * This method is called when unloading the service.
     */
    public void shutdown() {
    }
    
    /**
     * The key UW_RA counts as local whatever islocal() reports. Every other accessor defers to its
     * info.
     */
    public boolean isLocalAccessor(RepositoryAccessor ra){
        AccessorInfo info = ra.getAccessorinfo();
        if ("UW_RA".equals(info.getAccessorKey()))
            return true;
        return info.islocal();
    }

    /**
     * List All Accessors Information
     *
     * @return Array of AccessorInfo(s) for all the accessors
     */
    public AccessorInfo[] listAllAccessorsInfo() {
            return RepositoryAccessorStorage.getAccessorsInfo();
    }

    /**
     * List All Accessors
     *
     * @return Array of RepositoryAccessor(s)
     */
    public RepositoryAccessor[] listAllAccessors() {
            // The returned accessors are the proxies stored by initialize, not the raw extension
            // objects.
            return RepositoryAccessorStorage.getAccessors();
    }

    /**
     * List Accessors of the given type
     *
     * @param accessorType
     * @return Array of RepositoryAccessor(s)
     */
    public RepositoryAccessor[] listAccessorsOfType(String accessorType) {
        return RepositoryAccessorStorage.getAccessorsOfType(accessorType);
    }

    /**
     * List All Accessors Info of the given type
     *
     * @param accessorType
     * @return Array of AccessorInfo(s)
     */
    public AccessorInfo[] listAllAccessorInfoOfType(String accessorType) {
        return RepositoryAccessorStorage.getAllAccessorInfoOfType(accessorType);
    }

    /**
     * Get Accessor by ACCESSORKEY
     *
     * @param ACCESSORKEY
     * @return RepositoryAccessor
     */
    public RepositoryAccessor getAccessor(String ACCESSORKEY) {
            // Returns the proxy stored by initialize, or null if no accessor has that key.
            return RepositoryAccessorStorage.getAccessor(ACCESSORKEY);
    }
}
