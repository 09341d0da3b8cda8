/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.sap.ds.env.repository.repositoryaccessor.comp.userworkspace;

public interface IUserWorkspace

{
}
