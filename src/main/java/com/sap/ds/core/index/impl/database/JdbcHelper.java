/*
 * Provides JDBC plumbing for the index tables. It hands out connections from a DataSource looked
 * up in JNDI and turns every SQLException into a logged GenericException. Its close methods accept
 * null, so they can sit in finally blocks whatever had been opened.
 */
package com.sap.ds.core.index.impl.database;

import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.logging.Logger;
import com.sap.tc.logging.Location;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class JdbcHelper
{
  public static String CONNECTION_POOL = "jdbc/DS_IOBJ_POOL";
  private static Location location = Location.getLocation(JdbcHelper.class.getName());

  private JdbcHelper()
  {
  };

  /**
   * Creates a new InitialContext and looks up the data source on every call. Auto-commit is
   * switched off and isolation is set to read committed, so changes made on the returned
   * connection persist only after commit.
   */
  public static Connection getConnection() throws GenericException
  {
    try
    {
      InitialContext ctx = new InitialContext();
      DataSource ds = (DataSource)ctx.lookup(CONNECTION_POOL);
      Connection conn = ds.getConnection();
      conn.setAutoCommit(false);
      conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
      return conn;
    }
    catch (NamingException e)
    {
      GenericException genericException = new GenericException(location,"DB operation failed. " + e);
      
      Logger.simpleLog(500, location, "Naming Exception caught {0}", "", 
        "DS.ds_core.000069", genericException, new Object[]{e.getMessage()});
      throw genericException;
    }
    catch (SQLException e)
    {
      mapException(e);
    }
    // Reached only in the compiler's view: mapException always throws, but the compiler cannot see
    // that, so a return statement is still required.
    return null;
  }
  
  public static void close(Connection connection) throws GenericException
  {
    try
    {
      if(connection != null)
      {
      connection.close();
      }
    }
    catch (SQLException e)
    {
      mapException(e);
    }
  }
  
  public static void close(PreparedStatement preparedStatement) throws GenericException
  {
    try
    {
      if(preparedStatement != null)
      {
        preparedStatement.close();
      }
    }
    catch (SQLException e)
    {
      mapException(e);
    }
  }
  
  public static void close(ResultSet resultSet) throws GenericException
  {
    try
    {
      if(resultSet != null)
      {
        resultSet.close();
      }
    }
    catch (SQLException e)
    {
      mapException(e);
    }
  }
  
  /**
   * The connection must not be null; unlike the close methods, commit and rollback have no null
   * check.
   */
  public static void commit(Connection connection) throws GenericException
  {
    try
    {
      connection.commit();
    }
    catch (SQLException e)
    {
      mapException(e);
    }
  }
  
  public static void rollback(Connection connection) throws GenericException
  {
    try
    {
      connection.rollback();
    }
    catch (SQLException e)
    {
      mapException(e);
    }
  }

  /**
   * Wraps the exception, logs it and rethrows, so it never returns normally. Callers rely on this
   * to leave their method right after the call.
   */
  public static void mapException(SQLException e) throws GenericException
  {
    GenericException genericException = new GenericException(location,"DB operation failed.", e);
    Logger.simpleLog(500, location, "DB operation failed.", "", 
      "DS.ds_core.000070", genericException, null);
    throw genericException;
  }
  
}
