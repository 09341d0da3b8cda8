/*
 * Turns search criteria into SQL text over the master, attributes and association tables, and runs
 * it over JDBC. getInstance picks an inner parser by the criteria's runtime type, and each parser
 * overrides parseToSQL. The shared parseAndExecuteSQL runs that string and maps each row to a
 * read-only index object. Attribute and association criteria hold a stack of operations that is
 * popped one by one: AND steps nest the previous query, and OR steps add conditions.
 * parseToSubQuery selects IDs instead of names, so attribute-association criteria can embed it in
 * an ID in (...) clause.
 */
package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.impl.database.AssociationTable;
import com.sap.ds.core.index.impl.database.AttributesTable;
import com.sap.ds.core.index.impl.database.JdbcHelper;
import com.sap.ds.core.index.impl.database.MasterTable;
import com.sap.ds.core.index.impl.datamodel.IndexObjectFactoryImpl;
import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.index.search.AttributeCriteria;
import com.sap.ds.core.index.search.Criteria;
import com.sap.ds.core.index.search.IndexObjectCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Stack;

public class Parser {

	/**
	 * Created on first use; it serves only as the enclosing instance that the inner parser classes
	 * need.
	 */
	private static Parser parser = null;

	private Parser() {
	}

	/**
	 * Returns a new inner parser on each call, chosen by the first instanceof test that matches,
	 * in the order attribute, association, attribute-association, index object; any other criteria
	 * yields null.
	 */
	public static Parser getInstance(Criteria criteria) {
		if (parser == null) {
			parser = new Parser();
		}
		if (criteria instanceof AttributeCriteria) {
			return parser.new AttributeCriteriaParser();
		} else if (criteria instanceof AssociationCriteria) {
			return parser.new AssociationCriteriaParser();
		} else if (criteria instanceof AttributeAssociationCriteriaImpl) {
			return parser.new AttributeAssociationCriteriaParser();
		} else if (criteria instanceof IndexObjectCriteria) {
			return parser.new IndexObjectCriteriaParser();
		}
		return null;
	}

