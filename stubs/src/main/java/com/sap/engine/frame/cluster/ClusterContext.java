/*
 * Stand-in for the engine's cluster context: the nodes of the cluster and the messages between them.
 */
package com.sap.engine.frame.cluster;

import com.sap.engine.frame.cluster.message.MessageContext;
import com.sap.engine.frame.cluster.monitor.ClusterMonitor;

public interface ClusterContext {

	ClusterMonitor getClusterMonitor();

	MessageContext getMessageContext();
}
