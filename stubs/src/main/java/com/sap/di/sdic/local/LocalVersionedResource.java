/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a file or folder of the kept repository as one
 * user sees it (with the user's check-out), or one checked-in revision of a file.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.sap.di.sdic.DiProperty;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiObjectStateEnum;
import com.sap.di.sdic.repository.DiRevision;
import com.sap.di.sdic.repository.DiVersionHistory;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;

abstract class LocalVersionedResource implements DiVersionedResource {

	final Dtr.Res res;
	final LocalManager manager;
	/** The revision this object shows, or <code>null</code> for the current state. */
	final Dtr.Ver revision;

	LocalVersionedResource(Dtr.Res res, LocalManager manager, Dtr.Ver revision) {
		this.res = res;
		this.manager = manager;
		this.revision = revision;
	}

	static LocalVersionedResource of(Dtr.Res res, LocalManager manager) {
		return res.folder ? new LocalVersionedFolder(res, manager) : new LocalVersionedFile(res, manager, null);
	}

	public String getName() {
		return res.path.isEmpty() ? res.dc.name.substring(res.dc.name.lastIndexOf('/') + 1) : res.name();
	}

	public String getPath() {
		Dtr.Dc dc = res.dc;
		return "/ws/" + manager.dtr.devConfigName + "/" + dc.sc.vendor + "_" + dc.sc.name + "/dev/inactive/DCs/"
				+ dc.vendor + "/" + dc.name + "/_comp" + res.path;
	}

	public boolean isFile() {
		return !res.folder;
	}

	public String getDCRelativePath() {
		return res.path;
	}

	Dtr.Ver version() {
		synchronized (manager.dtr) {
			return revision != null ? revision : res.latest();
		}
	}

	public int getSequenceNumber() {
		Dtr.Ver v = version();
		return v == null ? 0 : v.seq;
	}

	public Date getCreationDate() {
		synchronized (manager.dtr) {
			if (!res.versions.isEmpty()) {
				return res.versions.get(0).date;
			}
			for (Dtr.Co co : res.checkouts.values()) {
				return co.act.created;
			}
			return null;
		}
	}

	public Date getLastModified() {
		Dtr.Ver v = version();
		return v == null ? getCreationDate() : v.date;
	}

	public String getCreatorName() {
		synchronized (manager.dtr) {
			if (!res.versions.isEmpty()) {
				return res.versions.get(0).user;
			}
			for (Dtr.Co co : res.checkouts.values()) {
				return co.act.creator;
			}
			return null;
		}
	}

	/** No custom properties are set on resources through this client. */
	public DiProperty[] getCustomProperties() {
		return new DiProperty[0];
	}

	public DiVersionHistory getVersionHistory() {
		return () -> {
			synchronized (manager.dtr) {
				List<DiRevision> list = new ArrayList<DiRevision>();
				for (Dtr.Ver v : res.versions) {
					list.add(new LocalRevision(res, v, manager));
				}
				return list.toArray(new DiRevision[0]);
			}
		};
	}

	public DiVersionedResourceStateEnum getVersionState() {
		synchronized (manager.dtr) {
			Dtr.Co co = revision == null ? res.checkoutOf(manager.user) : null;
			return co == null ? DiVersionedResourceStateEnum.CLOSED_VERSION : co.state;
		}
	}

	public DiObjectStateEnum getObjectState() {
		synchronized (manager.dtr) {
			if (res.checkoutOf(manager.user) != null) {
				return DiObjectStateEnum.CHECKED_OUT_BY_USER;
			}
			return res.checkouts.isEmpty() ? DiObjectStateEnum.NOT_CHECKED_OUT
					: DiObjectStateEnum.CHECKED_OUT_BY_OTHER_USER;
		}
	}

	public boolean isExclusivelyCheckedOut() {
		synchronized (manager.dtr) {
			for (Dtr.Co co : res.checkouts.values()) {
				if (co.exclusive) {
					return true;
				}
			}
			return false;
		}
	}

	public String[] getForeignCheckouters() {
		synchronized (manager.dtr) {
			List<String> users = new ArrayList<String>();
			for (Dtr.Co co : res.checkouts.values()) {
				if (!co.act.creator.equals(manager.user) && !users.contains(co.act.creator)) {
					users.add(co.act.creator);
				}
			}
			return users.toArray(new String[0]);
		}
	}

	public DiActivity[] getUsedActivities() {
		synchronized (manager.dtr) {
			List<DiActivity> list = new ArrayList<DiActivity>();
			for (Dtr.Act act : res.checkouts.keySet()) {
				list.add(new LocalActivity(act, manager));
			}
			return list.toArray(new DiActivity[0]);
		}
	}

	public void checkoutForEdit(DiActivity activity, boolean exclusive) throws DiException {
		manager.dtr.checkout(res, LocalActivity.act(activity), DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT,
				exclusive);
	}

	public void uncheckOut() {
		synchronized (manager.dtr) {
			Dtr.Co co = res.checkoutOf(manager.user);
			if (co != null) {
				manager.dtr.uncheckout(res, co.act);
			}
		}
	}

	public boolean equals(Object o) {
		return o instanceof LocalVersionedResource && ((LocalVersionedResource) o).res == res
				&& ((LocalVersionedResource) o).revision == revision;
	}

	public int hashCode() {
		return res.hashCode();
	}

	public String toString() {
		return getPath();
	}
}
