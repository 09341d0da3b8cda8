/*
 * A shell command that reports repository state as text tables. getActionCode maps the arguments
 * to one of five action codes and execute dispatches to a printer that fetches data from a
 * RepositoryProvider and draws it with Table, Row and Field. -co lists exclusively checked-out
 * DCs, -co with two colon-separated names shows one DC's check-out details, -gss and -lss show the
 * global and local state stores, and -config shows the configuration. The two check-out actions
 * attach a system client through MonitoringHelper before querying and detach it in a finally
 * block, and print repository exceptions with a stack trace.
 */
package com.sap.ds.nwdi.shellcommands;

import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.dataproviders.impl.RepositoryProvider;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class Repository implements ICommand {

	/**
	 * Action codes returned by getActionCode and matched in the switch in execute.
	 */
	private static final int ALL_CHECKEDOUT_DCS = 1;
	private static final int CHECKEDOUT_DC_DETAILS = 2;
	private static final int GLOBAL_STATE_STORE = 3;
	private static final int LOCAL_STATE_STORE = 4;
	private static final int CONFIGURATION = 5;

	/**
	 * Sentinel outside the range of the action codes, returned for any argument combination not
	 * recognised.
	 */
	private static final int INVALID = -9999;

	public void execute(InputStream inputStream, OutputStream outputStream, String[] args)
			throws InvalidArgumentException {

		PrintStream printStream = new PrintStream(outputStream);
		// Both INVALID and any other unmatched code throw with an empty message.
		switch (getActionCode(args)) {

		case INVALID:
			throw new InvalidArgumentException("");
		case ALL_CHECKEDOUT_DCS:
			printCheckedoutDCs(printStream);
			break;
		case CHECKEDOUT_DC_DETAILS:
			printCheckedoutDCDetails(printStream, args);
			break;
		case GLOBAL_STATE_STORE:
			printGlobalStateStore(printStream);
			break;
		case LOCAL_STATE_STORE:
			printLocalStateStore(printStream, args);
			break;
		case CONFIGURATION:
			printConfiguration(printStream);
			break;
		default:
			throw new InvalidArgumentException("");
		}
	}

	private void printLocalStateStore(PrintStream printStream, String[] args) {
		RepositoryProvider repositoryProvider = new RepositoryProvider();
		// args[1] exists because getActionCode returns this action only for exactly two arguments.
		RepositoryModel[] repositoryModels = repositoryProvider.getLocalStateStoreContent(args[1]);
		if (repositoryModels == null || repositoryModels.length < 1) {
			printStream.println("No local state store content available.");
		} else {
			Row row;
			Field field;
			Table table = new Table();
			// Each model becomes one row of vendor and name; a null or empty result printed the
			// message above instead.
			for (int j = 0; repositoryModels != null && j < repositoryModels.length; j++) {
				row = new Row();
				String dc = repositoryModels[j].getDcVendor() + ":" + repositoryModels[j].getName();
				field = new Field("DC vendor", repositoryModels[j].getDcVendor());
				row.addField(field);
				field = new Field("DC Name", repositoryModels[j].getName());
				row.addField(field);
				table.addRow(row);
			}
			table.draw(printStream);
		}
	}

	/**
	 * list the global state store content
	 * 
	 * @param printStream
	 */
	private void printGlobalStateStore(PrintStream printStream) {
		RepositoryProvider repositoryProvider = new RepositoryProvider();
		// The map's keys are read as SC name strings and its values as RepositoryModel arrays;
		// keys come in the map's iteration order.
		Map global = repositoryProvider.getGlobalStateStoreContent();
		if (global == null || global.size() < 1) {
			printStream.println("No global state store content available.");
		} else {
			RepositoryModel repositoryModels[];
			Iterator iterator = global.keySet().iterator();
			Table table = new Table();
			Row row;
			Field field;
			while (iterator.hasNext()) {
				String sc = (String) iterator.next();
				repositoryModels = (RepositoryModel[]) (RepositoryModel[]) global.get(sc);
				// A null array for a key adds no rows; otherwise each model yields one row with
				// SC, vendor:name, the check-out flag and the user.
				for (int j = 0; repositoryModels != null && j < repositoryModels.length; j++) {
					row = new Row();
					field = new Field("SC", sc);
					row.addField(field);
					String dc = repositoryModels[j].getDcVendor() + ":" + repositoryModels[j].getName();
					field = new Field("DC", dc);
					row.addField(field);
					String checkedout = repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
					field = new Field("USER", checkedout);
					row.addField(field);
					String user = repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
					field = new Field("USER", user);
					row.addField(field);
					table.addRow(row);

				}
			}
			table.draw(printStream);
		}

	}

	/**
	 * Print the checkedout DC details.
	 * 
	 * @param printStream
	 * @param args
	 * @throws InvalidArgumentException
	 */
	private void printCheckedoutDCDetails(PrintStream printStream, String[] args) throws InvalidArgumentException {
		// Both arguments must be colon-separated pairs or the call is rejected before any client
		// is attached.
		if (args.length < 3)
			throw new InvalidArgumentException("");
		if (args[1].indexOf(":") == -1 || args[2].indexOf(":") == -1)
			throw new InvalidArgumentException("");
		// For "v:x", sc[0] is "v" and sc[1] is "x"; getModelInfo receives the part after the colon
		// first for both SC and DC, and any text after a second colon is ignored.
		String[] sc = args[1].split(":");
		String[] dc = args[2].split(":");

		RepositoryModel repositoryModel;
		// Attached before the try so the finally block always detaches this same request, even
		// when a repository exception is thrown.
		ServiceRequest rq = MonitoringHelper.attachSystemClient();
		try {
			RepositoryProvider repositoryProvider = new RepositoryProvider(null);
			repositoryModel = repositoryProvider.getModelInfo(sc[1], sc[0], dc[1], dc[0]);
			if (repositoryModel == null) {
				printStream.println("Model not found.");
			} else {
				// Details are printed only when the exclusive check-out flag reads true in any
				// case; otherwise the model is reported as not checked out.
				if (repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY).equalsIgnoreCase(
						Boolean.TRUE.toString())) {
					printStream.println();
					printStream.println("Cluster ID            : "
							+ repositoryModel.getProperty(RepositoryModel.CHECKOUTER_CLUSTERID));
					printStream.println("User                  : "
							+ repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_BY_USER));
					printStream.println("Date                  : " + repositoryModel.getProperty("CREATION_DATE"));
					printStream.println("Activity ID           : " + repositoryModel.getActivity().getId());
					printStream.println("Activity Name         : " + repositoryModel.getActivity().getName());
					printStream.println("Activity Description  : " + repositoryModel.getActivity().getDescription());
					printStream.println();
				} else {
					printStream.println("Model not checked out.");
				}
			}
		} catch (NwdiAuthenticationFailure e) {
			printStream.println("failed to authenticate monitoring user with nwdi servers.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} catch (NwdiNotAuthorisedException e) {
			printStream.println("failed to authorise monitoring user with nwdi servers.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} catch (NwdiServerDown e) {
			printStream.println("NWDI server is down.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} catch (NwdiGenericException e) {
			printStream.println("Command failed.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} finally {
			MonitoringHelper.detachClient(rq);
		}
	}

	/**
	 * Print all checkedout DCs
	 * 
	 * @param printStream
	 */
	private void printCheckedoutDCs(PrintStream printStream) {
		ServiceRequest rq = MonitoringHelper.attachSystemClient();
		try {
			RepositoryProvider repositoryProvider = new RepositoryProvider(null);
			Map map = repositoryProvider.getCheckedOutModels();
			Iterator iterator = map.keySet().iterator();
			if (map.size() < 1) {
				printStream.println("No checkedout models listed");
			}
			RepositoryModel repositoryModels[];
			Row row;
			Field field;
			Table table = new Table();

			boolean foundCheckedoutModel = false;
			while (iterator.hasNext()) {

				String sc = (String) iterator.next();
				repositoryModels = (RepositoryModel[]) (RepositoryModel[]) map.get(sc);
				for (int j = 0; repositoryModels != null && j < repositoryModels.length; j++) {
					// Only exclusively checked-out models become rows, and foundCheckedoutModel
					// then decides between drawing the table and printing the no-models message.
					if (repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY).equalsIgnoreCase(
							Boolean.TRUE.toString())) {
						row = new Row();
						foundCheckedoutModel = true;

						field = new Field("SC", sc);
						row.addField(field);
						String dc = repositoryModels[j].getDcVendor() + ":" + repositoryModels[j].getName();
						field = new Field("DC", dc);
						row.addField(field);
						String client = repositoryModels[j].getProperty(RepositoryModel.CHECKOUTER_CLUSTERID);
						field = new Field("CLUSTER ID", client);
						row.addField(field);
						String user = repositoryModels[j].getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
						field = new Field("USER", user);
						row.addField(field);
						table.addRow(row);
					}
				}
			}
			if (foundCheckedoutModel) {
				table.draw(printStream);
			} else {
				printStream.println("No checkedout models listed");
			}
		} catch (NwdiAuthenticationFailure e) {
			printStream.println("failed to authenticate monitoring user with nwdi servers.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} catch (NwdiNotAuthorisedException e) {
			printStream.println("failed to authorise monitoring user with nwdi servers.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} catch (NwdiServerDown e) {
			printStream.println("NWDI server is down.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} catch (NwdiGenericException e) {
			printStream.println("Command failed.");
			printStream.println("Stack trace:");
			e.printStackTrace(printStream);
		} finally {
			MonitoringHelper.detachClient(rq);
		}
	}

	/**
	 * Returns a code that equals to one of the integer codes that is defined as
	 * the field variables for the Repository class.
	 * 
	 * @param args
	 * @return
	 */
	private int getActionCode(String[] args) {

		// At most three arguments are accepted and option names match ignoring case: {"-CO"} gives
		// ALL_CHECKEDOUT_DCS, {"-co","a:b","c:d"} gives CHECKEDOUT_DC_DETAILS and {"-lss"} alone
		// gives INVALID. An empty array matches no branch, because each length test is checked
		// before args[0] is read.
		if (args == null || args.length < 0 || args.length > 3)
			return INVALID;

		if (args.length == 1 && args[0].equalsIgnoreCase("-co"))
			return ALL_CHECKEDOUT_DCS;
		if (args.length == 1 && args[0].equalsIgnoreCase("-gss"))
			return GLOBAL_STATE_STORE;
		if (args.length == 1 && args[0].equalsIgnoreCase("-config"))
			return CONFIGURATION;
		if (args.length == 2 && args[0].equalsIgnoreCase("-lss"))
			return LOCAL_STATE_STORE;

		if (args.length == 3 && args[0].equalsIgnoreCase("-co"))
			return CHECKEDOUT_DC_DETAILS;

		return INVALID;

	}

	/**
	 * list the configuration
	 * 
	 * @param printStream
	 */
	private void printConfiguration(PrintStream printStream) {
		// Each configuration key becomes a row with its value, listed in the Properties key set's
		// iteration order.
		RepositoryProvider repositoryProvider = new RepositoryProvider();
		Properties properties = repositoryProvider.getConfiguration();
		if (properties == null || properties.size() < 1) {
			printStream.println("No configuration found");
		} else {
			Row row;
			Field field;
			Iterator iterator = properties.keySet().iterator();
			Table table = new Table();
			while (iterator.hasNext()) {
				row = new Row();
				String key = (String) iterator.next();
				field = new Field("Key", key);
				row.addField(field);
				String value = properties.getProperty(key);
				field = new Field("VALUE", value);
				row.addField(field);
				table.addRow(row);
			}
			table.draw(printStream);
		}
	}
}
