/*
 * Implements a shell command that reports what the development server runtime has registered:
 * services, extension points, events, event sources and handlers, custom data types, index types
 * and resource packages, plus a switch for registry profiling. execute checks for one or two
 * arguments, turns the flag and optional parameter into an action code with getActionCode, and
 * dispatches to a listing method. Each listing method queries a RegistryDataProvider, the
 * monitoring helper's registry provider or a runtime registry, then prints lines or draws rows
 * through Table. A system client is attached for each dispatch and detached in a finally block.
 * Profiling state lives in one field that the start and stop actions share.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.eventing.IEventSubscriptionInfo;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.IndexObjectTypeInfo;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.monitor.providers.impl.RegistryDataProvider;
import com.sap.ds.core.registry.IServiceRegistry;
import com.sap.ds.core.registry.impl.ResourceRegistry;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.impl.DevelopmentServerRuntime;
import com.sap.ds.core.service.IServiceExtension;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.ServiceScope;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;
import com.sap.vds.core.monitor.providers.IRegistryProvider;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Every action writes to the stream given to execute. Any failure other than an invalid argument
 * is reported on that same stream rather than thrown to the caller.
 */
public class RegistryCommand implements ICommand {
	/**
	 * This field persists across execute calls on the same instance, so a -start and a later -stop
	 * on one RegistryCommand object both see the same profiler.
	 */
	private RegistryProfiler registryProfiler;

	/**
	 * Accepts one flag, optionally followed by one parameter. Null, empty or three-plus argument
	 * arrays and the /? flag are rejected with InvalidArgumentException before any client is
	 * attached, so the finally block never runs for them.
	 */
	public void execute(InputStream stream, OutputStream os, String[] args)
			throws InvalidArgumentException {
		// The wrapper is never closed here, so the caller's stream stays open and a profiler
		// started with -start can keep writing to it after execute returns.
		PrintStream out = new PrintStream(os);

			if (args == null || args.length > 2 || args.length < 1 ||args[0].equalsIgnoreCase("/?")) {
				throw new InvalidArgumentException("invalid");
			}
			
			// Attach SystemClient 
			ServiceRequest sr = MonitoringHelper.attachSystemClient();
			
			// The try starts only after the client is attached, so the finally detaches it on
			// success, after a printed failure, and when an InvalidArgumentException is rethrown.
			try {
			int code = 666;
			// With a single argument an empty parameter is passed. For example, {"-s"} maps to
			// code 0 and lists all services, while {"-s", "Foo"} maps to code 1 and shows the
			// details of Foo.
			if (args.length == 2)
				code = getActionCode(args[0], args[1]);
			else
				code = getActionCode(args[0], "");
			// Detail actions read args[1] without a length check. This holds for the detail codes
			// getActionCode returns (1, 3, 5, 8 and 12) because it gives those only for a
			// non-empty second argument, and that argument exists only when args.length is 2.
			switch (code) {
			case 0:
				listservices(out);
				break;
			case 1:
				listserviceDetails(out, args[1]);
				break;
			case 2:
				listExtensionPoints(out);
				break;
			case 3:
				listExtensionPoint(out, args[1]);
				break;
			case 4:
				listEvents(out);
				break;
			case 5:
				listEventSource(out, args[1]);
				break;
			case 6:
				listEventSources(out);
				break;
			case 7:
				listeventHandlers(out);
				break;
			case 8:
				listeventHandler(out, args[1]);
				break;
			case 9:
				listCustomdatatypes(out);
				break;
			case 10:
				listIndexTypes(out);
				break;
			case 11:
				printResources(out);
				break;
			case 12:
				printApp(out, args[1]);
				break;
			case 13:
				listevents(out, args[1]);
				break;				
			// The PrintStream is handed on as the profiler's output, so registry samples arrive on
			// this command's stream until profiling is stopped.
			case 14:
				startProfiling(out);
				break;
			case 15:
				stopProfiling(out);
				break;	
			// 666 is what getActionCode returns for an unknown flag or for a flag missing its
			// required parameter, for example "-a" given alone.
			case 666:
				throw new InvalidArgumentException("");
			default:
				throw new InvalidArgumentException("");
			}	
			
			} catch (InvalidArgumentException e) {
				// Rethrown unchanged so the shell sees an argument error instead of the generic
				// failure text printed below.
				throw e;
			} 
	
			catch (ServerException persistencyException) {
				// Both failure branches print the same message and stack trace to the command
				// output and then return normally, so the caller receives a report rather than an
				// exception.
				out.println("Command execution failed.");
				out.println("StackTrace:");
				persistencyException.printStackTrace(out);
				return;
			} 
			catch (Exception e) {
				out.println("Command execution failed.");
				out.println("StackTrace:");
				e.printStackTrace(out);
				return;
			}
			finally {
				MonitoringHelper.detachClient(sr);
			}			
	}
	
