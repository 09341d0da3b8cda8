/*
 * Pairs a resource path with its persistent content through matching getters and setters.
 */
package com.sap.ds.core.project;

import com.sap.ds.core.persistency.IPersistent;

public interface ProjectResource {
	public IPersistent getContent();

	public String getResourcePath();

	public void setContent(IPersistent inContent);

	public void setResourcePath(String inResourcePath);

}
