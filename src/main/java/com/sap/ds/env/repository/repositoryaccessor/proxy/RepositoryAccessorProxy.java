/*
 * Wraps a RepositoryAccessor together with an accessor key and hands out the component accessor
 * inside a ComponentRepositoryAccessorProxy, so the key reaches the readers and writers built from
 * it. All other calls are forwarded to the wrapped accessor. Both fields are set only when
 * accessor and key are non-null; otherwise the proxy stays empty, every getter returns null and
 * setAccessorName does nothing.
 */
package com.sap.ds.env.repository.repositoryaccessor.proxy;

import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.gen.IGenericRepositoryAccessor;

/**
 * RepositoryAccessor Proxy.
 * 
 */
public class RepositoryAccessorProxy implements RepositoryAccessor {

	private RepositoryAccessor fRepositoryAccessorImpl = null;

	private String fAccessorkey = null;

	/**
	 * constructor
	 * 
	 * @param accessor
	 * @param key
	 */
	public RepositoryAccessorProxy(RepositoryAccessor accessor, String key) {
		// Both must be non-null: a valid accessor with a null key still leaves
		// fRepositoryAccessorImpl null, making the whole proxy inert.
		if (accessor != null && key != null) {
			fRepositoryAccessorImpl = accessor;
			fAccessorkey = key;
		}
	}

	/**
	 * @return IComponentRepositoryAccessor
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getComponentRepositoryAccessor()
	 */
	public IComponentRepositoryAccessor getComponentRepositoryAccessor() {
		if (fRepositoryAccessorImpl != null) {
			// A new wrapper is built on each call, passing down the key set in the constructor.
			return new ComponentRepositoryAccessorProxy(fRepositoryAccessorImpl.getComponentRepositoryAccessor(), fAccessorkey);
		}
		return null;
	}

	/**
	 * @return IGenericRepositoryAccessor
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getGenericRepositoryAccessor()
	 */
	public IGenericRepositoryAccessor getGenericRepositoryAccessor() {
		if (fRepositoryAccessorImpl != null) {
			// The generic accessor is returned unwrapped, so it does not carry the key.
			return fRepositoryAccessorImpl.getGenericRepositoryAccessor();
		}
		return null;
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getAccessorinfo()
	 */
	public AccessorInfo getAccessorinfo() {
		if (fRepositoryAccessorImpl != null) {
			return fRepositoryAccessorImpl.getAccessorinfo();
		}
		return null;
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#getAccessorName()
	 */
	public String getAccessorName() {
		if (fRepositoryAccessorImpl != null) {
			return fRepositoryAccessorImpl.getAccessorName();
		}
		return null;
	}

	/**
	 * @see com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor#setAccessorName(java.lang.String)
	 */
	public void setAccessorName(String name) {
		if (fRepositoryAccessorImpl != null) {
			// The name change goes straight to the wrapped accessor; with no accessor it is
			// silently dropped.
			fRepositoryAccessorImpl.setAccessorName(name);
		}
	}

}
