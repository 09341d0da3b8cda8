package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import com.sap.ds.core.persistency.AbstractCFSCallable;
import com.sap.ds.core.project.ProjectState;

import java.util.Properties;

/**
 * Builds the property bag for a target resource and maps destination paths onto the target's local
 * package prefix. Both methods do work only for operations 0 and 1.
 */
public class RepositoryCallable extends AbstractCFSCallable{

	@Override
	public Properties call(Properties bag) {
	
		
		// Operations 0 and 1 apply the same settings. Any other operation returns the bag
		// unchanged.
		if (0 == getOperation()) {
			Properties tgtRsrcProperties = getTgtResourceProperties();
			
			// Target properties are copied first, so the fixed state, islocal and read-only values
			// set next override any target keys of the same name.
			bag.putAll(tgtRsrcProperties);
			
			bag.setProperty("state",ProjectState.LOCAL.toString());
			bag.setProperty("islocal", Boolean.TRUE.toString());
			bag.setProperty("read-only", Boolean.FALSE.toString());
			
			// Without LocalPackage-Prefix, package-prefix keeps whatever value the copy above left
			// in the bag.
			if(tgtRsrcProperties.getProperty("LocalPackage-Prefix") != null)
				bag.setProperty("package-prefix",tgtRsrcProperties.getProperty("LocalPackage-Prefix"));			
		}
		
		if(1 == getOperation()){
			Properties tgtRsrcProperties = getTgtResourceProperties();
			
			bag.putAll(tgtRsrcProperties);
			
			bag.setProperty("state",ProjectState.LOCAL.toString());
			bag.setProperty("islocal", Boolean.TRUE.toString());
			bag.setProperty("read-only", Boolean.FALSE.toString());			
			
			if(tgtRsrcProperties.getProperty("LocalPackage-Prefix") != null)
				bag.setProperty("package-prefix",tgtRsrcProperties.getProperty("LocalPackage-Prefix"));
		}
		
		return bag;
	}

	/**
	 * 
	 * Replaces the package prefix at the start of the given destination path with the
	 * target's local package prefix and returns the resulting path.
	 *  
	 */
	@Override
	public String getCorrectDestinationResourcePath(String destinationPath) 
	{
		String givenPackagePrefix = null;
		String packagePrefix = null;
		String restOfthePath = null;
		String targetPackagePrefix = null;

		// The target must define package-prefix, because startsWith throws NullPointerException on
		// null. Example: package-prefix "com.a", LocalPackage-Prefix "com.b" and path "com.a/x"
		// give "com.b/x".
		if (0 == getOperation()) 
		{
			Properties tgtRsrcProperties = getTgtResourceProperties();
				
			// Get the package prefix
			 packagePrefix = tgtRsrcProperties.getProperty("package-prefix");
			
			 // Only paths starting with the package prefix are corrected
			 if(destinationPath.startsWith(packagePrefix))
			 {	
				 // get target project's package prefix
				 
				 targetPackagePrefix = tgtRsrcProperties.getProperty("LocalPackage-Prefix");
			
				 // Because startsWith held, this is always equal to packagePrefix.
				 givenPackagePrefix = destinationPath.substring(0,packagePrefix.length());
				 
				 restOfthePath = destinationPath.substring(packagePrefix.length());
				 
				 // If target and given package prefix are not the same then 
				 if(targetPackagePrefix != null && !(targetPackagePrefix.equals(givenPackagePrefix)))
				 {					 
					 // get the corrected destination resource
					 destinationPath = targetPackagePrefix + restOfthePath;
				 }
			 }					
		}
			
		if(1 == getOperation())
		{		
			Properties tgtRsrcProperties = getTgtResourceProperties();
			
			// Get the package prefix
			 packagePrefix = tgtRsrcProperties.getProperty("package-prefix");
			 
			 // Only paths starting with the package prefix are corrected
			 if(destinationPath.startsWith(packagePrefix))
			 {	
				 // get target project's package prefix
				 
				 targetPackagePrefix = tgtRsrcProperties.getProperty("LocalPackage-Prefix");
			
				 givenPackagePrefix = destinationPath.substring(0,packagePrefix.length());
				 
				 restOfthePath = destinationPath.substring(packagePrefix.length());
				 
				 // If target and given package prefix are not the same then 
				 if(targetPackagePrefix != null && !(targetPackagePrefix.equals(givenPackagePrefix)))
				 {					 
					 // get the corrected destination resource
					 destinationPath = targetPackagePrefix + restOfthePath;
				 }
			 }		
		}
		return destinationPath;
	}
}
