/*
 * Creates the concrete criteria objects that Parser.getInstance later recognises by type and turns
 * into SQL. Each method passes its arguments unchanged to the matching constructor. The String and
 * String[] overloads differ only in whether one value or several are handed over.
 */
package com.sap.ds.core.index.impl.search;

import com.sap.ds.core.index.search.AssociationCriteria;
import com.sap.ds.core.index.search.AttributeAssociationCriteria;
import com.sap.ds.core.index.search.AttributeCriteria;
import com.sap.ds.core.index.search.IndexObjectCriteria;
import com.sap.ds.core.index.search.SearchCriteriaFactory;

public class SearchCriteriaFactoryImpl implements SearchCriteriaFactory {

	public AttributeCriteria newAttributeCriteria(String indexObjectType, String attributeKey,
			String attributeValue) {
		return new AttributeCriteriaImpl(indexObjectType, attributeKey, attributeValue);
	}

	public AttributeCriteria newAttributeCriteria(String indexObjectType, String attributeKey,
			String[] attributeValue) {
		return new AttributeCriteriaImpl(indexObjectType, attributeKey, attributeValue);
	}

	public AssociationCriteria newAssociationCriteria(String sourceType, String associationName,
			String targetType, String targetName) {

		return new AssociationCriteriaImpl(sourceType, associationName, targetType, targetName);
	}

	public AssociationCriteria newAssociationCriteria(String sourceType, String associationName,
			String targetType, String[] targetNames) {

		return new AssociationCriteriaImpl(sourceType, associationName, targetType, targetNames);
	}

	public IndexObjectCriteria newIndexObjectCriteria(String indexObjectType) {

		return new IndexObjectCriteriaImpl(indexObjectType);
	}

	/**
	 * The wrapped attribute criteria becomes a sub criteria, which
	 * AttributeAssociationCriteriaParser turns into an ID subquery through its own parser.
	 */
	public AttributeAssociationCriteria newAttributeAssociationCriteria(AttributeCriteria attributeCriteria) {

		return new AttributeAssociationCriteriaImpl(attributeCriteria);
	}

}
