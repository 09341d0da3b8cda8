package com.sap.vds.core.monitor.providers;

import com.sap.ds.core.monitor.providers.IDataProvider;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.services.RepositoryModel;

import java.util.Map;

/**
 * Provides the state of the repository the Development Server works with.
 */
public interface IRepositoryDataProvider extends IDataProvider {

	/**
	 * 
	 * @return the models of the software components, keyed by
	 *         "vendor:name" of the software component
	 * @throws NwdiAuthenticationFailure
	 * @throws NwdiNotAuthorisedException
	 * @throws NwdiServerDown
	 * @throws NwdiGenericException
	 */
	public Map<String, RepositoryModel[]> getCheckedOutModels() throws NwdiAuthenticationFailure,
			NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException;

	/**
	 * 
	 * @return true if the repository server can be reached
	 */
	public boolean isNwdiServerAvailable();
}
