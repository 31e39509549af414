package com.oblarix.proud;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reassembly board for received UDP fragments: the packets still being assembled, by sender
 * address and packet ID.
 */
class UdpPacketDefragBoard
{
	private Map<InetSocketAddress, Map<Long, DefraggingPacket>> addrToPackets = new HashMap<InetSocketAddress, Map<Long, DefraggingPacket>>();

	public void clear()
	{
		addrToPackets.clear();
	}

	/**
	 * Drops the packets whose fragments did not all arrive within AssembleFraggedPacketTimeout.
	 */
	public void doForLongInterval(double currTime)
	{
		Iterator<Map<Long, DefraggingPacket>> itAddr = addrToPackets.values().iterator();
		while (itAddr.hasNext())
		{
			Map<Long, DefraggingPacket> packets = itAddr.next();
			Iterator<DefraggingPacket> it = packets.values().iterator();
			while (it.hasNext())
			{
				if (currTime - it.next().createdTime > NetConfig.AssembleFraggedPacketTimeout)
					it.remove();
			}
			if (packets.isEmpty())
				itAddr.remove();
		}
	}
}
