package com.sap.ds.core.services.discovery;

import com.sap.ds.core.services.search.VCSearchException;

import java.util.Map;

/**
 * Keys and values used in discovery parameter maps, such as those passed to
 * retrieveComponentMetadata and held by SearchResult.
 */
public interface IDiscoveryProvider {

    /**
     * AbstractSearchProvider reads system, node id, node name and object type using these same
     * strings written as literals, so a value changed here must be changed there too.
     */
    String SBI_NODE_ID = "com.sap.sbi:node.id"; 

    String SBI_NODE_NAME = "com.sap.sbi:node.name";

    String SBI_SYSTEM = "com.sap.sbi:system"; 

    String SBI_OBJECT_TYPE = "com.sap.sbi:object.type";

    String SBI_PROVIDER = "com.sap.sbi:provider.name";

    String SBI_SEARCH_PROVIDER_VERSION = "com.sap.sbi:provider.search.version";

    String SBI_PROVIDER_VERSION = "com.sap.sbi:provider.version";

    String SBI_NODE_TITLE = "com.sap.sbi:node.title";

    String SBI_REFRESH_DISCOVERY = "com.sap.sbi.vc:refresh.discovery";

    String SBI_ENCODING = "com.sap.sbi:encoding";

    String SBI_SEARCH_CONTEXT = "com.sap.sbi:search.context";

    String SBI_TARGET_NAMESPACE = "com.sap.sbi:search.namespace";

    String PROP_DISCOVERY_MODE = "com.sap.sbi:discoveryMode";

    String PROP_DISCOVERY_MODE_NORMALIZED = "normalized";

    String PROP_DISCOVERY_MODE_NOT_NORMALIZED = "not_normalized";

    /**
     * Retrieve metadata about specified discovery object
     * @param aDiscoveryParameters Map with discovery parameters
     * @return meta data about the discovery object
     * @throws VCSearchException Thrown in case of problems
     *
     */
    String retrieveComponentMetadata(Map aDiscoveryParameters) throws VCSearchException;
}
