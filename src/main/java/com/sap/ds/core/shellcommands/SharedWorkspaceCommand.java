/*
 * Runs maintenance actions on shared workspace indexes and project settings from shell arguments.
 * getActionCode turns the argument array into one action code, execute switches on it, and each
 * action method creates a SharedWorkspaceCommandHelper for its work and prints the result.
 * Supported forms are -ri (rebuild all indexes), -d with an optional nature (list conflicting
 * index objects), -lp type path and -lup path (print property tables), and -fs name type flag
 * (forced sync of one project); option names match in any case. A system client stays attached for
 * the whole execution and is detached in finally. Unrecognised forms raise
 * InvalidArgumentException, while service, I/O and parse failures are printed with a stack trace.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.exceptions.GenericException;
import com.sap.ds.core.index.exceptions.IndexObjectNotFound;
import com.sap.ds.core.monitor.exceptions.ProjectNotFoundException;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Shell command for ReIndexing and comparsion with DI content
 * 
 */
public class SharedWorkspaceCommand implements ICommand 
{

	/**
	 * Action codes returned by getActionCode; the switch only needs them to be distinct, and
	 * INVALID is a sentinel apart from the real actions.
	 */
	private static final int REINDEX           = 1;
	private static final int DIFF              = 2;
	private static final int LIST_PROPERTIES   = 3; // List properties stored in shared workspace project's .settings directory
	private static final int FORCED_SYNC       = 4; // Performs forced sync on a single project
	private static final int INVALID           = -9999;
	private static final int LIST_UW_PROPERTIES= 5;

    /**
     * ICommand interface implementation 
     */
    public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws InvalidArgumentException 
    {
        ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
        PrintStream     printStream = new PrintStream(outputStream);
        
        try 
        {
            // The code depends only on the argument count and first argument. Each action is tied
            // to an exact count, so the arguments it reads are known to exist.
            int code = getActionCode(args);
            switch(code)
            {
                case INVALID:
                {
                    // Thrown inside the try so that finally still detaches the client; the first
                    // catch rethrows it to the caller.
                    throw new InvalidArgumentException("");
                }
                case REINDEX:
                {
                    reIndex(printStream); 
                    break;
                }
                case DIFF:
                    {
                        // The filter text is fixed; the optional second argument is passed as the
                        // nature, or null when only "-d" was given.
                        diff(printStream, "List all conflicting IndexObjects", args.length == 2 ? args[1] : null);
                        break;
                    }
                case LIST_PROPERTIES:
                    {
                        // An unknown type word is reported as a usage message, and the command
                        // ends normally instead of throwing.
                        if (getPrjType(args[1])==null)
                        {
                            printStream.println("Please enter correct argument(first argument should be \"dc\"-if path belongs to a DC or \"comp\"-if path belongs to a Component)");
                            break;
                        }
                        listProperties(printStream, args[2], getPrjType(args[1]));
                        break;
                    }
                case FORCED_SYNC:
                {
                    // Only the word true, in any case, enables the property update; any other
                    // fourth argument means false.
                    forcedSync(printStream, args[1], args[2], ("true".equalsIgnoreCase(args[3])));
                    break;
                }
                case LIST_UW_PROPERTIES:
                {
                    listUWProperties(printStream, args[1]);
                    break;
                }
                default:
                {
                    throw new InvalidArgumentException("");
                }
            }
        }
        catch(InvalidArgumentException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            printStream.println("Failed to execute the command.");
            printStream.println("Stack trace: ");
            ex.printStackTrace(printStream);
        }
        catch(IOException ex)
        {
            printStream.println("Failed to execute the command.");
            printStream.println("Stack trace: ");
            ex.printStackTrace(printStream);
        }
        catch(ParseException ex)
        {
            printStream.println("Failed to execute the command.");
            printStream.println("Stack trace: ");
            ex.printStackTrace(printStream);
        }
        finally
        {
            MonitoringHelper.detachClient(serviceRequest);
        }
        
    }
    
