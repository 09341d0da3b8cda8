/*
 * Extensible enumeration of persistency backends: every constructed instance registers itself in a
 * static table keyed by the decimal string of its code, and newType refuses codes already present.
 */
package com.sap.ds.core.persistency;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.tc.logging.Location;

import java.util.Hashtable;

public final class PersistencyType {
	
	private int _type;
	private static Hashtable<String, PersistencyType> types;
	
	static{
		types = new Hashtable<String, PersistencyType>();
	}
	
	private PersistencyType(int t)
	{
		this._type = t;
		types.put(new Integer(t).toString(), this);
	}

	public static PersistencyType CONFIG_MANAGER = new PersistencyType(0);	
	public static PersistencyType OS_FILESYSTEM = new PersistencyType(1);
	public static PersistencyType JDBC = new PersistencyType(2);
	
	public int getType() {
		return _type;
	}
	
	/**
	 * For example, newType(3) creates a type, while a second newType(3), or newType(1) which
	 * clashes with OS_FILESYSTEM, throws ServiceException.
	 */
	public static PersistencyType newType(int t) throws ServiceException
	{
		if (!types.containsKey(new Integer(t).toString()))
			return new PersistencyType(t);
		else
			throw new ServiceException(Location.getLocation(PersistencyType.class.getName()), "Type already registered");
	}

	
}
