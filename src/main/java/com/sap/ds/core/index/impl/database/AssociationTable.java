/*
 * Stores and queries directed, named links between index objects in DS_IO_ASSOCIATIONS, where each
 * row holds a source id, a target id and an association name. The insert, the deletes and cleanup
 * run on a connection the caller supplies and never commit, so they take part in the caller's
 * transaction. Each public reader opens a connection from JdbcHelper, delegates to a private
 * overload with the same name and closes the connection in finally. Apart from the insert, which
 * takes raw ids, objects are found by type and name through subqueries on MasterTable. Results are
 * rebuilt as read-only objects by IndexObjectFactoryImpl.
 */
package com.sap.ds.core.index.impl.database;

import com.sap.ds.core.index.datamodel.IncomingAssociation;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.datamodel.OutgoingAssociation;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.impl.datamodel.IncomingAssociationImpl;
import com.sap.ds.core.index.impl.datamodel.IndexObjectFactoryImpl;
import com.sap.ds.core.index.impl.datamodel.OutgoingAssociationImpl;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

public class AssociationTable
{
  private static Location location = Location.getLocation(AssociationTable.class.getName()); 
  
  public static String TABLENAME = "DS_IO_ASSOCIATIONS";
  
  /**
   * Each column number is the 1-based parameter position in INSERT. Because Field.toString returns
   * the column name, concatenating a Field into SQL text inserts that name.
   */
  public static Field FIELD_SOURCE_ID = new Field("SOURCE_IO_ID", 1);
  public static Field FIELD_TARGET_ID = new Field("TARGET_IO_ID", 2);
  public static Field FIELD_ASSOCIATION_NAME = new Field("ASSOCIATION_NAME", 3);

  /**
   * The columns are listed in the same order as the Field column numbers, so makeAssociationEntry
   * can bind each value through its field's getColNum.
   */
  private static final String INSERT = "insert into " + TABLENAME + " ( " +
    FIELD_SOURCE_ID + "," + FIELD_TARGET_ID + "," + 
    FIELD_ASSOCIATION_NAME +
    ") " + " values(?,?,?)";
  
  /**
   * MasterTable.SELECT_ID contributes two placeholders, which deleteAssociations binds as type
   * then name. Comparing with = against a parenthesized subquery requires it to yield at most one
   * id; if it yields none, no row matches and nothing is deleted.
   */
  private static final String DELETE =
    "delete from " + TABLENAME + " where " + FIELD_SOURCE_ID + "=(" + MasterTable.SELECT_ID
    + ")";

  /**
   * The source SELECT_ID gives placeholders 1 and 2, the target SELECT_ID gives 3 and 4, and the
   * association name is the fifth. This is why deleteAssociation binds associationName last,
   * although it is its third argument.
   */
  private static final String DELETE_BY_SRC_TGT_ASSCNAME =
    "delete from " + TABLENAME + " where " + FIELD_SOURCE_ID + "=(" + MasterTable.SELECT_ID
    + ") and " + FIELD_TARGET_ID + "=("  + MasterTable.SELECT_ID + " ) and " + FIELD_ASSOCIATION_NAME + "=?";

    /**
     * Inserts one link from raw ids. No check for an existing identical row is made here, and
     * nothing is committed, so the caller's transaction decides whether the row persists.
     */
    public static void makeAssociationEntry(Connection connection, byte sourceId[],
    byte targetId[], String associationName) throws SQLException,
    GenericException
  {
     PreparedStatement associactionPS = connection.prepareStatement(INSERT);
     try{
      associactionPS.setBytes(FIELD_SOURCE_ID.getColNum(), sourceId);
      associactionPS.setBytes(FIELD_TARGET_ID.getColNum(), targetId);
      associactionPS.setString(FIELD_ASSOCIATION_NAME.getColNum(), associationName);
      
      associactionPS.execute();
    } finally{
      JdbcHelper.close(associactionPS);
    }
  }

  /**
   * Removes every outgoing link of the object named by type and name. Links from other objects
   * that point at it are left in place.
   */
  public static void deleteAssociations(Connection connection,
    String type, String name) throws SQLException, GenericException
  {
    PreparedStatement associactionPS = connection.prepareStatement(DELETE);
    try{
      associactionPS.setString(1, type);
      associactionPS.setString(2, name);
      associactionPS.execute();
    } finally {
      JdbcHelper.close(associactionPS);
    }
  }
  
