package com.sap.ds.core.project.exportimport;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.service.IService;
import com.sap.tc.logging.Location;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 
 * The ExportImportManager class is intended to include features for exporting and 
 * importing content in a predefined format. <b>Export operation</b> involves exporting
 * user created/developed content of projects which could then be accessed via a
 * zip file.
 * <br/>
 * <br/>Content is contributed by the {@link ExportImportProvider} registered for the requested format
 * in the {@link ExportImportManager#export(String, String, String) export(String, String, String)} operation. The 
 * {@link Project properties} are exported along with the physical content.
 * <br/><u>Export API</u><br/><b>{@link ExportImportManager#export(String, String, String) export(String, String, String)}</b><br/>
 * 
 * <br/>
 * <b>Import operation </b>
 * Reverse to export involves allowing the content developer/user to import content from a 
 * previously exported zip file (akin to an archive) onto a destination project. 
 * <br/>
 * <br/>The import operation is a process by which previously exported content with
 * their project properties are retrieved from the exported zip file and their physical content 
 * and project properties are set into a logical wrapper called {@link Project}.
 * The content is handed to every {@link ExportImportProvider} whose format matches the exported format.
 * <br/>
 * <br/>
 * <b>The project properties are set in the destination project via {@link Project#setProjectSettings(Properties) Project.setProjectSettings}.</b>
 * <p/>
 * <u>Import API</u>
 * <br/>
 * <b>{@link ExportImportManager#importFrom(String) importFrom(String)}</b>
 * <p/>
 * 
 * <br/>
 * Note: an archive without its <code>.properties</code> entry cannot be imported. 
 * 
 * @see Project
 */
public class ExportImportManager extends AbstractService
{
	/** the location */
	private static Location location = Location.getLocation(ExportImportManager.class.getName());
	
	
	/**
	 * Initialize the service.
	 */
	public void initialize() 
	{
	}
	
	/**
	 * Shut down the service.
	 */
	public void shutdown() 
	{
	}
	

	/**
	 * Uses only the first provider whose format matches, ignoring case. The archive holds a
	 * serialized Properties entry named ".properties" first, then one entry per provider file.
	 * Returns the zip path, or "" when no provider matches.
	 */
	public String export(String modelname, String format,String exportZipName)
	throws ModelExportException 
	{
		ZipOutputStream stream = null;
        try {
        	IService[] extendors =  (IService[]) getExtensions(EXTENSION_POINT_PROVIDER);
        	if(extendors.length > 0){
            for (int i = 0; i < extendors.length; i++) {
    			ExportImportProvider provider = (ExportImportProvider) extendors[i];
    			if(provider.getFormat().equalsIgnoreCase(format)){
    				// Separators are normalized to '/' before the lookup, because the last '/'
    				// segment below becomes EXPORT-NAME.
    				modelname = modelname.replace(File.separatorChar,'/');
    				
    				Project project = (Project)getClientWorkspace().getProject(modelname);
    				if(project == null) throw new ModelExportException(location, "ERR_EXPIMP_001",new String[]{modelname});
    				
    				VirtualFile[] exportcontents = provider.getExportContents(project);
    				String localexportFile =
    					DevelopmentServer.getInstance().getRuntime().getRuntimeProperties().getProperty("ds.core.persistency.absoluteroot");
    				String exportRoot = localexportFile + File.separator + "export";
    				String sessionDir = exportRoot + 
    				File.separator + this.getClient().getID() + File.separator +
    				this.getServiceContext().getHTTPRequest().getRequestedSessionId();
    				localexportFile = sessionDir + File.separator  + exportZipName + ".zip";
    				
    				File f = new File(localexportFile);
    				// Canonical paths resolve "..", so a name such as "../x" that lands outside
    				// the session folder is rejected before anything is created or deleted.
    				if(!isInside(new File(exportRoot), new File(sessionDir)) || !isInside(new File(sessionDir), f))
    					throw new IOException("Export file is outside the export folder: " + exportZipName);
    				// An existing file is replaced. Otherwise its parent folders must exist before
    				// createNewFile can succeed.
    				if(f.exists())
    					f.delete();
    				else   
    					f.getParentFile().mkdirs();
    				
    				f.createNewFile();
    				
    				// The exported set always carries visible=true and islocal=true, whatever the
    				// project held.
    				Properties props = project.getAllProperties();
    				props.put("visible", "true");
    				props.put("islocal", "true");
    				
    				String expName = modelname;
    				if(modelname.indexOf('/') > -1){
    					expName = modelname.substring(modelname.lastIndexOf('/')+1);
    				}
    				
    				// Both import methods read these two keys back and remove them before applying
    				// the settings. For example, "a/b/model" is exported with EXPORT-NAME "model".
    				props.put("EXPORT-NAME", expName);
    				props.put("EXPORT-FORMAT",format);
    				
    				stream = new ZipOutputStream(new FileOutputStream(localexportFile));
    				
    				//add the properties file
    				stream.putNextEntry(new ZipEntry(".properties"));
    				// The properties are serialized to memory so the entry can be written in one
    				// call. The object stream must be flushed and closed before toByteArray, or
    				// its buffered bytes are missing.
    				ByteArrayOutputStream bos = new ByteArrayOutputStream();
    				ObjectOutputStream outStream = new ObjectOutputStream(bos);
    				outStream.writeObject(props);
    				outStream.flush();
    				outStream.close();
    				bos.flush();
    				bos.close();
    				
    				stream.write(bos.toByteArray());
    				stream.closeEntry();
    				
    				//write the rest of the body
    				for(int j=0;j<exportcontents.length;j++) {
    					stream.putNextEntry(new ZipEntry(exportcontents[j].getName()));
    					stream.write(exportcontents[j].getcontents());
    					stream.closeEntry();
    				} 

    				return localexportFile;
    			}
    			
    		}
        	}
        }
        catch (Exception e) {
			Logger.simpleLog(500, location, "Reason {0}", "", "DS.ds_api.000003", e, new Object[]{e.getMessage()});
			throw new ModelExportException(location, "ERR_EXPIMP_002",e,new String[]{modelname,e.getMessage()});
		}
        finally
        {
        	// Runs after the return above as well. Closing the zip stream also writes its
        	// directory, so the file is complete only after this.
        	if (stream != null)
        	{
        		try
        		{
        			stream.close();
        		}
        		catch (IOException e)
				{
        			Logger.log(100, location, "Failed to close the ByteArrayOutputStream Reason" + e.getMessage(), "");
				}
        	}
        }

        // Reached when no provider is registered or none matches the format.
        return "";
	}


	/**
	 * Exports the project into a zip file named after the project.
	 */
	public String export(String modelname, String format) 
	throws ModelExportException
	{
		// The project is looked up here only to name the zip after it; the three-argument export
		// looks it up again.
		Project project = (Project)getClientWorkspace().getProject(modelname);
		if(project == null) throw new ModelExportException(location, "ERR_EXPIMP_001",new String[]{modelname});
		return export(modelname, format, project.getName());
	}



	
	/**
	 * Imports a previously exported zip file into the project with the given name.
	 */
	public void importAs(String path, String modelname)
	throws ModelImportException
	{
		// Imports into modelname whatever EXPORT-NAME the archive holds. A missing project is
		// created with nature "initial". Settings are applied before any provider runs.
		ZipFile file = null;
		try
		{
			File f = new File(path);
			if(!f.exists()){
				throw new ModelImportException(location, "ERR_EXPIMP_003",
						new String[]{path,"No such file found"});
			}
			file = new ZipFile(f);
			Properties properties = null;
			ArrayList list = new ArrayList();
			Enumeration entries = file.entries();
			while(entries.hasMoreElements()) {
			
				ZipEntry zipentry = (ZipEntry)entries.nextElement();
			
				// Directory entries are skipped. An entry named ".properties", in any case, is
				// read as the settings; if several exist, the last one read wins. Every other
				// entry becomes a VirtualFile named after the entry.
				if(!zipentry.isDirectory()){
					String entryName = zipentry.getName();
					InputStream stream = file.getInputStream(zipentry);
					if(entryName.equalsIgnoreCase(".properties")){
						// This stream accepts only the classes that a serialized Properties needs.
						ObjectInputStream postream = new PropertiesInputStream(stream);
						properties = (Properties) postream.readObject();
					}
					else{
						byte[] contents = getBytes(stream);
						VirtualFile vfile = new VirtualFile(zipentry.getName());
						vfile.setContents(contents);
						list.add(vfile);
					}
				}
			
			}
			
			// An archive without a ".properties" entry is rejected before any project is touched.
			if(properties == null) throw new ModelImportException(location, "ERR_EXPIMP_003",
					new String[]{path,"Properties file is empty"});
			
			String format = properties.getProperty("EXPORT-FORMAT");
			properties.remove("EXPORT-NAME");
			properties.remove("EXPORT-FORMAT");
			
			Project p = getClientWorkspace().getProject(modelname);
			
			if(p == null) 	p = getClientWorkspace().createNewProject(modelname, "initial");
			// ProjectImpl rejects settings without "project-nature" and keeps the project's
			// existing custom properties.
			p.setProjectSettings(properties);
			IService[] extendors =  (IService[]) getExtensions(EXTENSION_POINT_PROVIDER);
			if(extendors.length > 0){
				for(int index=0;index<extendors.length;index++){
					ExportImportProvider provider = (ExportImportProvider) extendors[index];
					// Unlike export, every provider with a matching format receives the same
					// files.
					if(provider.getFormat().equalsIgnoreCase(format)){
						provider.importInto((VirtualFile[]) list.toArray(new VirtualFile[0]), p);
					}
				}
			}
		}
		catch (Exception e) 
		{
			Logger.simpleLog(500, location, "Reason {0}", "", "DS.ds_api.000003", e, new Object[]{e.getMessage()});
			// Every failure reaches the caller as ERR_EXPIMP_003 with the archive path.
			throw new ModelImportException(location, "ERR_EXPIMP_003",new String[]{path,e.getMessage()},e);
		}
		finally
		{
			if (file != null)
			{
				try
				{
					file.close();
				}
				catch (IOException e)
				{
					Logger.log(100, location, "Failed to close the zip file Reason" + e.getMessage(), "");
				}
			}
		}
	}
	
	/**
	 * The separator is appended so that "/export/ab" is not counted as inside "/export/a". The
	 * folder itself is not counted as inside.
	 */
	private static boolean isInside(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Reads the stream to its end. A full 4096-byte read is written whole and a shorter read only
	 * up to count. For example, 10000 bytes may arrive as 4096 + 4096 + 1808.
	 */
	private  byte[] getBytes(InputStream in) 
	throws IOException
	{
	    BufferedInputStream stream = new BufferedInputStream(in);
	    ByteArrayOutputStream result = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024*4];
	    int count = -1;
	    while ((count = stream.read(buffer)) != -1)
	        if(count == 1024*4)
	        	result.write(buffer);
	        else result.write(buffer,0,count);
	    return result.toByteArray();
	}

	
	/**
	 * Imports a previously exported zip file into the project named in its properties.
	 */
	public void importFrom(String path)
	throws ModelImportException
	{
		ZipFile file = null;
		try
		{
			File f = new File(path);
			if(!f.exists()){
				throw new ModelImportException(location, "ERR_EXPIMP_003",
						new String[]{path,"No such file found"});
			}
			file = new ZipFile(f);
			Properties properties = null;
			ArrayList list = new ArrayList();
			Enumeration entries = file.entries();
			while(entries.hasMoreElements()) {
			
				ZipEntry zipentry = (ZipEntry)entries.nextElement();
			
				if(!zipentry.isDirectory()){
					String entryName = zipentry.getName();
					InputStream stream = file.getInputStream(zipentry);
					if(entryName.equalsIgnoreCase(".properties")){
						ObjectInputStream postream = new PropertiesInputStream(stream);
						properties = (Properties) postream.readObject();
					}
					else{
						byte[] contents = getBytes(stream);
						VirtualFile vfile = new VirtualFile(zipentry.getName());
						vfile.setContents(contents);
						list.add(vfile);
					}
				}
			
			}
			
			if(properties == null) throw new ModelImportException(location, "ERR_EXPIMP_003",
					new String[]{path,"Properties file is empty"});
			
			// The target project comes from the archive's EXPORT-NAME, which is the last path
			// segment of the exported project name.
			String modelName = properties.getProperty("EXPORT-NAME");
			String format = properties.getProperty("EXPORT-FORMAT");
			properties.remove("EXPORT-NAME");
			properties.remove("EXPORT-FORMAT");
			
			Project p = getClientWorkspace().getProject(modelName);
			
			if(p == null) 	p = getClientWorkspace().createNewProject(modelName, "initial");
			p.setProjectSettings(properties);
			IService[] extendors =  (IService[]) getExtensions(EXTENSION_POINT_PROVIDER);
			if(extendors.length > 0){
				for(int index=0;index<extendors.length;index++){
					ExportImportProvider provider = (ExportImportProvider) extendors[index];
					if(provider.getFormat().equalsIgnoreCase(format)){
						provider.importInto((VirtualFile[]) list.toArray(new VirtualFile[0]), p);
					}
				}
			}
		}
		catch (Exception e) 
		{
			Logger.simpleLog(500, location, "Reason {0}", "", "DS.ds_api.000003", e, new Object[]{e.getMessage()});
			throw new ModelImportException(location, "ERR_EXPIMP_003",new String[]{path,e.getMessage()},e);
		}
		finally
		{
			if (file != null)
			{
				try
				{
					file.close();
				}
				catch (IOException e)
				{
					Logger.log(100, location, "Failed to close the zip file Reason" + e.getMessage(), "");
				}
			}
		}
	}

	/**
	 * Returns one format per registered provider, in extension order, so duplicates are possible.
	 * On any error it returns an empty array.
	 */
	public String[] listFormats(){
		try {
        	IService[] extendors =  (IService[]) getExtensions(EXTENSION_POINT_PROVIDER);
        	String[] formats = null;
        	if(extendors.length > 0){
        		formats = new String[extendors.length];
        		for (int i = 0; i < extendors.length; i++) {
        			ExportImportProvider provider = (ExportImportProvider) extendors[i];
        			formats[i] = provider.getFormat();
        		}
        		return formats;
        	}
        	else return new String[0];
		}
		catch(Exception e){
			Logger.simpleLog(500, location, "Reason {0}", "", "DS.ds_api.000003", e, new Object[]{e.getMessage()});
			return new String[0];
		}
	}
	
	/**
	 * Object stream that only deserializes the properties stored in an export archive.
	 */
	private static class PropertiesInputStream extends ObjectInputStream
	{
		PropertiesInputStream(InputStream in) throws IOException
		{
			super(in);
		}

		/**
		 * Properties is serialized with its superclass Hashtable and with String keys and values.
		 * Any other class is refused before it is loaded.
		 */
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			String name = desc.getName();
			if (!name.equals(Properties.class.getName()) && !name.equals(Hashtable.class.getName())
					&& !name.equals(String.class.getName()))
				throw new InvalidClassException(name, "Unexpected class in export properties");
			return super.resolveClass(desc);
		}
	}
	
	/**
	 * The extension point id is the provider interface's class name.
	 */
	public static String EXTENSION_POINT_PROVIDER = ExportImportProvider.class.getName();
}
