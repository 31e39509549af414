package com.oblarix.proud;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** 
 \~korean
 // 원격지 peer에 대해 ProudNet이 제공하는 통계정보 및 극히 소량의 네트워킹 API를 제공합니다.
 
 \~english
 // This struct has statistical info and a little amount of network related APIs of the remote peer.
 
 \~chinese
 //关于远程地点(Peer)ProudNet提供的统计信息和微量的网络API提供
 
 \~japanese
 // リモートサイトの(peer)に対してProudNetが提供する統計情報および微小なネットワーキングAPIを提供します。
 \~
*/
public class NetPeerInfo 
{
	public InetSocketAddress udpAddrFromServer;
	public InetSocketAddress udpAddrInternal;
	public int hostID;
	public boolean relayedP2P;
	public List<Integer> joinedP2PGroups;
	public boolean isBehindNat;
	public boolean realUdpEnabled;
	public double recentPing;
	public long sendQueuedAmountInBytes;
	public Object hostTag;
	public double directP2PPeerFrameRate; // direct P2P 연결이 되었을 때, 상대의 FPS.
	public long toRemotePeerSendUdpMessageTrialCount; // 상대에게 direct UDP로 보내려다 시도한 횟수
	public long toRemotePeerSendUdpMessageSuccessCount; // 상대에게 direct UDP로 보내려다가 성공한 횟수

	public NetPeerInfo()
	{
		udpAddrFromServer = null;
		udpAddrInternal = null;
		hostID = 0;
		relayedP2P = false;
		joinedP2PGroups = new ArrayList<Integer>();
		isBehindNat = false;
		realUdpEnabled = false;
		recentPing = 0;
		sendQueuedAmountInBytes = 0;
		hostTag = null;
		directP2PPeerFrameRate = 0;
		toRemotePeerSendUdpMessageTrialCount = 0;
		toRemotePeerSendUdpMessageSuccessCount = 0;
	}
	@Override
	public String toString()
	{
		return
			String.format(
			"HostID=%d,RelayedP2P=%d,JoinedP2PGroupCount=%d,IsBehindNat=%d,RealUdpEnabled=%d",
			hostID,relayedP2P ? 1 : 0,joinedP2PGroups.size(),isBehindNat ? 1 : 0,realUdpEnabled ? 1 : 0);
	}

}
