/*
 * Stand-in for NWDI's client (com.sap.di.sdic): creates property names (in a registered namespace)
 * and DC properties.
 */
package com.sap.di.sdic.local;

import com.sap.di.sdic.DiPropertyFactory;
import com.sap.di.sdic.DiPropertyName;
import com.sap.di.sdic.component.DiComponentProperty;

public final class LocalPropertyFactory implements DiPropertyFactory {

	public DiPropertyName createCustomPropertyName(String namespacePrefix, String name) {
		Dtr.Prop prop = new Dtr.Prop();
		prop.namespace = namespacePrefix;
		synchronized (Dtr.INSTANCE) {
			prop.namespaceUrl = Dtr.INSTANCE.namespaces.get(namespacePrefix);
		}
		prop.name = name;
		return new LocalComponentProperty(prop);
	}

	/** @param namespaceURL the namespace, if the name has none */
	public DiComponentProperty createComponentProperty(DiPropertyName name, String value, String namespaceURL) {
		Dtr.Prop template = ((LocalComponentProperty) name).prop;
		Dtr.Prop prop = new Dtr.Prop();
		prop.namespace = template.namespace;
		prop.namespaceUrl = template.namespaceUrl != null ? template.namespaceUrl : namespaceURL;
		prop.name = template.name;
		prop.value = value;
		return new LocalComponentProperty(prop);
	}
}
