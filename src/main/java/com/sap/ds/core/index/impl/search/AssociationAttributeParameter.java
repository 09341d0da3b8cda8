package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.search.Criteria;

/**
 * Parameter class used in Search implementation. Encapsulate the subcriteria
 * for the Criteria Tree stack
 */
public class AssociationAttributeParameter extends Parameter {
	private Criteria criteria;

	/**
	 * Source type is copied from the subcriteria, so a null criteria throws here.
	 */
	public AssociationAttributeParameter(Criteria criteria) {
		super(criteria.getSourceType());
		this.criteria = criteria;
	}

	public Criteria getSubCriteria() {
		return criteria;
	}
}
