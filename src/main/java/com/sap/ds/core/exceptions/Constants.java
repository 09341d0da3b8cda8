/*
 * Message IDs grouped by subsystem into nested holder classes and interfaces, one group per area
 * such as eventing, process manager, NWDI, shared workspace, metamodel, build, deployment, service
 * layer, persistency, common, dependency provider, resource fetcher, export/import, monitoring,
 * shell commands and indexing. Most values follow the shape PREFIX_AREA_NNN, with ERR_ for errors
 * and MSG_ for progress or status messages, and a zero-padded three-digit number. Fields in the
 * nested interfaces are implicitly public static final, while most nested-class fields are
 * declared static without final.
 */
package com.sap.ds.core.exceptions;

/**
 * Constants for constructing exceptions and warnings in the form of message IDs.
 */
public final class Constants {

  /*
   * Constants for Eventing Service 
   */


  public static final class Eventing {    	
      /**
       * Eventing fields are final compile-time constants, so Java copies their values into every
       * class that reads them; changing a value here takes effect only after those classes are
       * recompiled.
       */
      public final static String ERR_EVT_NOEVTREGISTERED = "ERR_EVT_001";
      public final static String ERR_EVT_EVTHANDLER_BINDINGGAILED = "ERR_EVT_002";
	  public final static String ERR_EVT_EVTHANDLER_INVALIDSINK = "ERR_EVT_003";
	  public final static String ERR_EVT_REGISTRATIONFAILED = "ERR_EVT_004";
  }
	
  /**
   * Fields here are static but not final, so readers fetch the current field value at run time
   * instead of holding an inlined copy.
   */
  public static final class ProcessManager {
  	/**
  	 * Declaration order does not follow the numbers: 003 is declared before 001 and 002, and only
  	 * the string value identifies the message.
  	 */
  	public static String ERR_PM_PROCESS_NOT_REGISTERED = "ERR_PM_003";	
  	public static String ERR_PM_PROCESS_EXISTS = "ERR_PM_001"; 
  	public static String ERR_PM_PROCESS_STOPPED="ERR_PM_002";
  	/**
  	 * MSG_ keys number from 001 on their own, apart from the ERR_ keys, so ERR_PM_001 and
  	 * MSG_PM_001 differ only in their prefix and are different IDs.
  	 */
  	public static String MSG_PM_STEP_RUNNING="MSG_PM_001";
  	public static String MSG_PM_STEP_COMPLETEDWITHWARNINGS="MSG_PM_002";
  	public static String MSG_PM_STEP_COMPLETED="MSG_PM_003";
  	public static String MSG_PM_STEP_FAILED="MSG_PM_004";
  	public static String MSG_PM_NO_STATUS="MSG_PM_005";
  	public static String MSG_PM_COMPLETED_IN="MSG_PM_006";  	
  }
  
  /*
   * Constants for NWDI Services
   */
  public static final class NWDI { 

