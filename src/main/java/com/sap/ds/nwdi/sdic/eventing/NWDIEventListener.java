/*
 * Handles lifecycle events for the NWDI service. On START it empties the NWDI manager pool and
 * resets the dependency, package reservation and browser handlers, then starts the model fetcher
 * daemon with the event's parameters. On STOP it drops the SDIC manager factory and stops that
 * daemon. Any other event name is only logged. Parse, persistency and missing-file failures are
 * logged under their own message keys and rethrown as EventException.
 */
package com.sap.ds.nwdi.sdic.eventing;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.nwdi.sdic.exceptions.ParseException;
import com.sap.ds.nwdi.sdic.impl.DevInfManagerFactory;
import com.sap.ds.nwdi.sdic.impl.DsNwdiManagerFactoryImpl;
import com.sap.ds.nwdi.sdic.impl.browse.BrowserImpl;
import com.sap.ds.nwdi.sdic.impl.logging.RepositoryLogger;
import com.sap.ds.nwdi.sdic.impl.repository.DependencyHandlerImpl;
import com.sap.ds.nwdi.sdic.impl.repository.PackagReservationHandler;
import com.sap.ds.nwdi.sdic.impl.state.daemon.DaemonFactory;

import java.io.FileNotFoundException;

/**
 * The listener for NWDI service events.
 * 
 */

public class NWDIEventListener implements IEventListener {
	
	private static final RepositoryLogger logger = new RepositoryLogger(NWDIEventListener.class.getName());

	public void handleEvent(IEvent event) throws EventException,
			WarningException {
		logger.simpleEnter("handleEvent", null);
		try {
			logger.simpleDebugT(event.getName() + "event fired", null);
			if (event.getName().equals("START")) {
				// cleanup() also sets the factory singleton and its cached configuration to null,
				// so the next getInstance() builds a new factory and the configuration is read
				// again.
				DsNwdiManagerFactoryImpl.getInstance().cleanup();
				DependencyHandlerImpl.reinitialize();
				PackagReservationHandler.reinitialize();
				BrowserImpl.reinitialize();
				// Runs last, so if any reinitialization above throws, the daemon is never started.
				DaemonFactory.getDaemon(DaemonFactory.MODEL_FETCHER_DAEMON)
						.start(event.getParameters());
			} else if (event.getName().equals("STOP")) {
				// Removes the repository callback and drops the factory, so the next SDIC access
				// does a fresh JNDI lookup and registers the callback again.
				DevInfManagerFactory.clean();
				DaemonFactory.getDaemon(DaemonFactory.MODEL_FETCHER_DAEMON)
						.stop(event.getParameters());

			}
		}catch (ParseException e) {
			Object args[] = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000043","ParseException occurred during reintialization of DependencyHanlder or PackageReservationHandler. Reason: {0}",args);
			// Each checked failure is wrapped, so callers only ever see EventException; the exit
			// trace below is then skipped.
			throw new EventException(e);
		} catch (PersistencyException e) {
			Object args[] = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000044","PersistencyException occurred during reintialization of DependencyHanlder or PackageReservationHandler.Reason : {0}",args);
			throw new EventException(e);
		} catch (FileNotFoundException e) {
			Object args[] = {e.getMessage()};
			logger.simpleLogError(e, "DS.ds_rep.000045","FileNotFoundException occurred during reintialization of DependencyHanlder or PackageReservationHandler.Reason : {0}",args);
			throw new EventException(e);
		}
		// Reached only when nothing was thrown; unchecked exceptions skip it too.
		logger.simpleExit("handleEvent", null);
	}

}