    /**
     * To process arguments and decide on the action to be taken
     * @param aArgs Arguments
     * @return Action code
     */
    private int getActionCode(String[] aArgs)
    {
        // Stays INVALID unless one exact pattern matches. Null input, an empty array or more than
        // four arguments stay INVALID, and an empty array never reaches aArgs[0] because each
        // branch tests the length first.
        int code = INVALID;
        if(aArgs != null && aArgs.length <= 4)
        {
            if(aArgs.length == 1 && aArgs[0].equalsIgnoreCase("-ri"))
            {
                code = REINDEX;
            }
            else if (aArgs.length == 1 || aArgs.length == 2)
            {
                // Example: [-d] and [-d, someNature] both map to DIFF, while [-lup] alone and
                // [-ri, x] stay INVALID.
                if (aArgs[0].equalsIgnoreCase("-d"))
                {
                    code = DIFF;
                }
                else if(aArgs.length == 2 && aArgs[0].equalsIgnoreCase("-lup"))
                {
                    code = LIST_UW_PROPERTIES;
                }
            }
            else if(aArgs.length == 3)
            {
                if(aArgs[0].equalsIgnoreCase("-lp"))
                {
                    code = LIST_PROPERTIES;
                }
            }
            else if(aArgs.length ==4)
            {
                if(aArgs[0].equalsIgnoreCase("-fs"))
                {									   
                    code = FORCED_SYNC;
                }
            }
        }
        
        return code;
    }
    
    /**
     * Performs Shared Workspace Sync for a single project. Can update index objects or project properties based on the last parameter passed
     * @param aPrintStream OutputStream
     * @param aProjectName Project Name/DC identifer
     * @param aType Type as String
     * @param action whether to update properties
     * @throws PersistencyException 
     * @throws ProjectNotFoundException 
     */
    private void forcedSync(PrintStream aPrintStream, String aProjectName, String aType, boolean action) throws PersistencyException, ProjectNotFoundException
    {
        // Progress lines bracket the helper call; if syncForced throws, the completion line is not
        // printed.
        SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
        aPrintStream.println("**********************Sync in progress ******************");
        swcHelper.syncForced(aProjectName, aType, action);     
        aPrintStream.println("**********************Sync completed ******************");
    }
    /**
     * To find the project type
     * @param aType Input String
     * @return According to input returns the corresponding Shared workspace project type
     */
    private String getPrjType(String aType)
    {
        // Maps the user word to the project type string used by the helper: dc to project and comp
        // to sub-project, in any case. Anything else, including null, gives null.
        if ("dc".equalsIgnoreCase(aType))
        {
            return "project";
        }
        else if("comp".equalsIgnoreCase(aType))
        {
            return "sub-project";
        }
        
        return null;
    }
    
    /**
     * Finds conflicting Index Objects
     * @param aPrintStream PrintSream(Output stream)
     * @param aFilterType Type of filter to be applied
     * @param nature nature to check, may be null
     * @throws ServiceException Service Exception
     */
    private void diff(PrintStream aPrintStream, String aFilterType, String nature) throws ServiceException
    {
        SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
        // The helper returns lists under six fixed keys. Each non-empty list is printed under its
        // own heading: extras first (SC, DC, Component), then missing ones in the same order.
        // Empty lists print nothing.
        HashMap     map = swcHelper.listConflictingIOs(aFilterType, nature);
        ArrayList   list = (ArrayList)map.get("Additional SC Index Objects");
        if(list.size() > 0)
        {
            aPrintStream.println("**********************Extra SC IndexObjects ******************");
            printNames(aPrintStream, list);
        }
        
        list = (ArrayList)map.get("Additional DC Index Objects");
        if(list.size() > 0)
        {
            aPrintStream.println("**********************Extra DC IndexObjects ******************");
            printNames(aPrintStream, list);
        }
        list = (ArrayList)map.get("Additional COMPONENT Index Objects");
        if(list.size() > 0)
        {
            aPrintStream.println("**********************Extra Component IndexObjects ******************");
            printNames(aPrintStream, list);
        }
        
        list = (ArrayList)map.get("Missing SC Index Objects");
        if(list.size() > 0)
        {
            aPrintStream.println("**********************Missing SC IndexObjects ******************");
            printNames(aPrintStream, list);
        }
        list = (ArrayList)map.get("Missing DC Index Objects");
        if(list.size() > 0)
        {
            aPrintStream.println("**********************Missing DC IndexObjects ******************");
            printNames(aPrintStream, list);
        }
        list = (ArrayList)map.get("Missing COMPONENT Index Objects");
        if(list.size() > 0)
        {
            aPrintStream.println("**********************Missing Component IndexObjects ******************");
            printNames(aPrintStream, list);
        }
    }
    
