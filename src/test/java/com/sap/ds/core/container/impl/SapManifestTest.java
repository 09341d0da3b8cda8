package com.sap.ds.core.container.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SapManifestTest {

	private static SapManifest load(String text) throws Exception {
		SapManifest manifest = new SapManifest(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		manifest.load();
		return manifest;
	}

	@Test
	public void dcNameAndVendorComeFromTheMainAttributes() throws Exception {
		SapManifest manifest = load("Manifest-Version: 1.0\nkeyname: tc/ds/sample\nkeyvendor: example.com\n\n"
				+ "Name: other\nkeyname: ignored\n");
		assertEquals("tc/ds/sample", manifest.getDcName());
		assertEquals("example.com", manifest.getDcVendor());
	}

	@Test
	public void missingAttributesLeaveTheNameEmpty() throws Exception {
		SapManifest manifest = load("Manifest-Version: 1.0\n\n");
		assertNull(manifest.getDcName());
		assertNull(manifest.getDcVendor());
	}
}
