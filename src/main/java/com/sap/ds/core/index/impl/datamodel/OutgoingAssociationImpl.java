/*
 * Holds one named association from a source object to its targets of a given type.
 */
package com.sap.ds.core.index.impl.datamodel;

import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;

import java.util.Hashtable;

public class OutgoingAssociationImpl implements OutgoingAssociation {
    private String associationName;
    private String targetType;

    private Hashtable targets;
    private IndexObject source;

    public OutgoingAssociationImpl(IndexObject source, String associationName, IndexObject[] targets, String targetType) {
        this.associationName = associationName;
        this.source = source;
        this.targetType = targetType;
        this.targets = new Hashtable();
        // A null targets array gives an empty association. Targets are keyed by their own type and
        // name joined with a colon, so a duplicate replaces the earlier entry.
        for (int i = 0; targets != null && i < targets.length; i++) {
            this .targets.put(targets[i].getType() + ":" + targets[i].getName(), targets[i]);
        }
    }

    public String getAssociationName() {
        return associationName;
    }

    public IndexObject getSource() {
        return source;
    }

    public IndexObject[] getTargets() {
        return (IndexObject[]) targets.values().toArray(new IndexObject[0]);
    }

    public void addTarget(IndexObject target) {
        targets.put(target.getType() + ":" + target.getName(), target);
    }

    /**
     * Removes by the given type and name, so it finds only targets stored under that same pair;
     * for example, doc and a removes key doc:a.
     */
    public void deleteTarget(String targetType, String targetName) {
        targets.remove(targetType + ":" + targetName);
    }

    public String getTargetType() {
        return targetType;
    }
}
