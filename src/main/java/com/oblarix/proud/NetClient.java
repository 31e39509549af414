package com.oblarix.proud;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.Selector;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * Client of one server over TCP. connect() starts a non-blocking attempt and returns; frameMove()
 * does the socket work and runs every INetClientEvent callback and RMI stub on the caller's thread.
 * No peer-to-peer connection or UDP socket is ever made, so the members the UDP and P2P files use
 * are kept in their plainest form.
 *
 * Handshake, each step a raw message on the TCP layer whose first byte is its MessageType:
 * <pre>
 * C->S RequestServerConnectionHint
 * S->C NotifyServerConnectionHint        [NetSettings][ByteArray RSA public key, X.509 DER]
 * C->S NotifyCSEncryptedSessionKey       [ByteArray RSA/ECB/PKCS1Padding(AES key)][ByteArray AES(RC4 key)]
 * S->C NotifyCSSessionKeySuccess
 * C->S NotifyServerConnectionRequestData [ByteArray user data][Guid protocol version][int InternalNetVersion]
 * S->C NotifyServerConnectSuccess        [int host ID][Guid server instance][ByteArray reply][NamedAddrPort client address]
 *   or NotifyProtocolVersionMismatch, or NotifyServerDeniedConnection [ByteArray reply]
 * </pre>
 * The key lengths are NetSettings' encryptedMessageKeyLength and fastEncryptedMessageKeyLength (bits).
 * Once joined the client sends RequestServerTimeAndKeepAlive [double client time] every
 * CSPingInterval and the server answers ReplyServerTime [double client time][double server time].
 * The encryption counters of each direction start at 0 and go up by one per reliable message.
 */
public class NetClient extends NetCore implements IUdpPacketFragBoardDg
{
	public static class RelayDest
	{
		public int sendTo;
		public int frameNumber;
	}

	static MessagePriority MessagePriority_Holepunch = MessagePriority.Ring0;

	private enum State { Disconnected, Connecting, Handshaking, Connected }

	TcpLayer_C toServerTcpLayer = null;
	UdpSocket_C toServerUdpSocket = null;
	FallbackableUdpLayer_C toServerUdp_fallbackable;
	int toServerudpSendCount = 0;
	NetSettings settings = new NetSettings();
	boolean enableLog = false;
	Guid serverInstanceGuid = new Guid();
	NetC2S_proxy c2sProxy = new NetC2S_proxy();
	NetC2C_proxy c2cProxy = new NetC2C_proxy();
	MilisecTimer milisecTimer = new MilisecTimer();
	Random random = new Random();
	Selector selector = null;
	Map<Integer, UdpSocket_C> recycles = new HashMap<Integer, UdpSocket_C>();
	double p2pConnectionTrialEndTime = NetConfig.getP2PHolepunchEndTime();
	double p2pHolepunchInterval = NetConfig.P2PHolepunchInterval;

	private INetClientEvent eventSink = null;
	private S2CStub s2cStub = new S2CStub();
	private volatile State state = State.Disconnected;
	private InetSocketAddress serverAddr = null;
	private Guid protocolVersion = null;
	private int localHostID = HostID.None;
	private SessionKey sessionKey = new SessionKey();
	private char encryptCount = 0;
	private char decryptCount = 0;
	private ByteArray replyFromServer = new ByteArray();
	private ApplicationHint applicationHint = new ApplicationHint();
	private double defaultTimeoutTime = NetConfig.getDefaultNoPingTimeoutTime();
	private double connectStartTime = 0;
	private double silentTime = 0;
	private double lastKeepAliveTime = 0;
	private double lastFrameMoveTime = 0;
	private double elapsedTime = 0;
	private double serverTimeDiff = 0;
	private boolean shutdownAcked = false;
	private List<FinalUserWorkItem> userWork = new ArrayList<FinalUserWorkItem>();
	private List<ReceivedMessage> extracted = new ArrayList<ReceivedMessage>();

	/** Handles the server-to-client RMIs of the library itself; they never reach the user. */
	private class S2CStub extends NetS2C_stub
	{
		@Override
		public boolean ShutdownTcpAck(int remote, RmiContext rmiContext)
		{
			shutdownAcked = true;
			return true;
		}

