/*
 * Runs the index cleanup on a timer by registering an inner listener with the server's timeout
 * manager, which is looked up over JNDI under the name "timeout". getInstance lazily creates one
 * shared scheduler, and its constructor stores the listener in a static field. start and stop both
 * use that same listener object, so stop removes exactly what start added. On each timeout the
 * listener gets the indexer from the development server runtime and calls its cleanup, logging any
 * failure instead of rethrowing it.
 */
package com.sap.ds.core.index.impl;

import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.engine.services.timeout.TimeoutListener;
import com.sap.engine.services.timeout.TimeoutManager;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class IndexCleanupScheduler {
    private final static Location location = Location.getLocation(IndexCleanupScheduler.class.getName());
    private static IndexCleanup indexCleanup;
    private static IndexCleanupScheduler indexCleanupScheduler;
 
    private IndexCleanupScheduler(){
        // The listener is kept in a static field, so stop can unregister the same object that
        // start registered.
        indexCleanup=new IndexCleanup();
    }
   
    public static IndexCleanupScheduler getInstance(){
       
        if(indexCleanupScheduler==null){
            indexCleanupScheduler=new IndexCleanupScheduler();
        }
        return indexCleanupScheduler;
    }
   
    /**
     * Registers the cleanup listener; the interval property is given in minutes.
     */
    public void start(Properties parms) {
        TimeoutManager timeoutManager = null;
        String cleanupInterval = parms.getProperty("ds.core.index.cleanupinterval");
        int interval=0;
        if(cleanupInterval!=null && !cleanupInterval.trim().equals("")){
            // The value is parsed as a whole number of minutes; text that is not numeric throws
            // NumberFormatException out of start. A missing or blank property leaves the interval
            // at 0.
            interval=new Integer(cleanupInterval);
        }
        try {
            Context context = new InitialContext();
            timeoutManager = (TimeoutManager)context.lookup("timeout");
            if (timeoutManager != null) {
                // The minutes are turned into milliseconds in int arithmetic: 30 becomes
                // 30*60*1000 = 1800000. Any value above 35791 overflows int.
                timeoutManager.registerTimeoutListener(indexCleanup, true, 60000L, interval*60*1000, false);
            }
        } catch (NamingException e) {
            // A failed lookup is only logged, so start returns normally with nothing registered.
            Logger.simpleLog(Severity.ERROR, location, "Failed to lookup timeout manager ", "", "DS.ds_core.000064", e, null);
        }
    }

    public void stop() {
        TimeoutManager timeoutManager = null;
        try {
            Context context = new InitialContext();
            timeoutManager = (TimeoutManager)context.lookup("timeout");
            // Unregisters the listener instance that start registered.
            timeoutManager.unregisterTimeoutListener(indexCleanup);
        } catch (NamingException e) {
            Logger.simpleLog(Severity.ERROR, location, "Failed to lookup timeout manager ", "", "DS.ds_core.000064", e, null);
        }
    }
   
    class IndexCleanup implements TimeoutListener{
        public void timeout() {
            // The cast holds because IndexManagerImpl.getIndexingService creates an IndexerImpl.
            IndexerImpl indexerImpl = (IndexerImpl)DevelopmentServer.getInstance().getRuntime().getIndexManager().getIndexingService();
            try {
                indexerImpl.cleanup();
            } catch (GenericException e) {
                // The error is logged and not rethrown, so one failed run does not propagate out
                // of timeout().
                Logger.simpleLog(Severity.ERROR, location, "Index Cleanup operation failed.", "", "DS.ds_core.000065", e, null);
            }
        }
       
        public boolean check() {
            // Always answers true.
            return true;
        }
    }
}
