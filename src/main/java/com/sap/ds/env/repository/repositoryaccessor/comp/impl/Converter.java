/*
 * Builds a complib DevelopmentComponent from a DCInfo and the workspace project it points to, and
 * gathers that project's resource files as the component's sources. getDevelopmentComponent picks
 * the current user's client workspace when the DC state equals ADDED_TO_DTR_DC, and otherwise the
 * environment client's shared workspace. It rebuilds dcInfo from the project, keeping the caller's
 * repository key, and creates the component. It then fires an export event whose listeners may
 * report new dependencies and created or deleted public parts, and applies these through the
 * "SW_RA" writer. Last, it adds dependencies, localization and MASTER_KEY properties and public
 * parts. Because the dcInfo field is replaced during this, getSources should run afterwards.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.client.impl.Client;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.MultipleToSinglePropertyConverter;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.impl.WorkspaceHelper;
import com.sap.ds.env.metamodel.translation.DSDomainType;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Entity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.events.ExportDCEvent;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;
import com.sap.tc.complib.ComponentFactory;
import com.sap.tc.complib.DCReference;
import com.sap.tc.complib.DevelopmentComponent;
import com.sap.tc.complib.PPReference;
import com.sap.tc.complib.PublicPart;
import com.sap.tc.logging.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class will take the dcinfo object and the source files to create a
 * development component out of it.
 * 
 */
public class Converter {

	/**
	 * Namespace URI paired with NAMESPACE_PREFIX on the MASTER_KEY property and on each of its
	 * child elements.
	 */
	private static final String namespaceURL = "http://xml.sap.com/dtr/VC"; //$NON-NLS-1$

	private static final String NAMESPACE_PREFIX = "com.sap.vc"; //$NON-NLS-1$

	/**
	 * Default package folder, used only when the repository definition lists none; it is built
	 * with the platform separator, so it is "src/packages" on Unix and "src\packages" on Windows.
	 */
	private final String SOURCE_FOLDER = "src" + File.separator + "packages"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Not final: getDevelopmentComponent overwrites it with info rebuilt from the project, and
	 * getSources later reads that rebuilt value.
	 */
	private DCInfo dcInfo;

	/**
	 * Logging location handed to GenericException when a public part purpose cannot be matched.
	 */
	private static final Location location = Location.getLocation(Converter.class.getName());

	public Converter(DCInfo dcInfo) {
		this.dcInfo = dcInfo;
	}

	/**
	 * In this method of the class a DC is generated
	 * 
	 * @throws ServiceException
	 */
	public DevelopmentComponent getDevelopmentComponent() throws ServiceException {
		// Saved before dcInfo is replaced so that the caller's key can be copied onto the rebuilt
		// info.
		String repositoryKey = dcInfo.getRepositoryKey();
		Project project = null;
		// getDCState must be non-null here; a DC in the ADDED_TO_DTR_DC state is read from the
		// requesting user's workspace, any other state from the shared workspace.
		if (dcInfo.getDCState().equals(ProjectState.ADDED_TO_DTR_DC.toString())) {

			project = getProjectFromReplication(dcInfo);

		} else {
			project = getProject(dcInfo);
		}
		dcInfo = RepositoryUtilConv.getDCInfo(project);
		dcInfo.setRepositoryKey(repositoryKey);
		DevelopmentComponent developmentComponent = createDevelopmentComponent(dcInfo, project);
		// The event is fired and repaired before dependencies and public parts are added, so the
		// later reads in addDependencies and addPublicPart see what repairDc wrote back.
		ExportDcEventImpl exportDCEvent = fireEvent(dcInfo, project);
		repairDc(exportDCEvent, dcInfo);
		addDependencies(developmentComponent, dcInfo, project);
		addDcProperties(project, developmentComponent);
		addCustomProperties(developmentComponent, dcInfo, project);
		addPublicPart(dcInfo, developmentComponent, project);

		return developmentComponent;
	}

