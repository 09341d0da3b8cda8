/*
 * Presents one folder of a file-system abstraction as a project: its settings live in the folder's
 * properties, and its files are handed out as ProjectResourceImpl wrappers. Sub-project work goes
 * to the workspace, using slash-separated paths built from this project's path and name. The
 * public constructor writes nothing to the file system until create() stores default properties,
 * while the package-private constructor calls load() at once to read them back. Settings are split
 * into plain keys and custom keys stored under the "com.sap.custom." prefix, and both
 * setProjectSettings and setCustomProperties rewrite the whole property set through
 * setAllProperties. Most calls that change resources also set the dirty flag.
 */
package com.sap.ds.core.project.impl;

import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.InvalidSettingsException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.PersistentObject;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectProperties;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.metamodel.translation.DSDomainType;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/**
 * 
 * Simple way of saving stuff.
 * The Files are handled as streams.
 * 
 */
public class ProjectImpl implements Project
{
    /**
     * Marks custom keys in the stored properties: getProjectSettings drops keys with this prefix,
     * getCustomProperties strips it off, and setCustomProperties adds it back before saving.
     */
    private final String  prefixForCustomProperties = "com.sap.custom.";

    private static final Location location = com.sap.tc.logging.Location.getLocation(ProjectImpl.class.getName());
    /**
     * In-memory copy of the folder properties, replaced by load, create and setAllProperties;
     * getLanguage reads from it, while getAllProperties and the methods built on it read the file
     * system directly.
     */
    private Properties _metadata;
    /**
     * Filled by setNames and used as the first part of every sub-project and folder path.
     */
    private String ProjectPath;
    private String Name;
    private String ProjectNature;
    IFileSystem _fs;
	private IWorkSpace _theWorkspace;
	private String RepositoryPath;
	/**
	 * Set to true by successful resource changes; only setIsdirty clears it again after
	 * construction.
	 */
	private boolean isdirty;
	/**
	 * Stays null after the package-private constructor until getLanguage or setLanguageInternal
	 * fills it; create() falls back to American English when it is null.
	 */
	private Language _language;
	/**
	 * Set by createSubProject on the project the workspace returns, so a sub-project can reach its
	 * creator through getParent.
	 */
	private Project parent;
	private DSDomainType domainType;
	
	/**
	 * Keeps the given values only; the file system is first written when create() is called.
	 */
	public ProjectImpl( IFileSystem fs,IWorkSpace workspace, String name ,String nature,Language lang)
	{
		super();
		_fs = fs;
		setNames(name);
		_metadata = new Properties();
		ProjectNature=nature;
		_theWorkspace= workspace;
		_language=lang;
		isdirty=false;
	}
    
	
	/**
	 * Splits the given path into project path and project name.
	 * @param name
	 */
	private void setNames(String name) {
		
		// Without a slash the whole name is the project name and the path stays empty.
		ProjectPath= "";
		Name=name;
		int index = name.lastIndexOf( "/" );
		
		// Splits at the last slash only: "ws/models/main" gives path "ws/models" and name "main",
		// while "/main" gives an empty path and name "main".
		if( index > -1 ) {
			
			ProjectPath= name.substring( 0, index );
			Name= name.substring( index+1 );
			
		}
		
	}


	/**
	 * Read in a project has some special things todo
	 * @param fs
	 * @param workspace
	 * @param name
	 */
	ProjectImpl( IFileSystem fs,IWorkSpace workspace, String name )
	{
		super();
		_fs = fs;
		setNames(name);
		_metadata = new Properties();
		_theWorkspace= workspace;
		isdirty=false;
		// Runs after setNames and the workspace assignment so the stored properties are read for
		// this project; _language stays null here and is resolved later from _metadata.
		load();
	}

