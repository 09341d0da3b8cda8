/*
 * Replacement for SAP's SCA handling library (com.sap.cms.tcs.tcspra.api): the software
 * component an SCA is packed for; its values go into the SCA's META-INF/SAP_MANIFEST.MF.
 */
package com.sap.cms.tcs.tcspra.api;

public interface ComponentIF {

	void setName(String name);

	void setVendor(String vendor);

	void setLocation(String location);

	void setRelease(String release);

	void setServiceLevel(String serviceLevel);

	void setPatchLevel(String patchLevel);
}
