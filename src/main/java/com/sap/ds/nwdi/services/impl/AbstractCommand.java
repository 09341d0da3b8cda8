/*
 * Keeps a static registry of command objects, keyed first by listener name and then by an integer
 * key. Callers fetch a command with getInstance and run execute or undo against a service.
 * Subclasses add themselves through the protected three-argument register, which keeps the first
 * command stored for each pair.
 */
package com.sap.ds.nwdi.services.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.service.IService;

import java.util.HashMap;

public abstract class AbstractCommand
{
  /**
   * Maps each listener name to its own HashMap from Integer key to command, and all subclasses
   * share it.
   */
  protected static HashMap pool = new HashMap();

  protected AbstractCommand()
  {
  }

  public static AbstractCommand getInstance(String listenerName, int key)
  {
    AbstractCommand command = null;
    HashMap commands = (HashMap)pool.get(listenerName);
    if (commands != null) {
      command = (AbstractCommand)commands.get(new Integer(key));
    }
    // An unknown listener or key yields a new nullCommand instead of null.
    if (command == null) {
      command = new nullCommand();
    }
    return command;
  }

  public static void register(String listenerName, int key)
  {
  }

  protected static boolean isRegistered(String listenerName, int key)
  {
    HashMap commands = (HashMap)pool.get(listenerName);
    return (commands != null) && (commands.get(new Integer(key)) != null);
  }

  protected static void register(String listenerName, int key, AbstractCommand command)
  {
    HashMap commands = (HashMap)pool.get(listenerName);
    if (commands == null) {
      commands = new HashMap();
      pool.put(listenerName, commands);
    }
    Integer keyObject = new Integer(key);
    // A later command for a pair that already exists is ignored, not swapped in.
    if (commands.get(keyObject) == null)
      commands.put(keyObject, command);
  }

  public abstract void execute(IService service, Object source)
    throws ServiceException;

  public abstract void undo(IService service, Object source)
    throws ServiceException;
}
