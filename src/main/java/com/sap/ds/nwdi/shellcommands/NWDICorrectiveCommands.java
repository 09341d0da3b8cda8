/*
 * An interactive shell command that asks for a logon ID, resolves it to a user name, lists that
 * user's workspace projects and lets the operator pick one by index. The chosen project's
 * repository model is first checked for a usable check-out state by isRightlyCheckedOut, then its
 * local and DTR property values are tabulated by printAndCompareMap. If any values differ and the
 * operator answers y, the provider forces the project properties to be updated. Every prompt reads
 * the next line from one BufferedReader shared with the index helpers, so the order of prompts and
 * answers matters. Repository, I/O and user-management exceptions are printed with a stack trace
 * instead of being rethrown.
 */
package com.sap.ds.nwdi.shellcommands;

import com.sap.ds.core.project.Project;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.data.ComparisonData;
import com.sap.ds.nwdi.dataproviders.impl.RepositoryProvider;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;
import com.sap.security.api.UMException;
import com.sap.security.api.UMFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements the corrective commands for the NWDI.
 * 
 */
public class NWDICorrectiveCommands implements ICommand {

	/**
	 * Execute method to execute the specified command line command arguments and
	 * to obtain an output after executing the command.
	 */
	public void execute(InputStream inputStream, OutputStream outputStream, String[] args)
			throws InvalidArgumentException {
		PrintStream printStream = new PrintStream(outputStream);
		// Starts at 0 but is always overwritten by getIntIndex and validateIndex before it is
		// used.
		int index = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			printStream.println("Please enter the user name whose local models are to be fetched");
			RepositoryProvider provider = new RepositoryProvider(null);
			String logInUser = reader.readLine();
			// readLine returns null only at end of stream, so an exhausted input aborts here; an
			// empty line is not rejected at this point.
			if (logInUser == null)
				throw new InvalidArgumentException("Invalid user entered");

			// The logon ID is resolved to the user's name, and that name, not the typed ID, is
			// used for the workspace lookup, the model fetch and the check-out user comparison; a
			// failed lookup ends in the UMException handler.
			final String user = UMFactory.getUserFactory().getUserByLogonID(logInUser).getName();

			// A minimal Principal that carries only the resolved name, which is all the workspace
			// manager is given to find the client workspace.
			Principal principal = new Principal() {

				public String getName() {
					return user;
				}

			};

			IWorkSpace userWorkspace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager()
					.getClientWorkspace(principal);
			if (userWorkspace != null) {
				printStream.println("fetching projects....");
				Project[] projects = userWorkspace.getProjects("");
				if (projects.length > 0) {
					// The table's Index column is the array position, so the number typed maps
					// straight to projects[index].
					printProjects(projects, printStream);
					Project project;
					printStream.println("Please enter the index of the required Model from the above list(eg: 1):");
					String indexStr = reader.readLine();
					// getIntIndex allows two parse attempts and validateIndex then re-prompts for
					// range. With 3 projects, entering 5, then 7, then 9 returns 9, which the
					// check below rejects; two non-numeric entries raise a NumberFormatException
					// that none of the catch blocks below handles.
					index = getIntIndex(indexStr, printStream, reader);
					index = validateIndex(printStream, projects.length, reader, index);
					if (index < 0 || index >= projects.length)
						throw new InvalidArgumentException("wrong/no index extered");
					project = projects[index];
					printStream.println("Comparing the Local and DTR(DC) copies of the Model.....");
					RepositoryModel model = provider.fetchReposiotryModel(project, user);
					if (model != null) {
						// This check can revert the user's activity as a side effect; the
						// comparison map is fetched either way but only printed when the result is
						// true.
						boolean proceed = isRightlyCheckedOut(printStream, provider, user, model);
						HashMap map = provider.listLocalAndDTRModelComparisons(project, model, user);
						if (proceed) {
							ArrayList diffList = printAndCompareMap(map, printStream);
							if (diffList.size() > 0) {
								printStream
										.println("There is some inconsistency.Do you want to proceed with correction?(y/n): ");
								String flag = reader.readLine();
								// Only y or Y triggers the update; null at end of stream fails
								// equalsIgnoreCase, so nothing is changed.
								if ("y".equalsIgnoreCase(flag)) {
									provider.forceUpdateProjectProperties(project, model);
									printStream.println("Successfully updated the properties");
								}
							} else {
								printStream.println("No differences found.Models are consistent");
							}
						}
					} else {
						printStream
								.println("No DTR model exists corresponding to the given Index.No comparison possible.");
					}
				} else {
					printStream.println("No models exist");
				}
			} else {
				printStream.println("Could not find the workspace for the given user");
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
		} catch (IOException e) {
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			e.printStackTrace(printStream);

		} catch (NwdiGenericException e) {
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			e.printStackTrace(printStream);
		} catch (UMException e) {
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			e.printStackTrace(printStream);
		}

	}

