/*
 * Stand-in for the engine's deploy container API: additional information of an application, as changed at runtime.
 */
package com.sap.engine.services.deploy.container;

public class AdditionalAppInfo {
}
