package com.sap.ds.env.repository.repositoryaccessor.comp;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Activity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckinFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;

/**
 * Write operations on the component repository. Many methods come as overloads on DCInfo versus
 * SCInfo and on String versus InputStream content. Java cannot overload on return type alone, so
 * overloads that share a name must keep distinct parameter lists.
 */
public interface IComponentRepositoryWriter {

	/**
	 * NameAlreadyExists is declared apart from GenericWriterException, so callers can tell a
	 * duplicate software component name from other write failures.
	 */
	void createSC(SCInfo scInfo) throws GenericWriterException, NameAlreadyExists;

	/**
	 * Create resource within a development component
	 *
	 * @param resourceInfo
	 * @return resource
	 * @throws GenericWriterException
	 */
	Project createResource(ResourceInfo resourceInfo) throws GenericWriterException;

	/**
	 * Creates a development component.
	 * @param dcInfo
	 * @return the created development component
	 */
	DCInfo createDC(DCInfo dcInfo) throws ServiceException;

	/**
	 * Releases the name held for the given DC. It reports failure only as GenericWriterException.
	 */
	void unreserveDCName(DCInfo dcInfo) throws GenericWriterException;

	/**
	 * Reserves the specified package name in the given DC.
	 * @param dcInfo
	 * @param packageName
	 * @return ResourceInfo info of the reserved package name
	 */
	ResourceInfo reservePackageName(DCInfo dcInfo, String packageName) throws GenericWriterException;

