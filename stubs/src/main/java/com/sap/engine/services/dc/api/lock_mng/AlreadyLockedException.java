/*
 * Stand-in for the engine's Deploy Controller client API: another operation holds the Deploy
 * Controller's lock.
 */
package com.sap.engine.services.dc.api.lock_mng;

public class AlreadyLockedException extends Exception {
}
