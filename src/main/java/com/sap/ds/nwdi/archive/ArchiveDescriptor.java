package com.sap.ds.nwdi.archive;

/**
 * Describes an archive built by the NWDI: its assembly name, its kind and the
 * number of the build that produced it.
 * 
 */
public class ArchiveDescriptor {

	/**
	 * The kinds of archives of a development component.
	 */
	public enum ArchiveType {
		DEPLOYABLE_ARCHIVE, PUBLIC_PART_ARCHIVE, DEFINITION_ARCHIVE
	}

	/**
	 * All fields are final and set once in the constructor without checks, so the getters can
	 * return null.
	 */
	private final String assemblyName;
	private final ArchiveType archiveType;
	/**
	 * The build number is kept as given, with no range check.
	 */
	private final long buildNumber;

	/**
	 * @param assemblyName
	 *            the assembly name of the archive
	 * @param archiveType
	 *            the kind of the archive
	 * @param buildNumber
	 *            the number of the build that produced the archive
	 */
	public ArchiveDescriptor(String assemblyName, ArchiveType archiveType, long buildNumber) {
		this.assemblyName = assemblyName;
		this.archiveType = archiveType;
		this.buildNumber = buildNumber;
	}

	public String getAssemblyName() {
		return assemblyName;
	}

	public ArchiveType getArchiveType() {
		return archiveType;
	}

	public long getBuildNumber() {
		return buildNumber;
	}
}
