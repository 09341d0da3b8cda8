/*
 * Handles the service request bound to the current thread. doProcessing sets up the logging
 * context and has the protocol handler parse the request into a ServiceOperation. It then calls
 * processClientRequest, which logs the user in if needed, locates the service and reflectively
 * invokes the matching method. The result, or a Fault, is stored as the operation's output
 * parameter, and the protocol handler writes the response from it. Monitor start and stop calls
 * bracket the work, and the finally block always ends monitoring and uninitializes the context.
 */
package com.sap.ds.core.processor.impl;

import com.sap.ds.core.client.IClient;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.DevserverResourceAccessor;
import com.sap.ds.core.logging.Context;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitoring.IAdministrationExtension;
import com.sap.ds.core.monitoring.IMonitor;
import com.sap.ds.core.monitoring.Monitor;
import com.sap.ds.core.monitoring.MonitorRequests;
import com.sap.ds.core.monitoring.MonitoringConstants;
import com.sap.ds.core.processor.IServiceRequestProcessor;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.IService;
import com.sap.ds.core.service.IStatelessService;
import com.sap.ds.core.types.DevelopmentSession;
import com.sap.ds.core.types.Fault;
import com.sap.ds.core.types.Parameter;
import com.sap.ds.core.types.ServiceOperation;
import com.sap.localization.LocalizableTextFormatter;
import com.sap.localization.LocalizationException;
import com.sap.tc.logging.Location;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Principal;
import java.util.Locale;

/**
 * Basic Processor to throw around the servicerequest
 * 
 */
public class ServiceInstanceProcessor implements IServiceRequestProcessor {
	private static final Location location = Location.getLocation(ServiceInstanceProcessor.class.getName());
	
	/**
	 * Execution of a service request
	 * @see com.sap.ds.core.processor.IServiceRequestProcessor#doProcessing()
	 */
	public void doProcessing() {
		// Declared outside the try so the finally block can pass it to stop. It is still null
		// there if parsing failed.
		ServiceOperation operation = null;
		try {

			ServiceRequest request = null;
			// Paired with Context.uninitialize in the finally block.
			Context.initialize();
			
			request = ServiceRequestBinder.getCurrentRequest();
			
			Principal pPal = request.getUserPrincipal();
			MonitorRequests.startRequest(0);
						
			// The result is not kept; processClientRequest looks the client up again for the same
			// principal.
			DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(pPal);
			operation = request.getProtocolHandler().processRequest();
			start(operation);
			
			
			// The return value is ignored. The outcome, result or Fault, is read back from the
			// operation's output parameter.
			this.processClientRequest(operation, pPal,null);
			
			Object resultValue = null;
		
			if(operation.getOutputParameter() != null && operation.getOutputParameter().getValue() != null)
				resultValue = operation.getOutputParameter().getValue();
			
			
			//store current context loader set it to result type and reset it
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
			
			// While the response is written, the context class loader is the loader of the
			// result's class, or of its component class for arrays. Classes with a null loader
			// leave it unchanged. For example, a String[] result has component String, whose
			// loader is null, so the current loader stays.
			if(resultValue != null) {
				if(resultValue.getClass().isArray()) {
					if(resultValue.getClass().getComponentType().getClassLoader() != null)
						Thread.currentThread().setContextClassLoader(resultValue.getClass().getComponentType().getClassLoader());
					
				}
				else {
					if(resultValue.getClass().getClassLoader() != null)
						Thread.currentThread().setContextClassLoader(resultValue.getClass().getClassLoader());
				}
			}
		
			request.getProtocolHandler().processResponse(operation);
			Thread.currentThread().setContextClassLoader(oldLoader);
			// Closes the request-level measurement opened by startRequest(0).
			MonitorRequests.endRequest(0);

		} 
		finally {
			stop(operation);
			Context.uninitialize();
			operation = null;
		}
	}

