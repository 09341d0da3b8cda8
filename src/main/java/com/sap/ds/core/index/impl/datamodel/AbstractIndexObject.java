/*
 * Base class that keeps the type and name of an index object and leaves every IndexObject
 * operation to its subclasses: IndexObjectImpl and its two state classes, each of which passes the
 * same type and name up.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.tc.logging.Location;

public abstract class AbstractIndexObject implements IndexObject {
    private String type;
    private String name;
    private static Location location = Location.getLocation(AbstractIndexObject.class.getName());

    /**
     * Stores both values exactly as given, without trimming or null checks.
     */
    public AbstractIndexObject(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    private void validate(String type, String name) {
        if (name == null || type == null) {
            throw new InvalidParameterException(location, "ERR_IND_004", new Object[] { type, name });
        }

        name = name.trim();
        type = type.trim();

        if (name.equals("") || type.equals("") || name.length() > 255 || type.length() > 50) {
            throw new InvalidParameterException(location, "ERR_IND_004", new Object[] { type, name });
        }
    }
}
