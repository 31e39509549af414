/*
 * Builds and sends the client-to-server remote-call messages. Each public method creates a fresh
 * Message, writes a fixed numeric RMI ID, marshals its arguments in parameter order, and hands the
 * message to the inherited rmiSend along with a target list, the caller's RmiContext and a name
 * string. It returns rmiSend's boolean result. Every call comes as a pair of overloads: one takes
 * a single remote host ID and the other takes an array, and both share the same ID and name.
 * getFirstRmiID and getLastRmiID report bounds that bracket the IDs 64001 through 64019 written
 * here.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

public class NetC2S_proxy extends RmiProxy
{
	/**
	 * Name strings are passed to rmiSend next to each numeric ID, and each string equals the name
	 * of the method pair that sends it.
	 */
	final String RmiName_ReliablePing = "ReliablePing";
	/**
	 * RmiName_First aliases the ReliablePing name, which belongs to the call with the lowest ID
	 * here, 64001.
	 */
	final String RmiName_First = RmiName_ReliablePing;
	final String RmiName_P2P_NotifyDirectP2PDisconnected = "P2P_NotifyDirectP2PDisconnected";
	final String RmiName_NotifyUdpToTcpFallbackByClient = "NotifyUdpToTcpFallbackByClient";
	final String RmiName_P2PGroup_MemberJoin_Ack = "P2PGroup_MemberJoin_Ack";
	final String RmiName_NotifyP2PHolepunchSuccess = "NotifyP2PHolepunchSuccess";
	final String RmiName_ShutdownTcp = "ShutdownTcp";
	final String RmiName_ShutdownTcpHandshake = "ShutdownTcpHandshake";
	final String RmiName_NotifyLog = "NotifyLog";
	final String RmiName_NotifyLogHolepunchFreqFail = "NotifyLogHolepunchFreqFail";
	final String RmiName_NotifyNatDeviceName = "NotifyNatDeviceName";
	final String RmiName_NotifyPeerUdpSocketRestored = "NotifyPeerUdpSocketRestored";
	final String RmiName_NotifyJitDirectP2PTriggered = "NotifyJitDirectP2PTriggered";
	final String RmiName_NotifyNatDeviceNameDetected = "NotifyNatDeviceNameDetected";
	final String RmiName_NotifySendSpeed = "NotifySendSpeed";
	final String RmiName_ReportP2PPeerPing = "ReportP2PPeerPing";
	final String RmiName_C2S_RequestCreateUdpSocket = "C2S_RequestCreateUdpSocket";
	final String RmiName_C2S_CreateUdpSocketAck = "C2S_CreateUdpSocketAck";
	final String RmiName_ReportC2CUdpMessageCount = "ReportC2CUdpMessageCount";
	final String RmiName_ReportC2SUdpMessageTrialCount = "ReportC2SUdpMessageTrialCount";
	
	public NetC2S_proxy() 
	{
	}
	
	/**
	 * Single-target overload: it wraps remote in a one-element array, so it builds the same
	 * message and reaches rmiSend exactly as the array overload does.
	 */
	public boolean ReliablePing(int remote, RmiContext rmiContext, double recentFrameRate)
	{ 
		Message msg = new Message();
		// Both overloads of a call must use the same literal ID (here 64001), or the two entry
		// points would send differently tagged messages for one call.
		int __msgid = 64001;
		// The ID is written before any argument, so it always leads the message and precedes the
		// payload.
		msg.writeRmiID(__msgid);

		// The payload is a single double.
		Marshaler.write(msg, recentFrameRate);
				
		// A one-element array lets rmiSend take one target type for both overloads, e.g. remote 5
		// becomes {5}.
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_ReliablePing, __msgid);
	}

	/**
	 * Array overload: remotes is handed to rmiSend unchanged, and one message is built once for
	 * all targets.
	 */
	public boolean ReliablePing(int[] remotes, RmiContext rmiContext, double recentFrameRate)
	{ 
		Message msg = new Message();
		int __msgid = 64001;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, recentFrameRate);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_ReliablePing, __msgid);
	}

	/**
	 * remotePeerHostID is written before reason; this write order fixes the payload layout, so
	 * swapping the lines changes what a reader of this message sees.
	 */
	public boolean P2P_NotifyDirectP2PDisconnected(int remote, RmiContext rmiContext, int remotePeerHostID, ErrorType reason)
	{ 
		Message msg = new Message();
		int __msgid = 64002;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, remotePeerHostID);
		Marshaler.write(msg, reason);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_P2P_NotifyDirectP2PDisconnected, __msgid);
	}

	public boolean P2P_NotifyDirectP2PDisconnected(int[] remotes, RmiContext rmiContext, int remotePeerHostID, ErrorType reason)
	{ 
		Message msg = new Message();
		int __msgid = 64002;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, remotePeerHostID);
		Marshaler.write(msg, reason);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_P2P_NotifyDirectP2PDisconnected, __msgid);
	}

	/**
	 * No arguments: the message carries only the ID 64003, so the call's meaning rests entirely on
	 * that ID.
	 */
	public boolean NotifyUdpToTcpFallbackByClient(int remote, RmiContext rmiContext)
	{ 
		Message msg = new Message();
		int __msgid = 64003;
		msg.writeRmiID(__msgid);

				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyUdpToTcpFallbackByClient, __msgid);
	}

	public boolean NotifyUdpToTcpFallbackByClient(int[] remotes, RmiContext rmiContext)
	{ 
		Message msg = new Message();
		int __msgid = 64003;
		msg.writeRmiID(__msgid);

				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyUdpToTcpFallbackByClient, __msgid);
	}

	/**
	 * Four fields are written in order: group ID, added member ID, event ID, then the port-reuse
	 * flag.
	 */
	public boolean P2PGroup_MemberJoin_Ack(int remote, RmiContext rmiContext, int groupHostID, int addedMemberHostID, int eventID, boolean localPortReuseSuccess)
	{ 
		Message msg = new Message();
		int __msgid = 64004;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, groupHostID);
		Marshaler.write(msg, addedMemberHostID);
		// eventID sits third, between the two host IDs and the boolean; moving it would shift
		// every later field.
		Marshaler.write(msg, eventID);
		Marshaler.write(msg, localPortReuseSuccess);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_P2PGroup_MemberJoin_Ack, __msgid);
	}

	public boolean P2PGroup_MemberJoin_Ack(int[] remotes, RmiContext rmiContext, int groupHostID, int addedMemberHostID, int eventID, boolean localPortReuseSuccess)
	{ 
		Message msg = new Message();
		int __msgid = 64004;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, groupHostID);
		Marshaler.write(msg, addedMemberHostID);
		Marshaler.write(msg, eventID);
		Marshaler.write(msg, localPortReuseSuccess);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_P2PGroup_MemberJoin_Ack, __msgid);
	}

	/**
	 * Two host IDs are written first, then the four addresses in the fixed order AB send, AB
	 * receive, BA send, BA receive. Passing them in a different order puts each address in the
	 * wrong slot.
	 */
	public boolean NotifyP2PHolepunchSuccess(int remote, RmiContext rmiContext, int A, int B, InetSocketAddress ABSendAddr, InetSocketAddress ABRecvAddr, InetSocketAddress BASendAddr, InetSocketAddress BARecvAddr)
	{ 
		Message msg = new Message();
		int __msgid = 64005;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, A);
		Marshaler.write(msg, B);
		Marshaler.write(msg, ABSendAddr);
		Marshaler.write(msg, ABRecvAddr);
		Marshaler.write(msg, BASendAddr);
		Marshaler.write(msg, BARecvAddr);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyP2PHolepunchSuccess, __msgid);
	}

	/**
	 * Mirrors the single-target version field for field, so both produce identical payloads for
	 * the same arguments.
	 */
	public boolean NotifyP2PHolepunchSuccess(int[] remotes, RmiContext rmiContext, int A, int B, InetSocketAddress ABSendAddr, InetSocketAddress ABRecvAddr, InetSocketAddress BASendAddr, InetSocketAddress BARecvAddr)
	{ 
		Message msg = new Message();
		int __msgid = 64005;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, A);
		Marshaler.write(msg, B);
		Marshaler.write(msg, ABSendAddr);
		Marshaler.write(msg, ABRecvAddr);
		Marshaler.write(msg, BASendAddr);
		Marshaler.write(msg, BARecvAddr);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyP2PHolepunchSuccess, __msgid);
	}

	/**
	 * The payload is a single ByteArray comment; the empty-payload ShutdownTcpHandshake below is a
	 * separate call with ID 64007.
	 */
	public boolean ShutdownTcp(int remote, RmiContext rmiContext, ByteArray comment)
	{ 
		Message msg = new Message();
		int __msgid = 64006;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, comment);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_ShutdownTcp, __msgid);
	}

	public boolean ShutdownTcp(int[] remotes, RmiContext rmiContext, ByteArray comment)
	{ 
		Message msg = new Message();
		int __msgid = 64006;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, comment);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_ShutdownTcp, __msgid);
	}

	/**
	 * ID only (64007), no arguments marshaled.
	 */
	public boolean ShutdownTcpHandshake(int remote, RmiContext rmiContext)
	{ 
		Message msg = new Message();
		int __msgid = 64007;
		msg.writeRmiID(__msgid);

				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_ShutdownTcpHandshake, __msgid);
	}

	public boolean ShutdownTcpHandshake(int[] remotes, RmiContext rmiContext)
	{ 
		Message msg = new Message();
		int __msgid = 64007;
		msg.writeRmiID(__msgid);

				
		return rmiSend(remotes, rmiContext, msg, RmiName_ShutdownTcpHandshake, __msgid);
	}

	/**
	 * The TraceID is written before the text, so the text always follows the trace identifier in
	 * the payload.
	 */
	public boolean NotifyLog(int remote, RmiContext rmiContext, TraceID TID, String text)
	{ 
		Message msg = new Message();
		int __msgid = 64008;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, TID);
		Marshaler.write(msg, text);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyLog, __msgid);
	}

	public boolean NotifyLog(int[] remotes, RmiContext rmiContext, TraceID TID, String text)
	{ 
		Message msg = new Message();
		int __msgid = 64008;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, TID);
		Marshaler.write(msg, text);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyLog, __msgid);
	}

	/**
	 * The int rank precedes the text string.
	 */
	public boolean NotifyLogHolepunchFreqFail(int remote, RmiContext rmiContext, int rank, String text)
	{ 
		Message msg = new Message();
		int __msgid = 64009;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, rank);
		Marshaler.write(msg, text);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyLogHolepunchFreqFail, __msgid);
	}

	public boolean NotifyLogHolepunchFreqFail(int[] remotes, RmiContext rmiContext, int rank, String text)
	{ 
		Message msg = new Message();
		int __msgid = 64009;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, rank);
		Marshaler.write(msg, text);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyLogHolepunchFreqFail, __msgid);
	}

	/**
	 * Carries one String with ID 64010. NotifyNatDeviceNameDetected has the same payload shape,
	 * and only its ID 64013 tells the two apart.
	 */
	public boolean NotifyNatDeviceName(int remote, RmiContext rmiContext, String deviceName)
	{ 
		Message msg = new Message();
		int __msgid = 64010;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, deviceName);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyNatDeviceName, __msgid);
	}

	public boolean NotifyNatDeviceName(int[] remotes, RmiContext rmiContext, String deviceName)
	{ 
		Message msg = new Message();
		int __msgid = 64010;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, deviceName);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyNatDeviceName, __msgid);
	}

	/**
	 * Carries one int with ID 64011; NotifyJitDirectP2PTriggered sends an identical int payload
	 * under 64012.
	 */
	public boolean NotifyPeerUdpSocketRestored(int remote, RmiContext rmiContext, int peerB_ID)
	{ 
		Message msg = new Message();
		int __msgid = 64011;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peerB_ID);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyPeerUdpSocketRestored, __msgid);
	}

	public boolean NotifyPeerUdpSocketRestored(int[] remotes, RmiContext rmiContext, int peerB_ID)
	{ 
		Message msg = new Message();
		int __msgid = 64011;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peerB_ID);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyPeerUdpSocketRestored, __msgid);
	}

	/**
	 * Same payload as NotifyPeerUdpSocketRestored, distinguished only by ID 64012.
	 */
	public boolean NotifyJitDirectP2PTriggered(int remote, RmiContext rmiContext, int peerB_ID)
	{ 
		Message msg = new Message();
		int __msgid = 64012;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peerB_ID);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyJitDirectP2PTriggered, __msgid);
	}

	public boolean NotifyJitDirectP2PTriggered(int[] remotes, RmiContext rmiContext, int peerB_ID)
	{ 
		Message msg = new Message();
		int __msgid = 64012;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peerB_ID);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyJitDirectP2PTriggered, __msgid);
	}

	/**
	 * Same single-String payload as NotifyNatDeviceName but tagged 64013.
	 */
	public boolean NotifyNatDeviceNameDetected(int remote, RmiContext rmiContext, String natDeviceName)
	{ 
		Message msg = new Message();
		int __msgid = 64013;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, natDeviceName);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifyNatDeviceNameDetected, __msgid);
	}

	public boolean NotifyNatDeviceNameDetected(int[] remotes, RmiContext rmiContext, String natDeviceName)
	{ 
		Message msg = new Message();
		int __msgid = 64013;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, natDeviceName);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifyNatDeviceNameDetected, __msgid);
	}

	/**
	 * The payload is one double, speed, written as-is with no scaling here.
	 */
	public boolean NotifySendSpeed(int remote, RmiContext rmiContext, double speed)
	{ 
		Message msg = new Message();
		int __msgid = 64014;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, speed);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_NotifySendSpeed, __msgid);
	}

	public boolean NotifySendSpeed(int[] remotes, RmiContext rmiContext, double speed)
	{ 
		Message msg = new Message();
		int __msgid = 64014;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, speed);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_NotifySendSpeed, __msgid);
	}

	/**
	 * The int peer ID comes first, then the double ping value.
	 */
	public boolean ReportP2PPeerPing(int remote, RmiContext rmiContext, int peerID, double recentPing)
	{ 
		Message msg = new Message();
		int __msgid = 64015;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peerID);
		Marshaler.write(msg, recentPing);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_ReportP2PPeerPing, __msgid);
	}

	public boolean ReportP2PPeerPing(int[] remotes, RmiContext rmiContext, int peerID, double recentPing)
	{ 
		Message msg = new Message();
		int __msgid = 64015;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peerID);
		Marshaler.write(msg, recentPing);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_ReportP2PPeerPing, __msgid);
	}

	/**
	 * Empty payload: only ID 64016 is written.
	 */
	public boolean C2S_RequestCreateUdpSocket(int remote, RmiContext rmiContext)
	{ 
		Message msg = new Message();
		int __msgid = 64016;
		msg.writeRmiID(__msgid);

				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_C2S_RequestCreateUdpSocket, __msgid);
	}

	public boolean C2S_RequestCreateUdpSocket(int[] remotes, RmiContext rmiContext)
	{ 
		Message msg = new Message();
		int __msgid = 64016;
		msg.writeRmiID(__msgid);

				
		return rmiSend(remotes, rmiContext, msg, RmiName_C2S_RequestCreateUdpSocket, __msgid);
	}

	/**
	 * One boolean follows ID 64017.
	 */
	public boolean C2S_CreateUdpSocketAck(int remote, RmiContext rmiContext, boolean succeed)
	{ 
		Message msg = new Message();
		int __msgid = 64017;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, succeed);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_C2S_CreateUdpSocketAck, __msgid);
	}

	public boolean C2S_CreateUdpSocketAck(int[] remotes, RmiContext rmiContext, boolean succeed)
	{ 
		Message msg = new Message();
		int __msgid = 64017;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, succeed);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_C2S_CreateUdpSocketAck, __msgid);
	}

	/**
	 * Three ints in order: peer, then trial count, then success count; both counts are written as
	 * given, and nothing checks that success does not exceed trials.
	 */
	public boolean ReportC2CUdpMessageCount(int remote, RmiContext rmiContext, int peer, int udpMessageTrialCount, int udpMessageSuccessCount)
	{ 
		Message msg = new Message();
		int __msgid = 64018;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peer);
		Marshaler.write(msg, udpMessageTrialCount);
		Marshaler.write(msg, udpMessageSuccessCount);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_ReportC2CUdpMessageCount, __msgid);
	}

	public boolean ReportC2CUdpMessageCount(int[] remotes, RmiContext rmiContext, int peer, int udpMessageTrialCount, int udpMessageSuccessCount)
	{ 
		Message msg = new Message();
		int __msgid = 64018;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, peer);
		Marshaler.write(msg, udpMessageTrialCount);
		Marshaler.write(msg, udpMessageSuccessCount);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_ReportC2CUdpMessageCount, __msgid);
	}

	/**
	 * ID 64019 is the highest ID this class writes.
	 */
	public boolean ReportC2SUdpMessageTrialCount(int remote, RmiContext rmiContext, int toServerUdpTrialCount)
	{ 
		Message msg = new Message();
		int __msgid = 64019;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, toServerUdpTrialCount);
				
		int[] list = new int[1]; 
		list[0] = remote; 
		return rmiSend(list, rmiContext, msg, RmiName_ReportC2SUdpMessageTrialCount, __msgid);
	}

	public boolean ReportC2SUdpMessageTrialCount(int[] remotes, RmiContext rmiContext, int toServerUdpTrialCount)
	{ 
		Message msg = new Message();
		int __msgid = 64019;
		msg.writeRmiID(__msgid);

		Marshaler.write(msg, toServerUdpTrialCount);
				
		return rmiSend(remotes, rmiContext, msg, RmiName_ReportC2SUdpMessageTrialCount, __msgid);
	}

	/**
	 * 64000 is one below the lowest ID written here (64001).
	 */
	@Override
	public int getFirstRmiID() {
		return 64000 + 0;
	}

	@Override
	public int getLastRmiID() {
		// 64000 + 20 = 64020, one above the highest ID written here (64019), so every ID in the
		// class falls strictly between the two bounds.
		return 64000 + 20;
	}
}
