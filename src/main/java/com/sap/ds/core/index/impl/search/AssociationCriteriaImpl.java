/*
 * Builds an ordered list of association conditions that share one source type, each an Operation
 * tagging an AssociationParameter with AND, AND_IN or OR. Every constructor and add method inserts
 * at index 0 of the Stack, so the first condition ends up on top and pop returns conditions in the
 * order they were added.
 */
package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.search.AssociationCriteria;

import java.util.Stack;

public class AssociationCriteriaImpl implements AssociationCriteria {
	/**
	 * Index 0 holds the newest Operation, and the top (last index) holds the one made by the
	 * constructor.
	 */
	private Stack criteria;
	private String sourceType;
	
	public AssociationCriteriaImpl(String sourceType, String associationName, String targetType, String targetName) { 
		criteria = new Stack();
		this.sourceType = sourceType;
		AssociationParameter param = new AssociationParameter(sourceType, associationName, targetType, targetName);
		Operation op = new Operation(param, Operation.AND);
		// Inserting at 0 instead of pushing keeps the first-added Operation on top; after the
		// constructor and one addAndAssociation, pop yields the constructor's operation first.
		criteria.insertElementAt(op, 0);
	}

	public AssociationCriteriaImpl(String sourceType, String associationName, String targetType, String[] targetName) { 
		criteria = new Stack();
		this.sourceType = sourceType;
		AssociationParameter param = new AssociationParameter(sourceType, associationName, targetType, targetName);
		// Only this array constructor tags with AND_IN; the array add methods use plain AND or OR.
		Operation op = new Operation(param, Operation.AND_IN);
		criteria.insertElementAt(op, 0);
	}
	
	public void addAndAssociation(String associationName, String targetType, String targetName) {
		AssociationParameter param = new AssociationParameter(sourceType, associationName, targetType, targetName);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);
	}

	public void addOrAssociation(String associationName, String targetType, String targetName) {
		AssociationParameter param = new AssociationParameter(sourceType, associationName, targetType, targetName);
		Operation op = new Operation(param, Operation.OR);
		criteria.insertElementAt(op, 0);
	}

	public void addOrAssociation(String associationName, String targetType, String[] targetName) {
		AssociationParameter param = new AssociationParameter(sourceType, associationName, targetType, targetName);
		Operation op = new Operation(param, Operation.OR);
		criteria.insertElementAt(op, 0);
	}
		
	/**
	 * Returns the live stack, so a caller's pops empty this criteria.
	 */
	public Stack getCriteria() {
		return criteria;
	}

	public void addAndAssociation(String associationName, String targetType, String[] targetName) {
		AssociationParameter param = new AssociationParameter(sourceType, associationName, targetType, targetName);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);
	}
	public String getSourceType() {
		return sourceType;
	}
}
