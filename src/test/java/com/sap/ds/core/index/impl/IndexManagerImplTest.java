/*
 * Checks the index manager against the test server's database. Setup creates two projects and a
 * subproject in the shared workspace. One test rebuilds the index from them with the shell command
 * and searches it. The other writes model objects directly through the indexing service. Searches
 * use criteria from SearchCriteriaFactory, and results are compared as sorted name arrays. The
 * second test also counts rows in DS_IO_MASTER and DS_IO_ATTRIBUTES over JDBC to see what cleanup
 * removes. Both tests share one server, index and criteria factory, set once in setup.
 */
package com.sap.ds.core.index.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sap.ds.core.client.impl.Client;
import com.sap.ds.core.index.IndexManager;
import com.sap.ds.core.index.Indexer;
import com.sap.ds.core.index.datamodel.Attribute;
import com.sap.ds.core.index.datamodel.IndexObject;
import com.sap.ds.core.index.exceptions.AlreadyIndexedException;
import com.sap.ds.core.index.search.AttributeAssociationCriteria;
import com.sap.ds.core.index.search.AttributeCriteria;
import com.sap.ds.core.index.search.Criteria;
import com.sap.ds.core.index.search.SearchCriteriaFactory;
import com.sap.ds.core.project.Project;
import com.sap.ds.core.runtime.DevelopmentServer;
import com.sap.ds.core.workspace.IWorkSpace;
import com.sap.engine.boot.TestServer;

/**
 * The index over the launcher's database: the shared workspace indexed by "sharedworkspace -ri",
 * searched by type, attribute, association and both, written by the indexing service and cleaned
 * up.
 */
public class IndexManagerImplTest {

	private static TestServer server;
	/**
	 * Fetched from the runtime after the workspace is populated, and read by every helper below.
	 */
	private static IndexManager index;
	private static SearchCriteriaFactory criteria;

	@BeforeClass
	public static void startWithASharedWorkspace() throws Exception {
		server = new TestServer();
		IWorkSpace shared = DevelopmentServer.getInstance().getRuntime().getWorkspaceManager()
				.getClientWorkspace(Client.getEnvironmentClient());
		// Both projects sit under vendor_SC1; once reindexed they are named dc1 and dc2 and are
		// found memberOf the software component vendor_SC1.
		Project dc1 = shared.createNewProject("vendor_SC1/dc1", "VC04");
		checkedIn(dc1, "vendor", "example.org");
		// The subproject is indexed as dc1/comp1, and its package-prefix setting is searched as
		// the attribute PackagePrefix.
		checkedIn(dc1.createSubProject("comp1", "VC04"), "package-prefix", "org.example.dc1");
		checkedIn(shared.createNewProject("vendor_SC1/dc2", "VC04"), "vendor", "example.org");
		index = DevelopmentServer.getInstance().getRuntime().getIndexManager();
		criteria = index.getSearchCriteriaFactory();
	}

