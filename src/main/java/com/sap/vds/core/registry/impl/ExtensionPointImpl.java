/*
 * Keeps the extensions that extend one extension point, in a table keyed by each extension's
 * unique ID, so adding an extension with the same ID again replaces the earlier one. The registry
 * adds and removes extenders as extensions register and unregister. It marks the point invalid
 * when the point is dropped with no extenders, and renames the point's application when a
 * placeholder is taken over.
 */
package com.sap.vds.core.registry.impl;

import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;

import java.util.Hashtable;

/**
 * Simple implementation of extensionpoint
 * 
 */
public class ExtensionPointImpl extends ExtensionPoint {

	/**
	 * @param Id
	 */
	public ExtensionPointImpl(String Id, String appName, IRegistry registry) {
		super(Id, appName,registry);
	}

	/**
	 * Keyed by unique ID. Hashtable rejects null keys and values, so an extension with a null ID
	 * cannot be added.
	 */
	private Hashtable extensions = new Hashtable();

	/**
	 * @see {@link ExtensionPoint#getExtenders()}
	 */
	public Extension[] getExtenders() {
		return (Extension[]) extensions.values().toArray(new Extension[0]);
	}

	/**
	 * @see {@link ExtensionPoint#getExtender(String)}
	 */
	public Extension getExtender(String Id) {
		return (Extension) extensions.get(Id);
	}

	/**
	 * Adds an extension
	 * 
	 * @param extension
	 */
	protected void addExtension(Extension extension) {
		extensions.put(extension.getUniqueID(), extension);
	}

	/**
	 * Adds extensions
	 * 
	 * @param extensions
	 */
	protected void addExtension(Extension[] extensions) {
		for (int i = 0; extensions != null && i < extensions.length; i++) {
			this.addExtension(extensions[i]);
		}
	}

	/**
	 * Removes the extension
	 */
	protected void removeExtension(Extension extension) {
		this.extensions.remove(extension.getUniqueID());
	}

	/**
	 * Removes extensions
	 * 
	 * @param extensions
	 */
	protected void removeExtension(Extension[] extensions) {
		for (int i = 0; extensions != null && i < extensions.length; i++) {
			this.removeExtension(extensions[i]);
		}
	}

	/**
	 * Sets the extension point as invalid
	 */
	protected void setInvalid() {
		this.isValid = false;
	}

	@Override
	public String toString() {
		return "<extensionpoint>\n<Id>" + this.Id + "<Id>\n"+ "<appName>" + this.appName + "<appName>\n"+
				"</extensionpoint>\n";
	}
	
	/**
	 * Used by the registry to name a placeholder point created for an extension "unknown", and to
	 * replace that name when the real point registers.
	 */
	protected void setApplicationName(String appName){
		this.appName = appName;
	}

}
