/*
 * Describes one dependency of a development component on another DC or on one of its public parts,
 * named by DC name and vendor and optionally by software-component name and vendor. The
 * constructors pick the DC or public-part type and the default category. Flags for build, deploy,
 * design and run time, plus per-phase qualifiers, are then adjusted through setters. toString
 * renders the values as XML-like elements, and equals with hashCode compare a case-insensitive
 * subset of fields so that equal dependencies hash alike.
 */
package com.sap.ds.env.repository.services;

import com.sap.ds.env.repository.repositoryaccessor.databinders.DCInfo;

/**
 * Provides information on component dependencies.
 */
public class Dependency {
	/**
	 * Tag object for the dependency's type; its _type text is what toString writes into the type
	 * element.
	 */
	private static class DependencyType {
		private String _type;

		public DependencyType(String type) {
			this._type = type;
		}
	}

	/**
	 * PUBLICPART and DC are the only instances created here, and every constructor assigns one of
	 * them to dependencyType.
	 */
	public static DependencyType PUBLICPART = new DependencyType("public-part");

	public static DependencyType DC = new DependencyType("dc");

	public DependencyCategory dependencyCategory;

	private boolean designTimeDependency = false;

	/**
	 * A new dependency counts as build-time only, since this is the single flag that starts true,
	 * until setDependencyKind or a setter changes it.
	 */
	private boolean buildTimeDependency = true;

	private boolean deployTimeDependency = false;

	private boolean runTimeDependency = false;

	private String runTimequalifier = null;

	private String designTimequalifier = null;

	private String deployTimequalifier = null;

	private String buildTimequalifier = null;

	private DependencyType dependencyType;

	/**
	 * Name fields start as empty strings, and the three- and four-argument constructors set the
	 * software-component fields to "" rather than leaving them null.
	 */
	private String publicpartName = "";

	private String dcName = "";

	private String dcVendor = "";

	private String scName = "";

	private String scVendor = "";

	/**
	 * This flag is part of equals and hashCode, but only the four-argument name constructor sets
	 * it; all others leave it false.
	 */
	private boolean checkDependency = false;

	/**
	 * The constructor is private, so the five constants below are the only categories; each
	 * Dependency constructor starts with DEFAULT, and setDependencyCategory or the public field
	 * can change it.
	 */
	public static class DependencyCategory {
		public final static DependencyCategory DEFAULT = new DependencyCategory("default");
		public final static DependencyCategory VC_DESIGNTIME_COMPONENT = new DependencyCategory("vc-plugins");
		public final static DependencyCategory VC_PATTERN_RUNTIME_COMPONENT = new DependencyCategory("vc-pattern-runtime-components");
		public final static DependencyCategory VC_PROGEXIT_COMPONENT = new DependencyCategory("vc-progexit-components");
		public final static DependencyCategory VC_PROGEXIT_COMPONENT_USAGE = new DependencyCategory("vc-progexit-components-usage");

		private String _type;

		private DependencyCategory(String type) {
			this._type = type;
		}
	}

	/**
	 * Constructor for Dependency by DC name.
	 * 
	 * @param scName
	 * @param scVendor
	 * @param dcName
	 * @param dcVendor
	 */
	public Dependency(String scName, String scVendor, String dcName, String dcVendor) {
		this.dcName = dcName;
		this.dcVendor = dcVendor;
		this.scName = scName;
		this.scVendor = scVendor;

		// The DC-name constructor always yields the DC type, with publicpartName left at "".
		this.dependencyType = DC;
		this.dependencyCategory = DependencyCategory.DEFAULT;
	}

	/**
	 * Constructor for Dependency by Public Part name.
	 * 
	 * @param scName
	 * @param scVendor
	 * @param dcName
	 * @param dcVendor
	 * @param publicpartName
	 */
	public Dependency(String scName, String scVendor, String dcName, String dcVendor, String publicpartName) {
		this.dcName = dcName;
		this.dcVendor = dcVendor;
		this.scName = scName;
		this.scVendor = scVendor;

		this.publicpartName = publicpartName;

		// This type is set even if publicpartName is null or blank; only the three- and
		// four-argument constructors inspect the value.
		this.dependencyType = PUBLICPART;
		this.dependencyCategory = DependencyCategory.DEFAULT;
	}

	/**
	 * Constructor for Dependency by DC name.
	 * 
	 * @param dcName
	 * @param dcVendor
	 * @param publicPartName
	 */
	public Dependency(String dcName, String dcVendor, String publicPartName) {
		this.dcName = dcName;
		this.dcVendor = dcVendor;
		this.scName = "";
		this.scVendor = "";
		this.publicpartName = publicPartName;

		// Null or whitespace-only names select the DC type, e.g. "  " gives DC and "api" gives
		// PUBLICPART; the name itself is stored unchanged either way.
		if (null == publicPartName || publicPartName.trim().equals("")) {
			this.dependencyType = DC;
		} else {
			this.dependencyType = PUBLICPART;
		}
		this.dependencyCategory = DependencyCategory.DEFAULT;
	}