	/**
	 * Draws one row per registered event handler, giving its application name and class. The data
	 * comes from a fresh RegistryDataProvider on each call.
	 */
	private void listeventHandlers(PrintStream out) throws Exception{
    	String appName = "";
		ArrayList rows = new ArrayList();
    	RegistryDataProvider dataProvider = new RegistryDataProvider();
    	IEventHandlerInfo[] eHandlers = dataProvider.getEventHandlers();
    	
    	if(eHandlers != null && eHandlers.length > 0){
    		for(int i = 0; i < eHandlers.length; i++){
    			appName = eHandlers[i].getApplicationName();
        		Row row = new Row(new Field[] { new Field("Application Name", appName, Field.COLOR.DEFAULT) });
          		row.addField(new Field("Class", eHandlers[i].getClassName(), Field.COLOR.DEFAULT));
         		rows.add(row);
    		}
    	}
    	else{
    		out.println("No Event Handlers registered ");
    	}

	// When no handlers exist, the message above is still followed by drawing a table built from
	// zero rows.
	Table table = new Table((Row[]) rows.toArray(new Row[0]));
	table.draw(out);

	}	
	
	

	/**
	 * Scans every handler and selects those whose class name ends with the given name. Each match
	 * first prints its application and class lines, then adds one row per subscription to a single
	 * shared table. That table is drawn once, after all handlers have been scanned.
	 */
	private void listeventHandler(PrintStream out, String eventHandlerName) throws Exception {
		String appName = "", keyName = "";
		ArrayList rows = new ArrayList();		
		RegistryDataProvider dataProvider = new RegistryDataProvider();
		IEventHandlerInfo[] eHandlers = dataProvider.getEventHandlers();
		int j;

		if (eventHandlerName.length() > 0 && eHandlers != null && eHandlers.length > 0) {
			for (int i = 0; i < eHandlers.length; i++) {
				keyName = eHandlers[i].getClassName();
				// class name must end with the given name (case-insensitive)
				if (keyName.indexOf(eventHandlerName)!= -1) {
				  keyName = keyName.substring(keyName.lastIndexOf(eventHandlerName),  keyName.length());
				  if  (keyName.equalsIgnoreCase(eventHandlerName))		
				  {	 			
					appName = eHandlers[i].getApplicationName();
					out.println("Application Name  " + appName);
					out.println("Class Name  " + eHandlers[i].getClassName());

					IEventSubscriptionInfo[] arrSubsInfo = eHandlers[i].getSubscriptions();

					if (arrSubsInfo != null) {
						for (j = 0; j < arrSubsInfo.length; j++) {
							Row row = new Row(new Field[] { new Field("Event ", arrSubsInfo[j].getSubscribedEvent(), Field.COLOR.DEFAULT)});
							row.addField(new Field("Event ", arrSubsInfo[j].getSubscribedEvent(), Field.COLOR.DEFAULT));
							row.addField(new Field("Sink method ", arrSubsInfo[j].getSinkMethod(), Field.COLOR.DEFAULT));
							rows.add(row);
						}
					}
				  }
				}
			}
			// The row count spans all scanned handlers. If the matching handlers have no
			// subscriptions, their name lines are printed and then the no-subscriptions message
			// follows.
			if (rows != null && rows.size() > 0) {
				Table table = new Table((Row[]) rows.toArray(new Row[0]));
				table.draw(out);
			} else
				out.println("No Subscriptions available");
		} 
		else 
			out.println("No Event Handlers registered ");
	}

	private void listevents(PrintStream out, String params) {

		
		RegistryDataProvider dataProvider = new RegistryDataProvider();
		IEventInfo[] eventInfos = dataProvider.listEvents();

		if (eventInfos == null || eventInfos.length<1)
           {
			out.println("No events registered");
			return;
		   }
		 
		Table table = new Table();
		
		if (params == null || params.length() <=0)
		return;
		
		for (int i = 0; i < eventInfos.length; i++) {
			Row row = new Row();
           if (params.equals(eventInfos[i].getName())) {				

             Field field = new Field("Event Name", eventInfos[i].getName());
			 row.addField(field);
			 field = new Field("Event type", mapEventType(eventInfos[i].getType()));
			 row.addField(field);
			 table.addRow(row);
			}
		}

		table.draw(out);		
		
	}    
		
