/*
 * Holds the state and steps of a corrective shell workflow on projects. printProjects lists
 * projects and indexes them into indexedProjects or indexedSubProjects by a key taken from their
 * DC name or display name, and the keys it returns are what later calls take as indexKey.
 * performCorrectiveMeasures compares local and DTR properties of each project against the matching
 * sub-project, asks on the reader before forcing an update, and records in resourceInfoArray and
 * isCheckedOut what performDeleteOnModels acts on. No method here clears the maps or the list, so
 * results build up across calls on one helper.
 */
package com.sap.ds.nwdi.shellcommands.util;

import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.project.Project;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.nwdi.data.ComparisonData;
import com.sap.ds.nwdi.dataproviders.impl.RepositoryProvider;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CECorrectiveCommandsHelper {
	
	/**
	 * Project nature values compared case-insensitively in printProjects: implementation projects
	 * get an index row, interface projects are indexed but not listed.
	 */
	public final String INTERFACE_PROJECT = "vc-cu";
	public final String IMPLEMENTATION_PROJECT = "vc-cui";
	
	/* this is the map that will contain the project mappings after being populated */
	public HashMap<String, ArrayList<Project>> indexedProjects = new HashMap<String, ArrayList<Project>>();
	
	/* this is the map that will contain the sub-projects mapping in case the user decides to view, compare or correct a sub-project */
	public HashMap<String, ArrayList<Project>> indexedSubProjects = new HashMap<String, ArrayList<Project>>();
	
	/* this is the list that will contain the first non-null resource info retrieved for each project */  
	public ArrayList<ResourceInfo> resourceInfoArray = new ArrayList<ResourceInfo>();
	
	/* flag identifying if the model is checked out or not */
	public boolean isCheckedOut = false;
	
	/**
	 * Only the first argument decides the result, because the loop breaks after one pass: {"-d",
	 * "x"} gives 2, {"x", "-c"} gives 0, and null or an empty array also gives 0.
	 */
	public int getSubCommandIndex(String[] args) {
		int index = 0;
		if ( (args != null) && (args.length > 0) ) {
			for (String key : args) {
				if (subCommands.get(key) != null ) {
					index = subCommands.get(key);
				} else {
					index = 0;
				}
				break;
			}
		} else {
			index = 0;
		}
		return index;
	}
	
	/* this method fires the set-custom-properties event for the sub-projects of the given project index */
	public void performFireSetCustomPropertiesEvent(String indexKey, PrintStream out, BufferedReader in, String user)
			throws EventException, ServiceException {
		// indexKey must already be in indexedProjects. For each sub-project the event fires when
		// it has no custom properties, or once when at least one value is null or empty, the break
		// keeping it to one event per sub-project.
		ArrayList<Project> projectsArray = indexedProjects.get(indexKey);
		for (Project project : projectsArray) {
			Project[] subProject = project.getSubProjects();
			for (Project proj : subProject) {
				if ( proj.getCustomProperties().isEmpty() ) {
					RepositoryUtilConv.fireSetCustomPropertiesEventEvent(proj.getProjectSettings());
				} else {
					String[] values = proj.getCustomProperties().values().toArray(new String[0]);
					if ( (values.length > 0) ) {
						for (String value : values) {
							if ( (value == null || value.equals("")) ) {
								RepositoryUtilConv.fireSetCustomPropertiesEventEvent(proj.getProjectSettings());
								break;
							}
						}
					}
				}
			}
		}
	}
	

	
	/* this method removes the deleted models from replication, given that the model is not checked out */
	public void performDeleteOnModels(String indexKey, Project[] projectArray, RepositoryProvider provider, IComponentRepositoryWriter repWriter, PrintStream out, BufferedReader in, String user) throws ServiceException {
		// Removes from replication every resource that earlier performCorrectiveMeasures calls
		// collected; isCheckedOut is set during that step, so the corrective step must run first.
		if ( !(isCheckedOut) ) {
			/* remove models to ignore from replication (if present) */
			repWriter.removeResourcesFromReplication(resourceInfoArray.toArray(new ResourceInfo[0]));
		} else {
			out.println("The model is checked out! Aborting delete.");
		}
	}
	

	
	/* this method performs the corrective measure for the given index of the projects retrieved  */ 
	public boolean performCorrectiveMeasures(String indexKey, Project[] projectArray, RepositoryProvider provider, PrintStream out, BufferedReader in, String user)
			throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException, IOException { 
		// indexKey must have been registered in indexedSubProjects by printProjects in sub-project
		// view, since the sub-project list is read from there without a null check.
		boolean correctionPerformed = false;
		
		/* get the sub-projects of the projects corresponding to the given index key */
		Project[] subProject = indexedSubProjects.get(indexKey).toArray(new Project[0]);
		Project compareProject = null;
		String resName = null;
		String packagePrefix = null;
		String guid = null;
		// Numbers the flows shown to the user and also serves as the success counter checked after
		// each project.
		int count = 1;
		
		for ( Project project : projectArray ) {
			// A null array skips the project: it adds nothing to resourceInfoArray and leaves the
			// result unchanged.
			ResourceInfo[] resourceInfos = provider.fetchResourceInfo(project, subProject);
			
			if ( resourceInfos != null ) {
				/* skip the null elements of the array and break after the first non-null element encountered */
				ResourceInfo resourceInfo = null;
				for ( int i = 0 ; i < resourceInfos.length ; i++ ) {
					if ( resourceInfos[i] != null ) {
						resourceInfo = resourceInfos[i];
						
						resName = resourceInfo.getResourceName();
						// Splits the name at its last dot into package prefix and trailing name,
						// so "a.b.Model1" gives prefix "a.b" and name "Model1"; a name with no dot
						// makes substring(0, -1) throw.
						packagePrefix = resName.substring(0, resName.lastIndexOf("."));
						guid = resName.substring(resName.lastIndexOf(".") + 1);
						
						resourceInfo.setPackagePrefix(packagePrefix);
						resourceInfo.setResourceName(guid);
						
						/* add the non-null element into the resourceInfoArray  */
						resourceInfoArray.add(resourceInfo);
						break;
					}
				}
				
				// When every entry is null the method returns false for all remaining projects,
				// while entries added for earlier projects stay in resourceInfoArray.
				if ( resourceInfo == null ) {
					out.println("Error! Resource not retrieved");
					return false;
				}
				
				// Also sets isCheckedOut, which performDeleteOnModels reads.
				boolean proceed = isRightlyCheckedOut(out, provider, user, resourceInfo);
				
				/* iterate over the sub-projects and identify the one with matching nature */
				for ( Project proj : subProject ) {
					// Takes the first sub-project whose nature matches; if none matches,
					// compareProject keeps the previous project's choice, or null on the first
					// project.
					if ( proj.getProjectNature().equalsIgnoreCase(project.getProjectNature()) ) {
						compareProject = proj;
						break;
					}
				}
				
				// The comparison is fetched even when proceed is false, but it is printed and
				// acted on only when proceed is true.
				HashMap<String, ComparisonData> map = provider.listLocalAndDTRModelComparisons(compareProject, resourceInfo);

				if ( proceed ) {
					ArrayList<String> diffList = printAndCompareMap(map, out);
					if (diffList.size() > 0) {
						out.println("There is some inconsistency.Do you want to proceed with correction?(y/n): ");
						// Only "y" in any case triggers the forced update; any other answer leaves
						// count unchanged.
						String flag = in.readLine();

						if (flag.equalsIgnoreCase("y")) {
							provider.forceUpdateProjectProperties(project,
									resourceInfo);

							/* the corrective measure has been performed */
							out.println("Flow : " + count
									+ " Successfully updated the properties");
							count++;
						}
					} else {
						out.println("Flow : " + count
								+ " No differences found. Models are consistent \n");
						count++;
					}
				}
			}
			// count starts at 1, so count >= 2 means at least one project was found consistent or
			// updated after a "y" answer; once set, the result stays true.
			if ( count >= 2 ) {
				correctionPerformed = true;
			}
		}
		return correctionPerformed;
	}

	/**
	 * Proceeds unless the model is exclusively checked out and held either from another client or
	 * by a different user. Example: exclusive "true", other client "false", checkout user "userB",
	 * given user "userA" gives false with isCheckedOut left true; held from another client gives
	 * false with isCheckedOut reset. A model not exclusively checked out leaves isCheckedOut as it
	 * was.
	 */
	private boolean isRightlyCheckedOut(PrintStream out,RepositoryProvider provider,String user,ResourceInfo resourceInfo) throws NwdiAuthenticationFailure, NwdiNotAuthorisedException, NwdiServerDown, NwdiGenericException {
		boolean proceed = true;
		if (resourceInfo.getCheckedOutExclusively().equalsIgnoreCase("true")) {
			/* set checked-out to true */
			isCheckedOut = true;
			
			if (resourceInfo.getCheckedOutFromOtherClient().equalsIgnoreCase("true")) {
				out.println("The model is checked-out from other client:");
				
				/* reset checked-out to false  */
				isCheckedOut = false;
				proceed = false;
			} else {
				String userCheckedOut = resourceInfo.getCheckedOutbyUser();
				if ( !(user.equalsIgnoreCase(userCheckedOut)) ) {
					out.println("The model is checked-out by user: "
							+ userCheckedOut);
					proceed = false;
				}
			}
		}
		return proceed;
	}

	/* method to print the contents of the map and compare them.Returns the list of properties that 
	 * have different values */
	private ArrayList<String> printAndCompareMap(
			HashMap<String, ComparisonData> map, PrintStream out) {
		// Each entry becomes one row in key-set order, and a property counts as different when its
		// local value does not exactly equal its DTR value, letter case included.
		ArrayList<String> diffList = new ArrayList<String>();
		Table table = new Table();

		Iterator<String> iter = map.keySet().iterator();
		Field field = null;
		String propertyName = null;
		while (iter.hasNext()) {
			Row row = new Row();
			propertyName = iter.next();
			field = new Field("Property", propertyName);
			row.addField(field);

			ComparisonData data = map.get(propertyName);
			String localValue = data.getLocalValue();
			field = new Field("PropertyValue_Local", localValue);
			row.addField(field);

			String dtrValue = data.getDTRValue();
			field = new Field("PropertyValue_DTR", dtrValue);
			row.addField(field);
			table.addRow(row);

			/* compare the two values of a row */
			if (!(localValue.equals(dtrValue))) {
				diffList.add(propertyName);
			}
		}
		table.draw(out);
		return diffList;
	}
	/* this method draws the list of retrieved projects */
	public ArrayList<String> printProjects(Project[] models, PrintStream out,
			boolean isViewingSubProjects) {
		// Collects the keys the caller can select next: top-level keys of projects that have
		// sub-projects, or every display name when viewing sub-projects.
		ArrayList<String> subProjetIndices = new ArrayList<String>();

		Table table = new Table();
		for (int i = 0; i < models.length; i++) {
			Field indexField = null;
			Field nameField = null;
			Field hasSubProjects = null;
			Row row = null;
			String name = null;
			String key = null;

			// Models named "UserData" are left out of both the table and the maps.
			if (!("UserData".equals(models[i].getName()))) {
				row = new Row();

				if ( !(isViewingSubProjects) ) {
					/* get the dc name */
					name = models[i].getProjectSettings().getProperty(
							"dc-name");

					// The key is the dc-name after the first '/' and before "_impl":
					// "vendor/foo_impl" gives "foo" and "foo" stays "foo", so names differing only
					// by that suffix share one key.
					int startIndex = (name.indexOf('/') != -1) ? name
							.indexOf('/') + 1 : 0;
					int endIndex = (name.indexOf("_impl") != -1) ? name
							.indexOf("_impl") : name.length();

					key = name.substring(startIndex, endIndex);

					if (models[i].getProjectNature().equalsIgnoreCase(
							IMPLEMENTATION_PROJECT)) {
						indexField = new Field("Index", key);
						addProjectToMap(key, models[i]);
					} else if (models[i].getProjectNature().equalsIgnoreCase(
							INTERFACE_PROJECT)) {
						// Interface projects are indexed but skip their table row through
						// continue; projects of any other nature still get a row with a null index
						// field.
						addProjectToMap(key, models[i]);
						continue;
					}
				} else {
					name = models[i].getCustomProperties().getProperty(
							"display-name");
					indexField = new Field("Index", name);
					addSubProjectToMap(name, models[i]);
				}

				// In the top-level view an empty dc-name is replaced by the model name for display
				// only; the key keeps the value derived above.
				if ( !(name != null && !"".equals(name)) && !(isViewingSubProjects) ) {
					name = models[i].getName();
				}

				nameField = new Field("ModelName", name);
				row.addField(indexField);
				row.addField(nameField);

				if ( !(isViewingSubProjects) ) {
					if (models[i].listAllSubProjectNames().length > 0) {
						hasSubProjects = new Field("Has Sub-Projects", "Yes");
						subProjetIndices.add(key);
					} else {
						hasSubProjects = new Field("Has Sub-Projects", "No");
					}
					row.addField(hasSubProjects);
				} else {
					subProjetIndices.add(name);
				}

				table.addRow(row);
			}
		}
		table.draw(out);
		return subProjetIndices;
	}
	
	/**
	 * Keeps at most two projects per key with different natures: the first creates the list, a
	 * second is appended only if its nature differs case-insensitively, and later ones are ignored
	 * once the list holds two.
	 */
	public void addProjectToMap(String key, Project project) {
		if ( !indexedProjects.containsKey(key) ) {
			ArrayList<Project> temp = new ArrayList<Project>();
			temp.add(project);

			indexedProjects.put(key, temp);
		} else {
			Project temp2[] = indexedProjects.get(key).toArray(new Project[0]);

			if (indexedProjects.get(key).size() == 2) {
				return;
			} else {
				for (Project proj : temp2) {
					if ( !(proj.getProjectNature().equalsIgnoreCase(project
							.getProjectNature())) ) {
						indexedProjects.get(key).add(project);
					}
				}
			}
		}
	}

	/**
	 * Applies the same at-most-two, distinct-nature rule as addProjectToMap to indexedSubProjects,
	 * keyed by display name.
	 */
	public void addSubProjectToMap(String key, Project project) {
		if ( !indexedSubProjects.containsKey(key) ) {
			ArrayList<Project> temp = new ArrayList<Project>();
			temp.add(project);

			indexedSubProjects.put(key, temp);
		} else {
			Project temp2[] = indexedSubProjects.get(key)
					.toArray(new Project[0]);

			if (indexedSubProjects.get(key).size() == 2) {
				return;
			} else {
				for (Project proj : temp2) {
					if ( !(proj.getProjectNature().equalsIgnoreCase(project
							.getProjectNature())) ) {
						indexedSubProjects.get(key).add(project);
					}
				}
			}
		}
	}
	
	/**
	 * Maps the sub-command options to the indices getSubCommandIndex returns, filled by an
	 * instance initializer of an anonymous HashMap subclass; serialVersionUID is declared because
	 * HashMap is Serializable.
	 */
	private HashMap<String, Integer> subCommands = new HashMap<String, Integer>() {
		private static final long serialVersionUID = -3402240693971954081L;

		{
			put("-c", 1);
			put("-d", 2);
			put("-scp", 3);
		}
	};
}
