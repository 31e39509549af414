/*
 * Gives a reliable UDP component its clock and recent ping, and takes the frames it sends.
 */
package com.oblarix.proud;

interface IReliableUdpHostDelegate
{
	public double getAbsoluteTime();
	public double getRecentPing();
	public void sendOneFrameToUdpLayer(ReliableUdpFrame frame);
	public boolean isUdpSendBufferEmpty();
	public boolean isReliableChannel();
}