	/**
	 * Collects all non-directory entries below the given root into the collection.
	 */
	private Collection getRecursive(IPersistent rootF,Collection coll)
	{
		// Walks depth-first and adds only non-directory entries, so the caller gets a flat list of
		// files in the order list() returns them; folders themselves are never collected.
		IPersistent [] contents = rootF.list();
		for (int i = 0; i< contents.length;i++)
		{
			if( contents[i].isDirectory()) {
				
			   getRecursive(contents[i],coll);
			   
		    }  else  {
		    	
			   coll.add(contents[i]);
		    }
		}
		return coll;
	}
	
	
	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#getResource(java.lang.String)
	 */
	public ProjectResource getResource( String path )
	{
		// make sure the path is as we expect it 
		
		path = path.replace( '\\', '/' );
		
		// Backslashes have already been turned into slashes, so the split below works on
		// Windows-style input as well.
		try {
			
			// A direct file lookup is tried first; only when it finds nothing is the path treated
			// as a stored object.
			IPersistent resource = _fs.getFile(path);
			
			// Fallback: "models/m1.xml" is split into folder "models" and name "m1.xml" for
			// getObject, and a path with no slash uses an empty folder.
			if( resource == null ) {
				
				// try to find it en detail
				
				int index = path.lastIndexOf( "/" );
				
				String resPath = "";
				String Name = path;
				
				if( index > -1 ) {
					
					resPath = path.substring( 0, index );
					Name = path.substring( index+1 );
					
				}
				
				resource = _fs.getObject( resPath, Name );
				
				if( resource != null ) {
					
					// Either hit is wrapped with the resource's own path from getPath(), not with
					// the path the caller passed in.
					return new ProjectResourceImpl( this, resource.getPath(), resource );
					
				}		   	
				
				return null;
				
			} else {
				
			   return new ProjectResourceImpl( this, resource.getPath(), resource );
			}
			
		}
		catch (PersistencyException e)
		{
			// A persistency failure is only traced, so the caller gets null just as it does for a
			// resource that does not exist.
			Logger.simpleTrace(100, location, "Get resource on project"+getName()
					+" failed:"+e.getMessage(), "", null);
		}
		
		return null;
	}
	
	/**
	 * 
	 * @param path
	 * @return
	 */
	private boolean  exists(String path)
	{
		// Turns a persistency failure into false, so a lookup error and a missing path look the
		// same to the caller.
		try
		{
			return _fs.exists(path);
		}
		catch (PersistencyException e)
		{
			Logger.simpleTrace(100, location,"Path "+getName()+
					" does not exist for Project"+e.getMessage(),"", null);
			return false;
		}
	}
	
    /* (non-Javadoc)
     * @see com.sap.ds.core.project.Project#getResources()
     */
    public ProjectResource[] getResources()
    {
    	// Stays null if the lookup throws; a project with no files gives an empty array instead.
    	ProjectResourceImpl[] resources= null;
        try
        {
        	IPersistent pers =_fs.getContents();	
            
            Collection coll = new ArrayList();
            coll = getRecursive(pers,coll);
        	
            Iterator i = coll.iterator(); 
        	
            // Sized from the collected list, so every slot is filled by the loop below.
            resources = new ProjectResourceImpl[coll.size()];
            int count =0;
            while (i.hasNext())
            {
            	IPersistent file = null; 
            	file = (IPersistent)i.next();
          		resources[count] =  new ProjectResourceImpl(this,file.getPath(),file);
          		count++;
             }
          }
          catch (PersistencyException e)
          {
                Logger.simpleTrace(100, location, "Fetch resources failed for Project "+getName()+
                		" Reason :"+e.getMessage(), "", null);
          }
		
    
    	return resources;
    }

   
    /**
     * Uses the null folder path, as the rest of this class does, for the project's own folder
     * properties.
     */
    public void load() 
    {
    	//read the props from File
		_metadata = _fs.getFolderProperties(null);
		
		if (_metadata!= null)
		{
			// Older projects without a language get American English, and it is written back at
			// once so later reads through the file system see it too.
			if (!_metadata.containsKey("language"))
			{
				_metadata.setProperty("language", Language.AMERICAN_ENGLISH.getLanguageID());
				_fs.setFolderProperties(null,_metadata);
			}			
		}
		
    }
    /**
     * Starts from the defaults of ProjectProperties and overwrites nature and language before the
     * whole set is written to the folder properties.
     */
    public void create()
    {
    	
    	_metadata = ProjectProperties.getdefaults();
        
        
        _metadata.setProperty("project-nature",ProjectNature);
        if (_language != null)
        {
        	_metadata.setProperty("language",_language.getLanguageID());
        }else{
        	_metadata.setProperty("language",Language.AMERICAN_ENGLISH.getLanguageID());
        }
        
        _fs.setFolderProperties(null,_metadata);
        
        
    }


