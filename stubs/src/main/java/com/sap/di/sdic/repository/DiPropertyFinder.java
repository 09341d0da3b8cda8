/*
 * Stand-in for NWDI's client (com.sap.di.sdic): queries properties of a resource and its children (WebDAV PROPFIND).
 */
package com.sap.di.sdic.repository;

import java.util.Date;
import java.util.List;
import java.util.Map;

import com.sap.di.sdic.DiProperty;
import com.sap.di.sdic.DiPropertyNameList;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.local.LocalPropertyFinder;

public interface DiPropertyFinder {

	void addProperty(DiPropertyNameList.DiSDICPropertyName name);

	void setDepth(DiPropfindDepthEnum depth);

	/**
	 * @return the asked properties by path of the resource and, at depth 1, of
	 *         its direct children
	 */
	Map<String, List<DiProperty>> propFind(DiVersionedResource resource) throws DiException;

	/**
	 * @return the date of an HTTP date text, <code>null</code> if it is none
	 */
	Date parseHTTPDate(String text);

	final class Factory {

		private Factory() {
		}

		public static DiPropertyFinder get() {
			return new LocalPropertyFinder();
		}
	}
}
