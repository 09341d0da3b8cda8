/*
 * Packs a whole Properties set into one entry and unpacks it again. createSingleProperty joins
 * every pair as key=value, separated by ";;;", and stores the joined text under MASTER_KEY;
 * getProperties splits such text back into pairs.
 */
package com.sap.ds.core.project;

import java.util.Iterator;
import java.util.Properties;

public class MultipleToSinglePropertyConverter {

	public final static String DELIMITER = ";;;";
	public final static String MASTERPROPERTYKEY = "MASTER_KEY";
	private final static String EQUALTO = "=";

	public MultipleToSinglePropertyConverter(Properties props) {
	}

	public static Properties createSingleProperty(Properties properties) {
		Iterator it = properties.keySet().iterator();
		String key = "";
		String value = "";
		StringBuffer sb = new StringBuffer();
		while (it.hasNext()) {

			key = (String) it.next();
			value = properties.getProperty(key);
			sb.append(key).append(EQUALTO).append(value).append(DELIMITER);
		}
		// With entries a=1 and b=2 the buffer holds "a=1;;;b=2;;;" (or b first, since key order
		// follows the table), and the trailing ";;;" is cut below. An empty input gives "", which
		// stays unchanged.
		String masterValue = sb.toString();
		int masterLength = masterValue.length();
		int delimiterLength = DELIMITER.length();
		if (masterLength > delimiterLength)
			masterValue = masterValue.substring(0, masterLength
					- delimiterLength);
		Properties propertyToReturn = new Properties();
		propertyToReturn.put(MASTERPROPERTYKEY, masterValue);

		return propertyToReturn;
	}

	public static Properties getProperties(String masterValue) {

		String[] individualPairs = masterValue.split(DELIMITER);
		Properties propertiesToBeReturned = new Properties();
		String pair = "";
		for (int i = 0; i < individualPairs.length; i++) {
			pair = individualPairs[i];
			if (pair.length() == 0)
				continue;
			// The limit of 2 splits only at the first "=", so "a=b=c" yields key "a" and value
			// "b=c".
			String[] keyValues = pair.split(EQUALTO, 2);
			propertiesToBeReturned.put(keyValues[0], keyValues[1]);

		}
		return propertiesToBeReturned;
	}
}
