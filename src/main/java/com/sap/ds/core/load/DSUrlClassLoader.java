package com.sap.ds.core.load;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.tc.logging.Location;
import com.sap.vds.core.container.impl.StreamHelper;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**This class is responsible to load classes from Visual Composer plugin jars
 * found in the given folders of a virtual file system.
 * It caches the loaded classes so make sure that class modification doesnt take
 * place during runtime.
 *
 */
public class DSUrlClassLoader extends ClassLoader implements Profilable{
  private ClassLoader mParentLoader;
  
  private IFileSystem mFileSystem;
  
  private String mURLBase;
 
  private Hashtable mAllClassBytes;
  private String[] mFolderstoScan;
  
  private static Location location =Location.getLocation( DSUrlClassLoader.class.getName() );

  /*
  * Non-null while a profiler is attached.
  */
  private Profiler profiler; 
  
  private Hashtable mLoadedClasses;
  
  /**
   * All jar scanning happens in this constructor, so the class bytes are fixed once it returns. A
   * null folders array leaves the loader empty, and every lookup goes to the parent.
   */
  public DSUrlClassLoader(ClassLoader parentLoader,String VFSPath,String[] folders) {
      super(parentLoader);
      mParentLoader = parentLoader;
      mLoadedClasses = new Hashtable();
      mFileSystem = DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(VFSPath);
      mURLBase=VFSPath;
      mAllClassBytes=new Hashtable();
      this.mFolderstoScan=folders;
      // This runs before attachProfiler can be called, so profile() has no profiler to sample
      // during this scan.
      initilizeUrls();
  }
  private void initilizeUrls() {
    // A PersistencyException ends the whole loop, so folders after the failing one are not
    // scanned.
    try{
      for(int i=0;mFolderstoScan!=null && i < mFolderstoScan.length;i++){
	profile(this.mFolderstoScan[i]);
	IPersistent p = mFileSystem.getContents(this.mFolderstoScan[i]);
	if(p != null){
	  loadrecursive(p);
	}else{
	  Logger.log(400, location, "Could not find the folder : " +this.mFolderstoScan[i],"");
	}
      }
     
    }catch (PersistencyException e) {
	Logger.simpleLog(500, DSUrlClassLoader.location,
			"Could not find the folder : {0}", "",
			"DS.vds_core.000018", e, new Object[] { e.getMessage() });
    }
  }
  private void loadrecursive(IPersistent root){
    IPersistent[] contents=root.list();
    for(int i=0;i<contents.length;i++){
      if(contents[i].isDirectory())
	loadrecursive(contents[i]);
      else if(contents[i].getPath().endsWith(".jar") && contents[i].getPath().startsWith(root.getPath()) ){
	  try
		{
		  JarInputStream stream=new JarInputStream(((VirtualFile)contents[i]).getContentsasInputStream());
		  JarEntry entry=null;
		  // Only jars whose manifest has DC-Type "Visual Composer Plugin" (any case) are read. A
		  // missing manifest or DC-Type is only traced, and the jar is skipped.
		  Manifest mf = stream.getManifest();
		  if(mf != null && mf.getMainAttributes() != null){
		      String dcType = mf.getMainAttributes().getValue("DC-Type");
		      if(dcType != null){
			   if(dcType.equalsIgnoreCase("Visual Composer Plugin")){
			     // Each getNextJarEntry call moves the stream to that entry's data, so
			     // loadClassBytes reads only the current class.
			     while((entry=stream.getNextJarEntry())!=null){
			       
				if(!entry.isDirectory() 
				    &&entry.getName().endsWith(".class")){
				  // A class name seen again in a later jar replaces the earlier bytes, so the last
				  // jar scanned wins.
				  loadClassBytes(stream,entry.getName());						
				}
			      }
			   }else
			     Logger.simpleTrace(100, location,"DC type of jar  : " + contents[i].getPath() + " is " + dcType +" : Ignoring, wont be used by classloader",""
				      , null);
			   
		      }else
			Logger.simpleTrace(100, location,"No DC Type information found for JAR : " + contents[i].getPath(),""
			      , null);
		  }else
		    Logger.simpleTrace(100, location,"No Manifest found for JAR : " + contents[i].getPath(),""
			      , null);
						
		  stream.close();
		}catch (IOException e) {
		  Logger.log(100, DSUrlClassLoader.location,e.getMessage(),"",e);
		}
      }			    
    }
  }
  private void loadClassBytes(JarInputStream jis,String classEntry){
      try{
	
      // Reads to the end of the current entry. For example, "com/x/A.class" is stored under
      // "com/x/A", the same key _loadLocally builds from "com.x.A".
      byte[] buffer=StreamHelper.getBytes(jis);
      // key is the entry name without the ".class" suffix
      mAllClassBytes.put(classEntry.substring(0,classEntry.length()-6),buffer);
      }catch (IOException e) {
	  Logger.log(100, DSUrlClassLoader.location,e.getMessage(),"",e);
      }
  }
  /**Loads classfiles
   *  1. Try to load by Parent
   *  2. If not found, try to load from Local Repository
   */
  @Override
  public Class loadClass(String  name)	throws ClassNotFoundException {
      Class loadedClass = null;
      try{
	// Parent-first: a class the parent can load is never defined from the plugin jars.
	loadedClass = mParentLoader.loadClass(name);
      }catch(ClassNotFoundException e){
	// Only ClassNotFoundException falls through to the local bytes; any other failure from the
	// parent reaches the caller.
	Logger.log(100, DSUrlClassLoader.location,e.getMessage(),"",e);
	loadedClass = _loadLocally(name);
      }
      return loadedClass;
  }

