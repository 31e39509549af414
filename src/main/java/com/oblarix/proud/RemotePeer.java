/*
 * Keeps the client-side state for one remote peer: its addresses, whether traffic is relayed or
 * direct, ping and counter values, and two send layers. RemotePeerReliableUdp handles reliable
 * UDP, and UdpLayer sends through this peer's own UDP socket to the hole-punched address. The
 * owner calls heartbeat(currTime) periodically, and that single call does several jobs. It ticks
 * the reliable-UDP layer and reports time and frame rate to the peer. It triggers JIT direct P2P,
 * restores or creates the socket, and advances the hole-punch trial. It also falls back to relay
 * when UDP or reliable UDP fails, and starts scheduled repunches. initGarbage resets every field,
 * so an instance can be reinitialised for a new peer, while the two layers built in the
 * constructor are kept.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * getMemberHostID and getSendDestHostID both return hostID, so one host ID serves both as group
 * member ID and as send destination.
 */
class RemotePeer implements IP2PGroupMember, ISendDest_C
{
	protected Guid magicNumber;
	protected NetClient owner = null;

	// UDP 소켓. null인 경우 routing을 이용한다.
	protected UdpSocket_C udpSocket = null;

	// UDP 소켓 복원이 필요한지 여부.
	protected boolean restoreNeeded = false;
	/**
	 * Set in initGarbage only when the start condition is Always. heartbeat then sends a single
	 * trigger notice, guarded by jitDirectP2PTriggered, which only initGarbage clears.
	 */
	protected boolean jitDirectP2PNeeded = false;
	protected boolean jitDirectP2PTriggered = false; // JitDirectP2P 트리거 한 번만에 보내도록.

	// 새 UDP 소켓 생성이 필요한지 여부.
	protected boolean newP2PConnectionNeeded  = false;

	// 멤버 조인이 완료된 피어들에게만 direct p2p tunnel 생성을 요청하도록 한다.
	protected boolean memberJoinProcessEnd  = false;

	// 모든 예비 조건을 통과하여 최종적으로 직접 p2p 가 가능한지 여부.
	protected boolean enableDirectP2P  = false;

	// P2P 연결시도중
	protected P2PConnectionTrialContext p2pConnectionTrialContext = null;

	// UDP 송신 시도 개수.
	protected int toRemotePeerSendUdpMessageTrialCount = 0;

	// 전송 성공한 개수.
	protected int toRemotePeerSendUdpMessageSuccessCount = 0;
	protected int receiveudpMessageSuccessCount = 0;

	protected SessionKey p2pSessionKey = new SessionKey();
	protected char encryptCount = 0;
	protected char decryptCount = 0;
	protected double recentPing = 0; 

	protected int sendQueuedAmountInBytes = 0; 
	protected double peerToServerPing = 0;
	protected double lastPingSendTime = 0;
	protected double udpSocketCreationTime = 0;

	//--- UDP 릴레이 기능 자동 전환 관련 정보 ------
	protected double lastDirectUdpPacketReceivedTime = 0; // peer로부터 마지막으로 UDP 수신한 시간.

	// 직접 UDP 패킷 수신 횟수.
	protected volatile int directUdpPacketReceiveCount = 0;

	// 마지막 UDP 수신부터 경과한 시간 간격
	protected double lastUdpPacketReceivedInterval = 0;

	// 서버 시간 오프셋 동기화 대기 시간. 확률적으로 정해진다.
	protected double syncIndirectServerTimeDiffCoolTime = 0;

	// 직접P2P에서의 서버 시간 오프셋.
	protected double indirectServerTimeDiff = 0;

	protected double lastPing = 0;
	protected double recentFrameRate = 0;

	/**
	 * Read through getPeerHostID. Until setPeerHostID runs, messages and logs carry 0.
	 */
	private int hostID = 0;

	//------------------------------

