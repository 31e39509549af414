/*
 * Drives one attempt to open a direct UDP path to a remote peer in two phases. In the server
 * phase, heartbeat periodically sends a server holepunch carrying a random magic number.
 * processMessage_PeerUdp_ServerHolepunchAck accepts the server's first matching reply and reports
 * the socket's local and server-seen addresses over TCP. After createPeerHolepunchState switches
 * phase, heartbeat sends peer holepunches to the peer's external and sometimes internal address,
 * later spraying a moving port range. The static handlers answer incoming holepunches with acks
 * and, on a valid ack, drop the trial context and report success. The trial ends when accumulated
 * heartbeat time passes the client's trial end time.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

class P2PConnectionTrialContext {
	/**
	 * Sum of the client's per-heartbeat elapsed time, compared with p2pConnectionTrialEndTime to
	 * end the trial.
	 */
	private double totalElapsedTime = 0.0;

	/**
	 * The peer this trial belongs to; its owner field is the client used for time, logging,
	 * settings and the server connection.
	 */
	private RemotePeer owner = null;
	
	/**
	 * Current phase object; its state field selects the heartbeat branch, and each handler checks
	 * it before acting.
	 */
	public StateBase state = null;


	
	public P2PConnectionTrialContext(RemotePeer remotePeer) {
		super();
		owner = remotePeer;

		// Every trial starts in the server phase, which draws a fresh random magic number.
		state = new ServerHolepunchState();
	}


	// Ports outside the usable range wrap back to the lowest one.
	private static int adjustUdpPortNumber(int portNum) {
		final int minUdpPort = 1023;
		final int maxUdpPort = 65534;
		if ((portNum >= minUdpPort) && (portNum <= maxUdpPort)) {
			return portNum;
		}

		// Any out-of-range value, low or high, becomes 1023; for example 65534 + 1 = 65535 maps to
		// 1023, so consecutive shotgun ports wrap to the bottom of the range.
		return minUdpPort;
	}

	/**
	 * Logs only when logging is enabled or the emergency log line count is positive; every decode
	 * failure in processPeerHolepunch goes through here.
	 */
	private static void logError(NetClient main, String message) {
		if (main.enableLog || main.settings.emergencyLogLineCount > 0) {
			main.log(TraceID.Holepunch,String.format("Holepunch1 占쏙옙占쏙옙: %s", message));
		}
	}

	
	
	/**
	 * Handles a holepunch from peer A; the reads follow the write order in sendPeerHolepunch (host
	 * ID, magic number, server instance GUID, A's send address), and each decode failure logs a
	 * numbered step and drops the message.
	 */
	public static void processPeerHolepunch(NetClient main, ReceivedMessage ri)
	{
		Message msg = ri.getReadOnlyMessage();

		Guid p2pMagicNumber = new Guid();
		Guid serverInstanceGuid = new Guid() ;
		int AHostID;
		try {
			AHostID = msg.readHostID();
		} catch (Exception e ) {
			logError(main,"P2PConnectionTrialContext.ProcessPeerHolepunch 1");
			return;
		}
		
		if (!msg.read(p2pMagicNumber)) {
			logError(main,"P2PConnectionTrialContext.ProcessPeerHolepunch 2");
			return;
		}

		if (!msg.read(serverInstanceGuid)) {
			logError(main,"P2PConnectionTrialContext.ProcessPeerHolepunch 3");
			return;
		}

		InetSocketAddress ABSendAddr;
		try {
			ABSendAddr = msg.readInetSocketAddress();
		} catch( Exception e ) {
			logError(main,"P2PConnectionTrialContext.ProcessPeerHolepunch 4");
			return;
		}
		
		


		// Holepunches that name a different server instance are dropped without logging.
		if (!serverInstanceGuid.equals(main.serverInstanceGuid)) {
			return;
		}

		// The UDP source address seen here is where A's packet really came from, echoed back as
		// ABRecvAddr.
		InetSocketAddress ABRecvAddr = ri.remoteAddr_onlyUdp;

		




		RemotePeer rp = main.getPeerByHostID(AHostID);
		// Drops messages for unknown or garbaged peers and for peers with no trial running.
		if (rp == null || rp.garbaged || rp.p2pConnectionTrialContext == null) {
			return;
		}

		assert (!rp.magicNumber.equals(Guid.Empty));
		assert (!p2pMagicNumber.equals(Guid.Empty));
		// The magic number must equal the peer's, so packets from other sessions are ignored.
		if (!p2pMagicNumber.equals(rp.magicNumber)) {
			return;
		}

		if (main.enableLog || main.settings.emergencyLogLineCount > 0) {
			main.log(TraceID.Holepunch,String.format("Received P2P Holepunch. ABS=%s ABR=%s", ABSendAddr.toString(),ABRecvAddr.toString()));
		}




		// The internal address gets an ack only when both sides look like one LAN, judged by the
		// server-seen addresses and the internal addresses.
		if (NetUtil.isUnicastEndpoint(rp.udpAddrInternal)
			&& NetUtil.isUnicastEndpoint(rp.getToPeerUdpSocket().localAddr)
			&& NetUtil.isSameLan(rp.getToPeerUdpSocket().addrOfHereAtServer, rp.udpAddrFromServer)
			&& NetUtil.isSameLan(rp.udpAddrInternal, rp.getToPeerUdpSocket().localAddr)

		){
			rp.p2pConnectionTrialContext.sendPeerHolepunchAck(rp.udpAddrInternal, p2pMagicNumber,ABSendAddr,ABRecvAddr);
		}

		if (NetUtil.isUnicastEndpoint(rp.udpAddrFromServer)) {
			rp.p2pConnectionTrialContext.sendPeerHolepunchAck(rp.udpAddrFromServer, p2pMagicNumber,ABSendAddr,ABRecvAddr);
		}

		// The real source address always gets an ack even if it equals an address above, so A may
		// receive duplicate acks.
		rp.p2pConnectionTrialContext.sendPeerHolepunchAck(ri.remoteAddr_onlyUdp, p2pMagicNumber,ABSendAddr,ABRecvAddr);
	}

	/**
	 * Handles the ack from peer B; reads follow sendPeerHolepunchAck's write order: magic number
	 * first, then host ID and three addresses. Malformed input is dropped without logging.
	 */
	public static void processPeerHolepunchAck(NetClient main, ReceivedMessage ri) {
		Message msg = ri.getReadOnlyMessage();

		Guid p2pMagicNumber = new Guid();
		if (!msg.read(p2pMagicNumber)) {
			return;
		}

		int remoteHostID;
		InetSocketAddress ABSendAddr;
		InetSocketAddress ABRecvAddr;
		InetSocketAddress BASendAddr;

		try {
			remoteHostID = msg.readHostID();
			ABSendAddr = msg.readInetSocketAddress();
			ABRecvAddr = msg.readInetSocketAddress();
			BASendAddr = msg.readInetSocketAddress();
		} catch(Exception e) {
			return;
		}

		// B's packet source as seen here completes the four addresses reported to the server.
		InetSocketAddress BARecvAddr = ri.remoteAddr_onlyUdp;

		RemotePeer rp = main.getPeerByHostID(remoteHostID);
		if (rp == null || rp.garbaged || rp.p2pConnectionTrialContext == null) {
			return;
		}

		assert (!rp.magicNumber.equals(Guid.Empty));
		if (!rp.magicNumber.equals(p2pMagicNumber)) {
			return;
		}

		// Only a trial in the peer phase accepts acks; an ack during the server phase is ignored.
		if (rp.p2pConnectionTrialContext.state == null || rp.p2pConnectionTrialContext.state.state != State.S_PeerHolepunch) {
			return;
		}

		
		// Clearing the context ends the trial, so any later ack for this peer fails the null check
		// above.
		rp.p2pConnectionTrialContext = null;

		RmiContext forceRelaySend;
		// Cloned so that setting maxDirectP2PMulticastCount to zero leaves the shared
		// ReliableSendForPN unchanged.
		forceRelaySend = (RmiContext)RmiContext.ReliableSendForPN.clone();
		forceRelaySend.maxDirectP2PMulticastCount = 0;
		main.c2cProxy.HolsterP2PHolepunchTrial(rp.getPeerHostID(), forceRelaySend);
		
		// The server gets both directions' send and receive addresses: A to B and B to A.
		main.c2sProxy.NotifyP2PHolepunchSuccess(HostID.Server, RmiContext.ReliableSendForPN, main.getLocalHostID(),rp.getPeerHostID(),ABSendAddr,ABRecvAddr,BASendAddr,BARecvAddr);

		if (main.enableLog || main.settings.emergencyLogLineCount > 0) {
			main.log(TraceID.Holepunch,String.format("HolepunchAck OK. ABS=%s ABR=%s BAS=%s BAR=%s",ABSendAddr.toString(),ABRecvAddr.toString(),BASendAddr.toString(),BARecvAddr.toString()));

		}
	}

	/**
	 * Returns null when there is no server UDP path, which makes the server-ack handler drop every
	 * ack.
	 */
	private InetSocketAddress getServerUdpAddr() {
		return owner.owner.toServerUdp_fallbackable != null ? owner.owner.toServerUdp_fallbackable.serverAddr : null;
	}

	
	/**
	 * Switches to the peer phase; port seeds the first shotgun base port, which heartbeat later
	 * shifts and wraps through adjustUdpPortNumber.
	 */
	protected void createPeerHolepunchState(int port) {
		PeerHolepunchState newState = new PeerHolepunchState();
		newState.shotgunMinPortNum = port;
		state = newState;
	}


	/**
	 * Queues a holepunch in the layout processPeerHolepunch reads, including the target address
	 * itself so the receiver learns which of its addresses was aimed at.
	 */
	private void sendPeerHolepunch(InetSocketAddress ABSendAddr,Guid magicNumber)
	{
		Message holepunch1Msg = new Message();
		holepunch1Msg.write(MessageType.PeerUdp_PeerHolepunch);
		holepunch1Msg.write(owner.owner.getLocalHostID());

		holepunch1Msg.write(magicNumber);

		holepunch1Msg.write(owner.owner.serverInstanceGuid);

		holepunch1Msg.write(ABSendAddr);

		owner.getToPeerUdpSocket().addToSendQueueWithSplitterAndSignal_Copy(

			owner.getPeerHostID(),
			FilterTag.createFilterTag(owner.owner.getLocalHostID(), owner.getPeerHostID()),
			ABSendAddr,holepunch1Msg,owner.owner.getAbsoluteTime(),
			new UdpSendOpt(NetClient.MessagePriority_Holepunch,true));
		}


	/**
	 * Queues an ack in the layout processPeerHolepunchAck reads; BASendAddr is both the
	 * destination and the last field, so A learns which address reached B.
	 */
	void sendPeerHolepunchAck(InetSocketAddress BASendAddr,Guid magicNumber,InetSocketAddress ABSendAddr,InetSocketAddress ABRecvAddr)
	{
		Message sendMsg = new Message();
		sendMsg.write(MessageType.PeerUdp_PeerHolepunchAck);

		sendMsg.write(magicNumber);

		sendMsg.write(owner.owner.getLocalHostID());

		sendMsg.write(ABSendAddr);
		sendMsg.write(ABRecvAddr);
		sendMsg.write(BASendAddr);
		owner.getToPeerUdpSocket().addToSendQueueWithSplitterAndSignal_Copy(
			owner.getPeerHostID(),FilterTag.createFilterTag(owner.owner.getLocalHostID(),owner.getPeerHostID()),
			BASendAddr,sendMsg,owner.owner.getAbsoluteTime(),
			new UdpSendOpt(NetClient.MessagePriority_Holepunch,true));

		if (owner.owner.enableLog || owner.owner.settings.emergencyLogLineCount > 0) {
			owner.owner.log(TraceID.Holepunch,String.format("Try to PeerHolepunchAck. ABS=%s ABR=%s BAS=%s", ABSendAddr.toString(),ABRecvAddr.toString(),BASendAddr.toString()));
		}
	}


	
	/**
	 * Adds this tick's elapsed time and returns false once the total exceeds the trial end time;
	 * otherwise runs the current phase's send timer.
	 */
	public boolean heartbeat() {
		boolean alive = true;
		totalElapsedTime += owner.owner.getElapsedTime();

		if (totalElapsedTime > owner.owner.p2pConnectionTrialEndTime) {
			alive = false;
		} else {
			switch (state.state) {
				case S_ServerHolepunch: {
					ServerHolepunchState localState = (ServerHolepunchState)state;
					localState.sendCoolTime -= owner.owner.getElapsedTime();
					// sendCoolTime starts at 0, so the first tick with positive elapsed time sends
					// at once, then again after each ServerHolepunchInterval.
					if (localState.sendCoolTime < 0)  {

						localState.sendCoolTime = NetConfig.ServerHolepunchInterval;

						Message sendMsg = new Message();
						sendMsg.write(MessageType.PeerUdp_ServerHolepunch);

						sendMsg.write(localState.holepunchMagicNumber);
						
						sendMsg.write(owner.getPeerHostID());

						owner.getToPeerUdpSocket().addToSendQueueWithSplitterAndSignal_Copy(
							HostID.Server,FilterTag.createFilterTag(owner.owner.getLocalHostID(),HostID.Server),
							getServerUdpAddr(),sendMsg,owner.owner.getAbsoluteTime(),
							new UdpSendOpt(NetClient.MessagePriority_Holepunch,true));
					}
					break; }
				case S_PeerHolepunch: {
					assert((NetConfig.P2PShotgunStartTurn * 3) >= NetConfig.P2PHolepunchMaxTurnCount);
					
					PeerHolepunchState localState = (PeerHolepunchState) state;
					localState.sendCoolTime -= owner.owner.getElapsedTime();
					if (localState.sendCoolTime < 0) {

						localState.sendCoolTime = owner.owner.p2pHolepunchInterval;

						// sendTurn counts send rounds and gates the shotgun spray below.
						localState.sendTurn++;


						assert(NetUtil.isUnicastEndpoint(owner.udpAddrFromServer));
						assert(NetUtil.isUnicastEndpoint(owner.udpAddrInternal));

						// Every round aims at the peer's server-seen external address; the
						// internal address is added only when a UDP socket exists, this side's
						// server-seen host equals the peer's, and the internal addresses look like
						// one LAN.
						sendPeerHolepunch(owner.udpAddrFromServer, owner.magicNumber);

						if (owner.udpSocket != null
							&& NetUtil.isSameHost(owner.getToPeerUdpSocket().addrOfHereAtServer, owner.udpAddrFromServer)
							&& NetUtil.isSameLan(owner.udpAddrInternal, owner.getToPeerUdpSocket().localAddr)
							)
						{
							sendPeerHolepunch(owner.udpAddrInternal, owner.magicNumber);
						}

						// After enough turns, also spray holepunches over a range of guessed ports.
						if (localState.sendTurn > NetConfig.P2PShotgunStartTurn) {
							// The base port holds for ShotgunTrialCount + 1 rounds: the countdown
							// starts at ShotgunTrialCount, and the base moves by ShotgunRange only
							// after it drops below zero.
							localState.offsetShotgunCountdown--;
							if (localState.offsetShotgunCountdown < 0) {
								localState.offsetShotgunCountdown = NetConfig.ShotgunTrialCount;

								localState.shotgunMinPortNum += NetConfig.ShotgunRange;
								localState.shotgunMinPortNum = adjustUdpPortNumber(localState.shotgunMinPortNum);
							}

							// Each round sends ShotgunRange holepunches to consecutive ports from
							// the base on the peer's external IP; for example, base 65533 with a
							// range of 3 hits 65533, 65534, then 1023 after wrapping.
							InetSocketAddress shotgunTo = new InetSocketAddress(owner.udpAddrFromServer.getAddress(), localState.shotgunMinPortNum);
							for (int i = 0; i < NetConfig.ShotgunRange; i++) {
								sendPeerHolepunch(shotgunTo, owner.magicNumber);
								shotgunTo = new InetSocketAddress(shotgunTo.getAddress(), adjustUdpPortNumber(shotgunTo.getPort() + 1));
							}
						}
					}
					break; }
				default:
					break;
			}
		}
		return alive;
	}


	InetSocketAddress getExternalAddr() {
		return owner.udpAddrFromServer;
	}
	InetSocketAddress getInternalAddr() {
		return owner.udpAddrInternal;
	}

	void processMessage_PeerUdp_ServerHolepunchAck(ReceivedMessage ri, Guid magicNumber, InetSocketAddress addrOfHereAtServer, int peerID)
	{
		// Server acks only matter during the server phase.
		if (state == null || state.state != State.S_ServerHolepunch) {
			return;
		}

		ServerHolepunchState localState = (ServerHolepunchState)state;
		// ackReceiveCount rejects repeats because it is raised at the end, once the success notice
		// is queued; the sender must also be the server's UDP address.
		if (!magicNumber.equals(localState.holepunchMagicNumber)
			|| localState.ackReceiveCount > 0
			|| getServerUdpAddr() == null || !getServerUdpAddr().equals(ri.remoteAddr_onlyUdp)
			|| owner.getToPeerUdpSocket() == null) {
			return;
		}

		assert (owner.getToPeerUdpSocket().localAddr.getPort() != 0);
		assert (owner.getToPeerUdpSocket().localAddr.getPort() != 65535);

		Message header = new Message();
		header.write(MessageType.PeerUdp_NotifyHolepunchSuccess);
		header.write(owner.getToPeerUdpSocket().localAddr);
		header.write(addrOfHereAtServer);
		header.write(owner.getPeerHostID());

		assert (NetUtil.isUnicastEndpoint(owner.getToPeerUdpSocket().localAddr));
		assert (NetUtil.isUnicastEndpoint(addrOfHereAtServer));

		SendFragRefs sendData = new SendFragRefs();
		sendData.add(header);

		// Stores a copy of the server-seen address on the socket; processPeerHolepunch and
		// heartbeat compare it in their LAN and same-host checks.
		owner.getToPeerUdpSocket().addrOfHereAtServer = new InetSocketAddress(addrOfHereAtServer.getAddress(), addrOfHereAtServer.getPort());

		// The success notice goes to the server over TCP, not UDP.
		owner.owner.toServerTcpLayer.addToSendQueueWithSplitterAndSignal_Copy(sendData, new TcpSendOpt());

		if (owner.owner.enableLog || owner.owner.settings.emergencyLogLineCount > 0) {
			owner.owner.log(TraceID.Holepunch,String.format("Message_PeerUdp_ServerHolepunchAck. AddrOfHereAtServer=%s", addrOfHereAtServer.toString()));
		}

		localState.ackReceiveCount++;
	}

	

	/**
	 * Phase tags read by heartbeat's switch and by the ack handlers.
	 */
	public enum State
	{
		S_ServerHolepunch,
		S_PeerHolepunch
	}


	/**
	 * Base of the phase objects; each subclass overwrites state with its own phase.
	 */
	protected class StateBase {

		public State state = P2PConnectionTrialContext.State.S_ServerHolepunch;
		
	}

	
	/**
	 * Server-phase data: send timer, count of accepted acks and a random magic number drawn per
	 * instance.
	 */
	public class ServerHolepunchState extends StateBase {
		public double sendCoolTime = 0;

		public int ackReceiveCount = 0;

		public Guid holepunchMagicNumber = Guid.randomGuid();

		public ServerHolepunchState() {
			super();


			state = P2PConnectionTrialContext.State.S_ServerHolepunch;
		}
	}

 	

	/**
	 * Peer-phase data; heartbeat uses the send timer, round counter, shotgun base port and
	 * countdown.
	 */
	public class PeerHolepunchState extends StateBase {


		
		public double sendCoolTime = 0;

		public int sendTurn = 0;

		public int ackReceiveCount = 0;

		public Guid holepunchMagicNumber = null;
		
		public int offsetShotgunCountdown = NetConfig.ShotgunTrialCount;
		public int shotgunMinPortNum = 1023;

		public PeerHolepunchState() {
			super();


			state = P2PConnectionTrialContext.State.S_PeerHolepunch;
		}
	}


}
