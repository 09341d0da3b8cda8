/*
 * Collects attribute key/value conditions for one source type into a Stack of Operations, each
 * wrapping an AttributeParameter. Each call inserts at index 0, so the constructor's condition
 * sits on top and pop hands conditions back in the order they were added.
 */
package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.search.AttributeCriteria;

import java.util.Stack;

public class AttributeCriteriaImpl implements AttributeCriteria {
	private Stack criteria;
	private String sourceType;
	
	public AttributeCriteriaImpl(String sourceType, String attributeKey, String attributeValue) {
		criteria = new Stack();		
		this.sourceType = sourceType;
		AttributeParameter param = new AttributeParameter(sourceType, attributeKey, attributeValue);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);		
	}

	public AttributeCriteriaImpl(String sourceType, String attributeKey, String[] attributeValue) {
		criteria = new Stack();
		this.sourceType = sourceType;
		AttributeParameter param = new AttributeParameter(sourceType, attributeKey, attributeValue);
		// The array constructor tags its first condition AND_IN, where the single-value
		// constructor uses AND.
		Operation op = new Operation(param, Operation.AND_IN);
		criteria.insertElementAt(op, 0);		
	}
	
	public void addAndAttribute(String attributeKey, String attributeValue) {
		AttributeParameter param = new AttributeParameter(sourceType, attributeKey, attributeValue);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);
	}

	public void addOrAttribute(String attributeKey, String attributeValue) {
		AttributeParameter param = new AttributeParameter(sourceType, attributeKey, attributeValue);
		Operation op = new Operation(param, Operation.OR);
		criteria.insertElementAt(op, 0);		
	}

	/**
	 * The array is tagged plain AND, not AND_IN, so only the parameter's values field marks it as
	 * a multi-value test.
	 */
	public void addAndAttribute(String attributeKey, String[] attributeValue) {
		AttributeParameter param = new AttributeParameter(sourceType, attributeKey, attributeValue);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);		
	}

	public void addOrAttribute(String attributeKey, String[] attributeValue) {
		AttributeParameter param = new AttributeParameter(sourceType, attributeKey, attributeValue);
		Operation op = new Operation(param, Operation.OR);
		criteria.insertElementAt(op, 0);		
	}

	/**
	 * Hands out the live stack; popping it consumes this object's conditions.
	 */
	public Stack getCriteria() {
		return criteria;
	}

	public String getSourceType() {
		return sourceType;
	}
}
