/*
 * Property names PersistentSWComponent uses for a software component's name, vendor, and its
 * source, archive and default flags.
 */
package com.sap.ds.nwdi.sdic.impl.state.persistence.entities;

class PersistentSCKeys
{
   static String SCNAME         = "scname";

   static String SCVENDOR       = "scvendor";

   static String SOURCE_STATE   = "source-state";

   static String ARCHIVE_STATE  = "archive-state";

   static String DEFAULT        = "default";

}
