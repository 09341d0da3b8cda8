package com.sap.vds.core.boot;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.tc.logging.Location;
import com.sap.vds.core.boot.context.AbstractBootContext;

/**
 * Starts the Development Server runtime in a boot context.
 * 
 */
public class VirtualDevelopmentServer {
	private static final Location location = Location.getLocation(VirtualDevelopmentServer.class.getName());

	/**
	 * Creates the runtime, binds it to the {@link DevelopmentServer},
	 * initializes it with the boot context and then lets the boot context
	 * initialize its infrastructure on the runtime.
	 * 
	 * @param bootContext
	 * @throws Exception
	 *             if the runtime cannot be created or initialized
	 */
	public static void start(AbstractBootContext bootContext) throws Exception {
		// The runtime is bound before it is initialized. The boot context initializes last,
		// because its initialize expects an initialized runtime. An exception from any step
		// propagates and skips exiting().
		location.entering("start");
		DevelopmentServerRuntime runtime = new DevelopmentServerRuntime();
		DevelopmentServer.getInstance().bind(runtime);
		runtime.initialize(bootContext);
		bootContext.initialize(runtime);
		location.exiting();
	}
}
