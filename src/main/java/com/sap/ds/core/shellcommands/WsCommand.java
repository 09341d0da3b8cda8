/*
 * Implements a shell command that reports on developer workspaces and their projects, and can
 * start or stop live monitoring of a workspace's project cache. execute turns the argument array
 * into an action code through getActionCode, then dispatches to a print routine. Each print
 * routine fetches data from a workspace data provider, builds one Row per entry and draws the rows
 * as a Table on a PrintStream that wraps the caller's output stream. Project names pass through
 * mapProjectToDC on output and mapDcToProject on input, so users can type the dotted form. A
 * system client is attached at the start of each call and detached in a finally block, and
 * monitoring installs a MonitorCache profiler on every workspace whose client name matches the
 * given owner.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.monitor.providers.impl.WorkspaceDataProvider;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.core.workspace.IClientWorkspaceManager;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;
import com.sap.tc.logging.Location;
import com.sap.vds.core.monitor.providers.IWorkspaceDataProvider;
import com.sap.vds.core.profiling.Profilable;
import com.sap.vds.core.profiling.Profiler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * Command class to execute Workspace related information.
 *
 * @see com.sap.ds.core.shell.ICommand
 *
 */
public class WsCommand implements ICommand {

	/** The location. */
	private static Location location = Location.getLocation(WsCommand.class.getName());

	/** The Constant ALL_WORKSPACES. */
	private static final int ALL_WORKSPACES = 1;

	/** The Constant OWNER_WORKSPACES. */
	private static final int OWNER_WORKSPACES = 2;

	/** The Constant CACHED_WORKSPACES. */
	private static final int CACHED_WORKSPACES = 3;

	/** The Constant ALL_PROJECTS. */
	private static final int ALL_PROJECTS = 4;

	/** The Constant CACHED_PROJECTS. */
	private static final int CACHED_PROJECTS = 5;

	/** The Constant LOCAL_PROJECTS. */
	private static final int LOCAL_PROJECTS = 6;

	/** The Constant CHECKEDOUT_PROJECTS. */
	private static final int CHECKEDOUT_PROJECTS = 7;

	/** The Constant SYNCED_PROJECTS. */
	private static final int SYNCED_PROJECTS = 9;

	/** The Constant NEW_REPOSITORY_PROJECTS. */
	private static final int NEW_REPOSITORY_PROJECTS = 10;

	/** The Constant OUTDATED_REPOSITORY_PROJECTS. */
	private static final int OUTDATED_REPOSITORY_PROJECTS = 11;

	/** The Constant PROJECT_SETTINNGS. */
	private static final int PROJECT_SETTINNGS = 12;

	/** The Constant REPOSITORY_PROJECTS. */
	private static final int REPOSITORY_PROJECTS = 13;

	/** The Constant START_PROJECT_CACHE. */
	private static final int START_PROJECT_CACHE = 14;

	/** The Constant STOP_PROJECT_CACHE. */
	private static final int STOP_PROJECT_CACHE = 15;

	/** The Constant ALL_WORKSPACES_DETAILS. */
	private static final int ALL_WORKSPACES_DETAILS = 16;

	/** The Constant INVALID. */
	private static final int INVALID = -9999;

