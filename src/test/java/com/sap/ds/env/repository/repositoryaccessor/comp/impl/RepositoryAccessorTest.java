/*
 * Starts a TestServer, logs in tester and attaches a request for that user to the thread. It then
 * registers VcModelProvider from a deployment descriptor read out of a string, looks up
 * RepositoryManager and DependencyProvider, and creates software component demosc through the
 * shared accessor. Accessors are fetched by key: UW_RA works on the user's workspace, SW_RA on the
 * shared one, whose projects sit in the environment client's workspace. checkInComponent reserves
 * a package, writes a model through the user-workspace reader and checks it in through the shared
 * writer. Tests share the server and demosc, and each uses its own DC name.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.client.impl.Client;
import com.sap.ds.core.persistency.VirtualFile;
import com.sap.ds.core.project.Language;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.runtime.IDevelopmentServerRuntime;
import com.sap.ds.core.service.AbstractService;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelResourceProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.repository.repositoryaccessor.RepositoryManager;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryAccessor;
import com.sap.ds.env.repository.repositoryaccessor.comp.IComponentRepositoryWriter;
import com.sap.ds.env.repository.repositoryaccessor.databinders.AccessorInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.ResourceInfo;
import com.sap.ds.env.repository.repositoryaccessor.databinders.SCInfo;
import com.sap.ds.env.repository.repositoryaccessor.exceptions.GenericWriterException;
import com.sap.ds.env.repository.services.Activity;
import com.sap.ds.env.repository.services.Dependency;
import com.sap.ds.env.repository.services.RepositoryDcDefinition;
import com.sap.engine.boot.TestServer;
import com.sap.vds.core.container.impl.DeploymentDescriptor;
import com.sap.vds.core.runtime.IDevelopmentServerRuntimeExtension;

/**
 * The user-workspace and shared-workspace repository accessors and the dependency provider, found
 * through the services of the core descriptor as the server's own code finds them, for a logged-in
 * user; the DCs' model provider is declared as a modelling tool's archive declares it.
 */
public class RepositoryAccessorTest {

	private static final Principal TESTER = () -> "tester";
	/**
	 * The software component that the shared-workspace DCs here belong to; it is created once in
	 * startAndLogIn.
	 */
	private static final SCInfo SC = new SCInfo("demosc", "acme.com");
	private static TestServer server;
	private static IDevelopmentServerRuntime runtime;
	private static RepositoryManager manager;
	private static DependencyProvider dependencies;

	/** The model provider of DC type vc-cu: its DC definition has the build plugin of VC models. */
	public static class VcModelProvider extends AbstractService implements ModelProvider {

		public ModelType getModelType() {
			return ModelType.getModelType("vc-cu");
		}

		public RepositoryDcDefinition getRepositoryDcDefinition() {
			// Gives vc-cu DCs the default dependency sap.com~tc/bi/bp/vcmodel~vcmodel, which the
			// sync test expects after syncing a DC that has no dependencies.
			return new RepositoryDcDefinition("VisualComposerModel", null, "sap.com",
					new Dependency("tc/bi/bp/vcmodel", "sap.com", "vcmodel"), null, null, null);
		}

		public Object getModel(String name) {
			// This and the following methods return null, false or nothing; the tests check only
			// the model type and the DC definition.
			return null;
		}

		public boolean isTransformationRequired() {
			return false;
		}

		public ModelType getTargetModelType() {
			return null;
		}

		public ModelResourceProvider getModelResourceProvider() {
			return null;
		}

		public Dependency[] getDefaultDependencies() {
			return null;
		}

		public void initialize() {
		}

		public void shutdown() {
		}
	}

