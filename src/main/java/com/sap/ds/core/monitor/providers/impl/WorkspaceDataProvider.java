package com.sap.ds.core.monitor.providers.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.workspace.IClientWorkspaceManager;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.StreamHelper;
import com.sap.vds.core.monitor.providers.IWorkspaceDataProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Reports on client workspaces stored under ClientWorkspaces. Project tables are keyed by the
 * project path relative to the owner's folder.
 */
public class WorkspaceDataProvider extends AbstractService implements IWorkspaceDataProvider
{
	/** WORKSPACEROOT */	
	private static final String WORKSPACE_ROOT = "ClientWorkspaces";
	
	/**
	 * OS directory used for the temporary zips that are exported to measure workspace size.
	 */
	private static final String FILESYSTEM_TEMP_PATH = "monitoring";
	
	/** static location */
	private static Location location = Location.getLocation(WorkspaceDataProvider.class.getName());

	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.IWorkspaceDataProvider#listWorkspaces() 
	 */
	public  Hashtable listWorkspaces() throws ServiceException
	{
		Properties properties = null;
		Hashtable htWs = new Hashtable();
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACE_ROOT); 
		
		IPersistent[] owners = fileSystem.getContents(1).list(); //getting user names
		
		if(owners != null)
		{
			for(int i=0;i<owners.length;i++){
				
				// Runs one full export per owner, so the cost grows with the total size of all
				// workspaces.
				htWs.put(owners[i].getName(),listWorkspaces(owners[i].getName()));
				
			}	
		}
				
