/*
 * Adapts a DS shell command, described by a CommandInfo, to the engine's shell Command interface.
 * Name, group and help text come straight from the description. On the first exec, the
 * implementation class is loaded by name through its application's class loader, instantiated and
 * kept for later calls. Loading and service failures are logged and their stack traces written to
 * the output stream, while invalid arguments print the help text; the output is flushed at the end
 * of every exec.
 */
package com.sap.ds.core.shell.impl;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.processor.impl.ClassLoaderFactory;
import com.sap.ds.core.shell.CommandInfo;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.engine.interfaces.shell.Command;
import com.sap.engine.interfaces.shell.Environment;
import com.sap.tc.logging.Location;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The class is the wrapper for SAP commands. It will get command description and forward its execution requests to real
 * user command (DS command).
 */
public class CommandWrapper implements Command {
    /**
     * Supplies the name, group, help text, application name and implementation class name.
     */
    private CommandInfo commandInfo;
    /**
     * Set lazily by initICommand and reused by every later exec; stays null until a load succeeds.
     */
    private ICommand command;
    private static Location location = Location.getLocation(CommandWrapper.class.getName());

    /**
     * Constructor.
     * 
     * @param commandInfo
     *            The real user command description.
     */
    public CommandWrapper(final CommandInfo commandInfo) {
        super();
        this.commandInfo = commandInfo;
    }

    /**
     * Executes the real user command.
     */
	public void exec(final Environment environment, final InputStream in, final OutputStream out,
            final String[] originalArguments) {
        // The outer try guarantees the flush even for unchecked exceptions from the command, which
        // are not caught here and propagate after flushing.
        try {
            try {
                initICommand(commandInfo);
                command.execute(in, out, originalArguments);
            } catch (ClassNotFoundException e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage() });
                // The stack trace goes to the shell user's output as well as to the log.
                PrintStream writer = new PrintStream(out);
                e.printStackTrace(writer);
            } catch (InstantiationException e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage() });
                PrintStream writer = new PrintStream(out);
                e.printStackTrace(writer);
            } catch (IllegalAccessException e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage() });
                PrintStream writer = new PrintStream(out);
                e.printStackTrace(writer);
            } catch (InvalidArgumentException e) {
                // Bad arguments are answered with the help text instead of a stack trace.
                PrintStream os = new PrintStream(out);
                os.println(getHelpMessage());
            } catch (ServiceException e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e.getMessage() });
                PrintStream writer = new PrintStream(out);
                e.printStackTrace(writer);
            }
        } finally {
            try {
                // Flushing the shell's stream pushes out whatever the command, the help text or a
                // stack trace wrote to it.
                out.flush();
            } catch (IOException e) {
                Logger.simpleLog(500, location, "{0}", "", "DS.ds_core.000035", e, new Object[] { e
                    .getMessage() });
            }
        }
    }

    /* (non-Javadoc)
     * @see com.sap.engine.interfaces.shell.Command#getName()
     */
	public String getName() {
        return commandInfo.getName();
    }

    /* (non-Javadoc)
     * @see com.sap.engine.interfaces.shell.Command#getGroup()
     */
	public String getGroup() {
        return commandInfo.getGroupName();
    }

    /* (non-Javadoc)
     * @see com.sap.engine.interfaces.shell.Command#getSupportedShellProviderNames()
     */
	public String[] getSupportedShellProviderNames() {
        // The wrapper declares support for this one shell provider name only.
        return new String[] { "InQMyShell" };
    }

    /* (non-Javadoc)
     * @see com.sap.engine.interfaces.shell.Command#getHelpMessage()
     */
	public String getHelpMessage() {
        return commandInfo.getHelp();
    }

    /**
     * Instantiates concrete DS shell command.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.InstantiationException
     * @throws java.lang.IllegalAccessException
     */
    private void initICommand(CommandInfo cmdInfo) throws ClassNotFoundException, InstantiationException, IllegalAccessException, ServiceException {
    		
            // Once command is set, later calls skip loading; if loading throws, command stays null
            // and the next exec tries again.
            if (command == null) {
                // Loading through the application's class loader lets the implementation class
                // live in that application rather than on this class's classpath.
                ClassLoader classLoader = ClassLoaderFactory.getClassLoader(cmdInfo.getApplicationName());
                Class clazz = null;
                
                clazz = classLoader.loadClass(cmdInfo.getClassName());
               
                // newInstance needs an accessible no-argument constructor, and a class not
                // implementing ICommand fails the cast with a ClassCastException that exec does
                // not catch.
                command = (ICommand) clazz.newInstance();
            }
       
    }
}
