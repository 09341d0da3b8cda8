/*
 * Stand-in for the engine's context of an application service: what the engine hands a service
 * when it starts it.
 */
package com.sap.engine.frame;

import com.sap.engine.frame.cluster.ClusterContext;
import com.sap.engine.frame.container.ContainerContext;
import com.sap.engine.frame.core.CoreContext;
import com.sap.engine.frame.state.ServiceState;

public interface ApplicationServiceContext {

	ClusterContext getClusterContext();

	ContainerContext getContainerContext();

	CoreContext getCoreContext();

	ServiceState getServiceState();
}