  		/**
  		 * NWDI error keys run without a gap from ERR_NWDI_001 to ERR_NWDI_031, one per field, in
  		 * declaration order.
  		 */
  		public static String ERR_NWDI_AUTHENTIACTION_FAILURE="ERR_NWDI_001";
  		public static String ERR_NWDI_USER_NOT_AUTHORISED="ERR_NWDI_002";
  		public static String ERR_NWDI_MODEL_CHECKEDOUT="ERR_NWDI_003";
  		public static String ERR_NWDI_MODELNAME_RESERVED="ERR_NWDI_004";
  		public static String ERR_NWDI_PACKAGE_RESERVED="ERR_NWDI_005";
  		public static String ERR_NWDI_COMMUNICATION_FAILURE="ERR_NWDI_006";
  		public static String ERR_NWDI_AUTHORISATION_FAILED="ERR_NWDI_007";
  		public static String ERR_NWDI_UNKNOWN="ERR_NWDI_008";
  		public static String ERR_NWDI_TRANSFORMER_NOT_FOUND="ERR_NWDI_009";
  		public static String ERR_NWDI_TRANSFORMATION_FAILED="ERR_NWDI_010";
  		public static String ERR_NWDI_CHECKOUT_FAILED="ERR_NWDI_011";
  		public static String ERR_NWDI_SYNC_FAILED="ERR_NWDI_012";
  		public static String ERR_NWDI_PROPERTY_NAMESPACE_REGISTRATION_FAILED="ERR_NWDI_013";
  		public static String ERR_NWDI_PROPERTY_SETTING_FAILED="ERR_NWDI_014";
  		public static String ERR_NWDI_DC_IS_NOT_IN_CORRECT_STATE="ERR_NWDI_015";
  		public static String ERR_NWDI_DC_NAME_ALREADY_EXISTS="ERR_NWDI_016";
  		public static String ERR_NWDI_COULD_NOT_GET_CHECKOUT_STATUS_PACKAGES_UNDER_DC="ERR_NWDI_017";
  		public static String ERR_NWDI_SYNC_OF_A_COMPONENT_FAILED="ERR_NWDI_018";
  		public static String ERR_NWDI_FAILED_TO_INITIALIZE_DIMANAGER="ERR_NWDI_019";
  		public static String ERR_NWDI_FAILED_TO_GET_NWDIREADER="ERR_NWDI_020";
  		public static String ERR_NWDI_FAILED_TO_GET_TOPLEVELFOLDERS="ERR_NWDI_021";
  		public static String ERR_NWDI_FAILED_TO_SET_CUSTOM_PROPERTIES="ERR_NWDI_022";
  		public static String ERR_NWDI_DC_IS_NOT_IN_CORRECT_STATE_MOVERESOURCESTOLOCAL="ERR_NWDI_023";
  		public static String ERR_NWDI_RESOURCE_IS_NOT_IN_CORRECT_STATE="ERR_NWDI_024";
  		public static String ERR_NWDI_COULDNOT_GET_WRITER="ERR_NWDI_025";
  		public static String ERR_NWDI_COULDNOT_CREATE_ACTIVITY="ERR_NWDI_026";
  		public static String ERR_NWDI_NO_RESOURCES_TO_CHECKIN="ERR_NWDI_027";
  		public static String ERR_NWDI_ACTIVITY_NOT_PRESENT="ERR_NWDI_028";
  		public static String ERR_NWDI_DCDEF_ALREAY_CHECKED_OUT="ERR_NWDI_029";
  		public static String ERR_NWDI_ACTIVITY_NOT_FOUND="ERR_NWDI_030";
		public static String ERR_NWDI_RESOURCE_ALREADY_EXISTS="ERR_NWDI_031";
		
		/*Messages*/
  		public static String MSG_NWDI_TRANSFORMATION="MSG_NWDI_001";
  		/**
  		 * The NWDI message keys start at MSG_NWDI_001, declared just above this line, and carry on
  		 * in declaration order.
  		 */
  		public static String MSG_NWDI_GET_LOCAL_FILES="MSG_NWDI_002";
  		public static String MSG_NWDI_COMPARE_FILES="MSG_NWDI_003";
  		public static String MSG_NWDI_CREATE_NEW_VERSIONEDFILES="MSG_NWDI_004";
  		public static String MSG_NWDI_UPLOAD_CONTENTS="MSG_NWDI_005";
  		public static String MSG_NWDI_DELETE_FILES="MSG_NWDI_006";
  		public static String MSG_NWDI_RESERVE_PACKAGE_NAMES="MSG_NWDI_007";
  		public static String MSG_NWDI_MODIFY_DEPENDENCIES="MSG_NWDI_008";
  		public static String MSG_NWDI_UNCHECKOUT_UNCHANGED_FILES="MSG_NWDI_009";
  		public static String MSG_NWDI_SUBMIT_ACTIVITY="MSG_NWDI_010";
  		public static String MSG_NWDI_HANDLE_CHECKIN_COLLISIONS="MSG_NWDI_011";
  		public static String MSG_NWDI_UPDATE_DC_PROPERTIES="MSG_NWDI_012";
  		/**
  		 * The message numbering jumps from 012 to 015 here, so there are 18 MSG_NWDI fields while
  		 * the highest number is 020; the next free number can't be worked out by counting fields.
  		 */
  		public static String MSG_NWDI_DC_TYPE_INCOMPATABLE="MSG_NWDI_015";
  		public static String MSG_NWDI_UPDATE_SIDE_MASTER_PROPERTIES="MSG_NWDI_016";
  		public static String MSG_NWDI_ACTIVATE_ACTIVITY="MSG_NWDI_017";
  		public static String MSG_NWDI_CREATE_PUBLIC_PART="MSG_NWDI_018";
  		public static String MSG_NWDI_UPDATE_CUSTOM_PROPERTY="MSG_NWDI_019";
  		public static String MSG_NWDI_NAMESERVER_NOT_CONFIGURED="MSG_NWDI_020";
  		
  		
 
  }
  
