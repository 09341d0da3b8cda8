/*
 * Dispatches an NWDI monitoring shell command by its first token and token count. It can list
 * exclusively checked-out components of a DC, force a sync of one model resource, or merge
 * properties into a client-workspace folder. Each action is delegated to NWDICommandHelperConv. A
 * system client is attached before dispatch and detached in the finally block.
 */
package com.sap.ds.nwdi.shellcommands;

import com.sap.di.sdic.exception.DiException;
import com.sap.ds.core.exceptions.PersistencyException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.naming.NamingException;

/**
 * The main entry point of the command for dtr monitoring.
 */
public class NWDICommand implements ICommand {

  private static final int LIST_CHECKEDOUT_COMPONENTS=1;
  private static final int FORCED_SYNC=2;
  private static final int UPDATE_PROPERTIES=3;
  /**
   * INVALID is the code for any unrecognised argument shape, and dispatching it throws
   * InvalidArgumentException.
   */
  private static final int INVALID=-9999;

  /* (non-Javadoc)
   * @see com.sap.ds.core.shell.ICommand#execute(java.io.InputStream, java.io.OutputStream, java.lang.String[])
   */
  public void execute(InputStream in, OutputStream out,String []args) throws InvalidArgumentException {

    // rq is attached before the try, so the finally block detaches it even when the command fails.
    ServiceRequest rq = MonitoringHelper.attachSystemClient();

    PrintStream printStream = new PrintStream(out);
    int actionCode=getActionCode(args);
    try {
      switch(actionCode) {
        case LIST_CHECKEDOUT_COMPONENTS:listCheckedoutComponents(printStream,args);
          break;
        case FORCED_SYNC:forcedSync(printStream,args);
          break;
	case UPDATE_PROPERTIES:updateProperties(printStream,args);
          break;
        case INVALID:throw new InvalidArgumentException("");
      }
    } catch (DiException e) {
      printStream.println("Failed to execute the command.");
    	printStream.println("Stack trace: ");
    	e.printStackTrace(printStream);
    } catch (ServiceException e) {
      // An InvalidArgumentException is rethrown with an empty message instead of being printed
      // with a stack trace.
      if((Object) e instanceof InvalidArgumentException) throw new InvalidArgumentException("");
      printStream.println("Failed to execute the command.");
    	printStream.println("Stack trace: ");
    	e.printStackTrace(printStream);
    } catch (NamingException e) {
      printStream.println("Failed to execute the command.");
    	printStream.println("Stack trace: ");
    	e.printStackTrace(printStream);
    } finally {
      MonitoringHelper.detachClient(rq);
    }
  }
  
  /**
   * Null args give INVALID. "-up" is tested first and needs at least 4 tokens. "-lc" needs exactly
   * 7 tokens and "-fs" exactly 6, so "-lc" with 6 tokens is INVALID.
   */
  private int getActionCode(String[] args) {
    int result = INVALID;
    if(args == null) return result;
    if((args.length >= 4)&&(args[0].equalsIgnoreCase("-up"))) return UPDATE_PROPERTIES;
    if(args.length == 7) {
      if(args[0].equalsIgnoreCase("-lc")) result=LIST_CHECKEDOUT_COMPONENTS;
      return result;
    } else if(args.length == 6) {
      if(args[0].equalsIgnoreCase("-fs")) result=FORCED_SYNC;
      return result;
    } else if((args.length >= 4)&&(args[0].equalsIgnoreCase("-up"))) {
      result=UPDATE_PROPERTIES;
      return result;
    } else return result;
  }
  
  /**
   * args[1] is the component path and the last token is the user. Each token in between must be
   * name:value. For example "-up p a:1 b:2 u" sets a=1 and b=2 on "u/p". A token without a colon
   * has no temp[1] and throws.
   */
  private void updateProperties(PrintStream printStream, String[] args)throws PersistencyException {
    NWDICommandHelperConv helper = new NWDICommandHelperConv();
    Properties props = new Properties();
    String[] temp;
    for(int i=2;i<args.length-1;i++) {
      temp = splitArgument(args[i]);
      props.setProperty(temp[0], temp[1]);
    }
    
    printStream.println("**********************UPDATING LIST OF PROPERTIES******************");
    helper.refreshProperties(args[1],props,args[args.length-1]);
    printStream.println("**********************UPDATION FINISHED SUCCESSFULLY ******************");
  }

  /**
   * args[1] to args[4] must each be colon pairs: SC name:vendor, DC name:prefix, DC vendor:nature,
   * and resource:package prefix. args[5] is passed through as the update-properties flag.
   */
  private void forcedSync(PrintStream printStream, String[] args) throws GenericWriterException{
    NWDICommandHelperConv helper = new NWDICommandHelperConv();
    
    String temp[] = null;
    temp = this.splitArgument(args[1]);
    String scName = temp[0];
    String scVendor = temp[1];
		
    temp = this.splitArgument(args[2]);
    String dcName = temp[0];
    String dcPrefix = temp[1];
		
    temp = this.splitArgument(args[3]);	
    String dcVendor = temp[0];
    String dcNature = temp[1];
		
    temp = this.splitArgument(args[4]);
    String resourceName  = temp[0]; 
    String packagePrefix = temp[1];
    printStream.println("**********************Sync in progress ******************");
    helper.forcedSync(scName, scVendor, dcName, dcPrefix, dcVendor, dcNature, resourceName, packagePrefix,args[5]);
    printStream.println();
    printStream.println("**********************Sync completed ******************");
  }

  /**
   * The result has one element per colon-separated part. Callers read only [0] and [1], so "a:b:c"
   * yields a and b.
   */
  private String[] splitArgument(String arg) {
    String[] args = new String[2];
    args = arg.split(":");
    return args;
  }

  /**
   * args[1] to args[5] are the SC name, SC vendor, DC name, DC prefix and DC vendor. The DC nature
   * is passed as empty, and args[6] is the user reported when a component has no foreign
   * checkouter.
   */
  private void listCheckedoutComponents(PrintStream printStream, String[] args) throws DiException, ServiceException, NamingException {
    NWDICommandHelperConv helper = new NWDICommandHelperConv();
    HashMap map = helper.getAllCheckedoutComponents(args[1],args[2],args[3],args[4],args[5],"",args[6]);
    printStream.println();
    printStream.println("Name of the component\t\t|\t\tChecked-out by");
    printProperties(printStream,map);
  }
  
  /**
   * Entries with null or empty names are skipped. Each remaining entry prints as name and
   * checkouter separated by a tab-padded bar.
   */
  private void printProperties(PrintStream printStream, HashMap map) {
    String key;
    Row row;
    ArrayList rows = new ArrayList();
    for(Iterator itrKeys = map.keySet().iterator();itrKeys.hasNext();) {
      key = (String) itrKeys.next();
      if((key != null)&&(key.length()>0)) {
        row = new Row(new Field[]{new Field("Name",key,Field.COLOR.DEFAULT)});
        row.addField(new Field("Value",(String)map.get(key),Field.COLOR.DEFAULT));
        rows.add(row);
        printStream.println(key + "\t\t|\t\t" + (String)map.get(key));
      }
    }
  }
}
