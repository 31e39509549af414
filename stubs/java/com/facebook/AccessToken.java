// Plain stand-in for the social SDK's AccessToken: a token string with the permissions granted to it.
package com.facebook;

import java.util.Date;
import java.util.List;

public class AccessToken {
	final String token;
	final List<String> permissions;

	private AccessToken(String token, List<String> permissions) {
		this.token = token;
		this.permissions = permissions;
	}

	/** Only the token and the permissions are kept; a null permission list keeps those cached. */
	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, String source, List<String> permissions) {
		return new AccessToken(accessToken, permissions);
	}
}
