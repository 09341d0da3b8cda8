/*
 * Property names that PersistentModelObject uses in its Properties for a model's name, vendor,
 * type, state, checkout user and other-client flag.
 */
package com.sap.ds.nwdi.sdic.impl.state.persistence.entities;

class PersistentModelKeys
{
   
   static String DCNAME                           = "dcname";

   static String DCVENDOR                         = "dcvendor";

   static String DCTYPE                           = "dctype";

   static String CHECKEDOUT_BY_USER               = "checkedout-by-user";


   static String STATE                            = "state";

   static String CHECKED_OUT_FROM_OTHER_CLIENT    = "checked-out-from-other-client";

}
