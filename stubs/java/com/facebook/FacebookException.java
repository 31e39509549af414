// Plain stand-in for the social SDK's FacebookException: an error a session, request or dialog reports.
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
