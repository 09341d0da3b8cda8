/*
 * Runs an interactive shell dialogue that repairs CE models in one user's client workspace. It
 * reads a logon ID and builds a principal for that user, then binds a request for it to the
 * thread. It looks up the workspace and lists the projects for an SC name and vendor. The chosen
 * DC's projects are split into "vc-cu" and "vc-cui" natures, and their matching sub-projects are
 * listed. The sub-command index then selects correction, correction followed by deletion, or a
 * custom-properties event. The inherited index maps and check-out state are filled during the run
 * and reset in the finally block.
 */
package com.sap.ds.nwdi.shellcommands;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.requests.ServiceRequestBinder;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.nwdi.dataproviders.impl.RepositoryProvider;
import com.sap.ds.nwdi.shellcommands.util.CECorrectiveCommandsHelper;
import com.sap.security.api.IUser;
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

/**
 * Class for handling various corrective commands for CE projects
 * @see CECorrectiveCommandsHelper
 */
public class CECorrectiveCommands extends CECorrectiveCommandsHelper 
	implements ICommand {

	/**This function coordinates all the sub commands and the general flow.
	 * @param in - the input stream the answers of the user are read from.
	 * @param out - the output stream the messages are printed to.
	 * @param args -> This the command line tokens. All command tokens are allocated to the array. 
	 * This is similar to the array argument in the main method.
	 *  @exception InvalidArgumentException when the argument is not valid
	 */
	public void execute(InputStream in, OutputStream out, String[] args)
		throws InvalidArgumentException {
		// Every prompt and error goes to this stream. Only the exceptions in the catch list are
		// reported here; other runtime failures leave the method.
		PrintStream printStream = new PrintStream(out);
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(in));
		// This separate helper instance only parses the sub-command index. The listing and index
		// maps come from this object's inherited state.
		CECorrectiveCommandsHelper _commands = new CECorrectiveCommandsHelper();		
		
		String buffer = null;
		String scName = null;
		String scVendor = null;
		String key = null;
		String errorMessage = null;
		
		Project[]  masterProject = null;
		Project[] implProjects = null;
		Project[] intfcProjects = null;
		Project[] subProjects = null;
		
		ArrayList subProjectIndexArray = null;
		
		boolean intfcExists = false;
		boolean implExists = false;
		boolean substatus = false;
		boolean correctionState = false;
		
		// doNext holds the sub-command index, and an error path sets it to 0 so the switch reaches
		// its default branch. 1 and 2 run a correction, where 2 also deletes the models
		// afterwards. 3 fires the custom-properties event.
		int doNext = 0;
		
		doNext = _commands.getSubCommandIndex(args);
		if(doNext == 0)
		{
			throw new InvalidArgumentException("invalid");
		}
		try
		{
			RepositoryProvider repositoryHandler = new RepositoryProvider(null);
			printStream.println("Please enter the user name whose local models are to be fetched");
			String input = reader.readLine();
			if(input == null)
			{
				throw new InvalidArgumentException("Invalid user entered");
			}			
			IUser user = UMFactory.getUserFactory().getUserByLogonID(input);
			String userName = user.getName();
			// The principal only carries the user's name, and it is used both for the thread-bound
			// request and for the workspace lookup.
			Principal clientPrinciple = new Principal()
			{
				public String getName()
				{
					return userName;
				}
			};
			
			ServiceRequest request = new ServiceRequest(null, null, clientPrinciple);
			
			ServiceRequestBinder.bindRequestToThread(request);
			
			IWorkSpace workSpace = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(clientPrinciple);			
			
			if(workSpace != null)
			{
				printStream.println("Enter the Software Component name: ");
				buffer = reader.readLine();
				scName = buffer.trim();
				
				printStream.println("Enter the Software Component Vendor name: ");
				buffer = reader.readLine();
				scVendor = buffer.trim();
				
				printStream.println("Fetching projects....");				
				
				// validateProject returns null for an empty result, so a non-null value here
				// always has at least one project.
				masterProject = validateProject(workSpace,scName,scVendor);
				
				if(masterProject == null)
				{
					errorMessage = "No projects exist for the given inputs: scName - "+scName +"  scVendor - "+scVendor;
					doNext = 0;
				}
			}
			else
			{
				errorMessage = "Could not find the workspace for the given user";
				doNext = 0;
			}
			
			if(masterProject != null && masterProject.length > 0)
			{
				// The keys returned are the entries the user may choose from. An empty list leads
				// to the "no models" message.
				subProjectIndexArray = this.printProjects(masterProject,printStream,substatus);
				if(subProjectIndexArray.size()>0)
				{
					printStream.println("Please enter the index of the DC with the required Model from the above list:");
					key = reader.readLine();			
					// Up to two further reads are made. The returned key may still be invalid,
					// which is why containsKey is checked again below.
					key = validateIndexKey(printStream,substatus,reader,key);							
					// The key must be both indexed and in the printed list. When doNext is 3 the
					// sub-project step is skipped and this top-level key goes straight to the
					// properties event.
					if(indexedProjects.containsKey(key) && subProjectIndexArray
																.contains(key))
					{	
						if(doNext != 3)
						{
							printStream.println("Fetching the subProjects.");	
							implProjects = (indexedProjects.get(key)).toArray(new Project[0]);
							Project project = null;
							for(int count = 0; count < implProjects.length;count++)
							{
								project = (Project)implProjects[count];
								// "vc-cu" projects supply intfcProjects and "vc-cui" projects
								// supply subProjects. If several projects share a nature, the last
								// one wins.
								if(project.getProjectNature().equalsIgnoreCase("vc-cu"))
								{
									intfcProjects = project.getSubProjects();
									intfcExists = true;
								}
								else if(project.getProjectNature().equalsIgnoreCase("vc-cui"))
								{
									subProjects = project.getSubProjects();
									implExists = true;	
								}
							}
							
							if(intfcExists && implExists)
							{
								// Interface and implementation models are paired one to one, so
								// unequal counts stop the run. For example, 3 implementation and 2
								// interface models print "imp =3 intfc = 2".
								if(subProjects.length != intfcProjects.length)
								{
									errorMessage = "Error! There is a mismatch between the number of models in the " +
									"implementation and interface. " + 
									"imp ="+subProjects.length+
									" intfc = "+intfcProjects.length;
									doNext = 0;
								}
								else
								{
									printStream.println("SubProjects of the DC:");
									substatus = true;
									if(implExists)
									{
										// From here on subProjectIndexArray holds sub-project
										// keys, so the model index read in case 1 or 2 is checked
										// against these. The interface projects are registered by
										// display name.
										subProjectIndexArray = this.printProjects(subProjects,printStream,substatus);									
										updateSubProjectMap(intfcProjects);
									}
									else if(intfcExists)
									{
										subProjectIndexArray = this.printProjects(intfcProjects,printStream,substatus);
										updateSubProjectMap(subProjects);
									}
								}
							}
							else
							{
								printStream.println("Error! The interface or impementation DC is not present in the workspace. You will have to resync.");
								// doNext 2 routes to the case that asks for a model index.
								doNext = 2;
							}
						}
					}
					else
					{
						if(doNext != 3)
						{
							printStream.println("Incorrect Index!");
							doNext = 0;
						}
					}
				}
				else
				{
					printStream.println("None of the listed DC's have models.");
					doNext = 0;
				}
			}
			else
			{
				printStream.println("No models exist");
				doNext = 0;
			}
			switch(doNext)
			{
				case 1:
				case 2:
				{
					if(doNext == 1 || doNext == 2)
					{
						printStream.println("Enter the index of the model: ");
						key = reader.readLine();		
						key = validateIndexKey(printStream,substatus,reader,key);											
						// A key that is not among the listed sub-project entries skips the
						// correction and prints the message below.
						if(subProjectIndexArray.contains(key))
						{							
							// correctionState gates the delete in case 2. False means the
							// correction did not complete.
							correctionState = performCorrectiveMeasures(key,implProjects,repositoryHandler,printStream,reader,userName);
							
							if(doNext == 2)
							{
								// delete the models only after a completed correction
								if(correctionState)
								{
									// The writer comes from the "NWDI_RA" accessor of the
									// repository manager service, and it is obtained only when a
									// delete will actually run.
									RepositoryManager repositoryManager = (RepositoryManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
									RepositoryAccessor repositoryAccessor = repositoryManager.getAccessor("NWDI_RA");
									IComponentRepositoryWriter writer = repositoryAccessor.getComponentRepositoryAccessor().getComponentRepositoryWriter();
									performDeleteOnModels(key,implProjects,repositoryHandler,writer,printStream,reader,userName);
									printStream.println("Delete of model completed.");
								}
								else
								{
									printStream.println("Delete not done since the model correction was interrupted.");
								}
							}
						}
						else					
						{
							printStream.println("No DTR model exists corresponding to the given Index." +
										"No comparison possible.");
						}
					}
				}				
				break;
				case 3:
				{
					this.performFireSetCustomPropertiesEvent(key,printStream,reader,userName);
					printStream.println("Fired Event to update custom properties on required models.");
				}
				break;
				default:
					// Branches that print their own error leave errorMessage null, so the user is
					// pointed to the earlier output.
					printStream.println("Could not perform required task. Reason : " +
								"\t "+(errorMessage != null ? errorMessage : "Read message above"));
			
			}			
		}
		catch(NwdiAuthenticationFailure ex)
		{
			printStream.println("failed to authenticate monitoring user with nwdi servers.");
			printStream.println("Stack trace:");
			ex.printStackTrace(printStream);
		}
		catch(NwdiNotAuthorisedException ex)
		{
			printStream.println("failed to authorise monitoring user with nwdi servers.");
			printStream.println("Stack trace:");
			ex.printStackTrace(printStream);
		}
		catch(NwdiServerDown ex)
		{
			printStream.println("NWDI server is down.");
			printStream.println("Stack trace:");
			ex.printStackTrace(printStream);
		}
		catch(IOException ex)
		{
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			ex.printStackTrace(printStream);
		}
		catch(NwdiGenericException ex)
		{
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			ex.printStackTrace(printStream);
		}
		catch(UMException ex)
		{
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			ex.printStackTrace(printStream);
		}
		catch(ServiceException ex)
		{
			printStream.println("Failed to execute the command.");
			printStream.println("Stack trace: ");
			ex.printStackTrace(printStream);
		}
		finally
		{
			// The inherited maps and flag are replaced even after a failure, so the next run of
			// this command starts with empty indexes.
			indexedProjects = new HashMap();
			indexedSubProjects = new HashMap();
			resourceInfoArray = new ArrayList();
			isCheckedOut = false;
		}
	}
	
	/**This function is used to populate the map used to store the subprojects temporarily.
	 * This map is used when the subproject information is given.
	 * @param  projects - the input projects.
	 */
	private void updateSubProjectMap(Project projects[])
	{
		String name = null;
		// A null array adds nothing.
		if(projects != null)
		{
			for(Project project:projects)
			{
				// Each project is stored under its "display-name" custom property. A project
				// without that property is added with a null name.
				name = project.getCustomProperties().getProperty
														("display-name");		
				addSubProjectToMap(name,project);
			}
		}
	}
	
	/**This function checks for the existance of a project with the 
	 * specified SC Name and Vendor.
	 * @param userWorkspace - the User workspace
	 * @param String scName - Name of the Software Component
	 * @param String scVendor - Vendor of the Software Component
	 */
	private Project[] validateProject(IWorkSpace userWorkspace, String scName, String scVendor)
	{
		// The resource path joins vendor and name with an underscore, so vendor "v" and name "sc"
		// look up "v_sc".
		String resourcePath = scVendor +"_"+scName;		
		Project[] projects = userWorkspace.getProjects(null, resourcePath);		
		if(projects != null && projects.length > 0)
		{
			return projects;
		}
		return null;
	}
	
	/**
	 * Checks key against the sub-project map when substatus is true and against the project map
	 * otherwise. At most two extra reads are made: retries starts at 1, the first miss raises it
	 * to 2, and the second miss breaks. The last key read is returned even if it is still invalid.
	 */
	private String validateIndexKey(PrintStream printStream,boolean substatus,BufferedReader reader,String key)  
														throws IOException
	{
		int numOfRetries = 1;
		if(substatus)
		{
			while(indexedSubProjects.containsKey(key) != true)
			{
				printStream.println("Please enter a valid key (eg:- abc) :");
				key = reader.readLine();	
				key = this.getKeyIndex(key,printStream,reader);						
				if(numOfRetries >= 2)
				{
					break;
				}
				numOfRetries++;
			}	
		}
		else
		{
			while(indexedProjects.containsKey(key) != true)
			{
				printStream.println("Please enter a valid key (eg:- abc) :");
				key = reader.readLine();	
				key = this.getKeyIndex(key,printStream,reader);						
				if(numOfRetries >= 2)
				{
					break;
				}
				numOfRetries++;
			}	
		}
		return key;
	}
	
	/**This function retrieves the key attribute from the input string.
	 * @param String key - the input string
	 */
	private String getKeyIndex(String key,PrintStream printstream,BufferedReader reader) 
													throws IOException,NumberFormatException
	{
		String indexKey = null;		
		if(key != null)
		{
			String trimmedKey = key.trim();
			// Keeps the text after the first '/', so "dc/abc" gives "abc". With no '/', indexOf
			// returns -1 and the whole trimmed string is kept. Null input yields an empty string.
			indexKey = trimmedKey.substring(trimmedKey.indexOf('/')+1,trimmedKey.length());		
		}
		else
		{
			indexKey ="";
		}
		return indexKey;		
	}
}