    private String mapEventType(int type) {
		if (type == 0) return "syncronous";
		if (type == 1) return "asyncronous";
		if (type == 2) return "broadcast syncronous";
		if (type == 3) return "broadcast asyncronous";
		if (type == 3) return "synchronous intra handshake";
		return "unknown";
	}    
	
	/**
	 * Fetches services through the provider that MonitoringHelper registers under the name
	 * RegistryDataProvider. Rendering goes to printServices, which printApp also uses for its
	 * filtered list.
	 */
	private void listservices(PrintStream printStream) throws ServiceException {
		
		IRegistryProvider registryProvider = (IRegistryProvider)MonitoringHelper.getDataProvider("RegistryDataProvider");
		IServiceInfo[] serviceInfos = registryProvider.listServices();
		printServices(printStream, serviceInfos);
	}
	
	/**
	 * A null or empty array produces no rows, so the red message is printed instead of a table. A
	 * blank line is printed afterwards in both cases.
	 */
	private void printServices(PrintStream printStream, IServiceInfo[] services) {
		
		
		Table table = new Table();
		for (int i = 0; (services != null) && (i < services.length); i++) {
			Row row = new Row(new Field[] { new Field("Name", services[i].getName(), Field.COLOR.DEFAULT)});
			row.addField(new Field("Application", services[i].getApplicationName(), Field.COLOR.DEFAULT));
			row.addField(new Field("Class", services[i].getServiceClass(), Field.COLOR.DEFAULT));
			table.addRow(row);
		}
		if(table.getRows().length<=0){
			printStream.println(Field.COLOR.RED.getPrintString() + "No services registered" + Field.COLOR.DEFAULT.getPrintString());
		}
		else{
			printStream.println();
			printStream.println(Field.COLOR.GREEN.getPrintString() + "Services registered: " + Field.COLOR.DEFAULT.getPrintString());
			table.draw(printStream);
			// services.length equals the number of drawn rows, because the loop adds exactly one
			// row per entry.
			printStream.println("Number of service registered: " + services.length);
		}
		printStream.println();
	}
	
	/**
	 * Maps the three known scopes to labels. Any other value, including null, keeps the default
	 * label.
	 */
	private String getScope(ServiceScope scope){
		String result = "unkown";
		if(scope == ServiceScope.GLOBAL){
			result = "global";
		}
		if(scope == ServiceScope.USER_WORKSPACE_MULTI_INSTANCE){
			result = "User workspace mulri instance";
		}
		if(scope == ServiceScope.USER_WORKSPACE_SINGLETON){
			result = "User workspace singleton";
		}
		return result;

	}
	/**
	 * Looks the service up by exact name in the runtime's service registry. If nothing is found,
	 * one line is printed and the method returns. Otherwise it prints fixed-width labelled lines
	 * for the scope, the class, the description, the declared extension points and extensions, and
	 * the configuration.
	 */
	private void listserviceDetails(PrintStream printStream, String serviceName){
		
		IServiceRegistry reg = DevelopmentServer.getInstance().getRuntime().getServiceRegistry();
		IServiceInfo service = reg.getServiceDescription(serviceName);
		if(service == null){
			printStream.println("Service with sepcified name not found");
			return;
		}
		printStream.println();
		printStream.println("Service Details: ");
		printStream.println("Application Name :" + service.getApplicationName());
		printStream.println("Scope            :" + getScope(service.getScope()));
		printStream.println("Class            :" + service.getServiceClass());
		printStream.println("Description      :" + service.getDescription());
		printStream.println("Extension points  :");
		// The values of the hashtable are printed, not its keys, with one indented line per
		// declared extension point.
		Hashtable htExtnPoints = service.getdeclaredExtensionPoints();
		if(htExtnPoints.isEmpty()){
			printStream.println("None");
		}
		else{
		Iterator itrExtn = htExtnPoints.keySet().iterator();
		while(itrExtn.hasNext()){
			printStream.println("                   " + htExtnPoints.get(itrExtn.next()));	
		}
		}
		printStream.println("Extensions       :");
		IServiceExtension[] arrExtns = service.getdeclaredExtensions();
		if(arrExtns.length==0){
			printStream.println("None");
		}
		else{
		for(int i=0;i<arrExtns.length;i++){
			printStream.println("                 :" + arrExtns[i].getName());	
		}
		}
		
		// The configuration header is always printed. Name and value lines follow only when
		// properties exist, and their order follows the key set's iteration order.
		Properties prop = service.getServiceConfiguration();
		printStream.println("Configuration    : Name                  Value");
		if(prop != null){
		Iterator itrConfKey = prop.keySet().iterator();
		while(itrConfKey.hasNext()){
			String confKey = (String)itrConfKey.next();
			printStream.println("                 :" + confKey + "  " + prop.getProperty(confKey));
		}
		}
		
	}
	
	

