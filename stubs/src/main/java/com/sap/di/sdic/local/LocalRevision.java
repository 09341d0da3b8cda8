/*
 * Stand-in for NWDI's client (com.sap.di.sdic): one checked-in revision of a file.
 */
package com.sap.di.sdic.local;

import java.util.List;

import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiRevision;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResource;

final class LocalRevision implements DiRevision {

	private final Dtr.Res res;
	private final Dtr.Ver version;
	private final LocalManager manager;

	LocalRevision(Dtr.Res res, Dtr.Ver version, LocalManager manager) {
		this.res = res;
		this.version = version;
		this.manager = manager;
	}

	public String getName() {
		return res.name();
	}

	public String getRevisionSequenceNumber() {
		return String.valueOf(version.seq);
	}

	public DiVersionedResource getVersionedResource() {
		return new LocalVersionedFile(res, manager, version);
	}

	public DiActivity getCreatingActivity() {
		return new LocalActivity(version.act, manager);
	}

	/** Hands this revision of the file to the enlisted repository callbacks. */
	public void sync() throws DiException {
		LocalVersionedFile file = new LocalVersionedFile(res, manager, version);
		Sync.run(manager, file, List.<DiVersionedFile>of(file));
	}
}
