/*
 * Starts a TestServer with user tester and imports project shop of model type gml. Model services
 * are checked over HTTP through call and in-process through the service locator. Each test
 * attaches a ServiceRequest for tester to the thread beforehand and detaches it afterwards, so
 * in-process service calls act for that user. The transform test works in order: the forward
 * transform writes gen/metadata, the reverse transform restores main.gml, and a ModelChangedEvent
 * makes gen/metadata appear again.
 */
package com.sap.ds.env.model.transform;

import static com.sap.engine.boot.TestServer.operation;
import static com.sap.engine.boot.TestServer.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Principal;
import java.util.TreeSet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.project.Project;
import com.sap.ds.core.requests.ServiceRequest;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.env.model.ModelManager;
import com.sap.ds.env.model.ModelProvider;
import com.sap.ds.env.model.ModelType;
import com.sap.ds.env.model.dependency.DependencyCalcManager;
import com.sap.ds.env.model.events.ModelChangedEvent;
import com.sap.engine.boot.TestServer;

/**
 * The model framework with the dummy transformers and the translation provider: user "tester" has
 * a project "shop" of model type gml. Operations the XML protocol reaches are called over HTTP, the
 * rest in-process through the same services.
 */
public class TransformManagerTest {

	private static final Principal TESTER = () -> "tester";
	private static TestServer server;
	/**
	 * The request of the current test, set in attachTester and removed in detach.
	 */
	private ServiceRequest request;

	@BeforeClass
	public static void startWithAGmlProject() throws Exception {
		server = new TestServer("ds.user.tester", "secret");
		assertEquals("<boolean>true</boolean>", server.importModel("tester", "secret", "shop", "gml"));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** Calls the operation as user tester, in one HTTP session; the answer, trimmed. */
	private static String call(String service, String name, String... values) throws Exception {
		return server.post("tester", "secret", operation(service, name, values));
	}

	/** Attaches a request of user tester to the thread, as the servlet does for a call. */
	@Before
	public void attachTester() {
		request = new ServiceRequest(null, null, TESTER);
		request.attachtoThread();
	}

	@After
	public void detach() {
		// Detaching after each test keeps one test's request from staying on the thread for the
		// next.
		request.detachfromThread();
	}

	private static Object service(String name) throws Exception {
		return DevelopmentServer.getInstance().getRuntime().getServiceLocator().getService(name);
	}

	private static Project shop() {
		// Looks the project up again on every call, so later steps see its current resources.
		return DevelopmentServer.getInstance().getRuntime().getWorkspaceManager().getClientWorkspace(TESTER).getProject("shop");
	}

	@Test
	public void modelManagerListsTheModelTypesOfTheProviders() throws Exception {
		assertTrue(call("ModelManager", "getModelProvider", string("shop")).startsWith("<object class=\"com.sap.ds.dummy.transformers.GmlModelProvider\">"));
		TreeSet<String> types = new TreeSet<>();
		// The TreeSet sorts the types and drops duplicates, which makes the printed form fixed.
		for (ModelProvider provider : ((ModelManager) service(ModelManager.SERVICE_KEY)).getAllModelProviders())
			types.add(provider.getModelType().getType());
		assertEquals("[gml, gml-conv, target, target-conv]", types.toString());
	}

	@Test
	public void forwardTransformCopiesTheModelToTheTargetFolderReverseCopiesItBackAModelChangeTransformsIt() throws Exception {
		// Answers with the root manager of the dummy transformers; the forward transform also
		// writes gen/metadata/main.gml into the project.
		assertTrue(call("TransformManager", "forwardTransform", string("shop"), "<value type=\"boolean\">true</value>")
				.startsWith("<object class=\"com.sap.ds.dummy.transformers.DummyMetaModelRootManager\">"));
		Project shop = shop();
		assertNotNull(shop.getResource("gen/metadata/main.gml"));
		// Deleting the source first shows that reverseTransform brings main.gml back.
		shop.deleteResource("main.gml");
		assertNull(shop().getResource("main.gml"));
		((TransformManager) service(TransformManager.SERVICE_KEY)).reverseTransform(shop);
		assertNotNull(shop().getResource("main.gml"));
		shop().deleteResource("gen/metadata/main.gml");
		assertNull(shop().getResource("gen/metadata/main.gml"));
		// The regenerated file may appear later, so the loop waits up to 50 times 100 ms, about
		// five seconds, before the final assertion.
		DevelopmentServer.getInstance().getRuntime().getEventBroker().fireEvent(new ModelChangedEvent("shop"));
		for (int i = 0; i < 50 && shop().getResource("gen/metadata/main.gml") == null; i++)
			Thread.sleep(100);
		assertNotNull(shop().getResource("gen/metadata/main.gml"));
	}

	@Test
	public void dependencyPrintsTheDefaultDependenciesOfAModelType() throws Exception {
		DependencyCalcManager calculators = (DependencyCalcManager) service(DependencyCalcManager.SERVICE_KEY);
		// The in-process calculator and the shell command both report no dependencies for gml.
		assertEquals(0, calculators.getDependencyCalculator(ModelType.getModelType("gml")).getDependencies("shop", null).length);
		String output = server.run("dependency -d gml\n");
		assertTrue(output, output.contains("No dependencies available\nNumber of dependencies = 0\n"));
	}

	@Test
	public void translationPropertyProviderListsDomainsAndLanguages() throws Exception {
		assertTrue(call("TranslationPropertyProvider", "getValidDomains")
				.startsWith("<array class=\"com.sap.ds.env.metamodel.translation.DSDomainType\""));
		assertTrue(call("TranslationPropertyProvider", "getValidLanguages")
				.startsWith("<array class=\"com.sap.ds.env.metamodel.translation.DSLanguageType\""));
	}
}