	/**
	 * Applies listener changes carried by the export event: dependencies go through
	 * WorkspaceHelper, public parts through the "SW_RA" repository writer. Created parts are
	 * written before deleted ones are removed.
	 */
	private void repairDc(ExportDcEventImpl exportDCEvent, DCInfo dcInfo) throws ServiceException {
		Dependency[] newDependencies = exportDCEvent.getNewDependencies();
		PublicPartInfo[] newPPs = exportDCEvent.getCreatedPPs();
		PublicPartInfo[] deletedPPs = exportDCEvent.getDeletedPPs();
		// updateDependencies is skipped for a null or empty array; the public part loops likewise
		// do nothing for null arrays.
		if (newDependencies != null && newDependencies.length > 0) {
			WorkspaceHelper.getInstance().updateDependencies(newDependencies, dcInfo);
		}
		IComponentRepositoryWriter componentRepositoryWriter = WorkspaceHelper.getInstance()
				.getRepositoryAccessorWriter("SW_RA");
		if (newPPs != null) {
			for (int i = 0; i < newPPs.length; i++) {
				componentRepositoryWriter.createPublicPart(dcInfo, newPPs[i]);
			}
		}
		if (deletedPPs != null) {
			for (int i = 0; i < deletedPPs.length; i++) {
				componentRepositoryWriter.deletePublicPart(dcInfo, deletedPPs[i]);
			}
		}

	}

