package com.sap.ds.env.repository.repositoryaccessor.events;

/**
 * Property keys and event keys shared by the repository events. Interface fields are implicitly
 * public static final, and nested interfaces are implicitly public static, so a constant is
 * reached as, for example, PRE_SYNC.EVENT_KEY. Keys are matched as exact, case-sensitive strings,
 * so a changed value must change at every place that writes or reads that property.
 */
public interface RepositoryEventConstants {
	
	//	BEGINS - ATTRIBUTES
	
	public static final String IS_NWDI = "IsNWDIAccessor";
	public static final String CUSTOM_PROPERTY_VALUE = "CUSTOM_PROPERTY_VALUE";
	
	/**
	 * These top-level keys are not the same strings as the same-named keys in SyncStartEvent and
	 * RevertDCStartEvent ("sc-name" here, "SCName" there). A property written under one of them is
	 * not found under the other.
	 */
	public static final String SC_NAME = "sc-name";
	
	public static final String SC_VENDOR = "sc-vendor";
	public static final String DC_NAME = "dc-name";
	public static final String DC_VENDOR = "vendor";
	public static final String DC_NATURE = "project-nature";
	public static final String DC_PREFIX = "dc-prefix";
	public static final String LANGUAGE = "language";
	
	public  static final String IS_DC_SYNC ="IsDCSync";

	public static final String ACTIVITY_ID = "activity-id";
	public static final String ACTIVITY_NAME = "activity-name";
	public static final String PACKAGE_PREFIX = "package-prefix";
	public static final String COMPONENT_NAME = "ComponentName";
	public static final String IS_SYNC_REQUIRED = "IsSyncRequiredBeforeCheck-out";
	public static final String ACCESSOR_KEY = "AccessorKey";
	public static final String SW_ACCESSOR_KEY ="SW_RA";
	public static final String NWDI_ACCESSOR_KEY ="NWDI_RA";
	public static final String USER_WORKSPACE_ACCESSOR_KEY = "UW_RA";
	public static final String PUBLICPART_NAME = "publicPartName";
	public static final String VERSION_SEQUENCE_NUMMBER = "version";
	public static final String IS_DC_NAME_ALREADY_RESERVED = "is dc name already reserved";  	
   	//	COMPLETES - ATTRIBUTES

	interface PRE_DELETE_DC   {
		
   		public static final String EVENT_KEY = "PreDeleteDCEvent";
   		
   		
   	} 
   	
	interface PRE_MOVE_RESOURCES_TO_LOCAL   { 
   		
		
   		
   		public static final String EVENT_KEY = "MoveResourcesToLocalEvent";
   		
   		/**
   		 * True if the restore action should overwrite the existing dc
   		 */
   		public static final String SHOULD_OVERWRITE = "shouldOverwrite";
   		
   	}

	interface DEFAULT_DEPENDENCY    {
   		/**
   		 * Updates Dependencies for the
   		 * components which were assembled.
   		 */
   		public static final String EVENT_KEY = "DefaultDependencyEvent";
   		
   		
   	}
   	
	interface CUSTOM_PROPERTY_UPDATE    {
		
 		/**
   		 * Updates custom properties
   		 */
   		public static final String EVENT_KEY = "CustomPropertyUpdate";
   		
   		
   	}

	interface UPDATE_SC_PROPERTIES     {

   		/**
   		 * Event Key
   		 */
   		public static final String EVENT_KEY = "UpdateSCFolderProperties";
   		
   		
   	}
   	
	/**
	 * This event key is "RevertPackageCompletedEvent", while RevertCompletedEvent.getName()
	 * returns "RevertCompletedEvent". A comparison against this constant does not match that
	 * event.
	 */
	interface POST_REVERT_PACKAGENAME   {
   		
   		public static final String EVENT_KEY = "RevertPackageCompletedEvent";
   		/**
   		 * Occurs when the revert of a package name is completed in local
   		 */
   		public static final String PACKAGENAME= "packageName";
   		
   	}
   	
