/*
 * Exercises the repository writer flows for users alice and bob on one shared TestServer. The
 * server is configured with one software component, the name policy demo/[a-z]+ and a state store.
 * Writer calls go straight to each user's own service instance inside as(user, ...), while browser
 * and process-status calls go over HTTP through call. The usual order is create (which answers
 * properties), then edit (which stores them on a local project with a root model file and its
 * xlf), then checkIn, checkout, revert, syncToVersion or activate. The repository and workspaces
 * persist across tests, so each test uses its own model name.
 */
package com.sap.ds.nwdi.services.impl;

import static com.sap.engine.boot.TestServer.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.exceptions.WarningException;
import com.sap.ds.core.persistency.IFileSystem;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.processor.impl.ServiceLocationMgr;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.project.ProjectState;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.process.IAsyncProcessCallBack;
import com.sap.ds.env.repository.exceptions.ActivationFailedException;
import com.sap.ds.env.repository.exceptions.DCAlreadyCheckedOut;
import com.sap.ds.env.repository.exceptions.InvalidDCNameException;
import com.sap.ds.env.repository.exceptions.NameAlreadyExists;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryReader;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.comp.impl.RepositoryUtilConv;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.RepositoryModel;
import com.sap.ds.nwdi.DsNwdiManagerFactory;
import com.sap.ds.nwdi.archive.ArchiveObject;
import com.sap.ds.nwdi.archive.IArchiveCallBack;
import com.sap.ds.nwdi.archive.IArchiveManager;
import com.sap.engine.boot.TestServer;

/**
 * The NWDI flows of users alice and bob (password = name). RepositoryWriter runs as the user's own
 * service instance, in a request of the user: its parameters (RepositoryModel, Project) are no types
 * the HTTP protocol can build. RepositoryBrowser, the check-in process and the shell are reached as
 * clients reach them.
 */
public class RepositoryWriterServiceTest {

	/**
	 * Started once for all tests. Its configuration pairs give the two users, the only software
	 * component, the default component names, the name policy and the state store settings.
	 */
	private static TestServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new TestServer("ds.user.alice", "alice", "ds.user.bob", "bob", "nwdi.softwarecomponents", "example.org:DEMO",
				"defaults.scname", "DEMO", "defaults.scvendor", "example.org", "ds.dcNameCheckRequired", "true",
				"ds.dcNamePolicy", "demo/[a-z]+", "statestore", "true", "statestore.updation.starttime", "0");
		// Both users make an HTTP call here, before any test looks up their client, services or
		// workspace directly through the runtime.
		for (String user : new String[] { "alice", "bob" })
			call(user, "RepositoryBrowser", "getDefaultSettings");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Posts the operation as the user (password = name) with the strings as parameters. */
	private static String call(String user, String service, String operation, String... values) throws IOException {
		// Wraps each value with TestServer.string in place, so the caller's varargs array is
		// changed.
		for (int i = 0; i < values.length; i++)
			values[i] = TestServer.string(values[i]);
		// The password sent is the user name itself, matching the server configuration in start.
		return server.post(user, user, TestServer.operation(service, operation, values));
	}

	/** The user's instance of the service. */
	@SuppressWarnings("unchecked")
	private static <T> T service(String user, String name) throws Exception {
		// A new ServiceLocationMgr resolves the name against the client that the runtime's client
		// manager holds for user. The cast is unchecked, so a wrong T fails only where the result
		// is used.
		return (T) new ServiceLocationMgr().getService(name,
				DevelopmentServer.getInstance().getRuntime().getClientManager().getClient(() -> user));
	}

	private static RepositoryWriterService writer(String user) throws Exception {
		return service(user, "RepositoryWriter");
	}

	private static IWorkSpace workspace(String user) {
		return DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(() -> user);
	}

	/** A composition model in software component DEMO of example.org, optionally of a version. */
	private static RepositoryModel model(String name, String version) {
		// Vendor and software component are fixed to those configured in start; only the name and
		// the optional VERSION_SERIAL_NO vary.
		RepositoryModel model = new RepositoryModel(name, "example.org", "DEMO", "example.org");
		model.setProperty(RepositoryModel.MODELTYPE, ModelType.COMPOSITION.getType());
		if (version != null)
			model.setProperty(RepositoryModel.VERSION_SERIAL_NO, version);
		return model;
	}

