package com.oblarix.proud;

/**
 * Send options of one TCP packet. TCP needs none of the UDP options, so nothing is kept.
 */
class TcpSendOpt {
	public TcpSendOpt()
	{
	}
	
	public TcpSendOpt(UdpSendOpt src)
	{
	}
}
