/*
 * Stand-in for the engine's deploy container API: a container's status report of an application.
 */
package com.sap.engine.services.deploy.container;

public class ExportInfo {
}