	/**
	 * Constructor for Dependency by DC name.
	 * 
	 * @param dcName
	 * @param dcVendor
	 * @param publicPartName
	 * @param checkDependency
	 */
	public Dependency(String dcName, String dcVendor, String publicPartName, boolean checkDependency) {
		this.checkDependency = checkDependency;
		this.dcName = dcName;
		this.dcVendor = dcVendor;
		this.scName = "";
		this.scVendor = "";
		this.publicpartName = publicPartName;

		// Same choice as the three-argument constructor; this one differs only in recording
		// checkDependency.
		if (null == publicPartName || publicPartName.trim().equals("")) {
			this.dependencyType = DC;
		} else {
			this.dependencyType = PUBLICPART;
		}
		this.dependencyCategory = DependencyCategory.DEFAULT;
	}

	public Dependency(String scName, String scVendor, String dcPrefix, String dcName, String dcVendor, String publicpartName) {
		// Passes on whatever DCInfo.formatDCName builds from dcName and dcPrefix as the DC name,
		// and through the five-argument constructor the result always has the public-part type.
		this(scName, scVendor, DCInfo.formatDCName(dcName, dcPrefix), dcVendor, publicpartName);
	}

	/**
	 * @return Returns the checkDependency.
	 */
	public boolean isCheckDependency() {
		return checkDependency;
	}

	/**
	 * @return Returns the buildDependency.
	 */
	public boolean isBuildTimeDependency() {
		return buildTimeDependency;
	}

	/**
	 * @return Returns the deployDependency.
	 */
	public boolean isDeployTimeDependency() {
		return deployTimeDependency;
	}

	/**
	 * @return Returns the designDependency.
	 */
	public boolean isDesignTimeDependency() {
		return designTimeDependency;
	}

	/**
	 * @return Returns the runTimeDependency.
	 */
	public boolean isRunTimeDependency() {
		return runTimeDependency;
	}

	/**
	 * @param buildDependency
	 * @param deployDependency
	 * @param designDependency
	 * @param runTimeDependency
	 */

	public void setDependencyKind(boolean buildDependency, boolean deployDependency, boolean designDependency, boolean runTimeDependency) {
		// Sets all four phase flags at once, e.g. (false, true, false, true) makes a deploy- and
		// run-time dependency that is no longer build-time.
		this.buildTimeDependency = buildDependency;
		this.deployTimeDependency = deployDependency;
		this.designTimeDependency = designDependency;
		this.runTimeDependency = runTimeDependency;
	}

	/**
	 * @param buildTimeDependency
	 *            The buildTimeDependency to set.
	 */
	public void setBuildTimeDependency(boolean buildTimeDependency) {
		this.buildTimeDependency = buildTimeDependency;
	}

	/**
	 * @param deployTimeDependency
	 *            The deployTimeDependency to set.
	 */
	public void setDeployTimeDependency(boolean deployTimeDependency) {
		this.deployTimeDependency = deployTimeDependency;
	}

	/**
	 * @param designTimeDependency
	 *            The designTimeDependency to set.
	 */
	public void setDesignTimeDependency(boolean designTimeDependency) {
		this.designTimeDependency = designTimeDependency;
	}

	/**
	 * @param runTimeDependency
	 *            The runTimeDependency to set.
	 */
	public void setRunTimeDependency(boolean runTimeDependency) {
		this.runTimeDependency = runTimeDependency;
	}

	public DependencyType getDependencyType() {
		return dependencyType;
	}

	/**
	 * @return Returns the runtimequalifier.
	 */
	public String getRuntimequalifier() {
		// Reads the same field as getRunTimequalifier; setRuntimequalifier and setRunTimequalifier
		// likewise both write runTimequalifier.
		return runTimequalifier;
	}

	/**
	 * @param runtimequalifier
	 *            The runtimequalifier to set.
	 */
	public void setRuntimequalifier(String runtimequalifier) {
		this.runTimequalifier = runtimequalifier;
	}

	public String getPublicpartName() {
		return publicpartName;
	}

	/**
	 * @return Returns the buildTimequalifier.
	 */
	public String getBuildTimequalifier() {
		return buildTimequalifier;
	}

	/**
	 * @return Returns the deployTimequalifier.
	 */
	public String getDeployTimequalifier() {
		return deployTimequalifier;
	}

