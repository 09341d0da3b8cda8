/*
 * Single shared factory, created on the first getInstance call. It builds IndexObjectImpl objects
 * either in the NEW state, which keeps changes in memory, or in the READONLY state, which reads
 * stored data and rejects writes.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.IndexObjectFactory;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

public class IndexObjectFactoryImpl implements IndexObjectFactory {
    private static Location location = Location.getLocation(IndexObjectFactoryImpl.class.getName());

    private static IndexObjectFactoryImpl indexObjectFactoryImpl = null;

    private IndexObjectFactoryImpl() {
    }

    public static IndexObjectFactoryImpl getInstance() {
        if (indexObjectFactoryImpl == null) {
            indexObjectFactoryImpl = new IndexObjectFactoryImpl();
        }
        return indexObjectFactoryImpl;
    }

    public IndexObject newIndexObject(String type, String name) {
        IndexObject indexObject = new IndexObjectImpl(type, name, IndexObjectImpl.STATE.NEW );
        return indexObject;

    }

    public IndexObject newIndexObject(String type, String name, Attribute[] attributes) {

        IndexObject indexObject = new IndexObjectImpl(type, name, IndexObjectImpl.STATE.NEW);
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            try {
                // NewState accepts every attribute, so this catch only meets the interface's
                // throws clause; a rejected attribute would be logged and the loop would go on
                // with the rest.
                indexObject.addAttribute(attributes[i]);
            } catch (WriteAcessDeniedException e) {
                Logger.log(300,location,e.getMessage(),"",e);
            }
        }
        return indexObject;
    }

    public IndexObject getReadOnlyObject(String type, String name) {
        // Nothing is loaded here; every read on the returned object queries the database.
        return new IndexObjectImpl(type, name, IndexObjectImpl.STATE.READONLY);
    }

}
