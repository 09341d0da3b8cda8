package com.sap.ds.core.runtime;

import com.sap.ds.core.requests.IDSInvalidateListener;
import com.sap.tc.logging.Location;

/**
 * The <strong>DevelopmentServer</strong> is responsible to manage the life
 * cycle of the available Development Server runtime implementations.
 */
public class DevelopmentServer implements IDSInvalidateListener {
	/**
	 * Used to print application log messages
	 */
	private static final Location location =
		Location.getLocation(DevelopmentServer.class);

	/**
	 * Null until bind is called, and null again after unbind or invalidate. Callers of getRuntime
	 * must handle null.
	 */
	private IDevelopmentServerRuntime _runtime = null;

	/**
	 * The field is volatile so that the double-checked locking in getInstance publishes a fully
	 * constructed instance to other threads.
	 */
	private static volatile DevelopmentServer _server;

	/**
	 * Singleton, use getInstance
	 */
	private DevelopmentServer() {
	}

	/**
	 * Returns the Development Server instance. The Development
	 * Server is initially created by the first call.
	 * 
	 * @return DevelopmentServer The Development Server instance
	 */
	public static DevelopmentServer getInstance() {
		// This check skips the lock once the instance exists. The second check inside the lock
		// keeps two racing threads from creating two instances.
		if (_server == null) {
			synchronized (DevelopmentServer.class) {
				if (_server == null) {
					_server = new DevelopmentServer();
				}
			}
		}

		return _server;
	}

	/**
	 * Returns the The Development Server runtime implementation instance.
	 * Clients should call this method at first for all further work with the
	 * Development Server.
	 * 
	 * Clients get the reference to the instance at first: <code>
	 * IDevelopmentServerRuntime runtime = DevelopmentServer.getInstance().getRuntime();
	 * </code> Now the method of the runtime object can be called directly:
	 * <code>
	 * IObjectInfo objectInfo = runtime.getObjectInfo();
	 * if (objectInfo != null) {
	 * // do some more work
	 * }
	 * </code>
	 * 
	 * @return IDevelopmentServerRuntime The runtime instance
	 */
	public IDevelopmentServerRuntime getRuntime() {
		return _runtime;
	}

	/**
	 * Invalidates the current runtime
	 */
	public void invalidate() {
		// Reached through IDSInvalidateListener. It has the same effect as unbind.
		_runtime = null;
	}

	/**
	 * Runtime implementation provide its dynamic Development Server runtime
	 * instance. This activates the implementation started on the deploy service
	 * Development Server starts up.
	 */
	public void bind(IDevelopmentServerRuntime runtime) {
		// Replaces any runtime bound earlier without notifying it.
		_runtime = runtime;
	}

	/**
	 * Runtime implementation unregister as Development Server runtime
	 * implementation. This deactivate the implementation started on the deploy
	 * service Development Server started down.
	 */
	public void unbind() {
		_runtime = null;
	}
}
