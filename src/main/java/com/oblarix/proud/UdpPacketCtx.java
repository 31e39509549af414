package com.oblarix.proud;

/**
 * One packet in a UDP send queue of UdpPacketFragBoard.
 */
class UdpPacketCtx extends ListNode<UdpPacketCtx> {
	public ByteArray packet = new ByteArray();
	public short ttl = -1;
	public long uniqueID = 0;
	public int hostID = 0;
	
	public UdpPacketCtx()
	{
	}
}
