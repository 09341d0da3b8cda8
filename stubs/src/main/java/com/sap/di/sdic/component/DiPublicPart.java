/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a public part of a DC, with its entities.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.build.DiPublicPartArchive;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;

public interface DiPublicPart extends DiDependencyTarget {

	String getName() throws DiException;

	String getCaption() throws DiException;

	String getDescription() throws DiException;

	DiPublicPartPurposeEnum getPurpose() throws DiException;

	DiDevelopmentComponent getDevelopmentComponent() throws DiException;

	DiEntity[] getEntities() throws DiException;

	void createEntity(String name, DiEntityTypeEnum type, DiEntitySubTypeEnum subType, String caption,
			String description) throws DiException;

	void addToVersionControl(DiActivity activity) throws DiException;

	DiPublicPartArchive getArchive(DiBuildVariant buildVariant) throws DiException;
}