	private static IFileSystem folder(String user, Project project, String sub) {
		// Joins workspace path, project path, project name and sub, then collapses repeated
		// slashes. sub is "" for the project root and otherwise starts with a slash, as in
		// "/gen/metadata".
		String path = workspace(user).getPath() + "/" + project.getProjectPath() + "/" + project.getName() + sub;
		return DevelopmentServer.getInstance().getRuntime().getPersistencyManager().getFileSystem(path.replaceAll("/+", "/"));
	}

	/** Gives the user's project the properties the writer answered and the model's root file. */
	private static Project edit(String user, String name, Properties settings, String root) throws Exception {
		// Reuses the project if the workspace already has it, so a checkout can be edited again
		// under the same project name.
		Project project = workspace(user).getProject(name);
		if (project == null)
			project = workspace(user).createNewProject(name, "vc-model");
		// The properties answered by create or checkout become the project settings before the
		// files are written.
		project.setProjectSettings(settings);
		// Writes the root model and an empty xliff document beside it, and both later appear as
		// src/packages entries in the archive the activation test syncs.
		folder(user, project, "").createFile("_Root_.wsmodel", new ByteArrayInputStream(root.getBytes()), false);
		folder(user, project, "").createFile("_Root_.wsmodel.xlf", new ByteArrayInputStream("<xliff/>".getBytes()), false);
		return project;
	}

	/** The user's model demo/<name> created and checked in with the root file; its project <name>.mdl. */
	private static Project checkedIn(String user, String name, String root) throws Exception {
		// Each step runs in its own request of the user. create's properties feed edit, and the
		// project is named after the model's last segment plus .mdl.
		Properties created = as(user, () -> writer(user).create(model("demo/" + name, null)));
		Project project = as(user, () -> edit(user, name + ".mdl", created, root));
		as(user, () -> writer(user).checkIn(project));
		return project;
	}

	private static Properties checkout(String user, String name) throws Exception {
		// Checks out with the visual composer model type, while model() creates names with the
		// composition type.
		return as(user, () -> writer(user).checkout(model("demo/" + name, null), ModelType.VISUAL_COMPOSER_MODEL));
	}

	@Test
	public void createReservesTheNameAndCheckInMakesTheFirstVersion() throws Exception {
		Properties created = as("alice", () -> writer("alice").create(model("demo/orders", null)));
		// A freshly created model reports the state new-repositoryModel before any check-in.
		assertEquals("new-repositoryModel", created.getProperty("state"));
		// bob already sees the demo/ prefix over HTTP after alice only created a name, and the
		// regex requires exactly one prefix.
		assertTrue(call("bob", "RepositoryBrowser", "getModelPrefixes", "example.org").matches(
				"<array class=\"java.lang.String\" length=\"1\">\\s*<void index=\"0\">\\s*<string>demo/</string>(?s).*"));
		Project orders = as("alice", () -> edit("alice", "orders.mdl", created, "<model v='1'/>"));
		// The first check-in of a created model answers version 1.
		assertEquals("1", as("alice", () -> writer("alice").checkIn(orders)).getProperty("version"));
	}

	@Test
	public void checkInAsyncronousMakesTheNextVersion() throws Exception {
		// Version 1 is checked in, then checked out and edited, so the asynchronous check-in has a
		// second version to commit.
		Project async = checkedIn("alice", "async", "<model v='1'/>");
		as("alice", () -> edit("alice", "async.mdl", checkout("alice", "async"), "<model v='2'/>"));
		// A one-slot array that processCompleted fills with the result Properties.
		Properties[] done = new Properties[1];
		String key = as("alice", () -> writer("alice").checkInAsyncronous(async, new IAsyncProcessCallBack() {
			public void processBegin(Object o) {
			}

			public void processCompleted(Object o) {
				done[0] = (Properties) o;
			}

			public void processCompletedWithWarnings(Object o, WarningException[] w) {
			}

			public void processFailed(Object o, Throwable e) {
			}
		}));
		// Polls the process status over HTTP up to 50 times without pausing, and stops as soon as
		// the callback has stored a result.
		for (int i = 0; i < 50 && done[0] == null; i++)
			call("alice", "AsyncProcessManager", "getProcessStatus", key);
		// The asynchronous check-in after version 1 answers version 2.
		assertEquals("2", done[0].getProperty("version"));
	}