	// 서버에서 본 피어의 UDP 주소.
	protected InetSocketAddress udpAddrFromServer = null;
	protected InetSocketAddress udpAddrInternal = null; // 로컬 IP 주소를 의미하며 peer가 같은 nat인지 식별하기 위해 사용.

	protected InetSocketAddress p2pHolepunchedLocalToRemoteAddr = null; 
	protected InetSocketAddress p2pHolepunchedRemoteToLocalAddr = null;

	// 리모트 피어가 참여중인 p2p그룹 리스트를 들고 있다. 
	protected Map<Integer, P2PGroup_C> joinedP2PGroups = new HashMap<Integer, P2PGroup_C>(); 

	//----- P2P 릴레이 기능을 켜고 끄는 것과 관련된 멤버 변수 -----
	protected boolean relayedP2P_USE_FUNCTION = true;

	// P2P 릴레이 기능을 껐을 때 시간.
	protected double relayedP2PDisabledTime = 0;

	// 릴레이 기능이 켜졌으나 아직 lastPing이 계산되지 않았는지 여부.
	protected boolean setToRelayedButLastPingIsNotCalulcatedYet = false;

	/**
	 * repunchCount only grows, up to ServerUdpRepunchMaxTrialCount, and is cleared only by
	 * initGarbage. A repunchStartTime of 0 means no repunch is scheduled.
	 */
	protected int repunchCount = 0;
	protected double repunchStartTime = 0;

	// --- toPeerReliableUdp는 항상 할당된다. ---
	protected RemotePeerReliableUdp toPeerReliableUdp = null; 
	/**
	 * These start at 0, so each interval check in heartbeat fires as soon as currTime passes the
	 * interval.
	 */
	protected double toPeerReliableUdpHeartbeatLastTime = 0;
	protected double toPeerReportServerTimeAndPingLastTime = 0;
	private UdpLayer toPeerUdp = null; 
	protected Object hostTag = null;
	protected int leaveEventCount = 0;
	protected boolean garbaged = false;

	/**
	 * The result is now plus 1.0 to 3.0 time units. For example, now 100 and a random draw of 0.25
	 * give 100 + 0.5 + 1.0 = 101.5. The clock and the random source are read while holding owner's
	 * monitor, so owner must be set first.
	 */
	protected double  getRenewalSocketCreationTime()
	{
		synchronized (owner)
		{
			return owner.getAbsoluteTime() +  owner.random.nextDouble()*2.0 + 1.0;
		}
	}	

	protected boolean  isRelayConditionByUdpFailure(double currTime) {
		// Applies only in direct mode. Example: timeout 10, last packet at 100, currTime 111 gives
		// 11 > 10, so the condition is true.
		return !relayedP2P() && currTime - lastDirectUdpPacketReceivedTime > NetConfig.getFallbackP2PUdpToTcpTimeout();
	}

	protected boolean  isRelayConditionByReliableUdpFailure() {
		// When the reliable-UDP host is not yet built, this is false. The elapsed value it tests
		// is reset to 0 on every relayedP2P(boolean) call.
		return !relayedP2P() && toPeerReliableUdp.host != null && toPeerReliableUdp.host.sender_INTERNAL.maxResendElapsedTime > owner.settings.defaultTimeoutTime;
	}

	// ---------------------

	// P2P 릴레이 기능 ON/OFF를 조절할 때 이걸 사용하도록 함.
	public boolean relayedP2P( )
	{
		return relayedP2P_USE_FUNCTION;
	}

