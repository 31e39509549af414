package com.oblarix.proud;

/**
 * One packet in the TCP send queue.
 */
class TcpPacketCtx {
	public ByteArray packet = new ByteArray();
	
	public void fromSendOpt(TcpSendOpt sendOpt)
	{
		// TcpSendOpt carries no option yet.
	}
}