    /**
     * The custom keys must be read before setAllProperties replaces the whole stored set with
     * props, which usually lacks them (getProjectSettings strips them); setCustomProperties then
     * writes them back with their prefix and fires the update event.
     */
    public void setProjectSettings(Properties props) throws InvalidSettingsException {

	    Properties customProperties = getCustomProperties();
        setAllProperties(props);
        setCustomProperties(customProperties);
        
    }

	/**
	 * Rejects null settings and settings without "project-nature" by logging and throwing
	 * InvalidSettingsException before anything is written.
	 */
	private void setAllProperties(Properties props)
			throws InvalidSettingsException {
		if( null == props )
        {
        	InvalidSettingsException e = new InvalidSettingsException( Constants.Persistency.ERR_PERSISTENCY_PROEJCTPROPERTIES,
        			new String[] { "properties", getName() } );
        	Logger.simpleLog(500, location, "Properties are null Reason:{0}", "", "DS.vds_core.000039", e, new Object[] { e.getMessage() });
        	throw e;
        }
        
        if( !props.containsKey( "project-nature" ) )
        {
           	InvalidSettingsException e = new InvalidSettingsException( Constants.Persistency.ERR_PERSISTENCY_PROEJCTPROPERTIES,
        			new String[] { "nature", getName() } );
           	Logger.simpleLog(500, location, "Properties doesn't contain key Reason:{0}", "", "DS.vds_core.000040", e, new Object[] { e.getMessage() });
        	throw e;
        }
        // The language is resolved from the old _metadata before it is replaced, so the current
        // project language wins over any "language" value in props.
        if (_language == null)
        {
        	getLanguage();
        }
        // From here _metadata is the caller's own Properties object, and the language line below
        // also changes that object.
        _metadata = props;
        _metadata.setProperty("language",_language.getLanguageID());
        _fs.setFolderProperties(null,_metadata);
        
    }
    
    /**
     * Reads the stored properties and copies every key without the custom prefix; with
     * "project-nature" and "com.sap.custom.owner" stored, only "project-nature" is returned.
     */
    public Properties getProjectSettings() {
	   
    	Properties allProperties = getAllProperties();
    	
    	Iterator it = allProperties.keySet().iterator();
    	
    	Properties propertiesToBeReturned = new Properties(); 
    	
    	String key ="";
    	String value = "";
    	
    	while (it.hasNext()) {
    		
    		key = (String)it.next();
    		
    		if(!key.startsWith(prefixForCustomProperties)){ //So ignore custom properties
    			value = (String)allProperties.getProperty(key);
    			
    			propertiesToBeReturned.put(key, value);
    			
    		}
    	}
    
    	return propertiesToBeReturned;
    	
    }

    public Properties getAllProperties() {
    	
    return _fs.getFolderProperties(null);
     
    }

    /**
     * The dirty flag is set only when clearAll succeeds; a failure is traced and the project stays
     * as it was.
     */
    public void clear()
    {
        try
        {
            _fs.clearAll();
            isdirty = true;
        }
        catch (PersistencyException e)
        {
            Logger.simpleTrace(100, location, "Clear of project "+getName()
					+"failed due to"+e.getMessage(), "", null);
        }
        
    }

    public void deleteResource(String absResPath)
    {
        try
        {
        	// The model name is set on the logging context before the lookup, so traces from the
        	// file system carry this project's path.
        	Context.setModelName(ProjectPath);
            ProjectResource res = getResource(absResPath);
            // A path that finds no resource is a silent no-op and leaves the dirty flag unchanged.
            if (res!= null)
            {
               _fs.delete(res.getContent());
               isdirty =true;
            }
            
        }
        catch (PersistencyException e)
        {
            Logger.simpleTrace(100, location, "Delete  of resource"+absResPath+" from project"+getName()
            		+" failed due to "+e.getMessage(), "", null);
        }

    }

