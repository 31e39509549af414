/*
 * Package-private holder of addedTime, text and tid, with no behavior.
 */
package com.oblarix.proud;

class EmergencyLogData {
	long addedTime;
	String text;
	TraceID tid;
}