  /**
   * Shared workspace keys use the SW area code and run from ERR_SW_001 to ERR_SW_004.
   */
  public static final class SharedWorkSpace {

  	public static String ERR_SW_FAILED_TO_GET_SWREADER = "ERR_SW_001";
  	public static String ERR_SW_FAILED_TO_GET_TOPLEVELFOLDERS = "ERR_SW_002";
  	public static String ERR_SW_PACKAGE_ALREADY_EXISTS_IN_ADDED_STATE = "ERR_SW_003";
  	public static String ERR_SW_PACKAGE_ALREADY_RESERVED="ERR_SW_004";
  
  }

  
  /**
   * Metamodel keys use the MM area code, as in ERR_MM_001 for a path that does not exist.
   */
  public static final class Metamodel {
	  public static String ERR_MM_PATH_DOESNOTEXIST= "ERR_MM_001";
	  public static String ERR_MM_PARSEFAILED= "ERR_MM_002";
	  public static String ERR_MM_ARCHIVEPARSEFAILED= "ERR_MM_003";
	  public static String ERR_MM_SAVE_FAILED= "ERR_MM_004";
	  public static String ERR_MM_WRITER_NULL= "ERR_MM_005";
	  public static String ERR_MM_WRONGENCODING="ERR_MM_006";
	  public static String ERR_MM_EXPORT_FS_FAILED="ERR_MM_006";
	  public static String ERR_MM_XFM_NOTFOUND="ERR_MM_008";
	  public static String ERR_MM_NO_SOURCE="ERR_MM_009";
	  public static String ERR_MM_INITFAILED="ERR_MM_010"; 
  }
  
  /**
   * Build errors run from ERR_BLD_001 to ERR_BLD_005, while the single message key starts its own
   * sequence at MSG_BLD_001.
   */
  public static final class Build {
	  public static String ERR_FILENOTFOUND ="ERR_BLD_001";
	  public static String ERR_CANNOT_CREATE_FILE="ERR_BLD_002";
	  public static String ERR_NO_SOURCE="ERR_BLD_003"; 
	 public static String ERR_NO_LOG="ERR_BLD_004"; 
	  public static String ERR_GENERICERROR="ERR_BLD_005"; 
	  public static String MSG_NO_VENDOR="MSG_BLD_001";
  }

  /**
   * Deployment keys use the DEPL area code and run without a gap from ERR_DEPL_001 to
   * ERR_DEPL_007.
   */
  public static final class Deployment {
	  public static String ERR_TARGETCONFIGURATION =  "ERR_DEPL_001";
	  public static String ERR_NOALIASFOUND = "ERR_DEPL_002";
	  public static String ERR_CONTEXT_CREATION_FAILED="ERR_DEPL_003";
	  public static String ERR_FILEUPLOAD_FAILED="ERR_DEPL_004";
	  public static String ERR_PARALLELDEPLOY="ERR_DEPL_005"; 
	  public static String ERR_DEPLOYFAILED="ERR_DEPL_006";
	  public static String ERR_DEPLOY_TARGETFAILED="ERR_DEPL_007";
  
  }
  