  public static void deleteAssociation(Connection connection,
      String sourceType, String sourceName, String associationName, String targetType, String targetName) throws SQLException, GenericException
    {
      PreparedStatement associactionPS = connection.prepareStatement(DELETE_BY_SRC_TGT_ASSCNAME);
      try{
        // Bindings follow the placeholder order in DELETE_BY_SRC_TGT_ASSCNAME, not the order of
        // the method's arguments.
        associactionPS.setString(1, sourceType);
        associactionPS.setString(2, sourceName);
        associactionPS.setString(3, targetType);
        associactionPS.setString(4, targetName);
        associactionPS.setString(5, associationName);
        associactionPS.execute();
      } finally {
        JdbcHelper.close(associactionPS);
      }
    }


  /**
   * Runs on its own connection under read-committed isolation, so it sees only committed rows. A
   * GenericException thrown while closing the connection in finally replaces any exception from
   * the query.
   */
  public static IndexObject[] getTargets(String sourceType,
    String sourceName, String targetType, String associationName)
    throws GenericException, SQLException
  {
    Connection connection = JdbcHelper.getConnection();
    try{
      return getTargets(connection, sourceType, sourceName,
                        targetType, associationName);
    } finally {
      JdbcHelper.close(connection);
    }
    
  }

  /**
   * Resolves targets with one nested query: source ids by type and name, then target ids for the
   * association, then names of master rows of targetType. For example, a source (Doc, d1) linked
   * by 'uses' to (Img, i1) and (Txt, t1), queried with targetType Img, returns only i1. A
   * SQLException propagates unwrapped, unlike in getSources.
   */
  private static IndexObject[] getTargets(Connection connection,
    String sourceType, String sourceName, String targetType,
    String associationName) throws GenericException, SQLException
  {
    // get target ids
    String getSourceIds =
      " select " + MasterTable.ID + 
      " from " + MasterTable.TABLENAME + 
      " where " + MasterTable.TYPE + " =?" + " and " + 
                  MasterTable.NAME + " = ?";
    String getTargetsIds = "select " + FIELD_TARGET_ID + 
      " from " + TABLENAME + 
      " where " + FIELD_SOURCE_ID + 
      " in ( " + getSourceIds + " ) and " + 
      FIELD_ASSOCIATION_NAME + " =?";

    String getTargetNames = 
      "select " + MasterTable.NAME + 
      " from " + MasterTable.TABLENAME + 
      " where " + MasterTable.ID + 
      " in (" + getTargetsIds + ") and " +
      MasterTable.TYPE + " = ?";
    ArrayList list = new ArrayList();
    PreparedStatement psIndexObjMaster = null;
    ResultSet resultSet = null;
    try
    {
      psIndexObjMaster = connection.prepareStatement(getTargetNames);
      // Placeholders occur as source type and source name (innermost subquery), then association
      // name, then target type, so the bindings must keep this order.
      psIndexObjMaster.setString(1, sourceType);
      psIndexObjMaster.setString(2, sourceName);
      psIndexObjMaster.setString(3, associationName);
      psIndexObjMaster.setString(4, targetType);
      resultSet = psIndexObjMaster.executeQuery();

      if (resultSet != null)
      {
        while (resultSet.next())
        {
          // Only the name is read; each object is rebuilt from the requested targetType and that
          // name.
          String targetName = resultSet.getString(MasterTable.NAME.getName());
          list.add(IndexObjectFactoryImpl.getInstance().getReadOnlyObject(
            targetType, targetName));
        }
      }

      // Gives an empty array when nothing matches. Rows come in database order, since the query
      // has no ORDER BY.
      return (IndexObject[]) list.toArray(new IndexObject[list.size()]);
    }
    finally
    {
      JdbcHelper.close(resultSet); 
      JdbcHelper.close(psIndexObjMaster);
    }

  }
  

  public static IndexObject[] getSources(String targetType,
    String targetName, String sourceType, String associationName)
    throws GenericException
  {
    Connection connection = JdbcHelper.getConnection();
    try{
      return getSources(connection, targetType, targetName,
                        sourceType, associationName);
    } finally {
      JdbcHelper.close(connection);
    }
  }