	/* (non-Javadoc)
	 * @see com.sap.ds.core.shell.ICommand#execute(java.io.InputStream, java.io.OutputStream, java.lang.String[])
	 */
	public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws InvalidArgumentException {
		// The system client is attached before the try so that the finally block detaches it
		// whether the chosen branch returns normally or throws.
		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		// Every report goes to this PrintStream, and MonitorCache instances created for -start
		// keep a reference to it for their later samples.
		PrintStream printStream = new PrintStream(outputStream);
		try{
			// The provider is looked up by name on every call, even for actions that build their
			// own WorkspaceDataProvider instead.
			IWorkspaceDataProvider workspaceDataProvider =(IWorkspaceDataProvider)MonitoringHelper.getDataProvider("WorkspaceDataProvider");
			// Any argument shape that getActionCode does not recognise yields INVALID, which is
			// turned into InvalidArgumentException below.
			int code = getActionCode(args);
			switch (code) {
			case INVALID:
				throw new InvalidArgumentException("");
			case ALL_WORKSPACES:
				printWorkspaces(printStream);
				break;
			case OWNER_WORKSPACES:
				// For -l followed by a single extra argument, that argument (args[1]) is taken as
				// the owner name.
				printUserWorkspaceDetails(printStream,args[1]);
				break;
			case CACHED_WORKSPACES:
				printCachedWorksapces(workspaceDataProvider,printStream);
				break;
			case ALL_PROJECTS:
				printProjects(workspaceDataProvider.listProjects(args[1]),printStream);
				break;
			case CACHED_PROJECTS:
				printProjects(workspaceDataProvider.getCachedProjects(args[1]),printStream);
				break;
			case LOCAL_PROJECTS:
				printProjects(workspaceDataProvider.listLocalProjects(args[1]),printStream);
				break;
			case CHECKEDOUT_PROJECTS:
				printProjects(workspaceDataProvider.listCheckedoutProjects(args[1]),printStream);
				break;
			case SYNCED_PROJECTS:
				printProjects(workspaceDataProvider.listSyncedProjects(args[1]),printStream);
				break;
			case NEW_REPOSITORY_PROJECTS:
				printProjects(workspaceDataProvider.listNewProjects(args[1]),printStream);
				break;
			case OUTDATED_REPOSITORY_PROJECTS:
			    // The -since form is '-since D-M-Y x'. args[1] is split on '-' into day, month and
			    // year, and args[2] is passed as the provider's first argument.
			    String[] temp = args[1].split("-");
				if(temp.length !=3 ){
					printStream.println("Invalid Date format");
					break;
				}
				// java.util.Date counts years from 1900 and months from zero, hence the -1900 and
				// -1, so day D, month M and year Y give Date(Y-1900, M-1, D). A part that is not
				// an integer makes new Integer throw NumberFormatException, which none of the
				// catch clauses handle, so it leaves execute after the client is detached.
				Date date = new Date(new Integer(temp[2]).intValue()-1900,new Integer(temp[1]).intValue()-1, new Integer(temp[0]).intValue());
				printProjects(workspaceDataProvider.listOutdateProjects(args[2], date),printStream);
				break;
			case PROJECT_SETTINNGS:
				// For '-d owner project' the project is given in dotted form and converted by
				// mapDcToProject inside printProjectDetail.
				printProjectDetail(printStream,args[1],args[2]);
				break;
			case REPOSITORY_PROJECTS:
				printProjects(workspaceDataProvider.listrepositoryProjects(args[1]),printStream);
				break;
			case START_PROJECT_CACHE:
				// Both -start and -stop take the owner whose cached workspace is to be profiled.
				startMonitor(printStream,args[1]);
				break;
			case STOP_PROJECT_CACHE:
				stopMonitor(printStream,args[1]);
				break;
			case ALL_WORKSPACES_DETAILS:
				printWorkspacesDetails(printStream);
				break;
			default:
				throw new InvalidArgumentException("");
			}

		}catch (InvalidArgumentException e) {
			// Rethrown so the shell sees the bad usage; only service and I/O failures are reported
			// as text, with a stack trace, on the command's output.
			throw e;
		} catch (ServiceException e) {
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			e.printStackTrace(printStream);
		} catch (IOException e) {
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			e.printStackTrace(printStream);
		} finally{

			// Runs on every exit from the try, including the rethrow of InvalidArgumentException.
			MonitoringHelper.detachClient(serviceRequest);
		}

	}

	/**
	 * This Method will print all workspaces details.
	 *
	 * @param printStream the Stream
	 * @throws ServiceException the service exception
	 */
	private void printWorkspacesDetails(PrintStream printStream) throws ServiceException {
		printStream.println();
		Hashtable htWs = null;
		// A fresh WorkspaceDataProvider lists every workspace as a Hashtable from workspace key to
		// its Properties. Each key becomes one row with the 'creation-date', 'last-access' and
		// 'size' properties.
		WorkspaceDataProvider dataProvider = new WorkspaceDataProvider();
		ArrayList rows = new ArrayList();
		htWs = dataProvider.listWorkspaces();
		if (htWs != null) {
			Iterator itrKeys = htWs.keySet().iterator();
			while (itrKeys.hasNext()) {
				String key = (String) itrKeys.next();
				// Null keys get no row.
				if (key != null) {
					Properties properties = (Properties) htWs.get(key);
					Row row1 = new Row(new Field[] {
							new Field("Workspace", key,
							Field.COLOR.DEFAULT) });
					// The same key fills both the Workspace and the owner column.
					row1.addField(new Field("owner", key,
							Field.COLOR.DEFAULT));
					row1.addField(new Field("creation Date", properties
							.getProperty("creation-date"),
							Field.COLOR.DEFAULT));
					row1.addField(new Field("modification Date", properties
							.getProperty("last-access"), Field.COLOR.DEFAULT));
					row1.addField(new Field("size (KB)", properties
							.getProperty("size"), Field.COLOR.DEFAULT));

					rows.add(row1);
				}
			}
			Table table = new Table(
					(Row[]) rows.toArray(new Row[0]));
			table.draw(printStream);
			printStream.println("Number of workspaces    : " + htWs.keySet().size());
			printStream.println();
		}else {
			// Only a null table leads here; an empty table still draws an empty Table and prints a
			// count of zero.
			printStream.println("No workspaces  available ");
		}

	}

