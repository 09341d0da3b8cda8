/*
 * Reads a deployment descriptor XML from a file or a stream into a DOM tree and walks the root's
 * direct children. It turns service, resource, event-source, event-handler, index, command and
 * customdatatype elements into info objects held in this instance's fields. The path is load,
 * loadfromFile or parse(File) into parseStream, which sends each top-level element to a handle
 * method and then always finishes with adapter. adapter hands every collected array, plus the
 * extensions list, to Helper. Custom data types are also registered at once in the development
 * server's registry, and checked parsing and registry errors are logged rather than thrown.
 */
package com.sap.vds.core.container.impl;

import com.sap.ds.core.eventing.IEventHandlerInfo;
import com.sap.ds.core.eventing.IEventInfo;
import com.sap.ds.core.eventing.IEventSourceInfo;
import com.sap.ds.core.eventing.impl.EventHandlerInfo;
import com.sap.ds.core.eventing.impl.EventInfo;
import com.sap.ds.core.eventing.impl.EventSourceInfo;
import com.sap.ds.core.eventing.impl.EventSubscriptionInfo;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.IndexObjectTypeInfo;
import com.sap.ds.core.index.impl.IndexTypeInfoImpl;
import com.sap.ds.core.logging.LoggingConstants;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.service.IServiceInfo;
import com.sap.ds.core.service.ServiceScope;
import com.sap.ds.core.service.impl.ServiceInfo;
import com.sap.ds.core.shell.CommandInfo;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.Severity;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.ExtensionPoint;
import com.sap.vds.core.registry.IRegistry;
import com.sap.vds.core.registry.IRegistryEntryFactory;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryException;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;
import com.sap.vds.core.runtime.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** 
 * Loads and parses a developmentservices.xml deployment descriptor
 * and collects the services, event sources, event handlers,
 * resources, index types, commands and custom data types it declares.
 */

public class DeploymentDescriptor implements Parser {
	private static final	Location				location			= Location.getLocation(DeploymentDescriptor.class.getName());
	/**
	 * Static, so it is shared by all instances; each parseStream call replaces it, so it holds
	 * only the resource paths of the latest parse by any instance, with each full path as both key
	 * and value.
	 */
	private static HashMap resourceInfo = new HashMap();
	private File descriptorPath;
	private InputStream stream;
	private String AppName;
	/**
	 * Sized by the first pass of parseStream to exactly the number of service elements; it stays
	 * null until a parse gets that far.
	 */
	private IServiceInfo[] services;
	private ArrayList _eventSources;
	private ArrayList _eventHandlers;
	/**
	 * Index type infos keyed by the type text; a repeated type replaces the earlier entry.
	 */
	private HashMap _indexTypes = new HashMap();
	/**
	 * Commands keyed by their name; a later command under the same key replaces an earlier one.
	 */
	private HashMap _commands;
	/**
	 * Class names of custom data types, in document order.
	 */
	private ArrayList _customObjectTypes;
	/**
	 * Passed to every Helper call in adapter and returned by getExtensions and getRegistryEntries;
	 * inside the service block of parseStream a local Hashtable with the same name shadows it.
	 */
	private ArrayList extensions;
	/**
	 * Returned as a new array by getExtensionPoints.
	 */
	private ArrayList extensionPoints;
	/**
	 * Default Constructor
	 * 
	 */
	public DeploymentDescriptor() {
		// Every constructor runs this body, so the collections are never null when a parse adds to
		// them.
		_eventHandlers = new ArrayList();
		_eventSources = new ArrayList();
		_commands = new HashMap();
		_customObjectTypes = new ArrayList();
		extensions = new ArrayList();
		extensionPoints = new ArrayList();
	}

	/**
	 * Constructor to initialize the Parser with the
	 * root deployment File and the Root AppName
	 * 
	 * @param descPath root file path of the deployment descriptor
	 * @param Appname application name
	 */
	public DeploymentDescriptor(File descPath, String Appname) {
		this();
		// Only load reads descriptorPath.
		descriptorPath = descPath;
		AppName = Appname;
	}

	/**
	 * Constructor to initialize the Parser with the data from
	 * stream, containing the deployment descriptor and the Root AppName
	 * 
	 * @param stream the inputStream containing the deployment descriptor
	 * @param Appname application name
	 */
	public DeploymentDescriptor(InputStream stream, String Appname) {
		this();
		// Read by the no-argument parse.
		this.stream = stream;
		AppName = Appname;
	}

