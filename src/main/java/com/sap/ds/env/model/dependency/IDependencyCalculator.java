/*
 * Contract for computing a named model's dependencies, with two extension-point keys. One key is
 * for calculators chosen per model type; the other is for calculators whose results the default
 * calculator merges.
 */
package com.sap.ds.env.model.dependency;

import com.sap.ds.env.metamodel.RootManager;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.DependencyCalculationFailed;
import com.sap.ds.env.repository.services.Dependency;

public interface IDependencyCalculator {

	public static final String EXTENSION_POINT_KEY = "DependencyCalculator";
	public static final String MY_EXTENSION_POINT_KEY = "DependencyCalculatorExtension";

	public Dependency[] getDependencies(String name, RootManager rootManager)
			throws DependencyCalculationFailed;

	public boolean isRegisteredForModel(ModelType modelType);

	public MODE getCurrentMode();
	
	/**
	 * A mode value identified by its string. getCurrentMode returns one of the two shared
	 * instances below.
	 */
	class MODE{

		public MODE(String mode){
			this.mode = mode; 		
		}
	
		private String mode = "";
		public static MODE PRODUCTION = new MODE("production"); 
		public static MODE DEVELOPER = new MODE("developer"); 
		
		public String getString(){
			return mode;
		}	
	}
	
}
