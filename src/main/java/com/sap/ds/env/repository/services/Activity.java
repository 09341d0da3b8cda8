package com.sap.ds.env.repository.services;

import java.util.ArrayList;

/**
 * An activity of the repository: id, name, description, the software component
 * and compartment it belongs to and the models registered with it.
 * Software component name, vendor and compartment are "" until they are set.
 */
public class Activity {

	private String id;
	private String name;
	private String description;
	private String scName = "";
	private String scVendor = "";
	private String compartmentName = "";
	/**
	 * Models are kept in the order they were added. Duplicates are not filtered, so registering
	 * the same model twice lists it twice.
	 */
	private ArrayList<RepositoryModel> models = new ArrayList<RepositoryModel>();

	/**
	 * Creates an activity that has no id yet.
	 * 
	 * @param name name of the activity
	 * @param description description of the activity
	 */
	public Activity(String name, String description) {
		// The id stays null until setId is called.
		this.name = name;
		this.description = description;
	}

	/**
	 * @param id id of the activity
	 * @param name name of the activity
	 * @param description description of the activity
	 */
	public Activity(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public String getScName() {
		return scName;
	}

	public void setScName(String scName) {
		this.scName = scName;
	}

	public String getScVendor() {
		return scVendor;
	}

	public void setScVendor(String scVendor) {
		this.scVendor = scVendor;
	}

	public String getCompartmentName() {
		return compartmentName;
	}

	public void setCompartmentName(String compartmentName) {
		this.compartmentName = compartmentName;
	}

	/**
	 * Registers a model with this activity.
	 */
	public void addModel(RepositoryModel model) {
		models.add(model);
	}

	/**
	 * @return the models registered with this activity
	 */
	public RepositoryModel[] getModels() {
		// Returns a new array on every call, so changing it leaves the registered models
		// unchanged.
		return models.toArray(new RepositoryModel[0]);
	}
}
