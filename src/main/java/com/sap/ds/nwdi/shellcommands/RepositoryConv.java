/*
 * Implements a shell command that reports repository state: getActionCode turns the argument array
 * into one action code, and execute sends it to a print method that writes to a PrintStream
 * wrapping the caller's output stream. Most print methods create a RepositoryProvider, fetch their
 * data and lay it out as a Table of Rows of label/value Fields, or print a fixed message when the
 * data is null or empty. The accessor listing instead looks up the RepositoryManager service
 * through the runtime's service locator. Argument shapes that match no action end in an
 * InvalidArgumentException with an empty message.
 */
package com.sap.ds.nwdi.shellcommands;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.exceptions.ServiceNotFoundException;
import com.sap.ds.core.exceptions.ServiceReferenceException;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.env.repository.exceptions.NwdiAuthenticationFailure;
import com.sap.ds.env.repository.exceptions.NwdiGenericException;
import com.sap.ds.env.repository.exceptions.NwdiNotAuthorisedException;
import com.sap.ds.env.repository.exceptions.NwdiServerDown;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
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

public class RepositoryConv implements ICommand{
	
	/**
	 * Action codes returned by getActionCode and switched on in execute; each is tied there to one
	 * option and one argument count.
	 */
	private static final int ALL_CHECKEDOUT_DCS=1;
	private static final int CHECKEDOUT_DC_DETAILS=2;
	private static final int GLOBAL_STATE_STORE=3;
	private static final int LOCAL_STATE_STORE=4;
	private static final int CONFIGURATION=5;
	private static final int LIST_ACCESSOR_KEYS=6;
	
	/**
	 * Returned for any argument shape getActionCode does not recognise; execute turns it into an
	 * InvalidArgumentException.
	 */
	private static final int INVALID=-9999;
	private final RepositoryManager repositoryManger = null;
	
	/**
	 * Looks up the RepositoryManager while a system monitoring client is attached, and the finally
	 * block detaches that client whether or not the lookup succeeds. Any of the three service
	 * exceptions is printed to standard error and yields null, so callers must check the result.
	 */
	RepositoryManager getRepositoryManager(){
		RepositoryManager manager=null;
		ServiceRequest rq = MonitoringHelper.attachSystemClient();
		try {
			manager=(RepositoryManager)DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(RepositoryManager.SERVICE_KEY);
		} catch (ServiceReferenceException e) {
			e.printStackTrace();
		} catch (ServiceNotFoundException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} finally {
			MonitoringHelper.detachClient(rq);
		}
		return manager;
	}
	
	/**
	 * The whole args array reaches the print methods, so args[0] is the option and later entries
	 * are its operands; for example {"-lss", "x"} selects LOCAL_STATE_STORE and
	 * printLocalStateStore reads "x" from args[1].
	 */
	public void execute(InputStream inputStream, OutputStream outputStream, String[] args)throws InvalidArgumentException{
		PrintStream out=new PrintStream(outputStream);
		out.println("testing");
		switch(getActionCode(args)){
		case ALL_CHECKEDOUT_DCS:
			printCheckedoutDCs(out);
			break;
		case CHECKEDOUT_DC_DETAILS:
			printCheckedoutDCDetails(out,args);
			break;
		case GLOBAL_STATE_STORE:
			printGlobalStateStore(out);
			break;
		case LOCAL_STATE_STORE:
			printLocalStateStore(out,args);
			break;
		case CONFIGURATION:
			printConfiguration(out);
			break;
		case LIST_ACCESSOR_KEYS:
			printAccessors(out);
			break;
		// An unrecognised shape and a code with no case fail the same way, so the caller sees one
		// exception type for every bad input.
		case INVALID:
			throw new InvalidArgumentException("");
			default:
				throw new InvalidArgumentException("");
		}
	}
	
	/**
	 * Prints one single-field row per accessor, labelled with the accessor name and holding its
	 * key; if the service lookup returned null, nothing is printed at all.
	 */
	private void printAccessors(PrintStream out) {
		RepositoryManager manager=getRepositoryManager();
		if(manager==null){
			return;
		}
		AccessorInfo[] infos=manager.listAllAccessorsInfo();
		Table table = new Table();
		Row row=null;
		Field nameField = null;
		Field keyField = null;
		AccessorInfo temp=null;
		for (int i = 0; i < infos.length; i++) {
			temp=infos[i];
			row=new Row();
			nameField = new Field(temp.getAccessorName(),temp.getAccessorKey());
			row.addField(nameField);
			table.addRow(row);
		}
		table.draw(out);
		
	}

	/**
	 * Reading args[1] relies on getActionCode selecting this action only when exactly two
	 * arguments are given. Each model becomes a row with its DC vendor and DC name in separate
	 * columns.
	 */
	private void printLocalStateStore(PrintStream out,String[] args) {
		RepositoryProvider repProv=new RepositoryProvider();
		RepositoryModel[] models=repProv.getLocalStateStoreContent(args[1]);
		if(!(models == null) && models.length>=1 ){
			Table table = new Table();
			for (int j=0;!(models == null) && j < models.length; j++) {
				Row row = new Row();
				String name = models[j].getDcVendor()+":"+models[j].getName();
				Field checkedOutModelsField =new Field("DC vendor", models[j].getDcVendor());
				row.addField(checkedOutModelsField);
				checkedOutModelsField = new Field("DC Name",models[j].getName());
				row.addField(checkedOutModelsField);
				table.addRow(row);
			}
			table.draw(out);
		}else{
			out.println("No local state store content available.");
		}
		
	}

