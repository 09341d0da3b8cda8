/*
 * Stand-in for NWDI's client (com.sap.di.sdic): identifies a resource by software component, DC and DC-relative path.
 */
package com.sap.di.sdic.repository;

import java.util.Objects;

public final class DiVersionedResourceIdentifier {

	private final String scName;
	private final String scVendor;
	private final String dcName;
	private final String dcVendor;
	private final String resourcePath;

	public DiVersionedResourceIdentifier(String scName, String scVendor, String dcName, String dcVendor,
			String resourcePath) {
		this.scName = scName;
		this.scVendor = scVendor;
		this.dcName = dcName;
		this.dcVendor = dcVendor;
		this.resourcePath = resourcePath;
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

	public String getResourcePath() {
		return resourcePath;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DiVersionedResourceIdentifier)) {
			return false;
		}
		DiVersionedResourceIdentifier other = (DiVersionedResourceIdentifier) o;
		return Objects.equals(scName, other.scName) && Objects.equals(scVendor, other.scVendor)
				&& Objects.equals(dcName, other.dcName) && Objects.equals(dcVendor, other.dcVendor)
				&& Objects.equals(resourcePath, other.resourcePath);
	}

	public int hashCode() {
		return Objects.hash(scName, scVendor, dcName, dcVendor, resourcePath);
	}
}
