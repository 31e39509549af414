// Plain stand-in for the social SDK's HttpMethod: the verbs a Graph request is sent with.
package com.facebook;

public enum HttpMethod {
	GET,
	POST,
	DELETE
}
