/*
 * Resolves event names to event objects through event-source metadata, then routes each event
 * either to this broker or to another broker registered on an extension point for that event type.
 * Local firing looks up the handler descriptors for the event name, obtains a listener for each
 * one, and delivers the event through handleEvent or through a named sink method found by
 * reflection. Types 0, 2 and 4 are delivered on the calling thread so handler failures reach the
 * caller; other types run on a CoreThread started by the runtime, where failures are only logged.
 * Warnings thrown by handlers are attached to the event when it is a BaseEvent. An optional
 * profiler samples the firing and the handling.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.eventing.BaseEvent;
import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventListener;
import com.sap.ds.core.eventing.IEventSource;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.eventing.IEventSubscriptionInfo;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.processor.IEventBroker;
import com.sap.ds.core.registry.impl.ServiceMetadataRepository;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.impl.CoreThread;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.tc.logging.Location;
import com.sap.vds.core.processor.IEventProcessor;
import com.sap.vds.core.processor.impl.ClassLoaderFactory;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Properties;

/**
 * <p>
 * 
 * This class is responsible for creating appropriate {@link IEvent} from the
 * given eventSource and attributes.
 * </p>
 * 
 */
public class EventBroker implements IEventProcessor, Profilable {

    /**
     * Shared logging location for every trace and log call here; its debug flag also decides
     * whether fireEventLocal adds handler details to its flow text.
     */
    private static final Location location = Location
            .getLocation(EventBroker.class.getName());

    /**
     * Optional profiler set by attachProfiler; null means profiling is off, and profile() checks
     * for null on each sample.
     */
    private Profiler _eventProfiler;

    private static final String CONFIGURED_TIMEOUT = "ds.core.events.broadcast.sync.timeout";

    /**
     * This variable is used for getting all instances related to runtime
     * extension.
     */
    private IDevelopmentServerRuntimeExtension _runtime;

    /**
     * The runtime supplies the event registry, service registry, service locator, client manager
     * and registry manager used throughout; other methods cast it to DevelopmentServerRuntime, its
     * service registry to ServiceMetadataRepository and its locator to ServiceLocationMgr, so the
     * object passed in must support those casts.
     */
    public EventBroker(IDevelopmentServerRuntimeExtension runtime) {

        this._runtime = runtime;
    }

    /**
     * Releases the local reference to the given object.
     * 
     * @param objecttoBeFreed
     */
    private void free(Object objecttoBeFreed) {
        objecttoBeFreed = null;
    }