	/**
	 * Runs one operation for the given user. It returns the operation with its output parameter
	 * set, or the fault Parameter directly when login fails. The session argument is not read.
	 */
	private Object processClientRequest(ServiceOperation req, Principal user, DevelopmentSession session) {
		
		IClient client = DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(
				user);

		//check environment service , no login required
		if(!req.getServiceName().toLowerCase(Locale.ENGLISH).equals("environment")) {
			
			if(client.getActiveSession() == null) {
				// With no active session, a login is attempted and the client fetched again to see
				// whether a session now exists.
				DevelopmentServer.getInstance().getRuntime().getSessionManager().doLogin(user);
				client = DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(
						user);
				// Still no session, so a security Fault is returned. If the localized text cannot
				// be built, the localization exception's message becomes the reason.
				if(client.getActiveSession() == null) {
				  Parameter p;
				  try {
					  p = new Parameter(new Fault(LocalizableTextFormatter.formatString(
						     		DevserverResourceAccessor.getInstance(),
						      Constants.ServiceLayer.ERR_SECURITY_ERROR)));
				  } catch(LocalizationException e1) {
					 p = new Parameter(new Fault(e1.getLocalizedMessage()));
				  }
				  
				  req.setOutputParameter(p);
				  return p;
				}
			}
		}
		
		if (req == null) {
			String errormsg = "";
			try {
				errormsg = LocalizableTextFormatter.formatString(
						DevserverResourceAccessor.getInstance(),
						Constants.ServiceLayer.ERR_NO_REQUEST);
			} catch (LocalizationException e1) {
				return new Fault(e1.getMessage());
			}
			Logger.trace(500, location, errormsg, "");
			return new Fault(errormsg);
		}

		ServiceLocationMgr locator = null;
		locator = new ServiceLocationMgr();

		ServiceOperation oper = req;
		IService serv = null;
		
		try {
			serv = locator.getService(oper.getServiceName(), client);

			Class[] paramTypes = null;
			Object[] params = null;

			// Each parameter type is the runtime class of its value, so matching in getMethod is
			// by assignability. With no inputs, both arrays stay null, which getMethod treats as
			// zero arguments and invoke accepts for a no-argument method.
			if (oper.getInputParameters() != null) {
				paramTypes = new Class[oper.getInputParameters().length];
				params = new Object[oper.getInputParameters().length];
				for (int j = 0; j < oper.getInputParameters().length; j++) {
					paramTypes[j] = oper.getInputParameters()[j].getValue().getClass();
					params[j] = oper.getInputParameters()[j].getValue();
				}
			}
			Object test = null;
			try {
				// getMethod searches only methods declared directly on the service's class.
				Method meth = getMethod(serv.getClass(), oper.getName(), paramTypes);
				if (meth != null) {
					// For service "env" and operation "get", the name is the SERVICE_LAYER
					// constant followed by ":env.get".
					String lComponent = MonitoringConstants.SERVICE_LAYER + ":" + oper.getServiceName() + "."
							+ oper.getName();
					Monitor.startComponent(lComponent);
					// An exception thrown inside the service arrives wrapped in
					// InvocationTargetException. The catch (Exception) handler then builds the
					// fault from the wrapped cause.
					test = meth.invoke(serv, params);
					Monitor.endComponent(lComponent);
					Parameter oparam = new Parameter();
					oparam.setValue(test);
					oper.setOutputParameter(oparam);
				} else {
					// No compatible method found, so a method-not-in-service Fault replaces a
					// result.
					oper.setOutputParameter(new Parameter(new Fault(LocalizableTextFormatter.formatString(
							DevserverResourceAccessor.getInstance(), Constants.ServiceLayer.ERR_METHOD_NOT_IN_SERVICE, new String[] {
									oper.getName(), oper.getServiceName() }))));
				}
			} catch (SecurityException e1) {
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500,
		    				location,
		    			"Execution of {0} of service {1} failed : Reason : {2}",
					"",
					"DS.vds_core.000035",
					e1, 
					new Object[] {
							oper.getName(),
							oper.getServiceName(),
							e1.getMessage()
					});
				}
				oper.setOutputParameter(new Parameter(new Fault(LocalizableTextFormatter.formatString(
						DevserverResourceAccessor.getInstance(), Constants.ServiceLayer.ERR_SECURITY_ERROR,
						new String[] { e1.getMessage() }))));
			} catch (NoSuchMethodException e1) {
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500,
		    				location,
		    			"Execution of {0} of service {1} failed : Reason : {2}",
					"",
					"DS.vds_core.000035",
					e1, 
					new Object[] {
							oper.getName(),
							oper.getServiceName(),
							e1.getMessage()
					});
				}
				oper.setOutputParameter(new Parameter(new Fault(LocalizableTextFormatter.formatString(
						DevserverResourceAccessor.getInstance(), Constants.ServiceLayer.ERR_METHOD_NOT_IN_SERVICE, new String[] {
								oper.getName(), oper.getServiceName() }))));
			} catch (IllegalArgumentException e) {
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500,
		    				location,
		    			"Execution of {0} of service {1} failed : Reason : {2}",
					"",
					"DS.vds_core.000035",
					e, 
					new Object[] {
							oper.getName(),
							oper.getServiceName(),
							e.getMessage()
					});
				}
				oper.setOutputParameter(new Parameter(new Fault(LocalizableTextFormatter.formatString(
						DevserverResourceAccessor.getInstance(), Constants.ServiceLayer.ERR_INCORRECT_PARAMS, new String[] {
								oper.getName() }))));
			} catch (IllegalAccessException e) {
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500,
		    				location,
		    			"Execution of {0} of service {1} failed : Reason : {2}",
					"",
					"DS.vds_core.000035",
					e, 
					new Object[] {
							oper.getName(),
							oper.getServiceName(),
							e.getMessage()
					});
				}
				oper.setOutputParameter(new Parameter(new Fault(LocalizableTextFormatter.formatString(
						DevserverResourceAccessor.getInstance(), Constants.ServiceLayer.ERR_ILLEGAL_ACCESS,
						new String[] { e.getMessage() }))));
			} catch (Exception e) {
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500,
		    				location,
		    			"Execution of {0} of service {1} failed : Reason : {2}",
					"",
					"DS.vds_core.000035",
					e, 
					new Object[] {
							oper.getName(),
							oper.getServiceName(),
							e.getMessage()
					});
				}
				// The handlers for specific exceptions come first, so this one covers the rest,
				// including InvocationTargetException.
				Fault f = getFaultForError(e);
				oper.setOutputParameter(new Parameter(f));
			} catch (Error e) {
				if (Logger.beLogged(500)) {
					Logger.simpleLog(500,
		    				location,
		    			"Execution of {0} of service {1} failed : Reason : {2}",
					"",
					"DS.vds_core.000035",
					e, 
					new Object[] {
							oper.getName(),
							oper.getServiceName(),
							e.getMessage()
					});
				}
				Fault f = getFaultForError(e);
				oper.setOutputParameter(new Parameter(f));
			}
		} catch (Error e) {
			if (Logger.beLogged(500)) {
				Logger.simpleLog(500,
	    				location,
	    			"Execution of {0} of service {1} failed : Reason : {2}",
				"",
				"DS.vds_core.000035",
				e, 
				new Object[] {
						oper.getName(),
						oper.getServiceName(),
						e.getMessage()
				});
			}
			Fault f = getFaultForError(e);
			oper.setOutputParameter(new Parameter(f));
		} catch (Exception e) {
			if (Logger.beLogged(500)) {
				Logger.simpleLog(500,
	    				location,
	    			"Execution of {0} of service {1} failed : Reason : {2}",
				"",
				"DS.vds_core.000035",
				e, 
				new Object[] {
						oper.getName(),
						oper.getServiceName(),
						e.getMessage()
				});
			}
			Fault f = getFaultForError(e);
			oper.setOutputParameter(new Parameter(f));
		}

		// A stateless service is shut down after every call, whether it succeeded or not. If the
		// lookup failed, serv is null and this check is false.
		if (serv instanceof IStatelessService) {
			serv.shutdown();
			serv = null;
		}

		return oper;
	}

	/**
	 * Builds a Fault from a throwable. An InvocationTargetException is unwrapped recursively, so
	 * the fault describes the service's own exception. For example, IllegalStateException("busy")
	 * thrown by a service method yields reason "busy". The reason is the localized message, or the
	 * ERR_UNKNOWN text when the message is null. The trace is the full printed stack trace,
	 * decoded with the platform default charset.
	 */
	private Fault getFaultForError(Throwable throwable) {
		Fault fault = new Fault();
		if (throwable instanceof InvocationTargetException) {
			InvocationTargetException invEx = (InvocationTargetException) throwable;
			if (invEx.getTargetException() != null)
				return getFaultForError(invEx.getTargetException());
		}

		if (throwable.getMessage() != null) {
			fault.setReason(throwable.getLocalizedMessage());
		} else {
			try {
				fault.setReason(LocalizableTextFormatter.formatString(
						DevserverResourceAccessor.getInstance(),
						Constants.ServiceLayer.ERR_UNKNOWN));
			} catch (LocalizationException e) {
				fault.setReason(e.getLocalizedMessage());
			}
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PrintStream str = new PrintStream(os);
		throwable.printStackTrace(str);
		String trace = new String(os.toByteArray());
		fault.setTrace(trace);
		return fault;
	}

	/**
	 * Returns the first declared method with the name, the same number of parameters and
	 * compatible types. getDeclaredMethods has no defined order, so which of several matching
	 * overloads is chosen is not fixed.
	 */
	private Method getMethod(Class clazz, String methodName, Class[] types) throws NoSuchMethodException {
		Method method = null;

		if (types == null)
			types = new Class[0];
		Method[] allmeths = clazz.getDeclaredMethods();
		for (int i = 0; i < allmeths.length; i++) {
			if (allmeths[i].getName().equals(methodName)) {
				if (allmeths[i].getParameterTypes().length == types.length) {
					if (isCompatible(allmeths[i].getParameterTypes(), types)) {
						method = allmeths[i];
						break;
					}
				}
			}
		}
		// no matching method found: null is returned

		return method;
	}

	/**
	 * Callers must pass arrays of equal length. wrap turns a primitive into its box type, so an
	 * Integer value matches an int parameter. For foo(int, String) called with 5 and "a", Integer
	 * accepts Integer and String accepts String, so the result is true. An Object parameter
	 * accepts any value.
	 */
	private boolean isCompatible(Class[] methodTypes, Class[] passedTypes) {
		for (int i = 0; i < passedTypes.length; i++) {
			if (!MethodType.methodType(methodTypes[i]).wrap().returnType().isAssignableFrom(passedTypes[i]))
				return false;
		}
		return true;
	}
	
	/**
	 * Monitoring is optional. Without an administration extension or monitor, the call does
	 * nothing.
	 */
	private void start(ServiceOperation serviceOperation) {
		IAdministrationExtension administrationExtension = DevelopmentServer.getInstance().getRuntime().getAdminstrationExtension();
		if(administrationExtension == null)
			return;
		IMonitor monitor = administrationExtension.getMonitor();
		if(monitor == null)
			return;
		
		monitor.startComponent(serviceOperation);
	}

	/**
	 * Ends monitoring of the operation. It does nothing under the same conditions as start and may
	 * receive null when parsing failed.
	 */
	private void stop(ServiceOperation serviceOperation) {
		IAdministrationExtension administrationExtension = DevelopmentServer.getInstance().getRuntime().getAdminstrationExtension();
		if(administrationExtension == null)
			return;
		IMonitor monitor = administrationExtension.getMonitor();
		if(monitor == null)
			return;
		
		monitor.endComponent(serviceOperation);
	}
}