    public void createResource(String absResPath,InputStream fileContents)
    {
        try
        {
        	Context.setModelName(ProjectPath);
            // Failures are only traced, so the caller cannot tell whether the file was written.
            _fs.createFile(absResPath,fileContents,true);
            isdirty = true;
        }
        catch (PersistencyException e)
        {
            Logger.simpleTrace(100, location, "Create  of resource"+absResPath+" from project"+getName()
            		+" failed due to "+e.getMessage(), "", null);
        }

    }

	/**
	 * Unlike the stream version, this one lets PersistencyException reach the caller and does not
	 * set the dirty flag.
	 */
	public void createResource( String resName, Object objecttoStore ) throws PersistencyException {
		
		Context.setModelName(ProjectPath);
		
		resName = resName.replace( '\\', '/' );


		int index = resName.lastIndexOf( "/" );

		String path = "";
		String Name = resName;
		
		// "a\\b/c.obj" has already become "a/b/c.obj" and is split into folder "a/b" and name
		// "c.obj"; a name with no slash is saved in the empty folder.
		if( index > -1 ) {
			
			path = resName.substring( 0, index );
			Name = resName.substring( index+1 );
			
		}

		_fs.saveObject( path, Name, objecttoStore );

	}

    /**
     * Called by ProjectResourceImpl.setContent after the content has been swapped, so the old
     * entry at the new content's path is deleted and rewritten from that content.
     */
    public void updateResource(ProjectResource resource)
    {
        if (resource != null)
        {
        	IPersistent content = resource.getContent();
        	deleteResource(content.getPath());
        	// Type 2 is rewritten from a VirtualFile stream and type 3 as a stored object; for any
        	// other type the entry is only deleted.
        	if (content.getType() == 2)
        	{
        	  createResource(content.getPath(),((VirtualFile)content).getContentsasInputStream());
        	}else if (content.getType() == 3){
                try {
                	createResource(content.getPath(),(Object)((PersistentObject)content).getObject());
             
                } catch (PersistencyException e) {
                    Logger.simpleTrace(100, location, "Update  of resource "+resource.getResourcePath()
                    		+" from project"+getName()+" failed due to "+e.getMessage(), "", null);
                }
        	    
        	}     	
        }
    }

    /**
     * Writes the stream the same way createResource does but without setting the logging model
     * name first.
     */
    public void updateResource(String absResPath,InputStream fileContents)
    {
        try
        {
            _fs.createFile(absResPath,fileContents,true);
            isdirty = true;
        }
        catch (PersistencyException e)
        {
            Logger.simpleTrace(100, location, "Update  of resource "+absResPath
            		+" from project"+getName()+" failed due to "+e.getMessage(), "", null);
        }

    }
    
	public boolean isIsdirty()
	{
		return isdirty;
	}



	public String getName()
	{
		return Name;
	}



	public String getProjectNature()
	{
		return ProjectNature;
	}



	public String getProjectPath()
	{
		return ProjectPath;
	}


		
	
	public void setIsdirty(boolean dirty)
	{
		isdirty = dirty;
	}
	public void setName(String name)
	{
		Name = name;
	}

	public void setProjectNature(String nature)
	{
		ProjectNature = nature;
	}

	public void setProjectPath(String path)
	{
		ProjectPath = path;
	}
	public String getRepositoryPath()
	{
		return RepositoryPath;
	}
	public void setRepositoryPath(String path)
	{
		RepositoryPath = path;
	}

