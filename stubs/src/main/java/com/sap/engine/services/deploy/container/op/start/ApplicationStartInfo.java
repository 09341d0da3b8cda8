/*
 * Stand-in for the engine's deploy container API: what a container reports about an
 * application it starts initially.
 */
package com.sap.engine.services.deploy.container.op.start;

public class ApplicationStartInfo {
}
