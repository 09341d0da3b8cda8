package com.sap.ds.nwdi.archive;

/**
 * An archive of a development component downloaded from the NWDI, with the
 * description of the archive and the names of its DC and software component.
 * 
 */
public class ArchiveObject {

	/**
	 * The array is stored as passed, not copied. Later changes made by the caller show through
	 * getContent.
	 */
	private final byte[] content;
	private final ArchiveDescriptor descriptor;
	private final String scName;
	private final String scVendor;
	/**
	 * The DC and SC names and vendors are kept as given, with no checks, so any of them can be
	 * null.
	 */
	private final String dcName;
	private final String dcVendor;

	/**
	 * @param content
	 *            the bytes of the archive
	 * @param descriptor
	 *            the description of the archive
	 * @param scName
	 *            the name of the software component
	 * @param scVendor
	 *            the vendor of the software component
	 * @param dcName
	 *            the name of the development component
	 * @param dcVendor
	 *            the vendor of the development component
	 */
	public ArchiveObject(byte[] content, ArchiveDescriptor descriptor, String scName, String scVendor,
			String dcName, String dcVendor) {
		this.content = content;
		this.descriptor = descriptor;
		this.scName = scName;
		this.scVendor = scVendor;
		this.dcName = dcName;
		this.dcVendor = dcVendor;
	}

	/**
	 * Returns the stored array itself. Callers that change it also change this object's content.
	 */
	public byte[] getContent() {
		return content;
	}

	public ArchiveDescriptor getDescriptor() {
		return descriptor;
	}

	public String getScName() {
		return scName;
	}

	public String getScVendor() {
		return scVendor;
	}

	public String getDcName() {
		return dcName;
	}

	public String getDcVendor() {
		return dcVendor;
	}
}
