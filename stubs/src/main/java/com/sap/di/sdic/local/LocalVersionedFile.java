/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a versioned file of the kept repository.
 */
package com.sap.di.sdic.local;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResourceStateEnum;

final class LocalVersionedFile extends LocalVersionedResource implements DiVersionedFile {

	LocalVersionedFile(Dtr.Res res, LocalManager manager, Dtr.Ver revision) {
		super(res, manager, revision);
	}

	public String getAbsoluteRemotePath() {
		return getPath();
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(revision != null ? revision.content : manager.dtr.content(res, manager.user));
	}

	public void setContent(InputStream content, String mimeType, int length) throws DiException {
		manager.dtr.setContent(res, manager.user, Dtr.read(content));
	}

	public boolean isDeleted() {
		Dtr.Ver v = version();
		return v != null && v.deleted;
	}

	public void checkOutForDelete(DiActivity activity) throws DiException {
		manager.dtr.checkout(res, LocalActivity.act(activity), DiVersionedResourceStateEnum.CHECKED_OUT_FOR_DELETE,
				true);
	}
}