	@BeforeClass
	public static void startAndLogIn() throws Exception {
		server = new TestServer();
		runtime = DevelopmentServer.getInstance().getRuntime();
		runtime.getSessionManager().doLogin(TESTER);
		// The request stays attached for this class's tests, so in-process repository calls act
		// for tester.
		new ServiceRequest(null, null, TESTER).attachtoThread();
		DeploymentDescriptor descriptor = new DeploymentDescriptor();
		// The descriptor declares a global service with the ModelProvider extension, and its
		// entries are registered under the developmentserver service.
		descriptor.loadfromStream(new ByteArrayInputStream(("<d><service><name>VcModelProvider</name><service-scope>global"
				+ "</service-scope><service-class>" + VcModelProvider.class.getName() + "</service-class><extensions>"
				+ "<ModelProvider/></extensions></service></d>").getBytes(StandardCharsets.UTF_8)), "service:developmentserver");
		((IDevelopmentServerRuntimeExtension) runtime).getRegistryManager().getRegistry().register(descriptor.getRegistryEntries());
		manager = (RepositoryManager) runtime.getServiceLocator().getService("RepositoryManager");
		dependencies = (DependencyProvider) runtime.getServiceLocator().getService("DependencyProvider");
		// demosc must exist before any shared DC can be created in it.
		accessor("SW_RA").getComponentRepositoryWriter().createSC(SC);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static IComponentRepositoryAccessor accessor(String key) {
		return manager.getAccessor(key).getComponentRepositoryAccessor();
	}

	private static DCInfo dc(String name, String scName, String scVendor) {
		// Every DC made here is of type vc-cu, so VcModelProvider applies to it; the component
		// name and vendor choose between local and shared development.
		DCInfo dc = new DCInfo(name, "vc-cu", "acme.com", "", scName, scVendor, Language.AMERICAN_ENGLISH);
		// The activity is named after the DC and is handed to checkInResources.
		dc.setActivity(new Activity("activity", name));
		return dc;
	}

	private static Project project(IWorkSpace workspace, DCInfo dc) {
		// The project path is derived from the DC and its DC name; a null result means the project
		// is gone.
		return workspace.getProject(RepositoryUtilConv.getResourcePath(dc, RepositoryUtilConv.getDCName(dc)));
	}

	private static IWorkSpace userWorkspace() {
		return runtime.getWorkspaceManager().getClientWorkspace(TESTER);
	}

	private static IWorkSpace sharedWorkspace() {
		return runtime.getWorkspaceManager().getClientWorkspace(Client.getEnvironmentClient());
	}

	/** Reserves a component of the shared-workspace DC, gives it a model and checks it in. */
	private static ResourceInfo checkInComponent(DCInfo dc) throws Exception {
		IComponentRepositoryWriter writer = accessor("SW_RA").getComponentRepositoryWriter();
		// Reserving "main" with prefix "acme" gives the package acme.main, which later appears as
		// a subproject and under src/packages/acme.main.
		ResourceInfo component = writer.reservePackageName(dc, "main", "acme");
		// The component is opened through the user-workspace reader, and the model written there
		// is what the check-in brings into the shared project.
		Project project = accessor("UW_RA").getComponentRepositoryReader().getResource(component);
		project.createResource("main.gml", new ByteArrayInputStream("<gml/>".getBytes(StandardCharsets.UTF_8)));
		writer.checkInResources(new Project[] { project }, dc.getActivity(), false);
		return component;
	}

	private static List<String> dependencyNames(DCInfo dc) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Dependency dependency : dependencies.getDependencies(dc))
			names.add(dependency.getDcVendor() + "~" + dependency.getDcName() + "~" + dependency.getPublicpartName());
		return names;
	}

	private static String text(Project project, String resource) {
		// Decodes the virtual file's bytes as UTF-8; a missing resource makes getResource return
		// null and ends in a NullPointerException.
		return new String(((VirtualFile) project.getResource(resource).getContent()).getcontents(), StandardCharsets.UTF_8);
	}

	@Test
	public void userWorkspaceAccessorCreatesADcOnceAndDeletesIt() throws Exception {
		List<String> keys = new ArrayList<String>();
		for (AccessorInfo info : manager.listAllAccessorsInfo())
			keys.add(info.getAccessorKey());
		assertTrue(keys.toString(), keys.contains("UW_RA") && keys.contains("SW_RA"));
		// The user-workspace accessor must count as local.
		assertTrue(manager.isLocalAccessor(manager.getAccessor("UW_RA")));
		IComponentRepositoryWriter writer = accessor("UW_RA").getComponentRepositoryWriter();
		DCInfo dc = dc("mine", "LocalDevelopment", "local");
		// A DC of component LocalDevelopment starts in state local, and its project is flagged
		// islocal=true.
		assertEquals("local", writer.createDC(dc).getDCState());
		assertEquals("true", project(userWorkspace(), dc).getProjectSettings().getProperty("islocal"));
		try {
			writer.createDC(dc("mine", "LocalDevelopment", "local"));
			fail("a DC is created twice");
		} catch (GenericWriterException e) {
			// A second create of an equal DC fails in the user workspace with this message; the
			// shared accessor below answers with a different one.
			assertEquals("A resource of this name already exists.", e.getMessage());
		}
		writer.deleteDC(dc);
		assertNull(project(userWorkspace(), dc));
	}

	@Test
	public void sharedWorkspaceDcWithADependencyIsCheckedInOutExportedAndDeleted() throws Exception {
		IComponentRepositoryWriter writer = accessor("SW_RA").getComponentRepositoryWriter();
		DCInfo dc = dc("demo", "demosc", "acme.com");
		writer.createDC(dc);
		try {
			writer.createDC(dc("demo", "demosc", "acme.com"));
			fail("a DC is created twice");
		} catch (GenericWriterException e) {
			assertEquals("DC already exists", e.getMessage());
		}
		Dependency dependency = new Dependency("lib", "acme.com", "api");
		dependency.setBuildTimeDependency(true);
		// The build-time dependency is added before check-in so that it is written into the shared
		// project's .dcdef.
		dependencies.addDependency(dependency, dc);
		assertEquals("[acme.com~lib~api]", dependencyNames(dc).toString());
		ResourceInfo component = checkInComponent(dc);
		Project shared = project(sharedWorkspace(), dc);
		assertTrue(text(shared, ".dcdef"), text(shared, ".dcdef").contains("<dependency name=\"lib\" public-part=\"api\""));
		assertEquals("<gml/>", text(shared.getSubProject("acme.main"), "main.gml"));
		// Checking the component out again must not throw.
		writer.checkOutResource(component);

		// Exports the whole software component; the file is named vendor~name.sca and holds demo's
		// sources as SOURCEARCHIVES/acme.com~demo.dcsa.
		String sca = writer.exportContent(accessor("SW_RA").getComponentRepositoryReader().getSoftwareComponent("acme.com", "demosc"));
		try (ZipFile zip = new ZipFile(sca)) {
			assertTrue(sca, sca.endsWith("acme.com~demosc.sca") && zip.getEntry("META-INF/SAP_MANIFEST.MF") != null);
			ZipEntry archive = zip.getEntry("SOURCEARCHIVES/acme.com~demo.dcsa");
			List<String> entries = new ArrayList<String>();
			try (ZipInputStream in = new ZipInputStream(zip.getInputStream(archive))) {
				for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
					entries.add(entry.getName());
			}
			// The DC source archive holds just the .dcdef and the model under
			// src/packages/acme.main.
			assertEquals("[.dcdef, src/packages/acme.main/main.gml]", entries.toString());
		}
		writer.deleteDC(dc);
		assertNull(project(sharedWorkspace(), dc));
	}

	@Test
	public void dcSyncedWithoutDependenciesGetsTheDefaultDependencies() throws Exception {
		DCInfo dc = dc("plain", "demosc", "acme.com");
		accessor("SW_RA").getComponentRepositoryWriter().createDC(dc);
		ResourceInfo component = checkInComponent(dc);
		// With no dependency added, the check-in writes no .dcdef.
		assertNull(project(sharedWorkspace(), dc).getResource(".dcdef"));
		// Syncing with model type vc-cu fills in VcModelProvider's default dependency.
		accessor("SW_RA").getComponentRepositoryWriter().syncResource(component, ModelType.getModelType("vc-cu"), false);
		assertEquals("[sap.com~tc/bi/bp/vcmodel~vcmodel]", dependencyNames(dc).toString());
	}

	@Test
	public void customPropertiesAreKeptUnderTheirPrefix() throws Exception {
		Project project = runtime.getWorkspaceManager().getClientWorkspace(TESTER).createNewProject("custom", "initial");
		Properties custom = new Properties();
		custom.setProperty("owner", "tester");
		project.setCustomProperties(custom);
		// The custom property owner is stored as com.sap.custom.owner in the full property set and
		// read back without the prefix.
		assertEquals("tester", project.getAllProperties().getProperty("com.sap.custom.owner"));
		assertEquals("tester", project.getCustomProperties().getProperty("owner"));
	}
}
