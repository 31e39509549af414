/*
 * Builds a receiver-side frame by having the source frame copy itself into the new instance.
 */
package com.oblarix.proud;

class ReceiverFrame extends ReliableUdpFrame {
	
	public ReceiverFrame(ReliableUdpFrame from)
	{
		from.CloneTo(this);
	}
}
