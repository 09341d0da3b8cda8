/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a development component (DC): its definition (type, properties, dependencies, public parts) and its files.
 */
package com.sap.di.sdic.component;

import com.sap.di.sdic.DiObject;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.build.DiDCArchive;
import com.sap.di.sdic.build.DiDCDefinitionArchive;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiActivityElement;

public interface DiDevelopmentComponent extends DiObject, DiActivityElement, DiDependencyTarget {

	String getName() throws DiException;

	String getVendorName() throws DiException;

	DiDCTypeEnum getType() throws DiException;

	DiSWComponent getSoftwareComponent() throws DiException;

	DiComponentProperty[] getProperties() throws DiException;

	void addProperty(DiComponentProperty property) throws DiException;

	DiDependency[] getDependencies() throws DiException;

	DiDependency addDependency(DiDependencyTarget target) throws DiException;

	DiDependency addDependency(DiTransientDependency[] dependencies) throws DiException;

	void removeDependency(DiDependencyTarget target) throws DiException;

	void removeDependency(DiTransientDependency[] dependencies) throws DiException;

	DiPublicPart[] getPublicParts() throws DiException;

	DiPublicPart getPublicPart(String name) throws DiException;

	DiPublicPart createPublicPart(String name, DiPublicPartPurposeEnum purpose, String caption, String description)
			throws DiException;

	DiPackageFolder getPackageFolder() throws DiException;

	void addToVersionControl(DiActivity activity) throws DiException;

	void checkoutForEdit(DiActivity activity) throws DiException;

	DiDCArchive getArchive(DiBuildVariant buildVariant) throws DiException;

	DiDCDefinitionArchive getDefinitionArchive() throws DiException;

	DiActivationRequest getLatestBuildRequest(DiBuildVariant buildVariant) throws DiException;
}
