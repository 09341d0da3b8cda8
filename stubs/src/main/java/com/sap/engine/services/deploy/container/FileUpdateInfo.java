/*
 * Stand-in for the engine's deploy container API: one file of an application to update on its own.
 */
package com.sap.engine.services.deploy.container;

public class FileUpdateInfo {
}
