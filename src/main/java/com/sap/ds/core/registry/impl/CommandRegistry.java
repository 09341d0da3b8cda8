package com.sap.ds.core.registry.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.processor.IProcessor;
import com.sap.ds.core.registry.ICommandRegistry;
import com.sap.ds.core.requests.IDSInvalidateListener;
import com.sap.ds.core.shell.CommandInfo;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;

/**
 * The registry of commands
 * 
 */
public class CommandRegistry implements ICommandRegistry, IDSInvalidateListener, IRegistryListener, IProcessor {
	
	
	/**
	 * @param commandName
	 * @see com.sap.ds.core.registry.ICommandRegistry#isRegistered(java.lang.String)
	 */
	public boolean isRegistered(String commandName) {
		return false;
	}
	
	/**	 
	 * @see com.sap.ds.core.requests.IDSInvalidateListener#invalidate()
	 */
	public void invalidate() {
	}
	
	
	/**	 
	 * @see com.sap.vds.core.registry.IRegistryListener#handleRegistryChange(com.sap.vds.core.registry.RegistryEvent)
	 */
	public void handleRegistryChange(RegistryEvent registryChangeEvent) throws RegistryException {
	}
	/**	 
	 * @see com.sap.ds.core.processor.IProcessor#doProcessing(com.sap.vds.core.registry.Extension, java.lang.Object[])
	 */
	public Object doProcessing(Extension extension, Object[] parameters) throws ServiceException {
		return null;
	}
	/**	
	 * @see com.sap.ds.core.processor.IProcessor#getInstance(java.lang.String)
	 */
	public Object getInstance(String extensionId) throws ServiceException {
		return null;
	}
	/**	 
	 * @see com.sap.ds.core.registry.ICommandRegistry#registerCommands(java.lang.String, com.sap.ds.core.shell.CommandInfo[])
	 */
	public void registerCommands(String applicationName, CommandInfo[] commands) {
	}
	

	//---------Methods required for processor interface

	/**	 
	 * @see com.sap.ds.core.processor.IProcessor#doProcessing(java.lang.String, java.lang.Object[])
	 */
	public Object doProcessing(String extensionId, Object[] parameters) throws ServiceException {
		return null;
	}
	/**	 
	 * @see com.sap.ds.core.processor.IProcessor#subscribedFor()
	 */
	public String[] subscribedFor() {
	
		// A fresh array is built on each call, so a caller changing the result cannot alter what
		// later calls return. This processor subscribes to this one extension point only.
		return new String[] {"com.sap.ds.vds.core.registry.ep.commands"};
	}
	
	/**
	 * Null until attachProfiler is called and again after detachProfiler.
	 */
	private Profiler profiler;
    
    /**
     * Attaches given profiler instance to the services of this resolver.
     */
    public void attachProfiler(Profiler profiler) {
    	
    	// Only one profiler is held; attaching another replaces the previous one.
    	this.profiler = profiler;
    }
    
    /**
     * Detaches profiler instance from the services of this processor.
     */
    public void detachProfiler() {
    	
    	// Later samples are dropped until a profiler is attached again.
    	this.profiler = null;
    }
    
    /**
     * Conveniently forwards sampling to this object's profiler if exists.
     * @param sample - the description of profiling sample.
     */
    private void sample(String sample) {
    	
    	// With no profiler attached, sampling does nothing, so callers need not check for one.
    	if (profiler != null) {
    		// Samples are keyed by the runtime class name, so a subclass reports under its own
    		// name rather than CommandRegistry.
    		profiler.sample(this.getClass().getName(), sample);
    	}
    }
}
