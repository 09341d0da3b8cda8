/*
 * Stand-in for the engine's Open SQL (com.sap.sql): the database refused a row whose key it already
 * holds.
 */
package com.sap.sql;

import java.sql.SQLException;

public class DuplicateKeyException extends SQLException {

	public DuplicateKeyException(String reason, String sqlState, int vendorCode, Throwable cause) {
		super(reason, sqlState, vendorCode, cause);
	}
}
