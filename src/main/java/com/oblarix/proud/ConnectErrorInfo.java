/*
 * Extends the base error record with the remote address involved in a connection error.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

class ConnectErrorInfo extends ErrorInfo {
	public InetSocketAddress remoteAddr = null;
	
	@Override
	public String toString()
	{
		// Appends the address after the base text; an unset address prints as "null".
		return super.toString()+
			   String.format(",remoteAddr:%s",remoteAddr);
	}
}