	/**
	 * Gets the action code.
	 *
	 * @param args the args
	 * @return the action code
	 */
	private int getActionCode(String[] args)  {

		// Starts as INVALID so that any argument count or flag not matched below falls through to
		// it; an empty array matches no branch and stays INVALID.
		int code = INVALID;
		if(args == null || args.length > 3) {
			code = INVALID;
			return code;
		}


		// All flags are compared case-insensitively, so -L and -l select the same action.
		if(args.length == 1){
			if (args[0].equalsIgnoreCase("-l")) {
				code = ALL_WORKSPACES;
			}else if (args[0].equalsIgnoreCase("-cache")) {
				code = CACHED_WORKSPACES;
			}
		}

		if(args.length == 2){
			// '-l -d' must be tested before the plain '-l' case; otherwise -d would be taken as an
			// owner name and OWNER_WORKSPACES chosen.
			if (args[0].equalsIgnoreCase("-l")&& args[1].equalsIgnoreCase("-d")) {
				code = ALL_WORKSPACES_DETAILS;
			}else if (args[0].equalsIgnoreCase("-l")) {
				code = OWNER_WORKSPACES;
			}else if (args[0].equalsIgnoreCase("-la")) {
				code = ALL_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-ll")) {
				code = LOCAL_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-lr")) {
				code = REPOSITORY_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-lnr")) {
				code = NEW_REPOSITORY_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-lcr")) {
				code = CHECKEDOUT_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-lsr")) {
				code = SYNCED_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-cache")) {
				// With one argument, -cache lists cached workspaces; followed by an owner, it
				// lists that owner's cached projects.
				code = CACHED_PROJECTS;
			}else if (args[0].equalsIgnoreCase("-start")) {
				code = START_PROJECT_CACHE;
			}else if (args[0].equalsIgnoreCase("-stop")) {
				code = STOP_PROJECT_CACHE;
			}
		}

		if(args.length == 3){
			// The three-argument forms are '-d owner project' for project settings and '-since
			// date x' for outdated repository projects; any other three-argument flag stays
			// INVALID.
			if (args[0].equalsIgnoreCase("-d")) {
				code = PROJECT_SETTINNGS;
			}else if (args[0].equalsIgnoreCase("-since")) {
				code = OUTDATED_REPOSITORY_PROJECTS;
			}
		}
		return code;
	}
	/**
	 * Prints the cached worksapces.
	 *
	 * @param dataProvider the data provider
	 * @param printStream the print stream
	 * @throws PersistencyException the persistency exception
	 */
	private void printCachedWorksapces(IWorkspaceDataProvider dataProvider, PrintStream printStream) throws PersistencyException {
		Hashtable htWorksapces = null;
		// The cached workspaces come from the provider passed in by execute, keyed by workspace
		// with one Properties value each. Unlike the detail listing, this one has no size column.
		htWorksapces = dataProvider.getCachedWorkspaces();
		if(htWorksapces != null){
			Iterator itrKeys = htWorksapces.keySet().iterator();
			Properties properties = null;
			Object object = null;
			ArrayList rows = new ArrayList();
			while(itrKeys.hasNext()){
				object = itrKeys.next();
				properties = (Properties) htWorksapces.get(object);
				Row row1 = new Row(new Field[] {
						new Field("Workspace", object.toString(), Field.COLOR.DEFAULT) });
				row1.addField(new Field("owner", object.toString(), Field.COLOR.DEFAULT));
				row1.addField(new Field("creation Date", properties
						.getProperty("creation-date"),
						Field.COLOR.DEFAULT));
				row1.addField(new Field("modification Date", properties
						.getProperty("last-access"), Field.COLOR.DEFAULT));
				rows.add(row1);
			}
			Row[] temp =  (Row[]) rows.toArray(new Row[0]);
			Table table = new Table(temp);
			table.draw(printStream);
			// The count is the number of rows, which equals the number of keys because none are
			// skipped here.
			printStream.println("Number of Worksapces    : " + temp.length);
			printStream.println();
		}else {
			printStream.println("No workspaces  available ");
		}
	}

