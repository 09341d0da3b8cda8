/*
 * Stand-in for the engine's Deploy Controller client API: the deploy processor of an engine in
 * this process. Each archive goes to the engine's deploy service ("deploy" in its naming), which
 * deploys it into its container or updates the deployed application; where one fails, the
 * deployment fails with the reasons. Version rule and deploy strategy are those of that service.
 */
package com.sap.engine.services.dc.api.deploy;

import java.io.File;

import javax.naming.Context;

import com.sap.engine.boot.DeployService;

public class LocalDeployProcessor implements DeployProcessor {

	private final Context naming;

	public LocalDeployProcessor(Context naming) {
		this.naming = naming;
	}

	public DeployItem createDeployItem(String archivePath) {
		return new Item(new File(archivePath));
	}

	/**
	 * Ignored here, as is the strategy below; the real processor applies both when it deploys.
	 */
	public void setComponentVersionHandlingRule(ComponentVersionHandlingRule rule) {
	}

	public void setLifeCycleDeployStrategy(LifeCycleDeployStrategy strategy) {
	}

	public void deploy(DeployItem[] items) throws DeployException {
		StringBuilder failures = new StringBuilder();
		for (DeployItem deployItem : items) {
			Item item = (Item) deployItem;
			try {
				((DeployService) naming.lookup("deploy")).deploy(item.archive);
			} catch (Exception e) {
				failures.append(failures.length() == 0 ? "" : "; ")
						.append("Archive " + item.archive + " not deployed: " + e.getMessage());
			}
		}
		if (failures.length() > 0) {
			throw new DeployException(failures.toString());
		}
	}

	private static final class Item implements DeployItem {

		private final File archive;

		private Item(File archive) {
			this.archive = archive;
		}
	}
}
