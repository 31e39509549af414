/*
 * One received message together with its sender host ID, UDP source address and relay flag.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

public class ReceivedMessage 
{
	public Message unsafeMessage = null;
	
	public int remoteHostID = 0;
	
	
	/**
	 * Stays null unless assigned; the holepunch handlers read it as the packet's source address.
	 */
	public InetSocketAddress remoteAddr_onlyUdp = null;
	
	

	public Message getWriteOnlyMessage()
	{
		return unsafeMessage;
	}
	
	
	/**
	 * Returns the same Message instance as getWriteOnlyMessage.
	 */
	public Message getReadOnlyMessage()
	{
		return unsafeMessage;
	}
	
	public InetSocketAddress getRemoteAddr() {
		return remoteAddr_onlyUdp;
	}
	
	public int getRemoteHostID() {
		return remoteHostID;
	}
	
	public boolean isRelayed() 
	{
		return relayed;
	}
	public boolean relayed = false;
	
}
