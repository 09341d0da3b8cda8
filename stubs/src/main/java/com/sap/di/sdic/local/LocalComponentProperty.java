/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a DC property (live in the DC definition once
 * added) and the name of a property.
 */
package com.sap.di.sdic.local;

import com.sap.di.sdic.DiPropertyName;
import com.sap.di.sdic.component.DiComponentProperty;

final class LocalComponentProperty implements DiComponentProperty, DiPropertyName {

	final Dtr.Prop prop;

	LocalComponentProperty(Dtr.Prop prop) {
		this.prop = prop;
	}

	public String getName() {
		return prop.name;
	}

	public String getValue() {
		return prop.value;
	}

	public void setValue(String value) {
		synchronized (Dtr.INSTANCE) {
			prop.value = value;
			Dtr.INSTANCE.changed();
		}
	}

	public String getNamespace() {
		return prop.namespace;
	}

	public String getNamespaceURL() {
		return prop.namespaceUrl;
	}

	public DiPropertyName getPropertyName() {
		return this;
	}

	public DiComponentProperty[] getChildren() {
		synchronized (Dtr.INSTANCE) {
			DiComponentProperty[] children = new DiComponentProperty[prop.children.size()];
			for (int i = 0; i < children.length; i++) {
				children[i] = new LocalComponentProperty(prop.children.get(i));
			}
			return children;
		}
	}

	public void addChild(DiComponentProperty child) {
		synchronized (Dtr.INSTANCE) {
			prop.children.add(((LocalComponentProperty) child).prop);
			Dtr.INSTANCE.changed();
		}
	}
}
