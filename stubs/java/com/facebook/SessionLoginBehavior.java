// Plain stand-in for the social SDK's SessionLoginBehavior: how a login is asked of the user.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
