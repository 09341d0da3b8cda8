package com.sap.ds.core.index;

/**
 * Provides descriptive information for applications that want to index/ search objects of a specific type.
 *
 */
public interface IndexObjectTypeInfo {
     /**
      * Returns the application name associated with the index objects that have the defined index object type.
      * @return application name associated (e.g folder)
      */
     public String getApplicationName();
     
     /**
      * Returns the index object type of the index object (e.g. folder)
      * index objects. e.g. For folders all folder index objects have the type "folder"
      * @return index object type (e.g. folder)
      */
     public String getType();
     
}
