/*
 * Writes index objects, their attributes and their associations to the master, attribute and
 * association tables through JDBC. Each public write opens its own connection and commits only
 * after all of its steps succeed. A commit flag makes the finally block roll back whenever the
 * commit was not reached, and then close the connection. Master-table ids are looked up by type
 * and name. Association targets are created in the master table when they are missing. cleanup is
 * the entry point the scheduled cleanup calls.
 */
package com.sap.ds.core.index.impl;

import com.sap.ds.core.index.Indexer;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.index.exceptions.InvalidStateException;
import com.sap.ds.core.index.impl.database.AssociationTable;
import com.sap.ds.core.index.impl.database.AttributesTable;
import com.sap.ds.core.index.impl.database.JdbcHelper;
import com.sap.ds.core.index.impl.database.MasterTable;
import com.sap.ds.core.index.impl.datamodel.IndexObjectFactoryImpl;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.service.AbstractService;
import com.sap.sql.DuplicateKeyException;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * All the CUD operations go here.
 */
public class IndexerImpl extends AbstractService implements Indexer{
    
    private static Location location = Location.getLocation(IndexerImpl.class.getName());

    public void createIndex(IndexObject indexObject) throws AlreadyIndexedException,InvalidStateException, GenericException {
        // objects opened in read mode (0) cannot be indexed
        if(indexObject.getMode()==0)
            throw new InvalidStateException(location,"ERR_IND_006",new Object[]{"READ"});
        // All three table writes go through this one connection, so they commit or roll back
        // together.
        Connection con=JdbcHelper.getConnection();
        // Stays false unless commit succeeds, so any exception, checked or not, leads to a
        // rollback in finally.
        boolean commit = false;
        try{
                // Reuses the master id if the type and name already exist, and creates a new row
                // otherwise.
                byte id[]=makeMasterTableEntry(con,indexObject);
                makeAttributeEntry(con,id,indexObject.getAttributes());
                OutgoingAssociation oa[]=indexObject.getOutgoingAssociations();
                makeAssociationEntries(con,id,oa);
                JdbcHelper.commit(con);
                commit = true;
        }
        catch(SQLException se){
            // A duplicate key on any of the inserts is reported as AlreadyIndexedException for
            // this object's type and name.
            if(se instanceof DuplicateKeyException){
                AlreadyIndexedException aee=new AlreadyIndexedException(location,"ERR_IND_001",se,new Object[]{indexObject.getType(),indexObject.getName()});
                Logger.simpleLog(Severity.ERROR,location,"Throwing Already Indexed Exception {0}","","DS.ds_core.000066",aee, new Object[]{aee.getMessage()});
                throw aee;
            }else{
                // Any other SQL error is handed to JdbcHelper.mapException.
                JdbcHelper.mapException(se);
            }
        }finally{
            if(!commit){
                JdbcHelper.rollback(con);
            }
            JdbcHelper.close(con);
        }        
    }

    public void deleteIndex(String type, String name) throws GenericException{
        Connection con = JdbcHelper.getConnection();
        boolean commit = false;
        try{
            // Only attribute and association rows are deleted here; the master-table row is left
            // in place.
            AttributesTable.deleteAttributes(con,type,name);
            AssociationTable.deleteAssociations(con,type,name);
            JdbcHelper.commit(con);
            commit = true;
        }catch(SQLException se){
            GenericException ge =  new GenericException(location,"DB operation failed. Failed to delete indexObject " + type + ":" + name,se);
            Logger.simpleLog(Severity.ERROR,location,"Throwing generic exception","","DS.ds_core.000067",ge, null);
            throw new GenericException(se);
        }finally{
            if(!commit){
                JdbcHelper.rollback(con);
            }
            JdbcHelper.close(con);
        }
    }

    public void updateAttributes(String indexObjectType, String indexObjectName, Attribute[] attributes) throws IndexObjectNotFound,GenericException {
        Connection con = JdbcHelper.getConnection();
        boolean commit = false;
        try{
            // The id is looked up first, so a missing object throws IndexObjectNotFound before
            // anything is deleted; that exception is not caught here, and finally rolls back.
            byte[] id=getId(con,indexObjectType,indexObjectName);
            // The old attributes are all deleted before the new ones are added, which replaces the
            // set instead of merging it; a null or empty array leaves the object with no
            // attributes.
            AttributesTable.deleteAttributes(con,indexObjectType,indexObjectName);
            addAttributes(con,id,attributes);
            JdbcHelper.commit(con);
            commit = true;
        }catch(SQLException se){
            throw new GenericException(se);
        }finally{
            if(!commit)
                JdbcHelper.rollback(con);
            JdbcHelper.close(con);
        }
    }

