package com.sap.ds.env.model;

import java.util.Hashtable;

/**
 * Instances of this class define a model type handled by a
 * {@link ModelProvider} to provide a mean to distinguish between different models/languages 
 * and project natures (see the Tools Framework)
 *
 */
public class ModelType {
	
	/*
	 * the value of the model type
	 */
	protected String _modelType;
	
	/**
	 * Instances made directly with this constructor are not put in _types, so getModelType never
	 * returns them.
	 */
	protected ModelType(String modeltype) {
		_modelType = modeltype;
	}

	/**
	 * Return the value of the model type
	 * @return the value from which the model type was created
	 */
	public String getType() {
		return _modelType;
	}
	
	
//---------------- Static Object Infrastructure ------------------------------------------
	
	/**
	 * A table with all the known model types indexed by the string values
	 */
	protected static Hashtable _types = new Hashtable();
	
//-----------------------------------------------------------------------------------------
//------------------------------ Hard coded Modeltypes ------------------------------------	
	/**
	 * Visual Composer model type constant
	 */
	public static ModelType VISUAL_COMPOSER_MODEL 	= new ModelType("vc-model");	
	
	/**
	 * Visual Composer 04 model type constant
	 *
	 */
	public static ModelType VISUAL_COMPOSER_MODEL_04 = new ModelType("vc-model-04");

	/**
	 * Web Dynpro Model type constant
	 */
	public static ModelType WEBDYNPRO_MODEL			= new ModelType("webdynpro");
	
	/**
	 * Default model type constant
	 */
	public static ModelType DEFAULT_MODEL 			= WEBDYNPRO_MODEL;
	
	/**
	 * Composition model type constant
	 */
	public static ModelType COMPOSITION				= new ModelType("composition");
	
	static {
		// This block must stay after the constant declarations, because static initializers run in
		// textual order and the constants would still be null here otherwise. DEFAULT_MODEL has no
		// entry of its own and resolves through WEBDYNPRO_MODEL's.
		_types.put(VISUAL_COMPOSER_MODEL.getType(), VISUAL_COMPOSER_MODEL);
		_types.put(VISUAL_COMPOSER_MODEL_04.getType(), VISUAL_COMPOSER_MODEL_04);
		_types.put(COMPOSITION.getType(), COMPOSITION);
		_types.put(WEBDYNPRO_MODEL.getType(), WEBDYNPRO_MODEL);
	}
	
	/**
	 * Returns the modeltype for a certain string
	 * @pre type != null
	 * @param type the string representation of the model type to look up
	 * 
	 * @return The modeltype represented by a certain string, otherwise a newly 
	 * created modeltype for this string is returned  
	 */
	public static ModelType getModelType(String type) {
		// Unknown strings are added to the table permanently, so it grows with each distinct type
		// looked up, and later calls for that string return the same instance.
		ModelType modelType = null; 
		// Hashtable rejects null keys, so a null type throws NullPointerException here.
		if ((_types.containsKey(type)) && (_types.get(type)!=null)) {
			modelType = (ModelType)_types.get(type);
		} else {
			// if the modelType isn't registered yet, we create it 
			modelType = addNewModelType(type);
		}
		return modelType;
	}
	
	/**
	 * Returns the modeltype for a certain string or 
	 * creates a new one if it isn't already there
	 * 
	 * @param newtype the string representation of the model type to look up
	 * 
	 * @return the found modelType or a new one
	 */
	public static ModelType addNewModelType(String newtype){
		ModelType modelType = null;
		if (!_types.containsKey(newtype)) {
			modelType = new ModelType(newtype);
			_types.put(newtype, modelType);
		} else {
			modelType = (ModelType)_types.get(newtype);
		}
		return modelType;
	}
}
