/*
 * Serializable snapshot of a repository model's identity and checkout state, kept as string
 * properties. The constructor copies name, vendor and type, and changeState then records the state
 * and, for an exclusive checkout, the user and the other-client flag. Both getRepositoryModel
 * variants turn the stored state back into RepositoryModel checkout properties, one on a new model
 * and one on a given model.
 */
package com.sap.ds.nwdi.sdic.impl.state.persistence.entities;

import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.sdic.impl.state.ModelState;

import java.io.Serializable;
import java.util.Properties;

/**
 * Represents the Model that can be persisted across restarts or failures.
 */
public class PersistentModelObject implements Serializable
{

   /**
    * Lookup key of the form name:vendor; for example, name foo and vendor bar give foo:bar. It
    * stays empty after the no-argument constructor.
    */
   private String     key   = "";

   private Properties prop  = new Properties();

   private void init()
   {
   }

   /**
    * Only for Serialization 
    */
   public PersistentModelObject()
   {
   }

   public PersistentModelObject(RepositoryModel repositoryModel)
   {
      prop.setProperty(PersistentModelKeys.DCNAME, repositoryModel.getName());
      prop.setProperty(PersistentModelKeys.DCVENDOR, repositoryModel.getDcVendor());
      prop.setProperty(PersistentModelKeys.DCTYPE, repositoryModel.getModelType());

      key = repositoryModel.getName() + ":" + repositoryModel.getDcVendor();
   }

   public RepositoryModel getRepositoryModel()
   {
      // Builds a fresh model from the stored name and vendor. Checkout properties are set only
      // when the stored state is CHECKEDOUT_EXCLUSIVELY, and a missing other-client flag reads as
      // false.
      RepositoryModel repositoryModel = new RepositoryModel(prop.getProperty(PersistentModelKeys.DCNAME), prop.getProperty(PersistentModelKeys.DCVENDOR));

      repositoryModel.setProperty(RepositoryModel.MODELTYPE, prop.getProperty(PersistentModelKeys.DCTYPE));

      String state = prop.getProperty(PersistentModelKeys.STATE);

      if (state != null && state.equals(ModelState.CHECKEDOUT_EXCLUSIVELY.getState()))
      {

         repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.TRUE.toString());

         repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, prop.getProperty(PersistentModelKeys.CHECKEDOUT_BY_USER));

         String checkedOutFromOther = prop.getProperty(PersistentModelKeys.CHECKED_OUT_FROM_OTHER_CLIENT, "false");

         repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT, checkedOutFromOther);

      }

      return repositoryModel;
   }

   public void changeState(ModelState state, RepositoryModel repositoryModel)
   {

      // The state is stored as its string form, so the checks in this class compare getState()
      // strings, not enum values.
      prop.setProperty(PersistentModelKeys.STATE, state.getState());

      /** 
       *  If the state changes to checked-out-exclusively, we get the current user for who the model has been checked-out with from the repository-model. 
       */
      if (state.getState().equals(ModelState.CHECKEDOUT_EXCLUSIVELY.getState()))
      {
         prop.setProperty(PersistentModelKeys.CHECKEDOUT_BY_USER, repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_BY_USER));

         String checkedOutFromOther = repositoryModel.getProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT);

         // Properties cannot hold null values, so when the model has no flag, false is stored
         // instead.
         if (checkedOutFromOther == null) checkedOutFromOther = "false";

         prop.setProperty(PersistentModelKeys.CHECKED_OUT_FROM_OTHER_CLIENT, checkedOutFromOther);

      }
      /**
       * If we are changing the state to some other state, we reset the CHECKEDOUT_BY_USER property to "".  
       */
      else
      {
         // Clearing the user and the flag means no earlier checkout details stay in the stored
         // properties once the model leaves the exclusive state.
         prop.setProperty(PersistentModelKeys.CHECKEDOUT_BY_USER, "");
         prop.setProperty(PersistentModelKeys.CHECKED_OUT_FROM_OTHER_CLIENT, "false");

      }
   }

   public RepositoryModel getRepositoryModel(RepositoryModel repositoryModel)
   {
      // Writes the stored checkout details onto the caller's model and returns that same instance.
      // For any other state the model comes back unchanged, so checkout properties it already has
      // are not cleared.
      String state = prop.getProperty(PersistentModelKeys.STATE);

      if (state != null && state.equals(ModelState.CHECKEDOUT_EXCLUSIVELY.getState()))
      {

         repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_EXCLUSIVELY, Boolean.TRUE.toString());

         repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_BY_USER, prop.getProperty(PersistentModelKeys.CHECKEDOUT_BY_USER));

         String checkedOutFromOther = prop.getProperty(PersistentModelKeys.CHECKED_OUT_FROM_OTHER_CLIENT, "false");

         repositoryModel.setProperty(RepositoryModel.CHECKEDOUT_FROM_OTHER_CLIENT, checkedOutFromOther);
      }

      return repositoryModel;
   }

   public String getKey()
   {
      return key;
   }
}
