/*
 * Stand-in for NWDI's client (com.sap.di.sdic): an activation request of the build server (CBS),
 * which activates in this process. One version set per activity; its versions name the DCs the
 * request activated. No build log is written.
 */
package com.sap.di.sdic.local;

import com.sap.di.sdic.build.DiActivationOptions;
import com.sap.di.sdic.build.DiActivationRequest;
import com.sap.di.sdic.build.DiActivationResult;
import com.sap.di.sdic.build.DiRequestStatusEnum;
import com.sap.di.sdic.exception.DiException;
import com.sap.di.sdic.repository.DiActivity;
import com.sap.di.sdic.repository.DiVersion;
import com.sap.di.sdic.repository.DiVersionSet;

final class LocalActivationRequest implements DiActivationRequest, DiActivationResult {

	private final Dtr.Request request;
	private final LocalManager manager;

	LocalActivationRequest(Dtr.Request request, LocalManager manager) {
		this.request = request;
		this.manager = manager;
	}

	public void addPropagatableVSet(DiActivity activity) throws DiException {
		request.activities.add(LocalActivity.act(activity));
	}

	public void activate(DiActivationOptions options) throws DiException {
		manager.dtr.activate(request);
	}

	public long getRequestID() {
		return request.id;
	}

	public DiRequestStatusEnum getStatus() {
		return () -> request.status;
	}

	public DiActivationResult getResult() {
		return this;
	}

	public String getLogURL() throws DiException {
		throw new DiException("No build log is written for activation request " + request.id);
	}

	public DiVersionSet[] getAssociatedVersionSets() {
		synchronized (manager.dtr) {
			DiVersion[] versions = new DiVersion[request.dcs.size()];
			for (int i = 0; i < versions.length; i++) {
				Dtr.Dc dc = request.dcs.get(i);
				versions[i] = () -> new LocalDevelopmentComponent(dc, manager, null);
			}
			DiVersionSet[] sets = new DiVersionSet[request.activities.size()];
			for (int i = 0; i < sets.length; i++) {
				sets[i] = () -> versions;
			}
			return sets;
		}
	}
}
