/*
 * Replacement for SAP's software-logistics library (com.sap.sl.util.cvers.api): hands out the
 * reader of the component versions. The engine here keeps no component-version registry: what
 * is deployed is the set of subfolders of the folder "deploy" in the work folder (system
 * property "ds.work", else "work"), one development component each, named after the folder and
 * applied when the folder was last changed. Vendor, location and software component are not
 * recorded there and stay null. No folder, no components.
 */
package com.sap.sl.util.cvers.api;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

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
			File[] folders = deployFolder.listFiles(File::isDirectory);
			if (!"DC".equals(type) || folders == null)
				return new ComponentElementIF[0];
			Arrays.sort(folders);
			ArrayList<ComponentElementIF> components = new ArrayList<>();
			for (File folder : folders)
				components.add(new DeployedComponent(folder.getName(),
						new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(folder.lastModified()))));
			return components.toArray(new ComponentElementIF[0]);
		}
	}

	private static class DeployedComponent implements ComponentElementIF {

		private final String name;
		private final String applyTime;

		DeployedComponent(String name, String applyTime) {
			this.name = name;
			this.applyTime = applyTime;
		}

		public String getName() {
			return name;
		}

		public String getVendor() {
			return null;
		}

		public String getLocation() {
			return null;
		}

		public String getSCName() {
			return null;
		}

		public String getApplyTime() {
			return applyTime;
		}
	}
}