  /*
   * Constants for the Service Layer
   */
  
  
  public static final class ServiceLayer {
    /**
     * The 26 service layer keys run without a gap from ERR_SL_001 to ERR_SL_026 in declaration
     * order, so the number of a key equals its position in this list.
     */
    public static String ERR_SERVICE_NOT_FOUND = "ERR_SL_001";
    public static String ERR_SERVICE_NOT_IN_APP = "ERR_SL_002";
    public static String ERR_METHOD_NOT_IN_SERVICE = "ERR_SL_003";
    public static String ERR_INCORRECT_PARAMS = "ERR_SL_004";
    public static String ERR_SERVICE_INSTANCE = "ERR_SL_005";
    public static String ERR_SERVICE_NOT_REGISTERED = "ERR_SL_006";
    public static String ERR_SERVICE_UNKNOWN = "ERR_SL_007";
    public static String ERR_UNKNOWN = "ERR_SL_008";
    public static String ERR_ILLEGAL_ACCESS = "ERR_SL_009";
    public static String ERR_NO_ACTIVE_SESSION = "ERR_SL_010";
    public static String ERR_NO_REQUEST = "ERR_SL_011";
    public static String ERR_SECURITY_ERROR = "ERR_SL_012";
    public static String ERR_SERRVICE_REQUEST_PROCESSOR_STOPPED = "ERR_SL_013";
    public static String ERR_SERIALIZATION_FAILED = "ERR_SL_014";
    public static String ERR_CUSTOMTYPE_CREATIONFAILED = "ERR_SL_015";
    public static String ERR_EXTENSION_FETCH_FAILED = "ERR_SL_016";
    public static String ERR_FILE_PROCESSING_FAILED = "ERR_SL_017";
    public static String ERR_JNDI_BIND_FAILED = "ERR_SL_018";
    public static String ERR_APPSTART_FAILED = "ERR_SL_019";
    public static String ERR_APPSTARTSTOP_EVENTHANDLINGFAILED = "ERR_SL_020";
    public static String ERR_SERVICE_ALREADYREGISTERED = "ERR_SL_021";
    /**
     * The three session keys 022, 023 and 024 sit next to each other: a session that exists, one
     * that is invalid, and one whose creation failed.
     */
    public static String ERR_SESSION_EXISTS = "ERR_SL_022";
    public static String ERR_SESSION_INVALID = "ERR_SL_023";
    public static String ERR_SESSION_CREATEFAILED = "ERR_SL_024";
    public static String ERR_PROPERTY_VALIDATIONFAILED = "ERR_SL_025";
    public static String ERR_APPLICATION_NAME_IS_NULL = "ERR_SL_026";
  }
  
  /**
   * Persistency keys run without a gap from ERR_PERS_001 to ERR_PERS_017; the last one is set
   * apart by a blank line but stays in the sequence.
   */
  public static final class Persistency {
    public static String ERR_PERSISTENCY_FOLDER_EXISTS= "ERR_PERS_001";
    public static String ERR_PERSISTENCY_NOT_SERIALIZABLE= "ERR_PERS_002";
    public static String ERR_PERSISTENCY_NOROOT_PATH= "ERR_PERS_003";
    public static String ERR_PERSISTENCY_SRC_DST_SAME= "ERR_PERS_004";
    public static String ERR_PERSISTENCY_TARGET_EXISTS= "ERR_PERS_005";
    public static String ERR_PERSISTENCY_PROJECT_EXISTS= "ERR_PERS_006";
    public static String ERR_PERSISTENCY_RENAME_FAILED= "ERR_PERS_007";
    public static String ERR_PERSISTENCY_SRCFOLDER_MISSING ="ERR_PERS_008";
    public static String ERR_PERSISTENCY_DSTFOLDER_EXISTS ="ERR_PERS_009";
    public static String ERR_PERSISTENCY_ROOTCREATION_FAILED="ERR_PERS_010";
    public static String ERR_PERSISTENCY_SAVE_FAILED ="ERR_PERS_011";
    public static String ERR_PERSISTENCY_CHECKFAILED ="ERR_PERS_012";
    public static String ERR_PERSISTENCY_DELETEFAILED ="ERR_PERS_013";
    public static String ERR_PERSISTENCY_PROEJCTPROPERTIES ="ERR_PERS_014";
    public static String ERR_PERSISTENCY_DUPLICATERESOURCE ="ERR_PERS_015";
    public static String ERR_PERSISTENCY_FILES_SAVE_FAILED = "ERR_PERS_016";

