/*
 * Stores and looks up master rows in DS_IO_MASTER, where each index object is one row of type,
 * name and a generated GUID. makeMasterTableEntry inserts a row with a fresh GUID from getGUID and
 * returns it, and getID finds that GUID again by type and name. getAllTypes lists the distinct
 * types. getIdQuery builds the same lookup as text with the values written inline, using escape.
 * cleanup deletes master rows that no association or attribute row points at. Each method uses the
 * caller's Connection and closes only the statement it prepared, never the connection.
 */
package com.sap.ds.core.index.impl.database;

import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.guid.GUIDGeneratorFactory;
import com.sap.guid.IGUID;
import com.sap.guid.IGUIDGenerator;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MasterTable {

    private static Location locationr = Location.getLocation(MasterTable.class.getName());

    public static String TABLENAME = "DS_IO_MASTER";
    /**
     * getColNum of TYPE, NAME and ID is used as the JDBC parameter index. The column order in
     * INSERT and in the WHERE clause of SELECT_ALL must therefore follow these numbers: type is
     * placeholder 1, name 2 and id 3.
     */
    public static Field TYPE = new Field("IO_TYPE",1);
    public static Field NAME = new Field("IO_NAME", 2);
    public static Field ID = new Field("IO_ID",3);

    private static final String INSERT =
        "insert into " + TABLENAME
            + "(" + TYPE.getName() + "," + NAME.getName() + "," + ID.getName() + ") "
            + " values(?,?,?)";

    static final String
        SELECT_ALL = "select * from " + TABLENAME + " where " + TYPE.getName() + " =? and " + NAME.getName() + " =?" ;

    public static final String
    SELECT_ID = "select " + ID +  " from " + TABLENAME + " where " + TYPE.getName() + " =? and " + NAME.getName() + " =?" ;

    public static final String
    SELECT_ID_FOR_TYPE = "select " + ID +  " from " + TABLENAME + " where " + TYPE.getName() + " =? " ;

    public static final String
    SELECT_ALL_TYPE = "select distinct(" + TYPE +  ") from " + TABLENAME;

    public static byte [] makeMasterTableEntry(Connection connection, String type, String name) throws SQLException {

        // Prepared before the try, so a failure here leaves nothing to close; once prepared, the
        // statement is closed in finally whether execute succeeds or throws.
        PreparedStatement psIndexObjMaster = connection.prepareStatement(INSERT);
        try {
            // A new GUID is made on every call and returned, so the caller has the new row's key
            // without reading it back.
            byte[] guid = getGUID();
            psIndexObjMaster.setBytes(ID.getColNum(), guid);
            psIndexObjMaster.setString(TYPE.getColNum(), type);
            psIndexObjMaster.setString(NAME.getColNum(), name);
            psIndexObjMaster.execute();
            return guid;
        } finally {
            psIndexObjMaster.close();
        }
    }

    public static byte [] getID(Connection connection, String type, String name) throws SQLException {
        PreparedStatement psIndexObjMaster = connection.prepareStatement(SELECT_ALL);
        try {
        psIndexObjMaster.setString(TYPE.getColNum(),type);
        psIndexObjMaster.setString(NAME.getColNum(),name);
        ResultSet resultSet = psIndexObjMaster.executeQuery();
        byte[] guid = null;
        // Only the first matching row is read; with no match the method returns null rather than
        // throwing.
        if(resultSet.next()){
            guid = resultSet.getBytes(ID.getName());
        }
        return guid;
        } finally {
            psIndexObjMaster.close();
        }
    }

    public static String[] getAllTypes(Connection connection) throws SQLException {

        PreparedStatement psIndexObjMaster = connection.prepareStatement(SELECT_ALL_TYPE);
        ArrayList list = new ArrayList();
        try {
            ResultSet resultSet = psIndexObjMaster.executeQuery();
            // With no rows the result is an empty array, not null.
            if (resultSet != null) {
                while (resultSet.next()) {
                    list.add(resultSet.getString(TYPE.getName()));
                }
            }
            return (String[]) list.toArray(new String[0]);
        } finally {
            psIndexObjMaster.close();
        }
    }

    /**
     * Creates a new generator on each call and returns the GUID as bytes, the form
     * makeMasterTableEntry writes into the ID column.
     */
    private static byte[] getGUID() {
        IGUIDGenerator gen = GUIDGeneratorFactory.getInstance().createGUIDGenerator();
        IGUID guid = gen.createGUID();

        return guid.toBytes();
    }

    public static String getIdQuery(String type, String name) {
        return " select " + ID + " from " + TABLENAME + " where " + TYPE + " ='" +
            escape(type) + "' and " + NAME + " = '" + escape(name) + "'";
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escape(String value) {
        // A null value stays null; for example a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    public static void cleanup(Connection connection) throws SQLException, GenericException {
        // Removes master entries that are referenced neither by an association nor by an attribute.
        String delete = "DELETE FROM " + TABLENAME +
                                " WHERE NOT EXISTS ( select " + AssociationTable.FIELD_SOURCE_ID + 
                                " from " + AssociationTable.TABLENAME +
                                " where " + AssociationTable.FIELD_SOURCE_ID + " = " + MasterTable.ID + 
                                " or " + AssociationTable.FIELD_TARGET_ID + " = " + MasterTable.ID + " ) " +
                                " and "+
                                " NOT EXISTS (select " + AttributesTable.FIELD_IO_ID +
                                " from " + AttributesTable.TABLENAME + " where " + AttributesTable.FIELD_IO_ID + " = "+MasterTable.ID+")";
        
        PreparedStatement attributesPS = null;
        try {
            // Each subquery is correlated on the master row's ID. A row is kept if it is the
            // source or the target of any association, or if it owns any attribute; it is deleted
            // only when all three checks find nothing.
            attributesPS = connection.prepareStatement(delete);
            attributesPS.execute();
        } finally {
            JdbcHelper.close(attributesPS);
        }
    }
}
