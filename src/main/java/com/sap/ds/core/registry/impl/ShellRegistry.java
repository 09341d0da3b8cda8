/*
 * Keeps a name-indexed table of shell commands and a per-application table of the commands each
 * application owns, and mirrors those commands into the engine shell when a ShellInterface is
 * present. Commands can be registered before initialize supplies the shell; they are then stored
 * with the -9999 sentinel id and pushed to the shell later by registerCommandsWithShell. Registry
 * events add commands for Extension entries (event 1), reject a command id already held by another
 * application (event 0) and drop an application's commands (event 3). invalidate unregisters every
 * application, and both mutating methods lock the two tables in the same order.
 */
package com.sap.ds.core.registry.impl;

import com.sap.ds.core.exceptions.CommandAlreadyRegistered;
import com.sap.ds.core.exceptions.ShellInterfaceNotAvailable;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.registry.ICommandRegistry;
import com.sap.ds.core.requests.IDSInvalidateListener;
import com.sap.ds.core.shell.CommandInfo;
import com.sap.ds.core.shell.impl.CommandWrapper;
import com.sap.engine.interfaces.shell.Command;
import com.sap.engine.interfaces.shell.ShellInterface;
import com.sap.tc.logging.Location;
import com.sap.vds.core.profiling.Profiler;
import com.sap.vds.core.registry.Extension;
import com.sap.vds.core.registry.IRegistryListener;
import com.sap.vds.core.registry.RegistryEntry;
import com.sap.vds.core.registry.RegistryEvent;
import com.sap.vds.core.registry.RegistryException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class ShellRegistry implements ICommandRegistry,
		IDSInvalidateListener, IRegistryListener {

	/**
	 * Command name to CommandInfo for every application; names are unique across all applications,
	 * which drives the duplicate checks and getCommand.
	 */
	private Hashtable commandRegistry;
	/**
	 * Application name to its CommandRegistryEntry, which holds the application's commands and the
	 * id the shell returned for them.
	 */
	private Hashtable shellRegistry;

	/**
	 * Stays null until initialize; while null, commands are only recorded in the two tables.
	 */
	private ShellInterface shellInterface;

	private static Location location = Location.getLocation(ShellRegistry.class
			.getName());

	private Profiler profiler = null;

	private boolean isInitialised = false;

	public ShellRegistry() {
		commandRegistry = new Hashtable();
		shellRegistry = new Hashtable();
	}

	/**
	 * This method registers a command info with command registry and shell
	 * registry. Registration of command info is successful only if the command
	 * info name is not already registered with Command Registry.
	 * 
	 * @param applicationName
	 *            application which registers the commands
	 * @param commandInfo
	 *            the command information that needs to be registered
	 * @throws CommandAlreadyRegistered
	 *             if attempt is made to register the command again
	 * @throws ShellInterfaceNotAvailable
	 */
	public void registerCommands(String applicationName,
			CommandInfo[] commandInfo) throws CommandAlreadyRegistered,
			ShellInterfaceNotAvailable {
		// Both tables are locked commandRegistry first, the same order unregisterCommands uses, so
		// the two methods cannot each hold one lock while waiting for the other.
		synchronized (commandRegistry) {
			synchronized (shellRegistry) {
				if (commandInfo != null && commandInfo.length > 0) {

					// First check whether the command info are already
					// registered or not.
					for (int i = 0; i < commandInfo.length; i++) {
						// Every name is checked before any table changes, so one duplicate rejects
						// the whole array and leaves both tables untouched.
						if (isRegistered(commandInfo[i].getName())) {
							throw new CommandAlreadyRegistered(
									location,
									"ERR_CMD_001",
									new Object[] { commandInfo[i].getName(),
											commandInfo[i].getGroupName() });
						}
					}

					Command[] commands = getShellComands(commandInfo);

					if (commands != null && commands.length > 0) {

						// -9999 means the commands are not registered with the shell;
						// registerCommandsWithShell later looks for this value.
						int registrationId = -9999;
						// Register with the shell registry first. If shell is
						// not available, that should be ok.
						if (isShellInterfaceAvailability()) {
							registrationId = shellInterface
									.registerCommands(commands);
						}

						// A second call for the same application appends to its existing entry
						// rather than replacing it.
						CommandRegistryEntry commandRegistryEntry = (CommandRegistryEntry) shellRegistry
								.get(applicationName);
						if (commandRegistryEntry == null) {
							commandRegistryEntry = new CommandRegistryEntry(
									registrationId, applicationName);
							shellRegistry.put(applicationName,
									commandRegistryEntry);
						}
						for (int i = 0; i < commandInfo.length; i++) {
							commandRegistryEntry.addCommand(commandInfo[i]);
							commandRegistry.put(commandInfo[i].getName(),
									commandInfo[i]);
						}
						// the application's commands stay one registration with the shell, the one
						// unregisterCommands removes
						if (registrationId != -9999 && registrationId != commandRegistryEntry.getShellRegistryID()) {
							// Example: an application first registered with shell id 7, and this
							// call got id 9; both 9 and 7 are unregistered, and the full command
							// list is registered again so the entry stores one new id.
							shellInterface.unregisterCommands(registrationId);
							shellInterface.unregisterCommands(commandRegistryEntry.getShellRegistryID());
							commandRegistryEntry.setShellRegistryID(shellInterface
									.registerCommands(getShellComands(commandRegistryEntry.getCommandInfos())));
						}

					}
				}
			}
		}
	}

	/**
	 * This method returns the CommandInfo for the given command.
	 * 
	 * @param command
	 *            the command name
	 */
	public CommandInfo getCommand(String command) {
		// Returns null for a name that was never registered or has since been unregistered.
		if (commandRegistry.containsKey(command)) {
			return (CommandInfo) commandRegistry.get(command);
		}
		return null;
	}

	public void registerCommandsWithShell() {
		// Works on a snapshot of the entries, so the loop reads a fixed array rather than the live
		// table.
		CommandRegistryEntry[] registryEntries = (CommandRegistryEntry[]) shellRegistry
				.values().toArray(new CommandRegistryEntry[0]);
		for (int i = 0; registryEntries != null && i < registryEntries.length; i++) {
			Command[] commands = getShellComands(registryEntries[i]
					.getCommandInfos());

			if (commands != null && commands.length > 0) {

				// Entries that already hold a shell id are skipped, so calling this again does not
				// register them twice.
				int registrationId = registryEntries[i].getShellRegistryID();
				// -9999 marks entries not yet registered with the shell
				if (registrationId == -9999) {
					registrationId = shellInterface.registerCommands(commands);
					registryEntries[i].setShellRegistryID(registrationId);
				}
			}
		}

	}

	/**
	 * This method unregisters all the command information that a application
	 * has registered.
	 * 
	 * @param applicationName
	 * @throws ShellInterfaceNotAvailable
	 */
	public synchronized void unregisterCommands(String applicationName) throws ShellInterfaceNotAvailable {
		// Locks this object and then both tables in the order registerCommands uses.
		synchronized (commandRegistry) {
			synchronized (shellRegistry) {
				// Check whether the application registered any commands ?
				if(shellRegistry.containsKey(applicationName))
				{
					CommandRegistryEntry registryEntry = (CommandRegistryEntry)shellRegistry.get(applicationName);
					if(registryEntry != null)
					{
						int shellRegId = registryEntry.getShellRegistryID();
						
						// Without a shell the commands are still removed from both tables; only
						// the shell call is skipped.
						if(shellInterface != null)
							shellInterface.unregisterCommands(shellRegId);
				
						shellRegistry.remove(applicationName);
				
						CommandInfo[] commandInfos = registryEntry.getCommandInfos();
						if(commandInfos != null && commandInfos.length > 0)
						{
							// Removes each of the application's command names, which frees them
							// for other applications.
							for(int i=0; i < commandInfos.length; i++)
							{
								commandRegistry.remove(commandInfos[i].getName());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method checks whether a command is already registered.
	 * 
	 * @param commandName
	 *            command name to be checked.
	 * @return true if the command is already registered otherwise false.
	 */
	public boolean isRegistered(String commandName) {
		if (commandRegistry.containsKey(commandName)) {
			return true;
		}
		return false;
	}

	public void invalidate() {
		// Keys are copied first because unregisterCommands removes entries from shellRegistry
		// during the loop.
		String[] appNames = (String[]) shellRegistry.keySet().toArray(
				new String[0]);
		if (appNames != null && appNames.length > 0) {
			for (int i = 0; i < appNames.length; i++) {
				try {
					unregisterCommands(appNames[i]);
				} catch (ShellInterfaceNotAvailable e) {
					Logger.simpleLog(500, location, "{0}", "",
							"DS.ds_core.000035", e, new Object[] { e
									.getMessage() });
					// Logs and stops at the first failure, so applications later in the array stay
					// registered.
					return;
				}
			}
		}
	}

	/**
	 * One application's commands plus the shell id they were registered under; the id is -9999
	 * until the shell accepts them.
	 */
	private class CommandRegistryEntry {

		private int shellRegistryID;
		private ArrayList commandInfos = new ArrayList();
		private String applicationName;

		public CommandRegistryEntry(int shellRegistryID, String applicationName) {
			this.shellRegistryID = shellRegistryID;
			this.applicationName = applicationName;
		}

		public void addCommand(CommandInfo commandInfo) {
			commandInfos.add(commandInfo);
		}

		public String getApplicationName() {
			return applicationName;
		}

		public CommandInfo[] getCommandInfos() {
			// Returns a new array, so callers cannot change the stored list through it.
			return (CommandInfo[]) commandInfos.toArray(new CommandInfo[0]);
		}

		public int getShellRegistryID() {
			return shellRegistryID;
		}

		public void setShellRegistryID(int shellRegistryID) {
			this.shellRegistryID = shellRegistryID;
		}
	}

	/**
	 * Wraps each CommandInfo in a CommandWrapper for the shell; a null or empty input yields an
	 * empty array, never null.
	 */
	private Command[] getShellComands(CommandInfo[] commandInfos) {
		ArrayList commands = new ArrayList();
		if (commandInfos != null && commandInfos.length > 0) {
			for (int i = 0; i < commandInfos.length; i++) {
				commands.add(new CommandWrapper(commandInfos[i]));
			}
		}
		return (Command[]) commands.toArray(new Command[0]);
	}

	private boolean isShellInterfaceAvailability() {
		if (shellInterface == null) {
			return false;
		}
		return true;
	}

	public void initialize(ShellInterface shellInterface) {
		// The flag is set before the shell registration, so isInitialised is already true even if
		// registerCommandsWithShell throws.
		isInitialised = true;
		this.shellInterface = shellInterface;
		registerCommandsWithShell();
	}

	public boolean isInitialised() {
		return isInitialised;
	}

	public void handleRegistryChange(RegistryEvent registryChangeEvent)
			throws RegistryException {
		// Event 0 happens before a registry entry is added; it vetoes an id already registered by
		// a different application, while the same application may register it again.
		if (registryChangeEvent.getEventType() == 0) {
			sample("Received event: PRE_REGISTER_EVENT"
					+ registryChangeEvent.getEventType());
			RegistryEntry registryEntriy = registryChangeEvent
					.getRegistryEntry();
			CommandInfo commandInfo = getCommand(registryEntriy.getUniqueID());
			// Passes when no command has this id, or when the stored command has no application
			// name.
			if (commandInfo != null
					&& registryEntriy != null
					&& commandInfo.getApplicationName() != null
					&& !commandInfo.getApplicationName().equals(
							registryEntriy.getApplicationName())) {
				throw new RegistryException(location,
							"Already registered command"
									+ registryEntriy.getUniqueID());
			}
		} else if (registryChangeEvent.getEventType() == 1) {
			sample("Received event: POST_REGISTER_EVENT"
					+ registryChangeEvent.getEventType());
			RegistryEntry registryEntriy = registryChangeEvent
					.getRegistryEntry();
			// Only Extension entries become commands; other entry types are ignored by this
			// branch.
			if (registryEntriy instanceof Extension) {
				Extension extension = (Extension) registryEntriy;
				Properties prop = registryEntriy.getConfiguration();
				String help = "";
				String group = "developmentserver";
				// When a configuration exists but has no "help" key, help becomes null rather than
				// the empty default.
				if (prop != null) {
					help = prop.getProperty("help");
					group = prop.getProperty("group");
				}
				CommandInfo commandInfo = new CommandInfo(registryEntriy
						.getUniqueID(), extension.getClassName(), help,
						extension.getDescription(), extension
								.getApplicationName());
				try {
					// Both checked failures are rethrown as RegistryException so the registry sees
					// the event as failed.
					registerCommands(registryEntriy.getApplicationName(),
							new CommandInfo[] { commandInfo });
				} catch (CommandAlreadyRegistered e) {
					throw new RegistryException(location, e.getMessage(), e);
				} catch (ShellInterfaceNotAvailable e) {
					throw new RegistryException(location, e.getMessage(), e);
				}
			}
		} else if (registryChangeEvent.getEventType() == 3) {
			sample("Received event: POST_UNREGISTER_EVENT"
					+ registryChangeEvent.getEventType());
			// Event 3 removes every command of the entry's application, not only the one for this
			// entry; other event types do nothing.
			try {
				unregisterCommands(registryChangeEvent.getRegistryEntry()
						.getApplicationName());
			} catch (ShellInterfaceNotAvailable e) {
				throw new RegistryException(location, e.getMessage(), e);
			}
		}

	}

	public String[] subscribedFor() {
		// The single extension point whose events this listener receives.
		return new String[] { "com.sap.ds.vds.core.registry.ep.commands" };
	}

	public void attachProfiler(Profiler profiler) {
		this.profiler = profiler;
	}

	public void detachProfiler() {
		this.profiler = null;
	}

	/**
	 * Records a profiler sample only while a profiler is attached; otherwise the event is ignored.
	 */
	private void sample(String sample) {
		if (profiler != null) {
			profiler.sample(getClass().getName(), sample);
		}
	}
}
