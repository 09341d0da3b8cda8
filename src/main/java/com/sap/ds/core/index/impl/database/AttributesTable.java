/*
 * Keeps name/value attributes of index objects in DS_IO_ATTRIBUTES, one row per object id and
 * attribute key. The insert and the deletes run on a connection the caller supplies and do not
 * commit. The public getters open a JdbcHelper connection, delegate to a private overload and
 * close it, finding the object by type and name through MasterTable subqueries. cleanup drops rows
 * whose object id no longer exists in the master table.
 */
package com.sap.ds.core.index.impl.database;

import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class AttributesTable
{
  /**
   * The column numbers match the parameter positions of the insert built in makeAttributeEntry.
   */
  public static Field FIELD_IO_ID         = new Field("IND_IO", 1);
  public static Field FIELD_ATTRIB_KEY    = new Field("ATTRIBUTE_KEY", 2);
  public static Field FIELD_ATTRIB_VALUE  = new Field("ATTRIBUTE_VALUE", 3);
  
  public static String TABLENAME = "DS_IO_ATTRIBUTES";
  
  /**
   * SELECT_ID contributes two placeholders, bound as type then name. The = comparison requires
   * that subquery to return at most one id.
   */
  private static String DELETE = "delete from " + AttributesTable.TABLENAME + 
    " where " + FIELD_IO_ID.getName() + "= (" + MasterTable.SELECT_ID + ")";
  
  private static Location location = Location.getLocation(AttributesTable.class.getName());

  /**
   * Binds the raw object id and the attribute's name and value. No check for an existing row with
   * the same key is made here.
   */
  public static void makeAttributeEntry(Connection connection, byte id[], Attribute attribute) throws SQLException, GenericException
  {
    String insert =
      "insert into " + TABLENAME+" ("+FIELD_IO_ID.getName()+","+FIELD_ATTRIB_KEY.getName()+","+FIELD_ATTRIB_VALUE.getName()+") "
                     +" values(?,?,?)";
    
    PreparedStatement attributesPS = connection.prepareStatement(insert);
    try
    {
      attributesPS.setBytes(FIELD_IO_ID.getColNum(), id);
      attributesPS.setString(FIELD_ATTRIB_KEY.getColNum(), attribute.getName());
      attributesPS.setString(FIELD_ATTRIB_VALUE.getColNum(), attribute.getValue());
      attributesPS.execute();
    }
    finally
    {
      JdbcHelper.close(attributesPS);
    }
  }
  
  public static void deleteAttributes(Connection connection, String type, String name) throws SQLException
  {
    // TDO remove attribute from indexes as well
    PreparedStatement attributesPS = connection.prepareStatement(DELETE);
    try
    {
      attributesPS.setString(1, type);
      attributesPS.setString(2, name);
      attributesPS.execute();   
    } finally {
      // The statement is closed directly, so a failure while closing surfaces as SQLException
      // instead of going through JdbcHelper's mapping.
      attributesPS.close();
    }    
  }
  
  /**
   * Only key is bound. guid is placed as text inside the IN parentheses, so it must already be SQL
   * for one or more ids, or a subquery that yields them.
   */
  public static void deleteAttribute(Connection connection, String key, String guid) throws SQLException
  {
    // TDO remove attribute from indexes as well 
    String deleteAttribute = " delete from " + TABLENAME + " where " + FIELD_IO_ID + " in (" + guid + ") and " + FIELD_ATTRIB_KEY + " = ?";
    
    PreparedStatement attributesPS = connection.prepareStatement(deleteAttribute);
    try
    {
      attributesPS.setString(1, key);
      attributesPS.execute();
    } finally {
      attributesPS.close();
    }    
  }
  
  public static Attribute[] getAttributes(String type,
    String name) throws SQLException, GenericException
  {
    Connection connection = null;
    try
    {
      connection = JdbcHelper.getConnection();
      return getAttributes(connection, type, name);
    }
    finally
    {
      JdbcHelper.close(connection);
    }
  }

  /**
   * Returns every attribute row of the object, including duplicate keys, in database order. Both
   * an object without attributes and an unknown type and name give an empty array.
   */
  private static Attribute[] getAttributes(Connection connection,
    String type, String name) throws SQLException, GenericException
  {
    PreparedStatement attributesPS = null;
    ResultSet resultSet = null;

    String query =
      " select * from " + TABLENAME + " where " + FIELD_IO_ID + 
      " in ( " + MasterTable.getIdQuery(type, name) + " )";

    try
    {
      attributesPS = connection.prepareStatement(query);
      resultSet = attributesPS.executeQuery();
      ArrayList list = new ArrayList();

      if (resultSet != null)
      {
        while (resultSet.next())
        {
          String key = resultSet.getString(FIELD_ATTRIB_KEY.getName());
          String value = resultSet.getString(FIELD_ATTRIB_VALUE.getName());
          list.add(new Attribute(key, value));
        }
      }

      return (Attribute[]) list.toArray(new Attribute[list.size()]);
    }
    finally
    {
      JdbcHelper.close(attributesPS);
      JdbcHelper.close(resultSet);
    }
  }
  
  public static Attribute getAttribute(String type,
      String name, String key) throws SQLException, GenericException
    {
      Connection connection = null;
      try
      {
        connection = JdbcHelper.getConnection();
        return getAttribute(connection, type, name, key);
      }
      finally
      {
        JdbcHelper.close(connection);
      }
    }

    /**
     * Returns the value from the first matching row, or null when the object has no attribute with
     * this key. If several rows match, which one is used is unspecified, because the query has no
     * ORDER BY.
     */
    private static Attribute getAttribute(Connection connection,
      String type, String name, String key) throws SQLException,
      GenericException
    {
      PreparedStatement attributesPS = null;
      ResultSet resultSet = null;

      String query =
        " select * from " + TABLENAME + " where " + FIELD_IO_ID + 
        " in ( " + MasterTable.getIdQuery(type, name) + " ) and " +
        FIELD_ATTRIB_KEY + "=?";

      try
      {
        attributesPS = connection.prepareStatement(query);
        attributesPS.setString(1, key);
        resultSet = attributesPS.executeQuery();
        
        Attribute attribute = null;
        if (resultSet.next())
        {
          String value = resultSet.getString(FIELD_ATTRIB_VALUE.getName());
          attribute = new Attribute(key, value);
        }

        return attribute;
      }
      finally
      {
        JdbcHelper.close(attributesPS);
        JdbcHelper.close(resultSet);
      }
    }
    
    /**
     * Removes any attribute row whose IND_IO matches no master id. The caller commits.
     */
    public static void cleanup(Connection connection) throws SQLException, GenericException
    {
      String delete = "DELETE FROM " + TABLENAME + " WHERE " +  
      "NOT EXISTS (select " + MasterTable.ID + 
      " from " +  MasterTable.TABLENAME + " where " + 
      FIELD_IO_ID + " = " + MasterTable.ID + ")" ;
      
      PreparedStatement attributesPS = null;
      try{
        attributesPS = connection.prepareStatement(delete);
        attributesPS.execute();
      } finally{
        JdbcHelper.close(attributesPS);
      }

    }

}