	@Test
	public void otherUsersSeeTheVersionHistory() throws Exception {
		checkedIn("alice", "history", "<model/>");
		RepositoryBrowserService browser = service("bob", "RepositoryBrowser");
		// The browser is bob's own instance, called in a request of bob, and the last history
		// entry must name alice as its creator.
		RepositoryModel[] history = as("bob", () -> browser.getVersionHistory(model("demo/history", null)));
		assertEquals("alice", history[history.length - 1].getProperty(RepositoryModel.CREATOR_NAME));
	}

	@Test
	public void aModelCheckedOutByBobIsRefusedToAliceAndBobReverts() throws Exception {
		checkedIn("alice", "shared", "<model/>");
		// bob's checkout leaves the model in checkedout-model state, so alice's checkout of the
		// same model must throw DCAlreadyCheckedOut.
		Properties bobs = checkout("bob", "shared");
		assertEquals("checkedout-model", bobs.getProperty("state"));
		try {
			checkout("alice", "shared");
			fail();
		} catch (DCAlreadyCheckedOut expected) {
		}
		// bob edits his checkout, and revert then answers synced-model state.
		Project bobsShared = as("bob", () -> edit("bob", "shared.mdl", bobs, "<model v='2'/>"));
		assertEquals("synced-model", as("bob", () -> writer("bob").revert(bobsShared)).getProperty("state"));
	}

	@Test
	public void syncToVersionBringsBackTheFirstVersion() throws Exception {
		checkedIn("alice", "sync", "<model v='1'/>");
		// Checkout, an edit to v='2' and a check-in give version 2, and syncToVersion with
		// VERSION_SERIAL_NO 1 then answers version 1.
		Project sync = as("alice", () -> edit("alice", "sync.mdl", checkout("alice", "sync"), "<model v='2'/>"));
		assertEquals("2", as("alice", () -> writer("alice").checkIn(sync)).getProperty("version"));
		assertEquals("1", as("alice", () -> writer("alice").syncToVersion(model("demo/sync", "1"), ModelType.VISUAL_COMPOSER_MODEL))
				.getProperty("version"));
		// The synced model is looked up as a separate project with this exact generated name, and
		// its gen/metadata root file must hold the version 1 content.
		Project synced = workspace("alice").getProject("example0x2eorg_DEMO0x2fexample0x2eorg0x2fdemo0x2fsync.mdl");
		assertEquals("<model v='1'/>", new String(((VirtualFile) folder("alice", synced, "/gen/metadata").getFile("_Root_.wsmodel")).getcontents()));
	}

