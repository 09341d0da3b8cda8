/*
 * Wraps an arbitrary in-memory object as a persistent entry of object type with no children.
 * Reading it through getObject hands out a copy when the object is Cloneable, made by calling a
 * public no-argument clone method reflectively; any failure there is logged and the wrapped
 * instance itself is returned.
 */
package com.sap.ds.core.persistency;

import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.lang.reflect.Method;

public class PersistentObject extends AbstractPersistent {
	
	private final static Location location;
	private final static Category category;
	
	private Object underlying;
	
	private static String CLONE_METHOD;
	
	static{
		location=Location.getLocation(PersistentObject.class.getName());
		category=LoggingConstants.DEVSERVER_CATEGORY;
	  CLONE_METHOD="clone";
	}

	/**
	 * The name goes through the parent constructor as a path, so its last slash-separated segment
	 * becomes getName.
	 */
	public PersistentObject(String name, Object obj)  {
		super(name);
		this.underlying=obj;
	}

	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public int getType() {
		return TYPE_OBJECT;
	}
	
	/**
	 * Objects hold no children, so this call is ignored and list returns null rather than an empty
	 * array.
	 */
	@Override
	public void setChildren(IPersistent[] list) {
	}
	
	@Override
	public IPersistent[] list() {
		return null;
	}
	
	/**
	 * Return a Cloned Copy of the Object
	 * This method clones the Object if it implements Cloneable (via its public
	 *  "clone" method), else it returns the same object.
	 */
	public Object getObject(){	
	  // instanceof is false for null, so a null wrapped object is returned as is.
	  if (underlying instanceof java.lang.Cloneable){
	    return cloneUnderlying(underlying);
	  }
	  else {
	    return underlying;
	  }
	}
	
	private Object cloneUnderlying(Object clonableObject){
	  Object cloneObj=null;
	  Method m=null;
	  try {
      // getMethod finds only public methods; Object.clone is protected, so a Cloneable class
      // without a public clone lands in the catch, is logged, and the original is returned below.
      m = clonableObject.getClass().getMethod(CLONE_METHOD);
    } catch (Exception e) {
      String[] msgattribs={clonableObject.getClass().getName()};
      String msg=DevserverResourceAccessor.getlocalizedString("ERR_COMMON_001", msgattribs);
      Logger.simpleLog(500, location, "{0}", "", "DS.ds_api.000013", e, new Object[] { msg });
    }
	  if (m!=null){
      try {
        // How deep the copy goes depends on the class's own clone; Object.clone copies fields
        // shallowly.
        cloneObj = m.invoke(clonableObject);
      } catch (Exception e) {
        String[] msgattribs ={clonableObject.getClass().getName()};
        String msg = DevserverResourceAccessor.getlocalizedString("ERR_COMMON_002", msgattribs);
        Logger.simpleLog(500, location, "{0}", "", "DS.ds_api.000013", e, new Object[]{msg});
        // On invocation failure the original instance is handed out, so the caller then shares
        // state with the stored object.
        cloneObj = clonableObject;
      }
    }
	  else {
	    cloneObj = clonableObject;
	  }
    return cloneObj;
    
	 
	}

	
	

}