	/**
	 * @return Returns the designTimequalifier.
	 */
	public String getDesignTimequalifier() {
		return designTimequalifier;
	}

	/**
	 * @return Returns the runTimequalifier.
	 */
	public String getRunTimequalifier() {
		return runTimequalifier;
	}

	/**
	 * @param buildTimequalifier
	 *            The buildTimequalifier to set.
	 */
	public void setBuildTimequalifier(String buildTimequalifier) {
		this.buildTimequalifier = buildTimequalifier;
	}

	/**
	 * @param deployTimequalifier
	 *            The deployTimequalifier to set.
	 */
	public void setDeployTimequalifier(String deployTimequalifier) {
		this.deployTimequalifier = deployTimequalifier;
	}

	/**
	 * @param designTimequalifier
	 *            The designTimequalifier to set.
	 */
	public void setDesignTimequalifier(String designTimequalifier) {
		this.designTimequalifier = designTimequalifier;
	}

	/**
	 * @param runTimequalifier
	 *            The runTimequalifier to set.
	 */
	public void setRunTimequalifier(String runTimequalifier) {
		this.runTimequalifier = runTimequalifier;
	}

	/**
	 * @return Returns the dcName.
	 */
	public String getDcName() {
		return dcName;
	}

	public String getDcVendor() {
		return dcVendor;
	}

	public String getScName() {
		return scName;
	}

	public String getScVendor() {
		return scVendor;
	}

	public DependencyCategory getDependencyCategory() {
		return dependencyCategory;
	}

	public void setDependencyCategory(DependencyCategory dependencyCategory) {
		this.dependencyCategory = dependencyCategory;
	}

	public String toString() {
		String t = "";
		// Every constructor sets dependencyType, so this dereference has a value for any instance
		// built here. The output lists the name parts, public part, four flags, run-time qualifier
		// and category, one element per line; the build, deploy and design qualifiers are not
		// written.
		t += "<type>" + dependencyType._type + "</type>\n";
		t += "<dcName>" + dcName + "</dcName>\n";
		t += "<dcVendor>" + dcVendor + "</dcVendor>\n";
		t += "<scName>" + scName + "</scName>\n";
		t += "<scVendor>" + scVendor + "</scVendor>\n";
		t += "<pp-ref>" + publicpartName + "</pp-ref>\n";
		t += "<buildTime>" + buildTimeDependency + "</buildTime>\n";
		t += "<deployTime>" + deployTimeDependency + "</deployTime>\n";
		t += "<designTime>" + designTimeDependency + "</designTime>\n";
		t += "<runTime>" + runTimeDependency + "</runTime>\n";
		t += "<runtimequalifier>" + runTimequalifier + "</runtimequalifier>\n";
		t += "<category>" + dependencyCategory._type + "</category>\n";
		return t;

	}

	public boolean equals(Object obj) {
		// Compares the build, check, deploy and run flags, plus DC name, SC name and public part
		// name ignoring case. The design-time flag, vendors, qualifiers, type and category do not
		// count. A null public part name matches only null, and "ui/App" matches "UI/app".
		Dependency dep = (Dependency) obj;
		if ((this.isBuildTimeDependency() == dep.isBuildTimeDependency()) && (this.isCheckDependency() == dep.isCheckDependency())
				&& (this.isDeployTimeDependency() == dep.isDeployTimeDependency()) && (this.isRunTimeDependency() == dep.isRunTimeDependency())
				&& (this.getDcName().equalsIgnoreCase(dep.getDcName())) && (this.getScName().equalsIgnoreCase(dep.getScName()))
				&& (this.getPublicpartName() == null ? dep.getPublicpartName() == null : this.getPublicpartName().equalsIgnoreCase(dep.getPublicpartName()))) {
			return true;
		}
		return false;

	}

	public int hashCode() {
		// Mixes exactly the fields equals compares, hashing the names case-insensitively, so
		// dependencies equal under equals get equal hash codes.
		int h = ignoreCaseHash(this.getDcName());
		h = 31 * h + ignoreCaseHash(this.getScName());
		h = 31 * h + ignoreCaseHash(this.getPublicpartName());
		h = 31 * h + (this.isBuildTimeDependency() ? 1 : 0);
		h = 31 * h + (this.isCheckDependency() ? 1 : 0);
		h = 31 * h + (this.isDeployTimeDependency() ? 1 : 0);
		h = 31 * h + (this.isRunTimeDependency() ? 1 : 0);
		return h;
	}

	/**
	 * Folding each character through upper and then lower case matches how equalsIgnoreCase
	 * compares characters, so "Ab" and "aB" both hash to 3105 (31*97+98); null yields 0, the same
	 * as "".
	 */
	private static int ignoreCaseHash(String s) {
		if (s == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}

}
