/*
 * Gives IWorkspaceContext the in-memory map storage of AbstractContext without adding any members.
 */
package com.sap.ds.core.workspace.impl;

import com.sap.ds.core.workspace.IWorkspaceContext;

public class WorkSpaceContext extends AbstractContext implements IWorkspaceContext {

}