	/**
	 * Flags are matched case-insensitively. For -s, -xp, -es and -eh, a non-blank parameter
	 * selects the detail code and anything else selects the list code: ("-xp", "  ") trims to
	 * empty and gives 2, while ("-xp", "p1") gives 3. For -a the parameter is checked without
	 * trimming, and an empty one falls through to 666. Any other flag also gives 666.
	 */
	private int getActionCode(String command, String parm) {
		if (command.equalsIgnoreCase("-s") && (parm != null) && !parm.trim().equals(""))
			return 1;
		else if (command.equalsIgnoreCase("-s"))
			return 0;
		else if (command.equalsIgnoreCase("-xp") && (parm != null) && !parm.trim().equals(""))
			return 3;
		else if (command.equalsIgnoreCase("-xp"))
			return 2;
	    else if (command.equalsIgnoreCase("-e"))
			return 4;
		else if (command.equalsIgnoreCase("-es") && (parm != null) && !parm.trim().equals(""))
			return 5;
		else if (command.equalsIgnoreCase("-es"))
			return 6;
		else if (command.equalsIgnoreCase("-eh") && (parm != null) && !parm.trim().equals(""))
			return 8;
		else if (command.equalsIgnoreCase("-eh"))
			return 7;
		else if (command.equalsIgnoreCase("-cd"))
			return 9;
		else if (command.equalsIgnoreCase("-i"))
			return 10;
		else if (command.equalsIgnoreCase("-r"))
			return 11;
		else if (command.equalsIgnoreCase("-a") && (parm != null) && !parm.equals(""))
			return 12;
		else if (command.equalsIgnoreCase("-start"))
			return 14;
		else if (command.equalsIgnoreCase("-stop"))
			return 15;
		else
			return 666;
	}	

	/**
	 * Each value in the extension point map is a Properties object, read through the
	 * ExtensionPointConstants keys for the point, the application and the declaring service.
	 * Entries with no value are skipped. The heading and the table are printed even when no rows
	 * result.
	 */
	private void listExtensionPoints(PrintStream printStream) {
		Hashtable extnPoints = null;
		Iterator itrExtnKeys = null;
		Properties prop = null;

		RegistryDataProvider dataProvider = new RegistryDataProvider();
		extnPoints = dataProvider.listExtensionPoints();

		ArrayList rows = new ArrayList();
		if (extnPoints != null) {
			itrExtnKeys = extnPoints.keySet().iterator();
		}

		if (itrExtnKeys != null) {

			while (itrExtnKeys.hasNext()) {
				prop = (Properties) extnPoints.get(itrExtnKeys.next().toString());

				if (prop != null) {
					Row row = new Row(
							new Field[] { new Field(
									"Extension point",
									prop.getProperty(IRegistryProvider.ExtensionPointConstants.EXTENSION_POINT),
									Field.COLOR.DEFAULT) });
					row.addField(new Field("Application", prop
							.getProperty(IRegistryProvider.ExtensionPointConstants.APP_NAME),
							Field.COLOR.DEFAULT));
					row.addField(new Field("Declared by ", prop
							.getProperty(IRegistryProvider.ExtensionPointConstants.SERVICE_NAME),
							Field.COLOR.DEFAULT));
					rows.add(row);
				}
			}

		}
		printStream.println();
		printStream.println("Extension point");
		Table table = new Table((Row[]) rows.toArray(new Row[0]));
		table.draw(printStream);

	}

	/**
	 * pointId is passed to the provider as given. Each returned service info is treated as one
	 * extender and becomes a row with its name, application and class.
	 */
	private void listExtensionPoint(PrintStream printStream, String pointId) {

		ArrayList result = new ArrayList();
		Hashtable htXps = null;
		Iterator itrKeys = null;
		String key = "";

		RegistryDataProvider dataProvider = new RegistryDataProvider();
		
		IServiceInfo[] serviceInfo = dataProvider.listExtensionPointDetails(pointId);

		Table table = new Table();
		for (int i = 0; (serviceInfo != null) && (i < serviceInfo.length); i++) {
			Row row = new Row();
			Field field = new Field("Extension ", serviceInfo[i].getName());
			row.addField(field);
			field = new Field("Application ", serviceInfo[i].getApplicationName());
			row.addField(field);
			field = new Field("Class ", serviceInfo[i].getServiceClass());
			row.addField(field);
			table.addRow(row);
		}
		printStream.println();
		
		// The no-extenders notice is printed in addition to the heading and the empty table that
		// follow, not instead of them.
		if (table.getRows().length<1){
			printStream.println("No extenders for the extension point");
		}

		printStream.println("Extensions:");
		table.draw(printStream);

	}

