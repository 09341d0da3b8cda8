/*
 * Names the selection_data folder and the .dat files in which SelectionService reads and writes
 * its report options, plus a spreadsheet file name.
 */
package com.sap.ds.core.embedded;

public class ReportConstants {
	public static final String SELECTION_DATA = "selection_data";
	public static final String TRACE_DAT = "traceInfo.dat";
	public static final String DCLIST_DAT = "DCList.dat";
	public static final String MODELINFO_DAT = "ModelInfo.dat";
	public static final String DEBUGINFO_DAT ="DebugInfo.dat";
	public static final String TIMEDURATION_DAT = "TimeDuration.dat";
	public static final String DCLIST_FILE = "DCs_deployed.xls";
}
