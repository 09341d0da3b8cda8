/*
 * Keeps a per-thread map holding a model name, a DC name and a resource name, so code later on the
 * same thread (such as Logger's message prefix) can read them without passing them along.
 * initialize must run on a thread before any setter has effect, and uninitialize clears it again.
 */
package com.sap.ds.core.logging;

import java.util.HashMap;

public class Context
{
  /**
   * Replaces any existing map for the current thread with an empty one, so values set earlier on
   * this thread are dropped.
   */
  public static void initialize()
  {
    _context.set(new HashMap<Object, Object>());
  }

  public static void uninitialize()
  {
    _context.set(null);
  }

  public static void setModelName(String modelName)
  {
    // Without initialize on this thread the value is silently discarded rather than stored.
    if (null == _context || null == _context.get())
    {
      return;
    }

    @SuppressWarnings("unchecked")
    HashMap<Object, Object> map = (HashMap<Object, Object>) _context.get();

    if (map.containsKey(MODEL_NAME))
    {
      map.remove(MODEL_NAME);
    }
    map.put(MODEL_NAME, modelName);
    _context.set(map);
  }

  public static String getModelName()
  {
    // Returns an empty string when the thread has no map or no entry; a name stored as null comes
    // back as null, because containsKey is still true.
    String modelName = "";
    if (null == _context || null == _context.get())
    {
      return modelName;
    }
    @SuppressWarnings("unchecked")
    HashMap<Object, Object> map = (HashMap<Object, Object>) _context.get();
    if (map.containsKey(MODEL_NAME))
    {
      return (String) (map.get(MODEL_NAME));
    }
    return modelName;
  }

  public static void setDCName(String dcName)
  {
    if (null == _context || null == _context.get())
    {
      return;
    }
    @SuppressWarnings("unchecked")
    HashMap<Object, Object> map = (HashMap<Object, Object>) _context.get();

    if (map.containsKey(DC_NAME))
    {
      map.remove(DC_NAME);
    }
    map.put(DC_NAME, dcName);
    _context.set(map);
  }

  public static String getDCName()
  {
    String dcName = "";
    if (null == _context || null == _context.get())
    {
      return dcName;
    }
    @SuppressWarnings("unchecked")
    HashMap<Object, Object> map = (HashMap<Object, Object>) _context.get();
    if (map.containsKey(DC_NAME))
    {
      return (String) (map.get(DC_NAME));
    }
    return dcName;
  }

  public static void setResourceName(String resourceName)
  {
    if (null == _context || null == _context.get())
    {
      return;
    }
    @SuppressWarnings("unchecked")
    HashMap<Object, Object> map = (HashMap<Object, Object>) _context.get();

    if (map.containsKey(RESOURCE_NAME))
    {
      map.remove(RESOURCE_NAME);
    }
    map.put(RESOURCE_NAME, resourceName);
    _context.set(map);
  }

  public static String getResourceName()
  {
    String resourceName = "";
    if (null == _context || null == _context.get())
    {
      return resourceName;
    }
    @SuppressWarnings("unchecked")
    HashMap<Object, Object> map = (HashMap<Object, Object>) _context.get();
    if (map.containsKey(RESOURCE_NAME))
    {
      return (String) (map.get(RESOURCE_NAME));
    }
    return resourceName;
  }

  /**
   * Raw ThreadLocal shared by every method; each thread sees only its own map, hence the unchecked
   * casts when reading it.
   */
  private static ThreadLocal _context = new ThreadLocal();
  private static String      MODEL_NAME    = "modelname";
  private static String      DC_NAME = "dcname";
  private static String      RESOURCE_NAME = "resname";
}