	/**
	 * Lists every registered event with a type label. Only type 0 and type 1 get a label, and any
	 * other type shows an empty column. The printed count is the number of rows.
	 */
	private void listEvents(PrintStream printStream) {

		ArrayList rows = new ArrayList();

		RegistryDataProvider dataProvider = new RegistryDataProvider();

		IEventInfo[] arrEventInfo = dataProvider.listEvents();

		if (arrEventInfo != null) {
			for (int i = 0; (arrEventInfo != null) && (i < arrEventInfo.length); i++) {
				String eventType = "";
				if (arrEventInfo[i].getType() == 0) {
					eventType = "synchronous";
				} else if (arrEventInfo[i].getType() == 1) {
					eventType = "asynchronous";
				}
				Row row = new Row(new Field[] { new Field("Name", arrEventInfo[i]
						.getName(), Field.COLOR.DEFAULT) });
				row.addField(new Field("Type", eventType, Field.COLOR.DEFAULT));
				rows.add(row);
			}
		}
		Table table = new Table((Row[]) rows.toArray(new Row[0]));
		printStream.println();
		printStream.println("Events registered: " + rows.size());
		table.draw(printStream);

	}

	
	/**
	 * Retrieves all event sources and delegates to printEventSources, which printApp reuses for
	 * its per-application subset.
	 */
	private void listEventSources(PrintStream printStream) {
		ArrayList rows = new ArrayList();
		RegistryDataProvider dataProvider = new RegistryDataProvider();
		
		IEventSourceInfo[] arrEventSourceInfo = dataProvider.listEventSources();
		printEventSources(printStream, arrEventSourceInfo);
	}
	
	/**
	 * A null or empty input yields the red message. Otherwise the table is drawn and the count is
	 * taken from its rows.
	 */
	private void printEventSources(PrintStream printStream, IEventSourceInfo[] eventSource) {
		Table table = new Table();
		if (eventSource != null) {
			for (int i = 0; i < eventSource.length; i++) {
				Row row = new Row(new Field[] { new Field("Name",eventSource[i].getName(), Field.COLOR.DEFAULT)});
				row.addField(new Field("Application", eventSource[i].getApplication(), Field.COLOR.DEFAULT));
				row.addField(new Field("Class", eventSource[i].getClassName(), Field.COLOR.DEFAULT));
				table.addRow(row);
			}
		}
		if(table.getRows().length <=0){
			printStream.println(Field.COLOR.RED.getPrintString() + "No event sources registered" + Field.COLOR.DEFAULT.getPrintString());
		}
		else{
		printStream.println(Field.COLOR.GREEN.getPrintString() + "Event sources registered: " + Field.COLOR.DEFAULT.getPrintString());
		printStream.println();
		table.draw(printStream);
		printStream.println("Number of events sources registered: " + table.getRows().length);
		}
	}
		
	/**
	 * Looks up a single event source by name through the provider. When found, it prints the event
	 * descriptor names one per line. A null descriptor array leaves only the Events header.
	 */
	private void listEventSource(PrintStream printStream, String eventSrcName) {
		RegistryDataProvider dataProvider = new RegistryDataProvider();
		IEventSourceInfo eventSourceInfo = null;
		      
		eventSourceInfo = dataProvider.listEventSource(eventSrcName);

		if (eventSourceInfo != null) {
			printStream.println("Application Name : " + eventSourceInfo.getApplication());
			printStream.println("Class            : " + eventSourceInfo.getClassName());
			printStream.println("Events           :");
			IEventInfo[] eventInfos = eventSourceInfo.getEventDescriptors();

			for (int i = 0; (eventInfos != null) && (i < eventInfos.length); i++) {
				printStream.println("                 :" + eventInfos[i].getName());

			}
		} else {
			printStream.println("Eventsource not found");
		}
	}
	
