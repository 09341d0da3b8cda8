package com.sap.ds.nwdi;

import com.sap.ds.env.repository.exceptions.NwdiGenericException;

import java.security.Principal;

/**
 * Factory of the NWDI managers, one for each authenticated user.
 * 
 */
public interface DsNwdiManagerFactory {

	/**
	 * Returns the NWDI manager of the given principal.
	 * 
	 * @param principal
	 *            the user to authenticate against the NWDI
	 * @return DsNwdiManager the manager of the user
	 * @throws NwdiGenericException
	 *             if the user cannot be authenticated
	 */
	public DsNwdiManager getDsNwdiManager(Principal principal) throws NwdiGenericException;
}
