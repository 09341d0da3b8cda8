package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceRuntimeException;
import com.sap.ds.core.exceptions.TargetExistsException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.persistency.AbstractCFSCallable;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IFileSystemTemp;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.PersistentObject;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.project.impl.ProjectImpl;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.IService;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.core.workspace.IWorkspaceContext;
import com.sap.ds.core.workspace.IWorkspaceDataArea;
import com.sap.vds.core.container.impl.StreamHelper;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * This is the implementation of the work space object and is specifically created for each client. This class implements IWorkSpace and Profilable
 */
public class Workspace implements IWorkSpace, Profilable {
    /** Handle on profiler interface */
    private Profiler                          profiler;
    /** Handle on the client */
    private IClient                           _client;
    /** The work space context */
    private WorkSpaceContext                  _context;
    /** the path of the Work space on the server file System */
    private String                            _path;
    /** The reference to the File system for the work space */
    private IFileSystem                       clFS;
    
    /**
     * A separate file system rooted at "VCModelCache/" plus the client ID. The project name index
     * is built from this tree, not from the workspace tree.
     */
    private IFileSystem                       clFSForCache;
    /** The reference to the settings on the workspace  */
    private Properties                        _settings;
    /** Path for user workspaces */
    private static String                     SYS_PATH  = "ClientWorkspaces/";
    /** The service handles across all the work space objects */
    private Hashtable                         _serviceHandles;
    /** The area meant for the exclusive data  collection and manipulation */
    private IWorkspaceDataArea                _localDataArea;
    private static Location                   location  = Location.getLocation(Workspace.class.getName());
    
    /**
     * The index file lives under the workspace path, e.g. client "u1" gives folder
     * "ClientWorkspaces/u1/.temp" and file "u1.cache".
     */
    private static final String               CACHED_DATA_DIRECTORYNAME = "/.temp";
    
    /**
     * The client is given as a parameter.
     * 
     * @param theclient
     */
    public Workspace(IClient theclient) {
        _client = theclient;
        _serviceHandles = new Hashtable();
        _context = new WorkSpaceContext();
        // Workspace files live under "ClientWorkspaces/" plus the client ID. If the persistency
        // manager returns null, settings stay null and initialize() throws.
        clFS = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + _client.getID());
        clFSForCache = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("VCModelCache/" + _client.getID());

