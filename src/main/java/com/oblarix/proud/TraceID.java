package com.oblarix.proud;

/**
 * Category of a log line sent to the server by NotifyLog. The ordinal is sent as one byte.
 */
enum TraceID {
	Holepunch,
}
