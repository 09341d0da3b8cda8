/*
 * Converts projects between their own model type and the metamodel through ModelTransformer
 * extensions. Each direction asks ModelManager for the project's type and provider, then picks the
 * first transformer that accepts the type pair. That transformer receives the project and the
 * MetamodelRootManager service as source and target, in opposite order for the reverse direction.
 * Work is timed with Monitor components that are closed in finally blocks. As an event listener,
 * the class reruns the forward transform with saving on every ModelChangedEvent.
 */
package com.sap.ds.env.model.transform;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.ds.env.metamodel.MetamodelDependency;
import com.sap.ds.env.metamodel.MetamodelRootManager;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.events.ModelChangedEvent;
import com.sap.tc.logging.Location;

public class TransformManager extends AbstractService implements IEventListener {
	
	public static String SERVICE_KEY = "TransformManager";
	
	private static String WDROOTMGR = "WDRootManager";
	
	protected static Location location = Location.getLocation(TransformManager.class.getName());
	
	public TransformManager() {
		super();
	}
	
	public void initialize() {

	}
	
	public void shutdown() {

	}	
	
	/**
	 * Scans extensions in registration order and returns the first whose canTransform accepts the
	 * pair. Returns null when none does, which both transform methods turn into a
	 * ServiceException.
	 */
	public ModelTransformer getModelTransformerfor(ModelType srcModel, ModelType targetModel) throws ServiceException {
		
		IService[] transformers = getExtensions(ModelTransformer.EXTENSION_POINT_KEY);
		
		for (int i =0; i < transformers.length; i++){
			
			ModelTransformer txfrmr = (ModelTransformer)transformers[i];

			if (txfrmr.canTransform(srcModel, targetModel))
				return txfrmr;
			
		}
		
		return null;
	}	
	
	public MetamodelRootManager forwardTransform(Project project, boolean save) throws ServiceException {
				
		// Checked before Monitor.startComponent, so a null project never starts a component, and
		// the finally block always closes one that was started.
		if (project == null){

  		   throw new ServiceException(location, Constants.Metamodel.ERR_MM_NO_SOURCE);
  	   	}
		
		String componentname = MonitoringConstants.METADATA + ":"
				+ "ModelTransformManager.forwardTransform";
		
		Monitor.startComponent(componentname);

		String specComp = null;

		try {
			if (project == null) {
				return null;
			} else {
				Context.setModelName(project.getName());
			}

			// The project nature appears only in the trace message below.
			String modelType = project.getProjectSettings()
					.getProperty("project-nature");

			ModelManager modelMgr = (ModelManager) getService(ModelManager.SERVICE_KEY);
			ModelType srcType = modelMgr.getModelType(project);
			ModelProvider provider = modelMgr.getModelProvider(project);

			MetamodelDependency[] deps = null;

			// A provider that needs no transformation makes the method return null without
			// touching the metamodel.
			if (provider.isTransformationRequired()) {

				ModelType tgtType = provider.getTargetModelType();

				ModelTransformer tx = getModelTransformerfor(srcType,
						tgtType);

				MetamodelRootManager mmMgr = (MetamodelRootManager) getService("MetamodelRootManager");

				if (tx == null) {

					Logger
							.trace(
									100,
									location,
									DevserverResourceAccessor
											.getlocalizedString(
													Constants.Metamodel.ERR_MM_XFM_NOTFOUND,
													new String[] { project
															.getName() }),
									project.getName());

					throw new ServiceException(location,
							Constants.Metamodel.ERR_MM_XFM_NOTFOUND,
							new String[] { project.getName() });
				} else {
					Logger.trace(100, location,
							"Found transformer " + tx.getClass().getName()
									+ " for model type " + modelType,
							project.getName());
				}
				// Without the metamodel root manager there is no target, so the failure is logged
				// at level 500 and then thrown.
				if(mmMgr == null){
					ServiceException exception = new ServiceException(
							location,
							Constants.Metamodel.ERR_MM_INITFAILED,
							new String[] { project.getName() });

					Logger
							.simpleLog(
									500,
									location,
									"{0}",
									project.getName(),
									"DS.ds_api.000013",
									exception,
									new Object[] { exception.getMessage() });

					throw exception;
					
				}
				
				// Builds a simple class name for the monitor component: "a.b.WdTransformer"
				// becomes "WdTransformer", giving METADATA + ":WdTransformer.transform". A name
				// without a dot is kept whole.
				String txName = tx.getClass().getName();
				int index = txName.lastIndexOf('.');
				if (index > -1) {
					txName = txName.substring(index + 1);
				}

				specComp = MonitoringConstants.METADATA + ":" + txName
						+ ".transform";
				
                String modelPath = project.getName();
				
				// Qualifies the name with a non-empty project path: path "ws/app" and name "Demo"
				// give "ws/app/Demo", while an empty path leaves "Demo".
				if(! project.getProjectPath().equals("")){
					
					modelPath = project.getProjectPath() + "/" + project.getName();
				}
				
			    // The forward direction passes the project as source and the root manager as
			    // target. The result must be a MetamodelRootManager for the cast to succeed.
			    MetamodelRootManager mgr =  (MetamodelRootManager) tx.transform(modelPath,
						srcType, tgtType, project, mmMgr, save);

				return mgr;

			}
		} finally {

			// specComp is set only once a transformer and root manager were found, so earlier
			// failures close just the outer component.
			if (specComp != null) {
				Monitor.endComponent(specComp);
			}

			Monitor.endComponent(componentname);

		}
		
		return null;
	}

