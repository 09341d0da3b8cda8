/*
 * Stand-in for the engine's deploy container API: the application the deploy service asks a
 * container to start initially.
 */
package com.sap.engine.services.deploy.container.op.start;

public class ContainerStartInfo {
}
