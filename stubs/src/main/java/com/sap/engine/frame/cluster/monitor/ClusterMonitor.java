/*
 * Stand-in for the engine's cluster monitor: the cluster's name and the node this service runs on.
 */
package com.sap.engine.frame.cluster.monitor;

import com.sap.engine.frame.cluster.ClusterElement;

public interface ClusterMonitor {

	String getClusterName();

	ClusterElement getCurrentParticipant();
}
