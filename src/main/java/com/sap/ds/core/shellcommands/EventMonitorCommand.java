/*
 * Shell command that streams event broker activity to the caller's output. -start attaches a
 * profiler to the runtime's EventBroker, and -stop detaches it. The command keeps one monitor and
 * an isMonitoring flag across calls, so a second -start stops the current monitor before attaching
 * a new one. The profiler handles samples named EVENT_FIRE, EVENT_HANDLING and
 * EVENT_HANDLING_DETAILED. The first two print one coloured line per event; the third is parsed
 * into a handler table. Errors other than bad arguments are traced, not thrown.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.processor.impl.EventBroker;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profiler;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Event monitoring tool for the DS, listen to the event message boardcast inside the DS.
 */
public class EventMonitorCommand implements ICommand {
	private static String OPTION_START = "-start";
	private static String OPTION_STOP = "-stop";
	/**
	 * Null until the first -start, and still set after -stop. Only isMonitoring tells whether the
	 * monitor is attached.
	 */
	private EventMonitor monitor = null;
	
	private static Location location = Location.getLocation(EventMonitorCommand.class.getName());
	public EventMonitorCommand(){
		
	}
	private boolean isMonitoring = false;
	
	/* (non-Javadoc)
	 * @see com.sap.ds.core.shell.ICommand#execute(java.io.InputStream, java.io.OutputStream, java.lang.String[])
	 */
	public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws InvalidArgumentException {
		try{
			// Exactly one option is accepted, -start or -stop, matched ignoring case.
			if (args.length != 1) {
				//print usage
				throw new InvalidArgumentException("");
			}
			
			if (args[0].equalsIgnoreCase(OPTION_START)) {
				
				// Restart path: the old profiler is detached and dropped before the new one is
				// created and attached.
				if (isMonitoring && monitor != null) {
					outputStream.write("Stopping and restarting a new one... \n".getBytes());
					outputStream.flush();
					monitor.stop();
					monitor = null;
				}
				monitor = new EventMonitor(outputStream);
				monitor.start();
				
				outputStream.write("Monitor is running... \n".getBytes());
				outputStream.flush();		
				isMonitoring = true;
				return;
			} else if (args[0].equalsIgnoreCase(OPTION_STOP)) {
				if (!isMonitoring) {
					outputStream.write("No active monitors are running.\n".getBytes());
					outputStream.flush();
					return;
				} else {
					// The flag is cleared before stop runs, so the command counts as idle even if
					// stop fails. The monitor reference itself is kept.
					isMonitoring = false;
					monitor.stop();
					outputStream.write("Event monitor has been stopped.\n".getBytes());
					outputStream.flush();
					return;
				}
			} else {
				//print usage
				throw new InvalidArgumentException("");
			}
		}catch(InvalidArgumentException e){
			// Rethrown so the shell sees bad arguments. Any other exception, including write
			// failures on the stream, is only traced.
			throw e;
		}catch(Exception e){
			Logger.simpleTrace(500, location, "Error in Execution Reason :{0}", "", "DS.vds_core.000058", new Object[]{e.getMessage()});
		}
	}

	
	/**
	 * the profiler which will get the value when the sampler sample.
	 * */
	private static class   EventMonitor implements Profiler{
		private OutputStream outputStream;
		public EventMonitor(OutputStream stream) {
			this.outputStream = stream;
		}
		/**
		 * Writes fired and received events, and the detailed handler table, to the output stream.
		 * @param SampleName Name of the sampling point
		 * @param data Value of the sampling point.
		 */
		public void sample(String SampleName,Object data ){
			try{
				// Sample names are compared ignoring case, and each branch casts data to the type
				// that sample carries.
				if (EventBroker.EVENT_FIRE.equalsIgnoreCase(SampleName)) {
					IEvent evt = (IEvent)data;
					
					Field.COLOR color;
					// event types 2, 3 and 4 are shown in red
					if (evt.getType() == 3 || evt.getType() == 2 || evt.getType() == 4) {
						color = Field.COLOR.RED;
					} else {
						color = Field.COLOR.GREEN;
					}
					// Colour codes wrap only the event name; DEFAULT resets the colour before the
					// source is printed.
					String result = "Event " + color.getPrintString()  + evt.getName() + Field.COLOR.DEFAULT.getPrintString() + " from "+ evt.getSource()+" fired." + "\n";
					outputStream.write(result.getBytes());
					outputStream.flush();
				} else if (EventBroker.EVENT_HANDLING.equalsIgnoreCase(SampleName)) {
					IEvent evt = (IEvent)data;
					Field.COLOR color;
					// For received events, only types 2 and 3 are red. Type 4 is green here,
					// unlike in the fired branch.
					if (evt.getType() == 3 || evt.getType() == 2) {
						color = Field.COLOR.RED;
					} else {
						color = Field.COLOR.GREEN;
					}
					String result = "Event " + color.getPrintString()  + evt.getName() + Field.COLOR.DEFAULT.getPrintString() + " from "+ evt.getSource() +" received." +"\n";
					outputStream.write(result.getBytes());
					outputStream.flush();
				} else if (EventBroker.EVENT_HANDLING_DETAILED.equalsIgnoreCase(SampleName)) {
					/*<row> <field> <field> */
					String result = (String)data;
					// The data holds rows separated by "#", each of the form
					// "handler;application;status". For example, "a.b.H;x/app;ok" yields H, app
					// and a green ok. A row with fewer than three fields throws an index
					// exception, which the catch below traces, so no table is drawn for that
					// sample.
					String[] sRows = result.split("#");
					ArrayList rows = new ArrayList();
					 
					for(int i=0;i<sRows.length;i++){
						Row row=null;
						String sRow = sRows[i];
						String[] sElems = sRow.split(";");
						Field handlercls = null;;
						Field handlerApp = null;
						Field handlerOK = null;
						
						String sHandler = sElems[0];
						// Keeps only the part after the last dot, so a qualified class name shows
						// as its simple name.
						if(sHandler.lastIndexOf(".")>-1){
							sHandler = sHandler.substring(sHandler.lastIndexOf(".")+1);
						}
						handlercls = new Field("Handler", sHandler, Field.COLOR.DEFAULT);
						
						String sApp = sElems[1];
						if(sApp.lastIndexOf("/")>-1){
							sApp = sApp.substring(sApp.lastIndexOf("/")+1);
						}		
						handlerApp = new Field("Application", sApp, Field.COLOR.DEFAULT);
						
						// Any status other than "ok", compared ignoring case, is shown in red.
						if(sElems[2].equalsIgnoreCase("ok")){
							handlerOK = new Field("Handled ?", sElems[2],Field.COLOR.GREEN);
						}else{
							handlerOK = new Field("Handled ?", sElems[2],Field.COLOR.RED);
						}
						row = new Row(new Field[]{handlercls,handlerApp,handlerOK});
						rows.add(row);
					}
					if(rows.size()>0){
						Table table = new Table((Row[])rows.toArray(new Row[]{}));
						// The table is drawn through a new PrintStream over the same stream, and
						// then the underlying stream is flushed.
						table.draw(new PrintStream(outputStream));
						outputStream.flush();
					}
				}
			}catch(Exception e){
				Logger.simpleTrace(500, location, "Reason :{0}", "", "DS.vds_core.000080", new Object[]{e.getMessage()});
			}
		}
	
		/**
		 * Start to listen to the DS event broker.
		 */
		public void start(){
			// The cast requires the runtime's broker to be the EventBroker class. attachProfiler
			// registers this object as the target of the sample calls above.
			EventBroker broker = (EventBroker)DevelopmentServer.getInstance().getRuntime().getEventBroker();
			broker.attachProfiler(this);
		}
		
		public void stop(){
			EventBroker broker = (EventBroker)DevelopmentServer.getInstance().getRuntime().getEventBroker();
			// detachProfiler takes no argument, so the broker decides which profiler is removed.
			broker.detachProfiler();
		}
	}
}
