/*
 * Wraps an IComponentRepositoryWriter implementation and forwards repository write calls to it,
 * firing start and completed events through the development server's event broker around the calls
 * that reserve names, sync, check out, check in, revert, rename, export and import. Each
 * event-wrapped method builds one Properties bag describing the DC or resource with
 * setEventProperties, fires a start event, calls the implementation, then fires a completed event.
 * The completed event reuses the same bag plus status keys, so any value stored in the bag during
 * the start event reaches both the implementation call and the completed event. Some methods read
 * values back after the start event before delegating, such as the activity id from the bag or
 * SyncToPath from the returned event. The remaining methods are plain forwards that return null,
 * return nothing or do nothing when no implementation is set.
 */
package com.sap.ds.env.repository.repositoryaccessor.proxy;

import com.sap.ds.core.eventing.IEvent;
import com.sap.ds.core.exceptions.Constants;
import com.sap.ds.core.exceptions.EventException;
import com.sap.ds.core.exceptions.ServiceException;
import com.sap.ds.core.index.exceptions.InvalidParameterException;
import com.sap.ds.core.logging.Logger;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.project.exportimport.exceptions.ModelExportException;
import com.sap.ds.core.project.exportimport.exceptions.ModelImportException;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.exceptions.PackageAlreadyExistsException;
import com.sap.ds.env.repository.exceptions.ProjectAlreadyExistsInAddedToSourceControlStateException;
import com.sap.ds.env.repository.exceptions.ProjectAlreadyExistsInSourceControlException;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.Activity;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DependencyInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.PublicPartInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ActivityNotFound;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.CheckinFailedException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.DcDefFileAlreadyCheckedOutException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NameServerNotConfiguredException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.NoResourceFoundException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.ResourceAlreadyExistsException;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.RevertFailedException;
import com.sap.tc.logging.Location;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class delegates all the calls to RepositoryAccessor to its the respective
 * implementation module and creates and fires the events accordingly.
 *
 */

public class ComponentRepositoryWriterProxy implements IComponentRepositoryWriter {

  /**
   * Relative folder that checkInResources inserts between a project's full path and its name to
   * build DestinationPathForTransformation; its trailing slash lets the project name be appended
   * directly.
   */
  public static final String SYNC_PATH = "gen/metadata/";

  /**
   * Implementation that does the actual repository work. Many plain forwards test it for null and
   * then return null or do nothing, while the event-wrapped methods call it directly and so need
   * it to be set.
   */
  private IComponentRepositoryWriter fComponentRepositoryWriterImpl = null;

  /**
   * Written into every event bag as AccessorKey by both setEventProperties overloads; because
   * Properties rejects null values, a null key makes each event-firing method throw a
   * NullPointerException before its start event.
   */
  public String fAccessorKey = null;

  /**
   * Neither argument is checked here; a null implementation only shows up later, when a guarded
   * forward returns null or an unguarded method dereferences it.
   */
  public ComponentRepositoryWriterProxy(IComponentRepositoryWriter componentRepositoryWriterImpl,
    String accessorkey) {
    this.fComponentRepositoryWriterImpl = componentRepositoryWriterImpl;
    this.fAccessorKey = accessorkey;
  }

  /**
   * Logging location shared by every trace call in this class and passed into the exceptions it
   * raises.
   */
  private static Location location =
    Location.getLocation(ComponentRepositoryWriterProxy.class.getName());