	/**
	 * Flattens the map of key to model array into one table: each model gives a row with the map
	 * key, the DC as vendor:name and the two checkout properties. A null array for a key adds no
	 * rows, and rows follow the map's key-set order.
	 */
	private void printGlobalStateStore(PrintStream out) {
		RepositoryProvider repProv=new RepositoryProvider();
		Map<String,RepositoryModel[]> gss=repProv.getGlobalStateStoreContent();
		if(gss!=null && gss.size()>=1){
			Iterator<String> keys=gss.keySet().iterator();
			Table table = new Table();
			while(keys.hasNext()){
				String key=keys.next();
				RepositoryModel[] models=gss.get(key);
				for (int j=0;!(models == null) && j < models.length; j++) {
					Row row = new Row();
					
					Field field = new Field("SC",key);
					row.addField(field);
					
					String name = models[j].getDcVendor()+":"+models[j].getName();
					field = new Field("DC",name);
					row.addField(field);
					
					String checkedOutExclusively=models[j].getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
					field = new Field("USER",checkedOutExclusively);
					row.addField(field);
					
					String checkedOutByUser=models[j].getProperty(RepositoryModel.CHECKEDOUT_BY_USER);
					field = new Field("USER",checkedOutByUser);
					row.addField(field);
					
					table.addRow(row);
				}
						
			}
			table.draw(out);
		}else{
			out.println("No global state store content available.");
		}
	}

	/**
	 * Expects args shaped like {"-co", "a:b", "c:d"}; an operand without a colon throws before any
	 * lookup. Each operand is split on ':' and passed second part first, so "a:b" and "c:d" become
	 * getModelInfo("b", "a", "d", "c").
	 */
	private void printCheckedoutDCDetails(PrintStream out,String[] args)throws InvalidArgumentException {
		if(args.length<3)
			throw new InvalidArgumentException("");
		if(args[1].indexOf(":") == -1 || args[2].indexOf(":") == -1 )
			throw new InvalidArgumentException("");
		String[] dcDetails1=args[1].split(":");
		String[] dcDetails2=args[2].split(":");
		try {
			RepositoryProvider repProv=new RepositoryProvider(null);
			RepositoryModel model = repProv.getModelInfo(dcDetails1[1],dcDetails1[0],dcDetails2[1],dcDetails2[0]);
			
			if(model == null ){
				out.println("Model not found.");
			}else{
				String checkedOutExclusively=model.getProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY);
				// Details are printed only when the exclusive-checkout property reads true in any
				// letter case; any other value is reported as not checked out.
				if( checkedOutExclusively.equalsIgnoreCase(Boolean.TRUE.toString())){
					out.println();
					out.println("Cluster ID            : "+model.getProperty(RepositoryModel.CHECKOUTER_CLUSTERID));
					out.println("User                  : "+model.getProperty(RepositoryModel.CHECKEDOUT_BY_USER));
					out.println("Date                  : "+model.getProperty("CREATION_DATE"));
			
				
					out.println("Activity ID           : "+model.getActivity().getId());
					out.println("Activity Name         : "+model.getActivity().getName());
					out.println("Activity Description  : "+model.getActivity().getDescription());
					out.println();
				}else{
					out.println("Model not checked out.");
				}
				
			}
		} catch (NwdiAuthenticationFailure e) {
			out.println("failed to authenticate monitoring user with nwdi servers.");
			out.println("Stack trace:");
			e.printStackTrace(out);
		} catch (NwdiNotAuthorisedException e) {
			out.println("failed to authorise monitoring user with nwdi servers.");
			out.println("Stack trace:");
			e.printStackTrace(out);
		} catch (NwdiServerDown e) {
			out.println("NWDI server is down.");
			out.println("Stack trace:");
			e.printStackTrace(out);
		} catch (NwdiGenericException e) {
			out.println("Command failed.");
			out.println("Stack trace:");
			e.printStackTrace(out);
		}
	}

	private void printCheckedoutDCs(PrintStream out) {
	}
	
	/**
	 * Matches the option case-insensitively together with the exact argument count: "-co" alone is
	 * the all-checked-out listing, "-co" with two operands is the DC details. A null array, an
	 * empty array, more than three arguments or any other option/count pair gives INVALID.
	 */
	private int getActionCode(String[] args){
		if(args==null || !(args.length >=0 && args.length <=3)){
			return INVALID;
		}
		if(args.length==1 && args[0].equalsIgnoreCase("-co")){
			return ALL_CHECKEDOUT_DCS;
		}else if(args.length==1 && args[0].equalsIgnoreCase("-gss")){
			return GLOBAL_STATE_STORE;
		}else if(args.length==1 && args[0].equalsIgnoreCase("-config")){
			return CONFIGURATION;
		}else if(args.length==2 && args[0].equalsIgnoreCase("-lss")){
			return LOCAL_STATE_STORE;
		}else if(args.length==3 && args[0].equalsIgnoreCase("-co")){
			return CHECKEDOUT_DC_DETAILS;
		}else if(args.length==1 && args[0].equalsIgnoreCase("-la")){
			return LIST_ACCESSOR_KEYS;
		}else{
			return INVALID;
		}
	}
	
	/**
	 * Lists each configuration entry as a Key/VALUE row; keys are cast to String, so the entries
	 * must have string keys.
	 */
	private void printConfiguration(PrintStream out) {
		RepositoryProvider repProv=new RepositoryProvider();
		Properties config=repProv.getConfiguration();
		if(config!=null && config.size()>=1){
			Iterator<Object> keys=config.keySet().iterator();
			Table table = new Table();
			while(keys.hasNext()){
				Row row = new Row();
				String key=(String)keys.next();
				Field field = new Field("Key",key);
				row.addField(field);
				
				String value = config.getProperty(key);
				field = new Field("VALUE",value);
				row.addField(field);
		
				table.addRow(row);
						
			}
			table.draw(out);
		}else{
			out.println("No configuration found");
		}
	}
}
