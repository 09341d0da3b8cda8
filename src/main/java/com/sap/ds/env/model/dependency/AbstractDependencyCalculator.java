/*
 * Supplies dependency calculators with the generation mode. The mode is read from the development
 * server's runtime properties on each call to getCurrentMode.
 */
package com.sap.ds.env.model.dependency;

import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;

import java.util.Properties;

public abstract class AbstractDependencyCalculator extends AbstractService implements
		IDependencyCalculator {

	private static final String modeConfiguration = "ds.generation.mode";
	
	/**
	 * Matches "ds.generation.mode" ignoring case: "Developer" yields DEVELOPER and "production"
	 * yields PRODUCTION. A missing key, or any other value such as "test", keeps the PRODUCTION
	 * default.
	 */
	public MODE getCurrentMode() {
		Properties properties = DevelopmentServer.getInstance().getRuntime()
				.getRuntimeProperties();
		MODE currentMode = IDependencyCalculator.MODE.PRODUCTION;
		if (properties.containsKey(modeConfiguration) && properties.get(modeConfiguration) != null) {
			String mode = properties.getProperty(modeConfiguration);
			if(mode.equalsIgnoreCase(IDependencyCalculator.MODE.DEVELOPER.getString())){
				currentMode = IDependencyCalculator.MODE.DEVELOPER;
			}else if(mode.equalsIgnoreCase(IDependencyCalculator.MODE.PRODUCTION.getString())){
				currentMode = IDependencyCalculator.MODE.PRODUCTION;
			}
		}
	return currentMode;
	}
}
