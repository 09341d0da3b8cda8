package com.sap.ds.env.repository.repositoryaccessor.exceptions;

import com.sap.tc.logging.Location;

/**
 * Indicates that Server is not accesible either due to Authentication failure 
 * or Server time out threashold exceeded
 * Used typically in Openning up an server connection
* 
*/

public class AuthenticationFailure extends GenericConnectionException {

	/** 
	 * Creates an authentication failure exception
	 */   	
   	public AuthenticationFailure(String key)
   	{
   		// The string is passed on unchanged as a key to GenericConnectionException. None of these
   		// overloads accepts a ResourceAccessor.
   		super(key);
   	}

   	public AuthenticationFailure(Location loc, String key) {
		super(loc, key);
	}

   	public AuthenticationFailure(String key, Object[] args) {
   		super(key,args);
   	}


   	public AuthenticationFailure(Location loc, String key, Object[] args) {
		super(loc, key, args);
	}

   	public AuthenticationFailure(Location loc, Throwable cause) {
		super(loc, cause);
	}

   	public AuthenticationFailure(Location loc, String key, Throwable cause) {
		super(loc, key, cause);
	}

   	/**
   	 * new AuthenticationFailure(null) does not compile, because the String and Throwable overloads
   	 * both match.
   	 */
   	public AuthenticationFailure(Throwable cause) {
		super(cause);
	}

   	public AuthenticationFailure(Location loc, String key, Throwable cause,
			Object[] args) {
		super(loc, key, cause, args);
	}
   	
}
