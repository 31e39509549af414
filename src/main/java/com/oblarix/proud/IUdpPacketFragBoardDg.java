/*
 * One callback that requests the receive speed at the receiver side for an address.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

interface IUdpPacketFragBoardDg
{
	public void requestReceiveSpeedAtReceiverSide_NoRelay(InetSocketAddress addr);
}
