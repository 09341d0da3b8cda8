/*
 * Runs the shell commands through server.run against one TestServer, prepared once by
 * startAndCheckOut. There, alice and bob each create, check in and check out a model, while alice
 * only creates demo/stock. The monitoring credentials match user monitor, so monitoring commands
 * can log in. Output is matched with regular expressions in which " +" absorbs column padding. All
 * tests share the server's state, and some commands change it, such as nwdicorrective reverting
 * bob's checkout.
 */
package com.sap.ds.nwdi.shellcommands;

import static com.sap.engine.boot.TestServer.as;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.processor.impl.ServiceLocationMgr;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.services.impl.RepositoryWriterService;
import com.sap.engine.boot.TestServer;

/**
 * The NWDI shell commands, run as the engine's shell runs them, answers included, on models that
 * users alice (demo/orders) and bob (demo/items) created, checked in and checked out through
 * RepositoryWriter, and on a model alice only created (demo/stock); NWDI is monitored as user monitor.
 */
public class NwdiCommandsTest {

	private static TestServer server;

	@BeforeClass
	public static void startAndCheckOut() throws Exception {
		server = new TestServer("ds.user.alice", "alice", "ds.user.bob", "bob", "ds.user.monitor", "secret",
				"monitoring.user.id", "monitor", "monitoring.user.password", "secret", "nwdi.softwarecomponents",
				"example.com:SHELL", "defaults.scname", "SHELL", "defaults.scvendor", "example.com", "statestore", "true",
				"statestore.updation.starttime", "0");
		checkOut("alice", "demo/orders", "orders.mdl");
		checkOut("bob", "demo/items", "items.mdl");
		// demo/stock is never checked in, which is why repository -co later reports it as not
		// checked out.
		as("alice", () -> writer("alice").create(model("demo/stock")));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static RepositoryWriterService writer(String user) throws Exception {
		return (RepositoryWriterService) new ServiceLocationMgr().getService("RepositoryWriter",
				DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(() -> user));
	}

	private static RepositoryModel model(String dc) {
		RepositoryModel model = new RepositoryModel(dc, "example.com", "SHELL", "example.com");
		model.setProperty(RepositoryModel.MODELTYPE, ModelType.COMPOSITION.getType());
		return model;
	}

	/** The user creates the model in a project, checks it in and checks it out. */
	private static void checkOut(String user, String dc, String name) throws Exception {
		// One HTTP request as the user comes before the direct workspace access below.
		server.post(user, user, TestServer.operation("RepositoryBrowser", "getDefaultSettings"));
		Project project = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(() -> user)
				.createNewProject(name, "vc-model");
		// Create's answer first becomes the project settings. After check-in, the checkout's
		// answer replaces them and leaves the project checked out.
		project.setProjectSettings(as(user, () -> writer(user).create(model(dc))));
		project.createResource("_Root_.wsmodel", new ByteArrayInputStream("<model/>".getBytes()));
		as(user, () -> writer(user).checkIn(project));
		project.setProjectSettings(as(user, () -> writer(user).checkout(model(dc), ModelType.VISUAL_COMPOSER_MODEL)));
	}

	private static void assertContains(String output, String... regexes) {
		for (String regex : regexes)
			assertTrue("no " + regex + " in:\n" + output, output.matches("(?s).*" + regex + ".*"));
	}

	@Test
	public void repositoryShowsTheCheckoutTheStateStoresAndTheSettings() throws Exception {
		String output = server.run("repository -co\nrepository -co example.com:SHELL example.com:demo/orders\n"
				+ "repository -co example.com:SHELL example.com:demo/stock\nrepository -lss alice\nrepository -config\n");
		// The patterns expect, in turn: alice's checkout row for demo/orders on cluster DS, its
		// detail block with an act_ activity, the not-checked-out answer for demo/stock, alice's
		// local state-store entry, and the default component setting.
		assertContains(output, "example.com:SHELL +example.com:demo/orders +DS +alice",
				"Cluster ID +: DS\nUser +: alice\nDate .*\nActivity ID +: act_", "Activity Name +: dc_demo/orders_user_alice",
				"Model not checked out.", "example.com +demo/orders", "defaults.scname +SHELL");
		// the service starts again: its state-store daemon runs at once
		DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent("START",
				DevelopmentServer.getInstance().getRuntime().getRepositoryExtension("NWDIRepository").getProperties());
		String store = "";
		// Thread.sleep runs in the update clause, after each try. The store is read at most 50
		// times, 100 ms apart, until it lists demo/orders.
		for (int i = 0; i < 50 && !store.contains("example.com:demo/orders"); i++, Thread.sleep(100))
			store = server.run("repository -gss\n");
		assertContains(store, "example.com:SHELL +example.com:demo/orders +true +alice");
	}

	@Test
	public void nwdiRewritesTheFolderPropertiesOfAUsersComponent() throws Exception {
		// One session sets two folder properties on alice's orders.mdl, shows the project, and
		// lists the demo/ components of SHELL. The listing must include a "Checked-out by" column.
		String output = server.run("nwdi -up orders.mdl domain:sales language:de alice\nws -d alice orders.mdl\n"
				+ "nwdi -lc SHELL example.com orders demo/ example.com alice\n");
		assertContains(output, "UPDATION FINISHED SUCCESSFULLY", "domain +sales", "language +de", "Checked-out by\n");
	}

	@Test
	public void nwdiRewritesFourFolderPropertiesAtOnce() throws Exception {
		// A single -up call takes four key:value pairs before the user name, and each must appear
		// in the project display.
		String output = server.run("nwdi -up orders.mdl region:north team:blue phase:two stage:beta alice\nws -d alice orders.mdl\n");
		assertContains(output, "UPDATION FINISHED SUCCESSFULLY", "region +north", "team +blue", "phase +two", "stage +beta");
	}

	@Test
	public void nwdicorrectiveRevertsAnIncompleteActivityThenCorrectsTheLocalProperties() throws Exception {
		// The first nwdicorrective, for bob and entry 0, reverts the incomplete activity, and
		// repository -co then shows demo/items as not checked out. The second, confirmed with y,
		// updates the local properties from checkedout-model to synced-model and leaves the
		// project read-only.
		String output = server.run("nwdicorrective\nbob\n0\nrepository -co example.com:SHELL example.com:demo/items\n"
				+ "nwdicorrective\nbob\n0\ny\nws -d bob items.mdl\n");
		assertContains(output, "0 +demo/items +Yes", "Hence reverting the activity", "Model not checked out.",
				"state +checkedout-model +synced-model", "Successfully updated the properties", "read-only +true");
	}

	@Test
	public void repositoryconvListsTheRepositoryAccessors() throws Exception {
		// The listing must name a testing accessor as well as NWDI_RA.
		assertContains(server.run("repositoryconv -la\n"), "testing\n", "NWDI_RA");
	}

	@Test
	public void repositoryconvShowsTheCheckoutOfAModel() throws Exception {
		assertContains(server.run("repositoryconv -co example.com:SHELL example.com:demo/orders\n"),
				"Cluster ID +: DS\nUser +: alice\nDate .*\nActivity ID +: act_", "Activity Name +: dc_demo/orders_user_alice");
	}

	@Test
	public void cecorrectiveAsksForTheUserAndTheSoftwareComponent() throws Exception {
		// The answers, in prompt order, are user alice, component SHELL and vendor example.com; no
		// project exists for that component and vendor.
		assertContains(server.run("cecorrective -c\nalice\nSHELL\nexample.com\n"),
				"No projects exist for the given inputs: scName - SHELL  scVendor - example.com");
	}

	@Test
	public void monitorReportsTheCheckedOutModels() throws Exception {
		assertContains(server.run("monitor getCheckedoutModels\n"),
				"\\[example.com:demo/orders, example.com:SHELL, alice, act_[^,]*, dc_demo/orders_user_alice[^,]*, DS, ");
	}
}
