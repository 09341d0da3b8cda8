/*
 * Hands out a new NWDI component reader or writer on each call, so callers never share one
 * instance. No monitor is offered.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryMonitor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;

public class NWDIComponentRepositoryAccessor implements IComponentRepositoryAccessor 
{
	public IComponentRepositoryReader getComponentRepositoryReader() 
	{		
		return new NWDIComponentRepositoryReader();
	}

	public IComponentRepositoryWriter getComponentRepositoryWriter() 
	{		
		return new NWDIComponentRepositoryWriter();
	}

	public IComponentRepositoryMonitor getComponentRepositoryMonitor() 
	{		
		// Callers must handle null, because this accessor provides no monitor.
		return null;
	}	
	
}