	// Doubles single quotes so a value cannot terminate the SQL string literal.
	private static String escapeSql(String value) {
		// For example O'Brien becomes O''Brien; a null value stays null and is concatenated as the
		// text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The base versions return null; every inner parser overrides parseToSQL, but only the
	 * attribute and association parsers override parseToSubQuery.
	 */
	public String parseToSQL(Criteria criteria) {
		return null;
	}

	protected String parseToSubQuery(Criteria criteria) {
		return null;
	}

	/**
	 * Simplest search. Only return source type with in name master Table
	 */
	public IndexObject[] parseAndExecuteSQL(Criteria criteria) throws GenericException {

		// parseToSQL dispatches to the subclass, so this shared body serves the attribute,
		// association and index object parsers, whose queries all return a NAME column.
		String srchString = parseToSQL(criteria);
		ArrayList<IndexObject> list = new ArrayList<IndexObject>();
		Connection connection = JdbcHelper.getConnection();
		PreparedStatement psIndexObjMaster = null;
		ResultSet resultSet = null;
		try {
			psIndexObjMaster = connection.prepareStatement(srchString);
			resultSet = psIndexObjMaster.executeQuery();
			if (resultSet != null) {
				while (resultSet.next()) {
					String sourceName = resultSet.getString(MasterTable.NAME.getName());
					// Every row is given the criteria's source type, which fits because each of
					// these queries filters on that type.
					list.add(IndexObjectFactoryImpl.getInstance().getReadOnlyObject(criteria.getSourceType(),
							sourceName));
				}
			}
			return (IndexObject[]) list.toArray(new IndexObject[0]);
		} catch (SQLException e) {
			throw new GenericException(e);
		} finally {
			// Resources are closed in reverse order of opening even when the query fails; SQL
			// errors reach callers wrapped in GenericException.
			JdbcHelper.close(resultSet);
			JdbcHelper.close(psIndexObjMaster);
			JdbcHelper.close(connection);
		}

	}

	class AssociationCriteriaParser extends Parser {

		@Override
		public String parseToSQL(Criteria criteria) {
			// Selects names of master rows of the source type whose ID is among the source IDs
			// produced by the association chain.
			String source = " select " + MasterTable.NAME + " from " + MasterTable.TABLENAME + " where "
					+ MasterTable.ID.getName() + " in ";
			String srchString = parseToSubQueryInternal(criteria);
			srchString = source + "(" + srchString + ") and " + MasterTable.TYPE + "='"
					+ escapeSql(criteria.getSourceType()) + "'";

			return srchString;
		}

		@Override
		public String parseToSubQuery(Criteria criteria) {
			// Same as parseToSQL but selects IDs, so AttributeAssociationCriteriaParser can embed
			// it inside an ID in (...) clause.
			String source = " select " + MasterTable.ID + " from " + MasterTable.TABLENAME + " where "
					+ MasterTable.ID.getName() + " in ";
			String srchString = parseToSubQueryInternal(criteria);
			srchString = source + "(" + srchString + ") and " + MasterTable.TYPE + "='"
					+ escapeSql(criteria.getSourceType()) + "'";

			return srchString;
		}

		private String parseToSubQueryInternal(Criteria criteria) {

			AssociationCriteriaImpl associationCriteria = (AssociationCriteriaImpl) criteria;
			Stack stack = associationCriteria.getCriteria();
			String srchString = "";
			// lastElement is the stack top, so first is the operation popped first; an empty stack
			// makes this throw NoSuchElementException.
			Operation first = (Operation) stack.lastElement();
			while (!stack.empty()) {
				Operation op = (Operation) stack.pop();
				if (op.getOperator().equals(Operation.AND) || op.getOperator().equals(Operation.AND_IN)) {
					// Example: a top AND (association a, target type T, name x) builds select
					// SOURCE_ID from ASSOCIATION where (TARGET_ID in (select ID from MASTER where
					// TYPE = 'T' and NAME ='x') and ASSOCIATION_NAME='a'); a following AND with
					// association b wraps that as select SOURCE_ID ... where (SOURCE_ID in
					// (<first>) and TARGET_ID in ... and ASSOCIATION_NAME='b'), so a source must
					// satisfy both.
					if (first.equals(op)) {
						srchString = srchString + getRootSourceIdQuery(op);
					} else {
						srchString = getSourceIdQuery(op, srchString);
					}
				} else if (op.getOperator().equals(Operation.OR) || op.getOperator().equals(Operation.OR_IN)) {
					// OR adds another parenthesised condition to the WHERE clause of the outermost
					// select built so far.
					srchString = srchString + getORSourceIdQuery(op);
				}
			}
			return srchString;

		}

		private String getTargetValueComparison(Operation op) {
			AssociationParameter parm = (AssociationParameter) op.getParameter();
			String targetNameComparison = "";
			// AND and OR compare against one target name; the IN variants list every target name,
			// for example {a, b} gives NAME in ('a','b').
			if (op.getOperator().equals(Operation.AND) || op.getOperator().equals(Operation.OR)) {
				targetNameComparison = MasterTable.NAME + " ='" + escapeSql(parm.getTargetName()) + "' ";
			} else {
				String values[] = parm.getTargetNames();
				targetNameComparison = MasterTable.NAME + " in (";
				for (int i = 0; i < values.length; i++) {
					targetNameComparison = targetNameComparison + "'" + escapeSql(values[i]) + "'";
					if (i != (values.length - 1)) {
						targetNameComparison = targetNameComparison + ",";
					}
				}
				targetNameComparison = targetNameComparison + ") ";
			}

			return targetNameComparison;
		}

		private String getIdforTarget(Operation op) {
			AssociationParameter parm = (AssociationParameter) op.getParameter();
			// Resolves target names to master IDs, limited to the target type, so equal names of
			// other types do not match.
			String query = " ( select " + MasterTable.ID + " from " + MasterTable.TABLENAME + " where "
					+ MasterTable.TYPE + " = '" + escapeSql(parm.getTargetType()) + "' and "
					+ getTargetValueComparison(op) + ")";
			return query;
		}

		private String getRootSourceIdQuery(Operation op) {
			AssociationParameter parm = (AssociationParameter) op.getParameter();
			String query = "  select " + AssociationTable.FIELD_SOURCE_ID + " from "
					+ AssociationTable.TABLENAME + " where (" + AssociationTable.FIELD_TARGET_ID + " in  "
					+ getIdforTarget(op) + " and " + AssociationTable.FIELD_ASSOCIATION_NAME + "='"
					+ escapeSql(parm.getAssociationName()) + "'" + ")";
			return query;
		}

		private String getSourceIdQuery(Operation op, String srchString) {
			AssociationParameter parm = (AssociationParameter) op.getParameter();
			String query = "  select " + AssociationTable.FIELD_SOURCE_ID + " from "
					+ AssociationTable.TABLENAME + " where (" + AssociationTable.FIELD_SOURCE_ID + " in " + "("
					+ srchString + ")" + " and " + AssociationTable.FIELD_TARGET_ID + " in  " + getIdforTarget(op)
					+ " and " + AssociationTable.FIELD_ASSOCIATION_NAME + "='"
					+ escapeSql(parm.getAssociationName()) + "'" + ")";

			return query;
		}

		private String getORSourceIdQuery(Operation op) {
			AssociationParameter parm = (AssociationParameter) op.getParameter();
			// Has no select of its own; it only makes sense appended to a query from
			// getRootSourceIdQuery or getSourceIdQuery.
			String query = " or (" + AssociationTable.FIELD_TARGET_ID + " in  " + getIdforTarget(op) + " and "
					+ AssociationTable.FIELD_ASSOCIATION_NAME + "='" + escapeSql(parm.getAssociationName()) + "'"
					+ ")";
			return query;
		}
	}

	class AttributeAssociationCriteriaParser extends Parser {

		/**
		 * An attribute association criteria is parsed to create a SQL query.
		 * Each sub criteria is parsed using its corresponding parser and the
		 * resulting "ID in (...)" conditions are combined with AND / OR until
		 * no more elements are left in the stack.
		 */
		@Override
		public String parseToSQL(Criteria criteria) {
			AttributeAssociationCriteriaImpl associationAttributeCriteria = (AttributeAssociationCriteriaImpl) criteria;

			Stack stack = associationAttributeCriteria.getCriteria();
			String srchString = "";
			// select * supplies both NAME and TYPE, which this class's parseAndExecuteSQL reads.
			String source = " select * from " + MasterTable.TABLENAME + " where ";

			// Conditions nest to the left: operations A (AND) then B (OR) give ( ( ID in ((subA))
			// ) ) OR ( ID in ((subB)) ); operators other than AND and OR are ignored.
			while (!stack.empty()) {
				Operation op = (Operation) stack.pop();
				if (op.getOperator().equals(Operation.AND)) {

					if (!(srchString.equals(""))) {
						srchString = "( " + srchString + ")" + " AND " + getNameQuery(op);
					} else {
						srchString = getNameQuery(op);
					}

				} else if (op.getOperator().equals(Operation.OR)) {
					srchString = "( " + srchString + ")" + " OR " + getNameQuery(op);
				}
			}
			srchString = source + srchString;
			return srchString;

		}

		private String getNameQuery(Operation operation) {
			AssociationAttributeParameter associationAttributeParameter = (AssociationAttributeParameter) operation
					.getParameter();
			// Recurses through getInstance, so each sub criteria must be attribute or association
			// criteria, the only kinds whose parser returns an ID subquery.
			String subquery = Parser.getInstance(associationAttributeParameter.getSubCriteria()).parseToSubQuery(
					associationAttributeParameter.getSubCriteria());
			return "( " + MasterTable.ID + "  in ( (" + subquery + ")) )";
		}

		public IndexObject[] parseAndExecuteSQL(Criteria criteria) throws GenericException {

			String srchString = parseToSQL(criteria);
			ArrayList<IndexObject> list = new ArrayList<IndexObject>();
			Connection connection = JdbcHelper.getConnection();
			PreparedStatement psIndexObjMaster = null;
			ResultSet resultSet = null;
			try {
				psIndexObjMaster = connection.prepareStatement(srchString);
				resultSet = psIndexObjMaster.executeQuery();
				if (resultSet != null) {
					while (resultSet.next()) {
						String sourceName = resultSet.getString(MasterTable.NAME.getName());
						// Unlike the shared version, the type is read from each row, since each
						// sub criteria carries its own source type.
						String sourceType = resultSet.getString(MasterTable.TYPE.getName());
						list.add(IndexObjectFactoryImpl.getInstance().getReadOnlyObject(sourceType, sourceName));
					}
				}
				return (IndexObject[]) list.toArray(new IndexObject[0]);
			} catch (SQLException e) {
				throw new GenericException(e);
			} finally {
				JdbcHelper.close(resultSet);
				JdbcHelper.close(psIndexObjMaster);
				JdbcHelper.close(connection);
			}

		}

	}

	class AttributeCriteriaParser extends Parser {

		@Override
		public String parseToSQL(Criteria criteria) {
			// Selects names of master rows of the criteria's source type whose ID appears in the
			// attribute subquery.
			String source = " select " + MasterTable.NAME + " from " + MasterTable.TABLENAME + " where "
					+ MasterTable.ID.getName() + " in ";
			String srchString = parseToSubQueryInternal(criteria);
			srchString = source + "(" + srchString + ") and " + MasterTable.TYPE + "='"
					+ escapeSql(criteria.getSourceType()) + "'";

			return srchString;
		}

		/**
		 * ID-returning variant, used when this criteria is nested in attribute-association
		 * criteria.
		 */
		protected String parseToSubQuery(Criteria criteria) {
			String source = " select " + MasterTable.ID + " from " + MasterTable.TABLENAME + " where "
					+ MasterTable.ID.getName() + " in ";
			String srchString = parseToSubQueryInternal(criteria);
			srchString = source + "(" + srchString + ") and " + MasterTable.TYPE + "='"
					+ escapeSql(criteria.getSourceType()) + "'";

			return srchString;
		}

		private String parseToSubQueryInternal(Criteria criteria) {

			AttributeCriteriaImpl attributeCriteria = (AttributeCriteriaImpl) criteria;
			Stack stack = attributeCriteria.getCriteria();
			String srchString = "";
			// first is the stack top, so it is the first operation popped; an empty stack throws
			// NoSuchElementException.
			Operation first = (Operation) stack.lastElement();
			while (!stack.empty()) {
				Operation op = (Operation) stack.pop();
				if (op.getOperator().equals(Operation.AND) || op.getOperator().equals(Operation.AND_IN)) {
					if (first.equals(op)) {
						// Example: a top AND with key k and value v gives select IO_ID from
						// ATTRIBUTES where (KEY = 'k' and VALUE = 'v' ); a following AND with key
						// m wraps it as select IO_ID ... where ( IO_ID in (<previous>)and (KEY =
						// 'm' ...)), so an object must carry both attributes.
						srchString = srchString + "  select " + AttributesTable.FIELD_IO_ID + " from "
								+ AttributesTable.TABLENAME + " where " + getAttributeString(op);
					} else {
						srchString = "  select " + AttributesTable.FIELD_IO_ID + " from "
								+ AttributesTable.TABLENAME + " where ( " + AttributesTable.FIELD_IO_ID
								+ " in " + "(" + srchString + ")" + "and  " + getAttributeString(op) + ")";
					}
				} else if (op.getOperator().equals(Operation.OR) || op.getOperator().equals(Operation.OR_IN)) {
					// OR adds another key/value condition to the WHERE clause of the outermost
					// select built so far.
					srchString = srchString + " or " + getAttributeString(op);
				}
			}
			return srchString;

		}

		private String getKeyValueComparison(Operation op) {
			AttributeParameter parm = (AttributeParameter) op.getParameter();
			String targetNameComparison = "";
			// AND and OR use one value; the IN variants build a list, for example {1, 2} gives
			// VALUE in ('1','2').
			if (op.getOperator().equals(Operation.AND) || op.getOperator().equals(Operation.OR)) {
				targetNameComparison = AttributesTable.FIELD_ATTRIB_VALUE + " = '" + escapeSql(parm.getValue())
						+ "' ";
			} else {
				String values[] = parm.getValues();
				targetNameComparison = AttributesTable.FIELD_ATTRIB_VALUE + " in (";
				for (int i = 0; i < values.length; i++) {
					targetNameComparison = targetNameComparison + "'" + escapeSql(values[i]) + "'";
					if (i != (values.length - 1)) {
						targetNameComparison = targetNameComparison + ",";
					}
				}
				targetNameComparison = targetNameComparison + ") ";
			}
			return targetNameComparison;
		}

		private String getAttributeString(Operation op) {
			AttributeParameter parm = (AttributeParameter) op.getParameter();
			// Key and value are tested on the same row, so both refer to one attribute entry.
			String attributeString = " (" + AttributesTable.FIELD_ATTRIB_KEY + " = '" + escapeSql(parm.getKey())
					+ "' and " + getKeyValueComparison(op) + " )";

			return attributeString;
		}
	}

	class IndexObjectCriteriaParser extends Parser {

		public String parseToSQL(Criteria criteria) {
			String srchString = null;
			IndexObjectCriteriaImpl indexObjectCriteria = (IndexObjectCriteriaImpl) criteria;

			// Only index objects that have associations or attributes are returned.
			String deadObjectQuery = " AND (EXISTS ( select " + AssociationTable.FIELD_SOURCE_ID + " from "
					+ AssociationTable.TABLENAME + " where " + AssociationTable.FIELD_SOURCE_ID + " = "
					+ MasterTable.ID + " ) " + " or  EXISTS (select " + AttributesTable.FIELD_IO_ID
					+ " from " + AttributesTable.TABLENAME + " where " + AttributesTable.FIELD_IO_ID + " = "
					+ MasterTable.ID + "))";
			// Example: type t with names {a, b} gives select * from MASTER where TYPE ='t' and
			// NAME in ('a','b') followed by the EXISTS clause; with null or no names, every object
			// of type t is a candidate.
			srchString = " select * from " + MasterTable.TABLENAME + " where " + MasterTable.TYPE + " ='"
					+ escapeSql(indexObjectCriteria.getSourceType()) + "'";

			if (indexObjectCriteria.getNames() != null && indexObjectCriteria.getNames().length > 0) {
				srchString = srchString + " and " + MasterTable.NAME + " in (";
				String names[] = indexObjectCriteria.getNames();
				for (int i = 0; i < names.length; i++) {
					srchString = srchString + "'" + escapeSql(names[i]) + "'";
					if (i != (names.length - 1)) {
						srchString = srchString + ",";
					}
				}
				srchString = srchString + ") ";
			}

			// Appended last, so the EXISTS filter applies whether or not a name list was added.
			srchString = srchString.concat(deadObjectQuery);

			return srchString;
		}
	}

}