  /**
   * Plain forward with no events; returns null when no implementation is set.
   */
  public Project createResource(ResourceInfo resourceInfo) throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null)
      return fComponentRepositoryWriterImpl.createResource(resourceInfo);
    else return null;
  }
  
  /**
   * Creates the DC through the implementation and fires the DC name reservation
   * events around it.
   */
  public DCInfo createDC(DCInfo dcInfo) throws ServiceException {
    // Result and success flag are declared outside the try so the finally block can report the
    // outcome in ReserveDCNameCompletedEvent whether the reservation worked or not.
    DCInfo dcinfoToReturn = null;
    boolean isSuccessfull = false;
    Logger.trace(100, location, "START:Reserve DC name", dcInfo.getDcName());
    Properties properties = new Properties();
    // dcInfo must be non-null; the DC's own nature becomes the project-nature key of the event
    // bag.
    setEventProperties(dcInfo, dcInfo.getDcNature(), properties, fAccessorKey);
    try {
      Logger.trace(100, location, "Firing pre event for DC name reservation of: ", dcInfo
        .getDcName());
      // If this start event throws, the implementation is never called, yet the finally block
      // still fires the completed event with IsReservationSuccesfullyDone set to "false".
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ReserveDCNameStartEvent", properties);
      // Unlike the guarded forwards, the implementation is called here without a null check.
      dcinfoToReturn = fComponentRepositoryWriterImpl.createDC(dcInfo);
      isSuccessfull = true;
      Logger.trace(100, location, "DC name reservation successfull ", dcInfo.getDcName());
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (NameAlreadyExists e) {
      // NameAlreadyExists is caught ahead of the general ServiceException handler so it reaches
      // the caller as itself rather than wrapped in GenericWriterException.
      Logger.simpleTrace(500, location, "NameAlreadyExists Exception occurred Reason {0}", "",
        "DS.ds_api.000022", e, new Object[] {
          e.getMessage()
        });
      throw e;
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      // A missing name server is passed through unchanged as well; every other service failure is
      // wrapped in GenericWriterException.
      if (e instanceof NameServerNotConfiguredException) {
        throw e;
      } else {
        throw new GenericWriterException(e);
      }
    } finally {
      // Failures while firing the completed event are only logged in this method, so they never
      // replace the returned result or the exception already leaving the try block.
      try {
        // The completed event reuses the start event's bag, so listeners see the same DC keys plus
        // this "true" or "false" status flag.
        properties.setProperty("IsReservationSuccesfullyDone", isSuccessfull
          ? "true"
          : "false");
        Logger.trace(100, location, "Firing post event for DC name reservation of: ", dcInfo
          .getDcName());
        // The development configuration is added only when it is set and non-empty; otherwise the
        // key is absent from the completed event.
        if (dcInfo.getDevelopmentConfiguration() != null &&
            !dcInfo.getDevelopmentConfiguration().equals("")) {
          properties.setProperty(DCInfo.developmentConfiguration, dcInfo
            .getDevelopmentConfiguration());
        }
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "ReserveDCNameCompletedEvent", properties);
        Logger.trace(100, location, "EXIT: DC name reservation with status: "
          + (isSuccessfull
            ? "success"
            : "failed"), "");
      } catch (EventException e1) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e1, new Object[] {
            e1.getMessage()
          });
      } catch (ServiceException e) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e, new Object[] {
            e.getMessage()
          });
      }
    }
    // Reached only on success, with whatever the implementation returned; every failure path above
    // throws instead.
    return dcinfoToReturn;
  }

  /**
   * Forwards without events; does nothing when no implementation is set.
   */
  public void unreserveDCName(DCInfo dcInfo) throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null) {
      fComponentRepositoryWriterImpl.unreserveDCName(dcInfo);
    }
  }

  /**
   * Plain forward of the two-argument reservation, with no events and no activity check; returns
   * null when no implementation is set.
   */
  public ResourceInfo reservePackageName(final DCInfo dcInfo, final String packageName) throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.reservePackageName(dcInfo, packageName);
    } else return null;
  }

  /**
   * Reserve the name supplied in the alternate package
   * 
   * @param dcInfo
   *          Development Component
   * @param packageName
   * @param packagePrefix
   * @return ResourceInfo for the resource to be created
   */
  public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String packagePrefix)
                                         throws GenericWriterException {
    // Success flag is read by the finally block to report the outcome in
    // ReservePackageNameCompletedEvent, including when the start event itself failed.
    ResourceInfo info = null;
    boolean isSuccessfull = false;
    Logger.trace(100, location, "START:Reserve package name", packagePrefix + "." + packageName);
    // An activity is required before any event fires, because its id is overwritten after the
    // start event; without one the method fails at once with ActivityNotFound.
    if (dcInfo.getActivity() == null) {
      Logger.trace(100, location, "Activity is null in dcInfo", "");
      ActivityNotFound e =
        new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
      throw e;
    }
    // An empty prefix is rejected before any event; packagePrefix must also be non-null, because
    // it is stored below with setProperty, which refuses null values.
    if ("".equals(packagePrefix)) {
      throw new InvalidParameterException(location, "packagePrefix is mandatory");
    }
    Properties properties = new Properties();
    setEventProperties(dcInfo, dcInfo.getDcNature(), properties, fAccessorKey);
    // The DCInfo overload of setEventProperties does not set package-prefix, so the prefix and the
    // package name being reserved are added here for listeners.
    properties.setProperty("package-prefix", packagePrefix);
    properties.setProperty("PackageName", packageName);
    try {
      Logger.trace(100, location, "Firing pre event for Component name reservation of: ",
        packagePrefix + "." + packageName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ReservePackageNameStartEvent", properties);
      // Reads activity-id back from the bag passed to the start event, so any id stored there
      // during the event becomes the activity's id; if nothing changed it, this is the id
      // setEventProperties copied in, or an empty string when the activity had none.
      dcInfo.getActivity().setId(properties.getProperty("activity-id"));
      info =
        this.fComponentRepositoryWriterImpl.reservePackageName(dcInfo, packageName, packagePrefix);
      isSuccessfull = true;
      Logger.trace(100, location, "successfully reserved Component name of: ", info
        .getResourceName());
    } catch (EventException e) {
      // When the event failure carries a PackageAlreadyExistsException as its cause, that cause is
      // thrown itself, so callers can tell a duplicate package from a general event failure.
      if (e.getCause() instanceof PackageAlreadyExistsException) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getCause().getMessage()
          });
        throw (PackageAlreadyExistsException) e.getCause();
      }
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      // These four specific service failures propagate as their own types, letting callers react
      // to a missing name server or an already existing package or project; anything else is
      // wrapped in GenericWriterException.
      if (e instanceof NameServerNotConfiguredException) {
        throw (NameServerNotConfiguredException) e;
      } else if (e instanceof PackageAlreadyExistsException) {
        throw (PackageAlreadyExistsException) e;
      } else if (e instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
        throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e;
      } else if (e instanceof ProjectAlreadyExistsInSourceControlException) {
        throw (ProjectAlreadyExistsInSourceControlException) e;
      } else {
        throw new GenericWriterException(e);
      }
    } finally {
      // This block runs after success and after every failure above, including a failed start
      // event; an exception thrown from inside it replaces whatever exception was already
      // propagating.
      try {

        properties.setProperty("IsReservationSuccesfullyDone", isSuccessfull
          ? "true"
          : "false");
        // Marks this variant as having no local project, in contrast to the overload taking a
        // Project, which sets this to "true" and adds the local path and keep flag.
        properties.setProperty("IsLocalCopyOfTheComponentExists", "false");

        Logger.trace(100, location, "Firing post event for Component name reservation of: ",
          packagePrefix + "." + packageName);
        // The plain reservation never asks listeners to create a public part;
        // reservePackageNameAndCreatePublicPart sets this to "true" and adds the part's name.
        properties.setProperty("ShouldCreatePublicPart", "false");
        if (dcInfo.getDevelopmentConfiguration() != null &&
            !dcInfo.getDevelopmentConfiguration().equals("")) {
          properties.setProperty(DCInfo.developmentConfiguration, dcInfo
            .getDevelopmentConfiguration());
        }
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "ReservePackageNameCompletedEvent", properties);
        Logger.trace(100, location, "EXIT: package name reservation with status: "
          + (isSuccessfull
            ? "success"
            : "failed"), "for package: " + packagePrefix + "." + packageName);
      } catch (EventException e1) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e1, new Object[] {
            e1.getMessage()
          });
        // A failed completed event is followed by a rollback through this class's own revert,
        // which calls the implementation's revert and then fires its own events; this runs even
        // when the reservation had already failed, and a failure of the revert is only logged.
        try {
          this.revert(new ResourceInfo(packageName, packagePrefix, dcInfo));
        } catch (ServiceException revertException) {
          Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
            "DS.ds_api.000015", revertException,
            new Object[] {
              revertException.getMessage()
            });
        }
        // The completed-event failure is what the caller sees, replacing any reservation exception
        // thrown earlier in the try block.
        throw new GenericWriterException(e1);
      } catch (ServiceException e1) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e1, new Object[] {
            e1.getMessage()
          });
        throw new GenericWriterException(e1);
      }
    }
    // Reached only when the reservation and the completed event both succeeded.
    return info;
  }

  /**
   * Plain forward of the local-project variant without a prefix, with no events; returns null when
   * no implementation is set.
   */
  public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, com.sap.ds.core.project.Project localProject, boolean keepLocal)
                                         throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.reservePackageName(dcInfo, packageName, localProject, keepLocal);

    } else
      return null;
  }

  /**
   * Same flow as the prefix reservation above, but for a component that also exists as a local
   * project: both events carry the local project's identity under Local* keys, its path and the
   * keepLocal flag. There is no empty-prefix check here, and a failed completed event is wrapped
   * and thrown without the revert the non-local variant attempts.
   */
  public ResourceInfo reservePackageName(DCInfo dcInfo, String packageName, String packagePrefix,
                                         com.sap.ds.core.project.Project localProject, boolean keepLocal)
                                         throws GenericWriterException {
    ResourceInfo info = null;
    boolean isSuccessfull = false;
    Logger.trace(100, location, "START:Reserve package name", packageName);
    if (dcInfo.getActivity() == null) {
      // an activity is mandatory before reserving a component name
      Logger.trace(100, location, "Activity is null in dcInfo", "");
      ActivityNotFound e =
        new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
      throw e;
    }
    // The bag is filled before the try, so setup failures such as a null accessor key surface
    // before any event is fired.
    Properties properties = new Properties();
    setEventProperties(dcInfo, dcInfo.getDcNature(), properties, fAccessorKey);
    properties.setProperty("package-prefix", packagePrefix);
    properties.setProperty("PackageName", packageName);
    properties.setProperty("IsLocalCopyOfTheComponentExists", "true");
    // localProject must be non-null: its settings are read here before the start event, and the
    // finally block reads its path and name again.
    setLocalProperties(localProject, properties);

    try {
      Logger.trace(100, location, "Firing pre event for Component name reservation of: ",
        packagePrefix + "." + packageName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ReservePackageNameStartEvent", properties);
      // As in the non-local variant, the activity id is taken back from the start event's bag
      // before the implementation runs.
      dcInfo.getActivity().setId(properties.getProperty("activity-id"));
      info =
        this.fComponentRepositoryWriterImpl.reservePackageName(dcInfo, packageName, packagePrefix,
          localProject, keepLocal);
      isSuccessfull = true;
      Logger.trace(100, location, "Successfully reserved Component name: ", packagePrefix + "."
        + packageName);
    } catch (EventException e) {
      if (e.getCause() instanceof PackageAlreadyExistsException) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getCause().getMessage()
          });
        throw (PackageAlreadyExistsException) e.getCause();
      }
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      if (e instanceof NameServerNotConfiguredException) {
        throw (NameServerNotConfiguredException) e;
      } else if (e instanceof PackageAlreadyExistsException) {
        throw (PackageAlreadyExistsException) e;
      } else if (e instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
        throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e;
      } else if (e instanceof ProjectAlreadyExistsInSourceControlException) {
        throw (ProjectAlreadyExistsInSourceControlException) e;
      } else {
        throw new GenericWriterException(e);
      }
    } finally {
      try {
        properties.setProperty("IsReservationSuccesfullyDone", isSuccessfull
          ? "true"
          : "false");
        // The local keys are written again because this block also runs when the start event
        // failed; LocalComponentPath is projectPath/name, so path /ws and name comp give /ws/comp.
        properties.setProperty("IsLocalCopyOfTheComponentExists", "true");
        properties.setProperty("LocalComponentPath", localProject.getProjectPath() + "/" + localProject.getName());
        // The keepLocal flag the implementation received is passed to listeners as the string
        // "true" or "false".
        properties.setProperty("KeepLocalCopy", keepLocal
          ? "true"
          : "false");
        properties.setProperty("ShouldCreatePublicPart", "false");
        if (dcInfo.getDevelopmentConfiguration() != null &&
            !dcInfo.getDevelopmentConfiguration().equals("")) {
          properties.setProperty(DCInfo.developmentConfiguration, dcInfo
            .getDevelopmentConfiguration());
        }
        Logger.trace(100, location, "Firing post event for Component name reservation of: ",
          packagePrefix + "." + packageName);
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "ReservePackageNameCompletedEvent", properties);
        Logger.trace(100, location, "EXIT: packagename reservation with status: "
          + (isSuccessfull
            ? "success"
            : "failed"), packagePrefix + "." + packageName);
      } catch (EventException e1) {
        // Unlike the non-local variant, no revert is attempted here before the wrapped exception
        // is thrown.
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e1, new Object[] {
            e1.getMessage()
          });
        throw new GenericWriterException(e1);
      } catch (ServiceException e1) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e1, new Object[] {
            e1.getMessage()
          });
        throw new GenericWriterException(e1);
      }
    }
    return info;
  }

  /**
   * Forwards without events; does nothing when no implementation is set.
   */
  public void checkInActivity(Activity activity) throws ServiceException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.checkInActivity(activity);
    }
  }

  public void checkOutResource(ResourceInfo resourceInfo) throws GenericWriterException {
    Properties properties = new Properties();
    // resourceInfo is accepted by the DCInfo overload of setEventProperties, so a ResourceInfo is
    // a DCInfo; its own package prefix and resource name are then added for listeners.
    setEventProperties(resourceInfo, resourceInfo.getDcNature(), properties, fAccessorKey);
    properties.setProperty("package-prefix", resourceInfo.getPackagePrefix());
    properties.setProperty("ComponentName", resourceInfo.getResourceName());

    // The resource is synced, not forced, before check-out, with the target model type derived
    // from its DC nature; syncResource fires its own SyncStartEvent and SyncCompletedEvent, and a
    // sync failure stops the check-out before the implementation is called.
    syncResource(resourceInfo, ModelType.getModelType(resourceInfo.getDcNature()), false);

    Logger.trace(100, location, "Starting check-out for resource: ", resourceInfo.getResourceName());
    // No start event is fired for check-out; implementation failures propagate unchanged and
    // CheckOutCompletedEvent is then skipped.
    this.fComponentRepositoryWriterImpl.checkOutResource(resourceInfo);
    Logger.trace(100, location, "Check-out finished successfully for resource: ", resourceInfo
      .getResourceName());

    Logger.trace(100, location, "Firing post event for check-out of resource: ", resourceInfo
      .getResourceName());
    // Event failures after a successful check-out are wrapped in GenericWriterException, so the
    // caller gets an error although the implementation has already checked the resource out.
    try {
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "CheckOutCompletedEvent", properties);
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    }
  }

  /**
   * Synchronises a whole DC with event notification: the event returned for SyncStartEvent may
   * carry SyncToPath, which is copied onto dcInfo for the implementation and reported again as
   * SyncedToPath in SyncCompletedEvent.
   */
  public ResourceInfo[] syncDC(DCInfo dcInfo, ModelType targetModelType, boolean isForcedSync)
                               throws GenericWriterException {
    ResourceInfo[] resourceInfos = null;

    Logger.trace(100, location, "START:SyncDC for: " + dcInfo.getDcName(), "");

    Properties properties = new Properties();
    setEventProperties(dcInfo, targetModelType.getType(), properties, fAccessorKey);
    // IsDCSync "true" marks a whole-DC sync, while syncResource sends "false" for a single
    // resource.
    properties.setProperty("IsDCSync", "true");
    properties.setProperty("AccessorKey", fAccessorKey);
    properties.setProperty("IsNWDIAccessor", "false");
    IEvent startSync = null;
    Logger.trace(100, location, "Firing pre-event for SyncDC", "");
    try {
      startSync =
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "SyncStartEvent", properties);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location,
        "ERROR: Failed while the syncDC start event is being handled", "",
        "DS.ds_api.000024", e, null);
      throw new GenericWriterException(e);
    }
    // The path is read from the parameters of the event object that fireEvent returns; when no
    // SyncToPath is there, dcInfo is left without that property.
    String path = startSync.getParameters().getProperty("SyncToPath");
    if (path != null) {
      dcInfo.setProperty("SyncToPath", path);
    }

    try {
      // Any writer failure, including ResourceAlreadyExistsException, propagates as the same
      // exception object, so SyncCompletedEvent is fired only after a successful sync.
      resourceInfos =
        this.fComponentRepositoryWriterImpl.syncDC(dcInfo, targetModelType, isForcedSync);
    } catch (GenericWriterException e) {
      if (e instanceof ResourceAlreadyExistsException) {
        throw (ResourceAlreadyExistsException) e;
      }
      throw e;
    }

    // Here the completed event reports the requested path, whereas syncResource reports the path
    // the implementation wrote back into the resource.
    if (path != null) {
      properties.setProperty("SyncedToPath", path);
    }
    properties.setProperty("IsDCSync", "true");
    properties.setProperty("IsUpdateProperties", "true");
    if (dcInfo.getDevelopmentConfiguration() != null &&
        !dcInfo.getDevelopmentConfiguration().equals("")) {
      properties.setProperty(DCInfo.developmentConfiguration, dcInfo.getDevelopmentConfiguration());
    }
    try {
      // A failed completed event is wrapped without being logged here, after the DC has already
      // been synced.
      Logger.trace(300, location, "Firing post-event for SyncDC", "");
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "SyncCompletedEvent", properties);
      Logger.trace(300, location, "EXIT: SyncDC :" + dcInfo.getDcName(), "");
    } catch (ServiceException e) {
      throw new GenericWriterException(e);
    }
    return resourceInfos;
  }

  /**
   * Same event framing as syncDC for a single resource, with IsDCSync "false" and the resource's
   * package prefix in the bag. checkOutResource calls it unforced before check-out, and revert
   * calls it forced when a re-sync is flagged.
   */
  public void syncResource(ResourceInfo resourceInfo, ModelType targetModelType,
                           boolean isForceSync) throws GenericWriterException {
    Properties properties = new Properties();
    setEventProperties(resourceInfo, targetModelType.getType(), properties, fAccessorKey);
    properties.setProperty("package-prefix", resourceInfo.getPackagePrefix());
    properties.setProperty("IsDCSync", "false");
    IEvent startSync = null;
    try {
      startSync =
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "SyncStartEvent", properties);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    }
    // SyncToPath from the returned start event is handed to the implementation as a property of
    // resourceInfo.
    String path = startSync.getParameters().getProperty("SyncToPath");
    if (path != null) {
      resourceInfo.setProperty("SyncToPath", path);
    }
    // Called without a null check and outside any try, so implementation failures propagate as
    // thrown and no completed event fires.
    fComponentRepositoryWriterImpl.syncResource(resourceInfo, targetModelType, isForceSync);
    // The path reported as SyncedToPath comes back from the implementation through resourceInfo;
    // if it set none, the key is left out of the completed event.
    path = resourceInfo.getProperty("SyncedToPath");
    if (path != null) {
      properties.setProperty("SyncedToPath", path);
    }
    properties.setProperty("IsUpdateProperties", "true");
    if (resourceInfo.getDevelopmentConfiguration() != null &&
        !resourceInfo.getDevelopmentConfiguration().equals("")) {
      properties.setProperty(DCInfo.developmentConfiguration, resourceInfo
        .getDevelopmentConfiguration());
    }
    try {
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "SyncCompletedEvent", properties);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    }
  }

  /**
   * Forwards without events; does nothing when no implementation is set.
   */
  public void deleteResource(Project project) throws ServiceException {
    if (fComponentRepositoryWriterImpl != null)
      this.fComponentRepositoryWriterImpl.deleteResource(project);
  }

  /**
   * Forwards without events; does nothing when no implementation is set.
   */
  public void deleteDC(DCInfo dcInfo) throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null)
      this.fComponentRepositoryWriterImpl.deleteDC(dcInfo);
  }

  /**
   * Reverts through the implementation first and only then notifies, either by a forced re-sync or
   * by RevertPackageCompletedEvent, never both. The package reservation methods also call this to
   * roll back a reservation whose completed event failed.
   */
  public void revert(ResourceInfo resourceInfo) throws GenericWriterException {
    fComponentRepositoryWriterImpl.revert(resourceInfo);

    // Only the exact string "true" under IsSyncRequiredBeforeCheck-out triggers the forced sync,
    // whose own sync events take the place of RevertPackageCompletedEvent; a missing flag or any
    // other value takes the else branch.
    if ("true".equals(resourceInfo.getProperty("IsSyncRequiredBeforeCheck-out"))) {
      syncResource(resourceInfo, ModelType.getModelType(resourceInfo.getDcNature()), true);
    } else {
      Properties properties = new Properties();
      setEventProperties(resourceInfo, resourceInfo.getDcNature(), properties, fAccessorKey);
      // put stores the same string entries setProperty would; packageName carries the resource
      // name and package-prefix its prefix.
      properties.put("packageName", resourceInfo.getResourceName());
      properties.put("package-prefix", resourceInfo.getPackagePrefix());
      try {
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "RevertPackageCompletedEvent", properties);
      } catch (EventException e) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getMessage()
          });
        throw new GenericWriterException(e);
      } catch (ServiceException e) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e, new Object[] {
            e.getMessage()
          });
        throw new GenericWriterException(e);
      }
    }

  }

  /**
   * Plain forward; returns null when no implementation is set.
   */
  public DependencyInfo addDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo)
                                      throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null) {
      return fComponentRepositoryWriterImpl.addDependency(sourceDCinfo, targetDCInfo);
    } else
      return null;
  }

  /**
   * Plain forward; does nothing when no implementation is set.
   */
  public void removeDependency(DCInfo sourceDCinfo, DCInfo targetDCInfo)
                               throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.removeDependency(sourceDCinfo, targetDCInfo);
    }
  }

  /**
   * Sets the properties required for firing events and returns the same.
   * 
   * @param prjProperties
   *          Properties
   * @param properties
   *          Event Properties
   * @param accessorkey
   *          Accessor Key
   * @return Returns the event properties
   */
  private static Properties setEventProperties(Properties prjProperties, Properties properties,
                                               String accessorkey) {
    // Copies nine project-setting keys under the same names, then the accessor key. Every key must
    // be present in prjProperties, since Properties rejects null values and a missing one throws
    // NullPointerException; checkInResources relies on this for each project's settings.
    properties.setProperty("dc-name", prjProperties.getProperty("dc-name"));
    properties.setProperty("vendor", prjProperties.getProperty("vendor"));
    properties.setProperty("sc-name", prjProperties.getProperty("sc-name"));
    properties.setProperty("sc-vendor", prjProperties.getProperty("sc-vendor"));
    properties.setProperty("project-nature", prjProperties.getProperty("project-nature"));
    properties.setProperty("dc-prefix", prjProperties.getProperty("dc-prefix"));
    properties.setProperty("language", prjProperties.getProperty("language"));
    // Unlike the DCInfo overload, activity-id is copied exactly as stored and no activity-name is
    // set.
    properties.setProperty("activity-id", prjProperties.getProperty("activity-id"));
    properties.setProperty("package-prefix", prjProperties.getProperty("package-prefix"));
    properties.setProperty("AccessorKey", accessorkey);
    return properties;
  }

  /**
   * Sets the properties required for firing events and returns the same.
   * 
   * @param dcInfo
   *          DCInfo
   * @param targetModelType
   *          Target Model Type
   * @param properties
   *          Properties
   * @param accessorkey
   *          Accessor Key
   * @return Returns the properties
   */
  private static Properties setEventProperties(DCInfo dcInfo, String targetModelType,
                                               Properties properties, String accessorkey) {
    // Fills the DC identity keys from dcInfo and uses targetModelType as project-nature, which
    // syncDC and syncResource set to the target type rather than the DC's own nature;
    // package-prefix is not set here, so callers that need it add it.
    properties.setProperty("dc-name", dcInfo.getDcName());
    properties.setProperty("vendor", dcInfo.getDcVendor());
    properties.setProperty("sc-name", dcInfo.getScName());
    properties.setProperty("sc-vendor", dcInfo.getScVendor());
    properties.setProperty("project-nature", targetModelType);
    properties.setProperty("dc-prefix", dcInfo.getPREFIX());
    properties.setProperty("language", dcInfo.getLanguage());
    properties.setProperty("AccessorKey", accessorkey);
    // A missing activity or id becomes an empty string, because Properties cannot hold null; the
    // reservation methods then read activity-id back after their start event.
    if (dcInfo.getActivity() != null && dcInfo.getActivity().getId() != null) {
      properties.setProperty("activity-id", dcInfo.getActivity().getId());
    } else {
      properties.setProperty("activity-id", "");
    }
    // activity-name gets the same empty-string fallback when the activity or its name is missing.
    if (dcInfo.getActivity() != null && dcInfo.getActivity().getName() != null) {
      properties.setProperty("activity-name", dcInfo.getActivity().getName());
    } else {
      properties.setProperty("activity-name", "");
    }
    return properties;
  }

  /**
   * Plain forward without events, like the other DCInfo and SCInfo export overloads; returns null
   * when no implementation is set.
   */
  public String exportContent(DCInfo dcInfo) throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.exportContent(dcInfo);
    } else
      return null;
  }

  public String exportContent(SCInfo scInfo) throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.exportContent(scInfo);
    } else
      return null;
  }

  public String exportContent(DCInfo dcInfo, String exportSourceFormat, String exportStructureFormat)
                              throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.exportContent(dcInfo, exportSourceFormat,
        exportStructureFormat);
    } else
      return null;
  }

  public String exportContent(SCInfo scInfo, String exportSourceFormat, String exportStructureFormat)
                              throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.exportContent(scInfo, exportSourceFormat,
        exportStructureFormat);
    } else
      return null;
  }

  /**
   * Plain forward without events, like the other SCInfo and DCInfo import overloads; does nothing
   * when no implementation is set.
   */
  public void importContent(SCInfo scInfo, String importSourceFormat, String contentLocation)
                            throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.importContent(scInfo, importSourceFormat, contentLocation);
    }
  }

  public void importContent(SCInfo scInfo, String contentLocation) throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.importContent(scInfo, contentLocation);
    }
  }

  public void importContent(DCInfo dcInfo, String importSourceFormat, String contentLocation)
                            throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.importContent(dcInfo, importSourceFormat, contentLocation);
    }
  }

  public void importContent(DCInfo dcInfo, String contentLocation) throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.importContent(dcInfo, contentLocation);
    }

  }
  
  /**
   * Resource export framed by ExportStartEvent and ExportCompletedEvent sharing one bag; event
   * failures become ModelExportException, and the stream from the implementation goes to the
   * caller without being read here.
   */
  public InputStream exportContent(ResourceInfo resourceInfo) throws ModelExportException {
    Properties properties = new Properties();
    setEventProperties(resourceInfo, resourceInfo.getDcNature(), properties, fAccessorKey);
    String compName = resourceInfo.getResourceName();
    InputStream content = null;
    try {
      Logger.trace(100, location, "Firing pre event for Export of: ", compName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ExportStartEvent", properties);
      // Called without a null check, unlike the resource import below, which skips a missing
      // implementation.
      content = this.fComponentRepositoryWriterImpl.exportContent(resourceInfo);
      Logger.trace(100, location, "Firing post event for Export of: ", compName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ExportCompletedEvent", properties);
      // The completed event has already fired when the stream is returned, so listeners run before
      // the caller reads it.
      return content;
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new ModelExportException(location, e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new ModelExportException(location, e);
    }
  }
  
  /**
   * Resource import framed by ImportStartEvent and ImportCompletedEvent; the resource's package
   * prefix and name are added to the bag for both events.
   */
  public void importContent(ResourceInfo targetResourceInfo, InputStream stream, Boolean forceImport)
                            throws ModelImportException {
    Properties properties = new Properties();
    setEventProperties(targetResourceInfo, targetResourceInfo.getDcNature(), properties, fAccessorKey);
    properties.setProperty("package-prefix", targetResourceInfo.getPackagePrefix());
    String compName = targetResourceInfo.getResourceName();
    properties.setProperty("ComponentName", compName);
    try {
      Logger.trace(100, location, "Firing pre event for Import of: ", compName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ImportStartEvent", properties);
      // Without an implementation the import is skipped, but both events still fire.
      if (fComponentRepositoryWriterImpl != null) {
        fComponentRepositoryWriterImpl.importContent(targetResourceInfo, stream, forceImport);
      }
      Logger.trace(100, location, "Firing post event for Import of: ", compName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ImportCompletedEvent", properties);
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      // Event failures become ModelImportException, whether they happen before or after the
      // implementation ran.
      throw new ModelImportException(location, e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new ModelImportException(location, e);
    }
  }

  /**
   * Checks in several DCs through one implementation call, with a start and a completed event per
   * DC. The completed event for each DC reuses the bag from its start event and adds
   * isDcCheckedIn.
   */
  public void checkInDCs(DCInfo[] dcInfo,boolean activate) throws CheckinFailedException, GenericWriterException,
                                   ActivationFailedException {
    boolean IsCheckInComplete = false;
    ArrayList<Properties> listOfProperties = new ArrayList<Properties>();
    Iterator<Properties> listIterator;
    Properties properties = null;
    // Start events fire in array order; an empty array fires no events and goes straight to the
    // implementation call.
    for (int i = 0; i < dcInfo.length; i++) {
      properties = new Properties();
      setEventProperties(dcInfo[i], dcInfo[i].getDcNature(), properties, fAccessorKey);
      properties.setProperty("IsNWDIAccessor", "false");
      try {
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "CheckInOfaDCStartEvent", properties);
      } catch (EventException e) {
        Logger.simpleLog(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getStackTraceString()
          });
        // A failed start event throws at once, before the try that owns the finally block, so DCs
        // already announced get no completed event.
        throw new GenericWriterException(e);
      } catch (ServiceException e) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e, new Object[] {
            e.getMessage()
          });
        throw new GenericWriterException(e);
      }
      // Bags are kept in array order so the finally block can fire one completed event per
      // announced DC.
      listOfProperties.add(properties);
    }
    try {
      // Without an implementation the check-in still counts as complete, so the completed events
      // report isDcCheckedIn "true".
      if (fComponentRepositoryWriterImpl != null)
        this.fComponentRepositoryWriterImpl.checkInDCs(dcInfo, activate);
      IsCheckInComplete = true;
    } catch (NoResourceFoundException e) {
      Object[] parameter = new Object[] {
        e.getMessage()
      };
      Logger.simpleTrace(500, location,
        "NoResourceFoundException occurred: Reason : {0}", "",
        "DS.ds_api.000122", parameter); 
      // NoResourceFoundException propagates as itself; every other service failure is wrapped in
      // GenericWriterException.
      throw e;
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } finally {
      // Runs after success or failure of the check-in; each stored bag gets isDcCheckedIn, e.g.
      // two DCs with a failed check-in give two completed events with "false", and the first
      // completed-event failure stops the loop and replaces any exception already propagating.
      listIterator = listOfProperties.iterator();
      while (listIterator.hasNext()) {
        // The fresh Properties is immediately replaced by the stored bag, so listeners receive the
        // same object that the start event carried.
        properties = new Properties();
        properties = listIterator.next();
        properties.setProperty("isDcCheckedIn", IsCheckInComplete
          ? "true"
          : "false");
        try {
          DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
            "CheckInOfaDCCompletedEvent", properties);
        } catch (EventException e) {
          Logger.simpleLog(500, location, "EventException occurred Reason {0}", "",
            "DS.ds_api.000018", e, new Object[] {
              e.getStackTraceString()
            });
          throw new GenericWriterException(e);
        } catch (ServiceException e) {
          Logger.simpleLog(500, location, "ServiceException occurred Reason {0}", "",
            "DS.ds_api.000015", e, new Object[] {
              e.getStackTraceString()
            });
          throw new GenericWriterException(e);
        }
      }
    }

  }

  /**
   * Renames a DC between RenameDCStartEvent and RenameDCCompletedEvent, both sharing one bag built
   * from the DC before the rename.
   */
  public void renameDC(DCInfo dcInfo, String name) throws GenericWriterException,
                                                  UnsupportedOperationException, NameAlreadyExists {
    Properties properties = new Properties();
    setEventProperties(dcInfo, dcInfo.getDcNature(), properties, fAccessorKey);
    try {
      Logger.trace(100, location, "Firing pre event for rename of DC: ", dcInfo.getDcName());
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "RenameDCStartEvent", properties);
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      // A start-event failure whose message is exactly "ActionNotSupported" becomes
      // UnsupportedOperationException, so callers can tell an unsupported rename from other event
      // failures; any other message is wrapped.
      if ("ActionNotSupported".equals(e.getMessage())) {
        throw new UnsupportedOperationException(e);
      } else {
        throw new GenericWriterException(location, e);
      }
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(location, e);
    }
    // Called without a null check; implementation failures, including NameAlreadyExists, propagate
    // unchanged and no completed event fires.
    this.fComponentRepositoryWriterImpl.renameDC(dcInfo, name);
    // The completed event carries the new name in dc-name, while every other key still holds the
    // values read before the rename.
    properties.setProperty("dc-name", name);
    try {
      Logger.trace(100, location, "Firing post event for rename of DC: ", dcInfo.getDcName());
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "RenameDCCompletedEvent", properties);
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(location, e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(location, e);
    }

  }

  /**
   * Plain forward; returns null when no implementation is set.
   */
  public InputStream exportCoNtent(DCInfo targetDC) throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.exportCoNtent(targetDC);
    }
    return null;
  }

  /**
   * Plain forward; returns null when no implementation is set.
   */
  public InputStream exportCoNtent(SCInfo scInfo) throws ModelExportException {
    if (fComponentRepositoryWriterImpl != null) {
      return this.fComponentRepositoryWriterImpl.exportCoNtent(scInfo);
    }
    return null;
  }

  /**
   * Plain forward without events; does nothing when no implementation is set.
   */
  public void importContent(DCInfo targetdcInfo, SCInfo targetScinfo, InputStream stream,
                            Boolean forceImport) throws ModelImportException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.importContent(targetdcInfo, targetScinfo, stream,
        forceImport);
    }
  }

  /**
   * Plain forward without events; does nothing when no implementation is set.
   */
  public void importContent(SCInfo targetScInfo, InputStream stream, Boolean forceImport)
                            throws ModelImportException {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.importContent(targetScInfo, stream, forceImport);
    }

  }

  /**
   * Plain forward; does nothing when no implementation is set.
   */
  public void createSC(SCInfo scInfo) throws GenericWriterException, NameAlreadyExists {
    if (fComponentRepositoryWriterImpl != null) {
      this.fComponentRepositoryWriterImpl.createSC(scInfo);
    }
  }

  /**
   * Reverts a DC after RevertDCStartEvent and returns a DCInfo built from the parameters of the
   * event that fireEvent returns; no completed event is fired.
   */
  public DCInfo revertDC(DCInfo srcDcInfo, DCInfo tgtDcInfo, boolean overwrite)
                         throws GenericWriterException, RevertFailedException {
    Properties properties = new Properties();
    setEventProperties(srcDcInfo, srcDcInfo.getDcNature(), properties, fAccessorKey);
    // overwrite reaches listeners as the string "true" or "false" under shouldOverWrite.
    properties.put("shouldOverWrite", overwrite ? "true" : "false");
    IEvent startRevert = null;
    try {
      startRevert =
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "RevertDCStartEvent", properties);
    } catch (EventException e1) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e1, new Object[] {
          e1.getMessage()
        });
      throw new GenericWriterException(e1);
    } catch (ServiceException e1) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e1, new Object[] {
          e1.getMessage()
        });
      throw new GenericWriterException(e1);
    }
    // properties now refers to the returned event's parameters, which supply name, nature, SC name
    // and vendor, DC vendor, prefix and language of the DCInfo handed back.
    properties = startRevert.getParameters();
    DCInfo dcInfoToBeReturned =
      new DCInfo(properties.getProperty("dc-name"), properties.getProperty("project-nature"),
        properties.getProperty("sc-name"), properties.getProperty("sc-vendor"));
    dcInfoToBeReturned.setDcVendor(properties.getProperty("vendor"));
    dcInfoToBeReturned.setPREFIX(properties.getProperty("dc-prefix"));
    dcInfoToBeReturned.setLanguage(properties.getProperty("language"));
    // The repository key is the same fixed value on every call, whatever srcDcInfo holds.
    dcInfoToBeReturned.setRepositoryKey("UW_RA");
    // Runs only after the start event succeeded, and without a null check; its failures propagate
    // unchanged.
    this.fComponentRepositoryWriterImpl.revertDC(srcDcInfo, tgtDcInfo, overwrite);
    return dcInfoToBeReturned;
  }

  /**
   * Checks in projects through one implementation call, framed by a CheckInStartEvent and a
   * CheckInCompletedEvent per project. Each project's bag is built from its own settings, and the
   * transformation destination left in the bag after the start event is written back into those
   * settings before the implementation runs.
   */
  public void checkInResources(Project[] projects, com.sap.ds.env.repository.services.Activity activityToBeCheckedIn,
                               boolean activate) throws GenericWriterException {
    boolean isCheckInSuccessFul = false;
    Iterator<Properties> listIterator;
    Properties properties = null;
    ArrayList<Properties> arrayOfProperties = new ArrayList<Properties>();
    // compName is indexed like projects, and since bags are added in the same order, the finally
    // block can pair each bag with its project path.
    String compName[] = new String[projects.length];
    int count;
    try {

      for (int i = 0; i < projects.length; i++) {
        properties = new Properties();
        Properties prjProperties = projects[i].getProjectSettings();
        setEventProperties(prjProperties, properties, fAccessorKey);
        // Example: project path /ws and name p1 give compName /ws/p1 and destination
        // /ws/p1/gen/metadata/p1.
        compName[i] = projects[i].getProjectPath()+"/"+projects[i].getName();
        String destinationPath =
            new StringBuilder().append(compName[i]).append("/").append(SYNC_PATH).
              append(projects[i].getName()).toString();
        properties.setProperty("PathOfTheProjectToBeChecked-in", compName[i]);
        properties.setProperty("DestinationPathForTransformation", destinationPath);
        Logger.trace(100, location, "Firing pre event for component check-in of: ", compName[i]);
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "CheckInStartEvent", properties);
        // The destination is read back from the bag after the start event, so a value stored there
        // during the event is what the project settings keep; setProjectSettings is then called so
        // the project holds the updated settings before check-in.
        prjProperties.setProperty("DestinationPathForTransformation", 
          (properties.getProperty("DestinationPathForTransformation")));
        projects[i].setProjectSettings(prjProperties);
        arrayOfProperties.add(properties);
      }

      // Called without a null check and only after every start event succeeded; a failed start
      // event ends the loop and skips this call.
      this.fComponentRepositoryWriterImpl.checkInResources(projects, activityToBeCheckedIn,
        activate);
      isCheckInSuccessFul = true;
    } catch (EventException e) {
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (DcDefFileAlreadyCheckedOutException e) {
      // DcDefFileAlreadyCheckedOutException, NoResourceFoundException and
      // ResourceAlreadyExistsException propagate as their own types; other service failures are
      // wrapped in GenericWriterException.
      Logger.simpleTrace(500, location, "DcDefFileAlreadyCheckedOutException occurred Reason {0}", "",
        "DS.ds_api.000023", e, new Object[] {
          e.getMessage()
        });
      throw e;
    } catch (NoResourceFoundException e) {
      Object[] parameter = new Object[] {
        e.getMessage()
      };
      Logger.simpleTrace(500, location,
        "NoResourceFoundException occurred: Reason : {0}", "",
        "DS.ds_api.000122", parameter);
      throw e;
    } catch (ResourceAlreadyExistsException e) {
      Logger.simpleTrace(500, location,
        "ResourceAlreadyExistsException occurred Reason {0}", "",
        "DS.ds_api.000123", e, new Object[] {
          e.getMessage()
        });
      throw e;
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } finally {
      // Completed events fire only for projects whose bag was added, i.e. whose start event
      // succeeded; if the second of three start events fails, only the first project gets
      // CheckInCompletedEvent. The outcome appears only in the trace, not in the bag, and an
      // exception here replaces whatever was propagating.
      try {
        count = 0;
        listIterator = arrayOfProperties.iterator();
        while (listIterator.hasNext()) {
          properties = new Properties();
          properties = listIterator.next();
          Logger.trace(100, location, "Firing post event for component of: ", compName[count]);
          DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
            "CheckInCompletedEvent", properties);
          Logger.trace(100, location, "EXIT: component checked-in with status: "
            + (isCheckInSuccessFul
              ? "success"
              : "failed"), compName[count]);
          // count advances with the iterator so compName[count] names the project of the current
          // bag.
          count++;
        }
      } catch (EventException e) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getMessage()
          });
        throw new GenericWriterException(e);
      } catch (ServiceException e) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e, new Object[] {
            e.getMessage()
          });
        throw new GenericWriterException(e);
      }
    }
  }

  /**
   * Direct forward without events and without a null check.
   */
  public void createPublicPart(DCInfo dcInfo, PublicPartInfo publicPartInfo)
                               throws GenericWriterException {
    fComponentRepositoryWriterImpl.createPublicPart(dcInfo, publicPartInfo);
  }

  /**
   * Same flow as the three-argument reservePackageName, with the same activity and prefix checks
   * and the same revert on a failed completed event, but the implementation also creates a public
   * part and the completed event sets ShouldCreatePublicPart to "true" with the part's name.
   */
  public ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo, String packageName,
                                                            String packagePrefix,
                                                            PublicPartInfo publicPartInfo)
                                                            throws GenericWriterException {
    ResourceInfo info = null;
    boolean isSuccessfull = false; 
    Logger.trace(100, location, "START:Reserve package name", packagePrefix + "." + packageName);
    if (dcInfo.getActivity() == null) {
      Logger.trace(100, location, "Activity is null in dcInfo", "");
      ActivityNotFound e =
        new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
      throw e;
    }
    if ("".equals(packagePrefix)) {
      throw new InvalidParameterException(location, "packagePrefix is mandatory");
    }
    Properties properties = new Properties();
    setEventProperties(dcInfo, dcInfo.getDcNature(), properties, fAccessorKey);
    properties.setProperty("package-prefix", packagePrefix);
    properties.setProperty("PackageName", packageName);
    try {
      Logger.trace(100, location, "Firing pre event for Component name reservation of: ",
        packagePrefix + "." + packageName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ReservePackageNameStartEvent", properties);
      // The activity id is taken back from the start event's bag before the implementation runs,
      // as in the plain reservation.
      dcInfo.getActivity().setId(properties.getProperty("activity-id"));
      info =
        this.fComponentRepositoryWriterImpl.reservePackageNameAndCreatePublicPart(dcInfo,
          packageName, packagePrefix, publicPartInfo);
      isSuccessfull = true;
      Logger.trace(100, location, "successfully reserved Component name of: ", info
        .getResourceName());
    } catch (EventException e) {
      if (e.getCause() instanceof PackageAlreadyExistsException) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getCause().getMessage()
          });
        throw (PackageAlreadyExistsException) e.getCause();
      }
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      if (e instanceof NameServerNotConfiguredException) {
        throw (NameServerNotConfiguredException) e;
      } else if (e instanceof PackageAlreadyExistsException) {
        throw (PackageAlreadyExistsException) e;
      } else if (e instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
        throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e;
      } else if (e instanceof ProjectAlreadyExistsInSourceControlException) {
        throw (ProjectAlreadyExistsInSourceControlException) e;
      } else {
        throw new GenericWriterException(e);
      }
    } finally {
      try {
        properties.setProperty("IsReservationSuccesfullyDone", isSuccessfull
          ? "true"
          : "false");
        properties.setProperty("IsLocalCopyOfTheComponentExists", "false");
        Logger.trace(100, location, "Firing post event for Component name reservation of: ",
          packagePrefix + "." + packageName);
        // publicPartInfo and its name must be non-null, since this runs in the finally block even
        // when the reservation failed.
        properties.setProperty("publicPartName", publicPartInfo.getPublicPartName());
        properties.setProperty("ShouldCreatePublicPart", "true");
        if (dcInfo.getDevelopmentConfiguration() != null &&
            !dcInfo.getDevelopmentConfiguration().equals("")) {
          properties.setProperty(DCInfo.developmentConfiguration, dcInfo
            .getDevelopmentConfiguration());
        }
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "ReservePackageNameCompletedEvent", properties);
        Logger.trace(100, location, "EXIT: package name reservation with status: "
          + (isSuccessfull
            ? "success"
            : "failed"), "for package: " + packagePrefix + "." +
          packageName);
      } catch (EventException e1) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e1, new Object[] {
            e1.getMessage()
          });
        // As in reservePackageName, a failed completed event rolls the package back through
        // revert, whose own failure is only logged before the event failure is thrown.
        try {
          this.revert(new ResourceInfo(packageName, packagePrefix, dcInfo));
        } catch (ServiceException revertException) {
          Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
            "DS.ds_api.000015", revertException,
            new Object[] {
              revertException.getMessage()
            });
        }
        throw new GenericWriterException(e1);
      } catch (ServiceException e1) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e1, new Object[] {
            e1.getMessage()
          });
        throw new GenericWriterException(e1);
      }
    }
    return info;
  }

  /**
   * Local-project variant of the public-part reservation: the bag carries the Local* keys from
   * setLocalProperties, the local path, the keep flag and the public part. No prefix check is
   * made, and a failed completed event is not followed by a revert.
   */
  public ResourceInfo reservePackageNameAndCreatePublicPart(DCInfo dcInfo, String packageName,
                                                            String packagePrefix,
                                                            com.sap.ds.core.project.Project localProject, boolean keepLocal,
                                                            PublicPartInfo publicPartInfo)
                                                            throws GenericWriterException {
    ResourceInfo info = null;
    boolean isSuccessfull = false; 
    Logger.trace(100, location, "START:Reserve package name", packageName);
    if (dcInfo.getActivity() == null) {
      // an activity is mandatory before reserving a component name

      Logger.trace(100, location, "Activity is null in dcInfo", "");
      ActivityNotFound e =
        new ActivityNotFound(location, Constants.NWDI.ERR_NWDI_ACTIVITY_NOT_FOUND);
      throw e;
    }
    Properties properties = new Properties();
    setEventProperties(dcInfo, dcInfo.getDcNature(), properties, fAccessorKey);
    properties.setProperty("package-prefix", packagePrefix);
    properties.setProperty("PackageName", packageName);
    properties.setProperty("IsLocalCopyOfTheComponentExists", "true");
    // localProject must be non-null, because its settings are read here before the start event.
    setLocalProperties(localProject, properties);
    try {
      Logger.trace(100, location, "Firing pre event for Component name reservation of: ",
        packagePrefix + "." + packageName);
      DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
        "ReservePackageNameStartEvent", properties);
      dcInfo.getActivity().setId(properties.getProperty("activity-id"));
      info =
        this.fComponentRepositoryWriterImpl.reservePackageNameAndCreatePublicPart(dcInfo,
          packageName, packagePrefix, localProject, keepLocal, publicPartInfo);
      isSuccessfull = true;
      Logger.trace(100, location, "Successfully reserved Component name: ", packagePrefix + "." + packageName);
    } catch (EventException e) {
      if (e.getCause() instanceof PackageAlreadyExistsException) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e, new Object[] {
            e.getCause().getMessage()
          });
        throw (PackageAlreadyExistsException) e.getCause();
      }
      Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
        "DS.ds_api.000018", e, new Object[] {
          e.getMessage()
        });
      throw new GenericWriterException(e);
    } catch (ServiceException e) {
      Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
        "DS.ds_api.000015", e, new Object[] {
          e.getMessage()
        });
      if (e instanceof NameServerNotConfiguredException) {
        throw (NameServerNotConfiguredException) e;
      } else if (e instanceof PackageAlreadyExistsException) {
        throw (PackageAlreadyExistsException) e;
      } else if (e instanceof ProjectAlreadyExistsInAddedToSourceControlStateException) {
        throw (ProjectAlreadyExistsInAddedToSourceControlStateException) e;
      } else if (e instanceof ProjectAlreadyExistsInSourceControlException) {
        throw (ProjectAlreadyExistsInSourceControlException) e;
      } else {
        throw new GenericWriterException(e);
      }
    } finally {
      try {
        properties.setProperty("IsReservationSuccesfullyDone", isSuccessfull
          ? "true"
          : "false");
        // Written again because this block also runs after a failed start event; the path is
        // projectPath/name.
        properties.setProperty("IsLocalCopyOfTheComponentExists", "true");
        properties.setProperty("LocalComponentPath", localProject.getProjectPath()+"/"+localProject.getName());
        properties.setProperty("KeepLocalCopy", keepLocal
          ? "true"
          : "false");
        // publicPartInfo and its name must be non-null here, and listeners receive
        // ShouldCreatePublicPart "true" whether or not the reservation succeeded.
        properties.setProperty("publicPartName", publicPartInfo.getPublicPartName());
        properties.setProperty("ShouldCreatePublicPart", "true");
        if (dcInfo.getDevelopmentConfiguration() != null &&
            !dcInfo.getDevelopmentConfiguration().equals("")) {
          properties.setProperty(DCInfo.developmentConfiguration, dcInfo
            .getDevelopmentConfiguration());
        }
        Logger.trace(100, location, "Firing post event for Component name reservation of: ",
          packagePrefix + "." + packageName);
        DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(
          "ReservePackageNameCompletedEvent", properties);
        Logger.trace(100, location, "EXIT: packagename reservation with status: "
          + (isSuccessfull
            ? "success"
            : "failed"), packagePrefix + "." + packageName);
      } catch (EventException e1) {
        Logger.simpleTrace(500, location, "EventException occurred Reason {0}", "",
          "DS.ds_api.000018", e1, new Object[] {
            e1.getMessage()
          });
        throw new GenericWriterException(e1);
      } catch (ServiceException e1) {
        Logger.simpleTrace(500, location, "ServiceException occurred Reason {0}", "",
          "DS.ds_api.000015", e1, new Object[] {
            e1.getMessage()
          });
        throw new GenericWriterException(e1);
      }
    }
    return info;
  }

  /**
   * Sets the properties in the case of local projects.
   * 
   * @param project
   *          Project
   * @param properties
   *          Properties
   */
  private void setLocalProperties(com.sap.ds.core.project.Project project, Properties properties) {
    // Copies the local project's identity under Local* keys, keeping it apart from the dc-name,
    // vendor and prefix keys of the DC being reserved; each settings value must be present because
    // Properties rejects null.
    Properties prjProperties = project.getProjectSettings();
    properties.setProperty("LocalDcName", prjProperties.getProperty("dc-name"));
    properties.setProperty("LocalDcVendor", prjProperties.getProperty("vendor"));
    properties.setProperty("LocalDcPrefix", prjProperties.getProperty("dc-prefix"));
    properties.setProperty("LocalSCName", prjProperties.getProperty("sc-name"));
    properties.setProperty("LocalScVendor", prjProperties.getProperty("sc-vendor"));
    properties.setProperty("LocalPackage-Prefix", prjProperties.getProperty("package-prefix"));
    // LocalComponentPath is projectPath/name, e.g. /ws/comp; the local reservation methods set it
    // again in their finally blocks.
    properties.setProperty("LocalComponentPath", project.getProjectPath()+"/"+project.getName());
  }

  /**
   * Creates an Activity through the implementation.
   * 
   * @param resourceInfo
   *          The ResourceInfo containing the information about the Resource and
   *          the DC on which the Activity is to be created.
   * @return The Id of the Activity created, or null when no implementation is set.
   */
  public String createActivity(ResourceInfo resourceInfo) throws GenericWriterException {
    if (fComponentRepositoryWriterImpl != null) {
      return fComponentRepositoryWriterImpl.createActivity(resourceInfo);
    } else
      return null;
  }

  /**
   * Deletes an already existing PublicPart from the given DC/Project.
   * 
   * @param dcInfo
   *          DCInfo Object containing information about DC to which associated
   *          PublicPart is to be deleted.
   * @param publicPartInfo
   *          Public Part info.
   * @throws GenericWriterException
   *           Generic Writer Exception
   */
  public void deletePublicPart(DCInfo dcInfo, PublicPartInfo publicPartInfo)
                               throws GenericWriterException {
    fComponentRepositoryWriterImpl.deletePublicPart(dcInfo, publicPartInfo);
  }

  public ResourceInfo[] moveResourcesToLocal(ResourceInfo[] resourceInfos, DCInfo targetDCInfo,
                                             boolean overwrite) throws GenericWriterException,
                                                               RevertFailedException {
    Logger.trace(300, location, "Enter moveResourcesToLocal method", "Set of Models");
    // The target DC must be in the LOCAL project state, compared with the enum's string form;
    // otherwise a GenericWriterException carrying the actual state is thrown before the
    // implementation is called.
    if (!targetDCInfo.getDCState().equals(ProjectState.LOCAL.toString())) {
      Object[] paramters = new Object[] {
        targetDCInfo.getDCState()
      };
      throw new GenericWriterException(
        location,
        Constants.NWDI.ERR_NWDI_DC_IS_NOT_IN_CORRECT_STATE_MOVERESOURCESTOLOCAL,
        paramters);
    }
    // Called without a null check; its result is returned unchanged and no events are fired.
    ResourceInfo[] resourceInfosToBeReturned =
      fComponentRepositoryWriterImpl.moveResourcesToLocal(resourceInfos, targetDCInfo, overwrite);
    Logger.trace(300, location, "End moveResourcesToLocal method", "Set of Models");
    return resourceInfosToBeReturned;
  }

  /**
   * Plain forward; does nothing when no implementation is set.
   */
  public void deleteResources(ResourceInfo[] resourceInfos) throws ServiceException {
    if (null != fComponentRepositoryWriterImpl) {
      fComponentRepositoryWriterImpl.deleteResources(resourceInfos);
    }
  }

  /**
   * Plain forward; does nothing when no implementation is set.
   */
  public void deleteDCs(DCInfo[] dcInfos) throws GenericWriterException {
    if (null != fComponentRepositoryWriterImpl) {
      fComponentRepositoryWriterImpl.deleteDCs(dcInfos);
    }
  }

  /**
   * Plain forward; does nothing when no implementation is set.
   */
  public void removeResourcesFromReplication(ResourceInfo[] resourceInfos)
                                             throws GenericWriterException {
    if (null != fComponentRepositoryWriterImpl) {
      fComponentRepositoryWriterImpl.removeResourcesFromReplication(resourceInfos);
    }
  }

  /**
   * Returns null when no implementation is set.
   */
  public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription, String activityName)
                                 throws GenericWriterException {
    com.sap.ds.env.repository.services.Activity activity = null;
    if (null != fComponentRepositoryWriterImpl) {
      activity = fComponentRepositoryWriterImpl.createActivity(dcInfo, activityDescription, activityName);
    }
    return activity;
  }
  
  /**
   * Delegates to the three-argument overload with an empty activity name.
   */
  public com.sap.ds.env.repository.services.Activity createActivity(DCInfo dcInfo, String activityDescription)
                                 throws GenericWriterException {
    return createActivity(dcInfo, activityDescription, "");
  }

  public void checkInResource(Project project, PublicPartInfo publicPartInfo)
                              throws GenericWriterException {
    // Always throws UnsupportedOperationException, which is unchecked and so not covered by the
    // GenericWriterException in the signature.
    throw new UnsupportedOperationException("API is not supported");
  }

  /**
   * Always throws UnsupportedOperationException, like the overload taking a public part.
   */
  public void checkInResource(Project project) throws GenericWriterException {
    throw new UnsupportedOperationException("API is not supported");
  }

  public boolean checkIfDcAlreadyExist(final DCInfo[] dcInfos) throws GenericWriterException {
    if (null != fComponentRepositoryWriterImpl) {
      return fComponentRepositoryWriterImpl.checkIfDcAlreadyExist(dcInfos);
    }
    // Unlike the other forwards, a missing implementation is reported as an error here instead of
    // being answered with a default value.
    throw new GenericWriterException(location, "fComponentRepositoryWriterImpl can't be null");
  }
}
