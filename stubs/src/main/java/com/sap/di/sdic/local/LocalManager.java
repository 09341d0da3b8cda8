/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the manager of one user on the repository kept
 * by this process; it is also the user's location, development configuration, name service and
 * the build space of the build server (CBS), which activates in this process.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.sap.di.sdic.DiLocation;
import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.build.DiBuildSpace;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.configuration.DiCompartment;
import com.sap.di.sdic.configuration.DiDevelopmentConfiguration;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.landscape.DiNameCategoryEnum;
import com.sap.di.sdic.landscape.DiNameService;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiFile;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceIdentifier;
import com.sap.di.sdic.repository.DiVersionedResourceInfoProvider;
import com.sap.di.sdic.repository.DiWorkspace;

final class LocalManager implements DiManager, DiLocation, DiDevelopmentConfiguration, DiNameService, DiBuildSpace,
		DiVersionedResourceInfoProvider {

	final Dtr dtr = Dtr.INSTANCE;
	final Hashtable environment;
	final String user;

	LocalManager(Hashtable environment, String user) {
		this.environment = environment;
		this.user = user;
	}

	String side() {
		Object side = environment.get("sdic.control.side.component.code");
		return side == null ? null : side.toString();
	}

	// ---------------------------------------------------------------- DiManager

	public DiDevelopmentConfiguration getDevConfig() {
		return this;
	}

	public String getDevConfigName() {
		return dtr.devConfigName;
	}

	public Hashtable getEnvironment() {
		return environment;
	}

	public DiLocation location() {
		return this;
	}

	public void setActivitiesCached(boolean cached) {
		// every answer comes from the kept data: nothing to cache
	}

	// ---------------------------------------------------------------- DiLocation

	private Dtr.Dc dc(String scName, String scVendor, String dcName, String dcVendor) {
		return dtr.dc(dtr.sc(scName, scVendor), dcName, dcVendor);
	}

	public DiVersionedResource getVersionedResource(String scName, String scVendor, String dcName, String dcVendor,
			String dcRelativePath) throws DiException {
		Dtr.Dc dc = dc(scName, scVendor, dcName, dcVendor);
		if (dc == null) {
			return null;
		}
		synchronized (dtr) {
			Dtr.Res res = dc.resources.get(Dtr.norm(dcRelativePath));
			return res == null || !Dtr.exists(res) ? null : LocalVersionedResource.of(res, this);
		}
	}

	/** @return the resource in the active state: an active folder, or a file showing its active version */
	public DiVersionedResource getActiveVersionedResource(String scName, String scVendor, String dcName,
			String dcVendor, String dcRelativePath) throws DiException {
		Dtr.Dc dc = dc(scName, scVendor, dcName, dcVendor);
		if (dc == null) {
			return null;
		}
		synchronized (dtr) {
			Dtr.Res res = dc.resources.get(Dtr.norm(dcRelativePath));
			if (res == null || !Dtr.active(res)) {
				return null;
			}
			return res.folder ? new LocalVersionedFolder(res, this, true) : new LocalVersionedFile(res, this, res.active);
		}
	}

	public DiFile createFile(String scName, String scVendor, String dcName, String dcVendor, String dcRelativePath)
			throws DiException {
		Dtr.Dc dc = dc(scName, scVendor, dcName, dcVendor);
		if (dc == null) {
			throw new DiException("Development component " + dcVendor + "/" + dcName + " does not exist in "
					+ scVendor + "/" + scName);
		}
		return activity -> LocalVersionedResource.of(
				dtr.createFile(dc, dcRelativePath, LocalActivity.act(activity), new byte[0]), this);
	}

	public DiActivity getActivity(String scName, String scVendor, String activityName) throws DiException {
		synchronized (dtr) {
			Dtr.Act act = dtr.activities.get(activityName);
			return act == null ? null : new LocalActivity(act, this);
		}
	}

	public DiDevelopmentComponent getDevelopmentComponent(String scName, String scVendor, String dcName,
			String dcVendor, boolean active) throws DiException {
		Dtr.Dc dc = dc(scName, scVendor, dcName, dcVendor);
		synchronized (dtr) {
			return dc == null || active && (dc.dcdef() == null || !Dtr.active(dc.dcdef())) ? null
					: new LocalDevelopmentComponent(dc, this, null);
		}
	}

	/** @return the software component of the development configuration */
	private Dtr.Sc configured(String scName, String scVendor) throws DiException {
		Dtr.Sc sc = dtr.sc(scName, scVendor);
		if (sc == null) {
			throw new DiException("Software component " + scVendor + "/" + scName + " is not part of "
					+ dtr.devConfigName);
		}
		return sc;
	}

	public DiWorkspace getWorkspace(String scName, String scVendor, boolean active) throws DiException {
		return new LocalWorkspace(configured(scName, scVendor), active, this);
	}

	public DiVersionedResourceInfoProvider getDiVersionedResourceInfoProvider() {
		return this;
	}

	public Map<DiVersionedResourceIdentifier, Integer> getSequenceNumbers(List<DiVersionedResourceIdentifier> ids)
			throws DiException {
		Map<DiVersionedResourceIdentifier, Integer> numbers = new HashMap<DiVersionedResourceIdentifier, Integer>();
		for (DiVersionedResourceIdentifier id : ids) {
			DiVersionedResource res = getVersionedResource(id.getScName(), id.getScVendor(), id.getDcName(),
					id.getDcVendor(), id.getResourcePath());
			if (res != null) {
				numbers.put(id, Integer.valueOf(res.getSequenceNumber()));
			}
		}
		return numbers;
	}

	// ---------------------------------------------------------------- DiDevelopmentConfiguration

	public DiCompartment[] getCompartments() {
		synchronized (dtr) {
			List<DiCompartment> list = new ArrayList<DiCompartment>();
			for (Dtr.Sc sc : dtr.scs.values()) {
				list.add(new LocalCompartment(sc, this));
			}
			return list.toArray(new DiCompartment[0]);
		}
	}

	public DiCompartment getCompartmentByName(String name) throws DiException {
		Dtr.Sc sc = dtr.scByCompartment(name);
		if (sc == null) {
			throw new DiException("Compartment " + name + " is not part of " + dtr.devConfigName);
		}
		return new LocalCompartment(sc, this);
	}

	/** The development configuration holds the software components of the setting nwdi.softwarecomponents. */
	public DiCompartment getDefaultCompartmentForSC(String scName, String scVendor) throws DiException {
		return new LocalCompartment(configured(scName, scVendor), this);
	}

	public DiDevelopmentComponent getDevelopmentComponent(String dcName, String dcVendor) throws DiException {
		Dtr.Dc dc = dtr.dcAnywhere(dcName, dcVendor);
		return dc == null ? null : new LocalDevelopmentComponent(dc, this, null);
	}

	/** The name server is the one kept by this process. */
	public String getNameServerURL() {
		return "local:" + dtr.devConfigName;
	}

	public DiNameService getNameService() {
		return this;
	}

	public DiBuildSpace getBuildSpace() {
		return this;
	}

	// ---------------------------------------------------------------- DiBuildSpace

	public DiActivationRequest createActivationRequest() {
		return new LocalActivationRequest(new Dtr.Request(), this);
	}

	/** @return the DC's archive of that assembly name (see Dtr.build) that its latest activation built */
	LocalArchive archive(Dtr.Dc dc, String assemblyName) throws DiException {
		synchronized (dtr) {
			byte[] content = dc.archives.get(assemblyName);
			if (content == null) {
				throw new DiException("No archive " + assemblyName + " was built for " + dc.vendor + "/" + dc.name);
			}
			return new LocalArchive(assemblyName, dc.build, content);
		}
	}

	/** @return the activation request of that number, or <code>null</code> */
	public DiActivationRequest getActivationRequest(long requestId) {
		synchronized (dtr) {
			Dtr.Request request = dtr.requests.get(requestId);
			return request == null ? null : new LocalActivationRequest(request, this);
		}
	}

	// ---------------------------------------------------------------- DiNameService

	/** The name server keeps no prefix reservations: no prefixes restrict the names. */
	public String[] getAllowedPrefixes(DiNameCategoryEnum category) {
		return new String[0];
	}

	public String[] getAllowedPrefixes(DiNameCategoryEnum category, boolean refresh) {
		return getAllowedPrefixes(category);
	}

	/** @return the prefixes of the vendor's DC names: each name up to and including its last "/" */
	public String[] getDevComponentAllowedPrefixes(String vendor) {
		synchronized (dtr) {
			TreeSet<String> prefixes = new TreeSet<String>();
			for (Dtr.Sc sc : dtr.scs.values()) {
				for (Dtr.Dc dc : sc.dcs.values()) {
					if (dc.vendor.equals(vendor) && dc.name.contains("/")) {
						prefixes.add(dc.name.substring(0, dc.name.lastIndexOf('/') + 1));
					}
				}
			}
			return prefixes.toArray(new String[0]);
		}
	}

	/** @return the vendors of the software components and DCs kept */
	public String[] getDevComponentProviderNames() {
		synchronized (dtr) {
			TreeSet<String> vendors = new TreeSet<String>();
			for (Dtr.Sc sc : dtr.scs.values()) {
				vendors.add(sc.vendor);
				for (Dtr.Dc dc : sc.dcs.values()) {
					vendors.add(dc.vendor);
				}
			}
			return vendors.toArray(new String[0]);
		}
	}

	public void reserveDesignTimePackageNamePreliminary(String packageName, DiDevelopmentComponent dc,
			DiActivity activity) throws DiException {
		if (dc == null) {
			throw new DiException("No development component given for package " + packageName);
		}
		dtr.reservePackageName(packageName, ((LocalDevelopmentComponent) dc).dc, LocalActivity.act(activity));
	}
}
