package com.sap.ds.core.index.impl.search;

/**
 * The class is used inside a criteria tree. It encapsulate a  parameter and
 * important operation on it. It is used in Attribute and Association Criteria
 * Implementations
 */
public class Operation {
	/* the static strings used to control the flow of search method operations */
	public static String AND = "AND";
	/**
	 * AND_IN tags the first operation when a criteria is built from an array of values.
	 */
	public static String AND_IN = "AND_IN";
	public static String OR = "OR";
	public static String OR_IN = "OR_IN";

	private Parameter parameter;
	private String operator;
	

	/**
	 * No check is made that operator is one of the constants above.
	 */
	public Operation(Parameter parameter, String operator) {
		this.parameter = parameter;
		this.operator = operator;
	}

	public Parameter getParameter() {
		return parameter;
	}
	
	public String getOperator() {
		return operator;
	}

	public void setParameter(Parameter parameter) {
		this.parameter = parameter;
	}

}