    public void addAssociation(String srcType,String srcName, String associationName, String targetType,
            String targetName) throws IndexObjectNotFound,GenericException {
        Connection con = JdbcHelper.getConnection();
        boolean commit = false;
        try{
            byte[] srcid=getId(con,srcType,srcName);            
            // The target is wrapped as a new index object only to resolve its id, and it gets a
            // master row if it has none yet.
            addAssociation(con,srcid,IndexObjectFactoryImpl.getInstance().newIndexObject(targetType,targetName),associationName);            
            JdbcHelper.commit(con);
            commit = true;
        }catch(SQLException se){
        	if(se instanceof DuplicateKeyException){
                // A duplicate association is logged at INFO and the method returns normally, but
                // commit was never reached, so finally rolls back, including any master row just
                // created for the target.
                Logger.log(Severity.INFO,location,"Association already exists.","",se);
            }else{
                JdbcHelper.mapException(se);
            }
        }finally{
            if(!commit)
                JdbcHelper.rollback(con);
            JdbcHelper.close(con);
        }
    }

    public void deleteAssociation(String srcType, String srcName, String associationName, String targetType,
            String targetName) throws GenericException {
        Connection con = JdbcHelper.getConnection();
        boolean commit = false;
        try{
            AssociationTable.deleteAssociation(con,srcType,srcName ,associationName,targetType,targetName);
            JdbcHelper.commit(con);
            commit = true;
        }catch(SQLException se){
            JdbcHelper.mapException(se);
        }finally{
            if(!commit)
                JdbcHelper.rollback(con);
            JdbcHelper.close(con);
        }
    }
    
    /**
     * Runs MasterTable, AssociationTable and AttributesTable cleanup in that order in one
     * transaction; a failure in any step rolls back all three.
     */
    public void cleanup() throws GenericException{   
    	Connection con=null;
        boolean commit = false;
    	try{
	    	con=JdbcHelper.getConnection();
	        MasterTable.cleanup(con);
	        AssociationTable.cleanup(con);
	        AttributesTable.cleanup(con);
	        JdbcHelper.commit(con);
	        commit = true;
        }catch(SQLException se){
    		JdbcHelper.mapException(se);
    	}finally{
            if(!commit)
                JdbcHelper.rollback(con);
			JdbcHelper.close(con);
    	}
    
    }
    
// my private helper functions
    private byte[] makeMasterTableEntry(Connection con, IndexObject indexObject) throws SQLException{
        byte guid[];
        try {
            guid = getId(con,indexObject.getType(),indexObject.getName());
        } catch (IndexObjectNotFound iofe) {
            guid=MasterTable.makeMasterTableEntry(con,indexObject.getType(),indexObject.getName());
        }
        return guid;
    }

    private byte[] getId(Connection con, String type,String name) throws IndexObjectNotFound, SQLException {
        byte id[]=null;
        id=MasterTable.getID(con,type,name);
        // A null id from MasterTable means no row exists; it is turned into IndexObjectNotFound,
        // which callers use to create the row or to reject the call.
        if(id==null){
            throw new IndexObjectNotFound(location,"ERR_IND_002",new Object[]{type,name});
        }
        return id;
    }

    private void makeAttributeEntry(Connection con, byte[] id, Attribute[] attrs) throws GenericException, SQLException {
        // A null array is treated like an empty one, and no rows are written.
        for(int i=0;attrs!=null && i<attrs.length;i++){
            AttributesTable.makeAttributeEntry(con,id,attrs[i]);
        }        
    }
    
    private void makeAssociationEntries(Connection con, byte[] guid, OutgoingAssociation[] oa) throws GenericException, SQLException {
        for(int i=0;oa!=null && i<oa.length;i++){
            // Each outgoing association links the given id to all of its targets under its
            // association name.
            addAssociations(con,guid,oa[i].getSource(),oa[i].getTargets(),oa[i].getAssociationName());
        }
    }

    private void addAssociations(Connection con, byte[] id,IndexObject source, IndexObject targets[], String associationType) throws GenericException, SQLException {
        for(int i=0;targets!=null && i<targets.length;i++){
            addAssociation(con,id,targets[i],associationType);
        }
    }

    private void addAssociation(Connection con, byte[] id,IndexObject target, String associationType) throws GenericException, SQLException {
        // A missing target is added to the master table first, so associations can point to
        // objects that have not been indexed themselves.
        byte tid[] = makeMasterTableEntry(con,target);
        AssociationTable.makeAssociationEntry(con,id,tid,associationType);
    }
    
    private void addAttributes(Connection con, byte[] id,Attribute[] attrs) throws GenericException, SQLException {
        // Same loop as makeAttributeEntry; a null array writes nothing.
        for(int i=0;attrs!=null && i<attrs.length;i++){
            AttributesTable.makeAttributeEntry(con,id,attrs[i]);
        }
    }    

    public void initialize() {
    }

    public void shutdown() {
    }
}
