/*
 * Implements a shell command that shows or resets per-operation statistics taken from the
 * "StatisticsProvider" monitoring data provider. execute accepts one or two arguments, maps them
 * to an action code with getActionCode and dispatches to a print or reset method while a system
 * client is attached. The client is detached in finally whatever the outcome. Invalid arguments
 * propagate as InvalidArgumentException, while a ServiceException is written, with its stack
 * trace, to the command's output stream.
 */
package com.sap.ds.core.shellcommands;

import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.monitor.providers.IStatistics;
import com.sap.ds.core.monitor.providers.impl.MonitoringHelper;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.shell.ICommand;
import com.sap.ds.core.shell.InvalidArgumentException;
import com.sap.ds.utils.Field;
import com.sap.ds.utils.Row;
import com.sap.ds.utils.Table;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;

public class StatisticsCommand implements ICommand {

  /**
   * Action codes returned by getActionCode; INVALID is a sentinel far outside the four real codes.
   */
  private static final int ALL_STATISTICS = 0;
  private static final int OPERATION_STATISTICS = 1;
  private static final int RESET_ALL = 2;
  private static final int OPERATION_RESET = 3;
  private static final int INVALID = -9999;

  public void execute(InputStream inputStream, OutputStream outputStream, String[] args) throws InvalidArgumentException {
    if (args == null || args.length < 1 || args.length > 2) throw new InvalidArgumentException("");
    PrintStream printStream = new PrintStream(outputStream);
    ServiceRequest serviceRequest = MonitoringHelper.attachSystemClient();
    try {
      IStatistics statistics = (IStatistics) MonitoringHelper.getDataProvider("StatisticsProvider");
      // getActionCode returns only the five listed codes, so the default branch is not reached
      // from it.
      switch (getActionCode(args)) {
        case INVALID:
          throw new InvalidArgumentException("");
        case ALL_STATISTICS:
          printAll(statistics, printStream);
          break;
        case OPERATION_STATISTICS:
          printOperationStatistics(statistics, printStream, args);
          break;
        case RESET_ALL:
          resetAll(statistics, printStream);
          break;
        case OPERATION_RESET:
          resetOperation(statistics, printStream, args);
          break;
        default:
          throw new InvalidArgumentException("");
      }
    } catch (InvalidArgumentException e) {
      throw e;
    } catch (ServiceException e) {
      printStream.println("Failed to execute command.");
      printStream.println("Stack trace: ");
      e.printStackTrace(printStream);
    } finally {
      MonitoringHelper.detachClient(serviceRequest);
    }
  }

  /**
   * Matches the alias case-insensitively against the monitored aliases and resets on the first
   * match; an unknown alias, or a provider returning no aliases, prints the list of monitored
   * operations instead, which is empty when there are none.
   */
  private void resetOperation(IStatistics statistics, PrintStream printStream, String[] args) {
    String alias = args[1];
    String[] aliases = statistics.getMonitoredAliases();
    boolean found = false;
    for (int i = 0; aliases != null && i < aliases.length; i++) {
      if (aliases[i].equalsIgnoreCase(alias)) {
        found = true;
        statistics.reset(alias);
        printStream.println("Reset statistics done");
        return;
      }
    }
    printStream.println("Invalid operatin specified. Monitored operations are:");
    for (int i = 0; aliases != null && i < aliases.length; i++) {
      printStream.println(aliases[i]);
    }

  }

  private void resetAll(IStatistics statistics, PrintStream printStream) {
    statistics.resetAll();
    printStream.println("Reset all statistics done");
  }

  /**
   * Draws a one-row table for a known alias; if the provider returns no properties for it, a
   * message is printed instead of an empty table, and an unknown alias lists the monitored
   * operations as in resetOperation.
   */
  private void printOperationStatistics(IStatistics statistics, PrintStream printStream, String[] args) throws ServiceException {
    Table table = new Table();
    String alias = args[1];
    String[] aliases = statistics.getMonitoredAliases();
    boolean found = false;
    for (int i = 0; aliases != null && i < aliases.length; i++) {
      if (aliases[i].equalsIgnoreCase(alias)) {
        found = true;
        printOperationInternal(statistics, printStream, args[1], table);
        if (table.getRows().length < 1) {
          printStream.println("No statistics available for operation");
        } else {
          table.draw(printStream);
        }
        return;
      }
    }
    printStream.println("Invalid operatin specified. Monitored operations are:");
    for (int i = 0; aliases != null && i < aliases.length; i++) {
      printStream.println(aliases[i]);
    }
  }

  /**
   * Adds at most one row of five columns; nothing is added when the provider returns null or empty
   * properties, which callers detect through the table's row count.
   */
  private void printOperationInternal(IStatistics statistics, PrintStream printStream, String alias, Table table) {
    Properties properties = statistics.getOperationStatistics(alias);
    Field field;
    if (properties != null && properties.size() > 0) {
      Row row = new Row();
      field = new Field("Operation", properties.getProperty("operation-alias"));
      row.addField(field);
      field = new Field("total-attempts", properties.getProperty("total-attempts"));
      row.addField(field);
      field = new Field("success-attempts", properties.getProperty("success-attempts"));
      row.addField(field);
      field = new Field("failure-attempts", properties.getProperty("failure-attempts"));
      row.addField(field);
      field = new Field("avg-time", properties.getProperty("avg-time"));
      row.addField(field);
      table.addRow(row);
    }
  }

  /**
   * Draws one row per alias that has statistics, and prints "No operations monitored" both when
   * there are no aliases and when none of them yields a row.
   */
  private void printAll(IStatistics statistics, PrintStream printStream) throws ServiceException {
    String[] aliases = statistics.getMonitoredAliases();
    if (aliases == null || aliases.length < 1) {
      printStream.println("No operations monitored");
      return;
    }
    Table table = new Table();
    boolean found = false;
    for (int i = 0; i < aliases.length; i++) {
      printOperationInternal(statistics, printStream, aliases[i], table);
    }
    if (table.getRows().length > 0) {
      table.draw(printStream);
    } else {
      printStream.println("No operations monitored");
    }
  }

  /**
   * Flags are compared case-insensitively together with the argument count: "-d" shows all, "-D x"
   * shows x, "-r" resets all, "-r x" resets x; ["-x"] or ["a", "b"] give INVALID. execute has
   * already rejected zero or more than two arguments, so args[0] exists.
   */
  private int getActionCode(String[] args) {
    int code = INVALID;
    if (args.length == 1 && args[0].equalsIgnoreCase("-d"))
      code = ALL_STATISTICS;
    else if (args.length == 1 && args[0].equalsIgnoreCase("-r"))
      code = RESET_ALL;
    else if (args.length == 2 && args[0].equalsIgnoreCase("-r"))
      code = OPERATION_RESET;
    else if (args.length == 2 && args[0].equalsIgnoreCase("-d"))
      code = OPERATION_STATISTICS;
    return code;
  }

}
