package com.sap.ds.core.registry;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.exceptions.ServiceException;

/**
 * The IEventRegistry maintains all known events, event sources and event
 * handlers of the Development Server.
 * 
 * The global IEventRegistry is available at the development server runtime
 * object. THe IEventBroker can be used to fire events or to register handlers:
 * 
 * public static void onStart(IDevelopmentServerRuntime runtime) {
 *      IEventBroker broker = runtime.getEventBroker();
 * }
 *
 */
public interface IEventRegistry {
	/**
	 * Adds the given <code>IEventInfo</code> to this registry.
	 * 
	 * @param eventInfo The <code>IEventInfo</code>to add.
	 * @throws ServiceException if the given <code>IEventInfo</code> is already registered.
	 */
	public void registerEvent(IEventInfo eventInfo) throws ServiceException;

	/**
	 * Adds the given <code>IEventSourceInfo</code> to this registry.
	 * 
	 * @param eventSource The <code>IEventSourceInfo</code> to add.
	 * @throws ServiceException if the given <code>IEventSourceInfo</code> is already registered.
	 */
	public void registerEventSource(IEventSourceInfo eventSource)
			throws ServiceException;

	/**
	 * Adds the given <code>IEventHandlerInfo</code> to this registry.
	 * 
	 * @param eventHandler The <code>IEventHandlerInfo</code> to add.
	 * @throws ServiceException if the given <code>IEventHandlerInfo</code> cannot be registered.
	 */
	public void registerHandler(IEventHandlerInfo eventHandler)
			throws ServiceException;

	/**
	 * Returns an <code>IEventInfo</code> with the given name. null, if there is
	 * no such <code>IEventInfo</code>.
	 * 
	 * @param eventTypeName The given name of the <code>IEventInfo</code>.
	 * @return eventTypeInfo The found <code>IEventInfo</code>.
	 */
	public IEventInfo getEvent(String eventTypeName);

	/**
	 * Returns an <code>IEventSourceInfo</code> with the given name. null, if
	 * there is no such <code>IEventSourceInfo</code>.
	 * 
	 * @param eventSourceName The given name of the <code>IEventSourceInfo</code>.
	 * @return eventSourceInfo The found <code>IEventSourceInfo</code>
	 */
	public IEventSourceInfo getEventSource(String eventSourceName);

	/**
	 * All <code>IEventHandlerInfo</code>s, that are registered for a particular
	 * <code>IEventInfo</code>.
	 * 
	 * @param eventTypeName The <code>IEventInfo</code> name.
	 * @return <code>IEventHandlerInfo</code> handlerInfos The found <code>IEventHandlerInfo</code>s.
	 */
	public IEventHandlerInfo[] getEventHandlers(String eventTypeName);

	/**
	 * All <code>IEventSourceInfo</code>s, that are belong to a particular
	 * <code>IEventInfo</code>.
	 * 
	 * @param eventTypeName The <code>IEventInfo</code> name.
	 * @return <code>IEventSourceInfo</code> sourceInfos The found <code>IEventSourceInfo</code>s.
	 */
	public IEventSourceInfo[] getEventSources(String eventTypeName);

	/**
	 * All <code>IEventHandlerInfo</code>s, that belong to a particular
	 * <code>IEventSourceInfo</code>.
	 * 
	 * @param eventSourceName The <code>IEventSourceInfo</code> name.
	 * @return <code>IEventHandlerInfo</code> handlerInfo The found <code>IEventHandlerInfo</code>s.
	 */
	public IEventHandlerInfo[] getAllEventHandlers(String eventSourceName);

}
