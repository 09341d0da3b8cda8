/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a software component (SC) in one state (inactive or active) of a compartment: its DCs.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.configuration.DiCompartment;
import com.sap.di.sdic.exception.DiException;

public interface DiSWComponent {

	String getName() throws DiException;

	String getVendorName() throws DiException;

	DiCompartment getCompartment() throws DiException;

	DiManager getManager() throws DiException;

	DiDevelopmentComponent[] getTopLevelDevelopmentComponents() throws DiException;

	DiDevelopmentComponent[] getTopLevelDevelopmentComponents(String[] names) throws DiException;

	DiDevelopmentComponent getTopLevelDevelopmentComponent(String name, String vendor) throws DiException;

	DCInfo[] getDCInfoFromDTR(boolean withType) throws DiException;

	DCInfo[] getDCInfoFromDTR(String namePattern, boolean withType) throws DiException;

	String[] existsDevelopmentComponent(String[] names, String vendor) throws DiException;

	DiDevelopmentComponent createDevelopmentComponent(String name, String vendor, DiDCTypeEnum type, String caption,
			String description) throws DiException;

	DiDevelopmentComponent createDevelopmentComponent(String name, String vendor, String supportComponentName,
			String supportComponentVendor, DiDCTypeEnum type, String caption, String description) throws DiException;
}
