/*
 * Resolves storage locations for the development server, either as plain OS folders or as file
 * systems supplied by runtime extensions. OS folders sit under root/temp, or under an alternate
 * folder when one was accepted. The constructor fixes the alternate folder and the extension name
 * once, and the lookup methods then read that state. The configuration-extension lookup caches the
 * resolved extension in _ext on first use.
 */
package com.sap.ds.core.persistency;

import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.File;
import java.util.Properties;

public class PersistencyManager implements IPersistencyManager  {
	
	private static final Location location = Location.getLocation(PersistencyManager.class.getName());
	private static final Category category = LoggingConstants.DEVSERVER_CATEGORY;
	/**
	 * Resolved lazily by the single-argument getFileSystem and reused afterwards; null until then.
	 */
	private IPersistencyExtension _ext;
	private String _rootFilePath;
	/**
	 * Absolute folder that replaces root/temp for OS file systems, or null when none was accepted.
	 */
	private String _alternatePath;
	public String EXTENSION_NAME = "ConfigurationPersistence";

	/**
	 * This constructor accepts the rootpath, alternate folder path and default extension.
	 * If a valid absolute alternate path is given, it is used instead of the TEMP folder
	 * below the root path.
	 * 
	 * @param rootFilePath
	 * @param alternatePath
	 * @param defualtExtension
	 */

	public PersistencyManager(String rootFilePath, String alternatePath, String defualtExtension) {
		this._rootFilePath = rootFilePath;
		this.evaluate(alternatePath);
		// Overwrites the field's default name unconditionally, so a null argument leaves
		// EXTENSION_NAME null for the later extension lookup.
		this.EXTENSION_NAME = defualtExtension;
	}
	

	/**
	 * Accepts the alternate path only if it is absolute, creating the folder if missing.
	 * @param path
	 */
	private void evaluate(String path) {

		if (path != null) {
			if (!path.equals("")) {
				File file = new File(path);
				// Relative paths fall through to null, so the OS file system falls back to
				// root/temp.
				if (file.isAbsolute()) {
					if (file.exists())
						this._alternatePath = path;
					else {
						// create folder and set alternate path
						file.mkdirs();
						this._alternatePath = path;
					}
				} else {
					this._alternatePath = null;
				}
			} else {
				this._alternatePath = null;
			}
		} else {
			this._alternatePath = null;
		}

	}
	
	public IFileSystem getFileSystem(String FileSystemPath)
	{
		// The extension is looked up by EXTENSION_NAME only once; changing that public field later
		// does not affect an already cached _ext.
		if(_ext==null)
			this._ext=(IPersistencyExtension)DevelopmentServer.getInstance().getRuntime().getExtension(EXTENSION_NAME);
		return this._ext.getRootFactory().getRootFileSystem(FileSystemPath, false);
	}
	
	private String TEMPAREA="temp";
	
	public Object getFileSystem(String fileSystemPath, PersistencyType typeoffileSystem)
	{
		File returnFile=null;
		// getting right File object
		if(typeoffileSystem.equals(PersistencyType.OS_FILESYSTEM))
		{
			File file;
			
			if(this._alternatePath==null)
			{
				// Example: root "/srv/ds" with '/' as separator gives the base "/srv/ds/temp", and
				// a fileSystemPath of "cache" then yields "/srv/ds/temp/cache".
				file = new File(_rootFilePath+File.separator+TEMPAREA);
			}else
				file = new File(_alternatePath);
			
			if(!file.exists())
				file.mkdirs();
			
			
			// A null or empty path returns the base folder itself rather than a child.
			if(fileSystemPath==null)
				return file;
			if(fileSystemPath.equals(""))
				return file;
			else
			{
				if(file!=null)
				{
					// Child folders are created on demand, so the returned File names an existing
					// directory whenever mkdirs succeeds.
					returnFile=new File(file,fileSystemPath);
					if(!returnFile.exists())
					{
						returnFile.mkdirs();
					}
					
				}
			}
				
		
			return returnFile;
		}
		else if(typeoffileSystem.equals(PersistencyType.CONFIG_MANAGER)) {
			// Configuration-manager storage is delegated to the extension-backed lookup, so the
			// caller receives an IFileSystem instead of a File.
			return (IFileSystem) this.getFileSystem(fileSystemPath);
		}
		else
			return null;
		
		
	}

	public IFileSystem getFileSystem(PersistencyType typeoffileSystem) {

		IDevelopmentServerRuntimeExtension _runtime;
		_runtime = (IDevelopmentServerRuntimeExtension) (DevelopmentServer.getInstance().getRuntime());
		ExtensionPoint persistencyPoint = _runtime.getRegistryManager().getRegistry()
				.getExtensionPoint("com.sap.ds.vds.core.persistency");
		if (persistencyPoint != null) {
			Extension[] extenders = persistencyPoint.getExtenders();
			for (int index = 0; extenders != null && index < extenders.length; index++) {
				Extension extender = extenders[index];
				Properties props = extender.getConfiguration();
				// Matching uses reference equality on the configured "type" value, so the
				// extender's configuration must hold this same PersistencyType object; the first
				// match wins.
				if(props.get("type") == typeoffileSystem) {
					String name = extender.getUniqueID();
					return (IFileSystem) _runtime.getExtension(name);
				}
			}
		}
		// Null when the extension point is absent or no extender matches.
		return null;
	}
		
		
	
}
