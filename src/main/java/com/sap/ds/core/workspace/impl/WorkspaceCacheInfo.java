/*
 * Holds two mutable flags, giveMeMoreOrders starting true and backupOrder starting false, with
 * plain accessors and no checks or synchronization.
 */
package com.sap.ds.core.workspace.impl;

public class WorkspaceCacheInfo {
	
	private boolean giveMeMoreOrders = true;
	private boolean backupOrder = false;
		
	public boolean isBackupOrder() {
		return backupOrder;
	}
	
	public void setBackupOrder(boolean backupOrder) {
		this.backupOrder = backupOrder;
	}
	
	public boolean isGiveMeMoreOrders() {
		return giveMeMoreOrders;
	}
	
	public void setGiveMeMoreOrders(boolean giveMeMoreOrders) {
		this.giveMeMoreOrders = giveMeMoreOrders;
	}
}