	/**
	 * Enabling relay after direct mode marks lastPing as stale. Disabling relay stamps the disable
	 * time and restarts direct-UDP measurement from now, so isRelayConditionByUdpFailure does not
	 * fire at once on an old timestamp. Both directions restart the reliable-UDP resend timer.
	 */
	public void relayedP2P(boolean value)
	{
		if (value)
		{
			// 릴레이 기능을 켜는 경우
			if (relayedP2P_USE_FUNCTION == false)
			{
				// 새로 릴레이로 전환되면 lastPing이 다시 계산될 때까지 표시해 둔다.
				setToRelayedButLastPingIsNotCalulcatedYet = true;
			}

			relayedP2P_USE_FUNCTION = true;
		}
		else
		{
			relayedP2P_USE_FUNCTION = false;
			relayedP2PDisabledTime = owner.getAbsoluteTime();

			// 직접 UDP 수신 측정을 다시 시작하도록.
			lastDirectUdpPacketReceivedTime = owner.getAbsoluteTime();
			directUdpPacketReceiveCount = 0;
			// -1 marks that no receive interval has been measured yet.
			lastUdpPacketReceivedInterval = -1;
		}

		// toPeerReliableUdp.host 멤버 변수가 만들어졌을 때만.
		if (toPeerReliableUdp.host!=null)
		{
			// ReliableUdp 층의 재전송 경과 시간을 0으로 리셋.
			toPeerReliableUdp.host.sender_INTERNAL.maxResendElapsedTime = 0;
		}
	}

	/**
	 * Resets all per-peer state to defaults, starting in relayed mode. this.owner is assigned
	 * before getRenewalSocketCreationTime, which locks on it. The earlier lines use the parameter,
	 * not the field.
	 */
	public void initGarbage(NetClient owner)
	{
		enableDirectP2P = P2PGroupOption.Default.enableDirectP2P;
		jitDirectP2PNeeded = owner.settings.directP2PStartCondition == DirectP2PStartCondition.Always;
		jitDirectP2PTriggered = false;
		memberJoinProcessEnd = false;

		p2pConnectionTrialContext = null;

		restoreNeeded = false;
		newP2PConnectionNeeded = false;


		lastPing = 0;

		recentFrameRate = 0;
		peerToServerPing = 0;


		// Wildcard addresses instead of null let isBehindNat, toNetPeerInfo and getDirectP2PInfo
		// dereference these fields without null checks.
		p2pHolepunchedLocalToRemoteAddr = new InetSocketAddress("0.0.0.0", 0);
		p2pHolepunchedRemoteToLocalAddr = new InetSocketAddress("0.0.0.0", 0);
		udpAddrFromServer = new InetSocketAddress("0.0.0.0", 0);
		udpAddrInternal = new InetSocketAddress("0.0.0.0", 0);
		this.owner = owner;

		relayedP2P_USE_FUNCTION = true; // 기본값으로 true로 채운다. 
		relayedP2PDisabledTime = 0;
		syncIndirectServerTimeDiffCoolTime = Sysutil.lerp(NetConfig.P2PPingInterval*0.5, NetConfig.P2PPingInterval, owner.random.nextDouble());
		indirectServerTimeDiff=0;
		// The direct-UDP timeout window is measured from initialisation.
		lastDirectUdpPacketReceivedTime = owner.getAbsoluteTime();
		directUdpPacketReceiveCount = 0;
		lastUdpPacketReceivedInterval = -1;
		recentPing = 0;
		sendQueuedAmountInBytes = 0;

		lastPingSendTime = 0;
		repunchCount = 0;
		repunchStartTime = 0;

		toRemotePeerSendUdpMessageTrialCount = 0;
		toRemotePeerSendUdpMessageSuccessCount = 0;
		receiveudpMessageSuccessCount = 0;

		hostTag=null;

		// heartbeat does not send the JIT trigger until the clock passes this point, 1 to 3 units
		// from now.
		udpSocketCreationTime = getRenewalSocketCreationTime();

		toPeerReliableUdpHeartbeatLastTime = 0;
		toPeerReportServerTimeAndPingLastTime = 0;

		setToRelayedButLastPingIsNotCalulcatedYet = true;
	}

	/**
	 * The layers are created before initGarbage, hold this peer, and survive later initGarbage
	 * resets. heartbeat and relayedP2P(boolean) rely on toPeerReliableUdp being non-null.
	 */
	public RemotePeer(NetClient owner)
	{	
		toPeerReliableUdp = new RemotePeerReliableUdp(this);
		toPeerUdp = new UdpLayer(this);	
		initGarbage(owner);
	}