    /**
     * Fires the specified IEvent.
     */
    public IEvent fireEventLocal(IEvent evtTobeRaised) throws EventException,
            ServiceException {

        // The client is attached before profiling and dispatch, so the event already carries the
        // client of the requesting principal when handlers receive it.
        attachClient(evtTobeRaised);
        profile(EVENT_FIRE, evtTobeRaised);

        // Debug text built up during firing; the finally block traces it whether the method
        // returns or throws.
        String flow = "Event " + evtTobeRaised.getName() + " is being fired ";

        try {
            // Handler failures do not stop the loop: every remaining handler still gets the event,
            // and only the last ServiceException is rethrown after profiling. For handlers A
            // (fails), B (succeeds), C (fails), B and C still run and C's exception reaches the
            // caller.
            boolean isErrorinHandling = false;

            ServiceException exc = null;
            // One record per handler in the form class;application;status#, where status is OK or
            // the exception message; for example a successful handler adds "H;app;OK#". A handler
            // without a listener adds only class;application with no status or separator.
            String handlingDetail = "";
            String eventName = evtTobeRaised.getName();

            IEventHandlerInfo[] handlerdescs = null;
            handlerdescs = _runtime.getEventRegistry().getEventHandlers(
                    eventName);

            if (location.beDebug()) {
                if (handlerdescs == null) {
                    flow = flow + "\n" + " No handlers found";
                } else if (handlerdescs.length == 0) {
                    flow = flow + "\n" + " No handlers found";
                }
            }

            // Distinct listener objects seen during this firing; contains() keeps a listener that
            // two descriptors resolve to from being added twice.
            ArrayList _Objects = new ArrayList();

            if (handlerdescs != null) {

                for (int i = 0; i < handlerdescs.length; i++) {

                    if (location.beDebug()) {
                        flow = flow + "Found handler : "
                                + handlerdescs[i].getClassName() + "\n";
                    }

                    handlingDetail = handlingDetail
                            + handlerdescs[i].getClassName()
                            + ";"
                            + handlerdescs[i].getApplicationName();

                    // getListener returns null when the class cannot be loaded or instantiated;
                    // that handler is then traced with message DS.vds_core.000027 and skipped, and
                    // firing continues with the next one.
                    IEventListener listener = getListener(handlerdescs[i]);

                    if ((listener != null) && (!_Objects.contains(listener))) {
                        _Objects.add(listener);
                    }

                    try {
                        if (listener != null) {
                            // Chooses between the subscription's sink method and handleEvent;
                            // synchronous ServiceExceptions are caught below so later handlers
                            // still run.
                            dispatchSpecial(evtTobeRaised, listener,
                                    handlerdescs[i]);
                            handlingDetail = handlingDetail + ";" + "OK" + "#";
                        } else {
                            Object parameter[] = new Object[] {
                                    handlerdescs[i].toString(), eventName };
                            Logger.simpleTrace(
                                    500,
                                    location,
                                    "----Event Broker Error ----\n "
                                            + "Could not locate listener for the handler {0} for event {1} "
                                            + "proceeding without raising event",
                                    "", "DS.vds_core.000027", parameter);
                        }
                    } catch (ServiceException e) {
                        isErrorinHandling = true;
                        handlingDetail = handlingDetail + ";" + e.getMessage()
                                + "#";

                        exc = e;
                    }
                }
            }

            if ((evtTobeRaised.getType() == 0)
                    || (evtTobeRaised.getType() == 2)
                    || (evtTobeRaised.getType() == 2)) {

                Object arr[] = _Objects.toArray();

                for (int i = 0; i < arr.length; i++) {
                    free(arr[i]);
                }
            }

            // These samples are taken once the loop ends; for asynchronous event types the handler
            // threads may still be running at this point.
            profile(EVENT_HANDLING, evtTobeRaised);
            profile(EVENT_HANDLING_DETAILED, handlingDetail);

            if (isErrorinHandling && (exc != null)) {

                throw exc;
            } else {
                return evtTobeRaised;
            }

        } finally {
            // Runs on both the return and the throw path, so the flow text is always traced at
            // severity 100.
            Logger.simpleTrace(100, location,
                    "----Event Broker Debug Info -----\n" + flow, "",
                    null);
        }
    }

    /**
     * Method to allow profiling after the event broker has concluded its system
     * processing
     * 
     * @param Sample
     *            sample identifier
     * @param data
     *            data to include in the sample
     */
    private void profile(String Sample, Object data) {
        // Any Exception or Error raised by the profiler is traced and swallowed, so a failing
        // profiler cannot abort event firing.
        try {
            if (_eventProfiler != null) {

                _eventProfiler.sample(Sample, data);
            }

        } catch (Exception e) {
            Logger.simpleTrace(100, location, "Profile Fails"
                    + e.getMessage(), "", null);
        } catch (Error e) {
            Logger.simpleTrace(100, location, "Profile Fails"
                    + e.getMessage(), "", null);
        }
    }

    /**
     * Creates the EventSource instance based on the eventName and arguments.
     * 
     */
    public IEvent getEvent(String eventName, Properties arguments)
            throws ServiceException {

        IEventSourceInfo sinfo = null;

        // An unknown event name fails here with ERR_EVT_001, which is logged and then thrown
        // before any class loading happens.
        sinfo = _runtime.getEventRegistry().getEventSource(eventName);

        if (sinfo == null) {
            ServiceException e = new ServiceException("ERR_EVT_001",
                    new String[] { eventName });
            Object[] parameter = { e.getMessage() };
            Logger.simpleLog(
                    500,
                    location,
                    "Event source info is null"
                            + " Reason : {0}", "", "DS.vds_core.00028", e,
                    parameter);
            throw (e);

        }

        // The source class is resolved through the class loader of the application that declared
        // the event source.
        ClassLoader loaderforSource = ClassLoaderFactory.getClassLoader(sinfo
                .getApplication());

        // Each call obtains a source anew, either from the service locator or as a fresh instance,
        // and that source builds the event from the given arguments.
        IEventSource source = getEventSource(loaderforSource, sinfo);

        IEvent evtTobeRaised = source.newEvent(eventName, arguments);

        return evtTobeRaised;
    }

