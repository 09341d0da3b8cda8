/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the name server: reserves names and tells the allowed prefixes.
 */
package com.sap.di.sdic.landscape;

import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;

public interface DiNameService {

	String[] getAllowedPrefixes(DiNameCategoryEnum category) throws DiException;

	String[] getAllowedPrefixes(DiNameCategoryEnum category, boolean refresh) throws DiException;

	String[] getDevComponentAllowedPrefixes(String vendor) throws DiException;

	String[] getDevComponentProviderNames() throws DiException;

	void reserveDesignTimePackageNamePreliminary(String packageName, DiDevelopmentComponent dc, DiActivity activity)
			throws DiException;
}
