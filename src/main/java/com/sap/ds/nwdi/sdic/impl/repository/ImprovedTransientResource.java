package com.sap.ds.nwdi.sdic.impl.repository;

import com.sap.di.sdic.repository.DiTransientResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *  This class is a wrapper class to store 'temporary resources' whose
 *  content is held in memory.
 * 
 */
public class ImprovedTransientResource implements DiTransientResource {

	private byte[] content;

	private String name;

	private boolean isFile = false;

	private List<DiTransientResource> childs = null;

	/**
	 * Constructor of transient resource
	 * 
	 * @param name
	 *            is the name of the resource
	 * @param content
	 *            is the raw content of the resource
	 * @param isFile
	 *            flag to indicate what kind of resource it is
	 */
	public ImprovedTransientResource(String name, byte[] content, boolean isFile) {
		this.name = name;
		// The array is kept as given, not copied, so later changes by the caller show through
		// getContent.
		this.content = content;
		this.isFile = isFile;
	}

	public boolean isFile() {
		return isFile;
	}

	public String getContentType() {
		return "text/xml";
	}

	public String getAbsolutePath() {
		return null;
	}

	public String getName() {
		return name;
	}

	/**
	 * Content must not be null here, because ByteArrayInputStream rejects a null array, although
	 * getContentLength reports 0 for it.
	 */
	public InputStream getContent() {
		return new ByteArrayInputStream(content);
	}

	public long getContentLength() {
		if (content == null) {
			return 0;
		} else {
			return content.length;
		}
	}

	public DiTransientResource[] listResources() {
		// The child list is created on first add; with no children an empty array is returned,
		// never null.
		if (childs == null) {
			return new DiTransientResource[0];
		} else {
			DiTransientResource[] retArray = new DiTransientResource[childs.size()];
			childs.toArray(retArray);
			return retArray;
		}
	}

	public void addChild(DiTransientResource child) {
		if (childs == null) {
			childs = new ArrayList<>();
		}
		childs.add(child);
	}
}