	/**
	 * Sets the application name and parses the given descriptor file.
	 * 
	 * @param descriptorFile
	 *            file which could contain a deployment descriptor.
	 * @param AppName
	 *            application name
	 */
	
	public void loadfromFile(File descriptorFile, String AppName) {
		location.entering("loadfromFile");
		// The name is set before parsing so that every info object built during this parse carries
		// it.
		this.AppName = AppName;
		this.parse(descriptorFile);
		location.exiting();
	}

	/**
	 * Like loadfromFile, but parses the given stream directly, which the caller supplies.
	 */
	public void loadfromStream(InputStream descriptorFile, String AppName) {
		location.entering("loadfromFile");
		this.AppName = AppName;
		this.parseStream(descriptorFile);
		location.exiting();
	}
	/**
	 * Method will parse the development services definition available at
	 * <code>desc</code> of type <code>File</code>
	 * 
	 * @param desc deployment descriptor file
	 * 
	 */
	private void parse(File desc) {
		FileInputStream fileInputStream = null;
		try {
			// When the file is missing, opening throws FileNotFoundException, an IOException; that
			// is logged and parseStream is never called, so adapter does not run either.
			fileInputStream = new FileInputStream(desc);
			parseStream(fileInputStream);
		} catch (IOException e) {
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError())  {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}
		} finally {
			if (fileInputStream != null) {
				try {
					// Closing happens in finally, so the handle is released even when parsing
					// fails.
					fileInputStream.close();
				} catch (IOException e) {
					// nothing left to do, the descriptor has been read
				}
			}
		}
	}

	/**
	 * Method will parse the development services definition from the inputStream
	 * <code>stream</code> of type <code>InputStream</code>
	 * 
	 * @param stream stream containing the deployment descriptor
	 * 
	 */
	private void parseStream(InputStream stream) {
		// Reset before anything else, so a failed parse leaves an empty resource map rather than
		// the previous one.
		resourceInfo = new HashMap();
		location.entering("parse");

		try {
			DocumentBuilderFactory builderfact = DocumentBuilderFactory
					.newInstance();
			// Comments are dropped and CDATA is merged into the adjacent text, so an element's
			// first child holds its whole text in the common case.
			builderfact.setIgnoringComments(true);
			builderfact.setCoalescing(true);
			builderfact.setIgnoringElementContentWhitespace(true);
			// External general and parameter entities and external DTDs are not fetched, so
			// parsing reads only the given stream.
			builderfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderfact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder fact = builderfact.newDocumentBuilder();
			org.w3c.dom.Document doc = fact.parse(stream);
			org.w3c.dom.Element elem = doc.getDocumentElement();
			// Only direct children of the root are examined; top-level names are compared in lower
			// case, so Service and SERVICE match as well.
			org.w3c.dom.NodeList list = elem.getChildNodes();

			// count the services first to size the services array
			int numberofServices = 0;
			// The first pass counts service elements so that the array has no empty slots; for
			// example, three service elements give length 3, and count ends at 3 in the second
			// pass.
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH).equals(
							"service")) {
						numberofServices++;
					}
				}
			}
			services = new IServiceInfo[numberofServices];
			int count = 0;
			// The second pass handles top-level elements in document order, and unknown names are
			// ignored.
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH).equals(
							"service")) {
	
						String Name = "";
						String JndiName = "";
						String description = "";
						String serviceclass = "";
						String servicetype = "";
						String overriddenClass = "";
						Properties p = new Properties();
						Hashtable extensionpoints = new Hashtable();
						Hashtable extensions = new Hashtable();
						// These defaults stay in effect for any child element that is missing;
						// service child names are matched case-sensitively.
						ServiceScope scope = ServiceScope.GLOBAL;
	
						NodeList details = list.item(i).getChildNodes();
	
						for (int j = 0; j < details.getLength(); j++) {
	
							if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
								if (details.item(j).getNodeName().equals("name")) {
									Name = details.item(j).getChildNodes().item(
											0).getNodeValue();
								} else if (details.item(j).getNodeName().equals(
										"jndi-name")) {
									if (details.item(j).getChildNodes() != null && 
										details.item(j).getChildNodes().item(0) != null ){
										JndiName = details.item(j)
												.getChildNodes().item(0)
												.getNodeValue();
									}
								} else if (details.item(j).getNodeName().equals(
										"service-type")) {
									if (details.item(j).getChildNodes() != null && 
										details.item(j).getChildNodes().item(0) != null ){
										servicetype = details.item(j)
												.getChildNodes().item(0)
												.getNodeValue();
									}
								} else if (details.item(j).getNodeName().equals(
										"service-scope")) {
									if (details.item(j).getChildNodes() != null 
											&& details.item(j).getChildNodes().item(0) != null) {
										// Only the exact text global selects GLOBAL; any other
										// text, such as Global, gives USER_WORKSPACE_SINGLETON,
										// while an empty element keeps the GLOBAL default.
										if (details.item(j).getChildNodes()
												.item(0).getNodeValue().equals(
														"global"))
											scope = ServiceScope.GLOBAL;
										else
											scope = ServiceScope.USER_WORKSPACE_SINGLETON;
									}
								} else if (details.item(j).getNodeName().equals(
										"service-class")) {
									if (details.item(j).getChildNodes() != null && 
										details.item(j).getChildNodes().item(0) != null ){
										serviceclass = details.item(j)
												.getChildNodes().item(0).getNodeValue();
									}
								} else if (details.item(j).getNodeName().equals(
										"description")) {
									if (details.item(j).getChildNodes() != null && 
										details.item(j).getChildNodes().item(0) != null ){
										description = details.item(j)
												.getChildNodes().item(0)
												.getNodeValue();
									}
								} else if (details.item(j).getNodeName().equals(
											"service-configurations")) {
	
									NodeList configs = details.item(j)
												.getChildNodes();
	
									// Every child node becomes a property, not just elements; one
									// without content gets the empty string, and a repeated name
									// overwrites the earlier value.
									for (int k = 0; k < configs.getLength(); k++) {
	
										String prop = configs.item(k).getNodeName();
										String val = "";
										if (configs.item(k).getChildNodes() != null && 
											configs.item(k).getChildNodes().item(0) != null ){
										val = configs.item(k)
													.getChildNodes().item(0)
												    .getNodeValue();
										}
										p.setProperty(prop, val);
									}
								} else if (details.item(j).getNodeName().equals(
											"extension-points")) {
	
										NodeList extpoints = details.item(j)
												.getChildNodes();
	
										for (int k = 0; k < extpoints
												.getLength(); k++) {
	
											// Only element names are kept, as both key and value,
											// so duplicates collapse to one entry.
											if (extpoints.item(k).getNodeType() == Node.ELEMENT_NODE){
											String extpoint = extpoints.item(k)
													.getNodeName();
											extensionpoints.put(extpoint,
															extpoint);
											}
	
										}
									} else if (details.item(j).getNodeName().equals(
											"extensions")) {
	
										NodeList exts = details.item(j)
												.getChildNodes();
	
										for (int k = 0; k < exts.getLength(); k++) {
	
											if (exts.item(k).getNodeType() == Node.ELEMENT_NODE){
												String ext = exts.item(k)
														.getNodeName();
	
												if (ext!= null && !ext.equals("#text")) {
												extensions.put(ext, ext);
												}
											}
	
										}
									} 
						            else if (details.item(j).getNodeName().equals("override-class"))
									 {
										if (details.item(j).getChildNodes() != null && 
											details.item(j).getChildNodes().item(0) != null ){	
											 overriddenClass = 
											 details.item(j).getChildNodes().item(0).getNodeValue();
										}
						            }	
							
							}					
						}
						ServiceInfo sinfo = new ServiceInfo(Name,AppName,AppName,serviceclass,scope,description,p,extensionpoints,extensions,overriddenClass);
						// count follows the first pass exactly, so each slot is filled once.
						services[count] = sinfo;
						count++;
					}
					else if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH).equals(
							"customdatatype")) 
					{
						handleCustomData(list.item(i));
					} 
					else if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH)
							.equals("event-source")) {
						 handleEventSources(list.item(i));
					} 
					else if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH)
							.equals("event-handler")) {
						handleEventHandlers(list.item(i));
					} 
					else if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH)
							.equals("resource")) {
						
						String name = "";
						String folderName = "";
	
						NodeList details = list.item(i).getChildNodes();

						// Resource child names are matched case-sensitively; the last name or
						// folder element wins.
						for (int j = 0; j < details.getLength(); j++) {
	
							if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
								if (details.item(j).getNodeName().equals("name")) {
									name = details.item(j)
											.getChildNodes().item(0)
											.getNodeValue();
	
								} else if (details.item(j).getNodeName().equals(
										"folder")) {
	
									folderName = details.item(j)
											.getChildNodes()
											.item(0).getNodeValue();
									
									// A null value is replaced so that the concatenation below
									// never yields the text null.
									if (folderName == null)
										folderName = "";	
								}
	
							}
	
						}
						String fullPath = "";
						// With a slash separator, folder res and name a.txt give res/a.txt, and
						// folder res/ gives the same; an empty folder gives /a.txt.
						if (folderName.endsWith(File.separator))
							fullPath = folderName + name;
						else
						    fullPath = folderName + File.separator + name;
						resourceInfo.put(fullPath, fullPath);
					
					}
					else if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH).equals(
					"index")) {
					
						handleIndexTypes(list.item(i));
					
					}
					else if (list.item(i).getNodeName().toLowerCase(Locale.ENGLISH).equals(
					"command")) {
						
						
						handleCommands(list.item(i));
					}
				}
			}
		} catch (ParserConfigurationException e) {
			// Each failure is logged with its stack trace only when error logging is enabled for
			// the category or the location; parsing stops there, but what was already collected is
			// kept.
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError())  {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}
		} catch (FactoryConfigurationError e) {
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError())  {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}
		} catch (SAXException e) {
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError())  {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}
		} catch (IOException e) {
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError())  {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}
		} catch (RegistryException e) {
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError()) {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}
		}
		// Runs after success and after any caught failure alike, so Helper receives the
		// collections as they stand, possibly only partly filled.
		adapter();
		location.exiting();
	}

	private void adapter() {
		try {
			// Order is services, handlers, sources, index types, commands, then custom types; each
			// collection except services is copied into a new array at this point.
			Helper.adaptServiceInfos(services,extensions);
			Helper.adaptEventHandlers((IEventHandlerInfo[])_eventHandlers.toArray(new IEventHandlerInfo[0]),extensions);
			Helper.adaptEventSources((IEventSourceInfo[])_eventSources.toArray(new IEventSourceInfo[0]),extensions);
			Helper.adaptIndexTypes((IndexObjectTypeInfo[])_indexTypes.values().toArray(new IndexObjectTypeInfo[0]),extensions);
			Helper.adaptCommands((CommandInfo[])_commands.values().toArray(new CommandInfo[0]),extensions);
			Helper.adaptCustomObjectTypes((String[])_customObjectTypes.toArray(new String[0]),this.AppName, extensions);
		} catch (RegistryException e) {
			// A registry failure in one call skips all later calls in this block.
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError()) {
				LoggingConstants.DEVSERVER_CATEGORY.logThrowableT(Severity.ERROR, location, e.getMessage(), e);
			}	
		} 
		
	}
	
	/**
	 * Besides recording each class name, it registers an extension under the objects extension
	 * point straight away, so a registry failure propagates to parseStream's catch and stops the
	 * rest of the parse.
	 */
	private void handleCustomData(Node customDataSource) throws RegistryException
	{
		location.entering("handleCustomData");
		NodeList details = customDataSource.getChildNodes();

		String ClassName = "";
		String Name="";
		String Desc="";
		if (details != null) {
		IEventSourceInfo info = null;
		for (int j = 0; j < details.getLength(); j++) {

			if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
				if (details.item(j).getNodeName().equals("class")) {
					ClassName = details.item(j).getChildNodes().item(0)
							.getNodeValue();
					// Empty class text is neither recorded nor registered.
					if(!ClassName.equalsIgnoreCase(""))
					{
						_customObjectTypes.add(ClassName);
						// The class name fills the first two arguments and the application name
						// the third.
						Extension extension = getFactory().newExtension(ClassName, ClassName, this.AppName);
						extension.extend(getRegistry().getExtensionPoint("com.sap.ds.vds.core.registry.ep.objects"));
					}
				} else if (details.item(j).getNodeName().equals("name")) {

					Name = details.item(j).getChildNodes().item(0)
							.getNodeValue();
				} else if (details.item(j).getNodeName().equals("description")) {
					Desc = details.item(j).getChildNodes().item(0)
							.getNodeValue();
				}
			}}

		}
		location.exiting();
		
	}
	/**
	 * Parses developmentservices.xml located in the descriptor path
	 * given at construction; logs an error if the file does not exist.
	 * 
	 */
	public void load() {
		location.entering("load");
		// The file name is fixed, and descriptorPath is its directory.
		File desc = new File(this.descriptorPath, "developmentservices.xml");
		// A missing file is logged and nothing is parsed, leaving the collections empty and
		// services null.
		if (!desc.exists()) {
			if (LoggingConstants.DEVSERVER_CATEGORY.beError() || location.beError())  {
				LoggingConstants.DEVSERVER_CATEGORY.errorT(
						location,
						"File does not exist at location " + desc.getPath());
			}
			location.exiting();
			return;
		}
		this.parse(desc);
	}

	/**
	 * Called when event-source tag is called
	 * @param evtSource the event-source node
	 */
	private void handleEventSources(Node evtSource) {
		location.entering("handleEventSources");
		NodeList details = evtSource.getChildNodes();
		ArrayList listofEvents = new ArrayList();
		String ClassName = "";
		String Name="";
		if (details != null) {
		IEventSourceInfo info = null;
		for (int j = 0; j < details.getLength(); j++) {

			if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
				if (details.item(j).getNodeName().equals("class")) {
					// The source's name and its class both come from the same class element.
					Name = ClassName = details.item(j).getChildNodes().item(0)
							.getNodeValue();
				} else if (details.item(j).getNodeName().equals("events")) {
					NodeList events = details.item(j).getChildNodes();

					for (int k = 0; k < events.getLength(); k++) {

						if (events.item(k).getNodeType() == Node.ELEMENT_NODE) {
							String evtName = events.item(k).getNodeName();
							// The code stays 0 for an empty element or any unlisted text; matching
							// ignores case, so ASYNCHRONOUS gives 1.
							int type = 0;
							
							if (
									events.item(k).getChildNodes() != null && 
									events.item(k).getChildNodes() != null && 
									events.item(k).getChildNodes().item(0) != null) {
							if (events.item(k).getChildNodes().item(0)
									.getNodeValue().equalsIgnoreCase(
											"asynchronous")) {
								type = 1;
							} else if (events.item(k).getChildNodes()
									.item(0).getNodeValue()
									.equalsIgnoreCase("broadcast-syncronous")) {
								type = 2;
							} else if (events.item(k).getChildNodes()
									.item(0).getNodeValue()
									.equalsIgnoreCase("broadcast-asynchronous")) {
								type = 3;
							} else if (events.item(k).getChildNodes()
									.item(0).getNodeValue()
									.equalsIgnoreCase("synchronous-intra-handshake")) {
								type = 4;
							}}

							// Each event element is kept, even when its code stays 0.
							listofEvents.add(new EventInfo(evtName, type));
						}
					}
				}
			}
		}

		// A source without a class element is dropped together with its events.
		if (!ClassName.equals("")) {
			info = new EventSourceInfo(Name, AppName,
					ClassName);

			Iterator iter = listofEvents.iterator();
			while (iter.hasNext()) {
				IEventInfo element = (IEventInfo) iter.next();
				((EventSourceInfo) info).addEventDescriptor(element);
			}
			_eventSources.add(info);
		}
		}
		location.exiting();

	}

	private void handleEventHandlers(Node evtHandler) {
		location.entering("handleEventHandlers");
		NodeList details = evtHandler.getChildNodes();

		EventHandlerInfo hInfo = null;
		String ClassName = "";
		ArrayList listofSubs = new ArrayList();
		if (details != null) {
		for (int j = 0; j < details.getLength(); j++) {

			if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
				if (details.item(j).getNodeName().equals("class")) {
					ClassName = details.item(j).getChildNodes().item(0)
							.getNodeValue();
				} else if (details.item(j).getNodeName().equals("subscriptions")) {
					NodeList subscriptions = details.item(j).getChildNodes();

					for (int k = 0; k < subscriptions.getLength(); k++) {
						// Every child node of subscriptions, text nodes included, becomes a
						// subscription named by its node name, with its first child's text as sink
						// point or else the empty string.
						String SubsEvt = subscriptions.item(k).getNodeName();
						String SinkPoint = "";
						if (subscriptions.item(k).getChildNodes() != null && 
							subscriptions.item(k).getChildNodes().item(0) != null){
						 	SinkPoint = subscriptions.item(k).getChildNodes().item(0)
								.getNodeValue();
						}
						listofSubs.add(new EventSubscriptionInfo(SubsEvt,
								SinkPoint));

					}
				}
			}
		}

		// A handler is built and stored only when a class element supplied a non-empty name.
		if (!ClassName.equals("")) {
			 hInfo = new EventHandlerInfo(AppName, ClassName);

			Iterator iter = listofSubs.iterator();
			while (iter.hasNext()) {
				EventSubscriptionInfo element = (EventSubscriptionInfo) iter
						.next();
				hInfo.addSubscription(element);
			}
		}}
		if (hInfo != null)
			_eventHandlers.add(hInfo);
		location.exiting();

	}
	
	private void handleIndexTypes(Node indexTypes) {
		
		location.entering("handleIndexTypes");
		NodeList details = indexTypes.getChildNodes();

		String type = "";
		if (details != null) {
		for (int j = 0; j < details.getLength(); j++) {

			if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
				// Each type element adds its own entry, so one index element may declare several
				// types.
				if (details.item(j).getNodeName().equals("type")) {
					type = details.item(j).getChildNodes().item(0)
							.getNodeValue();
					_indexTypes.put(type,new IndexTypeInfoImpl(type, AppName));
				}
			}
		}}
		
		location.exiting();
		
	}
	
	private void handleCommands(Node command) {
		
		String name = "";
		String description = "";
		String className = "";
		String help = "";
		String group = "";
		
		NodeList details = command.getChildNodes();

		for (int j = 0; j < details.getLength(); j++) {
			if (details.item(j).getNodeType() == Node.ELEMENT_NODE) {
				// Command child names ignore case, unlike the service children.
				if (details.item(j).getNodeName().equalsIgnoreCase("name")) {
					name = details.item(j).getChildNodes().item(0).getNodeValue();
					if (!_commands.containsKey(name)) {
						_commands.put(name, new HashMap());
					}
				} 
				else if (details.item(j).getNodeName().equalsIgnoreCase("class")) {
					className = details.item(j).getChildNodes().item(0).getNodeValue();
				}
				else if (details.item(j).getNodeName().equalsIgnoreCase("group")) {
					group = details.item(j).getChildNodes().item(0).getNodeValue();
				}
				else if (details.item(j).getNodeName().equalsIgnoreCase("help")) {
					help = details.item(j).getChildNodes().item(0).getNodeValue();
				}
				else if (details.item(j).getNodeName().equalsIgnoreCase("description")) {
					description = details.item(j).getChildNodes().item(0).getNodeValue();
				}
			}
		}
		// The info is built even when no name element exists, then stored under its own name.
		CommandInfo commandInfo = new CommandInfo(name,className,help,description,AppName);
		_commands.put(commandInfo.getName(),commandInfo);		
		}

	public String getAppName() {
		return this.AppName;
	}
	
	private IRegistryEntryFactory getFactory()
	{
		// Reaches the registry manager through the development server singleton; a runtime that
		// does not implement IDevelopmentServerRuntimeExtension causes a ClassCastException.
		return ((IDevelopmentServerRuntimeExtension)(DevelopmentServer.getInstance().getRuntime())).getRegistryManager().getFactory();
	}
	
	private IRegistry getRegistry()
	{
		return((IDevelopmentServerRuntimeExtension)(DevelopmentServer.getInstance().getRuntime())).getRegistryManager().getRegistry();
	}

	@Override
	public ExtensionPoint[] getExtensionPoints() {
		return (ExtensionPoint[])extensionPoints.toArray(new ExtensionPoint[0]);
	}

	@Override
	public Extension[] getExtensions() {
		return (Extension[])extensions.toArray(new Extension[0]);
	}

	@Override
	public void parse() throws ServiceException {
		// Parses the stream given to the stream constructor; with the other constructors this
		// field is null.
		this.parseStream(stream);
	}

	@Override
	public RegistryEntry[] getRegistryEntries() {
		// Uses the same list as getExtensions, typed as RegistryEntry; an element that is not a
		// RegistryEntry makes toArray throw ArrayStoreException.
		return (RegistryEntry[])extensions.toArray(new RegistryEntry[0]);
	}

}