	/** Gives a project the settings of a project checked in to the shared workspace. */
	private static void checkedIn(Project project, String key, String value) throws Exception {
		Properties settings = project.getProjectSettings();
		settings.setProperty(key, value);
		// Written alongside the key, so each project carries a responsible user and a modification
		// date the way a checked-in project does.
		settings.setProperty("user-responsible-for-current-state", "alice");
		settings.setProperty("modification-date", DateFormat.getInstance().format(new Date()));
		project.setProjectSettings(settings);
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Names are sorted, so assertions don't depend on the order the search returns.
	 */
	private static String[] found(Criteria criteria) throws Exception {
		return names(index.getSearchService().search(criteria));
	}

	private static String[] names(IndexObject[] objects) {
		String[] names = new String[objects.length];
		for (int i = 0; i < objects.length; i++)
			names[i] = objects[i].getName();
		Arrays.sort(names);
		return names;
	}

	private static AttributeCriteria checkedInProjects() {
		// Matches VC04 projects whose IsReservedName attribute is false; dc1 and dc2 both qualify.
		AttributeCriteria attributes = criteria.newAttributeCriteria("project", "nature", "VC04");
		attributes.addAndAttribute("IsReservedName", "false");
		return attributes;
	}

	private static AttributeAssociationCriteria checkedInProjects(String association, String targetType,
			String target) {
		// Combines the attribute criteria with one association criteria, so a project must satisfy
		// both.
		AttributeAssociationCriteria both = criteria.newAttributeAssociationCriteria(checkedInProjects());
		both.addAndAssociationCriteria(criteria.newAssociationCriteria("project", association, targetType, target));
		return both;
	}

	/**
	 * Uses the index's own connection pool; count(*) always yields one row, so the first column of
	 * that row is the answer.
	 */
	private static int count(String sql) throws Exception {
		try (Connection connection = ((DataSource) new InitialContext().lookup("jdbc/DS_IOBJ_POOL")).getConnection();
				ResultSet rows = connection.createStatement().executeQuery(sql)) {
			rows.next();
			return rows.getInt(1);
		}
	}

	@Test
	public void reindexedSharedWorkspaceIsFoundByEachCriteriaUntilDeleted() throws Exception {
		// Reindex first; the -d option then prints nothing while index and workspace agree.
		assertTrue(server.run("sharedworkspace -ri\n").contains("Re Indexing is complete"));
		assertEquals("", server.run("sharedworkspace -d\n"));

		assertArrayEquals(new String[] {"dc1", "dc2"}, names(index.getSearchService().getIndexObjects("project")));
		assertArrayEquals(new String[] {"dc1", "dc2"}, found(checkedInProjects()));
		assertArrayEquals(new String[] {"dc1/comp1"},
				found(criteria.newAttributeCriteria("sub-project", "PackagePrefix", new String[] {"x", "org.example.dc1"})));
		assertArrayEquals(new String[] {"dc1", "dc2"},
				found(criteria.newAssociationCriteria("project", "memberOf", "softwareComponent", "vendor_SC1")));
		assertArrayEquals(new String[] {"dc1", "dc2"},
				found(checkedInProjects("memberOf", "softwareComponent", "vendor_SC1")));

		IndexObject dc1 = index.getSearchService().getIndexObject("project", "dc1");
		assertEquals("example.org", dc1.getAttribute("vendor").getValue());
		// Outgoing contains associations lead from a project to its subprojects, and the software
		// component sees its projects through incoming memberOf associations.
		assertArrayEquals(new String[] {"dc1/comp1"}, names(dc1.getOutgoingAssociation("contains", "sub-project").getTargets()));
		assertArrayEquals(new String[] {"dc1", "dc2"}, names(index.getSearchService()
				.getIndexObject("softwareComponent", "vendor_SC1").getIncomingAssociation("memberOf", "project").getSources()));

		// Deleting one object directly makes -d list dc2 as missing; the second reindex below
		// restores it.
		index.getIndexingService().deleteIndex("project", "dc2");
		assertNull(index.getSearchService().getIndexObject("project", "dc2"));
		assertArrayEquals(new String[] {"dc1"}, found(checkedInProjects()));
		assertTrue(server.run("sharedworkspace -d\n").contains("Missing DC IndexObjects ******************\ndc2\n"));

		server.run("sharedworkspace -ri\n");
		assertArrayEquals(new String[] {"dc1", "dc2"}, found(checkedInProjects()));
		assertEquals("", server.run("sharedworkspace -d\n"));
	}

	@Test
	public void indexerWritesAttributesAndAssociationsAndCleanupRemovesOrphans() throws Exception {
		Indexer indexer = index.getIndexingService();
		IndexObject m1 = index.getIndexObjectFactory().newIndexObject("model", "m1",
				new Attribute[] {new Attribute("owner", "alice")});
		// m2 is not indexed as an object of its own, yet the association can still be searched by
		// it.
		m1.addOutgoingAssociation("uses", "model", "m2");
		indexer.createIndex(m1);
		assertArrayEquals(new String[] {"m1"}, found(criteria.newAttributeCriteria("model", "owner", "alice")));
		assertArrayEquals(new String[] {"m1"}, found(criteria.newAssociationCriteria("model", "uses", "model", "m2")));
		try {
			indexer.createIndex(m1);
			fail("indexed twice");
		} catch (AlreadyIndexedException e) {
			// the database refused the attribute's key a second time
		}

		// updateAttributes replaces the value, so the old owner no longer matches.
		indexer.updateAttributes("model", "m1", new Attribute[] {new Attribute("owner", "bob")});
		assertArrayEquals(new String[0], found(criteria.newAttributeCriteria("model", "owner", "alice")));
		assertArrayEquals(new String[] {"m1"}, found(criteria.newAttributeCriteria("model", "owner", "bob")));
		indexer.addAssociation("model", "m1", "uses", "model", "m3");
		// Adding the same association twice raises no error, and the search still returns m1 once.
		indexer.addAssociation("model", "m1", "uses", "model", "m3");
		assertArrayEquals(new String[] {"m1"}, found(criteria.newAssociationCriteria("model", "uses", "model", "m3")));
		// One delete after the two adds leaves no match at all.
		indexer.deleteAssociation("model", "m1", "uses", "model", "m3");
		assertArrayEquals(new String[0], found(criteria.newAssociationCriteria("model", "uses", "model", "m3")));

		// Deleting m1 leaves no model object listed and removes its association to m2 from search.
		indexer.deleteIndex("model", "m1");
		assertArrayEquals(new String[0], names(index.getSearchService().getIndexObjects("model")));
		assertArrayEquals(new String[0], found(criteria.newAssociationCriteria("model", "uses", "model", "m2")));
		try (Connection connection = ((DataSource) new InitialContext().lookup("jdbc/DS_IOBJ_POOL")).getConnection();
				Statement statement = connection.createStatement()) {
			// An attribute row with a random id and no matching index object, which cleanup is
			// then shown to remove.
			statement.execute("insert into DS_IO_ATTRIBUTES values (RANDOM_UUID(), 'owner', 'nobody')");
		}
		indexer.createIndex(index.getIndexObjectFactory().newIndexObject("model", "m4",
				new Attribute[] {new Attribute("owner", "carol")}));
		// Before cleanup the master table holds four model rows, although only m4 is listed as an
		// object.
		assertEquals(4, count("select count(*) from DS_IO_MASTER where IO_TYPE = 'model'"));
		assertEquals(1, count("select count(*) from DS_IO_ATTRIBUTES where ATTRIBUTE_VALUE = 'nobody'"));

		((IndexerImpl) indexer).cleanup();
		// After cleanup, called on IndexerImpl, only m4's master row remains and the orphan
		// attribute is gone.
		assertEquals(1, count("select count(*) from DS_IO_MASTER where IO_TYPE = 'model'"));
		assertEquals(0, count("select count(*) from DS_IO_ATTRIBUTES where ATTRIBUTE_VALUE = 'nobody'"));
		assertArrayEquals(new String[] {"m4"}, names(index.getSearchService().getIndexObjects("model")));
	}
}
