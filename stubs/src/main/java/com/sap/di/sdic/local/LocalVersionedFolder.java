/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a versioned folder of the kept repository, in the
 * inactive or the active state. Its sync hands the files of the folder tree to the enlisted
 * repository callbacks.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.List;

import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiTransientResource;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedFolder;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;

final class LocalVersionedFolder extends LocalVersionedResource implements DiVersionedFolder {

	/** Whether the folder shows the active state. */
	private final boolean active;

	LocalVersionedFolder(Dtr.Res res, LocalManager manager) {
		this(res, manager, false);
	}

	LocalVersionedFolder(Dtr.Res res, LocalManager manager, boolean active) {
		super(res, manager, null);
		this.active = active;
	}

	/** The items of the folder in its state; files of the active state show their active version. */
	private List<DiVersionedResource> items() {
		List<DiVersionedResource> items = new ArrayList<DiVersionedResource>();
		synchronized (manager.dtr) {
			for (Dtr.Res child : manager.dtr.children(res)) {
				if (!active) {
					items.add(LocalVersionedResource.of(child, manager));
				} else if (Dtr.active(child)) {
					items.add(child.folder ? new LocalVersionedFolder(child, manager, true)
							: new LocalVersionedFile(child, manager, child.active));
				}
			}
		}
		return items;
	}

	public DiVersionedResource[] getVersionedFolderItems() {
		return items().toArray(new DiVersionedResource[0]);
	}

	public DiVersionedResource getVersionedFolderItem(String name) {
		for (DiVersionedResource item : items()) {
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds the given tree below this folder (a nameless root stands for this folder itself).
	 */
	public void massAddToVersionControl(DiTransientResource resource, DiActivity activity) throws DiException {
		add(res.path, resource, LocalActivity.act(activity));
	}

	private void add(String parent, DiTransientResource resource, Dtr.Act act) throws DiException {
		String name = resource.getName();
		String path = name == null || name.isEmpty() ? parent : parent + "/" + name;
		if (resource.isFile()) {
			manager.dtr.createFile(res.dc, path, act, Dtr.read(resource.getContent()));
			return;
		}
		manager.dtr.folder(res.dc, path);
		DiTransientResource[] children = resource.listResources();
		if (children != null) {
			for (DiTransientResource child : children) {
				add(path, child, act);
			}
		}
	}

	public void checkoutHierarchyForEdit(DiActivity activity, boolean exclusive) throws DiException {
		Dtr.Act act = LocalActivity.act(activity);
		for (Dtr.Res r : tree()) {
			if (!r.folder) {
				manager.dtr.checkout(r, act, DiVersionedResourceStateEnum.CHECKED_OUT_FOR_EDIT, exclusive);
			}
		}
	}

	/** The existing resources of the tree below this folder. */
	private List<Dtr.Res> tree() {
		synchronized (manager.dtr) {
			List<Dtr.Res> list = new ArrayList<Dtr.Res>();
			String prefix = res.path + "/";
			for (Dtr.Res r : res.dc.resources.values()) {
				if (r.path.startsWith(prefix) && Dtr.exists(r)) {
					list.add(r);
				}
			}
			return list;
		}
	}

	public void sync() throws DiException {
		List<DiVersionedFile> files = new ArrayList<DiVersionedFile>();
		synchronized (manager.dtr) {
			for (Dtr.Res r : tree()) {
				if (!r.folder && (r.latest() != null || r.checkoutOf(manager.user) != null)) {
					files.add(new LocalVersionedFile(r, manager, null));
				}
			}
		}
		Sync.run(manager, this, files);
	}
}
