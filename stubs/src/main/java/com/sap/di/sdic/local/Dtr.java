/*
 * Stand-in for NWDI's client (com.sap.di.sdic): the repository (DTR), name server and development
 * configuration it talks to: software components and their DCs (definition: type, properties,
 * dependencies, public parts), versioned files and folders with their revisions, activities with
 * their check-outs, reserved names, registered property namespaces, and the activation requests of
 * the build server, which activates in this process: a request brings the versions of its checked-in
 * activities into the active state and builds the archives of the DCs it activated. They are kept
 * in memory and, after each change, in the file <ds.work>/dtr/dtr.ser, read again at the next
 * start. All access goes through the lock of the one instance.
 */
package com.sap.di.sdic.local;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sap.di.sdic.callback.DiRepositoryCallback;
import com.sap.di.sdic.component.DiDCTypeEnum;
import com.sap.di.sdic.component.DiEntitySubTypeEnum;
import com.sap.di.sdic.component.DiEntityTypeEnum;
import com.sap.di.sdic.component.DiPublicPartPurposeEnum;
import com.sap.di.sdic.exception.DiActionForbiddenException;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.exception.DiRemoteServerException;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;

final class Dtr {

	static final Dtr INSTANCE = new Dtr();

	/** The answer of the server when a resource is checked out exclusively by another activity. */
	static final String NO_EXCLUSIVITY = "Conflict [(pre||post)-condition failed: "
			+ "x:no-exclusivity-with-existing-checked-out-resources]";

	final String devConfigName = System.getProperty("ds.nwdi.devconfig", "LOCAL");

	final Map<String, Sc> scs = configured();
	final Map<String, Act> activities = new LinkedHashMap<String, Act>();
	/** Reserved package names: name to the reservation. */
	final Map<String, Reservation> packageNames = new HashMap<String, Reservation>();
	/** Registered property namespaces: prefix to URI. */
	final Map<String, String> namespaces = new HashMap<String, String>();
	/** Activation requests by number. */
	final TreeMap<Long, Request> requests = new TreeMap<Long, Request>();
	final List<DiRepositoryCallback> callbacks = new CopyOnWriteArrayList<DiRepositoryCallback>();

	/** The file the repository is kept in. */
	private final File file = new File(System.getProperty("ds.work", "work"), "dtr/dtr.ser");

	/** Reads the repository kept, if there is one; it keeps the DCs of the configuration's SCs. */
	@SuppressWarnings("unchecked")
	private Dtr() {
		if (!file.isFile()) {
			return;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			Object[] kept = (Object[]) in.readObject();
			((Map<String, Sc>) kept[0]).forEach(scs::replace);
			activities.putAll((Map<String, Act>) kept[1]);
			packageNames.putAll((Map<String, Reservation>) kept[2]);
			namespaces.putAll((Map<String, String>) kept[3]);
			requests.putAll((Map<Long, Request>) kept[4]);
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot read the repository kept in " + file, e);
		}
	}

	/** @return the development configuration's SCs: the setting nwdi.softwarecomponents, vendor:name;... */
	private static Map<String, Sc> configured() {
		Map<String, Sc> scs = new LinkedHashMap<String, Sc>();
		for (String sc : System.getProperty("nwdi.softwarecomponents", "").split(";")) {
			String[] vendorName = sc.trim().split(":");
			if (vendorName.length == 2) {
				scs.put(dcKey(vendorName[1], vendorName[0]), new Sc(vendorName[1], vendorName[0]));
			}
		}
		return scs;
	}