	/**
	 * Prints the workspaces.
	 *
	 * @param printStream the print stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ServiceException the service exception
	 */
	private void printWorkspaces(PrintStream printStream) throws IOException, ServiceException {
		printStream.println();
		WorkspaceDataProvider dataProvider = new WorkspaceDataProvider();
		ArrayList rows = new ArrayList();
		// Only names are printed here, one per line; a null result and an empty array both lead to
		// the 'No workspaces' message.
		String[] wsNames = dataProvider.listWorkspaceNames();
		if(wsNames != null && wsNames.length > 0 ){
				printStream.println("Workspaces: ");
				printStream.println();
				for(int i = 0; wsNames != null && i < wsNames.length; i++){
					printStream.println(wsNames[i]);
				}
				printStream.println();
		}else {
			printStream.println("No workspaces  available ");
		}
	}

	/**
	 * Prints the user workspace details.
	 *
	 * @param printStream the print stream
	 * @param owner the owner
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws ServiceException the service exception
	 */
	private void printUserWorkspaceDetails(PrintStream printStream,String owner) throws IOException, ServiceException {
		printStream.println();
		WorkspaceDataProvider dataProvider = new WorkspaceDataProvider();
		Properties properties = null;
		// Returns the Properties of the single workspace for this owner, or null, which prints 'No
		// workspace '.
		properties = dataProvider.listWorkspaces(owner);
		if(properties != null){
			Row row1 = new Row(new Field[] {
					new Field("Workspace", owner, Field.COLOR.DEFAULT) });
			row1.addField(new Field("owner", owner, Field.COLOR.DEFAULT));
			row1.addField(new Field("creation Date", properties
					.getProperty("creation-date"), Field.COLOR.DEFAULT));
			row1.addField(new Field("modification Date", properties
					.getProperty("last-access"), Field.COLOR.DEFAULT));
			row1.addField(new Field("size (KB)", properties
					.getProperty("size"), Field.COLOR.DEFAULT));
			Table table = new Table(
					new Row[] { row1 });
			table.draw(printStream);
			printStream.println();
		}else {
			printStream.println("No workspace ");
		}

	}

	/**
	 * Prints the projects.
	 *
	 * @param htProjects contains the list of project details
	 * @param printStream the print stream
	 */
	private void printProjects(Hashtable htProjects,PrintStream printStream) {
		// Shared by all project listings. Each key of the table is a project name, shown in dotted
		// form via mapProjectToDC, and its Properties supply the state and the modification date
		// stored under IWorkspaceDataProvider.ProjectConstants.MODIFICATION_DATE.
		if(htProjects != null){
			Iterator itrKeys = htProjects.keySet().iterator();
			Properties properties = null;
			Object object = null;
			ArrayList rows = new ArrayList();
			while(itrKeys.hasNext()){
				object = itrKeys.next();
				properties = (Properties) htProjects.get(object);
				Row row = new Row(new Field[] {
						new Field("Project",mapProjectToDC(object.toString()), Field.COLOR.DEFAULT)});
				row.addField(new Field("State", properties.getProperty("state"), Field.COLOR.DEFAULT));
				row.addField(new Field("Modification Date", properties
						.getProperty(IWorkspaceDataProvider.ProjectConstants.MODIFICATION_DATE),
						Field.COLOR.DEFAULT));
				rows.add(row);
			}
			Row[] temp =  (Row[]) rows.toArray(new Row[0]);
			Table table = new Table(temp);
			table.draw(printStream);
			printStream.println("Number of projects    : " + temp.length);
			printStream.println();
		}else {
			// Reached only when the provider returned null; an empty table still draws and reports
			// zero projects.
			printStream.println("No Projets available");
		}

	}

