/*
 * Serializable copy of a software component that holds its name, vendor and three boolean flags as
 * string properties; getSwComponent rebuilds a component from them.
 */
package com.sap.ds.nwdi.sdic.impl.state.persistence.entities;

import com.sap.ds.env.repository.services.SwComponent;

import java.io.Serializable;
import java.util.Properties;

public class PersistentSWComponent implements Serializable
{

   private Properties prop = new Properties();

   public PersistentSWComponent()
   {

   }

   public PersistentSWComponent(SwComponent component)
   {
      prop.setProperty(PersistentSCKeys.SCNAME, component.getName());
      prop.setProperty(PersistentSCKeys.SCVENDOR, component.getVendor());

      // The flags are stored as the strings true or false.
      prop.setProperty(PersistentSCKeys.ARCHIVE_STATE, new Boolean(component.isArchiveState()).toString());
      prop.setProperty(PersistentSCKeys.SOURCE_STATE, new Boolean(component.isSourceState()).toString());
      prop.setProperty(PersistentSCKeys.DEFAULT, new Boolean(component.isDefault()).toString());

   }

   public String getKey()
   {
      // The key is the component name alone, without the vendor.
      return prop.getProperty(PersistentSCKeys.SCNAME);

   }

   public SwComponent getSwComponent()
   {
      SwComponent swComponent = new SwComponent(prop.getProperty(PersistentSCKeys.SCNAME), prop.getProperty(PersistentSCKeys.SCVENDOR));

      if (prop != null)
      {
         // new Boolean(String) gives true only for true in any letter case, so a missing property
         // comes back as false.
         swComponent.setArchiveState(new Boolean(prop.getProperty(PersistentSCKeys.ARCHIVE_STATE)));
         swComponent.setSourceState(new Boolean(prop.getProperty(PersistentSCKeys.SOURCE_STATE)));
         swComponent.setDefault(new Boolean(prop.getProperty(PersistentSCKeys.DEFAULT)));

      }

      return swComponent;
   }
}
