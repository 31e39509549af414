// Plain stand-in for the social SDK's SessionState. The game receives ordinal(), so the constants
// follow a session's life: created, token loaded, opening, opened, token updated, then the two closed
// states.
package com.facebook;

public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENING,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}
