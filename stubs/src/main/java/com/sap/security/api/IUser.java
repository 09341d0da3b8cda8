/*
 * Stand-in for the engine's user management (UME): a user; its name is the logon ID.
 */
package com.sap.security.api;

import java.security.Principal;

public interface IUser extends Principal {
}
