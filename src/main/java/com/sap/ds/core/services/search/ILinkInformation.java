package com.sap.ds.core.services.search;

public interface ILinkInformation {
	
	
    /**
     * link title - visible text 
     * link type - link or button
     * link name - link name
     * link URN -  the link URN
     */
    
    public String getTitle();
    /**
     * Per the Javadoc above, the type is either link or button.
     */
    public String getType();
    public String getName();
    public String getURN();
	
	

}