    /**
     * Prints names from ArrayList
     * @param aPrintStream PrintStream(Output stream)
     * @param aList Names as ArrayList
     */
    private void printNames(PrintStream aPrintStream, ArrayList aList)
    {
        Iterator iter = aList.iterator();
        while(iter.hasNext())
        {
            // Elements are cast to String, so the lists must hold names only.
            aPrintStream.println((String)iter.next());
        }
    }
    
    /**
     * ReIndexes all IndexObjects
     * @param aPrintStream PrintStream
     * 
     * @throws IOException 
     * @throws ServiceException ServiceException
     * @throws ParseException  
     */
    private void reIndex(PrintStream aPrintStream) throws IOException, ServiceException, ParseException
    {
        aPrintStream.println("**********************Re Indexing in progress ******************");
        SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
        // All three index types are deleted in this order before reIndexAll runs with null. If any
        // delete throws, the rebuild is skipped and the completion line is not printed.
        swcHelper.deleteAllIndexes("sub-project");
        swcHelper.deleteAllIndexes("project");
        swcHelper.deleteAllIndexes("softwareComponent");
        swcHelper.reIndexAll(null);
        aPrintStream.println("**********************Re Indexing is complete ******************");
    }
    
    /**
     * Lists properties stored in SharedWorkspace Project settings and IndexObject
     * @param aPrintStream PrintStream(Output stream)
     * @param aComponentPath Path of the Component/Project/SC
     * @param aType Type as String
     * @throws GenericException  
     * @throws ProjectNotFoundException 
     * @throws IndexObjectNotFound 
     */
    private void listProperties(PrintStream aPrintStream, String aComponentPath, String aType) throws GenericException, ProjectNotFoundException, IndexObjectNotFound
    {
        SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
        // The type is the value from getPrjType. Two Hashtables are read from the returned map,
        // settings properties first and index object properties second, and each is drawn as its
        // own table.
        HashMap map = swcHelper.getSWPrjProperties(aComponentPath, aType);
        aPrintStream.println();
        aPrintStream.println("**********************Properties from SharedWorkspace Project******************");
        printProperties(aPrintStream,(Hashtable)map.get("List of properties stored as SharedWorkspace project settings"));
        aPrintStream.println("**********************Properties from IndexObject******************");
        printProperties(aPrintStream,(Hashtable)map.get("List of properties stored in Index Object"));
    }
    
    /**
     * Lists properties stored in UserWorkspace Project settings
     * @param aPrintStream
     * @param aComponentPath Project Identifier/DC Path
     * @throws ProjectNotFoundException 
     */
    private void listUWProperties(PrintStream aPrintStream, String aComponentPath) throws ProjectNotFoundException
    {
        SharedWorkspaceCommandHelper swcHelper = new SharedWorkspaceCommandHelper();
        // The fixed name UserWorkspace selects the user workspace, yet the result is read under
        // the same settings key as the shared workspace listing.
        HashMap map = swcHelper.getPrjProperties(aComponentPath, "UserWorkspace");
        aPrintStream.println();
        aPrintStream.println("**********************Properties from UserWorkspace Project******************");
        printProperties(aPrintStream,(Hashtable)map.get("List of properties stored as SharedWorkspace project settings"));
    }
    
    /**
     * Prints Properties from a hash table 
     * @param aPrintStream Input OutputStream
     * @param aMap  Map containing properties
     */
    private void printProperties(PrintStream aPrintStream, Hashtable aMap)
    {
        // Builds one Name/Value row per key, skipping empty keys and casting values to String. Row
        // order follows Hashtable iteration, which is not sorted.
        ArrayList rows = new ArrayList();
        Iterator itrKeys = aMap.keySet().iterator();
        while(itrKeys.hasNext())
        {
            String key = (String)itrKeys.next();
            if(key != null && key.length() > 0)
            {
                Row row1 = new Row(new Field[]{new Field("Name", key, Field.COLOR.DEFAULT)});
                row1.addField(new Field("Value", (String)aMap.get(key), Field.COLOR.DEFAULT));
                rows.add(row1);
            }
        }
        Table table = new Table((Row[])rows.toArray(new Row[0]));
        table.draw(aPrintStream);
        // Counts printed rows, so skipped empty keys are not included.
        aPrintStream.println("Number of rows    : " + rows.size());
        aPrintStream.println();
    }
}