	/**
	 * The component type, package folders, source folders and build plugin all come from the
	 * repository definition chosen by the DC nature. Only the name and vendor come from dcInfo.
	 */
	private DevelopmentComponent createDevelopmentComponent(DCInfo dcInfo, Project project) throws ServiceException {
		RepositoryDcDefinition repositoryDcDefinition = getRepositoryDefinition(dcInfo);
		com.sap.tc.complib.ComponentType componentType = new com.sap.tc.complib.ComponentType(repositoryDcDefinition
				.getTypeVendor(), repositoryDcDefinition.getType());

		DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),
				dcInfo.getDcVendor(), componentType);
		List packageFolderList = developmentComponent.emptyPackageFolders();
		List packagesFromRepositoryDefinition = repositoryDcDefinition.getPackageFolder();
		// With a null or empty definition list, the single default SOURCE_FOLDER is added. Source
		// folders have no such fallback and stay empty.
		if (packagesFromRepositoryDefinition != null && packagesFromRepositoryDefinition.size() > 0) {
			packageFolderList.addAll(packagesFromRepositoryDefinition);
		} else {
			packageFolderList.add(SOURCE_FOLDER);
		}

		List sourceFolder = developmentComponent.emptySourceFolders();
		List sourceFromRepositoryDefinition = repositoryDcDefinition.getSourceFolder();
		if (sourceFromRepositoryDefinition != null && sourceFromRepositoryDefinition.size() > 0) {
			sourceFolder.addAll(sourceFromRepositoryDefinition);
		}
		addBuildPlugin(repositoryDcDefinition, developmentComponent);
		return developmentComponent;
	}

	/**
	 * Turns each workspace Dependency into a complib dependency on the new component, then copies
	 * the build, deploy, design and run time flags and qualifiers.
	 */
	private void addDependencies(DevelopmentComponent developmentComponent, DCInfo dcInfo, Project project)
			throws ServiceException {
		Dependency[] dependencies = getDependencies(dcInfo, project);

		for (int i = 0; dependencies != null && i < dependencies.length; i++) {
			String publicPartName = dependencies[i].getPublicpartName();

			com.sap.tc.complib.DCReference dcReference = new com.sap.tc.complib.DCReference(dependencies[i]
					.getDcName(), dependencies[i].getDcVendor());
			com.sap.tc.complib.Dependency dependency = null;
			// A non-empty public part name gives a dependency on that part (PPReference); a null
			// or "" name gives a dependency on the whole DC.
			if (publicPartName != null && !publicPartName.equals("")) {
				com.sap.tc.complib.PPReference ppReference = new com.sap.tc.complib.PPReference(publicPartName,
						dcReference);
				dependency = ComponentFactory.createDependency(ppReference, developmentComponent);
			} else {
				dependency = ComponentFactory.createDependency(dcReference, developmentComponent);
			}
			// The factory result is checked for null, and the flags are set only when a dependency
			// was created.
			if (dependency != null) {
				dependency.setAtBuildTime(dependencies[i].isBuildTimeDependency(), dependencies[i]
						.getBuildTimequalifier());
				dependency.setAtDeployTime(dependencies[i].isDeployTimeDependency(), dependencies[i]
						.getDeployTimequalifier());
				dependency.setAtDesignTime(dependencies[i].isDesignTimeDependency(), dependencies[i]
						.getDesignTimequalifier());
				dependency.setAtRunTime(dependencies[i].isRunTimeDependency(), dependencies[i].getRuntimequalifier());
			}
		}
	}

	/**
	 * Only runs when the definition has a build plugin, which is always referenced as a public
	 * part, using whatever public part name the definition holds.
	 */
	private void addBuildPlugin(RepositoryDcDefinition repositoryDcDefinition,
			DevelopmentComponent developmentComponent) {
		Dependency buildPlugin = repositoryDcDefinition.getBuildPlugin();
		if (buildPlugin != null) {
			DCReference dcReference = new DCReference(buildPlugin.getDcName(), buildPlugin.getDcVendor());
			PPReference ppReference = new PPReference(buildPlugin.getPublicpartName(), dcReference);
			developmentComponent.setBuildPlugin(ppReference);
		}
	}

	/**
	 * Writes one "localization" property with a domain child and an originalLocale child. A
	 * project without a language falls back to American English, and a project without a domain
	 * gets an empty domain string.
	 */
	private void addDcProperties(Project project, DevelopmentComponent developmentComponent) {
		// Master Language
		Language language = project.getLanguage();
		String masterLanguage = language == null ? Language.AMERICAN_ENGLISH.getLanguageID() : language.getLanguageID();
		DSDomainType dsDomain = project.getDomain();
		String domain = dsDomain == null ? "" : dsDomain.getDomainSAPInternalValue(); //$NON-NLS-1$

		// Localization
		com.sap.tc.complib.Property p = developmentComponent.addProperty(DCPROPERTY_NAME_LOCALIZATION,
				"http://xml.sap.com/2003/06/Localization"); //$NON-NLS-1$
		p.setNamespace("psn0", "http://xml.sap.com/2003/06/Localization"); //$NON-NLS-1$ //$NON-NLS-2$
		p.addChild(DCPROPERTY_NAME_DOMAIN, domain);
		p.addChild(DCPROPERTY_NAME_ORIGINAL_LOCALE, masterLanguage);

	}

	/**
	 * Adds a MASTER_KEY property with one child per subproject, named after the subproject. Its
	 * value is the MASTER_KEY entry of the subproject's custom properties merged into a single
	 * Properties object; when that entry is absent, the value passed is null.
	 */
	private void addCustomProperties(DevelopmentComponent developmentComponent, DCInfo dcInfo, Project project) {
		com.sap.tc.complib.Property p = developmentComponent.addProperty("MASTER_KEY", "http://xml.sap.com/dtr/VC"); //$NON-NLS-1$ //$NON-NLS-2$
		p.setNamespace(NAMESPACE_PREFIX, namespaceURL);

		Project[] subProjects = project.getSubProjects();
		for (int i = 0; subProjects != null && i < subProjects.length; i++) {
			Properties properties = subProjects[i].getCustomProperties();
			Properties masterProperty = MultipleToSinglePropertyConverter.createSingleProperty(properties);
			String masterPropertyKey = "MASTER_KEY";
			String masterPropertyValue = masterProperty.getProperty(masterPropertyKey);
			com.sap.tc.complib.PropertyElement propertyElement = p
					.addChild(subProjects[i].getName(), masterPropertyValue);
			propertyElement.setNamespace(NAMESPACE_PREFIX, namespaceURL);
		}

	}

	/**
	 * This method should be called after the getDevelopmentComponent method to
	 * get the sources
	 */
	public IPersistent[] getSources() {
		// Uses the same state rule as getDevelopmentComponent, so the project and the workspace
		// path come from the same workspace. The path is then stripped from each resource path.
		Project prj = null;
		String path = null;
		if (dcInfo.getDCState().equals(ProjectState.ADDED_TO_DTR_DC.toString())) {
			prj = getProjectFromReplication(dcInfo); // CLient
			path = getClientWorkspace().getPath();
		} else {
			prj = getProject(dcInfo); // Shared Workspace
			path = getSharedWorkSpace().getPath();
		}
		ArrayList resouces = new ArrayList();
		Project[] subProjects = prj.getSubProjects();
		for (int i = 0; subProjects != null && i < subProjects.length; i++) {
			ProjectResource[] projectResources = subProjects[i].getResources();
			for (int j = 0; projectResources != null && j < projectResources.length; j++) {
				// With workspace path "workspaces/client2" and project path "projekt/hellothere",
				// the resource path
				// "developmentserver/workspaces/client2/projekt/hellothere/src/packages/folder1/file2.txt"
				// becomes the repository path "src/packages/folder1/file2.txt".
				VirtualFile virtualFile = new VirtualFile(normaliseLocalfileForRepository(projectResources[j]
						.getResourcePath(), normaliseProjectPath(prj), path));

				// Each resource's content is cast to VirtualFile; other content types would raise
				// ClassCastException.
				virtualFile.setContents(((VirtualFile) projectResources[j].getContent()).getcontents());
				resouces.add(virtualFile);
			}
		}
		return (IPersistent[]) resouces.toArray(new IPersistent[0]);

	}

	/**
	 * Despite the name, this is the client workspace of the environment client, not of the
	 * requesting user.
	 */
	private IWorkSpace getSharedWorkSpace() {
		return DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(
				Client.getEnvironmentClient());
	}

	/**
	 * The ModelManager service is looked up on each call, and the model type is derived from the
	 * DC nature.
	 */
	private RepositoryDcDefinition getRepositoryDefinition(DCInfo dcInfo) throws ServiceException {
		ModelManager modelManager = null;
		ModelProvider modelProvider = null;
		// get model manager from service locator
		modelManager = (ModelManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(
				ModelManager.SERVICE_KEY);
		modelProvider = modelManager.getModelProvider(ModelType.getModelType(dcInfo.getDcNature()));
		RepositoryDcDefinition repositoryDcDefinition = modelProvider.getRepositoryDcDefinition();
		return repositoryDcDefinition;
	}

	/**
	 * Same path computation as getProject, but the path is resolved in the requesting user's
	 * workspace.
	 */
	private Project getProjectFromReplication(DCInfo dcInfo) {
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		String srcPath = RepositoryUtilConv.getResourcePath(dcInfo, srcName);
		Project prj = getClientWorkspace().getProject(srcPath);
		return prj;
	}

	/**
	 * Needs a current service request, since the client is looked up by that request's user
	 * principal.
	 */
	private IWorkSpace getClientWorkspace() {
		IClient client = DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(
				ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		IWorkSpace workspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(
				client);
		return workspace;
	}

	/**
	 * The dcInfo argument is unused; dependencies come from the project alone.
	 */
	private Dependency[] getDependencies(DCInfo dcInfo, Project project) throws ServiceException {
		return WorkspaceHelper.getInstance().getDependencies(project);
	}

	private Project getProject(DCInfo dcInfo) {
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		String srcPath = RepositoryUtilConv.getResourcePath(dcInfo, srcName);
		Project prj = getSharedWorkSpace().getProject(srcPath);
		return prj;
	}

	/**
	 * For a project path "/projekt/" and name "hellothere": the joined string
	 * "/projekt//hellothere" collapses to "/projekt/hellothere", and the leading slash is dropped
	 * to give "projekt/hellothere".
	 */
	private static String normaliseProjectPath(Project project) {
		String projectPath = project.getProjectPath() + "/" + project.getName(); //$NON-NLS-1$
		projectPath = projectPath.replaceAll("/+", "/").trim(); //$NON-NLS-1$//$NON-NLS-2$
		if (projectPath.startsWith("/")) {
			projectPath = projectPath.replaceFirst("/", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return projectPath;
	}

	/*
	 * example for path string input "developmentserver/workspaces/client2/projekt/hellothere/src/packages/folder1/file2.txt", projectpath: "projekt/hellothere"
	 * 
	 */
	private String normaliseLocalfileForRepository(String localFilePath, String projectPath, String path) {
		// strip the "developmentserver/<workspace>/<project>/" prefix from the path
		String normalisedPath = localFilePath.replaceFirst("developmentserver/" + path + "/" + projectPath + "/", "");
		// replaceFirst treats the built prefix as a regular expression. When the prefix does not
		// match, the resource path is returned unchanged.
		return normalisedPath;
	}

	/**
	 * Public parts are read through the "SW_RA" reader after repairDc has run, so parts created or
	 * deleted by listeners are reflected. Each part gets a purpose, description, caption and
	 * entities.
	 */
	private void addPublicPart(DCInfo dcInfo, DevelopmentComponent developmentComponent, Project project)
			throws ServiceException {
		IComponentRepositoryReader componentRepositoryReader = WorkspaceHelper.getInstance().getRepositoryAccessorReader(
				"SW_RA");
		PublicPartInfo[] publicPartInfo = componentRepositoryReader.getPublicParts(dcInfo);

		if (publicPartInfo != null) {
			for (int i = 0; i < publicPartInfo.length; i++) {

				PublicPart publicPart = ComponentFactory.createPublicPart(publicPartInfo[i].getPublicPartName(),
						developmentComponent);
				publicPart.setPurpose(getPurpose(publicPartInfo[i]));
				publicPart.setDescription(publicPartInfo[i].getDescription());
				publicPart.emptyImportedEntities();
				setPropertiesForPublicPart(publicPart, publicPartInfo[i]);

				Entity[] entitiesToBeAdded = publicPartInfo[i].getEntities();
				List entities = null;

				// A fresh part should have no entities, so the emptied list is normally used; an
				// existing non-empty list is appended to instead.
				if (publicPart.getEntities() != null && publicPart.getEntities().size() > 0) {
					entities = publicPart.getEntities();
				} else {
					entities = publicPart.emptyEntities();
				}
				for (int j = 0; entitiesToBeAdded != null && j < entitiesToBeAdded.length; j++) {
					com.sap.tc.complib.Entity newEntity = createEntityFromComponentFactory(entitiesToBeAdded[j]);
					entities.add(newEntity);
				}

			}
		}
	}

	/**
	 * Matching ignores case, so "compilation" maps to COMPILATION. Any other value throws
	 * GenericException, and a null purpose fails on the first comparison.
	 */
	private static PublicPart.Purpose getPurpose(PublicPartInfo publicPartInfo) throws GenericException {
		String purpose = publicPartInfo.getPurpose();

		if (purpose.equalsIgnoreCase(PublicPart.Purpose.ASSEMBLY.toString())) {
			return PublicPart.Purpose.ASSEMBLY;
		} else if (purpose.equalsIgnoreCase(PublicPart.Purpose.COMPILATION.toString())) {
			return PublicPart.Purpose.COMPILATION;
		} else if (purpose.equalsIgnoreCase(PublicPart.Purpose.INFRASTRUCTURE.toString())) {
			return PublicPart.Purpose.INFRASTRUCTURE;
		} else {
			throw new GenericException(location, "Not a Valid Purpose");
		}
	}

	/**
	 * Method to create Entities using ComponentFactory
	 * 
	 * @param entity
	 */
	private static com.sap.tc.complib.Entity createEntityFromComponentFactory(Entity entity) {
		// Copies the name, caption, subtype and description unchanged; only the type is
		// translated.
		com.sap.tc.complib.Entity newEntity = null;
		newEntity = ComponentFactory.createEntity();
		newEntity.setName(entity.getName());
		newEntity.setType(mapItToCorrectEntityType(entity.getType()));
		newEntity.setCaption(entity.getCaption());
		newEntity.setSubType(entity.getSubType());
		newEntity.setDescription(entity.getDescription());
		return newEntity;
	}

	/**
	 * Convert the Entity.type from the ComponentService to Entity.type of the
	 * DTR Compatible format
	 * 
	 * @param type
	 */
	private static String mapItToCorrectEntityType(String type) {
		// For example, "JAVA_PACKAGE_TREE" becomes "Java Package Tree". Unknown types pass through
		// as given, and a null type fails on the first equals.
		if (type.equals("JAVA_CLASS")) {
			return "Java Class";
		} else if (type.equals("JAVA_PACKAGE")) {
			return "Java Package";
		} else if (type.equals("JAVA_PACKAGE_TREE")) {
			return "Java Package Tree";
		} else if (type.equals("FILE")) {
			return "File";
		} else if (type.equals("FOLDER")) {
			return "Folder";
		} else if (type.equals("FOLDER_TREE")) {
			return "Folder Tree";
		} else {
			return type;
		}
	}

	/**
	 * Sets all the properties for Public Part
	 * 
	 * @param publicPartObject
	 * @param publicPartInfo
	 */
	private static PublicPart setPropertiesForPublicPart(PublicPart publicPartObject, PublicPartInfo publicPartInfo)
			throws GenericException {
		// Each field is overwritten only when it is null or differs ignoring case. Since
		// addPublicPart has already set the purpose and description, mainly the name and caption
		// change here.
		if (publicPartObject.getName() == null
				|| !publicPartObject.getName().equalsIgnoreCase(publicPartInfo.getPublicPartName())) {
			publicPartObject.setName(publicPartInfo.getPublicPartName());
		}

		if (publicPartObject.getCaption() == null
				|| !publicPartObject.getCaption().equalsIgnoreCase(publicPartInfo.getCaption())) {
			publicPartObject.setCaption(publicPartInfo.getCaption());
		}

		if (publicPartObject.getDescription() == null
				|| !publicPartObject.getDescription().equalsIgnoreCase(publicPartInfo.getDescription())) {
			publicPartObject.setDescription(publicPartInfo.getDescription());
		}
		if (publicPartObject.getPurpose() == null
				|| !publicPartInfo.getPurpose().equalsIgnoreCase(publicPartObject.getPurpose().toString())) {
			publicPartObject.setPurpose(getPurpose(publicPartInfo));
		}
		return publicPartObject;
	}

	/**
	 * The event carries the project's current dependencies and the public parts read through
	 * "SW_RA". It is dispatched synchronously through the runtime event broker, and the same
	 * instance is returned so repairDc can read what listeners recorded on it.
	 */
	private ExportDcEventImpl fireEvent(DCInfo dcInfo, Project dcProject) throws ServiceException {
		Dependency[] dependencies = WorkspaceHelper.getInstance().getDependencies(dcProject);
		PublicPartInfo[] publicPartInfos = WorkspaceHelper.getInstance().getRepositoryAccessorReader("SW_RA")
				.getPublicParts(dcInfo);
		ExportDcEventImpl exportDCEvent = new ExportDcEventImpl(dcInfo, dcProject, dependencies, publicPartInfos);
		DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(exportDCEvent);
		return exportDCEvent;
	}

	/**
	 * Non-static inner class that exposes the base event's newDependencies field and its addedPPs
	 * and removedPPs lists to repairDc.
	 */
	class ExportDcEventImpl extends ExportDCEvent {

		public ExportDcEventImpl(DCInfo dcInfo, Project dcProject, Dependency[] dependencies,
				PublicPartInfo[] publicParts) {
			super(dcInfo, dcProject, dependencies, publicParts);
		}

		public Dependency[] getNewDependencies() {
			return newDependencies;
		}

		public PublicPartInfo[] getCreatedPPs() {
			// Copies the added parts into a typed array, giving an empty array when none were
			// recorded.
			return (PublicPartInfo[]) addedPPs.toArray(new PublicPartInfo[0]);
		}

		public PublicPartInfo[] getDeletedPPs() {
			return (PublicPartInfo[]) removedPPs.toArray(new PublicPartInfo[0]);
		}
	}

	/**
	 * Names of the localization property and its two child elements, written by addDcProperties.
	 */
	public static final String DCPROPERTY_NAME_LOCALIZATION = "localization"; //$NON-NLS-1$

	public static final String DCPROPERTY_NAME_DOMAIN = "domain"; //$NON-NLS-1$

	public static final String DCPROPERTY_NAME_ORIGINAL_LOCALE = "originalLocale"; //$NON-NLS-1$
}
