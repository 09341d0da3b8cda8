package com.sap.ds.core.project.impl;

import com.sap.ds.core.persistency.IPersistent;
import com.sap.ds.core.project.ProjectResource;

/** Class represents a resource in the persistency of the engine
 * 
 * 
 */
public class ProjectResourceImpl  implements ProjectResource
{
    private ProjectImpl parent;
    
    private String ResourcePath;
	/** Persistent object behind this resource 
	 */
	private IPersistent Content;

	/** You have to get a resource from the engine - not from another part
	 * 
	 * @param theProject
	 * @param path
	 * @param content
	 */
	ProjectResourceImpl(ProjectImpl theProject,String path,IPersistent content)
	{
		super();
		parent= theProject;
		// Assigned directly rather than through setContent, so building a resource never calls the
		// parent's updateResource.
		Content = content;
		setResourcePath(path);
		
	}
	/* (non-Javadoc)
     * @see com.sap.ds.core.project.ProjectResource#getContent()
     */
    public IPersistent getContent()
	{
		return Content;
	}

	/* (non-Javadoc)
     * @see com.sap.ds.core.project.ProjectResource#getResourcePath()
     */
    public String getResourcePath()
	{
		return ResourcePath;
	}

	/* (non-Javadoc)
     * @see com.sap.ds.core.project.ProjectResource#setContent(com.sap.ds.core.persistency.IPersistent)
     */
    public void setContent(IPersistent content)
	{
		Content = content;
		// Runs after the assignment so the parent project is told of the change and sees the new
		// content.
		parent.updateResource(this);
	}

	/* (non-Javadoc)
     * @see com.sap.ds.core.project.ProjectResource#setResourcePath(java.lang.String)
     */
    public void setResourcePath(String path)
	{
		// Unlike setContent, changing the path does not notify the parent project.
		ResourcePath = path;
	}

    
  
}
