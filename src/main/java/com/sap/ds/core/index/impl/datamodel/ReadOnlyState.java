/*
 * Read-only state of an index object that already exists in the database. Every write method calls
 * writeDenied, which throws WriteAcessDeniedException with code ERR_IND_007 and the object's type
 * and name. Every read queries AttributesTable or AssociationTable on each call, with no caching.
 * Associations are built around parent, so they refer to the outer IndexObjectImpl.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.ds.core.index.impl.database.AssociationTable;
import com.sap.ds.core.index.impl.database.AttributesTable;
import com.sap.ds.core.index.impl.database.JdbcHelper;
import com.sap.tc.logging.Location;

import java.sql.SQLException;

class ReadOnlyState extends AbstractIndexObject {

    private static final Location location = Location.getLocation(ReadOnlyState.class.getName());

    private IndexObjectImpl parent;

    public ReadOnlyState(String type, String name, IndexObjectImpl parent) {
        super(type, name);
        this.parent = parent;

    }

    public void addAttributes(Attribute[] attributes) throws WriteAcessDeniedException {
        writeDenied();
    }

    public void addAttribute(Attribute attribute) throws WriteAcessDeniedException {
        writeDenied();
    }

    public void addAttribute(String key, String value) throws WriteAcessDeniedException {
        writeDenied();
    }

    public void addOutgoingAssociation(String associationName, String targetType, String targetName) throws WriteAcessDeniedException {
        writeDenied();
    }

    public void addOutgoingAssociations(String associationName, String targetType, String[] targetName)
        throws WriteAcessDeniedException {
        writeDenied();
    }

    public void deleteAttribute(String name) throws WriteAcessDeniedException {
        writeDenied();
    }

    public void deleteAttributes() throws WriteAcessDeniedException {
        writeDenied();
    }

    public void deleteOutgoingAssociation(String associationName, String targetType, String targetName)
        throws WriteAcessDeniedException {
        writeDenied();
    }

    public void deleteAllOutgoingAssociations(String associationName, String targetType)
        throws WriteAcessDeniedException {
        writeDenied();
    }

    /**
     * Both GenericException and SQLException are swallowed, so a failed read looks the same as an
     * object with no attributes.
     */
    public Attribute[] getAttributes() {
        try {
            return AttributesTable.getAttributes(getType(), getName());
        } catch (GenericException e) {
            return new Attribute[0];
        } catch (SQLException e) {
            return new Attribute[0];
        }
    }

    /**
     * Returns null, not an empty association, when no target rows exist.
     */
    public OutgoingAssociation getOutgoingAssociation(String associationName, String targetType)
        throws GenericException {
        IndexObject indexObjects[] = null;
        try {
            // AssociationTable.getTargets takes the target type before the association name, the
            // reverse of this method's parameters.
            indexObjects = AssociationTable.getTargets(getType(), getName(), targetType, associationName );
            if (indexObjects != null && indexObjects.length > 0) {
                return new OutgoingAssociationImpl(parent, associationName, indexObjects, targetType);
            }
        } catch (SQLException e) {
            // If mapException returns instead of throwing, the method falls through to return
            // null.
            JdbcHelper.mapException(e);
        }
        return null;
    }

    public IncomingAssociation getIncomingAssociation(String associationName, String sourceType)
        throws GenericException
    {

        IndexObject[] indexObjects = null;
        // The argument order again puts the type before the association name. A null or empty
        // result gives null, not an association with no sources.
        indexObjects = AssociationTable.getSources(getType(), getName(), sourceType, associationName);

        if (indexObjects != null && indexObjects.length > 0) {
            return new IncomingAssociationImpl(indexObjects, sourceType, associationName, this.parent);
        }

        return null;
    }

    public OutgoingAssociation[] getOutgoingAssociations() throws GenericException {
        return AssociationTable.getAllOutgoingAssociations(this.parent);
    }

    public IncomingAssociation[] getIncomingAssociations() throws GenericException {
        return AssociationTable.getAllIncomingAssociations(this.parent);
    }

    public int getMode() {
        return 1;
    }

    public Attribute getAttribute(String name) throws GenericException {

        try {
            // A SQLException is wrapped in GenericException, the only checked exception this
            // method declares.
            return AttributesTable.getAttribute(getType(), getName(), name);
        } catch (SQLException e) {
            throw new GenericException(e);
        }
    }

    /**
     * Always throws; the void return lets each write method use the call as its whole body.
     */
    private void writeDenied() throws WriteAcessDeniedException {
        throw new WriteAcessDeniedException(location, "ERR_IND_007", new Object[] { getType(), getName() });
    }
}
