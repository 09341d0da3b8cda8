package com.sap.vds.core.registry.impl;

import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.RegistryException;

import java.util.Hashtable;

/**
 * 
 * Simple implementation of extension interface. Acts as Container for
 * ExtensionPoints which it extends
 * 
 */
public class ExtensionImpl extends Extension {
	private String className;
	private boolean registered = false;
	/**
	 * Extended points are keyed by unique id. Adding another point with the same id replaces the
	 * earlier object.
	 */
	private Hashtable extensionPoints = new Hashtable();

	/**
	 * Constructor sets the Id, class name, application name and registry
	 */
	public ExtensionImpl(String Id, String className, String appName, IRegistry registry) {
		super(Id,appName, registry);
		// A null class name becomes the empty string so that trim() cannot throw.
		if (className == null) {
			className = "";
		}
		this.className = className.trim();
	}

	/**
	 * @see {@link Extension#getClassName()}
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * @see {@link Extension#getExtendingPoints()}
	 * 
	 */
	public ExtensionPoint[] getExtendingPoints() {
		// Returns a fresh array on each call. Its order follows the Hashtable, not the order of
		// insertion.
		return (ExtensionPoint[]) this.extensionPoints.values().toArray(new ExtensionPoint[0]);
	}	

	/**
	 * @see {@link Extension#extend(ExtensionPoint[])}
	 */
	public void extend(ExtensionPoint[] extensionPoints) throws RegistryException {
		// Once registered, the public extend methods are closed. The protected add and remove
		// below still let the registry swap points.
		if (this.registered) {
			throw new RegistryException("Cannot modify the registry entry");
		}
		// A null array adds nothing.
		for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
			this.extensionPoints.put(extensionPoints[i].getUniqueID(), extensionPoints[i]);
		}
	}

	/**
	 * @see {@link Extension#extend(ExtensionPoint)}
	 */
	public void extend(ExtensionPoint extensionPoint) throws RegistryException {
		if (this.registered) {
			throw new RegistryException("Cannot modify the registry entry");
		}
		// A null point throws NullPointerException at getUniqueID().
		this.extensionPoints.put(extensionPoint.getUniqueID(), extensionPoint);

	}

	/**
	 * Sets the registered flag
	 */
	protected void setRegistered() {
		this.registered = true;
	}

	/**
	 * 
	 * @return the registered state of extension
	 */
	protected boolean isRegistered() {
		return this.registered;
	}

	/**
	 * 
	 * Removes the extensionpoints
	 * 
	 * @param extensionPoints
	 */
	protected void remove(ExtensionPoint[] extensionPoints) {
		for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
			this.extensionPoints.remove(extensionPoints[i].getUniqueID());
		}
	}

	/**
	 * Removes one extensionpoint
	 * 
	 * @param extensionPoint
	 */
	protected void remove(ExtensionPoint extensionPoint) {
		this.extensionPoints.remove(extensionPoint.getUniqueID());
	}
	/**
	 * Adds an extensionpoint
	 * @param extensionPoint
	 */
	protected void add(ExtensionPoint extensionPoint){
		this.extensionPoints.put(extensionPoint.getUniqueID(), extensionPoint);
	}
	
	/**
	 * @see {@link Extension#getExtendingPoint(String)}
	 */
	public ExtensionPoint getExtendingPoint(String extendinPointId) {
		return (ExtensionPoint) this.extensionPoints.get(extendinPointId);
	}

	@Override
	public String toString() {
		// Each extended point's own toString is appended after the extension's fields.
		String result = "<Extension>\n <id>" + Id + "</id>\n" + " <className> " + className + "</className>\n"+
		"<appName>" + appName + "</appName>\n";
		ExtensionPoint extensionPoints[] = getExtendingPoints();
		for (int i = 0; extensionPoints != null && i < extensionPoints.length; i++) {
			result = result + extensionPoints[i].toString();
		}
		return result;
	}

}
