package com.oblarix.proud;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * One fragment or full packet taken from UdpPacketFragBoard, ready for sendto.
 */
class UdpPacketFragBoardOutput {
	public ByteArray sendFragFrag = new ByteArray();
	public InetSocketAddress sendTo = null;
	public FragHeader fragHeader = new FragHeader();
	public short ttl = -1;
	// the packets this output carries the last piece of
	public List<UdpPacketCtx> owningPackets = new ArrayList<UdpPacketCtx>();
	
	public void resetForReuse()
	{
		sendFragFrag.setCount(0);
		owningPackets.clear();
		ttl = -1;
	}
}
