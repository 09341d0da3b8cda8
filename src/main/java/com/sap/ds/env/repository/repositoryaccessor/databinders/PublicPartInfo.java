package com.sap.ds.env.repository.repositoryaccessor.databinders;

import java.util.ArrayList;

/**
 * Describes a public part of a development component
 */
public class PublicPartInfo {
	
	private String publicPartName = "";
	private String caption = "";
	private String purpose = "";
	private String description = "";
	/**
	 * Holds only Entity objects, because addEntityToPublicPart is the sole writer; getEntities
	 * relies on this when it casts each element.
	 */
	private ArrayList entities = new ArrayList();
	
	/**
	 * Creates a new public part with the given values and the empty
	 * list of entities.
	 * 
	 * @param publicPartName name of the public part
	 * @param purpose purpose of the public part
	 * @param caption caption of the public part
	 * @param description description of the public part
	 */
	public PublicPartInfo(String publicPartName, String purpose, String caption, String description) {
		super();
		// Each setter stores its argument as given, so a null argument replaces the empty-string
		// default and the getter then returns null.
		setPublicPartName(publicPartName);
		setDescription(description);
		setPurpose(purpose);
		setCaption(caption);
	}
	
	
	/**
	 * Returns the caption of the public part
	 * 
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}
	
	private void setCaption(String caption) {
		this.caption = caption;
	}
	
	
	/**
	 * Returns the description of the public part
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	private void setDescription(String description) {
		this.description = description;
	}
	
	
	/**
	 * Returns the name of the public part
	 * 
	 * @return the public part name
	 */
	public String getPublicPartName() {
		return publicPartName;
	}
	
	private void setPublicPartName(String publicPartName) {
		this.publicPartName = publicPartName;
	}
	
	
	/**
	 * Returns the purpose of the public part.
	 * 
	 * @return the purpose
	 */
	public String getPurpose() {
		return purpose;
	}
	
	private void setPurpose(String purpose) {
		this.purpose = purpose;
	}
	
	/**
	 * Adds a new entity to the public part.
	 * 
	 * @param name fully qualified name of the entity
	 * @param entityType type of the entity
	 * @param subType sub type of the entity
	 * @param caption caption of the entity
	 * @param description description of the entity
	 * @return the newly added entity
	 */
	public Entity addEntityToPublicPart(String name, String entityType, String subType, String caption, String description) {
		Entity entityToBeAdded = new Entity(name, entityType, subType, caption, description);
		// Entities are appended in call order with no check for an existing name, so the same
		// entity can appear twice.
		entities.add(entityToBeAdded);
		return entityToBeAdded;
	}
	

	/**
	 * Returns the Entity objects that describe entities,
	 * which are part of this part.
	 * 
	 * @return the entities of this part
	 */
	public Entity[] getEntities() {
		// converts the ArrayList in an array of Entity objects
		Object[] objectArray = entities.toArray();
		// A fresh array is built on every call, so changing it leaves the list untouched. A part
		// without entities yields a zero-length array.
		int length = objectArray.length;
		Entity[] arrayToReturn = new Entity[length];
		for ( int i = 0; i < length; i++ ) {
			arrayToReturn[i] = (Entity)objectArray[i];
		}
		
		return arrayToReturn;
	}

}