	/**
	 * Fills ret with fresh copies of the two addresses, so ret shares no address objects with this
	 * peer. Group IDs are appended to whatever ret.joinedP2PGroups already holds.
	 */
	protected void toNetPeerInfo(NetPeerInfo ret)
	{
		ret.hostID = getPeerHostID();
		ret.udpAddrFromServer = new InetSocketAddress(udpAddrFromServer.getAddress(), udpAddrFromServer.getPort());
		ret.udpAddrInternal = new InetSocketAddress(udpAddrInternal.getAddress(), udpAddrInternal.getPort());
		ret.recentPing = recentPing;
		ret.sendQueuedAmountInBytes = sendQueuedAmountInBytes;

		Iterator<Integer> itr = joinedP2PGroups.keySet().iterator();
		while (itr.hasNext())
		{
			ret.joinedP2PGroups.add(itr.next());
		}

		ret.relayedP2P = relayedP2P();
		ret.isBehindNat = isBehindNat();
		ret.hostTag = hostTag;
		ret.directP2PPeerFrameRate = recentFrameRate;
		ret.toRemotePeerSendUdpMessageTrialCount = toRemotePeerSendUdpMessageTrialCount;
		ret.toRemotePeerSendUdpMessageSuccessCount = toRemotePeerSendUdpMessageSuccessCount;
	}

	public boolean isBehindNat()
	{
		return !udpAddrInternal.getAddress().equals(udpAddrFromServer.getAddress());
	}

	protected void createP2PConnectionTrialContext()
	{
		p2pConnectionTrialContext = new P2PConnectionTrialContext(this);
	}

	protected void heartbeat(double currTime)
	{
		// Example: interval 1, last 10, currTime 10.5 does not tick. currTime 11.2 ticks and
		// stamps 11.2.
		if (currTime - toPeerReliableUdpHeartbeatLastTime > NetConfig.ReliableUdpHeartbeatInterval)
		{
			toPeerReliableUdp.heartbeat();
			toPeerReliableUdpHeartbeatLastTime = currTime;
		}

		if (currTime - toPeerReportServerTimeAndPingLastTime > NetConfig.ReportServerTimeAndPingInterval)
		{
			// reliable send
			ApplicationHint hint = owner.getHintApplication();
			// Sent reliably to the peer, carrying this host's timer value and the application's
			// recent frame rate.
			owner.c2cProxy.ReportServerTimeAndFrameRateAndPing(
				getPeerHostID(), 
				RmiContext.ReliableSendForPN,
				owner.milisecTimer.getAbsoluteTime(),
				hint.recentFrameRate);

			toPeerReportServerTimeAndPingLastTime = currTime;
		}

		// Direct-P2P socket work runs only when the fallback method is none of the three listed,
		// direct P2P is enabled, and member join has finished.
		if (!(owner.settings.fallbackMethod == FallbackMethod.PeersUdpToTcp)
				&& !(owner.settings.fallbackMethod == FallbackMethod.CloseUdpSocket)
				&& !(owner.settings.fallbackMethod == FallbackMethod.ServerUdpToTcp)
				&& enableDirectP2P
				&& memberJoinProcessEnd)
		{
			// Fires once: no socket yet, the scheduled creation time has passed, and JIT is
			// wanted. The flag is set before sending, so later heartbeats skip it.
			if (udpSocket == null 
					&& owner.getAbsoluteTime() > udpSocketCreationTime
					&& jitDirectP2PNeeded
					&& !jitDirectP2PTriggered)
			{
				// trigger jit direct p2p
				jitDirectP2PTriggered = true;
				owner.c2sProxy.NotifyJitDirectP2PTriggered(HostID.Server, RmiContext.ReliableSendForPN, getPeerHostID());
			}

			// UDP 소켓 복원 요청.
			restoreUdpSocketOnNeed();
			// UDP 소켓 새로 만듦.
			newUdpSocketOnNeed();
		}

		// p2pConnectionTrial 도는 중
		if (p2pConnectionTrialContext != null)
		{
			// A false return ends the trial, and dropping the context stops further trial
			// heartbeats.
			boolean alive = p2pConnectionTrialContext.heartbeat();
			if (alive == false)
				p2pConnectionTrialContext = null;
		}

		// 현재 UDP 릴레이 설정하는 조건은 두 개이다.
		if (isRelayConditionByUdpFailure(currTime) == true)
		{
			// Only one fallback reason is reported per heartbeat. The UDP timeout wins when both
			// apply, and firstChance true makes fallbackP2PToRelay notify the server.
			fallbackP2PToRelay(true,ErrorType.P2PUdpFailed);
		}
		else if (isRelayConditionByReliableUdpFailure() == true)
		{
			fallbackP2PToRelay(true,ErrorType.ReliableUdpFailed);
		}

		// 예약된 repunch 시각이 지나면 다시 홀펀칭을 시도한다.
		if (relayedP2P() && repunchStartTime > 0 && currTime > repunchStartTime)
		{
			// When the socket is missing or closed, repunchStartTime is left as is, so the repunch
			// is retried on a later heartbeat.
			if (udpSocket != null && !getToPeerUdpSocket().isSocketClosed())
			{
				repunchStartTime = 0;
				createP2PConnectionTrialContext();
			}
		}
	}