		@Override
		public boolean EnableLog(int remote, RmiContext rmiContext)
		{
			enableLog = true;
			return true;
		}

		@Override
		public boolean DisableLog(int remote, RmiContext rmiContext)
		{
			enableLog = false;
			return true;
		}
	}

	public NetClient()
	{
		milisecTimer.start();
		lastFrameMoveTime = getAbsoluteTime();
		toServerUdp_fallbackable = new FallbackableUdpLayer_C(this);
		c2sProxy.internalUse = true;
		c2cProxy.internalUse = true;
		s2cStub.internalUse = true;
		attachProxy(c2sProxy);
		attachProxy(c2cProxy);
		attachStub(s2cStub);
	}

	public void setEventSink(INetClientEvent eventSink)
	{
		this.eventSink = eventSink;
	}

	/** Seconds of frameMove() without any word from the server after which the connection counts as lost. */
	public void setDefaultTimeoutTimeSec(double timeoutSec)
	{
		defaultTimeoutTime = timeoutSec;
	}

	/**
	 * Starts a non-blocking connection attempt. The result comes later from frameMove() through
	 * onJoinServerComplete. Returns false only if the attempt could not start.
	 */
	public synchronized boolean connect(NetConnectionParam param)
	{
		if (state != State.Disconnected)
			return false;
		try
		{
			serverAddr = new InetSocketAddress(param.serverIP, param.serverPort);
			protocolVersion = param.protocolVersion;
			selector = Selector.open();
			toServerTcpLayer = new TcpLayer_C();
			toServerTcpLayer.registSelect(selector, true);
			toServerTcpLayer.socketChannel.connect(serverAddr);
		}
		catch (Exception e)
		{
			closeSocket();
			return false;
		}
		localHostID = HostID.None;
		sessionKey.clear();
		encryptCount = 0;
		decryptCount = 0;
		connectStartTime = getAbsoluteTime();
		state = State.Connecting;
		return true;
	}

	public boolean hasServerConnection()
	{
		return state == State.Connected;
	}

	/**
	 * Does the socket work, then runs the callbacks and RMI stubs of everything received, on the
	 * caller's thread.
	 */
	public void frameMove(FrameMoveResult result)
	{
		List<FinalUserWorkItem> work;
		synchronized (this)
		{
			double now = getAbsoluteTime();
			elapsedTime = now - lastFrameMoveTime;
			lastFrameMoveTime = now;
			// Only time spent calling frameMove counts, so a paused app does not time out.
			silentTime += Math.min(elapsedTime, NetConfig.CSPingInterval);
			pumpIo();
			work = userWork;
			userWork = new ArrayList<FinalUserWorkItem>();
		}
		for (FinalUserWorkItem item : work)
		{
			try
			{
				if (item.type == FinalUserWorkItemType.LocalEvent)
				{
					processLocalEvent(item.localEvent);
					if (result != null)
						result.processedEventCount++;
				}
				else
				{
					processUserMessage(item);
					if (result != null)
						result.processedMessageCount++;
				}
			}
			catch (Exception e)
			{
				if (eventSink != null)
					eventSink.onException(HostID.Server, e);
			}
		}
	}

	/**
	 * Leaves the server on its own, with no further frameMove(): it asks the server to shut the
	 * connection down, waits for its answer up to DefaultGracefulDisconnectTimeout, and closes the
	 * socket.
	 */
	public synchronized void disconnect()
	{
		if (state == State.Connected)
		{
			shutdownAcked = false;
			c2sProxy.ShutdownTcp(HostID.Server, RmiContext.ReliableSendForPN, new ByteArray());
			double endTime = getAbsoluteTime() + NetConfig.DefaultGracefulDisconnectTimeout;
			while (!shutdownAcked && state == State.Connected && getAbsoluteTime() < endTime)
			{
				pumpIo();
				try
				{
					wait(10);
				}
				catch (InterruptedException e)
				{
					break;
				}
			}
			// Sent at once by send_BroadcastLayer.
			if (shutdownAcked && state == State.Connected)
				c2sProxy.ShutdownTcpHandshake(HostID.Server, RmiContext.ReliableSendForPN);
			if (state == State.Connected)
				enqueLocalEvent(LocalEventType.ClientServerDisconnect, ErrorInfo.from(ErrorType.DisconnectFromLocal, HostID.Server, ""));
		}
		closeSocket();
	}

