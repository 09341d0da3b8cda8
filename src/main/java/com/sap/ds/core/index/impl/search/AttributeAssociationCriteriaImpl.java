package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.index.search.AttributeAssociationCriteria;
import com.sap.ds.core.index.search.AttributeCriteria;

import java.util.Stack;

/**
 * Combines attribute and association criteria as nested subcriteria, each wrapped in an
 * AssociationAttributeParameter. Inserting at index 0 keeps the first-added entry on top of the
 * stack.
 */
public class AttributeAssociationCriteriaImpl implements AttributeAssociationCriteria {
	private Stack criteria;
	private String sourceType;
	
	/**
	 * The parameter shadows the field, hence this.criteria. sourceType comes from this first
	 * criteria only.
	 */
	public AttributeAssociationCriteriaImpl(AttributeCriteria criteria) { 
		this.criteria = new Stack();		
		AssociationAttributeParameter param = new AssociationAttributeParameter(criteria);
		Operation op = new Operation(param, Operation.AND);
		this.criteria.insertElementAt(op, 0);
		this.sourceType = criteria.getSourceType();
	}

	/**
	 * A null argument throws before sourceType is set.
	 */
	public AttributeAssociationCriteriaImpl(AssociationCriteria criteria) { 
		this.criteria = new Stack();		
		AssociationAttributeParameter param = new AssociationAttributeParameter(criteria);
		Operation op = new Operation(param, Operation.AND);
		this.criteria.insertElementAt(op, 0);
		this.sourceType = criteria.getSourceType();
	}
	
	/**
	 * Adds the associationCriteria to the stack
	 * @param associationCriteria The AssociationCriteria to add to the stack
	 */
	public void addAndAssociationCriteria(AssociationCriteria associationCriteria) {
		// The added criteria's source type is not compared with this object's sourceType.
		AssociationAttributeParameter param = new AssociationAttributeParameter(associationCriteria);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);
	}
	
	/**
	 * Adds the attribute criteria to the stack
	 * @param associationCriteria The AttributeCriteria to add to the stack
	 */
	public void addAndAttributeCriteria(AttributeCriteria associationCriteria) {
		AssociationAttributeParameter param = new AssociationAttributeParameter(associationCriteria);
		Operation op = new Operation(param, Operation.AND);
		criteria.insertElementAt(op, 0);
	}

	/**
	 * Adds the associationCriteria to the stack
	 * @param associationCriteria The AssociationCriteria to add to the stack
	 */
	public void addOrAssociationCriteria(AssociationCriteria associationCriteria) {
		AssociationAttributeParameter param = new AssociationAttributeParameter(associationCriteria);
		Operation op = new Operation(param, Operation.OR);
		criteria.insertElementAt(op, 0);
	}
		
	/**
	 * Adds the attribute criteria to the stack
	 * @param associationCriteria The AttributeCriteria to add to the stack
	 */
	public void addOrAttributeCriteria(AttributeCriteria associationCriteria) {
		AssociationAttributeParameter param = new AssociationAttributeParameter(associationCriteria);
		Operation op = new Operation(param, Operation.OR);
		criteria.insertElementAt(op, 0);
	}
		
	/**
	 * Returns the live stack; popping it empties this criteria.
	 */
	public Stack getCriteria() {
		return criteria;
	}

	public String getSourceType() {
		return sourceType;
	}
}
