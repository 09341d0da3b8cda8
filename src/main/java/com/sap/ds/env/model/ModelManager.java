/*
 * Finds the ModelProvider extension for a project's model type. initialize loads the registered
 * provider extensions into providers, and each lookup calls it again while providers is still
 * null, so a failed fetch is retried on the next call. A lookup goes from project name to Project,
 * then from its nature string to a ModelType, then to the first provider whose type string is
 * equal.
 */
package com.sap.ds.env.model;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

public class ModelManager extends AbstractService{
	
	private final static Location location = Location.getLocation(ModelManager.class); 
	
	private IService[] providers;
	private IService[] listeners;
	
	public void initialize() {
		try {
			// On failure providers keeps its old value, null on first use, and the error is only
			// logged, not thrown.
			providers = getExtensions(ModelProvider.EXTENSION_POINT_KEY);
		} catch(Exception e) {
			String message = DevserverResourceAccessor.getlocalizedString(
					Constants.ServiceLayer.ERR_EXTENSION_FETCH_FAILED,
					new String[] { ModelProvider.EXTENSION_POINT_KEY });
			
			Logger.simpleLog(Severity.ERROR, location, "{0}", "", 
					"DS.ds_api.000013", e, 
					new Object[]{message});
		}
	}

	public void shutdown() {}
	
	/**
	 * Returns null when no provider matches or the extensions could not be loaded. Types are
	 * compared by their string, so a provider's own ModelType instance still matches.
	 */
	public ModelProvider getModelProvider(ModelType type) throws ServiceException{ 
		ModelProvider retVal = null;
		
		if(providers == null){
			initialize();
		}
		
		if(providers != null){
			for(int i = 0; i < providers.length;i++){
				ModelProvider provider = (ModelProvider)providers[i];
				if(provider.getModelType().getType().equals(type.getType())){
					retVal = provider;
					break;
				}
			}
		}
		
		return retVal;
	}
	
	private ModelProvider getProviderForType(String type) throws ServiceException {
		// Unknown strings are registered as new types, so a nature "custom" matches only a
		// provider whose type string is also "custom"; otherwise the result is null.
		return getModelProvider(ModelType.getModelType(type)); 
	}
	
	public ModelProvider getModelProvider(String ModelName) throws ServiceException {
		
		Project p = getClientWorkspace().getProject(ModelName);
		
		return getModelProvider(p);
	}
	/**
	 * Returns the model type of the project with the given name.
	 * 
	 * @param modelName
	 * @return
	 * @throws ServiceException
	 */
	public ModelType getModelType(String modelName) throws ServiceException {
		Project p = getClientWorkspace().getProject(modelName);
		
		return getModelType(p);
	}
	/**
	 * Returns the model type derived from the project nature.
	 * 
	 * @param project
	 * @return
	 * @throws ServiceException
	 */
	public ModelType getModelType(Project project) throws ServiceException {
		// "webdynpro" gives WEBDYNPRO_MODEL; any unknown nature is added to the shared type table.
		String modelType = project.getProjectNature();	
		
		return ModelType.getModelType(modelType);
	}

	public ModelProvider[] getAllModelProviders() {
		// Returns a new array in extension order, or null if the extensions could not be loaded.
		ModelProvider[] retVal = null;
		if(providers == null){
			initialize();
		}
		
		if(providers != null){
			retVal = new ModelProvider[providers.length];
			for(int i = 0; i < retVal.length;i++){
				retVal[i] = (ModelProvider)providers[i];
			}
		}
			
		return retVal;
	}

	public ModelProvider getModelProvider(Project p) throws ServiceException {
		String modelType = p.getProjectNature();	
		
		return getProviderForType(modelType);
	}

	public static String SERVICE_KEY = "ModelManager";
}
