/*
 * Groups the source objects of one named association that point at a single target, as
 * ReadOnlyState builds it from stored rows.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.IndexObject;

import java.util.Hashtable;

public class IncomingAssociationImpl implements IncomingAssociation {
    public static int ASSOCIATION_NAME_MAX_LENGTH = 50;

    private String associationName;
    private String sourceType;
    private IndexObject target;
    private Hashtable sources = new Hashtable();

    public IncomingAssociationImpl(IndexObject[] sources, String sourceType, String associationName, IndexObject target) {
        this.associationName = associationName;
        this.target = target;
        this.sourceType = sourceType;

        for (int i = 0; sources != null && i < sources.length; i++) {
            // Sources are keyed by type and name joined with a colon, so a second source with the
            // same type and name replaces the first; for example, two doc/a sources leave one
            // entry under doc:a.
            this.sources.put(sources[i].getType() + ":" + sources[i].getName(), sources[i]);
        }
    }

    public String getAssociationName() {
        return associationName;
    }

    public IndexObject[] getSources() {
        // Order follows the Hashtable, not the order of adding.
        return (IndexObject[]) sources.values().toArray(new IndexObject[0]);
    }

    public IndexObject getTarget() {
        return target;
    }

    public void addSource(IndexObject source) {
        sources.put(source.getType() + ":" + source.getName(), source);
    }

    public String getSourceType() {
        return sourceType;
    }
}
