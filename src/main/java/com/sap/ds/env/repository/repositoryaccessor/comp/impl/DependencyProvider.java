/*
 * Keeps a per-component cache of dependency declarations in the file dependencyCache/.dcdef, under
 * the component's source folder in the calling user's workspace. Each public operation locates
 * that folder with getFileSystem and, when the file exists, loads it through ComponentFactory into
 * a DevelopmentComponent. It then changes the dependency list in memory and serializes the whole
 * component back through createDcdef. Removals leave a "deleteDependency" property holding
 * "name,vendor,publicPart", which getRemovedDependencies later parses back into Dependency
 * objects. Identity matching ignores case on name, vendor and public part, while duplicate
 * detection compares a colon-joined key that also includes the four time flags.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectResource;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.repositoryaccessor.comp.IDependencyProvider;
import com.sap.ds.env.repository.repositoryaccessor.comp.IDependencyProviderTemp;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DependencyException;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.tc.complib.ComponentFactory;
import com.sap.tc.complib.ComponentType;
import com.sap.tc.complib.DCReference;
import com.sap.tc.complib.DevelopmentComponent;
import com.sap.tc.complib.PPReference;
import com.sap.tc.complib.Property;
import com.sap.tc.complib.provider.ProviderException;
import com.sap.tc.complib.provider.StreamDCInputProvider;
import com.sap.tc.complib.provider.StreamDCOutputProvider;
import com.sap.tc.complib.xml.XMLException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Service that implements both provider interfaces. It keeps no per-component state between calls:
 * every operation re-reads the cache file, so the file is the only shared state. addDependency,
 * removeDependency and removeAllDependencies are synchronized on the instance, so their
 * read-modify-write cycles on the file run one at a time.
 */
public class DependencyProvider extends AbstractService implements IDependencyProvider,IDependencyProviderTemp {

	/**
	 * Logging location of this class
	 */
	private static Location location = Location.getLocation(DependencyProvider.class.getName());
	
	/**
	 * The name of the cached dependency definition file inside the dependency cache directory
	 */
	
	public final static String cacheFileName = ".dcdef";
	
	/**
	 * the name of the dependency cache directory
	 */
	public final static String cacheDirName ="dependencyCache";