    /**
     * dispatches the given IEvent.
     * 
     * @param evtTobeRaised
     *            Event to be raised
     * @param listener
     *            EventListener which listens to the given Event
     * @throws ServiceException
     */
    private void dispatchEvent(final IEvent evtTobeRaised,
            final IEventListener listener) throws ServiceException {
        // Only WarningException is caught at this level: it is traced and attached to the event,
        // so a warning from a synchronous handler does not fail the firing; any other exception
        // from handleEvent propagates to fireEventLocal.
        try {

            if (listener != null) {
                // Types 0, 2 and 4 take the synchronous branch below; every other type is handed
                // to a CoreThread created with the current service request.
                if ((evtTobeRaised.getType() != 0)
                        && (evtTobeRaised.getType() != 2)
                        && (evtTobeRaised.getType() != 4)) {

                    // Thread delivers the event to handlers at a later point in
                    // time
                    // IMP : Errors are only logged in this case, they do not
                    // reach the caller
                    CoreThread thread = new CoreThread(
                            ServiceRequestBinder.getCurrentRequest(),
                            new Runnable() {
                                public void run() {

                                    try {
                                        listener.handleEvent(evtTobeRaised);
                                    } catch (EventException e) {

                                        // The error is logged only when the development-server
                                        // category or this location is enabled for errors;
                                        // otherwise it is dropped.
                                        if (LoggingConstants.DEVSERVER_CATEGORY
                                                .beError()
                                                || location.beError()) {
                                            LoggingConstants.DEVSERVER_CATEGORY
                                                    .logThrowableT(
                                                            500,
                                                            location,
                                                            e.getMessage(), e);
                                        }
                                    } catch (WarningException e) {

                                        if (LoggingConstants.DEVSERVER_CATEGORY
                                                .beError()
                                                || location.beError()) {
                                            LoggingConstants.DEVSERVER_CATEGORY
                                                    .logThrowableT(
                                                            500,
                                                            location,
                                                            e.getMessage(), e);
                                        }

                                        // On this thread the warning may be added after
                                        // fireEventLocal has already returned the event to its
                                        // caller.
                                        addWarning(e, evtTobeRaised);
                                    }
                                }
                            });

                    ((DevelopmentServerRuntime) _runtime).startThread(thread);

                } else {

                    // Raise errors to the calling thread (treated as a single
                    // operation from DSReq perspective)
                    // Make sure that all handlers declare this in their throws
                    // clause.
                    listener.handleEvent(evtTobeRaised);
                }
            }

        } catch (WarningException e) {
            Logger.trace(
                    300,
                    location,
                    "Warning : " + e.getMessage() + " for event "
                            + evtTobeRaised.getName() + " from handler "
                            + listener.getClass().getName(), "", e);
            addWarning(e, evtTobeRaised);
        }
    }