	// ---- socket work (called with the lock held) ----

	private void pumpIo()
	{
		if (state == State.Disconnected)
			return;
		double now = getAbsoluteTime();
		if (state == State.Connecting)
		{
			try
			{
				if (!toServerTcpLayer.socketChannel.finishConnect())
				{
					if (now - connectStartTime > NetConfig.TcpSocketConnectTimeout)
						drop(ErrorType.TCPConnectFailure, ErrorType.ConnectServerTimeout, "TCP connect timed out");
					return;
				}
				toServerTcpLayer.registSelect(selector, false);
				toServerTcpLayer.refreshLocalAddr();
			}
			catch (Exception e)
			{
				drop(ErrorType.TCPConnectFailure, ErrorType.TCPConnectFailure, e.toString());
				return;
			}
			state = State.Handshaking;
			silentTime = 0;
			sendRaw(newMessage(MessageType.RequestServerConnectionHint));
		}

		ErrorType recvResult;
		try
		{
			do
			{
				recvResult = toServerTcpLayer.checkAndRecv();
			} while (recvResult == ErrorType.Ok && toServerTcpLayer.readCount > 0);
		}
		catch (IOException e)
		{
			recvResult = ErrorType.DisconnectFromRemote;
		}

		if (toServerTcpLayer.recvStream.getLength() > 0)
		{
			ErrorType extractResult;
			boolean broken;
			// The extractor is shared by every TCP layer of the process.
			synchronized (TcpLayer_C.class)
			{
				extractResult = TcpLayer_C.extractMessagesFromStreamAndRemoveFlushedStream(toServerTcpLayer.recvStream, extracted, HostID.Server, settings.messageMaxLength);
				broken = TcpLayer_C.addedCount < 0;
			}
			if (!extracted.isEmpty())
				silentTime = 0;
			for (ReceivedMessage ri : extracted)
			{
				if (state != State.Disconnected)
					processMessage(ri);
			}
			extracted.clear();
			if (broken && state != State.Disconnected)
				drop(extractResult, extractResult, "invalid stream from server");
		}

		if (recvResult != ErrorType.Ok && state != State.Disconnected)
			drop(ErrorType.DisconnectFromRemote, ErrorType.DisconnectFromRemote, "");

		if (state == State.Connected && now - lastKeepAliveTime > NetConfig.CSPingInterval)
		{
			lastKeepAliveTime = now;
			Message keepAlive = newMessage(MessageType.RequestServerTimeAndKeepAlive);
			keepAlive.write(now);
			sendRaw(keepAlive);
		}
		if (state != State.Disconnected && silentTime > defaultTimeoutTime)
			drop(state == State.Connected ? ErrorType.DisconnectFromLocal : ErrorType.ConnectServerTimeout, ErrorType.ConnectServerTimeout, "no answer from the server");

		flushSend();
	}

	private void flushSend()
	{
		if (state == State.Disconnected || state == State.Connecting)
			return;
		try
		{
			selector.selectedKeys().clear();
			selector.selectNow();
		}
		catch (IOException e)
		{
			return;
		}
		toServerTcpLayer.NonBlockSendUntilWouldBlock(getAbsoluteTime());
	}

	static Message newMessage(MessageType type)
	{
		Message msg = new Message();
		msg.write(type);
		return msg;
	}

	private void sendRaw(Message msg)
	{
		toServerTcpLayer.addToSendQueueWithSplitterAndSignal_Copy(new SendFragRefs(msg), new TcpSendOpt());
	}

	/** Ends the attempt or the connection and queues the matching event. */
	private void drop(ErrorType errorType, ErrorType detailType, String comment)
	{
		ConnectErrorInfo info = new ConnectErrorInfo();
		info.errorType = errorType;
		info.detailType = detailType;
		info.remote = HostID.Server;
		info.comment = comment;
		info.remoteAddr = serverAddr;
		LocalEventType type = state == State.Connected ? LocalEventType.ClientServerDisconnect : LocalEventType.ConnectServerFail;
		closeSocket();
		enqueLocalEvent(type, info);
	}

	private void closeSocket()
	{
		state = State.Disconnected;
		localHostID = HostID.None;
		try
		{
			if (toServerTcpLayer != null)
				toServerTcpLayer.closeSocket();
			if (selector != null)
				selector.close();
		}
		catch (Exception e)
		{
			// already closed
		}
	}

