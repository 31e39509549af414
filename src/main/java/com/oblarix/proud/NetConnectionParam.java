package com.oblarix.proud;

/**
 * What NetClient.connect needs: the server's address and the protocol version the server must
 * accept.
 */
public class NetConnectionParam {
	public String serverIP = "";
	public int serverPort = 0;
	public Guid protocolVersion = new Guid();
	
	public NetConnectionParam()
	{
	}
}