    /**
     * This Method notifies the corresponding method exposed by an object
     * specified in the EventMetadata
     * 
     * @param evtTobeRaised
     *            Event to be raised
     * @param listener
     *            EventListener which listens to the given Event
     * @param info
     *            IEventHandlerInfo
     * 
     * @throws ServiceException
     */
    private void dispatchSpecial(final IEvent evtTobeRaised,
            final IEventListener listener, IEventHandlerInfo info)
            throws ServiceException {

        // fireEventLocal only calls this with a non-null listener; a null one is logged and
        // rejected with ERR_EVT_002.
        if (listener == null) {
            ServiceException e = new ServiceException(location, "ERR_EVT_002");
            Object[] parameter = { e.getMessage() };
            Logger.simpleLog(500, location,
                    "Event Listener is null" + " Reason:{0}", "",
                    "DS.vds_core.000030", e, parameter);

            throw e;
        }
        if (listener instanceof IEventListener) {
            // Without a subscription for this event name nothing is delivered and the method
            // returns silently; an empty sink method name falls back to plain handleEvent.
            IEventSubscriptionInfo sinfo = info.getSubscription(evtTobeRaised
                    .getName());
            if (sinfo != null) {
                String methodName = sinfo.getSinkMethod();
                if (methodName.equals("")) {
                    dispatchEvent(evtTobeRaised, listener);
                    return;
                }
                try {

                    // getMethod searches only the methods declared on the listener's own class,
                    // not inherited ones, and takes the first whose name matches and whose single
                    // parameter type can accept the event's runtime class; no match gives null and
                    // ERR_EVT_003.
                    final Method sinkPoint = getMethod(listener.getClass(),
                            methodName, new Class[] { evtTobeRaised.getClass() });

                    if (sinkPoint == null) {
                        ServiceException e = new ServiceException(location,
                                "ERR_EVT_003", new String[] { methodName,
                                        listener.getClass().getName() });
                        Object[] parameter = { e.getMessage() };
                        Logger.simpleLog(500, location,
                                "Method can't be retrieved" + " Reason :{0}", "",
                                "DS.vds_core.000031", e, parameter);

                        throw e;
                    }

                    // Same threading rule as dispatchEvent: types 0, 2 and 4 invoke directly,
                    // others invoke on a CoreThread where reflection failures are logged at
                    // severity 400.
                    if ((evtTobeRaised.getType() != 0)
                            && (evtTobeRaised.getType() != 2)
                            && (evtTobeRaised.getType() != 4)) {

                        CoreThread thread = new CoreThread(
                                ServiceRequestBinder.getCurrentRequest(),
                                new Runnable() {
                                    public void run() {

                                        try {
                                            sinkPoint.invoke(listener,
                                                    new Object[] { evtTobeRaised });
                                        } catch (IllegalArgumentException e) {

                                            Logger.log(
                                                    400,
                                                    location,
                                                    "Method can't be retrieved"
                                                            + " Reason "
                                                            + e.getMessage(),
                                                    "");

                                        } catch (IllegalAccessException e) {

                                            Logger.log(
                                                    400,
                                                    location,
                                                    "Method can't be retrieved"
                                                            + " Reason "
                                                            + e.getMessage(),
                                                    "");

                                        } catch (InvocationTargetException e) {

                                            Logger.log(
                                                    400,
                                                    location,
                                                    "Method can't be retrieved"
                                                            + " Reason "
                                                            + e.getMessage(),
                                                    "");
                                            // A WarningException thrown by the sink method arrives
                                            // wrapped in InvocationTargetException; it is
                                            // unwrapped and attached to the event.
                                            if (e.getTargetException() instanceof WarningException) {
                                                addWarning(
                                                        (WarningException) e
                                                                .getTargetException(),
                                                        evtTobeRaised);
                                            }

                                        }
                                    }
                                });

                        ((DevelopmentServerRuntime) _runtime)
                                .startThread(thread);

                    } else {
                        // Synchronous invocation: access and argument failures are wrapped in
                        // ServiceException below, a WarningException from the sink is attached to
                        // the event, and any other exception from the sink is rethrown wrapped in
                        // a ServiceException.
                        sinkPoint.invoke(listener,
                                new Object[] { evtTobeRaised });
                    }

                } catch (NoSuchMethodException e) {

                    Logger.log(300, location,
                            "Method can't be retrieved" + " Reason "
                                    + e.getMessage(), "");
                    throw new ServiceException(e);
                } catch (IllegalArgumentException e) {

                    Logger.log(300, location,
                            "Method can't be retrieved" + " Reason "
                                    + e.getMessage(), "");
                    throw new ServiceException(e);
                } catch (IllegalAccessException e) {

                    Logger.log(300, location,
                            "Method can't be retrieved" + " Reason "
                                    + e.getMessage(), "");
                    throw new ServiceException(e);
                } catch (InvocationTargetException e) {

                    Logger.log(300, location,
                            "Method can't be retrieved" + " Reason "
                                    + e.getMessage(), "");
                    if (e.getTargetException() instanceof WarningException) {
                        addWarning((WarningException) e.getTargetException(),
                                evtTobeRaised);
                    } else {

                        throw new ServiceException(e.getTargetException());
                    }

                }
            }
        }

    }

    /**
     * Adds all the warnings to the BaseEvent
     * 
     * @param exception
     *            WarningException
     * @param evt
     *            IEvent
     */
    private void addWarning(WarningException exception, IEvent evt) {
        // Only BaseEvent can store warnings; for any other IEvent implementation the warning is
        // dropped.
        if (evt instanceof BaseEvent) {

            BaseEvent evtBase = (BaseEvent) evt;
            evtBase.addWarning(exception);
        }
    }

