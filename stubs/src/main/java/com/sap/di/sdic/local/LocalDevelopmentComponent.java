/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a DC of the kept repository. Its definition lives
 * in its .dcdef file; read from an activity, the DC is the element of the activity in that DC.
 * Its archives are those its latest activation built.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.build.DiDCArchive;
import com.sap.di.sdic.build.DiDCDefinitionArchive;
import com.sap.di.sdic.component.DiComponentProperty;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDependency;
import com.sap.di.sdic.component.DiDependencyTarget;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiPackageFolder;
import com.sap.di.sdic.component.DiPublicPart;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.component.DiTransientDependency;
import com.sap.di.sdic.configuration.DiBuildVariant;
import com.sap.di.sdic.exception.DiDuplicateNameException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;

final class LocalDevelopmentComponent implements DiDevelopmentComponent, DiPackageFolder {

	final Dtr.Dc dc;
	final LocalManager manager;
	/** The activity of which this DC is an element, or <code>null</code>. */
	private final Dtr.Act element;

	LocalDevelopmentComponent(Dtr.Dc dc, LocalManager manager, Dtr.Act element) {
		this.dc = dc;
		this.manager = manager;
		this.element = element;
	}

	public String getName() {
		return dc.name;
	}

	public String getVendorName() {
		return dc.vendor;
	}

	public DiDCTypeEnum getType() {
		return dc.def.type;
	}

	public DiSWComponent getSoftwareComponent() {
		return new LocalSwComponent(dc.sc, false, manager);
	}

	// ---------------------------------------------------------------- properties

	public DiComponentProperty[] getProperties() {
		synchronized (manager.dtr) {
			List<DiComponentProperty> list = new ArrayList<DiComponentProperty>();
			for (Dtr.Prop p : dc.def.props) {
				list.add(new LocalComponentProperty(p));
			}
			return list.toArray(new DiComponentProperty[0]);
		}
	}

	/** Adds the property, replacing one of the same name. */
	public void addProperty(DiComponentProperty property) {
		Dtr.Prop prop = ((LocalComponentProperty) property).prop;
		synchronized (manager.dtr) {
			dc.def.props.removeIf(p -> p.name.equals(prop.name));
			dc.def.props.add(prop);
			manager.dtr.changed();
		}
	}

	// ---------------------------------------------------------------- dependencies

	public DiDependency[] getDependencies() {
		synchronized (manager.dtr) {
			List<DiDependency> list = new ArrayList<DiDependency>();
			for (Dtr.Dep d : dc.def.deps) {
				list.add(new LocalDependency(d, manager));
			}
			return list.toArray(new DiDependency[0]);
		}
	}

	private static Dtr.Dep target(DiDependencyTarget target) throws DiException {
		Dtr.Dep d = new Dtr.Dep();
		if (target instanceof LocalDevelopmentComponent) {
			d.dcName = ((LocalDevelopmentComponent) target).dc.name;
			d.dcVendor = ((LocalDevelopmentComponent) target).dc.vendor;
		} else if (target instanceof LocalPublicPart) {
			d.dcName = ((LocalPublicPart) target).dc.name;
			d.dcVendor = ((LocalPublicPart) target).dc.vendor;
			d.ppName = ((LocalPublicPart) target).pp.name;
		} else {
			throw new DiException("No dependency target given");
		}
		return d;
	}

	public DiDependency addDependency(DiDependencyTarget target) throws DiException {
		Dtr.Dep d = target(target);
		synchronized (manager.dtr) {
			dc.def.deps.removeIf(x -> x.sameTarget(d.dcName, d.dcVendor, d.ppName));
			dc.def.deps.add(d);
			manager.dtr.changed();
		}
		return new LocalDependency(d, manager);
	}

	public DiDependency addDependency(DiTransientDependency[] dependencies) {
		DiDependency last = null;
		synchronized (manager.dtr) {
			for (DiTransientDependency t : dependencies) {
				Dtr.Dep d = ((LocalComponentFactory.TransientDependency) t).dep.copy();
				dc.def.deps.removeIf(x -> x.sameTarget(d.dcName, d.dcVendor, d.ppName));
				dc.def.deps.add(d);
				last = new LocalDependency(d, manager);
			}
			manager.dtr.changed();
		}
		return last;
	}

	public void removeDependency(DiDependencyTarget target) throws DiException {
		Dtr.Dep d = target(target);
		synchronized (manager.dtr) {
			dc.def.deps.removeIf(x -> x.sameTarget(d.dcName, d.dcVendor, d.ppName));
			manager.dtr.changed();
		}
	}

	public void removeDependency(DiTransientDependency[] dependencies) {
		synchronized (manager.dtr) {
			for (DiTransientDependency t : dependencies) {
				Dtr.Dep d = ((LocalComponentFactory.TransientDependency) t).dep;
				dc.def.deps.removeIf(x -> x.sameTarget(d.dcName, d.dcVendor, d.ppName));
			}
			manager.dtr.changed();
		}
	}