	private void listEventHandlers(PrintStream printStream) throws ServiceException {
		IRegistryProvider registryProvider = (IRegistryProvider)MonitoringHelper.getDataProvider("RegistryDataProvider");
		IEventHandlerInfo[] eventHandlerInfos = registryProvider.listEventHandlers();
		printEventHandlers(printStream, eventHandlerInfos);
	}
	/**
	 * Shared with printApp. The column labelled Name carries each handler's application name, and
	 * the class goes in the second column.
	 */
	private void printEventHandlers(PrintStream printStream, IEventHandlerInfo[] eventHandlerInfos) {
		printStream.println();
		Table table = new Table();
		for (int i = 0; (eventHandlerInfos != null) && (i < eventHandlerInfos.length); i++) {
			Row row = new Row(new Field[] { new Field("Name", eventHandlerInfos[i].getApplicationName(), Field.COLOR.DEFAULT)});
			row.addField(new Field("Class", eventHandlerInfos[i].getClassName(), Field.COLOR.DEFAULT));
			table.addRow(row);
		}
		if(table.getRows().length <=0){
			printStream.println(Field.COLOR.RED.getPrintString() + "No event Handlers registered" + Field.COLOR.DEFAULT.getPrintString());
		}
		
		else
		{
	    printStream.println(Field.COLOR.GREEN.getPrintString() + "Event handlers registered: " + Field.COLOR.DEFAULT.getPrintString());
		table.draw(printStream);
		printStream.println("Number of event handlers registered: " + eventHandlerInfos.length);
		}
	}
	
	/**
	 * The provider returns a two-level map. Outer keys are application names, and each inner map's
	 * keys are the custom type names; inner values are not read. For {app1: {a.B, a.C}} this gives
	 * two rows, app1/a.B and app1/a.C, in HashMap iteration order, so the order is not sorted.
	 */
	private void listCustomdatatypes(PrintStream printStream) {
		
		HashMap hashMap = null;
		RegistryDataProvider dataProvider = new RegistryDataProvider();	
		hashMap = dataProvider.listCustomDataTypes();			
		Table table = new Table();
		String appName = "";
				
		if (hashMap != null) {
			Iterator it = hashMap.keySet().iterator();
			while (it.hasNext()) {			
				appName = (String) it.next();
				HashMap temp = (HashMap) hashMap.get(appName);
				if (temp != null) {
					String[] classes = (String[]) temp.keySet().toArray(new String[0]);
					for (int i = 0; (classes != null) && (i < classes.length); i++) {
						Row row = new Row();
						Field field = new Field("Application", appName);
						row.addField(field);
						field = new Field("Custom Datatype", classes[i]);
						row.addField(field);					
						table.addRow(row);
					}
		        }
			}
		}
		
		if(table.getRows().length==0){
			printStream.println(Field.COLOR.RED.getPrintString() + "No custom objects registered" + Field.COLOR.DEFAULT.getPrintString());
		}
		else{
		table.draw(printStream);
		}		
	}
	
	/**
	 * Reads index types straight from the runtime's index object type registry and renders them
	 * with printIndexes.
	 */
	private void listIndexTypes(PrintStream printStream) {
		
		IndexObjectTypeInfo[] indxInfo = DevelopmentServer.getInstance().getRuntime().getIndexObjectTypeRegistry().listTypeInfo();
		printIndexes(printStream, indxInfo);
	}
	
	/**
	 * Same pattern as the other printers: a red message when there are no rows, otherwise a green
	 * heading, the table and a row count.
	 */
	private void printIndexes(PrintStream printStream, IndexObjectTypeInfo[] indxInfo) {
		printStream.println();;
		Table table = new Table();
		if (indxInfo != null) {
			for (int i = 0; i < indxInfo.length; i++) {
				Row row = new Row(new Field[] { new Field("Application ", indxInfo[i].getApplicationName(), Field.COLOR.DEFAULT) });
				row.addField(new Field("IndexType", indxInfo[i].getType(),Field.COLOR.DEFAULT));
				table.addRow(row);
			}
		}
		if(table.getRows().length <=0){
		printStream.println(Field.COLOR.RED.getPrintString() + "No Index types registered " + Field.COLOR.DEFAULT.getPrintString());
		}
		else{
		printStream.println(Field.COLOR.GREEN.getPrintString() + "IndexTypes registered: " + Field.COLOR.DEFAULT.getPrintString());
		table.draw(printStream);
		printStream.println("Number of indexTypes registered: " + table.getRows().length);
		}
	}
	
