/*
 * Stand-in for the engine's Deploy Controller client API: the deploy processor of an engine in
 * this process. Each archive goes to the engine's deploy service ("deploy" in its naming), which
 * deploys it into its container or updates the deployed application; an item whose deployment
 * fails ends aborted, with the reason as its description, and the deployment fails.
 */
package com.sap.engine.services.dc.api.deploy;

import java.io.File;

import javax.naming.Context;

import com.sap.engine.boot.DeployService;

public class LocalDeployProcessor implements DeployProcessor {

	private final Context naming;
	private ComponentVersionHandlingRule componentVersionHandlingRule;
	private LifeCycleDeployStrategy lifeCycleDeployStrategy;

	public LocalDeployProcessor(Context naming) {
		this.naming = naming;
	}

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
			try {
				item.end(DeployItemStatus.SUCCESS, ((DeployService) naming.lookup("deploy")).deploy(item.archive));
			} catch (Exception e) {
				item.end(DeployItemStatus.ABORTED, "Archive " + item.archive + " not deployed: " + e.getMessage());
				failures.append(failures.length() == 0 ? "" : "; ").append(item.description);
			}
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

		private void end(DeployItemStatus status, String description) {
			this.status = status;
			this.description = description;
		}

		public DeployItemStatus getDeployItemStatus() {
			return status;
		}

		public String getDescription() {
			return description;
		}
	}
}