	/**
	 * EVENT_KEY equals RevertDCStartEvent.EVENT_KEY, so keep the two the same. OVERWRITE is
	 * "shouldOverWrite" with a capital W, while PRE_MOVE_RESOURCES_TO_LOCAL.SHOULD_OVERWRITE is
	 * "shouldOverwrite". Because keys are case-sensitive, neither constant reads a value stored
	 * under the other.
	 */
	interface PRE_REVERT_DC     {
   		
   		public static final String EVENT_KEY = "RevertDCStartEvent";
   		
   		/**
   		 * Occurs when the revert of a DC is started in local
   		 */
   		public static final String OVERWRITE= "shouldOverWrite";
   	}
   	
	interface POST_RENAME_DC    {
   		
   		public static final String EVENT_KEY = "RenameDCCompletedEvent";
   		
   		/**
   		 * Occurs when the rename of the component is completed in local
   		 */
   		
   		
   	}
   	
	interface PRE_RENAME_DC     {
   		/**
   		 * Occurs when the rename of a DC is started in local
   		 */
   		public static final String EVENT_KEY = "RenameDCStartEvent";
   		public static final String UNSUPPORTED = "ActionNotSupported";
   		
   		
   	}
   	
	interface POST_EXPORT    {
   		
   		public static final String EVENT_KEY = "ExportCompletedEvent";
        /**
         * Occurs when a component is exported to file system
         */
   		
   		
   	}
   	
	interface PRE_EXPORT      {
   		
   		public static final String EVENT_KEY = "ExportStartEvent";
   		/**
   		 * Occurs when a component is about to be exported
   		 */
   		
   	}
   	
	interface POST_IMPORT     {
   		
   		public static final String EVENT_KEY = "ImportCompletedEvent";
   		/**
   		 * Occurs when a component is Imported to Repository Accessor
   		 */
   		
   		
   	}
   	
	interface PRE_IMPORT      {
   		
   		public static final String EVENT_KEY = "ImportStartEvent";
   		/**
   		 * Occurs when a component is about to be Imported
   		 */
   		
   	}
   	
	interface POST_CHECK_IN_DC   {
   		
   		public static final String EVENT_KEY = "CheckInOfaDCCompletedEvent";
   		
   		public static final String IS_DC_CHECKEDIN= "isDcCheckedIn";
   		/**
   		 * Occurs when a DC is checked-in successfuly into Repository Accessor. 
   		 */
   		
   		
   	}
   	
	interface PRE_CHECK_IN_DC    {
   		
   		public static final String EVENT_KEY = "CheckInOfaDCStartEvent";
   		/**
   		 * Occurs when a DC is about to be checked-in
   		 */
   	}
   	
	interface POST_CHECK_IN    {
   	
   		public static final String EVENT_KEY = "CheckInCompletedEvent";
   		/**
   		 * Occurs when a component is checked-in successfuly into Repository Accessor. 
   		 */
   		
   		
   	}
   	
	interface PRE_CHECK_IN     {
   		
   		public static final String EVENT_KEY = "CheckInStartEvent";
   		/**
   		 * Occurs when a component is about to be checked-in
   		 */
   		public static final String PROJECT_PATH ="PathOfTheProjectToBeChecked-in";
   		
   		public static final String DESTINATI0N_PATH ="DestinationPathForTransformation";
   		
   	}
   	
	interface POST_CHECK_OUT    {
   		
   		public static final String EVENT_KEY = "CheckOutCompletedEvent";
   		/**
   		 * Occurs when the check-out of a package name is completed in local.
   		 */
   		
   		
   	}
   	
	interface PRE_CHECK_OUT    {
   		
   		public static final String EVENT_KEY = "CheckOutStartEvent";
   		/**
   		 * Occurs when check-out is triggered locally
   		 */
   	}
   	
	interface POST_RESERVE_PACKAGE_NAME    {
   		
