/*
 * Stand-in for NWDI's client (com.sap.di.sdic): an activity of the kept repository; it is also its
 * own creation context and its integration into the workspace.
 */
package com.sap.di.sdic.local;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiActivityElement;
import com.sap.di.sdic.repository.DiActivityStateEnum;
import com.sap.di.sdic.repository.DiCheckInCollision;
import com.sap.di.sdic.repository.DiCreationContext;
import com.sap.di.sdic.repository.DiIntegration;
import com.sap.di.sdic.repository.DiVersionedResource;
import com.sap.di.sdic.repository.DiWorkspace;

final class LocalActivity implements DiActivity, DiCreationContext, DiIntegration {

	final Dtr.Act act;
	private final LocalManager manager;

	LocalActivity(Dtr.Act act, LocalManager manager) {
		this.act = act;
		this.manager = manager;
	}

	static Dtr.Act act(DiActivity activity) throws DiException {
		if (!(activity instanceof LocalActivity)) {
			throw new DiException("No activity given");
		}
		return ((LocalActivity) activity).act;
	}

	public String getName() {
		return act.name;
	}

	public String getResourceID() {
		return "/act/" + act.name;
	}

	public String getObjectID() {
		return act.name;
	}

	public String getDisplayName() {
		return act.displayName;
	}

	public void setDisplayName(String displayName) {
		act.displayName = displayName;
		manager.dtr.changed();
	}

	public String getDescription() {
		return act.description;
	}

	public void setDescription(String description) {
		act.description = description;
		manager.dtr.changed();
	}

	public String getCreatorName() {
		return act.creator;
	}

	public Date getCreationDate() {
		return act.created;
	}

	public DiCreationContext getCreationContext() {
		return this;
	}

	/** The SAP system the activity was created on. */
	public String getSystemID() {
		return act.systemID;
	}

	/** The side (client) the activity was created on. */
	public String getSystemName() {
		return act.systemName;
	}

	public DiActivityStateEnum getState() {
		return act.open ? DiActivityStateEnum.OPEN : DiActivityStateEnum.CLOSED;
	}

	/** One element for each DC with resources in the activity: the DC itself. */
	public DiActivityElement[] getElements() {
		List<DiActivityElement> list = new ArrayList<DiActivityElement>();
		for (Dtr.Dc dc : manager.dtr.dcsIn(act)) {
			list.add(new LocalDevelopmentComponent(dc, manager, act));
		}
		return list.toArray(new DiActivityElement[0]);
	}

	public DiVersionedResource[] getActivityResources() {
		synchronized (manager.dtr) {
			List<DiVersionedResource> list = new ArrayList<DiVersionedResource>();
			for (Dtr.Dc dc : manager.dtr.dcsIn(act)) {
				for (Dtr.Res r : manager.dtr.resourcesIn(act, dc)) {
					list.add(LocalVersionedResource.of(r, manager));
				}
			}
			return list.toArray(new DiVersionedResource[0]);
		}
	}

	public void moveElements(DiActivityElement[] elements, DiActivity target) throws DiException {
		Dtr.Act to = act(target);
		for (DiActivityElement element : elements) {
			manager.dtr.move(act, ((LocalDevelopmentComponent) element).dc, to);
		}
	}

	/**
	 * @return the files another activity checked in since they were checked out here; empty when
	 *         the activity is checked in
	 */
	public DiCheckInCollision[] checkIn() throws DiException {
		synchronized (manager.dtr) {
			List<DiCheckInCollision> collisions = new ArrayList<DiCheckInCollision>();
			for (Dtr.Co co : manager.dtr.collisions(act)) {
				Dtr.Res res = null;
				for (Dtr.Res r : act.resources) {
					if (r.checkouts.get(act) == co) {
						res = r;
					}
				}
				Dtr.Res colliding = res;
				collisions.add(new DiCheckInCollision() {
					public void acceptActiveVersion() {
						manager.dtr.acceptActive(act, colliding);
					}

					public void acceptCollidingVersion() {
						manager.dtr.acceptColliding(act, colliding);
					}
				});
			}
			if (collisions.isEmpty()) {
				manager.dtr.checkIn(act);
			}
			return collisions.toArray(new DiCheckInCollision[0]);
		}
	}

	public void uncheckout() {
		manager.dtr.uncheckout(act);
	}

	public void uncheckoutUnchangedFiles() {
		manager.dtr.uncheckoutUnchanged(act);
	}

	public void delete() {
		manager.dtr.delete(act);
	}

	/** @return the integration of a checked-in activity, <code>null</code> for an open one */
	public DiIntegration getIntegration(DiWorkspace workspace) {
		return act.open ? null : this;
	}

	public int getSequenceNumber() {
		return act.integration;
	}

	public boolean equals(Object o) {
		return o instanceof LocalActivity && ((LocalActivity) o).act == act;
	}

	public int hashCode() {
		return act.hashCode();
	}
}
