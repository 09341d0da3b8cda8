/*
 * Stand-in for the engine's cluster element: one node of the cluster.
 */
package com.sap.engine.frame.cluster;

public interface ClusterElement {

	int getClusterId();
}
