/*
 * Chooses, for each send to the server, between the owner's UDP socket and its TCP layer, and
 * holds the server UDP state behind that choice. UDP is used only while the enabled flag is set
 * and the socket is open; otherwise the data goes to the TCP layer with a TcpSendOpt built from
 * the UDP options. The boolean overload of isRealUdpEnabled is the setter, and any change of value
 * restarts the received-packet time, count and interval.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

class FallbackableUdpLayer_C
{
	private NetClient owner = null;
	private TcpLayer_C getFallbackTcpLayer()
	{
		return owner.toServerTcpLayer;
	}
	public Guid holepunchMagicNumber = new Guid();
	
	public volatile boolean serverUdpReadyWaiting = false;
	
	// 이 변수를 직접 건드리지 마라. 반드시 isRealUdpEnabled 함수를 이용하라.
	public volatile boolean realUdpEnabled_USE_FUNCTION = false;
	
	public double realUdpEnabledTime = 0;

	public InetSocketAddress serverAddr = null;
	
	public double holepunchCooltime = NetConfig.InfiniteCoolTime;
	
	public int tcpFallbackCount = 0;
	
	public double lastServerUdpPacketReceivedTime = 0;
	public volatile int lastServerUdpPacketReceivedCount = 0;
	public double lastUdpPacketReceivedInterval = -1;
	
	public FallbackableUdpLayer_C(NetClient _owner)
	{
		owner = _owner;
		
		lastServerUdpPacketReceivedTime = _owner.getAbsoluteTime();
	}
	
	// UDP가 쓸 수 있으면 UDP로, 아니면 TCP로 보낸다.
	public void sendWithSplitterViaUdpOrTcp_Copy( int groupHostID, SendFragRefs sendData, UdpSendOpt sendOpt)
	{
		if(isRealUdpEnabled()
				&& !owner.toServerUdpSocket.isSocketClosed())
		{
			if( !sendOpt.INTERNAL_USE_isProudNetSpecificRmi )
			{
				owner.toServerudpSendCount+=1;
			}
			
			// The tag puts the local host ID in the high 4 bits and the server ID 1 in the low 4,
			// so local ID 5 gives 0x51.
			owner.toServerUdpSocket.addToSendQueueWithSplitterAndSignal_Copy(groupHostID, FilterTag.createFilterTag(owner.getLocalHostID(), HostID.Server), serverAddr, sendData, owner.getAbsoluteTime(), sendOpt);
		}
		else
		{
			getFallbackTcpLayer().addToSendQueueWithSplitterAndSignal_Copy(sendData, new TcpSendOpt(sendOpt));
		}
	}
	
	public boolean isRealUdpEnabled()
	{
		return realUdpEnabled_USE_FUNCTION;
	}
	
	public void isRealUdpEnabled(boolean value)
	{
		if (realUdpEnabled_USE_FUNCTION != value) {
			realUdpEnabled_USE_FUNCTION = value;
			// This reset runs only when the value changes, so setting the same value twice keeps
			// the current statistics.
			lastServerUdpPacketReceivedTime = owner.getAbsoluteTime();
			lastServerUdpPacketReceivedCount = 0;
			lastUdpPacketReceivedInterval = -1;
	
			// realUdpEnabledTime changes only on enable, so after a disable it still holds the
			// last enable time.
			if (value) {
				realUdpEnabledTime = owner.getAbsoluteTime();
			}
		}
	}
}