   		public static final String EVENT_KEY = "ReservePackageNameCompletedEvent";
   		/**
   		 * Occurs when reservation of package name was triggered on the local/server. 
   		 */
   		public static final String IS_RESERVATION_SUCCESS = "IsReservationSuccesfullyDone";
		public static final String IS_LOCAL_COPY_EXISTS = "IsLocalCopyOfTheComponentExists";
		
		public static final String KEEP_LOCAL = "KeepLocalCopy";
		public static final String LOCAL_COMPONENT_PATH = "LocalComponentPath";
		public static final String SHOULD_CREATE_PUBLICPART = "ShouldCreatePublicPart";
   		
   	}
   	
	interface PRE_RESERVE_PACKAGE_NAME   {
   		
   		public static final String EVENT_KEY = "ReservePackageNameStartEvent";
		
   		/**
   		 * Occurs when reservation of component is triggered.
   		 */
		
		public static final String PACKAGE_NAME = "PackageName";
		/**
		 * The Local* keys are separate strings from the top-level DC_NAME, SC_NAME, DC_PREFIX and
		 * similar keys. A value stored under DC_NAME is not visible under LOCAL_DC_NAME.
		 */
		public static final String LOCAL_DC_NAME = "LocalDcName";
		public static final String LOCAL_DC_PREFIX = "LocalDcPrefix";
		public static final String LOCAL_DC_VENDOR = "LocalDcVendor";
		public static final String LOCAL_SC_NAME = "LocalSCName";
		public static final String LOCAL_SC_VENDOR = "LocalScVendor";
		public static final String LOCAL_DC_NATURE = "LocalDCNature";
		public static final String LOCAL_LANGUAGE = "LocalLanguage";
		public static final String LOCAL_PACKAGE_PREFIX = "LocalPackage-Prefix";
   	}
   	
	/**
	 * IS_RESERVATION_SUCCESS has the same value here as in POST_RESERVE_PACKAGE_NAME. Either
	 * constant therefore reads the same flag from either event's properties.
	 */
	interface POST_RESERVE_DC_NAME    {  
   		
   		public static final String EVENT_KEY = "ReserveDCNameCompletedEvent";
   		/**
   		 * Occurs when reservation of dc name was triggered on the local/server. 
   		 */
   		public static final String IS_RESERVATION_SUCCESS = "IsReservationSuccesfullyDone";
		
   	}
   	
	interface PRE_RESERVE_DC_NAME  {
   		
   		public static final String EVENT_KEY = "ReserveDCNameStartEvent";
   		/**
   		 * Occurs when reservation of component is triggered.
   		 */
   	}
   	
	/**
	 * EVENT_KEY equals SyncCompletedEvent.EVENT_KEY and must stay equal to it. SYNCED_TO_PATH
	 * ("SyncedToPath") is a different key from PRE_SYNC.SYNC_TO_PATH ("SyncToPath").
	 */
	interface POST_SYNC      { 
   		
   		public static final String EVENT_KEY = "SyncCompletedEvent";
   		/**
   		 * Occurs when the Sync is completed on the local/server. 
   		 */
		public static final String SYNCED_TO_PATH = "SyncedToPath";
		public static final String IS_CHECKOUT = "IsCheckOut";
		public static final String IS_UPDATE_PROPERTIES = "IsUpdateProperties";
		public static final String IS_DC_SYNC_SUCCESSFULL = "IsDCSyncSuccessfull";
   		}
   	
	/**
	 * EVENT_KEY and SYNC_TO_PATH equal SyncStartEvent.EVENT_KEY and SyncStartEvent.SYNC_TO_PATH. A
	 * change to either side must be mirrored on the other.
	 */
	interface PRE_SYNC  {
   		
   		public static final String EVENT_KEY = "SyncStartEvent";
   		/**
   		 * Occurs when a Sync is about to be initiated 
   		 */
   		public static final String SYNC_TO_PATH = "SyncToPath";
   		
   	}
}
