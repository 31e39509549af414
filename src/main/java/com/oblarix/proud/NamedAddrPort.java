package com.oblarix.proud;

/**
 * A host name or IP text with a port. The port goes on the wire as 2 bytes.
 */
public class NamedAddrPort {
	public String addr = "";
	public int port = 0;
	
	public NamedAddrPort()
	{
	}
	
	@Override
	public String toString()
	{
		return addr + ":" + port;
	}
}
