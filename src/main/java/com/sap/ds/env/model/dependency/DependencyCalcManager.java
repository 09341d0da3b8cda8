/*
 * Chooses the dependency calculator for a model type. The choice is the first extension under the
 * "DependencyCalculator" key that registers for the type, or else the default calculator service
 * configured with that type.
 */
package com.sap.ds.env.model.dependency;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.ds.env.model.ModelType;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

public class DependencyCalcManager extends AbstractService {

	public static final String SERVICE_KEY = "DependencyCalcManager";

	public DependencyCalcManager() {
	}

	public void initialize() {
	}

	public void shutdown() {
	}

	/**
	 * When several calculators match, extension order decides which one is used.
	 */
	public IDependencyCalculator getDependencyCalculator(ModelType modelType)
			throws ServiceException {

		IService[] services = getExtensions(IDependencyCalculator.EXTENSION_POINT_KEY);

		IDependencyCalculator dependencyCalculator = null;
		if (services != null) {
			for (int i = 0; i < services.length; i++) {
				if (((IDependencyCalculator) services[i])
						.isRegisteredForModel(modelType)) {
					dependencyCalculator = (IDependencyCalculator) services[i];
					break;
				}
			}
		}

		// Reached when there are no extensions or none match. The type must be set here because
		// the default calculator reads it only when computing dependencies.
		if (dependencyCalculator == null) {
			DefaultDependencyCalculator defaultDependencyCalculator = (DefaultDependencyCalculator) this
					.getService(DefaultDependencyCalculator.SERVICE_KEY);
			defaultDependencyCalculator.setModelType(modelType);
			dependencyCalculator = defaultDependencyCalculator;

		}

		return dependencyCalculator;
	}

	protected static Location location = Location
			.getLocation(DependencyCalcManager.class.getName());
	protected static Category category = LoggingConstants.DEVSERVER_CATEGORY;

}