	private void processMessage(ReceivedMessage ri)
	{
		Message msg = ri.getReadOnlyMessage();
		try
		{
			MessageType type = msg.readMessageType();
			switch (type)
			{
			case NotifyServerConnectionHint:
				sendSessionKey(msg);
				break;
			case NotifyCSSessionKeySuccess:
				Message request = newMessage(MessageType.NotifyServerConnectionRequestData);
				request.write(new ByteArray());
				request.write(protocolVersion);
				request.write(NetConfig.InternalNetVersion);
				sendRaw(request);
				break;
			case NotifyProtocolVersionMismatch:
				drop(ErrorType.ProtocolVersionMismatch, ErrorType.ProtocolVersionMismatch, "");
				break;
			case NotifyServerDeniedConnection:
				replyFromServer = new ByteArray();
				msg.read(replyFromServer);
				drop(ErrorType.NotifyServerDeniedConnection, ErrorType.NotifyServerDeniedConnection, "");
				break;
			case NotifyServerConnectSuccess:
				localHostID = msg.readHostID();
				Guid instance = new Guid();
				msg.read(instance);
				serverInstanceGuid = instance;
				replyFromServer = new ByteArray();
				msg.read(replyFromServer);
				NamedAddrPort addrAtServer = new NamedAddrPort();
				msg.read(addrAtServer);
				toServerTcpLayer.localAddrAtServer = addrAtServer;
				state = State.Connected;
				lastKeepAliveTime = getAbsoluteTime();
				enqueLocalEvent(LocalEventType.ConnectServerSuccess, ErrorInfo.from(ErrorType.Ok, HostID.Server, ""));
				break;
			case ReplyServerTime:
				double sentTime = msg.readDouble();
				double serverTime = msg.readDouble();
				serverTimeDiff = serverTime - (sentTime + getAbsoluteTime()) / 2;
				enqueLocalEvent(LocalEventType.SynchronizeServerTime, null);
				break;
			case Encrypted_Reliable:
			case Encrypted_UnReliable:
				Message decrypted = new Message();
				if (processMessage_Encrypted(type, ri, decrypted))
					processMessage(innerMessage(ri, decrypted));
				break;
			case Compressed:
				Message uncompressed = new Message();
				if (processMessage_Compressed(ri, uncompressed))
					processMessage(innerMessage(ri, uncompressed));
				break;
			case Rmi:
				int readOffset = msg.getReadOffset();
				int rmiID = msg.readRmiID();
				msg.setReadOffset(readOffset);
				if (rmiID >= s2cStub.getFirstRmiID() && rmiID <= s2cStub.getLastRmiID())
				{
					if (!s2cStub.processReceivedMessage(ri, null))
						enqueWarning(ErrorInfo.from(ErrorType.InvalidPacketFormat, HostID.Server, "Unhandled RMI " + rmiID));
				}
				else
					userWork.add(new FinalUserWorkItem(ri, FinalUserWorkItemType.RMI));
				break;
			case UserMessage:
				userWork.add(new FinalUserWorkItem(ri, FinalUserWorkItemType.UserMessage));
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			if (state == State.Connected)
				enqueError(ErrorInfo.from(ErrorType.InvalidPacketFormat, HostID.Server, e.toString()));
			else
				drop(ErrorType.InvalidPacketFormat, ErrorType.InvalidPacketFormat, e.toString());
		}
	}

	static ReceivedMessage innerMessage(ReceivedMessage outer, Message content)
	{
		ReceivedMessage ri = new ReceivedMessage();
		ri.remoteHostID = outer.remoteHostID;
		ri.unsafeMessage = content;
		return ri;
	}

	/** Makes the session keys and sends them, the AES key sealed with the server's RSA key. */
	private void sendSessionKey(Message hint) throws Exception
	{
		ByteArray publicKeyDer = new ByteArray();
		if (!hint.read(settings) || !hint.read(publicKeyDer))
			throw new Exception("bad server hint");
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Arrays.copyOf(publicKeyDer.data, publicKeyDer.getCount())));