	public static String ERR_PERSISTENCY_FOLDER_DOESNOT_EXISTS = "ERR_PERS_017";
  }
  
  /**
   * Like Eventing, these two fields are final, so their values are inlined into readers at compile
   * time.
   */
  public static final class Common {
	  public static final String ERR_COMMON_CLONEMETHOD_NOTFOUND ="ERR_COMMON_001";
	  /**
	   * Follows ERR_COMMON_001 with the next number in the same COMMON sequence.
	   */
	  public static final String ERR_COMMON_CLONEMETHOD_FAILED ="ERR_COMMON_002";
  }
  
  /**
   * The list of constants used by the Dependency Provider
   *
   */
  public static interface DependencyProvider {
	/**
	 * The list of folders configured in the workspace are not valid
	 */
	public final String FILE_NOTFOUND_WORKSPACE = "ERR_DP_001";
	/**
	 * Failed while initializing the Dependency Collections
	 */
	public final String DC_INITIALIZATION_FAILED = "ERR_DP_002";
	/**
	 * Failed while writing the Dependency Collections into DisSerializer
	 */
	public final String DC_SERIALIZATION_FAILED = "ERR_DP_003";
	/**
	 * Failed while parsing the XML object received as Parameter
	 */
	public final String DC_XMLFORMAT_IMPROPER = "ERR_DP_004";
  } 
  /**
   * The list of constants used by the ResourceFetcher
   *
   */
  public static interface ResourceFetcher {
    /**
     * Failed to fetch the resource from the local/external workspace
     */
    public final String FAILED_TO_GET_RESOURCE = "ERR_RESOURCEFETCHER_001";
    /**
     * Requested resource not found.
     */
    public final String RESOURCE_NOT_FOUND = "ERR_RESOURCEFETCHER_001";
  }

  /**
   * The list of constants used by the ExportImport Service
   * 
   *
   */
  public static interface ExportImport {
    /**
     * Error defined for Resource does not exists
     */
    public final String NO_MODEL_IN_WORKSPACE = "ERR_EXPIMP_001";
    /**
     * Error defined for the Failure in Export Model
     */
    public final String EXPORT_FAILED = "ERR_EXPIMP_002";
    /**
     * Error defined for the Failure in Import Model
     */
    public final String IMPORT_FAILED = "ERR_EXPIMP_003";
  }
  
  /** 
   * The list of constants used by the Monitoring Service
   * 
   *
   */
  public static interface Montiroing {
    /**
     * Error defined for failed to get the dataprovider
     */
    public final String FAILED_TO_GET_DATAPROVIDER="ERR_MONITORING_001";

  }
  
  /** 
   * The list of constants used by the ShellCommands
   */
  public static interface ShellCommands {
	  /**
	   * Command already available
	*/
	  public final String COMMAND_ALREADY_INDEXED="ERR_CMD_001";
	  /**
	   * Shell not available
	   */
	  public final String SHELL_INTERFACE_NOT_AVAILABLE="ERR_CMD_002";
  }

  /** 
   * The list of constants used by the Indexing Service
   */
  public static interface Indexing {
	  /**
	   * Object already indexed
	*/
	  public final String ERR_IND_ALREADY_INDEXED="ERR_IND_001";
	  /**
	   * Index object not found
	   */
	  public final String ERR_IND_INDEXOBJECT_NOT_FOUND="ERR_IND_002";
	  /**
	   * Invalid attribute parameters
	   */
	  public final String INVALID_ATTRIBUTE_PARAMETERS="ERR_IND_003";
	  /**
	   * Invalid index object parameters
	   */
	  public final String INVALID_INDEXOBJECT_PARAMETERS="ERR_IND_004";
	  /**
	   * Invalid association parameter
	   */
	  public final String INVALID_ASOOCIATION_PARAMETER="ERR_IND_005";
	  /**
	   * Invalid index object state
	   */
	  public final String INVALID_INDEXOBJECT_STATE="ERR_IND_006";
	  /**
	   * Write access denied
	   */
	  public final String WRITE_ACCESS_DENIED="ERR_IND_007";
  }  
  
}
