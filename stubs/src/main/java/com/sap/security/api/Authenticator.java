/*
 * Stand-in for the engine's user management (UME): logon of HTTP requests. A request logs on
 * with HTTP basic authentication; the logged-on user is kept in the request's HTTP session. A
 * wrong password or an unknown user is refused: no user, and the response asks for credentials
 * (status 401).
 */
package com.sap.security.api;

import com.sap.security.api.logon.IAuthenticator;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

final class Authenticator implements IAuthenticator {

	private static final String SESSION_ATTRIBUTE = IUser.class.getName();
	private static final String BASIC = "Basic ";

	private final Users users;

	Authenticator(Users users) {
		this.users = users;
	}

	public IUser forceLoggedInUser(HttpServletRequest request, HttpServletResponse response) {
		IUser user = getLoggedInUser(request, response);
		if (user != null) {
			return user;
		}
		user = logon(request.getHeader("Authorization"));
		if (user != null) {
			request.getSession(true).setAttribute(SESSION_ATTRIBUTE, user);
		} else {
			response.setHeader("WWW-Authenticate", "Basic realm=\"Development Server\"");
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		}
		return user;
	}

	public IUser getLoggedInUser(HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		return session == null ? null : (IUser) session.getAttribute(SESSION_ATTRIBUTE);
	}

	public void logout(HttpServletRequest request, HttpServletResponse response) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.removeAttribute(SESSION_ATTRIBUTE);
		}
	}

	public void forceLogoffUser(HttpServletRequest request, HttpServletResponse response, String target) {
		// the logged-on user is kept in the request's session only: logging off is logging out
		logout(request, response);
	}

	private IUser logon(String authorization) {
		if (authorization == null || !authorization.regionMatches(true, 0, BASIC, 0, BASIC.length())) {
			return null;
		}
		String credentials;
		try {
			byte[] decoded = Base64.getDecoder().decode(authorization.substring(BASIC.length()).trim());
			credentials = new String(decoded, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = credentials.indexOf(':');
		if (colon < 0) {
			return null;
		}
		return users.logon(credentials.substring(0, colon), credentials.substring(colon + 1));
	}
}
