package com.sap.ds.env.process;

import java.io.Serializable;

/**
 * A log record of a long running process, collected by the step marker and
 * handed to the client with the process status
 */
public class RemoteLogRecord implements Serializable {
}
