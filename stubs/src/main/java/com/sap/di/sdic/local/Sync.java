/*
 * Stand-in for NWDI's client (com.sap.di.sdic): a sync operation. On the calling thread each
 * enlisted repository callback of the user's SIDE gets the begin of the operation, every file,
 * and its end; if a callback fails, the callbacks get the cancellation and the failure is passed on.
 */
package com.sap.di.sdic.local;

import java.util.List;

import com.sap.di.sdic.DiObject;
import com.sap.di.sdic.callback.DiRepositoryCallback;
import com.sap.di.sdic.callback.DiRepositoryOperationTypeEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiVersionedFile;
import com.sap.di.sdic.repository.DiVersionedResource;

final class Sync {

	private Sync() {
	}

	static void run(LocalManager manager, DiObject object, List<DiVersionedFile> files) throws DiException {
		DiRepositoryOperationTypeEnum type = DiRepositoryOperationTypeEnum.SYNC;
		DiVersionedResource[] resources = files.toArray(new DiVersionedResource[0]);
		for (DiRepositoryCallback callback : manager.dtr.callbacks) {
			String side = manager.side();
			if (side != null && callback.getSIDEID() != null && !side.equals(callback.getSIDEID())) {
				continue;
			}
			callback.beginRepositoryOperation(type, manager.environment, object, resources);
			try {
				for (DiVersionedFile file : files) {
					callback.downloadVersionedFile(type, manager.environment, file, true);
				}
			} catch (DiException | RuntimeException e) {
				callback.cancelledRepositoryOperation(type, manager.environment, object, resources, side);
				throw e;
			}
			callback.endRepositoryOperation(type, manager.environment, object, resources, true);
		}
	}
}