	/**
	 * Prints the project detail.
	 *
	 * @param printStream the print stream
	 * @param owner the owner
	 * @param projPath the proj path
	 * @throws PersistencyException the persistency exception
	 */
	private void printProjectDetail(PrintStream printStream, String owner, String projPath) throws PersistencyException {
		printStream.println();
		Properties properties = null;
		WorkspaceDataProvider dataProvider = new WorkspaceDataProvider();
		// The user's dotted project path is turned back into the stored project name before the
		// lookup, the reverse of what printProjects shows.
		properties = dataProvider.getProjectProperties(owner, mapDcToProject(projPath));
		if(properties ==  null){
			printStream.println("No projects available");
		}else{
			ArrayList rows = new ArrayList();
			Iterator itrKeys = properties.keySet().iterator();
			while(itrKeys.hasNext()){
				String key = (String) itrKeys.next();
				// Empty property names are skipped, so the printed row count can be lower than the
				// number of properties.
				if(key != null && key.length() > 0){
					Row row1 = new Row(new Field[] {
							new Field("Name", key, Field.COLOR.DEFAULT) });
					row1.addField(new Field("Value", properties.getProperty(key), Field.COLOR.DEFAULT));
					rows.add(row1);
				}
			}

			Table table = new Table((Row[]) rows.toArray(new Row[0]));
			table.draw(printStream);
			printStream.println("Number of rows    : " + rows.size());
			printStream.println();
		}
	}

	/**
	 * Map project to dc.
	 *
	 * @param project the project
	 * @return the string
	 */
	private String mapProjectToDC(String project) {
		String Dc = project;
		// Decoding runs only when both '0x2e' and '0x2f' occur: '0x2e' becomes '.' and '0x2f'
		// becomes '~'. For example, 'a0x2eb0x2fc_d.mdl' becomes 'a.b~c_d.mdl', while a name with
		// only one of the two markers is returned unchanged.
		if(project.indexOf("0x2e") != -1 &&  project.indexOf("0x2f") != -1 ){
			Dc = project.replaceAll("0x2e",".").replaceAll("0x2f", "~");
		}
		return Dc;
	}

	/**
	 * Map dc to project.
	 *
	 * @param Dc the dc
	 * @return the string
	 */
	private String mapDcToProject(String Dc) {
		String project = Dc;
		// Encoding runs only when the name contains '.', '~' and '_'. A trailing '.mdl' is
		// removed, '.' becomes '0x2e', '~' becomes '0x2f', and '.mdl' is appended again. So
		// 'a.b~c_d.mdl' and 'a.b~c_d' both become 'a0x2eb0x2fc_d.mdl', which mapProjectToDC turns
		// back into 'a.b~c_d.mdl'.
		if(project.indexOf(".") != -1 &&  project.indexOf("~") != -1 && project.indexOf("_") != -1 ){
			project = Dc.replaceAll("\\.mdl$","").replaceAll("\\.","0x2e").replaceAll("~","0x2f") + ".mdl";
		}
		return project;
	}

	/**
	 * Class to Monitor the cache.
	 */
	private class MonitorCache implements Profiler {

		/** The print stream. */
		private PrintStream printStream;

		/** The workspace. */
		private IWorkSpace workspace;

		/**
		 * Create an instance with the print and the workspace details.
		 *
		 * @param printStream the print stream
		 * @param workspace the workspace
		 */
		public MonitorCache(PrintStream printStream, IWorkSpace workspace) {
			// Keeps the output stream for samples and the workspace to attach to; nothing is
			// attached until start is called.
			this.printStream = printStream;
			this.workspace = workspace;
		}

		/**
		 * Attach this profiler to the workspace.
		 */
		public void start() {
			// The workspace is cast to Profilable, so it must implement that interface; with a
			// null workspace start does nothing.
			if(workspace != null){
				((Profilable)workspace).attachProfiler(this);
			}
		}

