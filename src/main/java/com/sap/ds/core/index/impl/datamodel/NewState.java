/*
 * In-memory state of an index object that is being built. Attributes sit in one Hashtable keyed by
 * attribute name, so adding a name again replaces the earlier attribute. Outgoing associations sit
 * in another, keyed by association name and target type joined with a colon. Each entry holds one
 * OutgoingAssociationImpl whose targets are fresh NEW objects from the factory. Incoming
 * associations are never held, and their getters report none.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;
import com.sap.ds.core.index.exceptions.GenericException;

import java.util.Hashtable;

class NewState extends AbstractIndexObject {

    private Hashtable outgoingAssociations = new Hashtable();
    private Hashtable attributes = new Hashtable();
    /**
     * The outer IndexObjectImpl, used as the source of every association built here.
     */
    private IndexObject parent;

    public NewState(String type, String name, IndexObjectImpl parent) {
        super(type, name);
        this.parent = parent;
    }

    public void addAttribute(Attribute attribute) {
        // Hashtable rejects null keys, so an attribute whose name is null throws
        // NullPointerException.
        attributes.put(attribute.getName(), attribute);
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, new Attribute(key, value));
    }

    public Attribute[] getAttributes() {
        return (Attribute[]) attributes.values().toArray(new Attribute[0]);
    }

    /**
     * Example: adding owns/doc/a and then owns/doc/b creates one association under key owns:doc
     * with target a, then adds b to it. Adding owns/doc/a again only replaces target a.
     */
    public void addOutgoingAssociation(String associationName, String targetType, String targetName) {
        OutgoingAssociationImpl outgoingAssociation = null;

        // The key comes from string concatenation, so it is never null; a null name shows up as
        // the text null inside it.
        if (outgoingAssociations.containsKey(associationName + ":" + targetType)) {
            outgoingAssociation =
                (OutgoingAssociationImpl) outgoingAssociations.get(associationName + ":" + targetType);
        }

        if (outgoingAssociation == null) {
            outgoingAssociation =
                new OutgoingAssociationImpl(this.parent, associationName, new IndexObject[] { IndexObjectFactoryImpl.getInstance().newIndexObject(targetType, targetName) }, targetType);
            outgoingAssociations.put(associationName + ":" + targetType, outgoingAssociation);
        } else {
            outgoingAssociation.addTarget(IndexObjectFactoryImpl.getInstance().newIndexObject(targetType, targetName));
        }
    }

    public OutgoingAssociation getOutgoingAssociation(String associationName, String targetType) {
        if (outgoingAssociations.containsKey(associationName + ":" + targetType)) {
            return (OutgoingAssociation) outgoingAssociations.get(associationName + ":" + targetType);
        }
        return null;
    }

    /**
     * Always null here; stored incoming associations are read only in ReadOnlyState.
     */
    public IncomingAssociation getIncomingAssociation(String associationName, String targetType) {

        return null;
    }

    public OutgoingAssociation[] getOutgoingAssociations() {
        return (OutgoingAssociation[]) outgoingAssociations.values().toArray(new OutgoingAssociation[0]);
    }

    public IncomingAssociation[] getIncomingAssociations() {

        return new IncomingAssociation[0];
    }

    public void addAttributes(Attribute[] attributes) {
        for (int i = 0; attributes != null && i < attributes.length; i++) {
            addAttribute(attributes[i]);
        }
    }

    public void addOutgoingAssociations(String associationName, String targetType, String[] targetNames) {
        for (int i = 0; targetNames != null && i < targetNames.length; i++) {
            addOutgoingAssociation(associationName, targetType, targetNames[i]);
        }
    }

    public void deleteAttribute(String name) {
        attributes.remove(name);
    }

    public void deleteAttributes() {
        attributes.clear();
    }

    /**
     * Removes one target but keeps the association under its key even when no targets remain; an
     * unknown association is ignored.
     */
    public void deleteOutgoingAssociation(String associationName, String targetType, String targetName) {
        OutgoingAssociationImpl outgoingAssociation = null;

        if (outgoingAssociations.containsKey(associationName + ":" + targetType)) {
            outgoingAssociation =
                (OutgoingAssociationImpl) outgoingAssociations.get(associationName + ":" + targetType);
            if (outgoingAssociation != null) {
                outgoingAssociation.deleteTarget(targetType, targetName);
            }
        }
    }

    /**
     * Drops the whole association group with all its targets; absent keys are ignored.
     */
    public void deleteAllOutgoingAssociations(String associationName, String targetType) {

        if (outgoingAssociations.containsKey(associationName + ":" + targetType)) {
            outgoingAssociations.remove(associationName + ":" + targetType);

        }

    }

    public int getMode() {
        return 1;
    }

    public Attribute getAttribute(String name) throws GenericException {

        // Returns null when no attribute of that name was added.
        return (Attribute) attributes.get(name);
    }
}
