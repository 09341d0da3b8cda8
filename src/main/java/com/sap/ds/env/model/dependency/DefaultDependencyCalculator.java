/*
 * Acts as the fallback dependency calculator for one model type. It merges dependencies from
 * extension calculators registered for that type with the default dependencies of the type's model
 * provider. setModelType must be called before getDependencies, because the model type is read
 * during the calculation, both to filter extensions and to find the provider.
 */
package com.sap.ds.env.model.dependency;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.IService;
import com.sap.ds.env.metamodel.RootManager;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.DependencyCalculationFailed;
import com.sap.ds.env.repository.services.Dependency;

import java.util.ArrayList;

public class DefaultDependencyCalculator extends AbstractDependencyCalculator {

	/**
	 * Model type whose extensions and provider are consulted; null until setModelType is called.
	 */
	private ModelType modelType;
	
	public static final String SERVICE_KEY = "DefaultDependencyCalculator";

	public DefaultDependencyCalculator() {
		super();
	}
	
	public void setModelType(ModelType modelType){
		this.modelType = modelType;
	}

	/**
	 * This method will return the dependencies all relavant dependency calculators.
	 */
	public Dependency[] getDependencies(String name, RootManager rootManager)
			throws DependencyCalculationFailed {

		// Results keep extension order, and the provider defaults come last. Null arrays and null
		// entries are skipped, and duplicates are kept. With no contributions the result is an
		// empty array, never null. Each of the three service exceptions is wrapped in
		// DependencyCalculationFailed.
		try {
			IService[] services = getExtensions(IDependencyCalculator.MY_EXTENSION_POINT_KEY);
			IDependencyCalculator dependencyCalculator = null;
		    ArrayList dependencies = new ArrayList();
		    if(services!=null){
				for (int i = 0; i < services.length; i++) {
					// The cast requires every extension under this key to be an
					// AbstractDependencyCalculator; only those registered for the current model
					// type contribute.
					if (((AbstractDependencyCalculator) services[i]).isRegisteredForModel(modelType)) {
						dependencyCalculator = (IDependencyCalculator) services[i];
						Dependency[] temp = dependencyCalculator.getDependencies(name, rootManager);
						for(int j=0; temp != null && j< temp.length; j++){
							if(temp[j]!= null){
								dependencies.add(temp[j]);
							}
						}
					}
				}
		    }

			Dependency[] defdependencies = getDefaultDependencyFromProvider();
			for(int i=0; defdependencies != null && i< defdependencies.length;i++){
				if(defdependencies[i]!=null){
					dependencies.add(defdependencies[i]);
				}
			}
			return (Dependency[])dependencies.toArray(new Dependency[0]);
		} catch (ServiceReferenceException e) {
			throw new DependencyCalculationFailed(e);
		} catch (ServiceNotFoundException e) {
			throw new DependencyCalculationFailed(e);
		} catch (ServiceException e) {
			throw new DependencyCalculationFailed(e);
		}
	}
	
	/**
	 * Always false, so DependencyCalcManager's extension scan never selects this class; it is
	 * reached only as that manager's fallback.
	 */
	public boolean isRegisteredForModel(ModelType modelType){
		return false;
	}
	
	public void initialize() {
	}

	public void shutdown() {
	}


	/**
	 * Looks up ModelManager through the server-wide service locator and returns null when no
	 * provider exists for the model type.
	 */
	private Dependency[] getDefaultDependencyFromProvider()
			throws ServiceException {
		Dependency[] defaultDependencies = null;

		ModelManager modelManager = (ModelManager) DevelopmentServer
				.getInstance().getRuntime().getServiceLocator().getService(
						ModelManager.SERVICE_KEY);
		ModelProvider modelProvider = modelManager.getModelProvider(modelType);

		if (modelProvider != null) {
			defaultDependencies = modelProvider.getDefaultDependencies();
		}

		return defaultDependencies;
	}
}
