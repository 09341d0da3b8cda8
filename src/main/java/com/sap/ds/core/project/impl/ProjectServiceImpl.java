/*
 * Lists, exports and imports the current client's models, with one path for nature "VC04" and
 * another for all other natures. For "VC04" (matched case-insensitively), models are files in the
 * "Public" file system: listAll names them, exportProject copies one byte for byte into a
 * per-client export folder, and importfromFile stores an XML file as <model_name>.gml. For other
 * natures the client workspace is used: listAll walks its folders recursively, and exportProject
 * writes a zip holding a serialized Properties entry followed by the project's file resources.
 * importfromZip reverses that export: it recreates the project under its EXPORT-NAME and adds each
 * remaining entry as a resource. importfromFile(String) sends names ending in ".zip" to
 * importfromZip and every other name to the XML import.
 */
package com.sap.ds.core.project.impl;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.PersistencyType;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.project.ProjectService;
import com.sap.ds.core.service.AbstractService;
import com.sap.tc.logging.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.util.Hashtable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ProjectServiceImpl extends AbstractService implements ProjectService {

	/*  private'global' variables belonging to the class*/
	private static Location location = Location.getLocation(ProjectServiceImpl.class
		.getName());
	
	public static String SERVICE_KEY="ProjectExporter";
	
	/**
	 * Used both as the settings file name beside the export zip and as the zip entry name that
	 * importfromZip requires, so export and import must agree on it.
	 */
	private static String PROPERTIES_FILE=".properties";
	private static String VC_04="VC04";
	private static String VC_04_Public_Folder="Public";
	/**
	 * Attribute of the imported XML document's root element; its value plus ".gml" becomes the
	 * stored file name.
	 */
	private static String MODEL_NAME="model_name";
	
	
	/**
	 * {@inheritDoc} 
	 */
	public String[] listAll(String nature) {
		ArrayList list=new ArrayList();
		
		//handle the listing for the nature version 04 model as part of the workspace
		if(nature.equalsIgnoreCase(VC_04)){
			IFileSystem system=getServiceContext().getPersistencyManager().getFileSystem(VC_04_Public_Folder);
			try {
				IPersistent contents=system.getContents();
				IPersistent listoffiles[]=contents.list();
				for(int i=0;i<listoffiles.length;i++){					
					// Only entries of type 2 are listed, and they are cast to VirtualFile to read
					// their names.
					if(listoffiles[i].getType()==2){
						list.add(((VirtualFile)listoffiles[i]).getName());
					}						
				}
				
				return (String[])list.toArray(new String[0]);			
				
				
			} catch (PersistencyException e) {
				// On a persistency error the result is a one-element array holding an empty
				// string, so callers get length 1 rather than 0.
				return new String[]{""};
			}						
		}
		//for all other cases we will get the list from the workspace
		
		list=getallSubProjects(nature,"",list);		
		return (String[])list.toArray(new String[0]);			
		
	}
	
	private ArrayList addProjectstoList(String nature, String fpath, ArrayList list){
		Project projects[]=getClientWorkspace().getProjects(nature,fpath);
		for(int i=0;i<projects.length;i++){
			// A project "Sales" at path "a/b" is listed as "a/b/Sales"; at the root path "" it is
			// listed as just "Sales".
			if(!projects[i].getProjectPath().equals("")){
				list.add(projects[i].getProjectPath()+"/"+projects[i].getName());
			}
			else{
				list.add(projects[i].getName());
			}
		}	
		return list;
	}
	
	/**
	 * Depth-first: a folder's projects are added before those of its subfolders, and the one list
	 * passed in is filled and returned through every recursion level.
	 */
	private ArrayList getallSubProjects(String nature, String fpath,ArrayList list){		
		list=addProjectstoList(nature,fpath,list);
		String listofFolders[]=getClientWorkspace().listFolders(fpath);
		for(int i=0; i<listofFolders.length;i++){
			list=getallSubProjects(nature, listofFolders[i], list);									
		}
		
		return list;
	}

	/**
	 * {@inheritDoc} 
	 */
	public String exportProject(String name, String nature)  throws ServiceException{		
		//for exporting VC04 Project/Model.
		if(nature.equalsIgnoreCase(VC_04)){
			IFileSystem system=getServiceContext().getPersistencyManager().getFileSystem(VC_04_Public_Folder);
			VirtualFile p=(VirtualFile)system.getFile(name);
			File f =(File)getServiceContext().getPersistencyManager().getFileSystem("export",PersistencyType.OS_FILESYSTEM);
			// For client "c1" and model "m.gml" this gives "c1/m.gml/m.gml" under the export file
			// system, so each client and model gets its own folder.
			String filename=getClient().getID()+ File.separator + p.getName() + File.separator +  p.getName();
			File exportfile=new File(f,filename);
				
			if(!exportfile.exists()){
				// createNewFile does not create parent folders, so mkdirs must run first; a failed
				// create ends the export with "".
				exportfile.getParentFile().mkdirs();
				try {
					exportfile.createNewFile();
				} catch (IOException e) {
					return "";
				}
			}				
								
			try {					
				// FileOutputStream truncates an existing file, so a repeated export overwrites the
				// previous copy; the loop copies in 1024-byte chunks until read returns 0 or -1.
				FileOutputStream os=new FileOutputStream(exportfile);
				InputStream is=p.getContentsasInputStream();
				byte buffer[]=new byte[1024];
				int len=0;
				while((len=is.read(buffer))>0){
					os.write(buffer,0,len);
				}
				os.close();
				return exportfile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				Logger.simpleTrace(300, location,"File Not Found Reason :" + e.getMessage(), "", null);
			} catch (IOException e) {
				Logger.simpleTrace(300, location, e.getMessage(), "", null);
			}
			// Reached only after an IOException was logged at severity 300; callers detect the
			// failure by the empty result.
			return "";			
		}
		else{		
			
			//for exporting VC01 Project/Model.
			
			Project p=getClientWorkspace().getProject(name);
			// Unlike the VC04 branch, a missing project raises an exception instead of returning
			// "".
			if(p==null)throw new ServiceException("No Model found to export");
			/*as a first step get the properties and resources from the project
			 * and put it in a structure to put it in a stream
			 */
			
			Properties props=p.getProjectSettings();
			// EXPORT-NAME travels inside the settings so that importfromZip can recreate the
			// project under the same name.
			props.put("EXPORT-NAME",p.getName());
			ProjectResource ress[]=p.getResources();
			
			
			//create a file object for exporting here.
			//creating an export folder per client
			
			File f =(File)getServiceContext().getPersistencyManager().getFileSystem("export",PersistencyType.OS_FILESYSTEM);
			// For client "c1" and project "P" the archive is "c1/P/P_c1.zip", and the settings
			// file lands beside it in "c1/P".
			String filename=getClient().getID()+ File.separator + p.getName() + File.separator +  p.getName() + "_" + getClient().getID() + ".zip";
			File exportfile=new File(f,filename);
			
			if(!exportfile.exists()){
				exportfile.getParentFile().mkdirs();
				try {
					exportfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			File folder=exportfile.getParentFile();
			File propsFile=new File(folder,PROPERTIES_FILE);
			if(!propsFile.exists()){
				try {
					propsFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			try {
				// Java serialization of the Properties object, which importfromZip reads back with
				// an ObjectInputStream.
				ObjectOutputStream os=new ObjectOutputStream(new FileOutputStream(propsFile));
				os.writeObject(props);
				os.close();
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}			
			byte buffer[]=new byte[1024];		
			
			//compressing the properties file and generating a zipentry out of it
			
			try {
				ZipOutputStream stream=new ZipOutputStream(new FileOutputStream(exportfile));
				// The settings entry is written first, before any resource entries.
				stream.putNextEntry(new ZipEntry(PROPERTIES_FILE));
				//write the properties file to zip
				FileInputStream propsIS=new FileInputStream(propsFile);
				int len=0;
				while((len=propsIS.read(buffer))>0){
					stream.write(buffer,0,len);
				}
				propsIS.close();
				stream.closeEntry();
				
				for(int i=0;i<ress.length;i++){
					String rpath=ress[i].getResourcePath();
					// Turns the resource path into a zip entry name relative to "<workspace
					// path>/<project name>".
					rpath=normalisepath(rpath,(getClientWorkspace().getPath()+"/"+name));
					// Only contents of type 2 are read as VirtualFile and written; other resource
					// contents get no entry.
					if(ress[i].getContent().getType()==2){
						stream.putNextEntry(new ZipEntry(rpath));
						VirtualFile vfile=(VirtualFile)ress[i].getContent();
						InputStream vfis=vfile.getContentsasInputStream();							
						len=0;
						buffer=new byte[1024];
						while((len=vfis.read(buffer))>0){
							stream.write(buffer,0,len);
						}
						vfis.close();
						stream.closeEntry();
					}
				}
				
				stream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// IOExceptions above are only printed, so the archive path is returned in either case.
			return exportfile.getAbsolutePath();	
				
			
		}
		
		
	}
	
	
	/**
	 * remove the starting part of the path which is the workspace path
	 * and has a starting / in it. This is used to create  zip entries for the project resources.
	 */
	private String normalisepath(String completePath,String path){
		// The index is taken before backslashes are replaced, which keeps it valid because the
		// replacement does not change the length. Example: completePath "/ws/P/res/a.xml" with
		// path "/ws/P" gives "/res/a.xml", then "res/a.xml". If path is not found, the whole path
		// is kept, minus one leading and one trailing slash.
		int index=completePath.indexOf(path);
		completePath=completePath.replace('\\','/');
		String retval=completePath;
		if(index>-1){
			retval=completePath.substring(index+path.length());
		}
		if(retval.startsWith("/")){
			retval=retval.substring(1);
		}
		if(retval.endsWith("/")){
			return retval.substring(0,retval.length()-1);
		}
		return retval;
		
	}
	/**
	 * {@inheritDoc} 
	 */
	public boolean importfromZip(String fileName) throws ServiceException {
		try {
			/*NOTE: the ZipFile is not closed here, because its entry streams
			 * are still read after this call.
			 */
			ZipFile file=new ZipFile(fileName);
			return importfromZip(file);
			
		} catch (IOException e) {
			throw new ServiceException(e);
		}
	}
	
	public boolean importfromZip(ZipFile file) throws ServiceException{
		boolean isok=false;
		// Keyed by entry name; HashMap iteration order decides the order in which resources are
		// created later.
		HashMap mapofStreams=new HashMap();
		
		//collect an input stream for every file entry, keyed by the entry name.
		Enumeration enumeration=file.entries();		
		while(enumeration.hasMoreElements()){
			ZipEntry zipentry=(ZipEntry)enumeration.nextElement();
			// Directory entries are skipped, so only file entries become streams.
			if(!zipentry.isDirectory()){
				String entryName=zipentry.getName();
				try {
					InputStream stream=file.getInputStream(zipentry);
					mapofStreams.put(entryName,stream);
				} catch (IOException e) {
					throw new ServiceException(e);
				}						
			}
		}
		//the properties entry holds the serialized project settings.
		InputStream pstream=(InputStream)mapofStreams.get(PROPERTIES_FILE);			
		// An archive without the settings entry is rejected before any project is touched.
		if(pstream==null){
			throw new ServiceException("Incorrect Format for the import file");
		}
		Properties props=null;	
		try {
			// resolveClass accepts only Properties and Hashtable, its serialized superclass; any
			// other class in the stream raises InvalidClassException, which is rethrown as
			// ServiceException.
			ObjectInputStream postream=new ObjectInputStream(pstream){
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String cname=desc.getName();
					if(!cname.equals(Properties.class.getName()) && !cname.equals(Hashtable.class.getName())){
						throw new InvalidClassException(cname, "Unexpected class in project settings");
					}
					return super.resolveClass(desc);
				}
			};
			props=(Properties)postream.readObject();
			pstream.close();	
			// Removed so that the settings entry is not also imported as a resource below.
			mapofStreams.remove(PROPERTIES_FILE);
		} catch (IOException e) {
			throw new ServiceException(e);
		} catch (ClassNotFoundException e) {
			throw new ServiceException(e);
		}			
		if(props!=null){
			String pName=props.getProperty("EXPORT-NAME");
			// A missing or empty EXPORT-NAME rejects the archive.
			if(pName!=null&&!pName.equals("")){
				Project p=getClientWorkspace().getProject(pName);
				// Dropped before the settings are stored on the new project, so the marker does
				// not stay in the project's settings.
				props.remove("EXPORT-NAME");
				if(p!=null){	
					// An existing project with the same name is deleted first, so an import
					// replaces it instead of merging into it.
					getClientWorkspace().deleteProject(pName);
					p=null;
				}
				// The nature comes from the "project-nature" setting carried in the archive.
				p=getClientWorkspace().createNewProject(pName,props.getProperty("project-nature"));
				p.setProjectSettings(props);				
				if(p!=null){
					//add the resources from the map and do a create resource with the local streams.
					Set keyset=mapofStreams.keySet();
					Iterator iter=keyset.iterator();
					while(iter.hasNext()){
						String key=(String)iter.next();
						//stripping of the parent directories and just importing
						//the resources in the top level.
						String resName=key;
						// Folders are dropped, so "res/sub/a.xml" becomes "a.xml"; entries in
						// different folders with the same file name map to the same resource name.
						resName=resName.replace('\\','/');
						int slashindex=resName.lastIndexOf("/");
						if(slashindex>-1){
							resName=resName.substring(slashindex+1);
						}							
						p.createResource(resName,((InputStream)mapofStreams.get(key)));	
						// isok becomes true only if at least one resource entry exists, so an
						// archive holding only settings returns false even though the project was
						// created.
						isok=true;
					}
				}
				else{
					throw new ServiceException("Error during import");
				}
			}
			else{
				throw new ServiceException("Incorrect File format, cannot import model");
			}
		}
		else{
			throw new ServiceException("Incorrect file format, cannot import model");
		}
		
		return isok;
		
	}
	

	/**
	 *  {@inheritDoc} 
	 */
	public void initialize() {
	}

	/**
	 *  {@inheritDoc} 
	 */
	public void shutdown() {
	}

	/**
	 * {@inheritDoc} 
	 * This is used in case we import a model from file to the workspace; a non-zip file is handled as a VC04 model.
	 */
	public boolean importfromFile(String filename) throws ServiceException {
		//do the import over here if it is a zip else assume it is xml.
		
		if(filename.toLowerCase(Locale.ENGLISH).endsWith(".zip")){
			// Lowercasing with Locale.ENGLISH keeps the ".zip" test independent of the default
			// locale's case rules, so "A.ZIP" also goes to the zip import.
			return importfromZip(filename);
		}
		else{
			File file=new File(filename);
			return importfromFile(file);
		}
		
	}
	
	public boolean importfromFile(File file) throws ServiceException{
		boolean isok=false;
		// A missing file raises an exception instead of returning false.
		if(!file.exists()){
			throw new ServiceException("The specified file could not be found");
		}
		else{
			
			DocumentBuilderFactory fact=DocumentBuilderFactory.newInstance();
			// The document is parsed without validation, with comments and element-content
			// whitespace ignored; parsing serves only to read the model name attribute.
			fact.setValidating(false);
			fact.setNamespaceAware(true);
			fact.setIgnoringElementContentWhitespace(true);
			fact.setIgnoringComments(true);
			try {
				//do not resolve external entities or DTDs from the imported document
				fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
				fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder builder=fact.newDocumentBuilder();
				FileReader freader=new FileReader(file);
				InputSource src=new InputSource(freader);
				src.setEncoding("UTF-8");
				Document document=builder.parse(src);
				String filename=document.getDocumentElement().getAttribute(MODEL_NAME);
				IFileSystem system=getServiceContext().getPersistencyManager().getFileSystem(VC_04_Public_Folder);
				filename = filename + ".gml";
				// An existing file with that name is deleted first, so the import replaces it.
				if(system.exists(filename)){
					system.delete(filename);
				}
				// The stored content is the file's original bytes read again from disk, not the
				// parsed DOM.
				FileInputStream stream=new FileInputStream(file);
				system.createFile(filename,stream,true);
				isok=true;
			} catch (ParserConfigurationException e) {
				throw new ServiceException(e);
			} catch (SAXException e) {
				throw new ServiceException(e);
			} catch (IOException e) {
				throw new ServiceException(e);
			}
		}
		return isok;
	}

}