    /**
     * The client is set only when there is a current request with an underlying request and a
     * principal; otherwise the event is left unchanged.
     */
    private void attachClient(IEvent evt) {
        if (evt instanceof BaseEvent) {

            BaseEvent evtBase = (BaseEvent) evt;
            ServiceRequest request = ServiceRequestBinder.getCurrentRequest();

            if (request != null && request.getRequest() != null) {
                Principal prin = request.getUserPrincipal();
                if (prin != null) {
                    IClient client = _runtime.getClientManager().getClient(prin);
                    evtBase.setClient(client);
                }
            }
        }
    }

    /**
     * Unlike attachClient, this does not require an underlying request. A non-null result is what
     * lets getEventSource and getListener use a registered service instead of creating an
     * instance.
     */
    private IClient getClient() {
        IClient client = null;
        ServiceRequest request = ServiceRequestBinder.getCurrentRequest();

        if (request != null) {

            Principal prin = request.getUserPrincipal();
            if (prin != null) {
                client = _runtime.getClientManager().getClient(prin);
            }
        }

        return client;
    }

    /**
     * This method returns eventsource instance for the given eventSourceinfo
     * 
     * @param loader
     *            ClassLoader
     * @param info
     *            IEventSourceInfo
     * 
     * @throws ServiceException
     * 
     */
    public IEventSource getEventSource(ClassLoader loader,
            IEventSourceInfo info) throws ServiceException {
        // Looks for a registered service whose application name and service class match the
        // source; the first match supplies the service name.
        String classname = info.getClassName();
        String appName = info.getApplication();
        String serviceName = "";

        IEventSource evtSource = null;
        IServiceInfo[] services = null;

        services = ((ServiceMetadataRepository) _runtime.getServiceRegistry())
                .listServices();
        boolean found = false;

        for (int i = 0; i < services.length; i++) {

            if (services[i].getApplicationName().equals(appName)
                    && services[i].getServiceClass().equals(classname)) {
                found = true;

                serviceName = services[i].getName();

                break;
            }
        }

        // The service locator is used only when a match was found, its name is not empty and a
        // client is bound to the current request; a ServiceException from the locator is traced
        // and the code falls through to direct instantiation.
        if (found && !serviceName.equals("")) {
            // retrieve the service with that name and use it
            IClient client = getClient();
            if (client != null) {
                try {
                    evtSource = (IEventSource) _runtime.getServiceLocator()
                            .getService(serviceName);

                    return evtSource;
                } catch (ServiceException e) {
                    Logger.simpleTrace(300, location,
                            "New Instance can't be created" + " Reason "
                                    + e.getMessage(), "", null);

                }
            }
        }

        // Fallback path: loads the class through the given loader and creates it with newInstance,
        // so the class needs an accessible no-argument constructor; each failure is traced and
        // rethrown as ServiceException.
        try {
            Class evtSrcClass = loader.loadClass(classname);
            evtSource = (IEventSource) evtSrcClass.newInstance();
        } catch (ClassNotFoundException e) {

            Logger.simpleTrace(300, location,
                    "Class can't be loaded" + " Reason:" + e.getMessage(),
                    "", null);
            throw new ServiceException(e);
        } catch (InstantiationException e) {

            Logger.simpleTrace(300, location,
                    "New Instance can't be created" + " Reason "
                            + e.getMessage(), "", null);
            throw new ServiceException(e);
        } catch (IllegalAccessException e) {

            Logger.simpleTrace(300, location,
                    "New Instance can't be created" + " Reason"
                            + e.getMessage(), "", null);
            throw new ServiceException(e);
        } catch (ClassCastException e) {

            Logger.simpleTrace(300, location,
                    "New Instance can't be created" + " Reason "
                            + e.getMessage(), "", null);
            throw new ServiceException(e);
        }

        return evtSource;

    }