		/**
		 * This method will print the cached values.
		 *
		 * @param SampleName the sample name
		 * @param data the data
		 */
		public void sample(String SampleName, Object data) {
			// Hashtable data is treated as the project cache map and walked by initialContent,
			// which calls back into sample with plain String data. Any other data is printed as
			// the sample name in green, followed by data.toString().
			try {
				if (data instanceof Hashtable)
					initialContent((Hashtable) data);
				else {
					printStream.println(Field.COLOR.GREEN.getPrintString()
							+ SampleName
							+ Field.COLOR.DEFAULT.getPrintString() + "  "
							+ data.toString());
				}
			} catch (Throwable e) {
				// Any failure while printing, including a null data value, is passed to
				// Logger.simpleTrace instead of propagating to the caller of sample.
				Logger.simpleTrace(300, location, e.getMessage(), "", null);
			}
		}

		/**
		 * This method will print the details of Project map.
		 *
		 * @param content the project map
		 */
		private   void initialContent(Hashtable content) {
			// The map is read as three nested levels: folder names map to a Hashtable of natures,
			// and each nature maps to a Hashtable of project names. Each level is printed with one
			// more tab, and values that are not Hashtables are skipped at their level.
			if (content != null) {
				// Keys are copied into a String array, so a non-String key throws
				// ArrayStoreException, which reaches the catch in sample because initialContent is
				// only called from there.
				String[] keys = (String[]) content.keySet().toArray(
						new String[0]);
				for (int i = 0; keys != null && i < keys.length; i++) {
					Object folderContent = content.get(keys[i]);
					// The folder name is passed to sample as a String, so it takes the plain
					// printing branch.
					sample("Folder : ", keys[i]);
					if (folderContent != null
							&& folderContent instanceof Hashtable) {
						String[] nature = (String[]) ((Hashtable) folderContent)
								.keySet().toArray(new String[0]);
						for (int j = 0; nature != null && j < nature.length; j++) {
							sample("\tNature : ", nature[j]);
							Object projects = ((Hashtable) folderContent)
									.get(nature[j]);
							if (projects != null && projects instanceof Hashtable) {
								String[] projectNames = (String[]) ((Hashtable) projects)
										.keySet().toArray(new String[0]);
								for (int k = 0; projectNames != null
										&& k < projectNames.length; k++) {
									sample("\t\tProject : ", projectNames[k]);
								}
							}
						}
					}

				}
			}
		}

		/**
		 * Detach this profiler from the workspace.
		 */
		public void stop() {
			// detachProfiler takes no argument, so stop does not depend on this being the same
			// MonitorCache that start attached.
			if(workspace != null){
				((Profilable)workspace).detachProfiler();
			}
		}
	}

	/**
	 * Start monitor.
	 *
	 * @param printStream the print stream
	 * @param owner the owner
	 */
	private void startMonitor(PrintStream printStream, String owner) {
		// Only workspaces currently held by the runtime's workspace manager are searched, matched
		// by client name ignoring case, and each match gets its own MonitorCache attached.
		IClientWorkspaceManager wsMgr = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
		IWorkSpace[] ws = wsMgr.getWorkSpaces();
		boolean found = false;
		for(int x = 0; x < ws.length; x++){
			if(ws[x].getClient().getName().equalsIgnoreCase(owner)){
			   found = true;
				MonitorCache monitorCache = new MonitorCache(printStream, ws[x]);
			   monitorCache.start();
			}
		}
		if(found) {
			printStream.println("Started monitoring of project cache for user " + owner);
		}else{
			// No matching workspace in the manager's list leads here, so nothing is attached.
			printStream.println("Workspace not cached for user " + owner + ". Cannot monitor ");
		}

	}

	/**
	 * Stop monitor.
	 *
	 * @param printStream the print stream
	 * @param owner the owner
	 */
	private void stopMonitor(PrintStream printStream, String owner) {
		IClientWorkspaceManager wsMgr = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager();
		IWorkSpace[] ws = wsMgr.getWorkSpaces();
		boolean found = false;
		for (int x = 0; x < ws.length; x++) {
			if (ws[x].getClient().getName().equalsIgnoreCase(owner)) {
				found = true;
				// A new MonitorCache is created only to reach the workspace's detachProfiler; the
				// instance attached by startMonitor is not needed.
				MonitorCache monitorCache = new MonitorCache(printStream, ws[x]);
				monitorCache.stop();
			}
		}
		if (found) {
			printStream.println("Stopped monitoring of project cache for user "
					+ owner);
		} else {
			printStream.println("Workspace not cached for user " + owner
					+ ". Cannot monitor ");
		}
	}

}
