/*
 * Declares one check that takes a DCInfo and reports a boolean result.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp;

import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;

public interface IDependencyProviderTemp {

	public boolean isDependencyInitialised(DCInfo dcInfo);
}
