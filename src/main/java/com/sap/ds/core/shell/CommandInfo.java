package com.sap.ds.core.shell;

/**
 * class for store information about the commands
 */
public class CommandInfo {

    private String name;

    private String applicationName;

    private String className;

    private String groupName;

    private String help;

    private String description;

    /**
     * creates a new command object
     * @param name command name
     * @param className name of the class, which contains the command
     * @param help help information for the command
     * @param description description of the command
     * @param applicationName application where to find the command
     */
    public CommandInfo(String name, String className, String help, String description,
            String applicationName) {
        // Both constructors fix the group to "developmentserver" and there is no setter, so
        // getGroupName always returns that value.
        this.name = name;
        this.applicationName = applicationName;
        this.className = className;
        this.groupName = "developmentserver";
        this.help = help;
        this.description = description;
    }

    /**
     * creates a new command object
     * @param name command name
     * @param className name of the class, which contains the command
     * @param help help information for the command
     * @param description description of the command
     */
    public CommandInfo(String name, String className, String help, String description) {
        this.name = name;
        // Without an explicit application name, the command is taken to live in
        // "service:developmentserver". The five-argument constructor stores whatever it is given,
        // null included.
        this.applicationName = "service:developmentserver";
        this.className = className;
        this.groupName = "developmentserver";
        this.help = help;
        this.description = description;
    }

    /**
     * gets the name of the application
     * @return application name
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * gets the name of the class, which contains the command
     * @return class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * gets the group name (has to always be developmentserver)
     * @return group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * gets the help information for the command
     * @return help information
     */
    public String getHelp() {
        return help;
    }

    /**
     * gets the name of the command
     * @return command name
     */
    public String getName() {
        return name;
    }
}