    /**
     * This method returns the event listener for the given handler info
     * 
     * @param info
     *            IEventHandlerInfo
     * 
     * @throws ServiceException
     */
    public IEventListener getListener(IEventHandlerInfo info)
            throws ServiceException {
        // Uses the same service-matching rule as getEventSource but asks the locator for a core
        // service; unlike getEventSource, failures on the fallback path yield null instead of an
        // exception.
        IEventListener listener = null;
        String clasName = info.getClassName();
        String appName = info.getApplicationName();

        IServiceInfo[] services = null;

        services = ((ServiceMetadataRepository) _runtime.getServiceRegistry())
                .listServices();
        boolean found = false;
        String serviceName = "";

        for (int i = 0; i < services.length; i++) {

            if (services[i].getApplicationName().equals(appName)
                    && services[i].getServiceClass().equals(clasName)) {
                found = true;
                serviceName = services[i].getName();
                break;
            }
        }

        if (found && !serviceName.equals("")) {

            IClient client = getClient();

            if (client != null) {
                try {
                    listener = (IEventListener) ((ServiceLocationMgr) _runtime
                            .getServiceLocator()).getCoreService(serviceName);
                    return listener;
                } catch (ServiceException e) {
                    Logger.simpleTrace(300, location,
                            "CoreService can't be retrieved" + " Reason :"
                                    + e.getMessage(), "", null);

                }
            }
        }

        // With no class loader for the application the listener stays null, and fireEventLocal
        // skips that handler.
        ClassLoader loaderforListener = ClassLoaderFactory
                .getClassLoader(appName);

        if (loaderforListener != null) {

            try {
                // Every Exception and Error from loading or instantiation is traced and swallowed,
                // so a broken handler class never aborts firing for the other handlers.
                Class evhClass = loaderforListener.loadClass(clasName);
                listener = (IEventListener) evhClass.newInstance();
            } catch (Exception e) {

                Logger.simpleTrace(300, location,
                        "Class can't be loaded" + " Reason:" + e.getMessage(),
                        "", null);
            } catch (Error e) {
                Logger.simpleTrace(300, location,
                        "Class can't be loaded" + " Reason:" + e.getMessage(),
                        "", null);

            }
        }

        return listener;
    }

    /**
     * Method Retrieves Method Information.
     * 
     * @param clazz
     *            the class whose declared methods are searched
     * @param methodName
     *            the name of the method to be retrieved.
     * @param types
     *            Class[] the signature of the method
     * @return Method the reflective representation of the method or null if no
     *         match
     */
    private Method getMethod(Class clazz, String methodName, Class[] types)
            throws NoSuchMethodException {

        // Returns null rather than throwing when nothing matches; if several overloads qualify,
        // the first in getDeclaredMethods order wins, and that order is unspecified.
        Method method = null;

        Method[] allmeths = clazz.getDeclaredMethods();

        for (int i = 0; i < allmeths.length; i++) {

            if (allmeths[i].getName().equals(methodName)
                    && allmeths[i].getParameterTypes().length == types.length
                    && (isCompatible(allmeths[i].getParameterTypes(), types))) {
                method = allmeths[i];
                break;

            }
        }

        return method;
    }