	/**
	 * Mirrors forwardTransform with the types swapped: the source type is the provider's target
	 * type, and the target type is the project's own. A null project is returned as is, still
	 * inside the monitored block.
	 */
	public Project reverseTransform(Project project) throws ServiceException {
		
		String componentname = MonitoringConstants.METADATA + ":"
				+ "ModelTransformManager.reverseTransform";
		
		Monitor.startComponent(componentname);

		

		try {
			if (project == null) {
				return project;
			}

			project.getProjectSettings()
					.getProperty("project-nature");
			try {
				ModelManager modelMgr = (ModelManager) getService(ModelManager.SERVICE_KEY);
				ModelType tgtType = modelMgr.getModelType(project);
				ModelProvider provider = modelMgr.getModelProvider(project);
				ModelType srcType = provider.getTargetModelType();

				// This direction calls the transformer even when the provider reports that no
				// transformation is required.
				ModelTransformer tx = getModelTransformerfor(srcType, tgtType);

				if (tx == null) {
					throw new ServiceException(location,
							Constants.Metamodel.ERR_MM_XFM_NOTFOUND,
							new String[] { project.getName() });
				}

				MetamodelRootManager mmMgr = (MetamodelRootManager) getService("MetamodelRootManager");
				// The root manager is the source and the project the target, and persist is always
				// true. The transformer's return value is discarded, so the same project instance
				// is returned.
				tx.transform(project.getName(), srcType, tgtType, 
						mmMgr, project, true);

			} catch (ServiceReferenceException e) {
				// Each service exception is logged at level 500 with its own message id and
				// rethrown unchanged.
				Logger
						.simpleLog(
								500,
								location,
								"ServiceReferenceException occurred Reason {0}",
								project.getName(),
								"DS.ds_api.000014", e, new Object[] { e
										.getMessage()});

				throw e;
			} catch (ServiceNotFoundException e) {
				Logger
						.simpleLog(
								500,
								location,
								"ServiceNotFoundException occurred Reason {0}",
								project.getName(),
								"DS.ds_api.000001", e, new Object[] { e
										.getMessage() });

				throw e;
			} catch (ServiceException e) {
				Logger
						.simpleLog(
								500,
								location,
								"ServiceException occurred Reason {0}",
								project.getName(),
								"DS.ds_api.000015", e, new Object[] { e
										.getMessage() });
				throw e;
			}
			return project;

		} finally {
			Monitor.endComponent(componentname);

		}
	}
	
	public MetamodelRootManager forwardTransform(String project, boolean save) throws ServiceException {
		
		// Resolves the name through the client workspace; handleEvent passes the event's model
		// path here.
		return forwardTransform(getClientWorkspace().getProject(project), save);
		
	}
	
	public void handleEvent(IEvent event) throws EventException,
	WarningException {

        	// Other event types are ignored, and a failed transform surfaces as a WarningException
        	// wrapping the ServiceException.
        	if (event instanceof ModelChangedEvent) {
			try {
				
				this.forwardTransform(((ModelChangedEvent)event).getModelPath(), true);
				
			} catch (ServiceException e) {
				
				throw new WarningException(e);
			}
			
		}
			
	}
	
}