	@Test
	public void activationSucceedsAndBuildsTheArchivesThatTheArchiveManagerSyncs() throws Exception {
		// The activity named by create's activity-id is activated only after the check-in; the
		// last test shows that activating it before a check-in fails.
		Properties created = as("bob", () -> writer("bob").create(model("demo/lines", null)));
		as("bob", () -> writer("bob").checkIn(edit("bob", "lines.mdl", created, "<model/>")));
		// The activity id is used both as id and as name, and vendor and component match those
		// configured in start.
		Activity activity = new Activity(created.getProperty("activity-id"), created.getProperty("activity-id"), "");
		activity.setScName("DEMO");
		activity.setScVendor("example.org");
		// activate answers a request number, which the browser uses to look up details and which
		// the synced archives carry as their build number.
		long request = as("bob", () -> writer("bob").activate(activity));
		String details = call("bob", "RepositoryBrowser", "refreshActivationDetails", String.valueOf(request));
		assertTrue(details, details.contains("<string>SUCCEEDED</string>") && details.contains("<string>demo/lines</string>"));
		// The archive manager factory is looked up through JNDI, and the manager is taken for bob.
		IArchiveManager manager = ((DsNwdiManagerFactory) new InitialContext().lookup("devserver_repository"))
				.getDsNwdiManager(() -> "bob").getArchiveManager();
		List<String> synced = new ArrayList<String>();
		// The callback asks for all three archive kinds. After the sync it records each archive as
		// assembly name:build number, followed by its zip entry names in order.
		manager.registerCallBack(new IArchiveCallBack() {
			public void beforeSync(String dcName, String dcVendor, String dcType, Properties properties) {
			}

			public boolean syncDeployableArchive() {
				return true;
			}

			public boolean syncPublicPartArchive() {
				return true;
			}

			public boolean syncDefinitionArchive() {
				return true;
			}

			public void afterSync(ArchiveObject[] archives) {
				for (ArchiveObject archive : archives)
					try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive.getContent()))) {
						synced.add(archive.getDescriptor().getAssemblyName() + ":" + archive.getDescriptor().getBuildNumber());
						for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
							synced.add(entry.getName());
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
			}
		});
		manager.syncArchive("DEMO", "example.org", "demo/lines", "example.org", "default");
		// Two archives are expected in this order: first example.org~demo~lines with the
		// definition files and both source files, then example.org~demo~lines.dcdef with one
		// .dcdef entry. Both carry the activation request as their build number.
		assertEquals("[example.org~demo~lines:" + request + ", .dcdef, .vcmodelDef, src/packages/_Root_.wsmodel, "
				+ "src/packages/_Root_.wsmodel.xlf, example.org~demo~lines.dcdef:" + request + ", .dcdef]", synced.toString());
	}

	/** The NWDI accessor, looked up in a request of alice. */
	private static IComponentRepositoryAccessor nwdiAccessor() throws Exception {
		// The accessor is looked up during a request of alice, and the tests then make their own
		// calls on it through as.
		return as("alice", () -> ((RepositoryManager) DevelopmentServer.getInstance().getRuntime().getServiceLocator()
				.getService("RepositoryManager")).getAccessor("NWDI_RA").getComponentRepositoryAccessor());
	}

	@Test
	public void theNwdiAccessorCreatesADcOfTheDefaultModelType() throws Exception {
		IComponentRepositoryWriter nwdi = nwdiAccessor().getComponentRepositoryWriter();
		DCInfo dc = new DCInfo("demo/web", ModelType.DEFAULT_MODEL.getType(), "example.org", "", "DEMO", "example.org",
				Language.AMERICAN_ENGLISH);
		// The activity created for the component is set on the DCInfo before createDC, which must
		// then report the state ADDED_TO_DTR_DC.
		dc.setActivity(as("alice", () -> nwdi.createActivity(dc, "web")));
		assertEquals(ProjectState.ADDED_TO_DTR_DC.toString(), as("alice", () -> nwdi.createDC(dc)).getDCState());
	}

	@Test
	public void theNwdiAccessorListsALocalDcWithoutStateThatTheRepositoryLacksAsDeleted() throws Exception {
		// The project exists only in alice's workspace, under the resource path that
		// RepositoryUtilConv derives, and is never created in the repository.
		DCInfo gone = new DCInfo("demo/gone", "vc-model", "example.org", "", "DEMO", "example.org", Language.AMERICAN_ENGLISH);
		Project project = workspace("alice").createNewProject(RepositoryUtilConv.getResourcePath(gone, RepositoryUtilConv.getDCName(gone)), "vc-model");
		Properties settings = gone.getProperties();
		settings.setProperty("project-nature", "vc-model");
		// Removing state leaves the local project without a state. That is the case the reader
		// must list as DELETED_DC, because the repository lacks the component.
		settings.remove("state");
		project.setProjectSettings(settings);
		IComponentRepositoryReader nwdi = nwdiAccessor().getComponentRepositoryReader();
		List<String> listed = new ArrayList<String>();
		// Every vc-model component of the software component is collected as name:state.
		for (DCInfo dc : as("alice", () -> nwdi.getDevelopmentComponents(nwdi.getSoftwareComponent("example.org", "DEMO"), "vc-model")))
			listed.add(dc.get_DcName() + ":" + dc.getDCState());
		assertTrue(listed.toString(), listed.contains("demo/gone:" + ProjectState.DELETED_DC));
	}

	@Test
	public void createRefusesNamesAgainstThePolicyAndTakenNamesActivationAnOpenActivity() throws Exception {
		try {
			// The upper-case letter and the hyphen break the policy demo/[a-z]+, so create throws
			// InvalidDCNameException.
			as("alice", () -> writer("alice").create(model("demo/Bad-Name", null)));
			fail();
		} catch (InvalidDCNameException expected) {
		}
		Properties created = as("alice", () -> writer("alice").create(model("demo/items", null)));
		try {
			// Once alice has reserved demo/items, bob's create of the same name throws
			// NameAlreadyExists, even before any check-in.
			as("bob", () -> writer("bob").create(model("demo/items", null)));
			fail();
		} catch (NameAlreadyExists expected) {
		}
		// Nothing was checked in under create's activity, so it is still open and activating it
		// throws ActivationFailedException.
		Activity open = new Activity(created.getProperty("activity-id"), created.getProperty("activity-id"), "");
		open.setScName("DEMO");
		open.setScVendor("example.org");
		try {
			as("alice", () -> writer("alice").activate(open));
			fail();
		} catch (ActivationFailedException expected) {
		}
	}
}
