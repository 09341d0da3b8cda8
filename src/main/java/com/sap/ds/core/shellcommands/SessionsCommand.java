/*
 * Lists user login sessions as shell output. execute picks a scope from the arguments: the whole
 * cluster, one named node, the current node, or one user. It fetches SessionData arrays from the
 * session data provider, and each print method hands them to the shared table printer. For the
 * cluster and user views, sessions are first grouped by user in a sorted map, which fixes row
 * order and lets the printer mark in red any user holding more than one session. A system client
 * is attached for the call and detached in finally, even when argument parsing fails after the
 * attach.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;
import com.sap.vds.core.monitor.providers.ISessionDataProvider;
import com.sap.vds.core.monitor.providers.SessionData;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The implementation of SessionsCommand
 */
public class SessionsCommand implements ICommand {
	
	/**
	 * Command execution method
	 */
	public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws InvalidArgumentException  
	{
		// Only one or two arguments are accepted; this check runs before the client is attached,
		// so nothing needs detaching on this path.
		if( args == null || args.length > 2 || args.length < 1)
		{
			throw new InvalidArgumentException("invalid");
		}

		PrintStream  printStream = new PrintStream(outputStream);
        ISessionDataProvider  dataProvider = null;

		ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
		
		try 
		{
	        dataProvider    = (ISessionDataProvider)MonitoringHelper.getDataProvider("SessionProvider");
			// This option match is case-sensitive, unlike the "this" test below. "-all" with a
			// second argument selects a node view, while "-all" alone or with a null second
			// argument gives the cluster-wide view.
			if(args[0].equals("-all"))
			{
				
				if(args.length == 2 && args[1] != null)
				{
					if(args[1].equalsIgnoreCase("this"))
					{
						printCurrentNodeSessionDetails(dataProvider, printStream,args[1] );	
					}
					else
					{
						printNodeSessionDetails(dataProvider, printStream,args[1] );
					}
				}
				else
				{
					printSessionDetails(dataProvider, printStream);	
				}
			}
			else if(args[0].equals("-u") && args.length == 2)
			{
				// The user option needs exactly two arguments; "-u" alone falls through to the
				// invalid-argument branch.
				printUserSessionDetails(dataProvider, printStream,args[1]);
			}
			else
			{
				throw new InvalidArgumentException("");
			}

		}
		catch(InvalidArgumentException invalidArgument)
		{
			// Rethrown so the shell sees bad usage, while service failures below are only printed
			// to the output.
			throw invalidArgument;
		}
		catch(ServiceException ex)
		{
			printStream.println("Command execution failed.");
			printStream.println("StackTrace:");
			ex.printStackTrace(printStream);
		}
		finally
		{
		    MonitoringHelper.detachClient(serviceRequest);
		}
	}

	/**
	 * Function to print the User session details
	 * @param dataProvider
	 * @param printStream
	 */
	private void printSessionDetails(ISessionDataProvider dataProvider,
			PrintStream printStream) throws ServiceException 
	{
		printStream.println();
		SessionData[] arrSessionData = null;

        // Example: sessions bob@n1, alice@n1, bob@n2 group into {alice=[alice@n1], bob=[bob@n1,
        // bob@n2]}. The loop below flattens them as alice@n1, bob@n1, bob@n2, bob's rows print
        // red, and the user count is 2.
        Map htSessions = sortSessionDetails(dataProvider.getSessions());
        
	    ArrayList allSessions = new ArrayList();
	    boolean areThereUsers = false;
 
	    Iterator itrKeys = htSessions.keySet().iterator();
	    String userName;
	    while(itrKeys.hasNext())
	    {
	    	userName = (String)itrKeys.next();
	    	arrSessionData = (SessionData[]) ((ArrayList)htSessions.get(userName)).toArray(new SessionData[0]);
	    	for(int i=0; arrSessionData != null && i < arrSessionData.length; i++)
	        {
	    		allSessions.add(arrSessionData[i]);
	        }
	    	// Every list in the map holds at least one session, so this flag ends up true exactly
	    	// when any session was returned.
	    	if(!areThereUsers && arrSessionData != null && arrSessionData.length > 0)
	    	{
	    		areThereUsers = true;
	    	}
	    }
	    if(areThereUsers)
	    {
	        printStream.println("Clusterwide User login details: ");        
	        printSessionDetails((SessionData[])allSessions.toArray(new SessionData[0]),htSessions,printStream);
	        // The map size counts distinct users, not sessions.
	        printStream.println("Number of users    : " + htSessions.size());
	        printStream.println();
	        printStream.println();
	    }
	    else
	    {
	    	printStream.println("No users logged in cluster wide.");
	    }
	}
	
