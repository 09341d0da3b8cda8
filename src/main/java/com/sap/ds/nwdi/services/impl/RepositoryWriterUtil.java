/*
 * Finds a software component through the default compartment that a DiManager's development
 * configuration holds for an SC name and vendor, and reads the type of one of its top-level
 * development components. getDCType gets a manager for the given principal and asks
 * getSoftwareComponent for the inactive state. It then looks up the DC by the model's name and DC
 * vendor. DI and naming failures are logged instead of thrown, so callers see a null type.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiCompartment;
import com.sap.di.sdic.configuration.DiSourceCompartment;
import com.sap.di.sdic.exception.DiException;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;

import java.security.Principal;

import javax.naming.NamingException;

public class RepositoryWriterUtil
{
	private static final RepositoryLogger logger = new RepositoryLogger(RepositoryWriterUtil.class.getName());
	/**
	 * Get the SoftwareComponent
	 * @param scName - SoftwareComponent Name
	 * @param scVendor - SoftwareComponent Vendor Name
	 * @param activated - A value flag wehter we need an active or inactive software component 
	 * @param manager - the DiManager used for the lookup
	 * @throws DiException
	 */
	protected static DiSWComponent getSoftwareComponent(String scName, String scVendor, boolean activated,DiManager manager) throws DiException
	{
		// A null compartment means the SC name and vendor have no default compartment, and the
		// method then returns null.
		DiCompartment comp = manager.getDevConfig().getDefaultCompartmentForSC(scName, scVendor);
		DiSWComponent softComp = null;
		if(comp != null)
		{
			// Only a compartment with source state is cast to DiSourceCompartment to reach its
			// inactive component. Without source state the active component is returned whatever
			// the activated flag says.
			if(comp.getHasSourceState())
			{
				if(!activated)
				{
					softComp = (((DiSourceCompartment)comp).getInactiveSoftwareComponent());
				}
				else
				{
					softComp = (comp.getActiveSoftwareComponent());
				}
			}
			else
			{
				softComp = (comp.getActiveSoftwareComponent());
			}
		}
		return softComp;
	}
	
	/**
	 * Returns null when the software component is not found or when a DiException or
	 * NamingException occurs.
	 */
	protected static DiDCTypeEnum getDCType(RepositoryModel repmdl,Principal principal) throws DiException, NamingException
	{
		DiDCTypeEnum dctype = null;
		try {
			DiManager dimgr = DevInfManagerFactory.getDiManager(principal);
			// Passing false asks for the inactive software component when the compartment has
			// source state.
			DiSWComponent swc = RepositoryWriterUtil.getSoftwareComponent(repmdl.getScName(), repmdl.getScVendor(), false, dimgr);
			if(swc != null)
			{
				DiDevelopmentComponent dc = swc.getTopLevelDevelopmentComponent(repmdl.getName(), repmdl.getDcVendor());
				dctype = dc.getType();
			}
		} catch (DiException e) {
			// The exception is logged with its message and not rethrown, so dctype stays null.
			logger.simpleLogError(e,"DS.ds_rep.000011","DiException Occured: Reason: {0}",new Object[]{e.getMessage()});
		} catch (NamingException e) {
			logger.simpleLogError(e,"DS.ds_rep.000012","NamingException Occured: Reason: {0}",new Object[]{e.getMessage()});
		}
		return dctype;
	}
	
}
