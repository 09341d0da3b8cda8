package com.sap.ds.core.services.search;

import java.util.List;
import java.util.Map;

/**
 * Does not extend ISearch, so AbstractSearchProvider does not implement it. getContextMenu takes
 * id, system and object type in the same order as the three-argument ISearch.getSearchContextMenu,
 * and getAdditionalParameters and getAdditionalParamsEditor share ISearch's signatures.
 */
public interface IComponentInformationProvider {

    /**
     * Get Context menu for provider
     * @return list with ids of events (like "com.sap.vc.status")
     */
    List getContextMenu(String id, String system, String objectType);

    /**
     * Provide a list of additional parameter that may be set with quick details view, when search string is empty 
     * @param iSystem      selected or matches the search provider name (check getSystems)
     * @param iObjectType  selected or matches the search provider name (check getObjectTypes)
     * @return             list of AdditionalParam objects
     */
    List getAdditionalParameters(String iSystem, String iObjectType) throws VCSearchException;

    /**
     * Provide editor (dialog) for additional parameter.<br>
     * @param iSystem
     * @param iObjectType
     * @return id of dialog e.g. its used extension point reference, like sbi_test.parameter_ExtDialog
     */
    String getAdditionalParamsEditor(String iSystem, String iObjectType);

    /**
     * Check whether entry metadata is supported.
     * @param discoveryParameters These parameters are specified in the discovery parameters
     *            of the instance of this discovery provider.
     * @return True or false for next processing 
     */
    boolean supportsEntryMetadata(Map discoveryParameters) throws VCSearchException;

    /**
     * Retrieve quick details metadata for an entry.
     * @param discoveryParameters These parameters are specified in the discovery parameters
     *            of the instance of this discovery provider.
     * @return quick details for the entry
     */
    Details retrieveQuickDetailsMetadata(Map discoveryParameters) throws VCSearchException;

}