		SecureRandom secureRandom = new SecureRandom();
		byte[] aesKey = new byte[settings.encryptedMessageKeyLength / 8];
		byte[] rc4Key = new byte[settings.fastEncryptedMessageKeyLength / 8];
		secureRandom.nextBytes(aesKey);
		secureRandom.nextBytes(rc4Key);
		if (!CryptoAes.expandFrom(sessionKey.aesKey, aesKey, aesKey.length) || !CryptoRc4.expandFrom(sessionKey.rc4Key, rc4Key, rc4Key.length))
			throw new Exception("session key setup failed");

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, publicKey);
		byte[] sealedAesKey = rsa.doFinal(aesKey);
		Message rc4Plain = new Message();
		rc4Plain.write(rc4Key);
		Message sealedRc4Key = new Message();
		if (!CryptoAes.encryptMessage(sessionKey.aesKey, rc4Plain, sealedRc4Key, 0))
			throw new Exception("session key encryption failed");

		Message msg = newMessage(MessageType.NotifyCSEncryptedSessionKey);
		msg.write(new ByteArray(sealedAesKey, sealedAesKey.length));
		msg.write(sealedRc4Key.getData());
		sendRaw(msg);
	}

	// ---- user work (called without the lock, on the frameMove caller's thread) ----

	private void processLocalEvent(LocalEvent e)
	{
		if (eventSink == null)
			return;
		switch (e.type)
		{
		case ConnectServerSuccess:
		case ConnectServerFail:
			eventSink.onJoinServerComplete(e.errorInfo, replyFromServer);
			break;
		case ClientServerDisconnect:
			eventSink.onLeaveServer(e.errorInfo);
			break;
		case SynchronizeServerTime:
			eventSink.onSynchronizeServerTime();
			break;
		case RelayP2PEnabled:
			eventSink.onChangeP2PRelayState(((MemberLocalEvent)e).memberHostID, e.errorInfo.errorType);
			break;
		case Error:
			eventSink.onError(e.errorInfo);
			break;
		case Warning:
			eventSink.onWarning(e.errorInfo);
			break;
		default:
			break;
		}
	}

	private void processUserMessage(FinalUserWorkItem item) throws Exception
	{
		ReceivedMessage ri = item.unsafeMessage;
		Message msg = ri.getReadOnlyMessage();
		if (item.type == FinalUserWorkItemType.UserMessage)
		{
			byte[] payload = new byte[msg.readScalarInt()];
			msg.read(payload, payload.length);
			RmiContext rmiContext = new RmiContext();
			rmiContext.sentFromHostID = ri.remoteHostID;
			if (eventSink != null)
				eventSink.onReceivedUserMessage(ri.remoteHostID, rmiContext, payload);
			return;
		}
		int readOffset = msg.getReadOffset();
		for (RmiStub stub : stubList_NOCSLOCK)
		{
			if (stub != s2cStub && stub.processReceivedMessage(ri, null))
				return;
		}
		msg.setReadOffset(readOffset);
		if (eventSink != null)
			eventSink.onNoRmiProcessed(msg.readRmiID());
	}

	private synchronized void enqueLocalEvent(LocalEventType type, ErrorInfo info)
	{
		LocalEvent e = new LocalEvent();
		e.type = type;
		e.errorInfo = info;
		userWork.add(new FinalUserWorkItem(e));
	}

	// ---- NetCore and IRmiHost ----

	@Override
	public boolean send(SendFragRefs payload, SendOpt sendOpt, int[] remotes)
	{
		return send_CompressLayer(payload, sendOpt, remotes);
	}

	@Override
	public int getLocalHostID()
	{
		return localHostID;
	}

	/** There are no P2P groups, so this only removes duplicates. */
	@Override
	public int[] convertGroupToIndividualsAndUnion(int[] remotes)
	{
		List<Integer> union = Sysutil.unionDuplicates(remotes.clone());
		int[] ret = new int[union.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = union.get(i);
		return ret;
	}

	@Override
	protected INetCoreEvent getEventSink_NOCSLOCK()
	{
		return eventSink;
	}

	/** Only the server is a send destination; the message is sent at once. */
	@Override
	protected synchronized boolean send_BroadcastLayer(SendFragRefs payload, SendOpt sendOpt, int[] remotes)
	{
		boolean ret = false;
		for (int remote : remotes)
		{
			if (remote == HostID.Server && send_ToServer_Directly_Copy(remote, sendOpt.reliability, payload, new UdpSendOpt(sendOpt.priority, true)))
				ret = true;
		}
		return ret;
	}

	@Override
	protected void enqueError(ErrorInfo info)
	{
		enqueLocalEvent(LocalEventType.Error, info);
	}

	@Override
	protected void enqueWarning(ErrorInfo info)
	{
		enqueLocalEvent(LocalEventType.Warning, info);
	}

	@Override
	protected boolean asyncCallbackMayOccur()
	{
		return state != State.Disconnected;
	}

	@Override
	protected SessionKey getCryptSessionKey(int remote)
	{
		return remote == HostID.Server && sessionKey.keyExists() ? sessionKey : null;
	}

	@Override
	protected char getExpectedDecryptCount(int remoteHostID) throws Exception
	{
		if (remoteHostID != HostID.Server)
			throw new Exception("no connection to host " + remoteHostID);
		return decryptCount;
	}

	@Override
	protected boolean nextDecryptCount(int remoteHostID)
	{
		if (remoteHostID != HostID.Server)
			return false;
		decryptCount++;
		return true;
	}

	@Override
	protected char nextEncryptCount(int remoteHostID) throws Exception
	{
		if (remoteHostID != HostID.Server)
			throw new Exception("no connection to host " + remoteHostID);
		return encryptCount++;
	}

	@Override
	protected void prevEncryptCount(int remoteHostID)
	{
		if (remoteHostID == HostID.Server)
			encryptCount--;
	}

	@Override
	public int getMessageMaxLength()
	{
		return settings.messageMaxLength;
	}

	/** No peer connection is made, so there is no peer to ask. */
	@Override
	public void requestReceiveSpeedAtReceiverSide_NoRelay(InetSocketAddress addr)
	{
	}

	// ---- members used by the UDP and P2P files ----

	double getAbsoluteTime()
	{
		return milisecTimer.getAbsoluteTime();
	}

	/** Seconds between the last two frameMove() calls. */
	double getElapsedTime()
	{
		return elapsedTime;
	}

	/** Server time minus local time, from the last ReplyServerTime. */
	double getIndirectServerTimeDiff()
	{
		return serverTimeDiff;
	}

	void log(TraceID tid, String text)
	{
		if (enableLog)
			c2sProxy.NotifyLog(HostID.Server, RmiContext.ReliableSendForPN, tid, text);
	}

	RemotePeer getPeerByHostID(int hostID)
	{
		return null;
	}

	ApplicationHint getHintApplication()
	{
		return applicationHint;
	}

	void garbageSocket(UdpSocket_C socket)
	{
		socket.garbaged = true;
		socket.recycleTime = getAbsoluteTime();
		recycles.put(socket.localAddr.getPort(), socket);
	}

	synchronized void enqueFallbackP2PToRelayEvent(int hostID, ErrorType reason)
	{
		MemberLocalEvent e = new MemberLocalEvent();
		e.type = LocalEventType.RelayP2PEnabled;
		e.memberHostID = hostID;
		e.errorInfo = ErrorInfo.from(reason, hostID, "");
		userWork.add(new FinalUserWorkItem(e));
	}

	InetSocketAddress getToServerUdpSocketAddrAtServer()
	{
		return toServerUdpSocket != null ? toServerUdpSocket.addrOfHereAtServer : NetUtil.makeUnassignedInetSocketAddress();
	}

	InetSocketAddress getToServerUdpSocketLocalAddr()
	{
		return toServerUdpSocket != null ? toServerUdpSocket.localAddr : NetUtil.makeUnassignedInetSocketAddress();
	}

	/** Sends a message that already starts with its MessageType to the server. */
	synchronized boolean send_ToServer_Directly_Copy(int finalDestHostID, MessageReliability reliability, SendFragRefs sendData, UdpSendOpt sendOpt)
	{
		if (state != State.Connected)
			return false;
		if (reliability == MessageReliability.Reliable)
			toServerTcpLayer.addToSendQueueWithSplitterAndSignal_Copy(sendData, new TcpSendOpt());
		else
			toServerUdp_fallbackable.sendWithSplitterViaUdpOrTcp_Copy(finalDestHostID, sendData, sendOpt);
		flushSend();
		return true;
	}
}