  /**
   * Mirrors getTargets in the other direction. The target's id comes from the text of
   * MasterTable.getIdQuery, then the source ids linked by the association, then the names of
   * master rows of sourceType. A SQLException is wrapped in GenericException.
   */
  private static IndexObject[] getSources(Connection connection,
    String targetType, String targetName, String sourceType,
    String associationName) throws GenericException
  {
    // get source ids
    String getSourceIds =
      " select " + FIELD_SOURCE_ID + 
      " from " + TABLENAME + 
      " where " + FIELD_TARGET_ID + " in ( " + 
      MasterTable.getIdQuery(targetType, targetName) + " ) and " +
      FIELD_ASSOCIATION_NAME + " =?";

    String getSourceNames = "select " + MasterTable.NAME + 
      " from " + MasterTable.TABLENAME + 
      " where " + MasterTable.ID + 
      " in (" + getSourceIds + ") and " + 
      MasterTable.TYPE + " = ?";
    
    ArrayList list = new ArrayList();
    PreparedStatement psIndexObjMaster = null;
    ResultSet resultSet = null;

    try
    {
      psIndexObjMaster = connection.prepareStatement(getSourceNames);
      // Only two parameters are bound, the association name and then the source type, in the order
      // their placeholders appear in the nested text.
      psIndexObjMaster.setString(1, associationName);
      psIndexObjMaster.setString(2, sourceType);
      resultSet = psIndexObjMaster.executeQuery();

      if (resultSet != null)
      {
        while (resultSet.next())
        {
          String sourceName = resultSet.getString(MasterTable.NAME.getName());
          list.add(IndexObjectFactoryImpl.getInstance().getReadOnlyObject(
            sourceType, sourceName));
        }
      }

      return (IndexObject[]) list.toArray(new IndexObject[list.size()]);
    }
    catch (SQLException e)
    {
      throw new GenericException(e);
    }
    finally
    {
      JdbcHelper.close(resultSet); 
      JdbcHelper.close(psIndexObjMaster);
    }
  }
  
  public static OutgoingAssociation[] getAllOutgoingAssociations(IndexObject source)
  throws GenericException
  {
    Connection connection = JdbcHelper.getConnection();
    try{
      return getAllOutgoingAssociations(connection,source);
    } finally {
      JdbcHelper.close(connection);
    }
  }

  /**
   * Joins master rows to links on the target id to get each target's type and name and the
   * association name, then groups the rows by association name and target type. For example, rows
   * (owns, Img, a), (owns, Img, b) and (owns, Txt, c) give two associations: owns:Img with targets
   * a and b, and owns:Txt with c.
   */
  private static OutgoingAssociation[] getAllOutgoingAssociations(Connection connection,
    IndexObject source) throws GenericException
  {
    String getTargetAssociations = " select " + MasterTable.TYPE + "," + 
    MasterTable.NAME + "," + FIELD_ASSOCIATION_NAME + 
    " FROM " + MasterTable.TABLENAME + " a  INNER JOIN " + TABLENAME + " b ON " +
    "a." + MasterTable.ID + "= b." + FIELD_TARGET_ID +
    "  where b." + FIELD_SOURCE_ID +" in ( " +
    MasterTable.getIdQuery(source.getType(),source.getName()) + ")";
    Hashtable result = new Hashtable();
    PreparedStatement psIndexObjMaster = null;
    ResultSet resultSet = null;
    try
    {
      
      psIndexObjMaster = connection.prepareStatement(getTargetAssociations);
      resultSet = psIndexObjMaster.executeQuery();

      if (resultSet != null)
      {
        while (resultSet.next())
        {
          String targetType = resultSet.getString(MasterTable.TYPE.getName());
          String targetName = resultSet.getString(MasterTable.NAME.getName());
          String associationName = resultSet.getString(FIELD_ASSOCIATION_NAME.getName());
          // The key joins association name and target type with a colon. A null association name
          // becomes the text "null", so the key is never null, which Hashtable requires.
          OutgoingAssociationImpl outgoingAssociation = (OutgoingAssociationImpl)result.get(associationName + ":" + targetType);
          
          if(outgoingAssociation == null)
          {
          // The first row for a key creates the association with a one-element target array; later
          // rows with the same key append through addTarget.
          outgoingAssociation =
            new OutgoingAssociationImpl(source, associationName,
              new IndexObject[]{ IndexObjectFactoryImpl.getInstance().getReadOnlyObject(
                targetType, targetName)},targetType);
              result.put(associationName + ":" + targetType,outgoingAssociation);
          }else{
            outgoingAssociation.addTarget(IndexObjectFactoryImpl.getInstance().getReadOnlyObject(
                    targetType, targetName)); 
          }
        
        }
      }

      // Hashtable iteration order is unspecified, so the associations come back in no fixed order.
      return (OutgoingAssociation[]) result.values().toArray(new OutgoingAssociation[result.size()]);
    }
    catch (SQLException e)
    {
      throw new GenericException(e);
    }
    finally
    {
      JdbcHelper.close(resultSet); 
      JdbcHelper.close(psIndexObjMaster);
    }
  }
  
