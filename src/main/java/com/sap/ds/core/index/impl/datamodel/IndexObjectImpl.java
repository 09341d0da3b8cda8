/*
 * The IndexObject handed to callers, which forwards every operation to a state object chosen once
 * in the constructor and never replaced. A NEW object delegates to NewState, which collects
 * attributes and outgoing associations in memory. A READONLY object delegates to ReadOnlyState,
 * which rejects every write and reads attributes and associations from the database tables. Both
 * states get this object as parent, so the associations they build name this object, not the
 * state, as their source or target.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.WriteAcessDeniedException;
import com.sap.tc.logging.Location;

class IndexObjectImpl extends AbstractIndexObject {
    private AbstractIndexObject _state = null;

    private static Location location = Location.getLocation(IndexObjectImpl.class.getName());

    public IndexObjectImpl(String type, String name, STATE state) {
        super(type, name);
        // STATE does not override equals and its constructor is private, so this compares against
        // the only two instances; a null state throws NullPointerException here.
        if (state.equals(STATE.NEW)) {
            _state = new NewState(type, name, this);
        } else if (state.equals(STATE.READONLY)) {
            _state = new ReadOnlyState(type, name, this);
        }
    }

    /**
     * The outcome depends on the state: NewState stores the attribute, ReadOnlyState throws
     * WriteAcessDeniedException.
     */
    public void addAttribute(Attribute attribute) throws WriteAcessDeniedException {
        _state.addAttribute(attribute);
    }

    public void addAttribute(String key, String value) throws WriteAcessDeniedException {
        _state.addAttribute(key,value);
    }

    public void addAttributes(Attribute[] attributes) throws WriteAcessDeniedException {
        _state.addAttributes(attributes);
    }

    public void deleteAttribute(String name) throws WriteAcessDeniedException {
        _state.deleteAttribute(name);
    }

    public void deleteAttributes() throws WriteAcessDeniedException {
        _state.deleteAttributes();
    }

    public Attribute[] getAttributes() throws GenericException {
        return _state.getAttributes();
    }

    // outgoing associations
    public void addOutgoingAssociation(String associationName, String targetType, String targetName)
        throws WriteAcessDeniedException {
        _state.addOutgoingAssociation(associationName, targetType, targetName);
    }

    public void addOutgoingAssociations(String associationName, String targetType, String[] targetName)
        throws WriteAcessDeniedException {
        _state.addOutgoingAssociations(associationName, targetType, targetName);
    }

    public void deleteOutgoingAssociation(String associationName, String targetType, String targetName)
        throws WriteAcessDeniedException {
        _state.deleteOutgoingAssociation(associationName, targetType, targetName);
    }

    public void deleteAllOutgoingAssociations(String associationName, String targetType)
        throws WriteAcessDeniedException {
        _state.deleteAllOutgoingAssociations(associationName, targetType);
    }

    public OutgoingAssociation getOutgoingAssociation(String associationame, String targetType)
        throws GenericException {
        return _state.getOutgoingAssociation(associationame, targetType);
    }

    /**
     * ReadOnlyState uses the second argument as the type of the sources, not of a target.
     */
    public IncomingAssociation getIncomingAssociation(String associationName, String targetType)
        throws GenericException {
        return _state.getIncomingAssociation(associationName, targetType);
    }

    public OutgoingAssociation[] getOutgoingAssociations() throws GenericException {
        return _state.getOutgoingAssociations();
    }

    public IncomingAssociation[] getIncomingAssociations() throws GenericException {
        return _state.getIncomingAssociations();
    }

    /**
     * Fixed set of construction modes; the private constructor leaves NEW and READONLY as the only
     * instances.
     */
    public static class STATE {
        private String state;

        private STATE(String state) {
            this.state = state;
        }

        public static STATE NEW = new STATE("new");

        public static STATE READONLY = new STATE("readonly");

    }

    /**
     * NewState and ReadOnlyState both return 1.
     */
    public int getMode() {
        return _state.getMode();
    }

    public Attribute getAttribute(String name) throws GenericException {
        return _state.getAttribute(name);
    }

}
