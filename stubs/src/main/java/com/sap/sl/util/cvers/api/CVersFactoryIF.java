/*
 * Replacement for SAP's software-logistics library (com.sap.sl.util.cvers.api): hands out the
 * reader of the component versions. The engine here keeps no component-version registry: its
 * deploy service keeps each deployed application "<vendor>/<name>" (the name with '~' for '/') in
 * the folder deploy/<vendor>/<name> of the work folder (system property "ds.work", else "work").
 * Each such folder is one development component of that vendor and name, applied when the folder
 * was last changed. The software component (scname) and location of one deployed from an SCA are
 * in the properties <name>.properties beside its folder; others have none (null). No folder, no
 * components.
 */
package com.sap.sl.util.cvers.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import com.sap.sl.util.components.api.ComponentElementIF;

public class CVersFactoryIF {

	private static final CVersFactoryIF INSTANCE = new CVersFactoryIF();

	public static CVersFactoryIF getInstance() {
		return INSTANCE;
	}

	public CVersManagerIF createCVersManager() throws CVersAccessException {
		return new DeployFolderManager(new File(System.getProperty("ds.work", "work"), "deploy"));
	}

	private static class DeployFolderManager implements CVersManagerIF {

		private final File deployFolder;

		DeployFolderManager(File deployFolder) {
			this.deployFolder = deployFolder;
		}

		public ComponentElementIF[] readCVers(String type) throws CVersAccessException {
			if (!"DC".equals(type))
				return new ComponentElementIF[0];
			ArrayList<ComponentElementIF> components = new ArrayList<>();
			for (File vendor : folders(deployFolder))
				for (File folder : folders(vendor)) {
					Properties record = new Properties();
					File file = new File(vendor, folder.getName() + ".properties");
					if (file.isFile())
						try (InputStream in = new FileInputStream(file)) {
							record.load(in);
						} catch (IOException e) {
							throw (CVersAccessException) new CVersAccessException().initCause(e);
						}
					components.add(new DeployedComponent(folder.getName().replace('~', '/'), vendor.getName(),
							new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(folder.lastModified())),
							record.getProperty("scname"), record.getProperty("location")));
				}
			return components.toArray(new ComponentElementIF[0]);
		}

		private static File[] folders(File folder) {
			File[] folders = folder.listFiles(File::isDirectory);
			if (folders == null)
				return new File[0];
			Arrays.sort(folders);
			return folders;
		}
	}

	private static class DeployedComponent implements ComponentElementIF {

		private final String name;
		private final String vendor;
		private final String applyTime;
		private final String scName;
		private final String location;

		DeployedComponent(String name, String vendor, String applyTime, String scName, String location) {
			this.name = name;
			this.vendor = vendor;
			this.applyTime = applyTime;
			this.scName = scName;
			this.location = location;
		}

		public String getName() {
			return name;
		}

		public String getVendor() {
			return vendor;
		}

		public String getLocation() {
			return location;
		}

		public String getSCName() {
			return scName;
		}

		public String getApplyTime() {
			return applyTime;
		}
	}
}
