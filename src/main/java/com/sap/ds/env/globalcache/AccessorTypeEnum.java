/*
 * Hand-made enumeration of three archive accessor kinds, each pairing an integer key with a text
 * name; lookup by key falls back to ARCHIVE_CACHE, while lookup by name returns null for unknown
 * text.
 */
package com.sap.ds.env.globalcache;

/*
 * ArchiveAccessor Enum
 */
public class AccessorTypeEnum
{

	public static final AccessorTypeEnum ARCHIVE_CACHE =
		new AccessorTypeEnum(0, "archive-cache");
	public static final AccessorTypeEnum ARCHIVE_FROM_CFS =
		new AccessorTypeEnum(1, "archive-from-cfs");
	public static final AccessorTypeEnum ARCHIVE_LRU_CACHE =
		new AccessorTypeEnum(2, "archive-lru-cache");

	private int mKey = 0;
	private String mAccessorName = "";

	/**
	 * The constructor is public, so extra instances can be made; equals is not overridden, so they
	 * never equal the constants.
	 */
	public AccessorTypeEnum(int anInt, String aString)
	{
		mKey = anInt;
		mAccessorName = aString;
	}

	public int getKey()
	{
		return mKey;
	}

	@Override
	public String toString()
	{
		return this.mAccessorName;
	}

	/**
	 * Instance method that ignores this; for example key 5 matches no case and yields
	 * ARCHIVE_CACHE.
	 */
	public AccessorTypeEnum getAccessorEnum(int anInt)
	{
		switch (anInt)
		{
			case 0 :
				return ARCHIVE_CACHE;
			case 1 :
				return ARCHIVE_FROM_CFS;
			case 2 :
				return ARCHIVE_LRU_CACHE;
		}
		return ARCHIVE_CACHE;
	}

	public static AccessorTypeEnum getAccessorEnum(String aString)
	{
		// Matching is case-sensitive, and a null argument throws NullPointerException.
		if (aString.equals("archive-cache"))
			return ARCHIVE_CACHE;
		if (aString.equals("archive-from-cfs"))
			return ARCHIVE_FROM_CFS;
		if (aString.equals("archive-lru-cache"))
			return ARCHIVE_LRU_CACHE;
		return null;
	}
}
