/*
 * Names the monitoring layers, each paired with a numeric id; StatisticMonitor builds component
 * names as SERVICE_LAYER, a colon and a "service.operation" key. The string names are not final,
 * so code elsewhere can reassign them.
 */
package com.sap.ds.core.monitoring;

public class MonitoringConstants {
	
	public static final int SERVICE_LAYER_ID = 0;
    public static String SERVICE_LAYER = "VC:devserver:SL";
    public static final int REPOSITORY_ID = 1;
    public static String REPOSITORY = "VC:devserver:REP";    
    public static final int METADATA_ID = 2;
    public static String METADATA = "VC:devserver:MET";
    public static final int PERSISTANCY_ID = 3;
    public static String PERSISTANCY = "VC:devserver:PER";    
    public static String CONTAINER = "VC:devserver:Container";     
    public static final int CONTAINER_ID = 4;    
    public static final String seperator = ":";
}
