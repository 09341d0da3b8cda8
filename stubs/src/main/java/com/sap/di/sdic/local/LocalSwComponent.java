/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a software component in its inactive or active
 * state; the active state holds the DCs whose definition is activated.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sap.di.sdic.DiManager;
import com.sap.di.sdic.component.DCInfo;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiDevelopmentComponent;
import com.sap.di.sdic.component.DiSWComponent;
import com.sap.di.sdic.configuration.DiCompartment;
import com.sap.di.sdic.exception.DiActionForbiddenException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiInvalidNameException;
import com.sap.di.sdic.exception.DiNameAlreadyReservedException;

final class LocalSwComponent implements DiSWComponent {

	private final Dtr.Sc sc;
	private final boolean active;
	private final LocalManager manager;

	LocalSwComponent(Dtr.Sc sc, boolean active, LocalManager manager) {
		this.sc = sc;
		this.active = active;
		this.manager = manager;
	}

	public String getName() {
		return sc.name;
	}

	public String getVendorName() {
		return sc.vendor;
	}

	public DiCompartment getCompartment() {
		return new LocalCompartment(sc, manager);
	}

	public DiManager getManager() {
		return manager;
	}

	private List<Dtr.Dc> dcs() {
		synchronized (manager.dtr) {
			List<Dtr.Dc> list = new ArrayList<Dtr.Dc>(sc.dcs.values());
			if (active) {
				list.removeIf(dc -> dc.dcdef() == null || !Dtr.active(dc.dcdef()));
			}
			return list;
		}
	}

	public DiDevelopmentComponent[] getTopLevelDevelopmentComponents() {
		List<DiDevelopmentComponent> list = new ArrayList<DiDevelopmentComponent>();
		for (Dtr.Dc dc : dcs()) {
			list.add(new LocalDevelopmentComponent(dc, manager, null));
		}
		return list.toArray(new DiDevelopmentComponent[0]);
	}

	public DiDevelopmentComponent[] getTopLevelDevelopmentComponents(String[] names) {
		List<String> wanted = Arrays.asList(names);
		List<DiDevelopmentComponent> list = new ArrayList<DiDevelopmentComponent>();
		for (Dtr.Dc dc : dcs()) {
			if (wanted.contains(dc.name)) {
				list.add(new LocalDevelopmentComponent(dc, manager, null));
			}
		}
		return list.toArray(new DiDevelopmentComponent[0]);
	}

	public DiDevelopmentComponent getTopLevelDevelopmentComponent(String name, String vendor) {
		for (Dtr.Dc dc : dcs()) {
			if (dc.name.equals(name) && dc.vendor.equals(vendor)) {
				return new LocalDevelopmentComponent(dc, manager, null);
			}
		}
		return null;
	}

	public DCInfo[] getDCInfoFromDTR(boolean withType) {
		return getDCInfoFromDTR(null, withType);
	}

	/** @param namePattern a regular expression the DC names must match, or <code>null</code> */
	public DCInfo[] getDCInfoFromDTR(String namePattern, boolean withType) {
		List<DCInfo> list = new ArrayList<DCInfo>();
		synchronized (manager.dtr) {
			for (Dtr.Dc dc : dcs()) {
				if (namePattern == null || dc.name.matches(namePattern)) {
					DCInfo info = new DCInfo();
					info.name = dc.name;
					info.vendor = dc.vendor;
					DiDCTypeEnum type = dc.def.type;
					info.type = type == null ? "" : type.getComponentType();
					info.diDCType = withType ? type : null;
					list.add(info);
				}
			}
		}
		return list.toArray(new DCInfo[0]);
	}

	public String[] existsDevelopmentComponent(String[] names, String vendor) {
		List<String> found = new ArrayList<String>();
		for (Dtr.Dc dc : dcs()) {
			if (dc.vendor.equals(vendor) && Arrays.asList(names).contains(dc.name)) {
				found.add(dc.name);
			}
		}
		return found.toArray(new String[0]);
	}

	public DiDevelopmentComponent createDevelopmentComponent(String name, String vendor, DiDCTypeEnum type,
			String caption, String description) throws DiException {
		return createDevelopmentComponent(name, vendor, null, null, type, caption, description);
	}

	/**
	 * Creates the DC; it is added to version control with <code>addToVersionControl</code>.
	 */
	public DiDevelopmentComponent createDevelopmentComponent(String name, String vendor,
			String supportComponentName, String supportComponentVendor, DiDCTypeEnum type, String caption,
			String description) throws DiException {
		if (active) {
			throw new DiActionForbiddenException("DCs are created in the inactive state only");
		}
		if (name == null || name.trim().isEmpty() || vendor == null || vendor.trim().isEmpty()) {
			throw new DiInvalidNameException("A DC needs a name and a vendor");
		}
		synchronized (manager.dtr) {
			if (manager.dtr.dcAnywhere(name, vendor) != null) {
				throw new DiNameAlreadyReservedException("DC name " + vendor + "/" + name + " is reserved already");
			}
			Dtr.Dc dc = new Dtr.Dc(sc, name, vendor);
			dc.def.type = type;
			dc.def.caption = caption;
			dc.def.description = description;
			sc.dcs.put(Dtr.dcKey(name, vendor), dc);
			manager.dtr.changed();
			return new LocalDevelopmentComponent(dc, manager, null);
		}
	}
}