	// ---------------------------------------------------------------- public parts

	public DiPublicPart[] getPublicParts() {
		synchronized (manager.dtr) {
			List<DiPublicPart> list = new ArrayList<DiPublicPart>();
			for (Dtr.PP pp : dc.def.pps.values()) {
				list.add(new LocalPublicPart(dc, pp, manager));
			}
			return list.toArray(new DiPublicPart[0]);
		}
	}

	public DiPublicPart getPublicPart(String name) {
		synchronized (manager.dtr) {
			Dtr.PP pp = dc.def.pps.get(name);
			return pp == null ? null : new LocalPublicPart(dc, pp, manager);
		}
	}

	public DiPublicPart createPublicPart(String name, DiPublicPartPurposeEnum purpose, String caption,
			String description) throws DiException {
		synchronized (manager.dtr) {
			if (dc.def.pps.containsKey(name)) {
				throw new DiDuplicateNameException("Public part " + name + " exists already in " + dc.name);
			}
			Dtr.PP pp = new Dtr.PP();
			pp.name = name;
			pp.purpose = purpose;
			pp.caption = caption;
			pp.description = description;
			dc.def.pps.put(name, pp);
			manager.dtr.changed();
			return new LocalPublicPart(dc, pp, manager);
		}
	}

	// ---------------------------------------------------------------- files

	public DiPackageFolder getPackageFolder() {
		return this;
	}

	public DiVersionedFolder[] getVersionedFolders() {
		List<DiVersionedFolder> list = new ArrayList<DiVersionedFolder>();
		List folders = dc.def.type == null ? null : dc.def.type.getRequiredPackageFolders();
		if (folders != null) {
			synchronized (manager.dtr) {
				for (Object folder : folders) {
					Dtr.Res res = dc.resources.get(Dtr.norm(folder.toString()));
					if (res != null && res.folder) {
						list.add(new LocalVersionedFolder(res, manager));
					}
				}
			}
		}
		return list.toArray(new DiVersionedFolder[0]);
	}

	/** Puts the new DC into version control: its folders and its .dcdef file. */
	public void addToVersionControl(DiActivity activity) throws DiException {
		Dtr.Act act = LocalActivity.act(activity);
		synchronized (manager.dtr) {
			manager.dtr.folder(dc, "/src");
			List folders = dc.def.type == null ? null : dc.def.type.getRequiredPackageFolders();
			if (folders != null) {
				for (Object folder : folders) {
					manager.dtr.folder(dc, folder.toString());
				}
			}
			manager.dtr.createFile(dc, "/.dcdef", act, DcDefinitionXml.write(dc));
			if (dc.resources.get("/.dcdef").versions.isEmpty()) {
				dc.createdIn = act;
			}
			manager.dtr.changed();
		}
	}

	/** Checks the .dcdef out for editing the definition. */
	public void checkoutForEdit(DiActivity activity) throws DiException {
		Dtr.Res dcdef;
		synchronized (manager.dtr) {
			dcdef = dc.dcdef();
		}
		if (dcdef == null) {
			throw new DiException("Development component " + dc.name + " is not under version control");
		}
		manager.dtr.checkout(dcdef, LocalActivity.act(activity), DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT,
				true);
	}

	public DiDCArchive getArchive(DiBuildVariant buildVariant) throws DiException {
		return manager.archive(dc, Dtr.assemblyName(dc));
	}

	public DiDCDefinitionArchive getDefinitionArchive() throws DiException {
		return manager.archive(dc, Dtr.assemblyName(dc) + ".dcdef");
	}

	/** @return the latest activation request that activated versions of this DC */
	public DiActivationRequest getLatestBuildRequest(DiBuildVariant buildVariant) throws DiException {
		synchronized (manager.dtr) {
			for (Dtr.Request request : manager.dtr.requests.descendingMap().values()) {
				if (request.dcs.contains(dc)) {
					return new LocalActivationRequest(request, manager);
				}
			}
		}
		throw new DiException("No activation request was built for " + dc.vendor + "/" + dc.name);
	}

	// ---------------------------------------------------------------- activity element

	public String getDevComponentName() {
		return dc.name;
	}

	/** The resources of the activity in this DC, its .dcdef first. */
	public DiVersionedResource[] getActivityElementResources() {
		List<DiVersionedResource> list = new ArrayList<DiVersionedResource>();
		if (element != null) {
			for (Iterator<Dtr.Res> i = manager.dtr.resourcesIn(element, dc).iterator(); i.hasNext();) {
				list.add(LocalVersionedResource.of(i.next(), manager));
			}
		}
		return list.toArray(new DiVersionedResource[0]);
	}

	public boolean equals(Object o) {
		return o instanceof LocalDevelopmentComponent && ((LocalDevelopmentComponent) o).dc == dc;
	}

	public int hashCode() {
		return dc.hashCode();
	}

	public String toString() {
		return dc.vendor + "/" + dc.name;
	}
}