  public static IncomingAssociation[] getAllIncomingAssociations(IndexObject target)
  throws GenericException
  {
    Connection connection = JdbcHelper.getConnection();
    try{
      return getAllIncomingAssociations(connection,target);
    } finally {
      JdbcHelper.close(connection);
    }
  }

  /**
   * Uses the same grouping as getAllOutgoingAssociations but joins on the source id. Each row is a
   * source linking to this target, and rows are grouped by association name and source type into
   * IncomingAssociationImpl.
   */
  private static IncomingAssociation[] getAllIncomingAssociations(Connection connection,
      IndexObject target) throws GenericException
  {
    String getSourceAssociations = " select " + MasterTable.TYPE + "," + 
    MasterTable.NAME + "," + FIELD_ASSOCIATION_NAME + 
    " FROM " + MasterTable.TABLENAME + " a  INNER JOIN " + TABLENAME + " b ON " +
    "a." + MasterTable.ID + "= b." + FIELD_SOURCE_ID +
    "  where b." + FIELD_TARGET_ID + " in ( " + 
    MasterTable.getIdQuery(target.getType(), target.getName())  + 
    " )";
     
    PreparedStatement psIndexObjMaster = null;
    ResultSet resultSet = null;
    Hashtable result = new Hashtable();
    try
    {
      psIndexObjMaster = connection.prepareStatement(getSourceAssociations);
      resultSet = psIndexObjMaster.executeQuery();

      if (resultSet != null)
      {
        while (resultSet.next())
        {
          String sourceType = resultSet.getString(MasterTable.TYPE.getName());
          String sourceName = resultSet.getString(MasterTable.NAME.getName());
          String associationName = resultSet.getString(FIELD_ASSOCIATION_NAME.getName());
          IncomingAssociationImpl inAssociation = (IncomingAssociationImpl)result.get(associationName + ":" + sourceType);
          
          if(inAssociation == null)
          {
            inAssociation = 
              new IncomingAssociationImpl(
                  new IndexObject[]{IndexObjectFactoryImpl.getInstance().getReadOnlyObject(
                    sourceType, sourceName)}, sourceType, associationName, target);
            result.put(associationName + ":" + sourceType, inAssociation);
          } else {
            inAssociation.addSource(IndexObjectFactoryImpl.getInstance().getReadOnlyObject(
                sourceType, sourceName));

          }
        }
      }

      return (IncomingAssociation[]) result.values().toArray(new IncomingAssociation[result.size()]);
    }
    catch (SQLException e)
    {
      throw new GenericException(e);
    }
    finally
    {
      JdbcHelper.close(resultSet); 
      JdbcHelper.close(psIndexObjMaster);
    }
  }
  
  /**
   * Deletes any link whose source id or target id matches no master row; one missing side is
   * enough. The caller must commit.
   */
  public static void cleanup(Connection connection) throws SQLException, GenericException
  {
    String delete = " DELETE FROM " + TABLENAME + " WHERE " +  
    "NOT EXISTS (  select " + MasterTable.ID + "  from " + MasterTable.TABLENAME 
    + " where " + FIELD_SOURCE_ID + " = " + MasterTable.ID + " ) " +
    "OR NOT EXISTS (  select " + MasterTable.ID + " from " + MasterTable.TABLENAME 
    + " where " + FIELD_TARGET_ID + " = " + MasterTable.ID + " ) ";

    PreparedStatement attributesPS = null;
    try{
      attributesPS = connection.prepareStatement(delete);
      attributesPS.execute();
    } finally{
      JdbcHelper.close(attributesPS);
    }

  }
}
