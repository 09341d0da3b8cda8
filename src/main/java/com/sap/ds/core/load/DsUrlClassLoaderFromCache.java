package com.sap.ds.core.load;

import com.sap.ds.core.logging.Logger;
import com.sap.ds.env.globalcache.IScope;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**This class is responsible to load classes and resources from a global cache scope.
 * It caches the loaded classes so make sure that class modification doesnt take
 * place during runtime.
 *
 */
public class DsUrlClassLoaderFromCache extends ClassLoader implements Profilable {
  private ClassLoader mParentLoader;

  private IScope mScope;
  
  private static Location location =Location.getLocation( DsUrlClassLoaderFromCache.class.getName() );

  /*
  * Non-null while a profiler is attached.
  */
  private Profiler profiler; 
  
  private Hashtable<java.lang.String,java.lang.Class<?>> mLoadedClasses;
  
  public DsUrlClassLoaderFromCache(ClassLoader parentLoader,IScope scope) {

	  super(parentLoader);

	  mParentLoader = parentLoader;

	  mLoadedClasses = new Hashtable<java.lang.String,java.lang.Class<?>>();

	  mScope = scope;
  }
  
  
  
  /**Loads classfiles
   *  1. Try to load by Parent
   *  2. If not found, try to load from the cache scope
   */
  @Override
  public Class<?> loadClass(String  name)	throws ClassNotFoundException {
      // The parent is always asked first, so a class found in both the parent and the scope comes
      // from the parent. Each parent miss is logged before falling back.
      Class<?> loadedClass = null;
      try{
    	  loadedClass = mParentLoader.loadClass(name);
      }catch(ClassNotFoundException e){
    	  Logger.log(100, DsUrlClassLoaderFromCache.location,e.getMessage(),"",e);
    	  loadedClass = _loadLocallyFromScope(name);
      }
      return loadedClass;
  }
  
  @Override
  protected Class<?> findClass(String name) throws ClassNotFoundException {
	  // Same parent-first order as loadClass, so both entry points resolve a name the same way.
	  Class<?> loadedClass = null;
      try{
    	  loadedClass = mParentLoader.loadClass(name);
      }catch(ClassNotFoundException e){
    	  Logger.log(100, DsUrlClassLoaderFromCache.location,e.getMessage(),"",e);
    	  loadedClass = _loadLocallyFromScope(name);
      }
      return loadedClass;
  }
  
  @Override
   public InputStream getResourceAsStream(String name) {
	  InputStream resourceStream = super.getResourceAsStream(name);
	  if (resourceStream == null) {
		   if (name == null) {
				  return null;
		   }
		   
          // turn dots before the extension into path separators
          int index = name.lastIndexOf(".");
          String newName=name;
          if (index >= 0) {
        	  newName = name.substring(0, index).replace(".", "/") + name.substring(index);
          }
          else {
        	  newName = name.replace('.','/');
          }

		   // When the scope holds several entries for a name, only the first is used. An empty
		   // result leaves the stream null.
		   byte[][] resourceBytes=mScope.getEntries(newName);

		   if (resourceBytes.length>0) {
			   byte[] resource=resourceBytes[0];
               resourceStream = new ByteArrayInputStream(resource);
		   }
	  }
	   
	   return resourceStream;
  }
 

  /**
   * Synchronized so two threads cannot both define the same class, since a loader rejects a second
   * definition of one name. The cache is keyed by the slash form.
   */
  private synchronized Class<?> _loadLocallyFromScope(String  name) throws ClassNotFoundException {
      if (name == null) {
	  throw new ClassNotFoundException(name);
      }
      String newName=name.replace('.', '/');
      if (mLoadedClasses.containsKey(newName)){
    	  return mLoadedClasses.get(newName);
      }
      else {
          byte[][] classBytes=mScope.getEntries(newName + ".class");
          if (classBytes.length==0) {
              throw new ClassNotFoundException(name);        	  
          }
          else {
              byte[] classDefinition=classBytes[0];
              // defineClass takes the dotted name, while the scope lookup and the cache use the
              // slash form.
              Class<?> clazz=defineClass(name,classDefinition,0,classDefinition.length);
              mLoadedClasses.put(newName, clazz);
              return clazz;                  	  
          }
      }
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
    // The argument is ignored, and whatever profiler is attached is cleared.
    this.profiler = null;
  }
  
  /**
   * makes a profiling entry at this point for timing 
   * and memory measuring
   * @param clazz the folder being scanned
   */
  private void profile(String clazz) {
    if (profiler != null) {
      try {
		profiler.sample("Adding Jars from :",clazz);	
      }
      catch (Throwable e) {
	Logger.simpleLog(500,DsUrlClassLoaderFromCache.location,"Profile Fails Reason :{0}","","DS.vds_core.000021",e,new Object[]{e.getMessage()});
      }
    }
  }
}