	/** Keeps the repository in its file after a change. */
	synchronized void changed() {
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(new Object[] { scs, activities, packageNames, namespaces, requests });
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot keep the repository in " + file, e);
		}
	}

	// ---------------------------------------------------------------- model

	static final class Sc implements Serializable {
		final String name;
		final String vendor;
		final Map<String, Dc> dcs = new TreeMap<String, Dc>();
		int integrations;

		Sc(String name, String vendor) {
			this.name = name;
			this.vendor = vendor;
		}

		String compartmentName() {
			return vendor + "_" + name + "_1";
		}
	}

	static final class Dc implements Serializable {
		final Sc sc;
		final String name;
		final String vendor;
		Def def = new Def();
		/** The definition as checked in, while the .dcdef is checked out. */
		Def defBase;
		/** The activity that created the DC, until it is checked in. */
		Act createdIn;
		final Map<String, Res> resources = new TreeMap<String, Res>();
		/** The archives of the latest activation, by assembly name, and the number of that request. */
		final Map<String, byte[]> archives = new HashMap<String, byte[]>();
		long build;

		Dc(Sc sc, String name, String vendor) {
			this.sc = sc;
			this.name = name;
			this.vendor = vendor;
		}

		Res dcdef() {
			return resources.get("/.dcdef");
		}
	}

	static final class Def implements Serializable {
		DiDCTypeEnum type;
		String caption;
		String description;
		List<Prop> props = new ArrayList<Prop>();
		List<Dep> deps = new ArrayList<Dep>();
		Map<String, PP> pps = new LinkedHashMap<String, PP>();

		Def copy() {
			Def c = new Def();
			c.type = type;
			c.caption = caption;
			c.description = description;
			for (Prop p : props) {
				c.props.add(p.copy());
			}
			for (Dep d : deps) {
				c.deps.add(d.copy());
			}
			for (PP p : pps.values()) {
				c.pps.put(p.name, p.copy());
			}
			return c;
		}
	}

	static final class Prop implements Serializable {
		String namespace;
		String namespaceUrl;
		String name;
		String value;
		List<Prop> children = new ArrayList<Prop>();

		Prop copy() {
			Prop c = new Prop();
			c.namespace = namespace;
			c.namespaceUrl = namespaceUrl;
			c.name = name;
			c.value = value;
			for (Prop p : children) {
				c.children.add(p.copy());
			}
			return c;
		}
	}

	static final class Dep implements Serializable {
		String dcName;
		String dcVendor;
		String ppName;
		boolean build;
		boolean deploy;
		boolean run;
		boolean design;
		String runQualifier;

		Dep copy() {
			Dep c = new Dep();
			c.dcName = dcName;
			c.dcVendor = dcVendor;
			c.ppName = ppName;
			c.build = build;
			c.deploy = deploy;
			c.run = run;
			c.design = design;
			c.runQualifier = runQualifier;
			return c;
		}

		boolean sameTarget(String name, String vendor, String pp) {
			return dcName.equals(name) && dcVendor.equals(vendor) && String.valueOf(ppName).equals(String.valueOf(pp));
		}
	}

	static final class PP implements Serializable {
		String name;
		String caption;
		String description;
		DiPublicPartPurposeEnum purpose;
		List<Ent> entities = new ArrayList<Ent>();

		PP copy() {
			PP c = new PP();
			c.name = name;
			c.caption = caption;
			c.description = description;
			c.purpose = purpose;
			c.entities.addAll(entities);
			return c;
		}
	}

	static final class Ent implements Serializable {
		String name;
		DiEntityTypeEnum type;
		DiEntitySubTypeEnum subType;
		String caption;
		String description;
	}

	/** A file or folder of a DC; its path is relative to the DC root ("" for the root, else "/..."). */
	static final class Res implements Serializable {
		final Dc dc;
		final String path;
		final boolean folder;
		final List<Ver> versions = new ArrayList<Ver>();
		/** The version in the active state, or <code>null</code>. */
		Ver active;
		final Map<Act, Co> checkouts = new LinkedHashMap<Act, Co>();

		Res(Dc dc, String path, boolean folder) {
			this.dc = dc;
			this.path = path;
			this.folder = folder;
		}

		Ver latest() {
			return versions.isEmpty() ? null : versions.get(versions.size() - 1);
		}

		String name() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		Co checkoutOf(String user) {
			for (Co co : checkouts.values()) {
				if (co.act.creator.equals(user)) {
					return co;
				}
			}
			return null;
		}
	}

	static final class Ver implements Serializable {
		int seq;
		byte[] content;
		boolean deleted;
		Act act;
		Date date;
		String user;
	}

	static final class Co implements Serializable {
		final Act act;
		DiVersionedResourceStateEnum state;
		byte[] content;
		boolean exclusive;
		int baseSeq;

		Co(Act act, DiVersionedResourceStateEnum state, byte[] content, boolean exclusive, int baseSeq) {
			this.act = act;
			this.state = state;
			this.content = content;
			this.exclusive = exclusive;
			this.baseSeq = baseSeq;
		}
	}

	static final class Act implements Serializable {
		final String name;
		final Sc sc;
		final String creator;
		final Date created = new Date();
		/** The SAP system and the side (client) the activity was created on. */
		final String systemID;
		final String systemName;
		String displayName;
		String description;
		boolean open = true;
		int integration;
		final List<Res> resources = new ArrayList<Res>();

		Act(String name, Sc sc, String creator, String systemID, String systemName) {
			this.name = name;
			this.sc = sc;
			this.creator = creator;
			this.systemID = systemID;
			this.systemName = systemName;
		}
	}

	/** An activation request: the activities it activates and the DCs whose versions it activated. */
	static final class Request implements Serializable {
		long id;
		String status = "NEW";
		final List<Act> activities = new ArrayList<Act>();
		final List<Dc> dcs = new ArrayList<Dc>();
	}

	static final class Reservation implements Serializable {
		final String dcKey;
		final Act act;
		boolean permanent;

		Reservation(String dcKey, Act act) {
			this.dcKey = dcKey;
			this.act = act;
		}
	}

	// ---------------------------------------------------------------- lookups

	static String dcKey(String name, String vendor) {
		return vendor + "/" + name;
	}

	/** The relative path of a resource in the form kept: "" for the DC root, else starting with "/". */
	static String norm(String relativePath) {
		if (relativePath == null) {
			return "";
		}
		String p = relativePath.replace('\\', '/').replaceAll("/+", "/");
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		if (p.isEmpty()) {
			return "";
		}
		return p.startsWith("/") ? p : "/" + p;
	}

	synchronized Sc sc(String name, String vendor) {
		return scs.get(dcKey(name, vendor));
	}

	synchronized Sc scByCompartment(String compartmentName) {
		for (Sc sc : scs.values()) {
			if (sc.compartmentName().equals(compartmentName)) {
				return sc;
			}
		}
		return null;
	}

	synchronized Dc dc(Sc sc, String name, String vendor) {
		return sc == null ? null : sc.dcs.get(dcKey(name, vendor));
	}

	synchronized Dc dcAnywhere(String name, String vendor) {
		for (Sc sc : scs.values()) {
			Dc dc = sc.dcs.get(dcKey(name, vendor));
			if (dc != null) {
				return dc;
			}
		}
		return null;
	}

	/**
	 * @return whether the resource is there: it has a version that is no deletion, or it is
	 *         checked out for creation (by anyone), or it is a folder
	 */
	static boolean exists(Res res) {
		if (res.folder) {
			return true;
		}
		Ver v = res.latest();
		if (v != null && !v.deleted) {
			return true;
		}
		for (Co co : res.checkouts.values()) {
			if (co.state == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE
					|| co.state == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE) {
				return true;
			}
		}
		return false;
	}

	synchronized Res folder(Dc dc, String path) {
		path = norm(path);
		Res res = dc.resources.get(path);
		if (res == null) {
			if (!path.isEmpty()) {
				folder(dc, path.substring(0, path.lastIndexOf('/')));
			}
			res = new Res(dc, path, true);
			dc.resources.put(path, res);
			changed();
		}
		return res;
	}

	synchronized List<Res> children(Res folder) {
		List<Res> list = new ArrayList<Res>();
		String prefix = folder.path + "/";
		for (Res r : folder.dc.resources.values()) {
			if (r.path.startsWith(prefix) && r.path.indexOf('/', prefix.length()) < 0 && exists(r)) {
				list.add(r);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- check-out and changes

	synchronized void checkout(Res res, Act act, DiVersionedResourceStateEnum state, boolean exclusive)
			throws DiException {
		if (!act.open) {
			throw new DiActionForbiddenException("Activity " + act.name + " is closed");
		}
		if (res.checkouts.containsKey(act)) {
			return;
		}
		for (Co other : res.checkouts.values()) {
			if (exclusive || other.exclusive) {
				throw new DiRemoteServerException(NO_EXCLUSIVITY + " " + res.dc.name + res.path + " is checked out in "
						+ other.act.name + " by " + other.act.creator);
			}
		}
		Ver latest = res.latest();
		byte[] content = latest == null || latest.deleted ? new byte[0] : latest.content;
		res.checkouts.put(act, new Co(act, state, content, exclusive, latest == null ? 0 : latest.seq));
		act.resources.add(res);
		if (res.path.equals("/.dcdef") && res.dc.defBase == null) {
			res.dc.defBase = res.dc.def.copy();
		}
		changed();
	}

	synchronized void uncheckout(Res res, Act act) {
		Co co = res.checkouts.remove(act);
		act.resources.remove(res);
		if (co == null) {
			return;
		}
		Dc dc = res.dc;
		if (res.path.equals("/.dcdef") && dc.defBase != null) {
			dc.def = dc.defBase;
			dc.defBase = null;
		}
		if (res.path.startsWith("/def/") && res.path.endsWith(".pp")
				&& co.state == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE) {
			dc.def.pps.remove(res.name().substring(0, res.name().length() - 3));
		}
		if (!res.folder && res.versions.isEmpty() && res.checkouts.isEmpty()) {
			dc.resources.remove(res.path);
		}
		if (dc.createdIn == act) {
			boolean keep = false;
			for (Res r : dc.resources.values()) {
				keep |= !r.versions.isEmpty() || !r.checkouts.isEmpty();
			}
			if (!keep) {
				dc.sc.dcs.remove(dcKey(dc.name, dc.vendor));
			}
		}
		changed();
	}

	/** Adds a new file to version control in the activity. */
	synchronized Res createFile(Dc dc, String path, Act act, byte[] content) throws DiException {
		path = norm(path);
		Res res = dc.resources.get(path);
		if (res != null && (exists(res) || res.folder)) {
			throw new com.sap.di.sdic.exception.DiDuplicateNameException(
					"Conflict [x:name-conflict]: " + dc.name + path + " exists already");
		}
		folder(dc, path.substring(0, path.lastIndexOf('/')));
		if (res == null) {
			res = new Res(dc, path, false);
			dc.resources.put(path, res);
		}
		checkout(res, act, res.versions.isEmpty() ? DiVersionedResourceStateEnum.CHECKED_OUT_FOR_CREATE
				: DiVersionedResourceStateEnum.CHECKED_OUT_FOR_UNDELETE, true);
		res.checkouts.get(act).content = content;
		changed();
		return res;
	}

	synchronized void setContent(Res res, String user, byte[] content) throws DiException {
		Co co = res.checkoutOf(user);
		if (co == null || co.state == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE) {
			throw new DiActionForbiddenException(res.dc.name + res.path + " is not checked out for editing by " + user);
		}
		co.content = content;
		changed();
	}

	/** The content the user sees: the checked-out content if the user has the file checked out. */
	synchronized byte[] content(Res res, String user) {
		Co co = user == null ? null : res.checkoutOf(user);
		if (co != null && co.state != DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE) {
			return res.path.equals("/.dcdef") ? DcDefinitionXml.write(res.dc) : co.content;
		}
		Ver v = res.latest();
		return v == null ? new byte[0] : v.content;
	}

	// ---------------------------------------------------------------- activities

	synchronized Act createActivity(Sc sc, String name, String user, String systemID, String systemName)
			throws DiException {
		if (activities.containsKey(name)) {
			throw new com.sap.di.sdic.exception.DiDuplicateNameException("Activity " + name + " exists already");
		}
		Act act = new Act(name, sc, user, systemID, systemName);
		activities.put(name, act);
		changed();
		return act;
	}

	/** The resources of an activity in one DC, its .dcdef first. */
	synchronized List<Res> resourcesIn(Act act, Dc dc) {
		List<Res> list = new ArrayList<Res>();
		for (Res r : act.resources) {
			if (r.dc == dc) {
				if (r.path.equals("/.dcdef")) {
					list.add(0, r);
				} else {
					list.add(r);
				}
			}
		}
		return list;
	}

	synchronized List<Dc> dcsIn(Act act) {
		List<Dc> list = new ArrayList<Dc>();
		for (Res r : act.resources) {
			if (!list.contains(r.dc)) {
				list.add(r.dc);
			}
		}
		return list;
	}

	synchronized void move(Act from, Dc dc, Act to) throws DiException {
		if (!to.open) {
			throw new DiActionForbiddenException("Activity " + to.name + " is closed");
		}
		for (Res r : resourcesIn(from, dc)) {
			Co co = r.checkouts.remove(from);
			from.resources.remove(r);
			r.checkouts.put(to, new Co(to, co.state, co.content, co.exclusive, co.baseSeq));
			to.resources.add(r);
		}
		if (dc.createdIn == from) {
			dc.createdIn = to;
		}
		for (Reservation reservation : packageNames.values()) {
			if (reservation.act == from && reservation.dcKey.equals(dcKey(dc.name, dc.vendor))) {
				packageNames.put(nameOf(reservation), new Reservation(reservation.dcKey, to));
			}
		}
		changed();
	}

	private String nameOf(Reservation reservation) {
		for (Map.Entry<String, Reservation> e : packageNames.entrySet()) {
			if (e.getValue() == reservation) {
				return e.getKey();
			}
		}
		return null;
	}

	/** @return the check-outs whose file was checked in by another activity meanwhile */
	synchronized List<Co> collisions(Act act) {
		List<Co> list = new ArrayList<Co>();
		for (Res r : act.resources) {
			Co co = r.checkouts.get(act);
			Ver latest = r.latest();
			if (!r.folder && latest != null && latest.seq != co.baseSeq) {
				list.add(co);
			}
		}
		return list;
	}

	synchronized void acceptActive(Act act, Res res) {
		uncheckout(res, act);
	}

	synchronized void acceptColliding(Act act, Res res) {
		Co co = res.checkouts.get(act);
		if (co != null && res.latest() != null) {
			co.baseSeq = res.latest().seq;
		}
		changed();
	}

	/** Checks the activity in: each checked-out file gets a new revision, the activity is closed. */
	synchronized void checkIn(Act act) throws DiException {
		if (!act.open) {
			throw new DiActionForbiddenException("Activity " + act.name + " is closed");
		}
		Date now = new Date();
		for (Res r : new ArrayList<Res>(act.resources)) {
			Co co = r.checkouts.remove(act);
			if (r.folder) {
				continue;
			}
			Ver v = new Ver();
			v.seq = r.versions.size() + 1;
			v.act = act;
			v.date = now;
			v.user = act.creator;
			v.deleted = co.state == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE;
			v.content = v.deleted ? new byte[0]
					: r.path.equals("/.dcdef") ? DcDefinitionXml.write(r.dc) : co.content;
			r.versions.add(v);
			if (r.path.equals("/.dcdef")) {
				r.dc.defBase = null;
			}
			if (r.dc.createdIn == act) {
				r.dc.createdIn = null;
			}
		}
		act.resources.clear();
		act.open = false;
		act.integration = ++act.sc.integrations;
		for (Reservation reservation : packageNames.values()) {
			if (reservation.act == act) {
				reservation.permanent = true;
			}
		}
		changed();
	}

	/** Reverts every check-out of the activity and frees its preliminary name reservations. */
	synchronized void uncheckout(Act act) {
		for (Res r : new ArrayList<Res>(act.resources)) {
			uncheckout(r, act);
		}
		packageNames.values().removeIf(r -> r.act == act && !r.permanent);
		act.sc.dcs.values().removeIf(dc -> dc.resources.isEmpty());
		changed();
	}

	synchronized void uncheckoutUnchanged(Act act) {
		for (Res r : new ArrayList<Res>(act.resources)) {
			Co co = r.checkouts.get(act);
			Ver latest = r.latest();
			if (!r.folder && !r.path.equals("/.dcdef") && co.state == DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT
					&& latest != null && Arrays.equals(latest.content, co.content)) {
				uncheckout(r, act);
			}
		}
	}

	synchronized void delete(Act act) {
		uncheckout(act);
		activities.remove(act.name);
		changed();
	}

	// ---------------------------------------------------------------- activation

	/**
	 * Activates the checked-in activities of the request: each file gets the latest of their versions
	 * as its active version. The request gets the next number and the status SUCCEEDED.
	 */
	synchronized void activate(Request request) throws DiException {
		for (Act act : request.activities) {
			if (act.open) {
				throw new DiActionForbiddenException("Activity " + act.name + " is not checked in");
			}
		}
		for (Act act : request.activities) {
			for (Dc dc : act.sc.dcs.values()) {
				for (Res r : dc.resources.values()) {
					for (Ver v : r.versions) {
						if (v.act == act && !request.dcs.contains(dc)) {
							request.dcs.add(dc);
						}
						if (v.act == act && (r.active == null || v.seq > r.active.seq)) {
							r.active = v;
						}
					}
				}
			}
		}
		request.id = requests.isEmpty() ? 1 : requests.lastKey() + 1;
		for (Dc dc : request.dcs) {
			build(dc, request.id);
		}
		request.status = "SUCCEEDED";
		requests.put(request.id, request);
		changed();
	}

	/** The assembly name of the DC's deployable archive: vendor~name, the name's "/" as "~". */
	static String assemblyName(Dc dc) {
		return dc.vendor + "~" + dc.name.replace('/', '~');
	}

	/**
	 * Builds the archives of the activated DC (build variant "default") as zips of its active files:
	 * the deployable archive of all, the definition archive (assembly name + ".dcdef") of the .dcdef
	 * and the def folder, one archive per public part (assembly name + "~" + its name) of its .pp file.
	 */
	private static void build(Dc dc, long build) {
		String name = assemblyName(dc);
		dc.archives.clear();
		dc.archives.put(name, zip(dc, "/"));
		dc.archives.put(name + ".dcdef", zip(dc, "/.dcdef", "/def/"));
		for (PP pp : dc.def.pps.values()) {
			dc.archives.put(name + "~" + pp.name, zip(dc, "/def/" + pp.name + ".pp"));
		}
		dc.build = build;
	}

	/** @return a zip of the DC's active files whose path starts with one of the prefixes */
	private static byte[] zip(Dc dc, String... prefixes) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Res r : dc.resources.values()) {
				for (String prefix : prefixes) {
					if (active(r) && !r.folder && r.path.startsWith(prefix)) {
						zip.putNextEntry(new ZipEntry(r.path.substring(1)));
						zip.write(r.active.content);
						break;
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot build the archives of " + dc.name, e);
		}
		return bytes.toByteArray();
	}

	/** @return whether the resource is in the active state: a folder with active files below it, or an active file */
	static boolean active(Res res) {
		if (!res.folder) {
			return res.active != null && !res.active.deleted;
		}
		for (Res r : res.dc.resources.values()) {
			if (!r.folder && r.path.startsWith(res.path + "/") && active(r)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- names

	synchronized void reservePackageName(String packageName, Dc dc, Act act) throws DiException {
		Reservation reservation = packageNames.get(packageName);
		String key = dcKey(dc.name, dc.vendor);
		if (reservation != null && !reservation.dcKey.equals(key)) {
			throw new com.sap.di.sdic.exception.DiNameAlreadyReservedException("Package name " + packageName
					+ " is reserved for " + reservation.dcKey);
		}
		if (reservation == null) {
			packageNames.put(packageName, new Reservation(key, act));
			changed();
		}
	}

	synchronized void registerNamespace(String prefix, String uri) throws DiException {
		String known = namespaces.get(prefix);
		if (known != null && !known.equals(uri)) {
			throw new DiException("Namespace prefix " + prefix + " is registered for " + known);
		}
		namespaces.put(prefix, uri);
		changed();
	}

	static byte[] read(InputStream in) throws DiException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new DiException("Cannot read the content: " + e.getMessage(), e);
		}
	}
}
