/*
 * Wraps an IComponentRepositoryAccessor so that the readers and writers it hands out are proxies
 * carrying the accessor key given at construction. Each call to the reader or writer getter builds
 * a new proxy around whatever the wrapped accessor returns, while the monitor is passed through
 * unwrapped. When the wrapped accessor is null, all three getters return null instead of failing.
 */
package com.sap.ds.env.repository.repositoryaccessor.proxy;

import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryMonitor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;

/**
 * Proxy class for IComponentRepositoryAccessor. Wraps the reader and writer of the accessor implementation
 * in proxies that carry the accessor key.
 * 
 * 
 * 
 */
public class ComponentRepositoryAccessorProxy implements IComponentRepositoryAccessor {

	// Reference to accessor implementation
	private IComponentRepositoryAccessor fComponentRepositoryAccessorImpl = null;
	/**
	 * Handed unchanged to every reader and writer proxy; it is not checked here, so it may be
	 * null.
	 */
	private String fAccessorKey = null;

	/**
	 * @param fACompImp
	 * @param accessorkey
	 */
	public ComponentRepositoryAccessorProxy(IComponentRepositoryAccessor fACompImp, String accessorkey) {
		// No null check here: a null accessor is stored as is, and the getters then return null.
		fComponentRepositoryAccessorImpl = fACompImp;
		fAccessorKey = accessorkey;
	}

	/**
	 * @return IComponentRepositoryReader
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor#getComponentRepositoryReader()
	 */
	public IComponentRepositoryReader getComponentRepositoryReader() {
		if (fComponentRepositoryAccessorImpl != null) {
			// A fresh proxy is built on every call, so two calls give two distinct objects; the
			// wrapped reader is wrapped even if it is null.
			return new ComponentRepositoryReaderProxy(fComponentRepositoryAccessorImpl.getComponentRepositoryReader(),
					fAccessorKey);
		}
		return null;
	}

	/**
	 * @return IComponentRepositoryWriter
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor#getComponentRepositoryWriter()
	 */
	public IComponentRepositoryWriter getComponentRepositoryWriter() {
		if (fComponentRepositoryAccessorImpl != null) {
			// Same pattern as the reader: a new writer proxy per call, carrying the same key.
			return new ComponentRepositoryWriterProxy(fComponentRepositoryAccessorImpl.getComponentRepositoryWriter(),
					fAccessorKey);
		}
		return null;
	}

	/**
	 * @return Instance of IComponentRepositoryMonitor
	 * @see com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor#getComponentRepositoryMonitor()
	 */
	@Override
	public IComponentRepositoryMonitor getComponentRepositoryMonitor() {
		if (fComponentRepositoryAccessorImpl != null) {
			// The monitor goes back without a proxy, so it does not carry the accessor key.
			return fComponentRepositoryAccessorImpl.getComponentRepositoryMonitor();
		}
		return null;
	}

}
