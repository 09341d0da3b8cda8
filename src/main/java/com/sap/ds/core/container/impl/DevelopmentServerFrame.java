/*
 * Boots the development server runtime when the service starts and shuts it down when the service
 * stops. start stores the service context, builds the Runtime around this frame, starts the
 * virtual server with it and installs the shell interface. interfaceAvailable later hands a shell
 * implementation to the same runtime.
 */
package com.sap.ds.core.container.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.logging.Logger;
import com.sap.engine.frame.ApplicationServiceContext;
import com.sap.engine.frame.ApplicationServiceFrame;
import com.sap.engine.frame.CommunicationServiceContext;
import com.sap.engine.frame.CommunicationServiceFrame;
import com.sap.engine.frame.ServiceException;
import com.sap.engine.frame.ServiceRuntimeException;
import com.sap.engine.frame.container.event.ContainerEventListenerAdapter;
import com.sap.engine.interfaces.shell.ShellInterface;
import com.sap.tc.logging.Location;
import com.sap.vds.core.boot.VirtualDevelopmentServer;

/**
 * <b>Development server frame.</b>
 * 
 * Base bootstrapping class of the development server; holds the
 * application service context and the runtime.
 */
public class DevelopmentServerFrame extends ContainerEventListenerAdapter implements ApplicationServiceFrame,
		CommunicationServiceFrame {

	private ApplicationServiceContext _appCtx;
	
	private com.sap.ds.core.runtime.impl.Runtime runtime;

	private static final Location location = Location
				.getLocation(DevelopmentServerFrame.class.getName());

	public ApplicationServiceContext getAppServiceContext(){
		return _appCtx;
	}
	
	public void start(ApplicationServiceContext applicationServiceContext)
			throws ServiceException {
		try{
		// The context is stored before the Runtime is built, so getAppServiceContext already
		// returns it when this frame is handed to the constructor.
		_appCtx = applicationServiceContext;
		
		 runtime = new com.sap.ds.core.runtime.impl.Runtime(this);
		 
		 VirtualDevelopmentServer.start(runtime);
		 
		 runtime.setShellInterface();
		 
		} catch (Throwable e) {
			// Any Throwable from the startup steps is wrapped and logged. The runtime is then shut
			// down, and the wrapped exception is rethrown to the container.
			ServiceException ex = new ServiceException(e); 
			Object[] param = new Object[] {DevserverResourceAccessor.getlocalizedString(Constants.ServiceLayer.ERR_JNDI_BIND_FAILED)};
			Logger.simpleLog(600, location, "JNDI Bind Failed. {0}", "", "DS.ds_core.000014", e, param);
			runtime.shutdown();
			throw ex;
		}
	}
	
	public void start(CommunicationServiceContext communicationServiceContext) throws ServiceException {

	}


	/**
	 * Shuts down the runtime
	 */
	public void stop() throws ServiceRuntimeException {
		runtime.shutdown();
	}


	/**
	 * This is used for the ShellInterface.
	 * 
	 * @param interfaceName
	 * @param interfaceImpl
	 */
	public void interfaceAvailable(String interfaceName, Object interfaceImpl) {
		// The name is matched case-insensitively. Only on a match is the object cast to
		// ShellInterface and passed to the runtime.
		if (interfaceName.equalsIgnoreCase("shell")) {
			runtime.setShellInterface((ShellInterface) interfaceImpl);
		}
	}
}
