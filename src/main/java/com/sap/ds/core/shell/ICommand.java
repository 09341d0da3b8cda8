package com.sap.ds.core.shell;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Commands whose implementations are supposed to be plugged into the the ant based shell have to implement
 * this interface. The methods provided are to be called when such an application is invoked at the command line.
 * These commands could be executed remotely as well as locally.
 */
public interface ICommand {
    /**
     * Executes the command when it is typed at the shell prompt.
     * @param in typically the input stream is the keyboard/prompt
     * @param out typically the output from the program is displayed at the prompt
     * @param arguments additional arguments that the command may require
     * @throws InvalidArgumentException
     */
    void execute(InputStream in, OutputStream out, String[] arguments)
    throws InvalidArgumentException;
}