	/**
	 * The result goes to <export root>/<client id>/<name>_<client id>.zip; for client "42" and
	 * project "demo" that is "42/demo_42.zip" below the export file system.
	 */
	public String export(){
	    
	    File file = (File)DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem("export", PersistencyType.OS_FILESYSTEM);
	    File exportFile = new File(file, this._theWorkspace.getClient().getID() + 
	    														File.separator + 
	    														this.getName()+"_" + 
	    														this._theWorkspace.getClient().getID()+".zip"); 
	    
	    // An older export is deleted first; if that delete fails, nothing is exported and "" is
	    // returned.
	    if (!exportFile.exists() || exportFile.delete())
	    {
	        // The client folder may not exist yet, so it is created before the empty target file.
	        exportFile.getParentFile().mkdirs();
	        try
	        {
	            exportFile.createNewFile();
	            this._fs.export(exportFile.getAbsolutePath());
	            return exportFile.getAbsolutePath();
	        }
	        catch (IOException e)
	        {
	        	Logger.simpleTrace(100, location, "Project export failed due to "+e.getMessage(), "", null);
	        }
	    }
	    
	    // An empty string signals failure, either a failed delete or an IOException.
	    return "";
	    
	}
	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#importFrom(java.lang.String)
	 */
	public boolean importFrom(String filepath)
	{
		return _fs.importFrom(filepath);
	}
    /* (non-Javadoc)
     * @see com.sap.ds.core.project.Project#exportTo(java.lang.String)
     */
    public   String exportTo( String destinationPath) throws PersistencyException{
        
        return null;
        
    }
    /**
     * If createFiles throws, the exception reaches the caller before the date is stamped and the
     * dirty flag is left unchanged.
     */
    public void createResources(VirtualFile[] persistent) throws PersistencyException
    {
        _fs.createFiles(persistent,true);
        //update the project setting modification-date
        Properties current = getProjectSettings();
        // Uses the default date and time format of the JVM locale, so the stored text depends on
        // where the server runs.
        String formated = DateFormat.getInstance().format(new Date()); 
        
        current.setProperty("modification-date", formated);
		try {
			setProjectSettings(current);
		} catch (InvalidSettingsException e) {
			// A failed settings write is only traced; the files are already written and the dirty
			// flag is still set.
			Logger.simpleTrace(400, location, "Project property setting failed Reason:"+e.getMessage(), "", null);
		}
        isdirty=true;
    }
	
	public Language getLanguage() {
		// Re-reads the language from _metadata on every call and overwrites the cached _language.
		_language = Language.getLanguage((String)_metadata.get("language"));
		return _language;
	}
	