	/**
	 * Restores only a closed socket. If restoreSocket fails, it returns early with restoreNeeded
	 * still true, so the next heartbeat tries again. An open socket just has the flag cleared.
	 */
	protected void restoreUdpSocketOnNeed()
	{
		if (udpSocket != null
			&& getToPeerUdpSocket().socketChannel != null
			&& restoreNeeded)
		{
			if (getToPeerUdpSocket().isSocketClosed())
			{
				boolean ret = getToPeerUdpSocket().restoreSocket(owner);
				if (ret)
				{
					owner.c2sProxy
					   .NotifyPeerUdpSocketRestored(
					        HostID.Server, 
					        RmiContext.ReliableSendForPN, 
					        getPeerHostID());

					if (owner.enableLog || owner.settings.emergencyLogLineCount > 0)
					{
						owner.log(TraceID.Holepunch, String.format("After restored Udp socket for Client %d, wait to server reset order.", getPeerHostID()));
					}
				}
				else
				{
					// 복원 실패 시 나중에 재시도.
					return;
				}
			}
			restoreNeeded = false;
		}
	}

	/**
	 * Needs a server UDP socket. The flag is cleared first, so each request makes one attempt. The
	 * socket binds to the IP of the TCP connection to the server with port 0, and hole punching
	 * starts even if selector registration threw.
	 */
	protected void newUdpSocketOnNeed()
	{
		if (udpSocket == null 
			&& newP2PConnectionNeeded 
			&& owner.toServerUdpSocket != null)
		{
			newP2PConnectionNeeded = false;

			double absoluteTime = owner.getAbsoluteTime();
			udpSocket = new UdpSocket_C(absoluteTime, owner);

			// TCP 연결의 local addr를 따른다.
			InetSocketAddress udpLocalAddr = new InetSocketAddress(owner.toServerTcpLayer.localAddr.getAddress(), 0);
			// The local IP is read as an int, and a value of 0 or -1 raises a misuse error before
			// binding.
			int binaryAddress = BytesConverter.toInt(udpLocalAddr.getAddress().getAddress(), 0);
			if (binaryAddress == 0 || binaryAddress == -1)
			{
				Sysutil.showUserMisuseError("UDP \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc2f9\uae4d\uc619 \u5360\uc3d9\uc619 TCP \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc2f1\ubc44\uc619 \u5360\uc2e4\uc5b5\uc619\u5360\uc30d\ub310\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc2f1\uc5b5\uc619\u5360\ufffd\u5360\uc2f9\ub294\ub4f8\uc619!");
			}
			getToPeerUdpSocket().createSocket(udpLocalAddr);

			try
			{
				// select에 등록한다.
				getToPeerUdpSocket().registSelect(owner.selector);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// hole punching 들어가자.
			createP2PConnectionTrialContext();
		}
	}

	/**
	 * Does nothing if already relayed. Otherwise it switches to relay, notifies the server only
	 * when firstChance is set, and cancels any hole-punch trial. It queues a fallback event unless
	 * the reason is NoP2PGroupRelation, then schedules a repunch.
	 */
	protected void fallbackP2PToRelay(boolean firstChance, ErrorType reason)
	{
		if (!relayedP2P())
		{
			relayedP2P(true);

			if (firstChance)
				owner.c2sProxy.P2P_NotifyDirectP2PDisconnected(HostID.Server, RmiContext.ReliableSendForPN, getPeerHostID(),reason);

			p2pConnectionTrialContext = null;
			if (reason != ErrorType.NoP2PGroupRelation)
				owner.enqueFallbackP2PToRelayEvent(getPeerHostID(), reason);

			reserveRepunch();
		}
	}

	public double getIndirectServerTimeDiff()
	{
		return indirectServerTimeDiff;
	}

	public int getMemberHostID()
	{
		return getPeerHostID();
	}

	public int getSendDestHostID()
	{
		return getPeerHostID();
	}

	/**
	 * Hands any current socket to owner.garbageSocket, then prefers a recycled socket stored under
	 * the same port and clears its recycle marks. Otherwise it creates and binds a new one on that
	 * port. It returns false only when createSocket fails, which leaves udpSocket null.
	 */
	protected boolean newUdpSocketBindPort(int port)
	{
		boolean result = false;

		if (udpSocket != null)
		{
			// 소켓 재활용 풀로
			owner.garbageSocket(udpSocket);
			udpSocket = null;
		}

		udpSocket = owner.recycles.get(port);
		if (udpSocket != null)
		{
			// 재활용 풀에서 찾았다.
			getToPeerUdpSocket().recycleTime = 0;
			getToPeerUdpSocket().garbaged = false;

			owner.recycles.remove(port);
			result=true;
		}
		else
		{
			double absoluteTime = owner.getAbsoluteTime();
			udpSocket = new UdpSocket_C(absoluteTime, owner);

			// TCP 연결의 local addr를 따른다.
			InetSocketAddress udpLocalAddr = new InetSocketAddress(owner.toServerTcpLayer.localAddr.getAddress(), port);
			int binaryAddress = BytesConverter.toInt(udpLocalAddr.getAddress().getAddress(), 0);
			if (binaryAddress == 0 || binaryAddress == -1)
			{
				Sysutil.showUserMisuseError("UDP \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc2f9\uae4d\uc619 \u5360\uc3d9\uc619 TCP \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc2f1\ubc44\uc619 \u5360\uc2e4\uc5b5\uc619\u5360\uc30d\ub310\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc2f1\uc5b5\uc619\u5360\ufffd\u5360\uc2f9\ub294\ub4f8\uc619!");
			}
			if (!getToPeerUdpSocket().createSocket(udpLocalAddr))
			{
				udpSocket = null;
				result = false;
			}
			else
			{
				result = true;
				try
				{
					// select에 등록한다.
					getToPeerUdpSocket().registSelect(owner.selector);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Example: with a maximum of 3, the fourth fallback schedules nothing until initGarbage resets
	 * repunchCount.
	 */
	protected void reserveRepunch()
	{
		if (repunchCount < NetConfig.ServerUdpRepunchMaxTrialCount)
		{
			repunchCount++;
			repunchStartTime = owner.getAbsoluteTime() + NetConfig.ServerUdpRepunchInterval;
		}
	}		

	protected UdpSocket_C getToPeerUdpSocket()
	{
		return udpSocket;
	}

	protected UdpLayer getToPeerUdp()
	{
		return toPeerUdp;
	}

	protected int getPeerHostID()	{return hostID;}
	protected void setPeerHostID(int value)
	{
		hostID=value;
	}

	/**
	 * Copies the addresses into new objects. localUdpSocketAddr is left untouched when there is no
	 * socket.
	 */
	protected void getDirectP2PInfo(DirectP2PInfo output)
	{
		output.localToRemoteAddr = new InetSocketAddress(p2pHolepunchedLocalToRemoteAddr.getAddress(), p2pHolepunchedLocalToRemoteAddr.getPort());
		output.remoteToLocalAddr = new InetSocketAddress(p2pHolepunchedRemoteToLocalAddr.getAddress(), p2pHolepunchedRemoteToLocalAddr.getPort());
		if (udpSocket != null)
			output.localUdpSocketAddr = new InetSocketAddress(getToPeerUdpSocket().localAddr.getAddress(), getToPeerUdpSocket().localAddr.getPort());
	}

	/**
	 * Queues the request on this peer's own UDP socket to the given destination. Without a socket
	 * nothing is sent and no error is raised.
	 */
	protected void requestReceiveSpeedAtReceiverSide_NoRelay(InetSocketAddress dest)
	{
		if (udpSocket != null)
		{
			Message sendMsg = new Message();
			sendMsg.write(MessageType.RequestReceiveSpeedAtReceiverSide_NoRelay);
			getToPeerUdpSocket().addToSendQueueWithSplitterAndSignal_Copy(
			    getPeerHostID(), 
			    FilterTag.createFilterTag(owner.getLocalHostID(), getPeerHostID()),
                dest, 
			    sendMsg, 
			    owner.getAbsoluteTime(), 
				new UdpSendOpt(MessagePriority.Ring1, true) );
		}
	}

	/**
	 * True only when this peer has its own UDP socket, NetUtil reports the server-seen addresses
	 * as the same host, and it reports the internal addresses as on the same LAN.
	 */
	protected boolean isSameLanToLocal()
	{
		return udpSocket != null
				&& NetUtil.isSameHost(owner.getToServerUdpSocketAddrAtServer(), udpAddrFromServer)
				&& NetUtil.isSameLan(owner.getToServerUdpSocketLocalAddr(), udpAddrInternal);
	}

	/**
	 * Its owner field is the RemotePeer, so owner.owner is the NetClient.
	 */
	class UdpLayer
	{
		private RemotePeer owner = null;

		public UdpLayer(RemotePeer owner)
		{
			this.owner = owner;
		}

		/**
		 * Sends to the hole-punched local-to-remote address. Without a socket only the assert
		 * runs, so with assertions disabled the data is dropped.
		 */
		public void sendWithSplitter_Copy(SendFragRefs sendData, UdpSendOpt sendOpt )
		{	
			if ( owner.udpSocket != null)
			{
				owner.getToPeerUdpSocket().addToSendQueueWithSplitterAndSignal_Copy( 
						owner.getPeerHostID(),
						FilterTag.createFilterTag(owner.owner.getLocalHostID(), owner.getPeerHostID()), 
						owner.p2pHolepunchedLocalToRemoteAddr, sendData, 
						owner.owner.getAbsoluteTime(),sendOpt);
			}
			else
			{
				assert(false);
			}
		}	

		public int getUdpSendBufferPacketFilledCount()
		{
			// With no socket the count is 0, matching isUdpSendBufferPacketEmpty returning true.
			return owner.udpSocket == null ? 0 : owner.getToPeerUdpSocket().getUdpSendBufferPacketFilledCount(owner.p2pHolepunchedLocalToRemoteAddr);			
		}

		public boolean isUdpSendBufferPacketEmpty()
		{
			return owner.udpSocket == null ? true : owner.getToPeerUdpSocket().isUdpSendBufferPacketEmpty(owner.p2pHolepunchedLocalToRemoteAddr);
		}
	}	
}