	/**
	 * Prints everything registered under one application. First comes the resource package, then
	 * the services, event sources, event handlers, index types and custom data types. Each section
	 * reuses the shared printer, so its format and empty-case message match the global listing.
	 */
	private void printApp(PrintStream printStream ,String appName) throws ServiceException {
		// The runtime and its resource registry are cast to their implementation classes to reach
		// getPackage. A null or empty package name sends the output to the no-resource branch, and
		// the sections below are printed regardless.
		String packageName = ((ResourceRegistry)((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getResourceRegistry()).getPackage(appName);
		printStream.println();
		if(packageName != null && !packageName.equals("")){
			printStream.println(Field.COLOR.GREEN.getPrintString() + "Resource registered: " + Field.COLOR.DEFAULT.getPrintString());
			printStream.println("\tPackage Name : " + packageName);
			printStream.println("\tPackage Path : " + ((ResourceRegistry)((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getResourceRegistry()).getPackagePath(packageName));
		}
		else{
        printStream.println(Field.COLOR.RED.getPrintString() + "No Resource registered." + Field.COLOR.DEFAULT.getPrintString());			
		}
			
		IRegistryProvider registryProvider = (IRegistryProvider)MonitoringHelper.getDataProvider("RegistryDataProvider");
	    
        //services
        IServiceInfo[] serviceInfos = registryProvider.listServices();
        // For every section, entries are kept only when their application name equals appName
        // exactly, using case-sensitive equals. The result list is replaced before each new
        // section.
        ArrayList result = new ArrayList();
        for(int i = 0; (serviceInfos != null) && (i < serviceInfos.length); i++){
          if(serviceInfos[i].getApplicationName().equals(appName)){
          	result.add(serviceInfos[i]);
          }
        }
        printServices(printStream, (IServiceInfo[])result.toArray(new IServiceInfo[0]));
        //event sources
		IEventSourceInfo[] arrEventSourceInfo = registryProvider.listEventSources();
		result = new ArrayList();
		for (int i = 0; (arrEventSourceInfo != null) && (i < arrEventSourceInfo.length); i++) {
			if(arrEventSourceInfo[i].getApplication().equals(appName)){
			  result.add(arrEventSourceInfo[i]);
			}
		}
		printEventSources(printStream, (IEventSourceInfo[])result.toArray(new IEventSourceInfo[0]));
        //Event Handlers
		IEventHandlerInfo[] eventHandlerInfos = registryProvider.listEventHandlers();
		result = new ArrayList();
		for (int i = 0; (eventHandlerInfos != null) && (i < eventHandlerInfos.length); i++) {
			if(eventHandlerInfos[i].getApplicationName().equals(appName)){
			  result.add(eventHandlerInfos[i]);
			}
		}
		printEventHandlers(printStream, (IEventHandlerInfo[])result.toArray(new IEventHandlerInfo[0]));
		//IndexTypes
		IndexObjectTypeInfo[] indxInfo = DevelopmentServer.getInstance().getRuntime().getIndexObjectTypeRegistry().listTypeInfo();
		result = new ArrayList();
		for (int i = 0; (indxInfo != null) && (i < indxInfo.length); i++) {
            if(indxInfo[i].getApplicationName().equals(appName)){
           	  result.add(indxInfo[i]);
            }
		}
		 printIndexes(printStream, (IndexObjectTypeInfo[])result.toArray(new IndexObjectTypeInfo[0]));
		 //custom data types
    	HashMap hashMap = registryProvider.listCustomDataTypes();			
		Table table = new Table();
		String tempAppName = "";
     			
		// Only the outer key equal to appName is read, so at most one inner map contributes rows.
		// An application with no entry gets the red message.
		if (hashMap != null) {
			Iterator it = hashMap.keySet().iterator();
			while (it.hasNext()) {			
				tempAppName = (String) it.next();
				if(tempAppName.equals(appName)){
				HashMap temp = (HashMap) hashMap.get(appName);
				if (temp != null) {
					String[] classes = (String[]) temp.keySet().toArray(new String[0]);
					for (int i = 0; (classes != null) && (i < classes.length); i++) {
						Row row = new Row();
						Field field = new Field("Application", appName);
						row.addField(field);
						field = new Field("Custom Datatype", classes[i]);
						row.addField(field);					
						table.addRow(row);
					}
		        }
			  }
			}
		}
		if(table.getRows().length==0){
			printStream.println(Field.COLOR.RED.getPrintString() + "No custom objects registered" + Field.COLOR.DEFAULT.getPrintString());
		}
		else{
		table.draw(printStream);
		}
	}
	
	/**
	 * Lists every resource registry entry with its application and package. Two columns, DC Name
	 * and DC Vendor, are filled by asking the runtime's resource manager about each package name.
	 */
	private void printResources(PrintStream printStream) {
		ResourceRegistry.ResourceRegistryEntry[] registryEntries = ((ResourceRegistry)((DevelopmentServerRuntime)DevelopmentServer.getInstance().getRuntime()).getResourceRegistry()).getAllEntries();
		Table table = new Table();
		for (int i = 0; (registryEntries != null) && (i < registryEntries.length); i++) {
			Row row = new Row();
			Field field = new Field("Application Name", registryEntries[i].getApplicationName());
			row.addField(field);
			field = new Field("Package Name",	registryEntries[i].getPackageName());
			row.addField(field);
			// These lookups are made once per entry, so both columns reflect what the resource
			// manager reports for that package at the time of listing.
			String dcName = DevelopmentServer.getInstance().getRuntime().getResourceManager().getDCName(registryEntries[i].getPackageName());
			field = new Field("DC Name",dcName);
			row.addField(field);
			String dcVendor = DevelopmentServer.getInstance().getRuntime().getResourceManager().getDCVendor(registryEntries[i].getPackageName());
			field = new Field("DC Vendor",dcVendor);;
			row.addField(field);
			table.addRow(row);
		}
		if(table.getRows().length==0)
			printStream.println(Field.COLOR.RED.getPrintString() + "No resources registered" + Field.COLOR.DEFAULT.getPrintString());
		else{
    	table.draw(printStream);
		}
	}	
	
	/**
	 * Creates a profiler bound to this call's stream and attaches it to the registry manager. The
	 * acknowledgement is written only after start returns.
	 */
	private void startProfiling(OutputStream outputStream) {
		try {
			if (registryProfiler != null) {
				outputStream.write("Stopping and restarting a new one... \n".getBytes());
				outputStream.flush();
				registryProfiler = null;
			}
			// The field is overwritten, so later samples go to the stream of the most recent
			// -start call.
			registryProfiler = new RegistryProfiler(outputStream);
			registryProfiler.start();
			outputStream.write("registry profiling is on ... \n".getBytes());
		} catch (Throwable e) {
			// Any failure, including a cast failure inside start, is printed to standard error by
			// printStackTrace, not to the command stream, and the command still completes.
			e.printStackTrace();
		}
	}	
	
	/**
	 * Writes a notice and, when a profiler exists, asks the registry manager to detach it.
	 * Failures go to standard error, as in startProfiling.
	 */
	private void stopProfiling(OutputStream outputStream) {
		

		try {
			if (registryProfiler != null) {
				outputStream.write("registry tracing is off.\n".getBytes());
				registryProfiler.stop();
			} else {
				outputStream.write("No tracing is on.\n".getBytes());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}	

	
	/**
	 * Receives samples from the registry manager through the Profiler interface and writes each
	 * one to the stream captured when it was built. It attaches and detaches through the runtime
	 * cast to IDevelopmentServerRuntimeExtension.
	 */
	private static class RegistryProfiler implements Profiler {
	
		OutputStream stream;

		public RegistryProfiler(OutputStream stream){
			this.stream = stream;
		}
		
		/**
		 * Requires the runtime to implement IDevelopmentServerRuntimeExtension and its registry
		 * manager to be Profilable. Otherwise a ClassCastException reaches the caller.
		 */
		public void start() {
			((Profilable) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
					.getInstance().getRuntime()).getRegistryManager())
					.attachProfiler(this);
		}
		
		/**
		 * Each sample becomes one line: the name in green, then data converted by string
		 * concatenation, so a null prints as null. The stream is flushed at once, so samples
		 * appear while the shell is otherwise idle.
		 */
		public void sample(String SampleName, Object data) {
			if (stream != null) {			
				String result = Field.COLOR.GREEN.getPrintString() + SampleName + " : " + Field.COLOR.DEFAULT.getPrintString() + data + Field.COLOR.DEFAULT.getPrintString() + "\n";
				try {
					stream.write(result.getBytes());
					stream.flush();
				} catch (IOException e) {
					// A write failure is printed to standard error and not rethrown, so it never
					// reaches the registry code that produced the sample.
					e.printStackTrace();
				}
				
			}
		}

		/**
		 * Detaches through the same cast chain as start. The detach call takes no argument, so the
		 * manager decides which profiler to remove.
		 */
		public void stop() {
			((Profilable) ((IDevelopmentServerRuntimeExtension) DevelopmentServer
					.getInstance().getRuntime()).getRegistryManager()).detachProfiler();
		}
	}
}
