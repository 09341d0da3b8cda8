package com.sap.ds.core.index.datamodel;

import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.util.Hashtable;

/**
 * An attribute defines a name-value pair which describes a specific resource
 * metadata. E.g. In a PDF file resource you may define an attribute with name
 * "authorname" and the author's name as value.
 * 
 */
public class Attribute {
	private static Category category = LoggingConstants.DEVSERVER_CATEGORY;
	private static Location location = Location.getLocation(Attribute.class
			.getName());

	private Hashtable _monitors;

	public static final int ATTRIBUTE_NAME_MAX_LENGTH = 50;

	public static final int ATTRIBUTE_VALUE_MAX_LENGTH = 255;

	private String name;

	private String value;

	/**
	 * Creates a name-value pair object used for the attribute description.
	 * 
	 * @param name
	 * @param value
	 * @throws InvalidParameterException
	 *             if the name or the value is defined in an invalid format or
	 *             if <code>null</code> values have been used.
	 */
	public Attribute(String name, String value) {
		// The check trims first, so blank or whitespace-only names are rejected.
		// InvalidParameterException is unchecked, so callers need no throws clause for it.
		if (name == null || name.trim().equals("")) {
			throw new InvalidParameterException(location,
					"attribute name is null or empty");
		}
		if (value == null || value.trim().equals("")) {
			throw new InvalidParameterException(location,
					"attribute value is null or empty");
		}
		// Limits apply to the trimmed length. "  abc  " counts as 3 characters, so a 50-character
		// name padded with spaces still passes.
		if ((name != null) && (name.trim().length() > ATTRIBUTE_NAME_MAX_LENGTH)) {
			throw new InvalidParameterException(location,
					"attribute name length greater than max length");
		}
		if ((value != null)
				&& (value.trim().length() > ATTRIBUTE_VALUE_MAX_LENGTH)) {
			throw new InvalidParameterException(location,
					"attribute value length greater than max length");
		}
		// The untrimmed strings are stored. getName and getValue may therefore return surrounding
		// whitespace and a length above the maximums.
		this.name = name;
		this.value = value;
	}

	/**
	 * Returns the attribute name assigned with the attribute.
	 * 
	 * @return attribute name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returns the attribute value assigned with the attribute.
	 * 
	 * @return attribute value
	 */
	public String getValue() {
		return this.value;
	}

}
