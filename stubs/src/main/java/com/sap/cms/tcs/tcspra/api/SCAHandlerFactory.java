/*
 * Replacement for SAP's SCA handling library (com.sap.cms.tcs.tcspra.api): hands out SCA packers.
 * An SCA written here is a zip file holding META-INF/MANIFEST.MF, META-INF/SAP_MANIFEST.MF
 * (keyname, keyvendor, keylocation, release, servicelevel, patchlevel of the component) and
 * the source archives under SOURCEARCHIVES/, with their paths relative to the folder they were
 * added from.
 */
package com.sap.cms.tcs.tcspra.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SCAHandlerFactory {

	private static final SCAHandlerFactory INSTANCE = new SCAHandlerFactory();

	public static SCAHandlerFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @param destination path of the SCA file to write
	 */
	public SCAPackerIF createSCAPacker(String destination) {
		return new Packer(new File(destination));
	}

	private static class Packer implements SCAPackerIF {

		private final File destination;
		private final Component component = new Component();
		// entry name below SOURCEARCHIVES/ -> file, in the order added
		private final LinkedHashMap<String, File> sources = new LinkedHashMap<>();

		Packer(File destination) {
			this.destination = destination;
		}

		public ComponentIF createComponent() {
			return component;
		}

		public void addDirContentAsSourceArchives(String dir, boolean recursive) throws SCAHandlerException {
			File folder = new File(dir);
			if (!folder.isDirectory())
				throw new SCAHandlerException("Not a folder: " + dir, null);
			add(folder, "", recursive);
		}

		private void add(File folder, String prefix, boolean recursive) {
			File[] content = folder.listFiles();
			Arrays.sort(content);
			for (File file : content) {
				if (file.isFile()) {
					sources.put(prefix + file.getName(), file);
				} else if (recursive && file.isDirectory()) {
					add(file, prefix + file.getName() + "/", true);
				}
			}
		}

		public String[] execute() throws SCAHandlerException {
			ArrayList<String> log = new ArrayList<>();
			destination.getAbsoluteFile().getParentFile().mkdirs();
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destination))) {
				Manifest manifest = new Manifest();
				manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
				writeManifest(zip, "META-INF/MANIFEST.MF", manifest);
				writeManifest(zip, "META-INF/SAP_MANIFEST.MF", component.toManifest());
				for (Map.Entry<String, File> source : sources.entrySet()) {
					zip.putNextEntry(new ZipEntry("SOURCEARCHIVES/" + source.getKey()));
					Files.copy(source.getValue().toPath(), zip);
					zip.closeEntry();
					log.add("Added source archive " + source.getKey());
				}
			} catch (IOException e) {
				throw new SCAHandlerException("Cannot write SCA " + destination, e);
			}
			log.add("Wrote SCA " + destination + " for " + component.vendor + "~" + component.name + " with "
					+ sources.size() + " source archive(s)");
			return log.toArray(new String[0]);
		}

		private static void writeManifest(ZipOutputStream zip, String name, Manifest manifest) throws IOException {
			zip.putNextEntry(new ZipEntry(name));
			manifest.write(zip);
			zip.closeEntry();
		}
	}

	private static class Component implements ComponentIF {

		String name;
		String vendor;
		String location;
		String release;
		String serviceLevel;
		String patchLevel;

		public void setName(String name) {
			this.name = name;
		}

		public void setVendor(String vendor) {
			this.vendor = vendor;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public void setServiceLevel(String serviceLevel) {
			this.serviceLevel = serviceLevel;
		}

		public void setPatchLevel(String patchLevel) {
			this.patchLevel = patchLevel;
		}

		Manifest toManifest() {
			Manifest manifest = new Manifest();
			Attributes attributes = manifest.getMainAttributes();
			attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
			put(attributes, "keyname", name);
			put(attributes, "keyvendor", vendor);
			put(attributes, "keylocation", location);
			put(attributes, "release", release);
			put(attributes, "servicelevel", serviceLevel);
			put(attributes, "patchlevel", patchLevel);
			return manifest;
		}

		private static void put(Attributes attributes, String key, String value) {
			if (value != null)
				attributes.putValue(key, value);
		}
	}
}