	/**
	 * Merges several dependencies into the cache and writes the file at most once at the end.
	 * Example with no file and dependencies A, B and C: A goes to the single-dependency overload,
	 * which creates the file. B then triggers a load of that file, which now holds A. B and C are
	 * added to the loaded component, and one final write stores A, B and C.
	 */
	public synchronized void addDependency(Dependency[] dependencies,DCInfo dcInfo) throws DependencyException {
		IFileSystem system = getFileSystem(dcInfo);
		ComponentType cType = new ComponentType(dcInfo.getScVendor(), dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = null;
		VirtualFile vf = null;
		com.sap.tc.complib.Dependency compLibDependency = null;
		StreamDCInputProvider sdcinput = null;
		ByteArrayOutputStream baos = null;
		StreamDCOutputProvider sdcOutput = null;
		// Starts as a one-byte in-memory stream so the finally block always has a non-null stream
		// to close, even when the file is never read; closing a ByteArrayInputStream has no
		// effect.
		ByteArrayInputStream bais = new ByteArrayInputStream(" ".getBytes());
		try
			{
			
			boolean isDcdefExists = isDcdefExists(system);
			ArrayList dependencyList = null;
			boolean isdcDefModified = false;
			for (Dependency dependency : dependencies) 
			{
				// The null check loads the file only once per call, so later dependencies in the
				// array are applied to the same in-memory component.
				if (isDcdefExists && developmentComponent == null )
				{
		    		vf = (VirtualFile)system.getFile(cacheDirName + "/" + cacheFileName);
		    	    bais = vf.getContentsasInputStream();
		    	    sdcinput= new StreamDCInputProvider(bais);
		    	    developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),dcInfo.getDcVendor(),cType);
		    	    developmentComponent.initialize(sdcinput);
		    	    sdcinput.releaseStream(bais);
					// The list is kept for the existence and duplicate checks of every later
					// dependency in this call.
					dependencyList = (ArrayList)developmentComponent.getDependencies();
				}
				if (isDcdefExists)
				{
					// With an empty or missing list there is nothing to compare, so the dependency
					// is added directly.
					if (dependencyList != null && dependencyList.size() > 0)
					{
						/*Check if this dependency already exists in the file*/
						compLibDependency = isDependencyExists(dependency, dependencyList);
						// isDependencyExists matches on name, vendor and public part only, while
						// isDuplicate also compares the time flags. An identical entry is skipped
						// without changing anything. The same target with different flags is
						// removed here and re-added below, so it is replaced rather than listed
						// twice.
						if (compLibDependency != null)
						{
							/*if it exists and the same dependency is being added means data being modified is the same, Ignore silently */
							if (isDuplicate(dependency,dependencyList))
								 continue;
							
							// Removing the old entry first keeps one entry per name, vendor and
							// public part after modifyDevelopmentComponent adds the new one.
							dependencyList.remove(compLibDependency);
						}
					}
					// Any change sets isdcDefModified, so the serialized component is written back
					// after the loop.
					modifyDevelopmentComponent(developmentComponent,dependency);
					isdcDefModified = true;
				}
				else 
				{
					// The overload reads or creates the file itself. Setting isDcdefExists makes
					// the next iteration load that freshly written file through the branch above,
					// so later dependencies are merged with it rather than written over it.
					addDependency(dependency, dcInfo);
					isDcdefExists=true;
				}
			}
			// No write happens when every dependency was a duplicate, or when the only work was
			// done by the single-dependency overload, which has already written its own file.
			if (isdcDefModified)
			{
				baos = new  ByteArrayOutputStream();
			    sdcOutput = new StreamDCOutputProvider(baos);
			    ComponentFactory.serialize(developmentComponent, sdcOutput);
				// The serialized bytes are read back from the provider's output stream, which is
				// cast to the in-memory stream type.
				baos =  (ByteArrayOutputStream)sdcOutput.getStreamForDC();
				createDcdef(system, baos.toByteArray());
				sdcOutput.releaseStream(baos);
			}
			
			}
		catch (PersistencyException e) 
			{ 
			// Every failure is wrapped in a DependencyException with its own code and then
			// rethrown. File-system failures get ERR_DP_001, provider initialization ERR_DP_002,
			// stream I/O ERR_DP_003 and malformed XML ERR_DP_004. Each is logged at severity 500
			// first, so callers only ever see DependencyException.
			final DependencyException depException =new DependencyException( location,"ERR_DP_001",e, new Object[]{cacheFileName});
			final Object[] parameter = new Object[1];
			parameter[0] = cacheFileName;
			Logger.simpleLog(500,
					location,
					"No file with this name {0} exists in the user workspace",
					"",
					"DS.vds_core.000095",depException,parameter);
			throw depException;
			}
		catch (IOException io)
	   	 	{
			final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
	   		Logger.simpleLog(500,
	   				location,
	   				"Serialization of Development Component is failed",
	   				"",
	   				"DS.vds_core.000096",depException,null);		
	   		throw depException;
	   	}
		catch (XMLException xml)
			{
			final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
			final Object[] parameter = new Object[1];
			parameter[0] = cacheFileName;
		   	Logger.simpleLog(500,
		   			location,
		   			"Format of the XML file {0} is not proper",
		   			"",
		   			"DS.vds_core.000098",depException,parameter);
		   	throw depException;
			}
		catch (ProviderException prod)
	   	 {
	   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
	   		Logger.simpleLog(500,
	   				location,
	   				"Initialization of Development Component is failed",
	   				"",
	   				"DS.vds_core.000097",depException,null);		
	   		throw depException;
	   	 }
		finally
        {
		    // Closes whatever streams were opened. An IOException thrown here replaces any
		    // exception already leaving the try block.
		    try
			    {
		    	if ( bais != null)
		    		bais.close();
		  	   if (baos != null)
		  		   baos.close();
			    }
		    catch (IOException io)
		   	 	{
		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
		    		Logger.simpleLog(500,
		    				location,
		    				"Serialization of Development Component is failed",
		    				"",
		    				"DS.vds_core.000096",depException,null);		
		    		throw depException;
		   	 	}

        }
	}
	
	/**
	 * Adds or replaces one dependency. The component is first created with the identity from
	 * dcInfo. If the file exists, its contents are loaded into the component, and an exact
	 * duplicate, including the time flags, returns without writing. Otherwise the file is always
	 * rewritten, and the cache directory is created if it is absent.
	 */
	public  synchronized void addDependency(Dependency dependency,DCInfo dcInfo) throws DependencyException {
		IFileSystem system = getFileSystem(dcInfo);
		ComponentType cType = new ComponentType(dcInfo.getScVendor(), dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),dcInfo.getDcVendor(),cType);
	    VirtualFile vf = null;
	    com.sap.tc.complib.Dependency compLibDependency = null;
	    StreamDCInputProvider sdcinput = null;
        ByteArrayOutputStream baos = null;
        StreamDCOutputProvider sdcOutput = null;
        // Same non-null placeholder as in the array overload, so the finally block can close it
        // unconditionally.
        ByteArrayInputStream bais = new ByteArrayInputStream(" ".getBytes());
        try
        {
			/* Check if the Dcdef exists, if so read it from file */
			boolean isDcdefExists = isDcdefExists(system);
			if (isDcdefExists)
			{
	    		vf = (VirtualFile)system.getFile(cacheDirName + "/" + cacheFileName);
	    	    bais = vf.getContentsasInputStream();
	    	    sdcinput= new StreamDCInputProvider(bais);
				// Loads the cached definition, including any earlier dependencies and
				// deleteDependency properties, so the rewrite below keeps them.
				developmentComponent.initialize(sdcinput);
				sdcinput.releaseStream(bais);
				ArrayList dependencyList = (ArrayList)developmentComponent.getDependencies();
				if (dependencyList != null && dependencyList.size() > 0)
				{
					compLibDependency = isDependencyExists(dependency, dependencyList);
					if (compLibDependency != null)
					{
						// This return still runs the finally block, so the streams are closed
						// without the file being touched.
						if (isDuplicate(dependency,dependencyList))
								return;
						// Drops the entry with the same name, vendor and public part but different
						// flags, so the new one replaces it.
						dependencyList.remove(compLibDependency);
					}
				}
			}
			// When no file existed, the component holds only this dependency, so the new file
			// starts with just this entry.
			modifyDevelopmentComponent(developmentComponent,dependency);
			baos = new  ByteArrayOutputStream();
		    sdcOutput = new StreamDCOutputProvider(baos);
		    ComponentFactory.serialize(developmentComponent, sdcOutput);
			baos =  (ByteArrayOutputStream)sdcOutput.getStreamForDC();
			createDcdef(system, baos.toByteArray());
			sdcOutput.releaseStream(baos);
        }
		catch (PersistencyException e) 
		{ 
			final DependencyException depException =new DependencyException( location,"ERR_DP_001",e, new Object[]{cacheFileName});
			final Object[] parameter = new Object[1];
			parameter[0] = cacheFileName;
			Logger.simpleLog(500,
					location,
					"No file with this name {0} exists in the user workspace",
					"",
					"DS.vds_core.000095",depException,parameter);
			throw depException;
		}
		catch (IOException io)
	   	 	{
			final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
	   		Logger.simpleLog(500,
	   				location,
	   				"Serialization of Development Component is failed",
	   				"",
	   				"DS.vds_core.000096",depException,null);		
	   		throw depException;
	   	}
		catch (XMLException xml)
			{
			final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
			final Object[] parameter = new Object[1];
			parameter[0] = cacheFileName;
		   	Logger.simpleLog(500,
		   			location,
		   			"Format of the XML file {0} is not proper",
		   			"",
		   			"DS.vds_core.000098",depException,parameter);
		   	throw depException;
			}
		catch (ProviderException prod)
	   	 {
	   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
	   		Logger.simpleLog(500,
	   				location,
	   				"Initialization of Development Component is failed",
	   				"",
	   				"DS.vds_core.000097",depException,null);		
	   		throw depException;
	   	 }
		finally
        {
		    try
			    {
		    	if ( bais != null)
		    		bais.close();
		  	   if (baos != null)
		  		   baos.close();
			    }
		    catch (IOException io)
		   	 	{
		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
		    		Logger.simpleLog(500,
		    				location,
		    				"Serialization of Development Component is failed",
		    				"",
		    				"DS.vds_core.000096",depException,null);		
		    		throw depException;
		   	 	}

        }
	}

	/**
	 * Reads the cached dependencies and converts each one to the repository Dependency type. A
	 * file that does not exist yields an empty array, never null. The component is created without
	 * an identity because only its dependency list is read.
	 */
	public Dependency[] getDependencies(DCInfo dcInfo) throws DependencyException
	{
		Dependency[] dependencies = null;
		ByteArrayInputStream bais = null;
		IFileSystem system = getFileSystem(dcInfo);
		try
		{
		    boolean isDcdefExists = isDcdefExists(system);
			if (isDcdefExists)
			{
				VirtualFile vf = (VirtualFile)system.getFile(cacheDirName+"/"+cacheFileName);
		    	bais = vf.getContentsasInputStream();
		    	StreamDCInputProvider sdcinput= new StreamDCInputProvider(bais);
				DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent();
				developmentComponent.initialize(sdcinput);
				ArrayList<com.sap.tc.complib.Dependency> list = (ArrayList)developmentComponent.getDependencies();
				ArrayList<Dependency> repDependencies = new ArrayList<Dependency>();
				for (com.sap.tc.complib.Dependency dependency:list)
				{		
					String publicPartName = null;
					DCReference dcReference = null;
					Dependency repDependency = null;
					// A non-empty public part means a public-part dependency. Its name and target
					// component both come from the PPReference. Otherwise the plain component
					// reference is used and the public part becomes "".
					if ( dependency.getPublicPart() != null && !dependency.getPublicPart().equals(""))
					{
						PPReference ppRef = dependency.getPublicPartDependency();
						publicPartName = ppRef.getName();
						dcReference = ppRef.getComponent();
					}
					else
					{
					    dcReference = dependency.getComponent();
					    publicPartName = "";
					}
			 		// The resulting object carries the name, vendor, public part name and the four
			 		// time flags copied below.
			 		repDependency = new Dependency(dcReference.getName(), dcReference.getVendor(),publicPartName);		
			 		repDependency.setBuildTimeDependency(dependency.isAtBuildTime());
			 		repDependency.setDeployTimeDependency(dependency.isAtDeployTime());
			 		repDependency.setDesignTimeDependency(dependency.isAtDesignTime());
			 		repDependency.setRunTimeDependency(dependency.isAtRunTime());	
			 		repDependencies.add(repDependency);
				}
			    sdcinput.releaseStream(bais);
			    dependencies = (Dependency[]) repDependencies.toArray(new Dependency[0]);
			}
		}
		catch (PersistencyException e) 
 		{ 
 			final DependencyException depException =new DependencyException( location,"ERR_DP_001",e, new Object[]{cacheFileName});
 			final Object[] parameter = new Object[1];
 			parameter[0] = cacheFileName;
 			Logger.simpleLog(500,
 					location,
 					"No file with this name {0} exists in the user workspace",
 					"",
 					"DS.vds_core.000095",depException,parameter);
 			throw depException;
 		}
 		catch (IOException io)
 	   	 	{
 			final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
 	   		Logger.simpleLog(500,
 	   				location,
 	   				"Serialization of Development Component is failed",
 	   				"",
 	   				"DS.vds_core.000096",depException,null);		
 	   		throw depException;
 	   	}
 		catch (XMLException xml)
 			{
 			final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
 			final Object[] parameter = new Object[1];
 			parameter[0] = cacheFileName;
 		   	Logger.simpleLog(500,
 		   			location,
 		   			"Format of the XML file {0} is not proper",
 		   			"",
 		   			"DS.vds_core.000098",depException,parameter);
 		   	throw depException;
 			}
 		catch (ProviderException prod)
 	   	 {
 	   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
 	   		Logger.simpleLog(500,
 	   				location,
 	   				"Initialization of Development Component is failed",
 	   				"",
 	   				"DS.vds_core.000097",depException,null);		
 	   		throw depException;
 	   	 }
		finally
        {
		    try
			    {
		    	if ( bais != null)
		    		bais.close();
			    }
		    catch (IOException io)
		   	 	{
		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
		    		Logger.simpleLog(500,
		    				location,
		    				"Serialization of Development Component is failed",
		    				"",
		    				"DS.vds_core.000096",depException,null);		
		    		throw depException;
		   	 	}

        }
		// dependencies stays null only when the file is absent, which becomes an empty array here.
		return dependencies == null ? new Dependency[0]: dependencies;
	}

	/**
	 * Clears every cached dependency but first records each one as a deleteDependency property, so
	 * getRemovedDependencies can still report them. Nothing happens when the file does not exist.
	 * This method calls getDependencies, which reads the same file a second time. The nested call
	 * is safe because the file is not written until afterwards, and the lock is re-entrant for the
	 * same thread.
	 */
	public synchronized void removeAllDependencies(DCInfo dcInfo) throws DependencyException {
		IFileSystem system = getFileSystem(dcInfo);
		ComponentType cType = new ComponentType(dcInfo.getScVendor(), dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),dcInfo.getDcVendor(),cType);
		ByteArrayInputStream bais = null;
	    StreamDCInputProvider sdcinput = null;
        ByteArrayOutputStream baos = null;
        StreamDCOutputProvider sdcOutput = null;


		
		try{
		
		/* Check if the Dcdef exists, if so read it from file */
		boolean isDcdefExists = isDcdefExists(system);
		if (isDcdefExists)
		{
			VirtualFile vf = (VirtualFile)system.getFile(cacheDirName+"/"+cacheFileName);
		    bais = vf.getContentsasInputStream();
		    sdcinput= new StreamDCInputProvider(bais);
			developmentComponent.initialize(sdcinput);
			sdcinput.releaseStream(bais);
			// getDependencies never returns null, so whenever the file exists this branch runs and
			// the file is rewritten.
			Dependency[] dependencies = getDependencies(dcInfo);
			if (dependencies != null)
			{
				for (int i = 0;i<dependencies.length;i++)
				{
					Dependency dependency = dependencies[i];
					// Records the target as "name,vendor,publicPart". With name "a", vendor "v"
					// and public part "", the value is "a,v,", and the trailing empty field is
					// dropped when it is parsed later.
					developmentComponent.addProperty("deleteDependency",dependency.getDcName()+ ","+dependency.getDcVendor()+","+dependency.getPublicpartName());
				}
				// Only the dependency list is emptied; the properties added above stay on the
				// component and are written with it.
				developmentComponent.emptyDependencies();
				baos = new  ByteArrayOutputStream();
				sdcOutput = new StreamDCOutputProvider(baos);
				ComponentFactory.serialize(developmentComponent, sdcOutput);
				baos =  (ByteArrayOutputStream)sdcOutput.getStreamForDC();
				createDcdef(system, baos.toByteArray());
				sdcOutput.releaseStream(baos);
			}
		}

      }

		catch (PersistencyException e) 
 		{ 
 			final DependencyException depException =new DependencyException( location,"ERR_DP_001",e, new Object[]{cacheFileName});
 			final Object[] parameter = new Object[1];
 			parameter[0] = cacheFileName;
 			Logger.simpleLog(500,
 					location,
 					"No file with this name {0} exists in the user workspace",
 					"",
 					"DS.vds_core.000095",depException,parameter);
 			throw depException;
 		}
 		catch (IOException io)
 	   	 	{
 			final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
 	   		Logger.simpleLog(500,
 	   				location,
 	   				"Serialization of Development Component is failed",
 	   				"",
 	   				"DS.vds_core.000096",depException,null);		
 	   		throw depException;
 	   	}
 		catch (XMLException xml)
 			{
 			final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
 			final Object[] parameter = new Object[1];
 			parameter[0] = cacheFileName;
 		   	Logger.simpleLog(500,
 		   			location,
 		   			"Format of the XML file {0} is not proper",
 		   			"",
 		   			"DS.vds_core.000098",depException,parameter);
 		   	throw depException;
 			}
 		catch (ProviderException prod)
 	   	 {
 	   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
 	   		Logger.simpleLog(500,
 	   				location,
 	   				"Initialization of Development Component is failed",
 	   				"",
 	   				"DS.vds_core.000097",depException,null);		
 	   		throw depException;
 	   	 }
 		finally
         {
 		    try
 			    {
 		    	if ( bais != null)
 		    		bais.close();
 		  	   if (baos != null)
 		  		   baos.close();
 			    }
 		    catch (IOException io)
 		   	 	{
 		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
 		    		Logger.simpleLog(500,
 		    				location,
 		    				"Serialization of Development Component is failed",
 		    				"",
 		    				"DS.vds_core.000096",depException,null);		
 		    		throw depException;
 		   	 	}

         }
     }

 	/**
 	 * Removes one cached dependency and records it as a deleteDependency property. Name and vendor
 	 * are compared ignoring case. A request without a public part matches only an entry without
 	 * one, and a request with a public part matches only an entry whose public part name is equal
 	 * ignoring case.
 	 */
 	public synchronized void removeDependency(Dependency dependency, DCInfo dcInfo) throws DependencyException 
 	{
 		IFileSystem system = getFileSystem(dcInfo);
		ByteArrayInputStream bais = null;
		VirtualFile vf =null;
		StreamDCInputProvider sdcinput = null;
 		StreamDCOutputProvider sdcOutput = null;
        ByteArrayOutputStream baos = null;
		ComponentType cType = new ComponentType(dcInfo.getScVendor(), dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),dcInfo.getDcVendor(),cType);
     	try 
 		{
 			boolean isDcdefExists = isDcdefExists(system);
 			if (isDcdefExists)
 			{
 	    		vf = (VirtualFile)system.getFile(cacheDirName +"/"+cacheFileName);
 	    	    bais = vf.getContentsasInputStream();
 	    	    sdcinput= new StreamDCInputProvider(bais);
                developmentComponent.initialize(sdcinput);
 				sdcinput.releaseStream(bais);
				ArrayList<com.sap.tc.complib.Dependency> dependencies = (ArrayList)developmentComponent.getDependencies();
				if (dependencies != null)
				{
					for (com.sap.tc.complib.Dependency compLibDependency:dependencies)
					{
						/* if dcName / dcVendor / public part name   matches, delete this dependecy from the dcdef in the developmentcomponent object */
						if (compLibDependency.getComponent().getName().equalsIgnoreCase(dependency.getDcName()) 
								&& compLibDependency.getComponent().getVendor().equalsIgnoreCase(dependency.getDcVendor()))
						{
							// A request with no public part must not remove a public-part
							// dependency on the same component, so such entries are skipped.
							if (   ((dependency.getPublicpartName()) == null || dependency.getPublicpartName().equals("")) 
								  &&  (compLibDependency.getPublicPartDependency() != null)
							   )
									continue;
							if   (   (dependency.getPublicpartName() == null || dependency.getPublicpartName().equals(""))
								 		&&  (compLibDependency.getPublicPartDependency() == null)
								  )
							{
								// Stopping right after the removal is required, because continuing
								// a for-each loop over a list that was just modified would throw
								// ConcurrentModificationException.
								dependencies.remove(compLibDependency);
								developmentComponent.addProperty("deleteDependency",dependency.getDcName()+ ","+dependency.getDcVendor()+","+dependency.getPublicpartName());
								break;
							}
							else
							if 	 (compLibDependency.getPublicPartDependency() != null && dependency.getPublicpartName().equalsIgnoreCase(compLibDependency.getPublicPartDependency().getName() ))
							{
								// Reached only when the request names a public part. The entry's
								// public part name must equal it ignoring case.
								dependencies.remove(compLibDependency);
								developmentComponent.addProperty("deleteDependency",dependency.getDcName()+ ","+dependency.getDcVendor()+","+dependency.getPublicpartName());
			                    break;
							}
							
						}
					}
					// The file is rewritten whenever the list exists, even if no entry matched.
					baos = new  ByteArrayOutputStream();
				    sdcOutput = new StreamDCOutputProvider(baos);
				    ComponentFactory.serialize(developmentComponent, sdcOutput);
					baos =  (ByteArrayOutputStream)sdcOutput.getStreamForDC();
					createDcdef(system, baos.toByteArray());
					sdcOutput.releaseStream(baos);
				}	
 			}
 		}
 		catch (PersistencyException e) 
 		{ 
 			final DependencyException depException =new DependencyException( location,"ERR_DP_001",e, new Object[]{cacheFileName});
 			final Object[] parameter = new Object[1];
 			parameter[0] = cacheFileName;
 			Logger.simpleLog(500,
 					location,
 					"No file with this name {0} exists in the user workspace",
 					"",
 					"DS.vds_core.000095",depException,parameter);
 			throw depException;
 		}
 		catch (IOException io)
 	   	 	{
 			final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
 	   		Logger.simpleLog(500,
 	   				location,
 	   				"Serialization of Development Component is failed",
 	   				"",
 	   				"DS.vds_core.000096",depException,null);		
 	   		throw depException;
 	   	}
 		catch (XMLException xml)
 			{
 			final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
 			final Object[] parameter = new Object[1];
 			parameter[0] = cacheFileName;
 		   	Logger.simpleLog(500,
 		   			location,
 		   			"Format of the XML file {0} is not proper",
 		   			"",
 		   			"DS.vds_core.000098",depException,parameter);
 		   	throw depException;
 			}
 		catch (ProviderException prod)
 	   	 {
 	   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
 	   		Logger.simpleLog(500,
 	   				location,
 	   				"Initialization of Development Component is failed",
 	   				"",
 	   				"DS.vds_core.000097",depException,null);		
 	   		throw depException;
 	   	 }
 		finally
         {
 		    try
 			    {
 		    	if ( bais != null)
 		    		bais.close();
 		  	   if (baos != null)
 		  		   baos.close();
 			    }
 		    catch (IOException io)
 		   	 	{
 		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
 		    		Logger.simpleLog(500,
 		    				location,
 		    				"Serialization of Development Component is failed",
 		    				"",
 		    				"DS.vds_core.000096",depException,null);		
 		    		throw depException;
 		   	 	}

         }
 	}
 	
	/**
	 * Creates the .dcdef file in the dependency cache directory, creating the directory if needed.
	 */
	private void createDcdef(IFileSystem system, byte[] baos) throws PersistencyException 
	{
		if (!system.exists(cacheDirName))
		        system.mkdir(cacheDirName);
		// Uses the same relative path that isDcdefExists and the readers build, so the file
		// written here is the one they find.
		system.createFile(cacheDirName+"/"+cacheFileName, new ByteArrayInputStream(baos),true);
	}

	/**
	 *  Check if the DCDEF file already exists
	 */
	private boolean isDcdefExists(IFileSystem system) throws PersistencyException 
	{
		boolean retValue = false;
		// Only the file is checked, so a dependencyCache directory without the file still counts
		// as no cache.
		if (system.exists(cacheDirName+"/"+cacheFileName))
			retValue = true;
		else
			retValue = false;
		return retValue;
	}

	/**
	 * Returns the first cached entry that targets the same component and public part, ignoring
	 * case and the time flags, or null. Example: request ("a","v","") matches entry ("A","V") with
	 * no public part. Request ("a","v","pp1") does not match that entry, but does match one whose
	 * public part is "PP1".
	 */
	private com.sap.tc.complib.Dependency isDependencyExists(Dependency dependency, ArrayList<com.sap.tc.complib.Dependency> depList)
	{
		Iterator iterator = depList.iterator();
		com.sap.tc.complib.Dependency comLibdependency =null;
		DCReference dcRef= null;
		PPReference ppRef = null;
		while (iterator.hasNext())
		{
			comLibdependency = (com.sap.tc.complib.Dependency)iterator.next();	
			dcRef = comLibdependency.getComponent();
			/* if dcName / dcVendor / public part name   matches, a dependecy exists */
			if (	dcRef.getName().equalsIgnoreCase(dependency.getDcName()) 
				&& 	dcRef.getVendor().equalsIgnoreCase(dependency.getDcVendor())
			   )
			{ 
				ppRef = comLibdependency.getPublicPartDependency();
				// A blank request public part, checked after trimming, counts as none and pairs
				// only with an entry that has no PPReference. Otherwise the entry's public part
				// name must equal the requested one ignoring case.
				if (    (
						 (dependency.getPublicpartName() == null || dependency.getPublicpartName().trim().equals(""))
							&& ppRef == null
						)	
						
					||
				    (	ppRef != null && (ppRef.getName() != null && ppRef.getName().equalsIgnoreCase(dependency.getPublicpartName())))
				   )
				{	 
					return comLibdependency;
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks if the dependency being added is a duplicate of existing dependencys
	 * 
	 * @param dependency
	 * @param depList
	 */
	private boolean isDuplicate(Dependency dependency, ArrayList<com.sap.tc.complib.Dependency> depList) 
	{
		// True when any cached entry has the same full key as the request, compared ignoring case.
		// The key includes the time flags, so the same target with different flags is not a
		// duplicate.
		boolean retValue = false;
		String repositoryDepKey = makeKey(dependency);
		for (com.sap.tc.complib.Dependency comLibdependency:depList)
		{
			String comLibdependencyKey = makeKey(comLibdependency);
			if (comLibdependencyKey != null && comLibdependencyKey.equalsIgnoreCase(repositoryDepKey))
			{
				retValue = true;
				break;
			}
				
		}
		return retValue;
	}

	/**
	 * makes a Unique Key on the basis of the dcname, dcvendor, public part dependency and the dependency time flags,
	 * if the same key is obtained we assume that the dependency exists 
	 * @param dependency
	 */
	private String makeKey(com.sap.tc.complib.Dependency dependency) 
	{
		// A null dependency gives "". A missing component or public-part reference contributes
		// empty fields, so an entry without a public part produces the same segment as a
		// repository dependency whose public part is null or "".
		String key = "";
		String dcName ="";
		String dcVendor = "";
		String ppRefPart = ""; 
		
		if (dependency != null)
		{
			DCReference dcRef = dependency.getComponent();
			PPReference ppRef = dependency.getPublicPartDependency();
			dcName = dcRef != null ? dcRef.getName() : "";
			dcVendor = dcRef != null ? dcRef.getVendor() : "";
			ppRefPart = ppRef != null ? ppRef.getName() : "";
			// The field order must match the repository overload of makeKey, or keys for the same
			// dependency would never compare equal here or in getHashMap.
			key = (String)normalise(dcName,dcVendor,ppRefPart,dependency.isAtBuildTime(),dependency.isAtDeployTime(),dependency.isAtRunTime(),dependency.isAtDesignTime());
		}
		return key;
	}

	private Object normalise(Object dcName, Object dcVendor, Object ppName , Object isBuild,Object isDeploy,Object isRun,Object isDesign) 
	{
		// Joins the seven values with colons, with null shown as "". Example: name "a", vendor
		// "v", no public part, build true, deploy false, run true, design false gives
		// "a:v::true:false:true:false".
		String result =nullCheck(dcName) +":"+nullCheck(dcVendor)+":"+nullCheck(ppName) +":"+nullCheck(isBuild)+":"+nullCheck(isDeploy)+":"+nullCheck(isRun)+":"+nullCheck(isDesign);
		return result;
	}

	private Object nullCheck(Object t) 
	{
		// Returns Object so the concatenation above renders non-null values through their string
		// form.
		return t==null ? "":t;
	}

	/**
	 * makes a Unique Key on the basis of the dcname, dcvendor, public part dependency and the dependency time flags,
	 * if the same key is obtained we assume that the dependency exists 
	 * @param dependency
	 */
	private String makeKey(Dependency dependency) 
	{
		String key = "";
		if (dependency != null)
			key = (String)normalise(dependency.getDcName(),dependency.getDcVendor(),dependency.getPublicpartName(),dependency.isBuildTimeDependency(),dependency.isDeployTimeDependency(),dependency.isRunTimeDependency(),dependency.isDesignTimeDependency());
		return key;
	}

	/**
	 * Gets the workspace of the user of the current request
	 */
	private IWorkSpace getUserWorkspace() 
	{
		
		IWorkSpace userWrkspc;
				
		// Resolves the client from the user principal of the current service request, so this only
		// works while a request is being served.
		IClient userClient = DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(ServiceRequestBinder.getCurrentRequest().getUserPrincipal());
		userWrkspc = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(userClient);
		// A missing workspace becomes an unchecked exception, which is not wrapped in
		// DependencyException by any caller here.
		if (userWrkspc == null) {
			throw new RuntimeException("Failed to get Workspace instance");			
		}
		return userWrkspc;
	}

	/**
	 * Builds the component's source folder path from the client workspace path, the project path
	 * and the component folder name. For example, "/ws", "prj" and "comp" give "/ws/prj/comp". The
	 * cache file then sits at dependencyCache/.dcdef relative to that folder.
	 */
	private IFileSystem getFileSystem(DCInfo dcInfo) 
	{
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		String srcPath = RepositoryUtilConv.getResourcePath(dcInfo, srcName);
		Project prj = getUserWorkspace().getProject(srcPath);
		IFileSystem system = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().
							getFileSystem(getClientWorkspace().getPath() +"/"+prj.getProjectPath() +"/" +  srcName);
		return system;
	}

	/**
	 * Adds the given dependency to the development component, as a public part dependency if a public part name is set
	 * @param developmentComponent
	 * @param dependency
	 */
	private void modifyDevelopmentComponent(DevelopmentComponent developmentComponent, Dependency dependency) 
	{
		com.sap.tc.complib.Dependency compLibDependency = null;
		DCReference dcReference = new DCReference(dependency.getDcName(),dependency.getDcVendor() );
		String publicPartName = dependency.getPublicpartName();
		// An empty or null public part name creates a plain component dependency; any other value
		// creates a public-part dependency on that component.
		if (publicPartName != null && !publicPartName.equals(""))
		{
			PPReference ppReference = new PPReference(publicPartName, dcReference);
			compLibDependency = ComponentFactory.createDependency(ppReference,developmentComponent);
		}
		else
		{
			compLibDependency = ComponentFactory.createDependency(dcReference,developmentComponent);
		}
		// Each of the four time flags is set together with its qualifier from the repository
		// dependency.
		if (compLibDependency != null)
		{
			compLibDependency.setAtBuildTime(dependency.isBuildTimeDependency(),dependency.getBuildTimequalifier());
			compLibDependency.setAtDeployTime(dependency.isDeployTimeDependency(),dependency.getDeployTimequalifier());
			compLibDependency.setAtDesignTime(dependency.isDesignTimeDependency(),dependency.getDesignTimequalifier());
			compLibDependency.setAtRunTime(dependency.isRunTimeDependency(),dependency.getRuntimequalifier());
		}
	}

	/**
	 * Uses the same workspace and project lookup as getFileSystem, but returns the project itself.
	 */
	private Project getProject(DCInfo dcInfo) 
	{
		String srcName = RepositoryUtilConv.getDCName(dcInfo);
		String srcPath = RepositoryUtilConv.getResourcePath(dcInfo, srcName);
		Project prj = getUserWorkspace().getProject(srcPath);
		return prj;
	}
	
	/* Returns the properties stored in the cached .dcdef of the project. Removed dependencies are recorded there
	 * as properties, so this list holds the dependencies marked for deletion; null if there are none.
	 */
	private List getListOfRemovedDependencies(Project project) throws DependencyException 
	{
		List dependenciesToBeDeleted = new ArrayList();
		// Reads through the project's resource API rather than the IFileSystem used by the public
		// methods. It returns null when the resource is absent or the component has no properties.
		ProjectResource projectRes = project.getResource(cacheDirName + "/"+cacheFileName);
		if ( projectRes != null)
		{
			VirtualFile vf = (VirtualFile)projectRes.getContent();	
		    ByteArrayInputStream bais = vf.getContentsasInputStream();
		    StreamDCInputProvider sdcinput= new StreamDCInputProvider(bais);
			DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent();
			try
			{
				developmentComponent.initialize(sdcinput);
				dependenciesToBeDeleted = developmentComponent.getProperties();
				if (dependenciesToBeDeleted != null && dependenciesToBeDeleted.size() > 0 )
					return dependenciesToBeDeleted;
			}
			catch (IOException io)
		   	 	{
		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
		    		Logger.simpleLog(500,
		    				location,
		    				"Serialization of Development Component is failed",
		    				"",
		    				"DS.vds_core.000096",depException,null);		
		    		throw depException;
		   	 	}
			catch (XMLException xml)
				{
				final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
				final Object[] parameter = new Object[1];
				parameter[0] = cacheFileName;
			   	Logger.simpleLog(500,
			   			location,
			   			"Format of the XML file {0} is not proper",
			   			"",
			   			"DS.vds_core.000098",depException,parameter);
			   	throw depException;
				}
			catch (ProviderException prod)
		   	 {
		   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
		   		Logger.simpleLog(500,
		   				location,
		   				"Initialization of Development Component is failed",
		   				"",
		   				"DS.vds_core.000097",depException,null);		
		   		throw depException;
		   	 }
			finally
        {
		    // Runs on both success and failure, so the stream is released and closed even when
		    // parsing throws.
		    sdcinput.releaseStream(bais);
		    try
			    {
		  	   bais.close();
			    }
		    catch (IOException io)
		   	 	{
		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
		    		Logger.simpleLog(500,
		    				location,
		    				"Serialization of Development Component is failed",
		    				"",
		    				"DS.vds_core.000096",depException,null);		
		    		throw depException;
		   	 	}

        }
		}
		return null;
	}
	/**
	 * Turns each stored property back into a repository Dependency by splitting its namespace on
	 * commas. StringTokenizer skips empty fields, so "a,v," gives two tokens and a dependency with
	 * public part "". "a,v,pp" gives three tokens and keeps the public part. Only the name, vendor
	 * and public part are restored, not the time flags.
	 */
	public Dependency[] getRemovedDependencies(DCInfo dcInfo) throws DependencyException 
	{
		Project prjUW = getProject(dcInfo);
		ArrayList<Dependency> dependenciesList  = new ArrayList<Dependency> ();
		List<Property> propertiesList = getListOfRemovedDependencies(prjUW);
		if (propertiesList != null && propertiesList.size() >0 )
		{
			for (Property p:propertiesList)
			{
				String dependencyString  = p.getNamespace();
			    StringTokenizer fields = new StringTokenizer(dependencyString,",");
			    Dependency dependency = null;
			    ArrayList<String> dependencyValues = new ArrayList<String>();
			    while (fields.hasMoreTokens()) 
				{
					dependencyValues.add(fields.nextToken());
				}
			    if (dependencyValues != null && dependencyValues.size() == 2)
			    	dependency = new Dependency((String)dependencyValues.get(0),(String)dependencyValues.get(1),"");
				else
			    	if (dependencyValues != null && dependencyValues.size() == 3)
			    	dependency = new Dependency((String)dependencyValues.get(0),(String)dependencyValues.get(1),(String)dependencyValues.get(2));
				dependenciesList.add(dependency);
			}
		}
		return dependenciesList.toArray(new Dependency[0]);
	}



	/**
	 * Nothing to prepare, since each call reads its state from the cache file.
	 */
	public void initialize() {
		return;
	}

	/**
	 * Nothing to release; no streams or files stay open between calls.
	 */
	public void shutdown() {
		return;
	}

	/**
	 * True when the cache file exists. A persistence failure while checking is reported as false
	 * instead of being thrown.
	 */
	public boolean isDependencyInitialised(DCInfo dcInfo) 
	{
		IFileSystem system = getFileSystem(dcInfo);
		boolean retValue = false;
		try 
		{
			retValue = isDcdefExists(system);
		}
		catch (PersistencyException e) 
		{
			retValue =  false;
		}
		return retValue;
	}

	/**
	 * Adds only dependencies whose full key, including the time flags, is not already cached.
	 * Unlike addDependency, an entry for the same target with different flags is added beside the
	 * old one rather than replacing it. The map lookup is exact, so keys that differ only in
	 * letter case count as new. A null array returns without touching the file.
	 */
	public void addDependencies(Dependency[] dependencies, DCInfo dcInfo) throws DependencyException 
	{
		/* Implementation of Not Null Contract for the method parameter*/
		if (dependencies == null)
			return;
		
		IFileSystem system = getFileSystem(dcInfo);
		ComponentType cType = new ComponentType(dcInfo.getScVendor(), dcInfo.getDcNature());
		DevelopmentComponent developmentComponent = ComponentFactory.createDevelopmentComponent(dcInfo.getDcName(),dcInfo.getDcVendor(),cType);
	    VirtualFile vf = null;
	    com.sap.tc.complib.Dependency compLibDependency = null;
	    StreamDCInputProvider sdcinput = null;
        ByteArrayOutputStream baos = null;
        StreamDCOutputProvider sdcOutput = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(" ".getBytes());
        try
        {
			/* Check if the Dcdef exists, if so read it from file */
			boolean isDcdefExists = isDcdefExists(system);
			// Stays null when no file exists, which makes every given dependency count as new.
			HashMap existingdependencies = null;
			boolean newDependencies = false;
 			if (isDcdefExists)
			{
	    		vf = (VirtualFile)system.getFile(cacheDirName + "/" + cacheFileName);
	    	    bais = vf.getContentsasInputStream();
	    	    sdcinput= new StreamDCInputProvider(bais);
				developmentComponent.initialize(sdcinput);
				sdcinput.releaseStream(bais);
				ArrayList dependencyList = (ArrayList)developmentComponent.getDependencies();
				existingdependencies = getHashMap(dependencyList) ;
			}
			for (int i = 0; i < dependencies.length; i++) 
			{
				/*Check if this dependency already exists in the file*/
			    if (     existingdependencies     == null 	
			    	||	(    existingdependencies != null    
			    			&& !existingdependencies.containsKey(makeKey(dependencies[i])))
			    	)
			    {
			    	newDependencies = true;
			    	modifyDevelopmentComponent(developmentComponent,dependencies[i]);
			    }
		    }
			// The file is written only when at least one dependency was added, so an empty array
			// or all-known input leaves it unchanged or uncreated.
			if ( newDependencies )
			{
				baos = new  ByteArrayOutputStream();
			    sdcOutput = new StreamDCOutputProvider(baos);
			    ComponentFactory.serialize(developmentComponent, sdcOutput);
				baos =  (ByteArrayOutputStream)sdcOutput.getStreamForDC();
				createDcdef(system, baos.toByteArray());
				sdcOutput.releaseStream(baos);
			}
        }
		catch (PersistencyException e) 
		{ 
			final DependencyException depException =new DependencyException( location,"ERR_DP_001",e, new Object[]{cacheFileName});
			final Object[] parameter = new Object[1];
			parameter[0] = cacheFileName;
			Logger.simpleLog(500,
					location,
					"No file with this name {0} exists in the user workspace",
					"",
					"DS.vds_core.000095",depException,parameter);
			throw depException;
		}
		catch (IOException io)
	   	 	{
			final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
	   		Logger.simpleLog(500,
	   				location,
	   				"Serialization of Development Component is failed",
	   				"",
	   				"DS.vds_core.000096",depException,null);		
	   		throw depException;
	   	}
		catch (XMLException xml)
			{
			final DependencyException depException = new DependencyException(location,"ERR_DP_004",xml, new Object[]{cacheFileName});
			final Object[] parameter = new Object[1];
			parameter[0] = cacheFileName;
		   	Logger.simpleLog(500,
		   			location,
		   			"Format of the XML file {0} is not proper",
		   			"",
		   			"DS.vds_core.000098",depException,parameter);
		   	throw depException;
			}
		catch (ProviderException prod)
	   	 {
	   		final DependencyException depException = new DependencyException(location,"ERR_DP_002",prod);
	   		Logger.simpleLog(500,
	   				location,
	               	"Initialization of Development Component is failed",
	               	"",
	               	"DS.vds_core.000097",depException,null);		
	   		throw depException;
	   	 }
		finally
        {
		    try
			    {
		    	if ( bais != null)
		    		bais.close();
		  	    if (baos != null)
		  		   baos.close();
			    }
		    catch (IOException io)
		   	 	{
		    		final DependencyException depException = new DependencyException(location,"ERR_DP_003", io);
		    		Logger.simpleLog(500,
		    				location,
		    				"Serialization of Development Component is failed",
		    				"",
		    				"DS.vds_core.000096",depException,null);		
		    		throw depException;
		   	 	}

        }
		
	}

	/**
	 * Maps the key of each given dependency to the dependency
	 * @param depList
	 */
	private HashMap getHashMap(ArrayList<com.sap.tc.complib.Dependency> depList) 
	{
		// Entries with equal keys collapse to one, and the last one put wins; only the keys are
		// used by addDependencies.
		HashMap hashMap = new HashMap();
		if ( depList != null)
		{
			for (com.sap.tc.complib.Dependency comLibdependency:depList)
			{
				String key = makeKey(comLibdependency);
				hashMap.put(key, comLibdependency);
			}
		}
		return hashMap;
	}
	
	/**
	 * Deletes the dependency cache directory, if a .dcdef exists, so that the cache can be re-built
	 *  @param dcInfo
	 * @throws DependencyException
	 */
	public void clearDependencyCache(DCInfo dcInfo) throws DependencyException 
	{
		// Deletes the whole cache directory, but only when the cache file exists. Afterwards
		// isDependencyInitialised returns false and getDependencies returns an empty array. A
		// failure is wrapped with the persistency check code and the directory path, and it is
		// rethrown without the logging the other methods do.
		IFileSystem fileSystem = getFileSystem(dcInfo);
		try
		{
			boolean isDcdefExists = isDcdefExists(fileSystem);
			if ( isDcdefExists )
			{
				fileSystem.delete(cacheDirName);
			}
			
		}
		catch (PersistencyException e) 
		{
			final DependencyException exception = new DependencyException(  location,
					Constants.Persistency.ERR_PERSISTENCY_CHECKFAILED,
					e,
					new Object[] {fileSystem.getPath()+"/"+cacheDirName});
			throw exception;
		}
		
	}	
}