        _path = SYS_PATH + _client.getID();
        // Setup the properties - if not then write the defaults otherwise read the given properties
        if (clFS != null) {
            // A null folder name addresses the workspace root. Null settings mean no properties
            // were stored yet, so the defaults are written.
            _settings = clFS.getFolderProperties(null);
            if (_settings == null) {
                _settings = WorkspaceProperties.getdefaults();
                // The creation date is set only on the first run; every later construction only
                // refreshes the last access date. Both are stored as Date.toString() text.
                _settings.setProperty(WorkspaceProperties.WORKSPACE_CREATION_DATE, Calendar.getInstance().getTime().toString());
                _settings.setProperty(WorkspaceProperties.WORKSPACE_LASTACCESS_DATE, Calendar.getInstance().getTime().toString());
                clFS.setFolderProperties(null, _settings);
            } else {
                _settings.setProperty(WorkspaceProperties.WORKSPACE_LASTACCESS_DATE, Calendar.getInstance().getTime().toString());
                clFS.setFolderProperties(null, _settings);
            }

        }

    }
    
    /**
     * Returns "path/name", or just the name when the project path is empty, e.g. path "A/B" and
     * name "P" give "A/B/P". Null gives "".
     */
    private String getPathtoProject(Project p)
    {
        if(p != null)
        {
            if(p.getProjectPath().equals(""))
                return p.getName();
            else
                return p.getProjectPath()+"/"+p.getName();
        }
        return "";
    }

    private IFileSystem getFileSystemReference(String path) {
        IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
        return vfs;
    }

    /**
     * API to set the work space context
     */
    public void setWorkspaceContext(IWorkspaceContext context) {
        // Any context that is not a WorkSpaceContext fails here with ClassCastException.
        _context = (WorkSpaceContext) context;
    }
    
    /**
     * API to get the work space context
     */
    public IWorkspaceContext getWorkSpaceContext() {
        return _context;
    }
    
    /**
     * API to get the service handle associated with a particular service name
     */
    public IService getServiceHandle(String serviceName) {
        
        if (_serviceHandles.containsKey(serviceName)) {
            return (IService) _serviceHandles.get(serviceName);
        }
        return null;
    }
    
    /**
     * API to set the service handle associated with a service name, if none is registered for it yet
     */
    public void setServiceHandle(String serviceName, IService servicehandle) {
        // The first registration wins; a later handle under the same name is ignored until
        // removeServiceHandle is called. Hashtable rejects null names and handles.
        if (!_serviceHandles.containsKey(serviceName)) {
            _serviceHandles.put(serviceName, servicehandle);
        }
    }
    
    /**
     * API to remove the service handle associated with a service name
     */
    public void removeServiceHandle(String ServiceName) {
        if (_serviceHandles.containsKey(ServiceName)) {
            IService service = (IService) _serviceHandles.get(ServiceName);
            // Shutdown comes before removal, so a handle whose shutdown throws stays registered.
            service.shutdown();
            _serviceHandles.remove(ServiceName);
            service = null;
        }
    }
    
    /**
     * Returns the array of all the service handle objects
     * 
     * @return IService The array of service handle stored in the workspace object.
     */
    public IService[] getServiceHandles() {
        // A snapshot in Hashtable iteration order, which is unspecified.
        Collection coll = _serviceHandles.values();
        IService[] ret = new IService[coll.size()];
        int i = 0;
        for (Iterator iter = coll.iterator(); iter.hasNext();) {
            IService element = (IService) iter.next();
            ret[i] = element;
            i++;
        }
        return ret;
    }
    
    /**
     * Clears the work space and resets the content of the workspace to nothing This is a destructive operation
     */
    public void clear() {
        try {
            // A failed clear is only traced; the index is rebuilt either way.
            clFS.clearAll();
        } catch (PersistencyException e) {
            Logger.simpleTrace(100, location, "Clear Workspace failed: Reason :" + e.getMessage(), "", null);
        }
        indexCache();
    }
    
    /**
     * Returns the client owning this work space
     */
    public IClient getClient() {
        return _client;
    }
    
    /**
     * Resets the service handles of the work space object and rebuilds the cache
     */
    public void initialize() {
        // Without a file system for the client path nothing else in this class can work, so the
        // workspace is refused here.
        if (clFS == null) {
            throw new ServiceRuntimeException("Failed to create workspace.(HINT:Check the case of the username with the workspace folder name)");
        }
        // Handles registered before are dropped without shutdown; uninit() is the path that shuts
        // them down.
        _serviceHandles = new Hashtable();
        indexCache();
    }
    
    /**
     * Uninitializes the work space Uninitializes all the services attached to the work space object and assigns null
     */
    public void uninit() {
        /* Perform a shut down for all the services in the Workspace */
        IService[] services = getServiceHandles();
        for (int i = 0; i < services.length; i++) {
            // An exception from one shutdown ends the loop and leaves the handle table unchanged.
            services[i].shutdown();
            Logger.simpleTrace(100, location, "Shutting down stateful service" + services[i].getClass(), "", null);
        }
        for (int i = 0; i < services.length; i++) {
            services[i] = null;
        }
        _serviceHandles = new Hashtable();
        
        try {
            // Failure to delete the temporary folder is traced only, so uninit() completes.
            getLocalDataArea().delete("tempmmdir");
        } catch (PersistencyException e2) {
            Logger.simpleTrace(100, location, "Error deleting the temporary meta model directory Reason :" + e2.getMessage(), "", null);
        }
        
    }

    /**
     * API to retrieve all the projects within a particular path of the work space. The path has to be relative to the work space  ( A relative path   )
     * 
     * @param projectpath - The relative path needs to be specified
     * @return The list of all the projects residing in the path specified.
     */
    public Project[] getProjects(String projectpath) {
        // An empty nature matches every project.
        return getProjects("", projectpath);
    }
    
    /**
     * Holds the last index map read by getProjectNames, for attachProfiler to sample. It is null
     * until that method has run.
     */
    Hashtable  dataToBeAttachedToProfiler = null;
    
    public String[] getProjectNames(String nature, String Path){
    	
    	
    	// Reads the serialized index file, not the file system, so results reflect the last
    	// completed indexing run. A missing or unreadable file gives an empty map.
    	Hashtable cachedvalue = readMap(_path+CACHED_DATA_DIRECTORYNAME, _client.getID()+".cache");
    	this.dataToBeAttachedToProfiler = cachedvalue;
    	
    	
    	// The index maps a folder path to a map from nature to a list of project names.
    	Hashtable natureHashMap = (Hashtable) cachedvalue.get(Path);
    	
    	ArrayList listp=new ArrayList();
    	if(natureHashMap != null){
    		// An empty nature looks up the "vc05-model" list.
    		if(nature.equals(""))
    			nature = "vc05-model";
    		
    		listp = (ArrayList) natureHashMap.get(nature);
    	}
    	if(listp != null){
    		Object[] objectArray = listp.toArray();
    		int arraySize = objectArray.length;
    		String ret[] = new String[arraySize];
    		for(int i=0;i< arraySize;i++){
    			ret[i] = (String)objectArray[i];
    		}
    		return ret;
    	}
    	
    	// An unknown path or nature gives an empty array, never null.
    	return new String[0];
    }
    
    /**
     * Collects the values in the table's iteration order; null gives an empty list.
     */
    private ArrayList getElements(Hashtable table){
    	ArrayList list = new ArrayList();
    	if(table != null){
        	Set set = table.entrySet();
        	Iterator iter = set.iterator();
        	while(iter.hasNext()){
        		list.add(((Map.Entry)iter.next()).getValue());
        	}
    	}
    	return list;
    }
    
    /**
     * API to find projects with a specified nature within a specified path of the work space
     * 
     * @param nature -The natur that needs to match
     * @param projectpath - Path to inspect
     * @return Project[] The list of projects
     */
    public Project[] getProjects(String nature, String projectpath) {
        return getProjectsInternal(nature,projectpath);
    }
    
    /**
     * All the projects in the path that match the nature.If the nature is empty then all the projects are returned.
     * 
     * @param nature The nature that needs to be found.If empty then all the projects in the folder are returned
     * @param projectpath The path that needs to be searched
     * @return Project[] The array if projects that match the nature specified.
     */
    public Project[] getProjectsInternal(String Nature, String projectpath) {
        // Read the folder contents at the location specified and build the list of projects within the path
        IFileSystem clFSForRead = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + _client.getID());
        
        Collection values = null;
        
        
               
        try {
            IPersistent contents = null;
            if (projectpath.equals("")) {
                contents = clFSForRead.getContents(1);
            } else {
                // Backslashes become slashes and one leading and one trailing slash are dropped,
                // e.g. "\A\B\" becomes "A/B".
                projectpath = projectpath.replace('\\', '/');
                if (projectpath.startsWith("/")) {
                    projectpath = projectpath.substring(1);
                }
                if (projectpath.endsWith("/")) {
                    projectpath = projectpath.substring(0, projectpath.length() - 1);
                }

                // A path that does not exist gives an empty result rather than an exception.
                if (clFSForRead.exists(projectpath)) {
                    contents = clFSForRead.getContents(projectpath, 1);
                } else {
                    contents = null;
                }
            }

            values = new ArrayList();

            if (contents != null) {
                IPersistent[] projects = contents.list();
                String nature = "";
                for (int i = 0; i < projects.length; i++) {
                    IPersistent current = projects[i];
                    String Path = current.getPath().replace('\\', '/');
                    String ProjectName = Path;
                    // Strip off the root and then get the path
                    String subProjPath = "";
                    String platformProperty = DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("com.sap.vds.platformspecific.properties.platform");
                    if (platformProperty == null)
                        platformProperty = "";
                    // remove the start of the string
                    if (!platformProperty.equals("eclipse")) {
                        // Outside the "eclipse" platform the child path still contains the
                        // workspace path, which is cut off together with the following slash, e.g.
                        // "x/ClientWorkspaces/u1/A/P" becomes "A/P".
                        Path = Path.substring(Path.indexOf(_path) + _path.length() + 1);
                    }
                    // The last segment is the project name and the rest the folder, e.g. "A/P"
                    // gives "P" and "A".
                    int index = Path.lastIndexOf("/");
                    if (index > -1) {
                        ProjectName = Path.substring(index + 1);
                        subProjPath = Path.substring(0, index);
                    }
                    else{
                        ProjectName = Path;
                    }
                    
                    Properties props = current.getProperties();
                    nature = null;
                    if (props != null) {
                        nature = props.getProperty("project-nature");
                    }
                    if (!subProjPath.equals("")) {
                        Path = subProjPath + "/" + ProjectName;
                    } else {
                        Path = ProjectName;
                    }
                    // Children without a project-nature property are plain folders and are
                    // skipped.
                    if(nature == null)
                    	continue;                    
                    // Type 2 entries are skipped even when they carry a nature.
                    if(current.getType() == 2 )
                    	continue;
                    
                    IFileSystem pfs = getFileSystemReference(SYS_PATH + _client.getID() + "/" + Path);
                    
                    // A null or empty filter accepts every nature; otherwise natures are compared
                    // ignoring case.
                    if (Nature == null || Nature.equals("") || Nature.equalsIgnoreCase(nature)) {
                        // props cannot be null here, since a non-null nature was read from it.
                        String language = props.getProperty("language");
                        if (language == null) {
                            language = "";
                        }
                        if (language.equals("")) {
                            // A missing or empty language falls back to American English.
                            language = Language.AMERICAN_ENGLISH.getLanguageID();
                        }
                        Project newp = new ProjectImpl(pfs, this, Path, nature, Language.getLanguage(language));
                        ((ProjectImpl) newp).load();
                        values.add(newp);
                    }
                }
            }
        } catch (PersistencyException e) {
            // A persistency failure is traced only; projects collected up to that point are still
            // returned.
            Logger.simpleTrace(100, location, "Get projects internal failed :Reason :" + e.getMessage(), "", null);
        }
        return (Project[]) values.toArray(new ProjectImpl[0]);
    }
    
    /**
     * The names of the model files in the cache path that match the nature, keyed by sub path and nature.If the nature is empty then all are returned.
     * 
     * @param Nature The nature that needs to be found.If empty then all the projects in the folder are returned
     * @param projectpath The path that needs to be searched
     * @return Hashtable The project names that match the nature specified.
     */
    public Hashtable getProjectNamesInternal(String Nature, String projectpath) {
    	
    	// Returns one entry: folder path to a map from nature to the names of the ".mdl" entries
    	// found there.
    	Hashtable htToBeReturned = new Hashtable();
    	Hashtable natureMap = new Hashtable();
    	int count = 0;
        String subProjPath = "";
        try {
            IPersistent contents = null;
            if (projectpath.equals("")) {
                contents = clFSForCache.getContents(1);
            } else {
                projectpath = projectpath.replace('\\', '/');
                if (projectpath.startsWith("/")) {
                    projectpath = projectpath.substring(1);
                }
                if (projectpath.endsWith("/")) {
                    projectpath = projectpath.substring(0, projectpath.length() - 1);
                }

                if (clFSForCache.exists(projectpath)) {
                    contents = clFSForCache.getContents(projectpath, 1);
                } else {
                    contents = null;
                }
            }

            ArrayList values = new ArrayList();

            if (contents != null) {
                IPersistent[] projects = contents.list();
                // nature is not reset per child, so a child without properties is judged by the
                // nature of the child before it.
                String nature = "";
                for (int i = 0; i < projects.length; i++) {
                    IPersistent current = projects[i];
                    String Path = current.getPath().replace('\\', '/');
                    String ProjectName = Path;
                    
                    Properties props = current.getProperties();
                    if (props != null) {
                        nature = props.getProperty("project-nature");
                    }
                    
                    if (Nature == null || Nature.equals("") || Nature.equalsIgnoreCase(nature)) {
                        // remove the start of the string	
                        Path = Path.substring(Path.indexOf(_path) + _path.length() + 1);
                        int index = Path.lastIndexOf("/");
                        // Only paths containing ".mdl" and at least one slash after the prefix are
                        // taken, e.g. "A/B/x.mdl" gives name "x.mdl" in folder "A/B".
                        int index1 = Path.indexOf(".mdl");
                        if (index > -1&&index1!= -1) {
                            ProjectName = Path.substring(index + 1);
                            subProjPath = Path.substring(0, index);
                            values.add(count++, ProjectName);
                        }
                    }
                }
                // Names found without a nature are stored under "vc04-model".
                if (nature == null || nature.equalsIgnoreCase("")) {
                    nature = "vc04-model";
                }
                // An empty list is not stored, but the folder key is still put with an empty
                // nature map.
                if(values.size() > 0){
                    natureMap.put(nature, values);
                }
            }
            htToBeReturned.put(subProjPath, natureMap);
        } catch (PersistencyException e) {
            // On failure the map built so far is returned and the exception is logged at warning
            // level when enabled.
            if (LoggingConstants.DEVSERVER_CATEGORY.beWarning() || location.beWarning()) {
                LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(400, location, e.getMessage(), e);
            }
        }
        return htToBeReturned;
    }


    /**
     * API toretrieve the project object given the relative path and the nature of the project specified.This method will not recurse inside subfolders to retrieve a specific project.Given the hierirchy
     * Projects/MyProjects/FunProjects/Car_project
     * To get the Car_project the path should be "Projects/MyProjects/FunProjects/Car_project"
     * @param path The relative path is used to identify the project. 
     * 
     * @param The nature of the project
     * @return Project object of the particular project
     */
    public Project getProject(String path, String nature) {
        IFileSystem clFSForRead = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + _client.getID());
        // Same normalization as getProjectsInternal: slashes unified, one leading and one trailing
        // slash removed.
        path = path.replace('\\', '/');
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        boolean exists = isProjectExisting(path);
        
        if (exists == false) {
            return null;
        }
        // props is non-null here, since isProjectExisting requires folder properties with a
        // nature.
        Properties props = clFSForRead.getFolderProperties(path);
        String recdNature = props.getProperty("project-nature");
        // An empty nature accepts any project. Otherwise the stored nature must be present,
        // non-empty and equal ignoring case.
        if (!nature.equals("")) {
            if (recdNature == null)
                return null;
            if (recdNature.equals(""))
                return null;
            if (!recdNature.equalsIgnoreCase(nature))
                return null;
        }
        // The returned project carries the stored nature, not the spelling passed in.
        nature = recdNature;
        Project project = null;
        String FName = "";
        String pKey = path;
        int indexofslash = path.lastIndexOf("/");
        if (indexofslash > 0) {
            FName = path.substring(0, indexofslash);
            pKey = path.substring(indexofslash + 1);
        }
        IFileSystem pfs = getFileSystemReference(SYS_PATH + _client.getID() + "/" + path);
        String language = props.getProperty("language");
        if (language == null) {
            language = "";
        }
        if (language.equals("")) {
            language = Language.AMERICAN_ENGLISH.getLanguageID();
        }
        
        project = new ProjectImpl(pfs, this, path, nature, Language.getLanguage(language));
        
        ((ProjectImpl) project).load();
        return project;
    }
    /**
     * Get the project at the specified path
     * 
     * @param path The parameter that needs to be specified is the relative path.The path is relative to the work space and is not
     *            terminated at the start
     * @return The project at the path specified returned as the Project interface
     */
    public Project getProject(String path) {
        return getProject(path, "");
    }
    
    /**
     * Is the path existing in the work space
     * 
     * @param projectPath The name of the path that needs to be searched
     * @return true -if exists ,false if the path does not exist
     */
    private boolean isPathExisting(String projectPath) {
        IFileSystem clFSForCheckingExistance = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + _client.getID());
        projectPath = projectPath.replace('\\', '/');
        if (projectPath.startsWith("/")) {
            projectPath = projectPath.substring(1);
        }
        if (projectPath.endsWith("/")) {
            projectPath = projectPath.substring(0, projectPath.length() - 1);
        }
        try {
            // A persistency failure is traced and reported as false.
            return  clFSForCheckingExistance.exists(projectPath, true);
        } catch (PersistencyException e) {
            Logger.simpleTrace(100, location, "isPathExisting failed :" + e.getMessage(), "", null);
        }
        return false;
    }
    
    
    

    /**
     * is the Project existing in the system
     * 
     * @param absolute path of the project that needs to be checked
     * @return true - if exists ,else false if the path does not exist
     */
    private boolean isProjectExisting(String projectPath) {
        // A path counts as a project only when its folder has a project-nature property; plain
        // folders give false.
        IFileSystem clFSForRead = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + _client.getID());
        boolean isexists = isPathExisting(projectPath);
        if (isexists) {
            Properties props = clFSForRead.getFolderProperties(projectPath);
            if (props != null) {
                String nature = props.getProperty("project-nature");
                if (nature != null) {
                    isexists = true;
                } else
                    isexists = false;
            } else
                isexists = false;
        }
        return isexists;
    }
    
    
    /**
     * Creates a new project at the path specified
     * The API is very specific as to the project path being specified in the relative form
     * 
     * @param projectPath The path relative to the Work space path where the project needs to be created
     * @param nature The nature of the Project.A nature of the project can be any String that uniquely identifies the project. This
     *            String needs to be understood by the particular service
     * @param language The language of the project being created
     * @return Returns the Project object that has been newly created
     */
    public Project createNewProjectInternal(String projectPath, String nature, Language language) throws PersistencyException {
        Project P = null;
        // An existing project at the path is rejected before anything is created.
        boolean exists = isProjectExisting(projectPath);
        if (exists) {
            throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_DUPLICATERESOURCE);
        }
        projectPath = projectPath.replace('\\', '/');

        // Structural changes lock clFS so that they do not interleave with other locked changes
        // and with the index file write.
        synchronized (clFS) {
            IFileSystem projectFS = null;

            projectFS = getFileSystemReference(SYS_PATH + _client.getID() + "/" + projectPath);
           
            P = new ProjectImpl(projectFS, this, projectPath, nature, language);
            ((ProjectImpl) P).create();
           
            
        }
        // Refresh the cache
        indexCache();
        return P;
    }
    
    public Project createNewProject(String projectPath, String nature) throws PersistencyException {
        return createNewProjectInternal(projectPath, nature, Language.AMERICAN_ENGLISH);
    }
    
    /**
     * Delets the project from the work space specified The name needs to be the relative path to the work space
     * 
     * @param projectPath The name of the project to be deleted from the work space specified
     */
    private void deleteProjectInternal(String projectPath) throws PersistencyException {
       
        // Deletes without reindexing; public callers rebuild the index themselves.
        projectPath = projectPath.replace('\\', '/');
        synchronized (clFS) {
                clFS.delete(projectPath);
        }
        
    }
    
    
    /**
     * Delets the project from the work space specified The name needs to be the relative path to the work space It will be non
     * transactional
     * 
     * @param projectPath The name of the project to be deleted from the work space specified
     */
    public void deleteProject(String projectPath) throws PersistencyException {
        deleteProjectInternal(projectPath);
       int lastIndex = projectPath.lastIndexOf("/");
       
       String projPath = "";
       
       if(lastIndex > 0){
           projPath = projectPath.substring(0,projectPath.lastIndexOf("/"));
       }
        // The index is rebuilt after every delete.
        indexCache();
    }
    
    public void addProject(ProjectImpl newProject) {
    }
    
    /**
     * Gets the settings object where to retrieve parameters for the work space object
     * 
     * @return Properties The property bag of settings for the work space object
     */
    public Properties getSettings() {
        return _settings;
    }
    
    /**
     * Returns the work space data area where in you can store artifacts that are exclusive to the work space
     */
    public IWorkspaceDataArea getLocalDataArea() {
        if (_localDataArea == null) {
            // Created on first use and kept for the lifetime of this workspace.
            _localDataArea = new WorkspaceDataArea(_path);
        }
        return _localDataArea;
    }
    
    /**
     * Retrieve the path of the work space within the Meta data store
     * 
     * @return String The path where the workspace exists
     */
    public String getPath() {
        return _path;
    }
    
    /**
     * Saves the settings for the work space object in the meta data store
     */
    public void save() {
        try {
            synchronized (clFS) {
                // A failed save is traced, not thrown.
                clFS.createFile("Settings", null, true, _settings);
            }
        } catch (PersistencyException e) {
            Logger.simpleTrace(100, location, "Save on a workspace failed due to :" + e.getMessage(), "", null);
        }
    }
    
    /**
     * Copies the source project to the destination project.A Project with the specified path structure will be created under the
     * destination project.The destination project has to be relative to the work space and has nothing to do with the client path
     * of the file System where the workspace exists .All the properties of the project except the project name are copied to the
     * project
     * 
     * @param srcProjectPath The Name of the original project to be copied
     * @param destProjPath The path to where the project needs to be copied
     * @param overwrite To overwrite a particular project
     */
    private void copyProjectInternal(String srcProjectPath, String destProjPath, boolean overwrite, boolean transact) throws PersistencyException {
        // Both paths are recorded in the logging context for this thread.
        Context.setModelName(srcProjectPath + "," + destProjPath);
        
        // Source and destination that differ only in case are rejected.
        if (srcProjectPath.equalsIgnoreCase(destProjPath)) {
            PersistencyException e = new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_SRC_DST_SAME);
            Logger.simpleTrace(100, location, "PersistencyException occured Reason :" + e.getMessage(), "", null);
            throw e;
        }
        
        
        // A missing source project makes the copy a no-op without an exception.
        Project p = this.getProject(srcProjectPath);
        
        if (p != null) {
            Project dest = this.getProject(destProjPath);
            // With overwrite the existing target is deleted first, which also reindexes.
            if (dest != null && overwrite) {
                this.deleteProject(destProjPath);
            } else if (dest != null && !overwrite) {
                // The transacted variant reports an existing target as TargetExistsException so
                // callers can tell it apart.
                if(transact){
                    throw new TargetExistsException(location, Constants.Persistency.ERR_PERSISTENCY_TARGET_EXISTS);
                }else{
                    throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_TARGET_EXISTS);
                }
            }
            // The new project gets the source nature and, through createNewProject, American
            // English as language.
            dest = this.createNewProject(destProjPath, p.getProjectNature());
            // not using set settings its only for loading
            try {
                Properties bag = p.getAllProperties();
                
                // Settings that cannot be applied are traced and the copy goes on.
                dest.setProjectSettings(bag);
            } catch (InvalidSettingsException e) {
                Logger.simpleTrace(100, location, "Properties can't be set Reason :" + e.getMessage(), "", null);
            }
            // Resources are copied one by one. Type 2 entries are streamed as files, type 3
            // entries copied as objects, and other types skipped.
            if (!transact) {
                ProjectResource[] resources = p.getResources();
                
                for (int i = 0; i < resources.length; i++) {
                    String strResourcePath = resources[i].getResourcePath();
                    // Each resource path is made relative to the source project before being
                    // created in the destination.
                    String resPath = getnormalisedResourcePath(srcProjectPath, strResourcePath);
                    IPersistent resource = resources[i].getContent();
                    if (resource.getType() == 2) {
                        VirtualFile file = (VirtualFile) resource;
                        synchronized (clFS) {
                            dest.createResource(resPath, file.getContentsasInputStream());
                        }
                    } else if (resource.getType() == 3) {
                        PersistentObject obj = (PersistentObject) resource;
                        
                        synchronized (clFS) {
                            dest.createResource(resPath, obj.getObject());
                        }
                    }
                }
            } else {
                // The transacted copy moves the whole folder through IFileSystemTemp; the source
                // file system must implement it or the cast fails.
                IFileSystemTemp srcCLFs = (IFileSystemTemp) getFileSystemReference(SYS_PATH + _client.getID() + "/" + srcProjectPath);
                synchronized (srcCLFs) {
                    srcCLFs.copyContentsTo(clFS.getPath() + "/" + destProjPath, true);
                }
            }
        }
    }


    
    /**
     * Copies the source project to the destination project.A Project with the specified path structure will be created under the
     * destination project.The destination project has to be relative to the work space and has nothing to do with the client path
     * of the file System where the workspace exists .All the properties of the project except the project name are copied to the
     * project
     * 
     * @param srcProjectPath The Name of the original project to be copied
     * @param destProjPath The path to where the project needs to be copied
     * @param overwrite To overwrite a particular project
     */
    public void copyProject(String srcProjectPath, String destProjPath, boolean overwrite) throws PersistencyException {
        copyProjectInternal(srcProjectPath, destProjPath, overwrite, false);
        // The index is rebuilt once after the copy.
        indexCache();
    }
    
    /**
     * Normalised the path starting from the start of the source project path
     */
    private String getnormalisedResourcePath(String srcProjectPath, String strResourcePath) {
        // The index is taken before the slash conversion, which keeps the length, so it still
        // applies. Example: source "A/P" and resource "x/A/P/r/m.xml" give "r/m.xml"; without a
        // match the whole path is kept.
        int index = strResourcePath.indexOf(srcProjectPath);
        strResourcePath = strResourcePath.replace('\\', '/');
        String retval = strResourcePath;
        if (index > -1) {
            retval = strResourcePath.substring(index + srcProjectPath.length());
        }
        if (retval.startsWith("/")) {
            retval = retval.substring(1);
        }
        if (retval.endsWith("/")) {
            return retval.substring(0, retval.length() - 1);
        } else
            return retval;
    }
    
    /**
     * Creates a folder with the name of path within the work space.The path has to be relative to the work space
     * 
     * @param path name of the folder to create
     * @throws PersistencyException in case of any problem
     */
    public void createFolder(String path) throws PersistencyException {
        synchronized (clFS) {
            clFS.mkdir(path);
        }
        indexCache();
    }
    /**
     * Internal API to list the folders within the path
     * @param path
     * @return
     */
    private String[] listFoldersInternal(String path) {
        // A null path lists the workspace root.
        if (path == null) {
            path = "";
        }
        IFileSystem clFSForListingFolders = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(SYS_PATH + _client.getID());

        String[] strArray = clFSForListingFolders.listFolders(path);
        return strArray;
    }

    /**
     * Internal API to list the folders within the path of the cache file system
     * @param path
     * @return
     */
    private String[] listFoldersInternalForCache(String path) {
        if (path == null) {
            path = "";
        }
        
        String[] strArray = clFSForCache.listFolders(path);
        return strArray;
    }

    /**
     * Lists the folders within the path given.
     * 
     * @param path - The path of the folder that needs to be listed
     * @return String[] The name of the folders that are available within that folder
     */
    public String[] listFolders(String path) {
        return listFoldersInternal(path);
    }

    private String[] getStringArray(ArrayList al) {
        String[] str = new String[al.size()];
        for (int i = 0; i < al.size(); i++) {
            str[i] = (String) al.get(i);
        }
        return str;
    }
    
    
    /**
     * Deletes the folder within the path given
     * 
     * @param path The name of the folder that needs to be deleted
     * @throws PersistencyException if deletion of the folder did not succeed
     */
    
    private void deleteFolderInternal(String path) throws PersistencyException {
        
        synchronized (clFS) {
                clFS.delete(path);
        }
    }
    public void deleteFolder(String path) throws PersistencyException {
        deleteFolderInternal(path);
        indexCache();
    }
    
    /**
     * Move the source project to the name given. It will force copy the
     * project If you want to avoid errors use renameProject
     * 
     * @param srcProjectPath The Name of the original project to be copied
     * @param destProjPath The path to where the project needs to be copied
     * @param overwrite To overwrite a particular project
     */
    
    public void moveProject(String srcProjectPath, String destProjPath, boolean overwrite) throws PersistencyException {
        Context.setModelName(srcProjectPath + "," + destProjPath);
        copyProjectInternal(srcProjectPath, destProjPath, overwrite, false);
        deleteProjectInternal(srcProjectPath);
        
        int lastIndex = srcProjectPath.lastIndexOf("/");
        String srcPath = "";
        
        if(lastIndex > 0){
            srcPath = srcProjectPath.substring(0,srcProjectPath.lastIndexOf("/"));
        }
        indexCache();
    }
    
    /**
     * Internal API to list all the folders that start from a particular path
     * 
     * @param path
     * @param list
     * @return
     */
    private ArrayList listAllFolders(String path, ArrayList list) {
        // Depth first, with entries built as "path/child", e.g. "A" with child "B" holding "C"
        // gives "A/B", "A/B/C". A path seen before is removed and appended again, so each appears
        // once.
        String[] listArr = listFolders(path);
        for (int i = 0; i < listArr.length; i++) {
            if (list.contains(path + "/" + listArr[i])) {
                list.remove(path + "/" + listArr[i]);
            }
            list.add(path +"/"+ listArr[i]);
            listAllFolders(path + "/" + listArr[i], list);
        }
        
        return list;
    }
    
    /**
     * Internal API to list all the projects available withins a path
     * 
     * @param srcPath
     * @param list
     * @return
     */
    private HashMap listAllProjects(String srcPath, HashMap list) {
        // Key and value are both "projectPath/name"; a repeat replaces the earlier entry.
        Project[] ps = getProjects(srcPath);
        for (int i = 0; i < ps.length; i++) {
            if (list.containsKey(ps[i].getProjectPath() + "/" + ps[i].getName())) {
                list.remove(ps[i].getProjectPath() + "/" + ps[i].getName());
            }
            list.put(ps[i].getProjectPath() + "/" + ps[i].getName(), ps[i].getProjectPath()+"/"+ps[i].getName());
        }
        return list;
    }
    
    private void copyFolderInternal(String srcPath, String destPath, boolean overwrite) throws PersistencyException {
        ArrayList listofAllFs = new ArrayList();
        // With an empty source no subfolders are walked, so only projects directly in the root are
        // copied.
        if(!srcPath.equals("")){
            listofAllFs = listAllFolders(srcPath, listofAllFs);
        }
        Iterator iter = listofAllFs.iterator();
        String dest = "";
        HashMap projects = new HashMap();
        projects = listAllProjects(srcPath, projects);
        if (!destPath.equals("")) {
            dest = destPath + "/";
        }
        // The destination folder is created first; each createFolder call also triggers
        // reindexing.
        this.createFolder(destPath);
        if (iter != null) {
            while (iter.hasNext()) {
                String current = (String) iter.next();
                String fName = this.normalisepath(current, srcPath);
                // dest ends with "/" whenever destPath is non-empty; with an empty destPath the
                // folder name is prefixed by "/".
                if(dest.endsWith("/")){
                    this.createFolder(dest + fName);
                }else{
                    this.createFolder(dest + "/" + fName);
                }
                // Projects in every subfolder are added to the map collected from the source
                // folder itself.
                projects = listAllProjects(current, projects);
            }

        }
        if (projects != null) {
            Collection coll = projects.values();
            if (coll != null) {
                Iterator piter = projects.values().iterator();
                if (piter != null) {
                    while (piter.hasNext()) {
                        String pPath = (String) piter.next();
                        String nP = normalisepath(pPath, srcPath);
                        // Each project keeps its position relative to the source, e.g. source "A",
                        // project "A/B/P" and destination "D" give "D/B/P".
                        copyProjectInternal(pPath, destPath + "/" + nP, overwrite, false);
                    }
                }
            }
        }
        
    }

    /**
     * Copy all the folders and projects recursively to the destination path given
     * 
     * @param srcPath The name of the source path that needs to be copied
     * @param destPath The destination path where all the elements need to go
     * @param overwrite Passed on to the internal copy
     * @throws PersistencyException will throw exceptions
     */
    public void copyFolder(String srcPath, String destPath, boolean overwrite) throws PersistencyException {
        copyFolderInternal(srcPath,destPath,overwrite);
        indexCache();
        
    }
    
    private String normalisepath(String completePath, String path) {
        // Same rule as getnormalisedResourcePath: the part after the first occurrence of path,
        // without leading or trailing slash.
        int index = completePath.indexOf(path);
        completePath = completePath.replace('\\', '/');
        String retval = completePath;
        if (index > -1) {
            retval = completePath.substring(index + path.length());
        }
        if (retval.startsWith("/")) {
            retval = retval.substring(1);
        }
        if (retval.endsWith("/")) {
            return retval.substring(0, retval.length() - 1);
        } else
            return retval;
    }
    
    /**
     * This API to move an entire folder in the work space to another folder This is not a transactional operation
     * 
     * @param srcPath The source path of the folder
     * @param destPath The destination path of the folder
     * @param overwrite Passed on to the internal copy
     */
    public void moveFolder(String srcPath, String destPath, boolean overwrite) throws PersistencyException {
        // Copy comes before delete, so a failed copy leaves the source untouched.
        copyFolderInternal(srcPath,destPath,overwrite);
        deleteFolderInternal(srcPath);
        indexCache();
        
    }
    
    /**
     * Rebuilds the project name index from the cache file system and writes it to the index file,
     * on its own thread.
     */
    private class WorkspaceCacheManager implements Runnable{
        
        private String startfolder = "";
        private boolean isFullIndexing = false;
        
        
        
        public  WorkspaceCacheManager(String startfrom,boolean fullIndexing){
                startfolder  = startfrom;
                isFullIndexing = fullIndexing; 
        }
        public void run() {
            // Each indexCache call creates a new instance, so this lock only covers the current
            // run.
            synchronized(this)
            {
                cacheWorkspace();
                synchronized(clFS){
                    // A request that arrived during the first pass causes one more pass before the
                    // write.
                    if(cacheInfo.isBackupOrder()){
                        cacheWorkspace();
                    }
                    // The write runs under the clFS lock, so it does not interleave with the
                    // locked structural changes.
                    writeMap(myHashTable,_path+CACHED_DATA_DIRECTORYNAME,_client.getID()+".cache");
                }
                // New requests start a thread again only after this run has written its result.
                cacheInfo.setGiveMeMoreOrders(true);
                cacheInfo.setBackupOrder(false);
            }
        }
        
        private void cacheWorkspace(){
            synchronized(clFSForCache){
                myHashTable = addfromFolder(startfolder);
            }    
        }
        
        private Hashtable addfromFolder(String folder){
            Hashtable mapToBeReturned = new Hashtable();
            // Recursion builds "folder/child", which is "/child" at the root; the leading slash is
            // stripped so paths stay relative.
            if(folder.startsWith("/"))
                folder =  folder.substring(1);
            Hashtable listofProjects = new Hashtable();
    
            // Results from all folders are merged into one map keyed by folder path.
            mapToBeReturned.putAll(getProjectNamesInternal("", folder));
            String folders[] = listFoldersInternalForCache(folder);
            // Without full indexing only the root is scanned; indexCache always requests full
            // indexing.
            if(folder.equals("")&& !isFullIndexing)
                return mapToBeReturned;
    
            for (int i = 0; i < folders.length; i++) {
                mapToBeReturned.putAll(addfromFolder(folder +"/"+ folders[i]));
            }
            return mapToBeReturned;

        }
        
        
    }
    
    /**
     * Renames the project to the new name given
     */
    public void renameProject(String oldName, String newName) throws PersistencyException {
        oldName = oldName.replace('\\', '/');
        newName = newName.replace('\\', '/');
        int indexold = oldName.lastIndexOf("/");
        int indexnew = newName.lastIndexOf("/");
        
        if (indexold == -1 && indexnew == -1) {
            // Bare names that differ only in case are a no-op, and no reindexing takes place.
            if (oldName.equalsIgnoreCase(newName)) {
                return;
            } else if (!isProjectExisting(newName)) {
                // overwrite is passed as true, but an existing target was already ruled out.
                moveProject(oldName, newName, true);
            } else {
                throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_PROJECT_EXISTS, new String[] {newName});
            }
            
        } else if (indexold != -1 && indexnew != -1) {
            String oldPath = oldName.substring(0, indexold);
            String newpath = newName.substring(0, indexnew);
            // A rename stays within its folder, e.g. "A/P" to "A/Q" is allowed and "A/P" to "B/P"
            // is rejected.
            if (!oldPath.equalsIgnoreCase(newpath)) {
                throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_RENAME_FAILED);
            }
            if (!isProjectExisting(newName)) {
                moveProject(oldName, newName, true);
            } else {
                throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_PROJECT_EXISTS, new String[] {newName});
            }
            
        } else {
            // A bare name paired with a path in a folder is rejected.
            throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_RENAME_FAILED);
        }
        indexCache();
    }
    
    /**
     * Refreshes the entire workspace
     */
    public void refresh() {
        indexCache();
    }
    
    /**
     * Returns the absolute path of the zipped archive containing the entire workspace as a zip The workspace is zipped up in the
     * path of the system specified.
     */
    public String export() {
        // The OS file system type returns a File, e.g. client "u1" exports to
        // "export/u1/workspace-u1.zip".
        File file = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("export", PersistencyType.OS_FILESYSTEM);
        File exportFile = new File(file, getClient().getID() + File.separator + "workspace-" + getClient().getID() + ".zip");
        // An old archive must be deletable; otherwise nothing is exported and "" is returned.
        if (!exportFile.exists() || exportFile.delete()) {
            exportFile.getParentFile().mkdirs();
            try {
                exportFile.createNewFile();
                synchronized(clFS){
                  clFS.export(exportFile.getAbsolutePath());
              }
                return exportFile.getAbsolutePath();
            } catch (IOException e) {
                Logger.simpleTrace(100, location, "Export of workspace failed ::" + e.getMessage(), "", null);
            }
        }
        // "" signals that no archive was produced.
        return "";
    }

    /**
     * API to import a workspace from the path specified
     */
    public boolean importFrom(String filePath) {
        boolean result = false;

        synchronized (clFS) {
            result = clFS.importFrom(filePath);

        }
        // The index is rebuilt whether or not the import succeeded.
        indexCache();
        return result;
    }
    
    /**
     * Does the folder exists in the work space
     * 
     * @param The name of the folder that needs to be searched
     */
    public boolean existsFolder(String path) {
        return isPathExisting(path);
    }
    
    /**
     * Does the Project exists in the work space folder
     * 
     * @param The name of the folder that needs to be searched
     */
    public boolean existsProject(String absoluteProjectPath) {
        return isProjectExisting(absoluteProjectPath);
    }
    
    /**
     * This is a convenience method that allows to rename the folder structure from oldName to newName If the oldname does not exist
     * then a <code> PersistencyException </code> is thrown If the new name exists then an exception is thrown
     * 
     * @throws PersistencyException if renaming fails.The exception will contain the reason for the failure
     */
    public boolean renameFolder(String oldName, String newName) throws PersistencyException {
        // The source must exist and the destination must not.
        boolean srcExists = this.isPathExisting(oldName);
        boolean dstExists = this.isPathExisting(newName);
        if (srcExists == false) {
            throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_SRCFOLDER_MISSING, new String[] {oldName});
        }
        if (dstExists == true) {
            throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_DSTFOLDER_EXISTS, new String[] {newName});
        }
        copyFolder(oldName, newName, true);
        deleteFolder(oldName);
        indexCache();
        // The result is always false; failure is reported only by the exceptions above.
        return false;
    }
    
    /**
     * Latest index built by the caching thread; each run replaces it as a whole.
     */
    private Hashtable myHashTable = new Hashtable();
    private WorkspaceCacheInfo cacheInfo = new WorkspaceCacheInfo();
    
    public void indexCache(){
        // While no run is pending a new caching thread starts from the root with full indexing.
        if(cacheInfo.isGiveMeMoreOrders()){
            cacheInfo.setGiveMeMoreOrders(false);
            Thread cachingThread = new Thread(new WorkspaceCacheManager("",true));
            cachingThread.start();
        }
        else{
            // A caching run is in progress; ask it to repeat once it is done
            cacheInfo.setBackupOrder(true);
        }
    }
    
    private static String VISIBLE = "visible";
    
    private void writeMap(Hashtable map, String path, String fileName){
        try {
            IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
            Properties props = new Properties();
            // The index folder is marked as not visible.
            props.setProperty(VISIBLE, "false");
            vfs.setFolderProperties("", props);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole map is written with Java serialization, so every key and value must be
            // Serializable.
            ObjectOutputStream outStream = new ObjectOutputStream(bos);
            outStream.writeObject(map);
            outStream.flush();
            outStream.close();
            bos.flush();
            bos.close();
            ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());
            VirtualFile file = (VirtualFile) vfs.createFile(fileName, in, true);
        } catch (IOException e) {
            if (LoggingConstants.DEVSERVER_CATEGORY.beDebug() || location.beDebug()) {
                LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(100, location, e.getMessage(), e);
            }
        } catch (PersistencyException e) {
            if (LoggingConstants.DEVSERVER_CATEGORY.beDebug() || location.beDebug()) {
                LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(100, location, e.getMessage(), e);
            }
        }
    }
        
    private Hashtable readMap(String path, String fileName){
        try {
            IFileSystem vfs = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path);
            VirtualFile file = (VirtualFile) vfs.getFile(fileName);
            // A missing index file gives an empty map.
            if (file == null)
                return new Hashtable();
            ObjectInputStream istream = new ObjectInputStream(file.getContentsasInputStream());
            Hashtable map = (Hashtable) istream.readObject();
            return map;
        } catch (PersistencyException e) {
            e.printStackTrace();
            if (LoggingConstants.DEVSERVER_CATEGORY.beDebug() || location.beDebug()) {
                LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(100, location, e.getMessage(), e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (LoggingConstants.DEVSERVER_CATEGORY.beDebug() || location.beDebug()) {
                LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(100, location, e.getMessage(), e);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (LoggingConstants.DEVSERVER_CATEGORY.beDebug() || location.beDebug()) {
                LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(100, location, e.getMessage(), e);
            }
        }
        // Every failure path also gives an empty map, so callers never receive null.
        return new Hashtable();
    }
    /**
     * @param name
     * @param nature
     * @param language
     * @return
     * @throws PersistencyException
     */
    public Project createNewProject(String name, String nature, Language language) throws PersistencyException {
        return createNewProjectInternal(name,nature,language);
    }

    /* (non-Javadoc)
     * @see com.sap.vds.core.profiling.Profilable#attachProfiler(com.sap.vds.core.profiling.Profiler)
     */
    public void attachProfiler(Profiler profiler) {
        this.profiler = profiler;
        
        // Samples the last index map read, which is null before the first getProjectNames call.
        profile("Current content: ", dataToBeAttachedToProfiler);
        
    }

    /* (non-Javadoc)
     * @see com.sap.vds.core.profiling.Profilable#detachProfiler()
     */
    public void detachProfiler() {
        this.profiler = null;
    }
    
    /* (non-Javadoc)
     * @see com.sap.vds.core.profiling.Profilable#profile(java.lang.String, java.lang.Object)
     */
    public void profile(String sampleName, Object data) {
        if (profiler != null) {
            profiler.sample(sampleName, data);
        }
    
    }
    
    public InputStream exportFolder(String path) throws PersistencyException {
        // The folder must exist in the workspace.
        boolean srcExists = this.isPathExisting(path);
        if (srcExists == false) {
            throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_SRCFOLDER_MISSING, new String[] {path});
        }
        IFileSystem f = this.getFileSystemReference(SYS_PATH + _client.getID() + "/" + path);
        IPersistent persistent = f.getContents();
        String srcPath = persistent.getPath();
        ArrayList listOfFiles = new ArrayList();
        // All files below the folder at any depth; folders themselves get no entries.
        listOfFiles = listFilesAll(persistent, listOfFiles);
       // create jar of files and folder
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        try {
           Iterator iterator = listOfFiles.iterator();
           
           while (iterator.hasNext()) {
               VirtualFile file = (VirtualFile)iterator.next();
               // Entry names are relative to the exported folder.
               String targetPath = getnormalisedResourcePath(srcPath, file.getPath());
               this.addToJar(zipOutputStream,file.getContentsasInputStream(), targetPath);
               
           }
           
           // Folder properties go into an extra ".properties" entry in Properties.store text form,
           // which importToFolder reads back.
           Properties props = f.getFolderProperties(null);
           ByteArrayOutputStream propsOutputStream = new ByteArrayOutputStream();
           props.store(propsOutputStream, null);
           this.addToJar(zipOutputStream, new ByteArrayInputStream(propsOutputStream.toByteArray()), ".properties");
       
           byteArrayOutputStream.close();
           // The zip stream must be closed before toByteArray so that the archive's trailing
           // directory is written. Closing a ByteArrayOutputStream has no effect.
           zipOutputStream.close();
           propsOutputStream.close();
            
        }
        catch (IOException e) {
            Logger.simpleTrace(100, location, "Export of folder failed :" + e.getMessage(), "", null);
            throw new PersistencyException(e);
        }
        // The whole archive is held in memory.
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    public void importToFolder(String folderPath, InputStream inputStream) throws PersistencyException, ClassNotFoundException {
        // The target folder must exist; its contents are replaced entirely.
        boolean srcExists = this.isPathExisting(folderPath);
        if (srcExists == false) {
            throw new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_SRCFOLDER_MISSING, new String[] {folderPath});
        }
        folderPath = SYS_PATH + _client.getID() + "/" + folderPath;
        IFileSystem f = this.getFileSystemReference(folderPath);
        // cleanFolder returns true or throws.
        boolean isclean = cleanFolder(f);
        if (isclean) {
            f.clearAll();
            ZipInputStream in = new ZipInputStream(inputStream);
            try {
                ZipEntry entry = in.getNextEntry();
                ArrayList <VirtualFile>list= new ArrayList<VirtualFile>();
                while (entry != null) {
                    if (!entry.isDirectory()) {
                        String entryName = entry.getName();    
                                if (".properties".equals(entryName)) {
                                    Properties properties = null;
                                    boolean proceed = false;
                                    try {
                                        // The entry is first read as a serialized object,
                                        // restricted to Properties and Hashtable.
                                        ObjectInputStream objectIStream = new ObjectInputStream(in) {
                                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                                if (!Properties.class.getName().equals(desc.getName()) && !Hashtable.class.getName().equals(desc.getName())) {
                                                    throw new InvalidClassException(desc.getName(), "Unexpected class in properties entry");
                                                }
                                                return super.resolveClass(desc);
                                            }
                                        };
                                        properties = (Properties)objectIStream.readObject();
                                    }
                                    // In case of class not found exception throw exception with logs
                                    catch (java.lang.ClassNotFoundException e) {
                                        Logger.simpleTrace(100, location, "Properties file is corrupted Reason:" + e.getMessage(), "", null);
                                        throw e;
                                    }
                                    catch (IOException e) {
                                        
                                        // A stream without a serialization header is read as text
                                        // properties; other read errors are traced and thrown.
                                        if (e instanceof StreamCorruptedException) {
                                            proceed = true;
                                        }
                                        else {
                                            Logger.simpleTrace(100, location, "Properties file is corrupted Reason:" + e.getMessage(), "", null);
                                            throw e;
                                        }
                                    }
                                    if (proceed) {
                                        properties = new Properties();
                                        properties.load(in);
                                       
                                    }
                                    if(properties == null)
                                    {           
                                        Logger.simpleTrace(100, location, "property file is empty", "", null);
                                        // A properties entry that yields nothing aborts the import
                                        // after the folder was cleared.
                                        throw new PersistencyException("property file is empty");
                                    }
                                    f.setFolderProperties(null, properties);
                                }
                        else {
                                // Other entries are buffered in memory under their entry names.
                                byte[] contents = StreamHelper.getBytes(in);
                                VirtualFile vfile = new VirtualFile(entryName);
                                vfile.setContents(contents);
                                list.add(vfile);
                                
                            }
                        }     
                    entry = in.getNextEntry();
                   }
             // All files are written in one call after the last entry, so a stream failing midway
             // writes none of them.
             f.createFiles(list.toArray(new VirtualFile[0]),true);
               
            } catch (IOException e) {
                Logger.simpleTrace(100, location, "Input stream is corrupted Reason:" + e.getMessage(), "", null);
                throw new PersistencyException(e);
            }
        } 
           
        
    }
    
    private static void addToJar(ZipOutputStream sourceZip, InputStream entry, String targetPath) throws IOException {
        // All separators become the platform's, e.g. "a/b" turns into "a\b" and then into "a/b" on
        // Unix or "a\b" on Windows.
        targetPath = targetPath.replace('/', '\\').replace('\\', File.separatorChar);
        sourceZip.putNextEntry(new ZipEntry(targetPath));
        // The whole entry is read into memory before it is written.
        sourceZip.write(StreamHelper.getBytes(entry));
        sourceZip.closeEntry();
    }

    /**
     * Depth first; every non-directory entry is expected to be a VirtualFile.
     */
    private ArrayList listFilesAll(IPersistent root,ArrayList listOfFiles) {
        Logger.simpleTrace(100, location, "Enter:getRecursive", "", null);
        IPersistent[] contents = root.list();
        for (int i=0;i<contents.length;i++) {
            if (contents[i].isDirectory()) {
                listFilesAll(contents[i], listOfFiles);
            } else
                listOfFiles.add((VirtualFile)contents[i]);
        }
        Logger.simpleTrace(100, location, "EXIT:getRecursive ", "", null);
        return listOfFiles;
    }
    
    private boolean cleanFolder(IFileSystem fs) throws PersistencyException {
        // Subfolders are deleted first, then the remaining files of the root.
        String[] folders = fs.listFolders("");
        try {
            for(int j=0;j<folders.length;j++)
            {
                    fs.delete(folders[j]);
            }
            IPersistent root = fs.getContents();
            ArrayList list = new ArrayList();
            list = listFilesAll(root, list);
            Iterator iterator = list.iterator();
            while(iterator.hasNext()){
                VirtualFile file = (VirtualFile)iterator.next();
                fs.delete(file);
            }
        } catch (PersistencyException e) {
            Logger.simpleTrace(100, location, "Failed to clean the folder Reason:" + e.getMessage(), "", null);
            throw e;
        }
        return true;
    }

    public void transactedCopyProject(String srcProjectPath, String destProjPath, boolean overwrite) throws PersistencyException {
        // Unlike copyProject, no reindexing happens here.
        copyProjectInternal(srcProjectPath, destProjPath, overwrite, true);
    
    }
    
    /* (non-Javadoc)
     * @see com.sap.ds.core.workspace.IWorkSpace#getFolderProperties(java.lang.String)
     */
    public Properties getFolderProperties(String folderName) {
        return clFS.getFolderProperties(folderName); 
    }
    
    /* (non-Javadoc)
     * @see com.sap.ds.core.workspace.IWorkSpace#setFolderProperties(java.lang.String, java.util.Properties)
     */
    public void setFolderProperties(String folderName, Properties properties) {
      clFS.setFolderProperties(folderName,properties);
    
    }
    
    public void transactedMoveProject(String srcProjectPath, String destProjPath, boolean overwrite, AbstractCFSCallable callable) throws PersistencyException {
        // isSuccessful guards the rollback in the finally block.
        boolean isSuccessful = false;
        Context.setModelName(srcProjectPath + "," + destProjPath);
        if (srcProjectPath.equalsIgnoreCase(destProjPath)) {
            PersistencyException e = new PersistencyException(location, Constants.Persistency.ERR_PERSISTENCY_SRC_DST_SAME);
            
            Logger.simpleTrace(100,location,"PersistencyException occured Reason :" + e.getMessage(),"",null);
            throw e;
        }
        
        Project p = this.getProject(srcProjectPath);
        if (p != null) {
            try
            {
            Project dest = this.getProject(destProjPath);
            if (dest != null && overwrite) {
                this.deleteProject(destProjPath);
            } else if (dest != null && !overwrite) {
                // Set before throwing so that the rollback does not delete the existing target.
                isSuccessful=true;
                throw new TargetExistsException(location, Constants.Persistency.ERR_PERSISTENCY_TARGET_EXISTS);
            }
            dest = this.createNewProject(destProjPath, p.getProjectNature());
            // not using set settings its only for loading
            try {
                // The callable may change the properties before they are applied; a failure aborts
                // the move and rolls back.
                Properties bag = callable.call(p.getAllProperties());
                dest.setProjectSettings(bag);
            } catch (InvalidSettingsException e) {
                Logger.simpleTrace(100, location, "Properties can't be set Reason :" + e.getMessage(), "", null);
                throw new PersistencyException(e);
            }
            IFileSystemTemp srcCLFs = (IFileSystemTemp) getFileSystemReference(SYS_PATH + _client.getID() + "/" + srcProjectPath);
            synchronized (srcCLFs) {
                // The source project is deleted only after its contents have moved.
                srcCLFs.moveContentsTo(clFS.getPath() + "/" + destProjPath, true, callable);
                deleteProject(srcProjectPath);
                isSuccessful=true;
            }
            }
            finally
            {
                // Roll back the created destination if the move did not complete
                if(!isSuccessful)
                {
                    // Any failure after the destination check removes the destination, which also
                    // reindexes.
                    deleteProject(destProjPath);
                }
            }
        }
       
    }
    		  
}