		return htWs;
	}
	
	/**
	 * This method is used to list the workspace properties for given owner
	 * 
	 * @return Properties - that holds the workspace details, including the size in kilobytes
	 * 
	 * @throws ServiceException - if any problem occurs during listiing of workspaces.  
	 */
	public Properties listWorkspaces(String owner) throws ServiceException{
		// Returns null when the owner has no workspace. The size is measured by exporting the
		// owner's whole workspace to a temporary zip.
		try{
			
			Properties properties = null;
			
			IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACE_ROOT); 
			if(fileSystem.exists(owner)){
				
				// For PersistencyType.OS_FILESYSTEM, the returned object is used as a
				// java.io.File.
				File temp=(File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(FILESYSTEM_TEMP_PATH,PersistencyType.OS_FILESYSTEM);
				if(!temp.exists()){ //check if temp dir is there under the work dir
					temp.mkdirs(); //else create one 
				}
				
				/* Get the OS user work space file system */	
				IFileSystem ownerFileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACE_ROOT + "/"+owner);
				
				/* Get and load the properties from the folder */
				properties = fileSystem.getFolderProperties(owner);
				
				String tempFile = temp.getAbsolutePath()+File.separator+owner+".zip";
				ownerFileSystem.export(tempFile);
				
				File f = new File(tempFile);
				FileInputStream s = new FileInputStream(f);
				int size;
				try {
					// The whole zip is read into memory just to learn its length.
					size = StreamHelper.getBytes(s).length;
				} finally {
					s.close();
				}
				// The temporary zip is deleted before the size is stored, whatever the size.
				f.delete();
				if(size >0){
					// The size is the compressed zip length divided by 1000 using integer
					// division: 2500 bytes gives "2", and 999 bytes gives "0".
					properties.setProperty(IWorkspaceDataProvider.WorkspcaeConstants.SIZE,""+(size/1000));
				} else {
					// An empty export stores a blank size, which MonitorProviderImpl.fetchSize
					// treats as 0.
					properties.setProperty("size","");
				}
			}
			
		
			return properties;
			
		}catch(IOException e){
			throw new ServiceException(location,"failed to fetch workspaces",e);
		}
		
	}
	
	
	/**
	 * Holds the constants which are used for workspace properties
	 */
	public static class WorkspcaeConstants
	{
		public static String NAME = "name";
		public static String OWNER = "owner";
		public static String CREATION_DATE = "creation_date";
		public static String MODIFICATION_DATE = "modification_date";
		public static String SIZE = "size";
	}


	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.IWorkspaceDataProvider#listProjects()
	 */
	public Hashtable listProjects(String owner) throws PersistencyException
	{
			// Returns an empty table when the owner does not exist. Only folders whose names end
			// in ".mdl" become entries.
			IFileSystem fileSystem = null;
			Properties _settings = null;
			IFileSystem clFS = null;
			Hashtable hashtable = new Hashtable();
			IPersistent[] cont =null;
			fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACE_ROOT); 
		  if(fileSystem.exists(owner))	{
			  cont = getFolders(fileSystem.getContents(owner));
		  }
		  for(int i=0;cont!=null && i<cont.length;i++){
		  	if(cont[i].getName().endsWith(".mdl")){
				_settings = cont[i].getProperties();
				Properties properties = new Properties();
				String date = "";
				// A project without a modification date gets "", which listOutdateProjects counts
				// as outdated.
				if(_settings.containsKey("modification-date")){
					date = _settings.getProperty("modification-date");
				}
				properties.put(ProjectConstants.MODIFICATION_DATE,date);
				properties.put(ProjectConstants.STATE,_settings.getProperty("state",""));
				// Copied so the local and repository filters can read it. A missing value becomes
				// "", which neither filter accepts.
				properties.put("islocal",_settings.getProperty("islocal",""));
				properties.put(ProjectConstants.NAME,cont[i].getPath());
		  		hashtable.put(normalisePath(cont[i].getPath(), owner),properties);
		  	}
			  
		  }
				   
		  return hashtable;
	}
	
	private String normalisePath(String path, String owner) {
		// Collapses slashes, then removes the first "developmentserver/ClientWorkspaces/<owner>/".
		// For example, "developmentserver//ClientWorkspaces/user1/ws/a.mdl" gives "ws/a.mdl". The
		// owner is part of a regular expression here.
		path = path.replaceAll("/+", "/").replaceFirst("developmentserver/"+WORKSPACE_ROOT+"/"+owner+"/","");
		return path;
	}


	/**
	 * This method lists the local projects
	 * 
	 * @throws PersistencyException - if any problem occurs while listing the projects
	 */
	public Hashtable listLocalProjects(String owner) throws PersistencyException{
		Hashtable hashtable = listProjects(owner);
		Hashtable result = new Hashtable();
		if(hashtable!=null){
			Iterator iterator = hashtable.keySet().iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				Properties prop = (Properties)hashtable.get(key);
				// The value is trimmed and compared ignoring case, so " TRUE " counts as local.
				if(prop!=null&&
			       prop.getProperty("islocal")!=null && prop.getProperty("islocal").trim().equalsIgnoreCase("true")){
					result.put(key,prop);
				}
			}
		}
		return result;
		
	}
	
	/**
	 * This method returns a hashtable of the projects in the workspace that are not local.
	 * 
	 * @return
	 * @throws PersistencyException - if any problem occurs while listing the  projects. 
	 */
	public Hashtable listrepositoryProjects(String owner) throws PersistencyException{
		Hashtable hashtable = listProjects(owner);
		Hashtable result = new Hashtable();
		if(hashtable!=null){
			Iterator iterator = hashtable.keySet().iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				Properties prop = (Properties)hashtable.get(key);
				if(prop!=null&&
			       prop.getProperty("islocal")!=null && prop.getProperty("islocal").trim().equalsIgnoreCase("false")){
					result.put(key,prop);
				}
			}
		}
		return result;
	}
	/**
	 * 
	 * This method returns the list of checked out projects.
	 * 
	 * @return List of checked out projects
	 * @throws PersistencyException - if any problem is encountered during the listing of checked out projects.
	 */
	public Hashtable listCheckedoutProjects(String owner) throws PersistencyException
	{
		Hashtable hashtable = listProjects(owner);
		return filterProjects(hashtable,ProjectState.CHECKEDOUT_MODEL.toString());
	}
	
	
	
	/**
	 * This method filters the project based on the state  
	 * @param allProjects
	 * @param state
	 * @return
	 */
	private Hashtable filterProjects(Hashtable allProjects,String state){
		Hashtable result = new Hashtable();
		if(allProjects!=null){
			Iterator iterator = allProjects.keySet().iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				Properties prop = (Properties)allProjects.get(key);
				if(prop!=null&&
				   prop.getProperty("state")!=null && prop.getProperty("state").equalsIgnoreCase(state)){
					result.put(key,prop);
				}
			}
		}
		return result;
	}
	

	/**
	 * This method returns the list of synced projects
	 * 
	 * @return List of synced projects
	 * @throws PersistencyException - if any problem is encountered during the listing of synced projects.
	 */
	public Hashtable listSyncedProjects(String owner) throws PersistencyException
	{
		Hashtable hashtable = listProjects(owner);
		Hashtable result = filterProjects(hashtable,ProjectState.SYNCED_MODEL.toString());
		// Checked-in projects count as synced. A key present in both filters keeps the same
		// Properties object.
		result.putAll(filterProjects(hashtable,ProjectState.CHECKEDIN_MODEL.toString()));
		return result;
	}

	/**
	 * This method returns the list of outdated projects in workspace. 
	 * A project is outdated if its modification date is before the specified date
	 * or if it has no modification date.
	 * 
	 * @param date - A project last modified before this date will be considered as outdated project.
	 * 
	 * @return List of outdated projects
	 * 
	 * @throws PersistencyException - if any problem is encountered during the listing of outdated projects.
	 */
	public Hashtable listOutdateProjects(String owner,Date date) throws PersistencyException
	{
		Hashtable hashtable = listProjects(owner);
		Hashtable result = new Hashtable();
		if(hashtable!=null){
			Iterator iterator = hashtable.keySet().iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				Properties prop = (Properties)hashtable.get(key);
				if(prop!=null){
					String modificationDate = prop.getProperty(IWorkspaceDataProvider.ProjectConstants.MODIFICATION_DATE);
					if(modificationDate!=null && !modificationDate.trim().equals("")){
						try {
							// DateFormat.getInstance() parses in the default locale's short date
							// and time style. A date in any other form is logged and the project
							// is left out.
							Date current = DateFormat.getInstance().parse(modificationDate);
							// Strictly before: a project modified exactly at the given date is not
							// outdated.
							if(current.before(date)){
								result.put(key,prop);
							}
						} catch (ParseException e) {
							Logger.log(100,location,"Failed to parse date : "+e.getMessage(),"");
						}					
					} else {
						result.put(key,prop);
					}
				}
				
			}
		}
		
		return result;		
	}

	/* (non-Javadoc)
	 * @see com.sap.vds.core.monitor.providers.IWorkspaceDataProvider#getProjectProperties(java.lang.String, java.lang.String)
	 */
	public Properties getProjectProperties(String owner, String projectPath) throws PersistencyException
	{
		Properties properties = null;
		String absolutePath = owner + "/" + projectPath;
		
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACE_ROOT); 
		
		// Returns null when the project path does not exist under the owner.
		if(fileSystem.exists(absolutePath))	{
			properties = fileSystem.getFolderProperties(absolutePath);	
		}
		
		return properties;
	}
	
	/**
	 * This method returns the list of locally cached/registered workspaces
	 * 
	 * @return Collection of workspaces as workspace path - settings pairs
	 */
	public Hashtable getCachedWorkspaces()
	{
		String workspaceDetails = "";
		Hashtable htWorksapce = new Hashtable();
		IClientWorkspaceManager wsMgr = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
		IWorkSpace[] ws = wsMgr.getWorkSpaces();
		
		Properties properties = null;
		for (int i=0; i<ws.length; i++)
		{
			Properties prop = ws[i].getSettings();
			
			// Workspaces without settings are left out. Keys are workspace paths.
			if (prop != null){
				htWorksapce.put(ws[i].getPath(),prop);
			}			
		}		
		return htWorksapce;
	}

	/** 
	 * This method returns the list of locally cached/registered projects of the given owner
	 * 
	 * @return ProjectName-ProjectSettings pair for all the projects
	 */
	public Hashtable getCachedProjects(String owner)
	{
		Properties _settings = null;
		IClient client = null;
		Hashtable hashtable = new Hashtable();
		Hashtable ht = new Hashtable();;
		IClientWorkspaceManager wsMgr = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
		IWorkSpace[] ws = wsMgr.getWorkSpaces();
		for (int x=0;x< ws.length;x++){
			
			// The owner is matched against the client name ignoring case. Projects from every
			// matching workspace are merged, and a later project with the same name replaces an
			// earlier one.
			if(ws[x].getClient().getName().equalsIgnoreCase(owner)){
			
				Project[] projects = ws[x].getProjects("");
				
				
				for (int i=0; i< projects.length;i++)
				{
					_settings = projects[i].getProjectSettings();				
					// Hashtable rejects null values, so every project must have settings.
					hashtable.put(projects[i].getName(),_settings);				
		
				}		
			}	
	
		}
		
		
		return hashtable;
	}

	/**
	 * This method returns the list of new repository projects.
	 * 
	 * @return List of new repository projects
	 * @throws PersistencyException - if any problem is encountered during the listing of new projects.
	 */
	public Hashtable listNewProjects(String owner) throws PersistencyException{
		Hashtable hashtable = listProjects(owner);
		return filterProjects(hashtable,ProjectState.NEW_REPOSITORYMODEL.toString());	
	}