	   public ProjectResource[] getResources(String path)
	    {
		   ProjectResourceImpl[] resources= null;
	        try
	        {
	        	IPersistent pers =null;
	        	// A null or empty path lists from the root; otherwise platform separators become
	        	// slashes, so "a\\b" on Windows becomes "a/b".
	        	if (path !=null && !path.equals(""))
	        	{
	        		pers =_fs.getContents( path.replace( File.separatorChar, '/' ), 1 );
	        	}else{
	        		pers =_fs.getContents( 1 );
	        	}
	            
	            Collection coll = new ArrayList();
	            coll = getRecursive(pers,coll);
	        	
	            Iterator i = coll.iterator(); 
	        	
	            resources = new ProjectResourceImpl[coll.size()];
	            int count =0;
	            while (i.hasNext())
	            {
	            	IPersistent file = null; 
	            	file = (IPersistent)i.next();
	          		resources[count] =  new ProjectResourceImpl(this,file.getPath(),file);
	          		count++;
	             }
	          }
	          catch (PersistencyException e)
	          {
	    			Logger.simpleTrace(100, location, "Fetch resources failed for Project"+getName()
	    					+": Reason :"+e.getMessage(), "", null);

	          }
			
	    
	    	return resources;
	    }


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#setDomain(com.sap.ds.env.metamodel.translation.DSDomainType)
	 */
	public void setDomain( DSDomainType domainType ) {
		
		this.domainType = domainType;
		
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#getDomain()
	 */
	public DSDomainType getDomain() {
		
		return domainType;
		
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#listAllSubProjectNames()
	 */
	public String[] listAllSubProjectNames() {
		String [] names = null;
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName();
		}
		else {
			subProjectPath = this.getName();
		}
		// Names come from getSubProjects(), so only sub-projects with this project's nature are
		// listed.
		Project [] subProjects = this.getSubProjects();
		names = new String[subProjects.length];
		for (int i=0;i<subProjects.length;i++){
			names[i] = subProjects[i].getName();
		}
		return names;
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#isSubProjectExisting(java.lang.String)
	 */
	public boolean isSubProjectExisting(String projectPath) {
		// The lookup path is project path, name and the given path: "ws", "main" and "child" give
		// "ws/main/child", and an empty project path gives "main/child".
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName();
		}
		else {
			subProjectPath = this.getName();
		}
		subProjectPath +="/"+projectPath;
		return this._theWorkspace.existsProject(subProjectPath);
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#getSubProjects(java.lang.String)
	 */
	public Project[] getSubProjects(String nature) {
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName();
		}
		else {
			subProjectPath = this.getName();
		}
		// The workspace filters its projects by nature and by this project's full path as the
		// parent.
		return this._theWorkspace.getProjects(nature, subProjectPath);
		
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#getSubProject(java.lang.String, java.lang.String)
	 */
	public Project getSubProject(String projectPath, String nature) {
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName();
		}
		else {
			subProjectPath = this.getName();
		}
		return this._theWorkspace.getProject(subProjectPath+"/"+projectPath, nature);
				
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#createSubProject(java.lang.String, java.lang.String, com.sap.ds.core.project.Language)
	 */
	public Project createSubProject(String projectPath, String nature, Language language) throws PersistencyException {
		// The new project goes below this project's full path: "ws", "main" and "child" give
		// "ws/main/child".
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName()+"/"+projectPath ;
		}
		else {
			subProjectPath = this.getName()+"/"+projectPath;
		}
		// The result is cast to ProjectImpl so the parent link can be set, so the workspace must
		// return this class here.
		Project projectToReturn = this._theWorkspace.createNewProject(subProjectPath, nature, language);
		((ProjectImpl)projectToReturn).setParent(this);
		return projectToReturn;
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#createSubProject(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Project createSubProject(String name, String type, String projectpath) throws PersistencyException {
		// Puts the name below the given folder: ("c", "n", "x/y") creates "x/y/c" with nature "n";
		// both branches end with American English as the language.
		if (projectpath == null || projectpath.equals(""))
			return createSubProject(name, type);
		return createSubProject(projectpath + "/" + name, type);
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#createSubProject(java.lang.String, java.lang.String)
	 */
	public Project createSubProject(String projectPath, String nature) throws PersistencyException {
		return createSubProject(projectPath, nature, Language.AMERICAN_ENGLISH);
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#deleteSubProject(com.sap.ds.core.project.Project)
	 */
	public void deleteSubProject(Project project) throws PersistencyException {
		// The path is built from the given project's own path and name, not from this project's.
		this._theWorkspace.deleteProject(project.getProjectPath()+"/"+project.getName());
		
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#getSubProjects()
	 */
	public Project[] getSubProjects() {
		String projectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			projectPath = temp +"/"+this.getName();
		}
		else {
			projectPath = this.getName();
		}
		// Only sub-projects with the same nature as this project are returned.
		return this._theWorkspace.getProjects(this.getProjectNature(), projectPath);
		
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#getSubProject(java.lang.String)
	 */
	public Project getSubProject(String projectPath) {
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName();
		}
		else {
			subProjectPath = this.getName();
		}
		// Uses this project's nature; the two-argument version lets the caller choose it.
		return this._theWorkspace.getProject(subProjectPath+"/"+projectPath, this.getProjectNature());
		
	}


	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#createSubProject(java.lang.String, com.sap.ds.core.project.Language)
	 */
	public Project createSubProject(String projectPath, Language language) throws PersistencyException {
		String subProjectPath = "";
		String temp = this.getProjectPath();
		if ((temp != null) && (!temp.equalsIgnoreCase(""))){
			subProjectPath = temp +"/"+this.getName()+"/"+projectPath ;
		}
		else {
			subProjectPath = this.getName()+"/"+projectPath;
		}
		// Same path rule as the nature-taking version, but the new project gets this project's
		// nature.
		Project projectToReturn = this._theWorkspace.createNewProject(subProjectPath, this.getProjectNature(), language);
		((ProjectImpl)projectToReturn).setParent(this);
		return projectToReturn;
	}
	
	/* (non-Javadoc)
	 * @see com.sap.ds.core.project.Project#createSubProject(java.lang.String)
	 */
	public Project createSubProject(String projectPath) throws PersistencyException {
		return createSubProject(projectPath, Language.AMERICAN_ENGLISH);
	}


	public Project getParent() {
		return parent;
	}
	/**
	 * Updates the stored language and the cached one together, then writes all of _metadata back,
	 * so any other unsaved change in _metadata is saved as well.
	 */
	public void setLanguageInternal(String language) {
		_metadata.setProperty("language",Language.getLanguage(language).getLanguageID());
		_language = Language.getLanguage(language);
        _fs.setFolderProperties(null,_metadata);
		
	}
	/**
	 * @param parentProject
	 */
	public void setParent(Project parentProject) {
		parent = parentProject;
		
	}
	
	/* 
	 * @see com.sap.ds.core.project.Project#getCustomProperties()
	 */
	public Properties getCustomProperties() {
		// Returns the custom keys without their prefix: "com.sap.custom.owner" comes back as
		// "owner".
		Properties existingProperties = getAllProperties();
		
		Iterator it = existingProperties.keySet().iterator();
    	
    	Properties customProperties = new Properties(); 
    	
    	String key= "";
    	String value = "";
    	String customKey = "";
    	
    	while (it.hasNext()) {
    		
    		key = (String)it.next();
    		
    		if(key.startsWith(prefixForCustomProperties)){ //So that ignores default properties
    			
    			value = (String)existingProperties.getProperty(key);
    			
    			customKey = key.substring(prefixForCustomProperties.length());
    				
    			customProperties.put(customKey, value);
    		}
    	}
    
    	return customProperties;
	}
	

	/**
	 * Merges into the stored set, so custom keys missing from the argument stay as they are, and
	 * keys already there are overwritten.
	 */
	public void setCustomProperties(Properties properties) throws InvalidSettingsException{
		
		//For each property in the parameter, prepend "com.sap.custom."
		Iterator it = properties.keySet().iterator();
    	
    	Properties modifiedProperties = new Properties(); 
    	
    	String key= "";

    	String value = "";
    	
    	String modifiedKey = "";
    	
    	while (it.hasNext()) {
    		
    		key = (String)it.next();
    		
    		value = (String)properties.getProperty(key);
    		
    		modifiedKey = prefixForCustomProperties+key;
    		
    		modifiedProperties.put(modifiedKey,value);
    		
    	}
    	
    	Properties existingProperties = getAllProperties();
    	
    	existingProperties.putAll(modifiedProperties);
    	
    	// Goes through the same checks as setProjectSettings, so the stored set must already
    	// contain "project-nature" or InvalidSettingsException is thrown before anything is saved
    	// or any event is fired.
    	setAllProperties(existingProperties);
    	
        // Added after saving, so "project" is not stored, but the caller's Properties object now
        // holds this project as a value; listeners get the unprefixed keys plus the project.
        properties.put("project", this);
        Logger.log(300, location, "Firing post-event updating CustomProperties in the .dcdef file","" );
        try 
        {
            // An event failure is only traced; the properties are already saved by then.
            DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("CustomPropertyUpdate", properties);
        }
        catch (EventException e) 
        {
        	Logger.simpleTrace(100, location, "Failed to fire event for updating CustomProperties in the .dcdef file", "", null);
		}
        catch (ServiceException e) 
        {
        	Logger.simpleTrace(100, location, "Failed to fire event for updating CustomProperties in the .dcdef file", "", null);
        }
		
	}
	
	public void deleteFolder (String relativePath) throws PersistencyException
	{
		// Builds the workspace-level path, e.g. "ws/main/res/img" for project path "ws", name
		// "main" and relative path "res/img".
		String fullPath = getProjectPath() + "/" + getName() + "/" + relativePath;
		
		// Without a workspace the call does nothing.
		if( _theWorkspace != null ) {
			
			_theWorkspace.deleteFolder( fullPath );
			
		}
		
	}
	

}
