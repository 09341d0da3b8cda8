package com.sap.ds.core.project;

/**
 * A fixed set of states. The constructor is private and equals is not overridden, so states are
 * compared by identity, and there is no lookup from a label back to a state.
 */
public class ProjectState {
	/* Project State types even after import from.... */
	public static final ProjectState NEW_REPOSITORYMODEL = new ProjectState(
			"new-repositoryModel");

	public static final ProjectState CHECKEDOUT_MODEL = new ProjectState(
			"checkedout-model");

	public static final ProjectState CHECKEDIN_MODEL = new ProjectState(
			"checkedin-model");

	public static final ProjectState SYNCED_MODEL = new ProjectState(
			"synced-model");

	public static final ProjectState NOT_SYNCED = new ProjectState("not-synced");
	
	public static final ProjectState UNSYNCED_DC = new ProjectState("unsynced-dc");

	public static final ProjectState ERROR_CREATE_REPOSITORYMODEL_FAILED = new ProjectState(
			"error-create-repository-model-failed");

	public static final ProjectState ERROR_CHECKOUT_FAILED = new ProjectState(
			"error-checkout-failed");

	public static final ProjectState ERROR_CHECIN_FAILED = new ProjectState(
			"error-checkin-failed");

	public static final ProjectState ERROR_SYNC_FAILED = new ProjectState(
			"error-sync-failed");

	/* Project State types even after import from.... */
	/* package bound state are defined below.. More needs to be added. */
	public static final ProjectState NEW_REPOSITORYDC = new ProjectState(
			"new-repositoryDC");

	/* States hereafter are DCstates, all of them must become sub classes of DC */
	public static final ProjectState ADDED_TO_DTR_DC = new ProjectState(
			"AddedToSourceControlDC");

	public static final ProjectState DELETED_DC = new ProjectState("DeletedDC");

	public static final ProjectState ADDED_TO_DTR_MODEL = new ProjectState(
			"AddedToSourceControlComponent");

	public static final ProjectState SYNCED_DC = new ProjectState("syncedDC");

	// States after creation from import/export project II

	public static final ProjectState LOCAL = new ProjectState("local");

	private String state = null;

	private ProjectState(String state) {
		this.state = state;

	}

	/**
	 * Returns the label given to the constant, such as "error-sync-failed" for ERROR_SYNC_FAILED.
	 * Labels mix spellings and case, so match them exactly.
	 */
	@Override
	public final String toString() {
		return state;

	}
}