/**
 * This method returns the IPersistent[] which represents subfolder and subfolder of that folder
 * 
 * @param userworkspace
 * @return
 */
	public IPersistent[] getFolders(IPersistent userworkspace){
		ArrayList localFolders = null;
		localFolders = getRecursive(userworkspace,new ArrayList());
		return (IPersistent[])localFolders.toArray(new IPersistent[0]);
	}
	
	private ArrayList getRecursive(IPersistent root,ArrayList listOfFolders){
		IPersistent [] contents = root.list();
			for(int i = 0;i<contents.length;i++){
				if(contents[i].isDirectory()){
					listOfFolders.add(contents[i]);
					// A ".mdl" folder is added, but its contents are not scanned, so nested
					// folders inside a project are never listed.
					if(!contents[i].getName().endsWith(".mdl")){ //recursively get the IFolder
						getRecursive(contents[i],listOfFolders);
					}
				}
			}
		
		return listOfFolders;
	}
	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IService#getRegistrationKey()
	 */
	public String getRegistrationKey()
	{
		return "WorkspaceDataProvider";
	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IService#initialize()
	 */
	public void initialize()
	{

	}

	/* (non-Javadoc)
	 * @see com.sap.ds.core.service.IService#shutdown()
	 */
	public void shutdown()
	{

	}	
	
	
	/**
	 * Returns the names of the owners that have a client workspace.
	 */
	public String[] listWorkspaceNames() throws ServiceException
	{
		Properties properties = null;
		Hashtable htWs = null;
		IFileSystem fileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(WORKSPACE_ROOT); 
		
		// Lists the same owners as listWorkspaces(), without exporting any workspace.
		IPersistent[] owners = fileSystem.getContents(1).list(); //getting user names
		ArrayList list = new ArrayList();
		if(owners != null)
		{
			for(int i=0;i<owners.length;i++){
				list.add(owners[i].getName());
				
			}	
		}
				
		return (String[])list.toArray(new String[0]);
	}
	
	
	
	
}
