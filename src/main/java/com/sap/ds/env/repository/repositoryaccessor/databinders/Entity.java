package com.sap.ds.env.repository.repositoryaccessor.databinders;

/**
 * Describes an entity of a public part
 */
public class Entity {

	private String name;
	private String type;
	private String subType;
	private String caption;
	private String description;

	/**
	 * @param name fully qualified name of the entity
	 * @param type type of the entity
	 * @param subType sub type of the entity
	 * @param caption caption of the entity
	 * @param description description of the entity
	 */
	public Entity(String name, String type, String subType, String caption, String description) {
		// All fields are set once here and never changed. None are checked, so any of them may be
		// null.
		this.name = name;
		this.type = type;
		this.subType = subType;
		this.caption = caption;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSubType() {
		return subType;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}
}