	/**
	 * Reserves the specified package name in the given DC.
	 * @param dcInfo
	 * @param packageName
	 * @param tx_id_prefix
	 * @return ResourceInfo info of the reserved package name
	 */
	ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String tx_id_prefix) throws GenericWriterException;

	/**
	 * Same as the two-argument form, plus a Project and an isOptimized flag. What isOptimized
	 * changes is left to the implementation.
	 */
	ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, Project project, boolean isOptimized) throws GenericWriterException;

	/**
	 * Combines the tx_id_prefix overload with the Project and isOptimized overload.
	 */
	ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String tx_id_prefix, Project project, boolean isOptimized)
			throws GenericWriterException;

	/**
	 * Check-in the given activity.
	 *
	 * @param activity
	 */
	void checkInActivity(Activity activity) throws ServiceException;

	/**
	 * Check-out the given resource.
	 *
	 * @param resourceInfo
	 */
	void checkOutResource(ResourceInfo resourceInfo) throws GenericWriterException;

	/**
	 * Sync the repository model for a development component.
	 *
	 * @param dcInfo
	 * @param modelType
	 * @param isHeader
	 */
	ResourceInfo[] syncDC(DCInfo dcInfo, ModelType modelType, boolean isHeader) throws GenericWriterException;

	/**
	 * Sync a resource in the repository model.
	 *
	 * @param resourceInfo
	 * @param modelType
	 * @param isHeader
	 */
	void syncResource(ResourceInfo resourceInfo, ModelType modelType, boolean isHeader) throws GenericWriterException;

	/**
	 * Delete a checked-out resource.
	 *
	 * @param project
	 */
	void deleteResource(Project project) throws ServiceException;

	/**
	 * Delete checked-out resources. Same as delete resource, but in bulk.
	 *
	 * @param resourceInfos
	 */
	void deleteResources(ResourceInfo[] resourceInfos) throws ServiceException;

	/**
	 * Takes an array like deleteResources but declares GenericWriterException instead of
	 * ServiceException, so callers need separate catch handling.
	 */
	void removeResourcesFromReplication(ResourceInfo[] resourcesInfo) throws GenericWriterException;

	/**
	 * Deletes the given development components.
	 * @throws GenericWriterException 
	 */
	void deleteDCs(DCInfo[] dcInfo) throws GenericWriterException;

	/**
	 * Deletes the given development component.
	 */
	void deleteDC(DCInfo dcInfo) throws GenericWriterException;

	/**
	 * Revert one (new) checked-out resource.
	 *
	 * @param resourceInfo
	 */
	void  revert(ResourceInfo resourceInfo) throws GenericWriterException;

	/**
	 * Create dependency on another development component.
	 * @param dcDescriptor
	 * @param compileDependencyDcDescriptor
	 * @return the created dependency
	 */
	DependencyInfo addDependency(DCInfo dcDescriptor, DCInfo compileDependencyDcDescriptor) throws GenericWriterException;

	/**
	 * Removes dependency on another development component.
	 * @param dcDescriptor
	 * @param compileDependencyDcDescriptor
	 */
	void removeDependency(DCInfo dcDescriptor, DCInfo compileDependencyDcDescriptor) throws GenericWriterException;

	/**
	 * Export content.
	 *
	 * @return content
	 */
	String exportContent(DCInfo dcInfo) throws ModelExportException;
	/**
	 * Software component counterpart of the String export above.
	 */
	String exportContent(SCInfo scInfo) throws ModelExportException;

	/**
	 * Narrows the export to one resource, identified by packagePath plus resourceName.
	 */
	String exportContent(DCInfo dcInfo, String packagePath, String resourceName) throws ModelExportException;
	/**
	 * Software component form of the narrowed export.
	 */
	String exportContent(SCInfo scInfo, String packagePath, String resourceName) throws ModelExportException;

	/**
	 * Import content.
	 */

	void importContent(SCInfo scInfo, String packagePath, String content) throws ModelExportException;
	/**
	 * Imports without a packagePath, in contrast to the overload above.
	 */
	void importContent(SCInfo scInfo, String content) throws ModelExportException;

	/**
	 * Development component counterpart of the packagePath import.
	 */
	void importContent(DCInfo dcInfo, String packagePath, String content) throws ModelExportException;
	/**
	 * Development component import without a packagePath.
	 */
	void importContent(DCInfo dcInfo, String content) throws ModelExportException;

	/**
	 * Inputstream interface for EXPORT & IMPORT methods
	 *
	 */
	java.io.InputStream exportCoNtent(DCInfo dcInfo) throws ModelExportException;
	/**
	 * Takes both a DCInfo and an SCInfo. overwrite is a boxed Boolean, so null can be passed, and
	 * implementations must decide how to treat it.
	 */
	void importContent(DCInfo dcInfo, SCInfo scInfo, java.io.InputStream content, Boolean overwrite) throws ModelImportException;
	/**
	 * Spelled exportCoNtent because exportContent(SCInfo) already returns a String, and the stream
	 * variant cannot share that name with the same parameter. Renaming it to match would not
	 * compile.
	 */
	java.io.InputStream exportCoNtent(SCInfo scInfo) throws ModelExportException;
	/**
	 * Stream import for a software component. overwrite is boxed, as in the DC variant.
	 */
	void importContent(SCInfo scInfo, java.io.InputStream content, Boolean overwrite) throws ModelImportException;

	/**
	 * Only ResourceInfo has no String export, so this stream variant can use the plain
	 * exportContent name.
	 */
	java.io.InputStream exportContent(ResourceInfo resourceInfo) throws ModelExportException;
	/**
	 * Stream import for a single resource. overwrite is a boxed Boolean and may be null.
	 */
	void importContent(ResourceInfo resourceInfo, java.io.InputStream content, Boolean overwrite) throws ModelImportException;

	/**
	 * Renames DC.
	 * @param dcDescriptor
	 * @param newName
	 * @throws GenericWriterException 
	 * @throws UnsupportedOperationException 
	 * @throws NameAlreadyExists 
	 */
	void renameDC(DCInfo dcDescriptor, java.lang.String newName) throws GenericWriterException, UnsupportedOperationException, NameAlreadyExists;

	/**
	 * Checks in specified dc's.
	 * @param dcDescriptors array of dc's to be checked-in
	 * @param comment
	 */
	void checkInDCs(DCInfo[] dcDescriptors, boolean comment) throws CheckinFailedException, GenericWriterException, ActivationFailedException;

	/**
	 * Create an activity for a resource.
	 *
	 * @param resourceInfo
	 * @return String activity id.
	 */
	String createActivity(ResourceInfo resourceInfo) throws GenericWriterException;

	/**
	 * Create an activity on a development component.
	 *
	 * @param dcInfo
	 *            DC descriptor of the DC, activity needs to be reserved on.
	 * @return the created activity
	 */
	com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String description, String activityName) throws GenericWriterException;

	/**
	 * Create an activity on a development component.
	 *
	 * @param dcInfo
	 *            DC descriptor of the DC, activity needs to be reserved on.
	 * @return the created activity
	 */
	com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String developmentComponentName) throws GenericWriterException;

	/**
	 * Checks in specified resources.
	 *
	 * @param projects
	 *            array of resources to be checked-in
	 */
	void checkInResources(Project[] projects, com.sap.ds.env.repository.services.Activity activity, boolean keepCheckedOutAfterCheckin) throws GenericWriterException;

	// Checks in a single resource.
	@Deprecated
	void checkInResource(Project project) throws GenericWriterException;

	// Checks in a resource together with a public part.
	@Deprecated
	void checkInResource(Project project, PublicPartInfo publicPartInfo) throws GenericWriterException;

	/**
	 * Adds a public part described by publicPartInfo to the given DC.
	 */
	void createPublicPart(DCInfo dcInfo, PublicPartInfo publicPartInfo) throws GenericWriterException;

	/**
	 * Reserves the package and creates the public part in one call. It takes the same first three
	 * arguments as the tx_id_prefix form of reservePackageName.
	 */
	ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo, String packageName, String tx_id_prefix,
			PublicPartInfo ppInfo) throws GenericWriterException;

	/**
	 * Adds the Project and isOptimized arguments, matching the five-argument reservePackageName.
	 */
	ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo, String packageName, String tx_id_prefix,
			Project project, boolean isOptimized, PublicPartInfo ppInfo)
			throws GenericWriterException;

	/**
	 * Removes the public part described by ppInfo from the given DC.
	 */
	void deletePublicPart(DCInfo dcInfo, PublicPartInfo ppInfo) throws GenericWriterException;

	/**
	 * Returns one boolean for the whole array, so the result cannot say which DC was matched.
	 */
	boolean checkIfDcAlreadyExist(DCInfo[] dcInfos) throws GenericWriterException;


	/**
	 * Reverts a development component.
	 * @throws RevertFailedException
	 */
	public DCInfo revertDC(DCInfo dcInfo, DCInfo revertToInfo, boolean revertOver)  throws GenericWriterException, RevertFailedException;

	/**
	 * Moves modified resources to local
	 * @param resourceInfos list of resouces which needs to be moved (non null)
	 * @param dcInfo descriptor to destination DC to where reources needs to be moved
	 * @param doChecks if false all validations and checks will be bypassed
	 * @return array of resources which could not be moved DO note check resourceInfo.getResourceException status to check the reason
	 * @throws RevertFailedException if any failures before moving occure
	 * @throws GenericWriterException
	 */
	ResourceInfo[] moveResourcesToLocal(ResourceInfo[] resourceInfos, DCInfo dcInfo, boolean doChecks)
			throws GenericWriterException, RevertFailedException;

}
