/*
 * Stand-in for the engine's JDBC connector and Open SQL layer behind the data source
 * "jdbc/DS_IOBJ_POOL": a pool of connections to an H2 database, holding the tables of the service's
 * schema (indextables.sql; those missing are created). As Open SQL does, a statement that would
 * store a key twice fails with com.sap.sql.DuplicateKeyException.
 */
package com.sap.engine.boot;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.h2.api.ErrorCode;
import org.h2.jdbcx.JdbcConnectionPool;

import com.sap.sql.DuplicateKeyException;

class IndexDatabase {

	/** The SQL state of a statement that violates a primary key or unique constraint. */
	private static final String DUPLICATE_KEY = "23505";

	/** The data source of the database at the JDBC URL given, with the schema's tables. */
	static DataSource open(String url) throws SQLException, IOException {
		JdbcConnectionPool pool = JdbcConnectionPool.create(url, "", "");
		try (Connection connection = pool.getConnection(); Statement statement = connection.createStatement();
				InputStream in = IndexDatabase.class.getClassLoader().getResourceAsStream("indextables.sql")) {
			for (String table : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
				try {
					if (!table.isBlank())
						statement.execute(table);
				} catch (SQLException e) {
					if (e.getErrorCode() != ErrorCode.TABLE_OR_VIEW_ALREADY_EXISTS_1)
						throw e;
				}
		}
		return (DataSource) openSql(pool, DataSource.class);
	}

	/**
	 * The JDBC object given, whose connections and statements raise a duplicate key as
	 * DuplicateKeyException.
	 */
	private static Object openSql(Object target, Class<?> type) {
		return Proxy.newProxyInstance(IndexDatabase.class.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> {
					Object result;
					try {
						result = method.invoke(target, args);
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof SQLException sql && DUPLICATE_KEY.equals(sql.getSQLState()))
							throw new DuplicateKeyException(sql.getMessage(), sql.getSQLState(), sql.getErrorCode(), sql);
						throw e.getCause();
					}
					Class<?> returned = method.getReturnType();
					if (result != null && (returned == Connection.class || Statement.class.isAssignableFrom(returned)))
						return openSql(result, returned);
					return result;
				});
	}
}