	/**
	 * Returns false when the model is exclusively checked out from another client, by another user
	 * (compared ignoring case), or by this user with an incomplete activity, which is reverted
	 * first. A model not exclusively checked out returns true.
	 */
	private boolean isRightlyCheckedOut(PrintStream printStream, RepositoryProvider provider, final String user,
			RepositoryModel model) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown,
			NwdiGenericException {
		boolean proceed = true;
		// Only a flag that reads true in any case leads to the further checks; any other value
		// leaves proceed true.
		if (model.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY).equalsIgnoreCase("true")) {
			if (provider.isCheckedOutFromOtherClient(model)) {
				printStream.println("The model is checked-out from other client:");
				proceed = false;
			} else {
				// Which User checked out the model.
				String userCheckedOut = model.getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
				if (!user.equalsIgnoreCase(userCheckedOut)) {
					printStream.println("The model is checked-out by user: " + userCheckedOut);
					proceed = false;
				} else {
					// User name is same..Now check if the activity got all the
					// required files.
					if (!(RepositoryModel.ALL_REQUIRED_CHECKED_OUT.equals(model
							.getProperty(RepositoryModel.ACTIVITY_CHECK)))) {
						printStream
								.println("The activity doesnot contain all the required files. Hence reverting the activity");
						provider.correctInconsistentCheckedOutModel(model);
						printStream.println("The model is in clean state now.Please try to check-out now");
						proceed = false;
					}
				}
			}
		}
		return proceed;
	}

	/**
	 * Loops till the proper index is entered.
	 * 
	 * @param printStream
	 * @param length
	 * @param reader
	 * @param index
	 * @return
	 * @throws IOException
	 */
	private int validateIndex(PrintStream printStream, int length, BufferedReader reader, int index) throws IOException {
		// Counts re-prompts so the loop stops after two more reads even if the index is still out
		// of range; the caller must check the returned value.
		int flag = 1;
		while (index < 0 || index >= length) {
			printStream.println("Please enter a valid index (eg: 1):");
			index = getIntIndex(reader.readLine(), printStream, reader);
			if (flag >= 2) {
				break;
			}
			flag++;
		}
		return index;
	}

	/**
	 * Takes the index in String format and returns the index in integer format.
	 * Just gives the chance to re-enter the index if any error occurs during
	 * index conversion in the first attempt.
	 * 
	 * @param index
	 * @param printstream
	 * @param reader
	 * @return
	 * @throws IOException
	 * @throws NumberFormatException
	 */
	private int getIntIndex(String index, PrintStream printstream, BufferedReader reader) throws IOException,
			NumberFormatException {
		// For example "abc" then "2" yields 2, while "abc" then "x" prints Invalid index and
		// rethrows. A null line also fails parsing, so end of stream counts as an invalid entry.
		int i = -1;
		try {
			i = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			printstream.println("please enter valid index:");
			try {
				i = Integer.parseInt(reader.readLine());
			} catch (NumberFormatException e1) {
				printstream.println("Invalid index");
				throw e1;
			}
		}
		return i;
	}

	/**
	 * Prints the projects as Table.
	 * 
	 * @param models
	 */
	private void printProjects(Project[] models, PrintStream printStream) {
		Table table = new Table();
		for (int i = 0; i < models.length; i++) {
			// Projects named UserData are hidden, but the Index column keeps array positions, so
			// the listed numbers can skip a value.
			if ("UserData".equals(models[i].getName()))
				continue;
			Row row = new Row();
			Field field = new Field("Index", i + "");
			Field dtrField = null;
			row.addField(field);
			// A non-empty dc-name marks the project as in DTR and is shown as its name; otherwise
			// the project's own name is shown with No.
			String name = models[i].getProjectSettings().getProperty("dc-name");
			if (name != null && !"".equals(name)) {
				dtrField = new Field("In DTR", "Yes");
			} else {
				dtrField = new Field("In DTR", "No");
				name = models[i].getName();
			}
			field = new Field("ModelName", name);
			row.addField(field);
			row.addField(dtrField);
			table.addRow(row);
		}
		table.draw(printStream);
	}

	/**
	 * Compares teh local and the DTR model properties. Adds to the list if
	 * there is any difference for corrective actions.
	 * 
	 * Returns the names of the properties that differ
	 * 
	 * @param map
	 * @return
	 */
	private ArrayList printAndCompareMap(HashMap map, PrintStream printStream) {
		// The map is keyed by property name with ComparisonData values; rows appear in the
		// HashMap's iteration order.
		ArrayList diffList = new ArrayList();
		Iterator iter;
		String localValue = null;
		String dtrValue = null;
		Table table = new Table();
		iter = map.keySet().iterator();
		Row row = null;
		Field field = null;
		String propertyName = null;
		while (iter.hasNext()) {
			row = new Row();
			propertyName = (String) iter.next();
			field = new Field("Property", propertyName);
			row.addField(field);
			ComparisonData data = (ComparisonData) map.get(propertyName);
			localValue = data.getLocalValue();
			field = new Field("PropertyValue_Local", localValue);
			row.addField(field);
			dtrValue = data.getDTRValue();
			field = new Field("PropertyValue_DTR", dtrValue);
			row.addField(field);
			table.addRow(row);
			// String equality decides a difference: local 1.0 against DTR 1.1 adds that property
			// name, while identical strings add nothing.
			if (!localValue.equals(dtrValue))
				diffList.add(propertyName);
		}
		table.draw(printStream);
		return diffList;
	}
}
