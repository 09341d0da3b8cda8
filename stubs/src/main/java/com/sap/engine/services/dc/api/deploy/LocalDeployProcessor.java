/*
 * Stand-in for the engine's Deploy Controller client API: the deploy processor of the local
 * engine. Archives do not reach the engine's deploy service through it: each item ends aborted,
 * with the reason as its description, and the deployment fails.
 */
package com.sap.engine.services.dc.api.deploy;

import java.io.File;

public class LocalDeployProcessor implements DeployProcessor {

	private ComponentVersionHandlingRule componentVersionHandlingRule;
	private LifeCycleDeployStrategy lifeCycleDeployStrategy;

	public DeployItem createDeployItem(String archivePath) {
		return new Item(new File(archivePath));
	}

	public void setComponentVersionHandlingRule(ComponentVersionHandlingRule rule) {
		this.componentVersionHandlingRule = rule;
	}

	public void setLifeCycleDeployStrategy(LifeCycleDeployStrategy strategy) {
		this.lifeCycleDeployStrategy = strategy;
	}

	public void deploy(DeployItem[] items) throws DeployException {
		StringBuilder failures = new StringBuilder();
		for (DeployItem deployItem : items) {
			Item item = (Item) deployItem;
			if (!item.archive.isFile()) {
				item.abort("Archive " + item.archive + " not found");
			} else {
				item.abort("Archive " + item.archive + " not deployed: the local engine takes no archives from the Deploy Controller");
			}
			failures.append(failures.length() == 0 ? "" : "; ").append(item.description);
		}
		if (failures.length() > 0) {
			throw new DeployException(failures.toString());
		}
	}

	private static final class Item implements DeployItem {

		private final File archive;
		private DeployItemStatus status = DeployItemStatus.INITIAL;
		private String description = "";

		private Item(File archive) {
			this.archive = archive;
		}

		private void abort(String reason) {
			status = DeployItemStatus.ABORTED;
			description = reason;
		}

		public DeployItemStatus getDeployItemStatus() {
			return status;
		}

		public String getDescription() {
			return description;
		}
	}
}