	/**
	 * Builds a TreeMap from user name to an ArrayList of that user's sessions, keeping input order
	 * within each list and sorting users by String natural order. A null or empty array yields an
	 * empty map.
	 */
	private Map sortSessionDetails(SessionData[] sessionData)
	{
		TreeMap sessions = new TreeMap();
		Object sl = null;
		for(int j=0; sessionData != null && j < sessionData.length; j++)
		{
			sl = null;
			if(!sessions.containsKey(sessionData[j].getUser()))
			{
				sessions.put(sessionData[j].getUser(),null);
			}
			sl = sessions.get(sessionData[j].getUser());
			
			if(sl == null)
			{
				sl = new ArrayList();
			}
			((ArrayList)sl).add(sessionData[j]);
			sessions.put(sessionData[j].getUser(), sl);
		}
		return sessions;
	}
	
	
	private void printNodeSessionDetails(ISessionDataProvider dataProvider,
			PrintStream printStream, String nodeName) throws ServiceException
	{
		printStream.println();
		SessionData[] arrSessionData = null;
			
		// Get the lists.
		arrSessionData = dataProvider.getSessionsOnNode(nodeName);
	
		printStream.println("User session details on cluster element  " + nodeName );
		printSessionDetails(arrSessionData,null,printStream);
		// This prints the array length, which is the number of sessions returned for the node. No
		// row is highlighted because the map passed in is null.
		printStream.println("Number of users : " + arrSessionData.length);
		printStream.println();
	}
	
	private void printCurrentNodeSessionDetails(ISessionDataProvider dataProvider,
			PrintStream printStream, String nodeName) throws ServiceException
	{
		printStream.println();
		SessionData[] arrSessionData = null;
			
		// Get the lists.
		arrSessionData = dataProvider.getSessionsOnCurrentNode();
	
		printStream.println("User session details on current cluster element.");
		printSessionDetails(arrSessionData,null,printStream);
		printStream.println("Number of users : " + arrSessionData.length);
		printStream.println();
		
	}
	
	private void printUserSessionDetails(ISessionDataProvider dataProvider,
			PrintStream printStream, String userName) throws ServiceException
	{
		printStream.println();
		SessionData[] arrSessionData = null;
		
		 // A null or empty result is reported as not logged in.
		 arrSessionData = dataProvider.getSessions(userName);
	        if(arrSessionData == null || arrSessionData.length < 1)
	        {
	        	printStream.println("User not logged in");
	        }
	        else
	        {
	        	printStream.println(userName + " login details ");
	        	// The map holds only this user's sessions, so every row turns red when the user
	        	// has two or more.
	        	Map map = sortSessionDetails( arrSessionData );
		        printSessionDetails(arrSessionData,map,printStream);
	        }
	        
	}
	
	/**
	 * Draws one row per session in array order, with USER, NODE and LOGIN TIME columns; a null map
	 * leaves every row in the default colour.
	 */
	private void printSessionDetails(SessionData[] sessionData, Map allUses,PrintStream printStream)
	{
		printStream.println();
		
		Table table = new Table(); // The table object.
		
		Row   row   = null;
		
		Field.COLOR color = null;
		
		// Get the table values.
		for(int i=0; sessionData != null && i < sessionData.length; i++)
		{
			row = new Row();
			color = Field.COLOR.DEFAULT;
			if(hasMoreThanOneSession(sessionData[i].getUser(),allUses))
			{
				color = Field.COLOR.RED;
			}
			
			row.addField(new Field("USER",sessionData[i].getUser(),color));
			row.addField(new Field("NODE",sessionData[i].getNode(),color));
			row.addField(new Field("LOGIN TIME",sessionData[i].getLogin_time(),color));

			table.addRow(row);
		}
		
		// Draw the table.
		table.draw(printStream);
		printStream.println();
	}
	
	/**
	 * True only when the map has a non-null list for the user with more than one entry, e.g. bob
	 * mapped to two sessions; a null map or unknown user gives false.
	 */
	private boolean hasMoreThanOneSession(String user,Map all)
	{
		boolean hasMoreThanOneSession = false;
		if(all != null && all.containsKey(user) && all.get(user) != null)
		{
			ArrayList list = (ArrayList)all.get(user);
			if(list.size() > 1)
			{
				hasMoreThanOneSession = true;
			}
		}
		return hasMoreThanOneSession;
	}
}
