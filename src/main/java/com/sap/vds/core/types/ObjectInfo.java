/*
 * Records, per application, which class names have been registered as extensions, and loads those
 * classes through the application's class loader. handleRegistryChange keeps the record current: a
 * post-register event for an Extension entry adds its class name, and a post-unregister event
 * removes it. getClassForObject and the static getClassForObject1 take an "app::class" key and
 * load the class only when it is recorded; the first reports failures by throwing or printing, the
 * second by returning null. The record lives in a static map, so every instance shares it.
 */
package com.sap.vds.core.types;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.types.IObjectInfo;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.util.HashMap;

public class ObjectInfo implements IObjectInfo, IRegistryListener
{

	/**
	 * Maps an application name to a HashMap whose keys and values are both class names, used as a
	 * set.
	 */
	static HashMap allMetaData = new HashMap();
	private Profiler profiler;

	/**
	 * Resolves the application's class loader through the development server runtime's boot
	 * context.
	 */
	private static ClassLoader getClassLoader(String appName) throws ServiceException
	{

		return ((IDevelopmentServerRuntimeExtension) DevelopmentServer
				.getInstance().getRuntime()).getBootContext()
				.getClassLoaderProvider().getClassLoader(appName);
	}

	public Class getClassForObject(String key) throws ServiceException
	{
		// The key is split at the first "::": "crm::com.x.Order" gives application "crm" and class
		// "com.x.Order".
		String className = key.substring(key.indexOf("::") + 2);
		String appName = key.substring(0, key.indexOf("::"));

		// An unknown application or an unrecorded class raises ServiceException, and an
		// application mapped to null yields null. A recorded class that cannot be loaded prints
		// its stack trace and returns null.
		if (allMetaData.containsKey(appName))
		{
			HashMap temp = (HashMap) allMetaData.get(appName);
			if (temp != null)
			{
				if (temp.containsKey(className))
				{
					ClassLoader cl = getClassLoader(appName);
					Class classObject = null;
					try
					{
						classObject = cl.loadClass(className);

					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}

					return classObject;
				}
				else
				{
					throw new ServiceException(
							"PARAM Object is not registered with DevServer");

				}
			}
			else
			{

				return null;
			}
		}
		else
		{
			throw new ServiceException(
					"PARAM Object is not registered with DevServer");
		}

	}

	public static Class getClassForObject1(String key)
	{
		// Same lookup as getClassForObject, but every failure, including a key without "::", comes
		// back as null.
		int sep = key.indexOf("::");
		if (sep < 0)
		{
			return null;
		}
		String appName = key.substring(0, sep);
		String className = key.substring(sep + 2);
		HashMap temp = (HashMap) allMetaData.get(appName);
		if (temp == null || !temp.containsKey(className))
		{
			return null;
		}
		try
		{
			return getClassLoader(appName).loadClass(className);
		}
		catch (ServiceException e)
		{
			return null;
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}

	}

	/**
	 * Creates the inner map with the first class of an application; adding the same class again
	 * just overwrites its entry.
	 */
	public synchronized void addMetaData(String appName, String classname)
	{

		sample("Adding metadata " + classname + "for application " + appName);

		if (allMetaData.containsKey(appName))
		{
			HashMap temp = (HashMap) allMetaData.get(appName);
			if (temp != null)
			{
				temp.put(classname, classname);

			}
			else
			{
				temp = new HashMap();
				temp.put(classname, classname);

			}
		}
		else
		{
			HashMap temp = new HashMap();
			temp.put(classname, classname);

			allMetaData.put(appName, temp);

		}

	}

	public synchronized void deleteAllInApplication(String appName)
	{

		sample("Removing metadata of application " + appName);

		if (allMetaData.containsKey(appName))
		{
			// Drops the whole inner map, so getClassForObject then throws for that application.
			allMetaData.remove(appName);
		}

	}

	public synchronized void deleteInApplication(String appName, String className)
	{

		sample("Removing metadata " + className + " of application " + appName);

		if (allMetaData.containsKey(appName))
		{
			HashMap temp = (HashMap) allMetaData.get(appName);
			if (temp != null && temp.containsKey(className))
			{
				// The inner map stays even when it becomes empty, leaving the application key
				// present.
				temp.remove(className);
			}
		}

	}

	public HashMap getMetaDate()
	{
		// Returns the shared static map itself, so callers see and can alter the live record.
		return allMetaData;
	}

	/**
	 * @see com.sap.vds.core.registry.IRegistryListener#handleRegistryChange(com.sap.vds.core.registry.RegistryEvent)
	 */
	public void handleRegistryChange(RegistryEvent registryChangeEvent)
			throws RegistryException
	{

		RegistryEntry registryEntry = registryChangeEvent.getRegistryEntry();

		// Only Extension entries carry an application and class name; any other entry is ignored.
		if (!(registryEntry instanceof Extension))
		{
			return;
		}

		Extension extension = (Extension) registryEntry;

		// Type 1 is logged as post-register and type 3 as post-unregister; other event types
		// change nothing.
		if (registryChangeEvent.getEventType() == 1)
		{
			sample("Received event POST_REGISTER_EVENT");
			// Put in Hashmap
			addMetaData(extension.getApplicationName(), extension.getClassName());
		}
		else if (registryChangeEvent.getEventType() == 3)
		{
			sample("Received event POST_UNREGISTER_EVENT");
			// Remove from HashMap
			deleteInApplication(extension.getApplicationName(), extension
					.getClassName());
		}

	}

	/**
	 * @see com.sap.vds.core.registry.IRegistryListener#subscribedFor()
	 */
	public String[] subscribedFor()
	{
		// RegistryManager files this listener under this single id, so it hears only events for
		// that extension point.
		return new String[] { "com.sap.ds.vds.core.registry.ep.objects" };
	}

	/*
	 * @see com.sap.vds.core.profiling.Profilable#attachProfiler(com.sap.vds.core
	 * .profiling.Profiler)
	 */
	public void attachProfiler(Profiler profiler)
	{
		this.profiler = profiler;
	}

	/*
	 * @see com.sap.vds.core.profiling.Profilable#detachProfiler()
	 */
	public void detachProfiler()
	{
		this.profiler = null;
	}

	/**
	 * Samples only while a profiler is attached.
	 */
	private void sample(String sample)
	{
		if (profiler != null)
		{
			profiler.sample(getClass().getName(), sample);
		}
	}

}
