package com.oblarix.proud;

/**
 * Facts about the application that the client reports to the server.
 */
class ApplicationHint {
	public double recentFrameRate = 0;
}
