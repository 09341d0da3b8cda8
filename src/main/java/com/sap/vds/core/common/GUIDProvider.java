package com.sap.vds.core.common;

import com.sap.ds.core.logging.Logger;
import com.sap.guid.GUIDGeneratorFactory;
import com.sap.guid.IGUID;
import com.sap.guid.IGUIDGenerator;
import com.sap.tc.logging.Location;

import java.util.Calendar;

/**
 * <code>GUIDProvider</code> returns a guid when requested
 *
 */
public class GUIDProvider {

	private static final Location location = Location.getLocation(GUIDProvider.class.getName());

	/**
	 * This method returns a new guid
	 * 
	 * @return the new guid, or the current time in milliseconds if no guid could be created
	 */
	public static String getGUID() {
		String guids = "";
		// Error is caught too, so a failure inside the generator library falls back to a timestamp
		// instead of propagating.
		try {
			IGUIDGenerator gen = GUIDGeneratorFactory.getInstance().createGUIDGenerator();
			IGUID guid = gen.createGUID();
			guids = guid.toString();
		} catch (Exception e) {
			Logger.log(400, location, "Couldn't Create GUID Reason " + e.getMessage(), "");
			// The fallback is a millisecond timestamp, so two calls within the same millisecond
			// return the same string.
			guids = Long.toString(Calendar.getInstance().getTimeInMillis());
		} catch (Error e) {
			Logger.log(400, location, "Couldn't Create GUID Reason " + e.getMessage(), "");
			guids = Long.toString(Calendar.getInstance().getTimeInMillis());
		}
		return guids;
	}
}