  /**
   * Defines the class from the collected jar bytes, reusing an already defined one.
   * @param name the binary class name
   * @return the loaded class
   * @throws ClassNotFoundException if no bytes are known for the class
   */
  private Class _loadLocally(String  name) throws ClassNotFoundException {
      if (name == null) {
	  throw new ClassNotFoundException(name);
      }
      // Turns the binary name into the jar key. For example, "com.x.A$B" becomes "com/x/A$B".
      String newName=name.replace('.', '/');
      // Reuses a class this loader has already defined, because defining the same name twice in
      // one loader throws LinkageError.
      if(mLoadedClasses.containsKey(newName)){
	  return (Class) mLoadedClasses.get(newName);
      }else{
	 if(!mAllClassBytes.containsKey(newName)){
	  throw new ClassNotFoundException(name);
	 }else{
	    byte[] classDefinition=(byte[])(byte[])mAllClassBytes.get(newName);
	    // The bytes stay in mAllClassBytes after define, so memory holds both the bytes and the
	    // Class.
	    Class clazz=defineClass(name,classDefinition,0,classDefinition.length);
	    mLoadedClasses.put(newName, clazz);
	    return clazz;							
	 }
      }
  }

  private byte[] readClassDefnFromStream(JarInputStream stream){
      BufferedInputStream jarBuf = new BufferedInputStream(stream);
      ByteArrayOutputStream jarOut = new ByteArrayOutputStream();
      try{
	int b;
	while ((b = jarBuf.read()) != -1) {
	    jarOut.write(b);
	    }	
      }catch(IOException e){
	  Logger.log(100,DSUrlClassLoader.location, e.getMessage(),"",e);
      }
      return jarOut.toByteArray();
  }
  
  /**
   * Attaches a profiler to this class loader. This profiler is then used to
   * measure timing and memory of this class loaders.
   * @param profiler the profiler to attach
   */
  public void attachProfiler(Profiler profiler) {
    this.profiler = profiler;
  }

  /**
   * Detaches the currently attached profiler from this class loader.
   */
  public void detachProfiler() {
    this.profiler = null;
  }

  /**
   * Detaches the currently attached profiler from this class loader.
   */
  public void detachProfiler(Profiler profiler) {
    // Clears whatever profiler is attached, whichever profiler is passed in.
    this.profiler = null;
  }
  
  /**
   * makes a profiling entry at this point for timing 
   * and memory measuring
   * @param clazz the folder being scanned
   */
  private void profile(String clazz) {
    if (profiler != null) {
      // Any Throwable from the profiler is logged at 500, so a profiling failure never stops the
      // folder scan.
      try {
		profiler.sample("Adding Jars from :",clazz);	
      }
      catch (Throwable e) {
        Object parameter[] = {e.getMessage()};		
	
        Logger.simpleLog(500,DSUrlClassLoader.location,"{0}","Reason {0}","DS.vds_core.000080",e,parameter);
      }
    }
  }
}