    /**
     * Method checks to see if method parameters are compatable with types
     * 
     * @param methodTypes
     * @param passedTypes
     * @return
     */
    private boolean isCompatible(Class[] methodTypes, Class[] passedTypes) {

        // Compares positionally; the caller has already checked that both arrays have the same
        // length. A parameter declared as Object accepts any passed type, while one declared as
        // String rejects an Integer.
        for (int i = 0; i < passedTypes.length; i++) {
            if (!methodTypes[i].isAssignableFrom(passedTypes[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Attaches profiling processor to two points in the broker execution flow
     * 
     * @param profiler
     *            profiler instance
     */
    public void attachProfiler(Profiler profiler) {
        // Replaces any earlier profiler; from the next firing on, the three samples named below
        // are taken.
        _eventProfiler = profiler;
    }

    /**
     * Detaches the profiler
     */
    public void detachProfiler() {
        _eventProfiler = null;
    }

    /**
     * Sample keys for the profiler: EVENT_FIRE carries the event before handlers are looked up,
     * EVENT_HANDLING the event after the loop, and EVENT_HANDLING_DETAILED the handling detail
     * string.
     */
    public static String EVENT_FIRE = "event";

    public static String EVENT_HANDLING = "eventh";

    public static String EVENT_HANDLING_DETAILED = "eventhd";

    /**
     * API method can be used to fire an event. Throws ServiceException when it
     * is not able to find the EventSourceInfo
     */
    public IEvent fireEvent(String eventName, Properties arguments)
            throws EventException, ServiceException {

        // An unknown event name fails inside getEvent, before any broker is chosen.
        IEvent evtTobeRaised = getEvent(eventName, arguments);
        return dispatchToBroker(evtTobeRaised);
    }

    public IEvent fireEvent(IEvent event) throws EventException,
            ServiceException {
        return dispatchToBroker(event);
    }

    /**
     * Convenience form that picks the class loader from the source's application.
     */
    public IEventSource getEventSource(IEventSourceInfo info)
            throws ServiceException {

        return getEventSource(
                ClassLoaderFactory.getClassLoader(info.getApplication()), info);
    }

    /**
     * This methods dispatches the event to appropriate event broker.
     * 
     * @param evtTobeRaised
     *            Event to be raised
     * @return
     * @throws EventException
     * @throws ServiceException
     */
    private IEvent dispatchToBroker(IEvent evtTobeRaised)
            throws EventException, ServiceException {
        // Types 0 and 1 are always fired here. Other types go to an extension broker registered
        // for that type, or back here when none can be created: type 2 with no broker is fired
        // locally and delivered synchronously, while type 3 is fired locally on a separate thread.
        if (this.isMyEvent(evtTobeRaised))
            return fireEventLocal(evtTobeRaised);

        IEventBroker eventBroker = this.getEventBroker(evtTobeRaised.getType());
        if (eventBroker == null)
            return fireEventLocal(evtTobeRaised);

        return eventBroker.fireEvent(evtTobeRaised);
    }

    /**
     * This method checks whether the Event should be fired by LocalEventBroker
     * or by the other EventBroker
     * 
     * @param evtTobeRaised
     *            Event to be raised
     * @return boolean whether the event is an local event
     */
    private boolean isMyEvent(IEvent evtTobeRaised) {
        // Linear check against the local types; any type not listed goes through the extension
        // lookup.
        for (int i = 0; i < eventTypes.length; i++)
            if (evtTobeRaised.getType() == eventTypes[i])
                return true;

        return false;
    }

    /**
     * Scans the extenders of the event-broker extension point. Each extender's additional metadata
     * must be an Integer[] of the types it handles; the first listing this type whose class loads
     * and instantiates wins. Failures are traced and the scan continues, and every call creates a
     * new broker instance.
     */
    private IEventBroker getEventBroker(int eventType) throws ServiceException {
        // get the instance of the required broker
        ExtensionPoint extensionPoint = this._runtime.getRegistryManager()
                .getRegistry().getExtensionPoint(
                        "com.sap.ds.vds.core.eventbroker");
        Extension[] extensions = extensionPoint.getExtenders();
        for (int i = 0; extensions != null && i < extensions.length; i++) {
            Integer[] eventTypes = (Integer[]) (Integer[]) extensions[i]
                    .getAdditionMetadata();
            for (int j = 0; eventTypes != null && j < eventTypes.length; j++) {
                if (eventTypes[j].intValue() == eventType) {

                    ClassLoader loaderforBroker = ClassLoaderFactory
                            .getClassLoader(extensions[i].getApplicationName());

                    if (loaderforBroker != null) {

                        try {
                            Class broker = loaderforBroker.loadClass(extensions[i].getClassName());
                            return (IEventBroker) broker.newInstance();
                        } catch (Exception e) {

                            Logger.simpleTrace(300, location,
                                    "New Instance can't be created"
                                            + " Reason " + e.getMessage(),
                                    "", null);
                        } catch (Error e) {

                            Logger.simpleTrace(300, location,
                                    "New Instance can't be created"
                                            + " Reason" + e.getMessage(),
                                    "", null);
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * This is the default event broker which can fire local events. Hence it
     * returns the local event types
     */
    public int[] canFireEvents() {
        // Returns the same array that isMyEvent reads, so a write by a caller would change which
        // types are handled locally.
        return eventTypes;
    }

    /**
     * Event types this broker fires itself: 0 and 1.
     */
    private static final int[] eventTypes = new int[] { 0, 1 };

    /**
     * Both processor hooks return null; this broker exposes no per-extension processing or
     * instances.
     */
    public Object doProcessing(String extensionId, Object[] parameters)
            throws ServiceException {
        return null;
    }

    public Object getInstance(String extensionId) throws ServiceException {
        return null;
    }

    public String[] subscribedFor() {
        // Extension-point IDs this processor subscribes to: event listeners and event sources.
        return new String[] {
                "com.sap.ds.vds.core.registry.ep.eventlistener",
                "com.sap.ds.vds.core.registry.ep.eventsource" };
    }

}
