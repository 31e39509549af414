/*
 * Decodes incoming server-to-client RMI messages and dispatches each to a handler method chosen by
 * its RMI ID. processReceivedMessage reads the ID, and the matching case reads that call's
 * arguments in a fixed order with Marshaler. It then hands the message to
 * core.postCheckReadMessage, optionally reports the call through notifyCallFromStub, and brackets
 * the handler call with before and after profiling summaries when enableStubProfiling is set. The
 * handler methods here all return false, which triggers a not-implemented warning. The state it
 * uses is core and the two enable flags from RmiStub, and for an unreadable or unknown ID the
 * message read offset is restored and false is returned.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

/**
 * Subclass of RmiStub that overrides processReceivedMessage and the two ID-range getters, and
 * relies on the inherited core, enableNotifyCallFromStub, enableStubProfiling, notifyCallFromStub,
 * beforeRmiInvocation and afterRmiInvocation members.
 */
public class NetS2C_stub extends RmiStub {	
	/**
	 * Each RmiName_ constant is the label sent along with its RMI to postCheckReadMessage,
	 * notifyCallFromStub and both profiling summaries, and its value is the text after the
	 * RmiName_ prefix.
	 */
	final String RmiName_P2PGroup_MemberJoin = "P2PGroup_MemberJoin";
	/**
	 * Refers to the same string as RmiName_P2PGroup_MemberJoin, the first name declared, so
	 * changing that constant also changes this one.
	 */
	final String RmiName_First = RmiName_P2PGroup_MemberJoin;
	final String RmiName_P2PGroup_MemberJoin_Unencrypted = "P2PGroup_MemberJoin_Unencrypted";
	final String RmiName_P2PRecycleComplete = "P2PRecycleComplete";
	final String RmiName_RequestP2PHolepunch = "RequestP2PHolepunch";
	final String RmiName_P2P_NotifyDirectP2PDisconnected2 = "P2P_NotifyDirectP2PDisconnected2";
	final String RmiName_P2PGroup_MemberLeave = "P2PGroup_MemberLeave";
	final String RmiName_NotifyDirectP2PEstablish = "NotifyDirectP2PEstablish";
	final String RmiName_ReliablePong = "ReliablePong";
	final String RmiName_EnableLog = "EnableLog";
	final String RmiName_DisableLog = "DisableLog";
	final String RmiName_NotifyUdpToTcpFallbackByServer = "NotifyUdpToTcpFallbackByServer";
	final String RmiName_NotifySpeedHackDetectorEnabled = "NotifySpeedHackDetectorEnabled";
	final String RmiName_ShutdownTcpAck = "ShutdownTcpAck";
	final String RmiName_RequestAutoPrune = "RequestAutoPrune";
	final String RmiName_RenewP2PConnectionState = "RenewP2PConnectionState";
	final String RmiName_NewDirectP2PConnection = "NewDirectP2PConnection";
	final String RmiName_RequestMeasureSendSpeed = "RequestMeasureSendSpeed";
	final String RmiName_S2C_RequestCreateUdpSocket = "S2C_RequestCreateUdpSocket";
	final String RmiName_S2C_CreateUdpSocketAck = "S2C_CreateUdpSocketAck";

	/**
	 * Every handler here returns false, and processReceivedMessage answers false with
	 * core.showNotImplementedRmiWarning; a subclass that overrides a handler and returns true
	 * suppresses that warning for the RMI. Each handler takes the sender host ID and a fresh
	 * RmiContext first, then the decoded arguments in the order they are read from the message.
	 */
	public boolean P2PGroup_MemberJoin(int remote, RmiContext rmiContext, int groupHostID, int memberHostID, ByteArray customField, int eventID, ByteArray p2pAESSessionKey, ByteArray p2pRC4SessionKey, int p2pFirstFrameNumber, Guid connectionMagicNumber, boolean enableDirectP2P, int bindport) { return false; }

	/**
	 * Same argument list as P2PGroup_MemberJoin except that p2pAESSessionKey and p2pRC4SessionKey
	 * are absent, matching the shorter read sequence in its case.
	 */
	public boolean P2PGroup_MemberJoin_Unencrypted(int remote, RmiContext rmiContext, int groupHostID, int memberHostID, ByteArray customField, int eventID, int p2pFirstFrameNumber, Guid connectionMagicNumber, boolean enableDirectP2P, int bindport) { return false; }

	/**
	 * Receives a peer ID, a boolean and four socket addresses, in the order internal, external,
	 * send, receive as read from the message.
	 */
	public boolean P2PRecycleComplete(int remote, RmiContext rmiContext, int remotePeerID, boolean recycled, InetSocketAddress internalAddr, InetSocketAddress externalAddr, InetSocketAddress sendAddr, InetSocketAddress recvAddr) { return false; }

	/**
	 * Receives a peer ID and two socket addresses, internal first and external second, in wire
	 * order.
	 */
	public boolean RequestP2PHolepunch(int remote, RmiContext rmiContext, int remotePeerID, InetSocketAddress internalAddr, InetSocketAddress externalAddr) { return false; }

	/**
	 * Receives the peer host ID followed by an ErrorType value decoded with
	 * Marshaler.readErrorType.
	 */
	public boolean P2P_NotifyDirectP2PDisconnected2(int remote, RmiContext rmiContext, int remotePeerHostID, ErrorType reason) { return false; }

	/**
	 * Takes memberHostID before groupHostID, the reverse of the order used by P2PGroup_MemberJoin,
	 * because that is the order its case reads them.
	 */
	public boolean P2PGroup_MemberLeave(int remote, RmiContext rmiContext, int memberHostID, int groupHostID) { return false; }

	/**
	 * Receives two ints and four socket addresses exactly as read by its case, with parameter
	 * names kept as they stand.
	 */
	public boolean NotifyDirectP2PEstablish(int remote, RmiContext rmiContext, int A0, int B0, InetSocketAddress X0, InetSocketAddress Y0, InetSocketAddress Z0, InetSocketAddress W0) { return false; }

	/**
	 * ReliablePong, EnableLog, DisableLog, NotifyUdpToTcpFallbackByServer, ShutdownTcpAck and
	 * RequestAutoPrune carry no payload, so their handlers receive only the sender ID and the
	 * context.
	 */
	public boolean ReliablePong(int remote, RmiContext rmiContext) { return false; }

	public boolean EnableLog(int remote, RmiContext rmiContext) { return false; }

	public boolean DisableLog(int remote, RmiContext rmiContext) { return false; }

	public boolean NotifyUdpToTcpFallbackByServer(int remote, RmiContext rmiContext) { return false; }

	/**
	 * Receives a single boolean, read as the whole payload of this RMI.
	 */
	public boolean NotifySpeedHackDetectorEnabled(int remote, RmiContext rmiContext, boolean enable) { return false; }

	public boolean ShutdownTcpAck(int remote, RmiContext rmiContext) { return false; }

	public boolean RequestAutoPrune(int remote, RmiContext rmiContext) { return false; }

	/**
	 * RenewP2PConnectionState and NewDirectP2PConnection each carry just one int peer ID.
	 */
	public boolean RenewP2PConnectionState(int remote, RmiContext rmiContext, int remotePeerID) { return false; }

	public boolean NewDirectP2PConnection(int remote, RmiContext rmiContext, int remotePeerID) { return false; }

	/**
	 * Like NotifySpeedHackDetectorEnabled, the payload is one boolean.
	 */
	public boolean RequestMeasureSendSpeed(int remote, RmiContext rmiContext, boolean enable) { return false; }

	/**
	 * Receives a NamedAddrPort decoded with Marshaler.readNamedAddrPort.
	 */
	public boolean S2C_RequestCreateUdpSocket(int remote, RmiContext rmiContext, NamedAddrPort serverudpaddr) { return false; }

	/**
	 * Receives a boolean followed by a NamedAddrPort, the boolean being read first.
	 */
	public boolean S2C_CreateUdpSocketAck(int remote, RmiContext rmiContext, boolean succeed, NamedAddrPort serverudpaddr) { return false; }

	/**
	 * Returns true when the RMI ID belongs to this stub and its case ran, even if the handler
	 * reported itself unimplemented, and false when the ID cannot be read or is not one of these
	 * cases. Each case follows the same order: build the context, read arguments, post-check,
	 * notify, profile before, call the handler, warn on false, profile after.
	 */
	@Override
	public boolean processReceivedMessage(ReceivedMessage receivedMessage, Object hostTag) {
		// Host ID of the sender, passed to every handler as remote and copied into the profiling
		// summaries.
		int remote = receivedMessage.getRemoteHostID();
		// A zero ID only produces a warning; processing continues and the handler still receives
		// remote equal to 0.
		if ( remote == 0 )
		{
			showUnknownHostIDWarning(remote);	
		}
		Message msg = receivedMessage.getReadOnlyMessage();
		// Saved so that both failure paths can rewind the message to where it stood before the RMI
		// ID was read.
		int orgReadOffset = msg.getReadOffset();
		int readRmiID;
		
		try
		{
			// Reads the RMI ID that selects the case below, advancing the read offset past it.
			readRmiID = msg.readRmiID();
		}
		catch(Exception e)
		{	
			// Rewinds to the saved offset, so a caller that goes on to use the message sees it as
			// it was before this method touched it.
			msg.setReadOffset(orgReadOffset);
    		return false; 	// cannot parse message.
		}
		
		// Each case label is a constant from NetS2C_common, and each case returns on its own, so
		// there is no fall-through between cases.
		switch ( readRmiID)
		{
			case NetS2C_common.P2PGroup_MemberJoin:
			{
				// A new RmiContext is made per call, carrying the sender ID, whether the message
				// was relayed and the caller's hostTag to the handler.
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Arguments must be read in exactly this order, matching how they were written;
				// swapping two reads would shift every later value onto the wrong bytes.
				int groupHostID = Marshaler.readint(msg);
				int memberHostID = Marshaler.readint(msg);
				ByteArray customField = Marshaler.readByteArray(msg);
				int eventID = Marshaler.readint(msg);
				// The two session-key byte arrays appear only in this variant; the Unencrypted
				// case skips straight from eventID to p2pFirstFrameNumber.
				ByteArray p2pAESSessionKey = Marshaler.readByteArray(msg);
				ByteArray p2pRC4SessionKey = Marshaler.readByteArray(msg);
				int p2pFirstFrameNumber = Marshaler.readint(msg);
				Guid connectionMagicNumber = Marshaler.readGuid(msg);
				boolean enableDirectP2P = Marshaler.readboolean(msg);
				int bindport = Marshaler.readint(msg);
				// Called only after the last argument is read, so whatever it inspects sees the
				// read offset at the end of the payload.
				core.postCheckReadMessage(msg, RmiName_P2PGroup_MemberJoin);

				if ( enableNotifyCallFromStub )
				{
					// Builds one string of each argument's Marshaler.toString form followed by a
					// comma; for example two values a and b become "a,b," with a trailing comma,
					// and ten values appear here.
					String parameterString="";
					parameterString += Marshaler.toString(groupHostID) +",";
					parameterString += Marshaler.toString(memberHostID) +",";
					parameterString += Marshaler.toString(customField) +",";
					parameterString += Marshaler.toString(eventID) +",";
					parameterString += Marshaler.toString(p2pAESSessionKey) +",";
					parameterString += Marshaler.toString(p2pRC4SessionKey) +",";
					parameterString += Marshaler.toString(p2pFirstFrameNumber) +",";
					parameterString += Marshaler.toString(connectionMagicNumber) +",";
					parameterString += Marshaler.toString(enableDirectP2P) +",";
					parameterString += Marshaler.toString(bindport) +",";
					notifyCallFromStub( NetS2C_common.P2PGroup_MemberJoin, RmiName_P2PGroup_MemberJoin, parameterString );
				}

				// The before-summary carries the RMI ID, its name, the sender and hostTag, and is
				// sent before the handler runs.
				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PGroup_MemberJoin;
					summary.rmiName = RmiName_P2PGroup_MemberJoin;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				// Start time in milliseconds; if t0 is 1000 and the handler returns at 1012, the
				// after-summary reports elapsedTime 12.
				long t0 = System.currentTimeMillis();
				boolean ret = P2PGroup_MemberJoin(remote, ctx, groupHostID, memberHostID, customField, eventID, p2pAESSessionKey, p2pRC4SessionKey, p2pFirstFrameNumber, connectionMagicNumber, enableDirectP2P, bindport);
				// A false result only triggers the warning; the method still returns true because
				// the message was recognised and its arguments consumed.
				if ( ret == false )
				{
					// The literal text passed here equals the value of
					// RmiName_P2PGroup_MemberJoin, and the same holds for the literal in every
					// case.
					core.showNotImplementedRmiWarning( "P2PGroup_MemberJoin" );
				}
				// The after-summary repeats the before-summary fields and adds the elapsed time
				// measured around the handler call.
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PGroup_MemberJoin; 
					summary.rmiName = RmiName_P2PGroup_MemberJoin; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				// True tells the caller that this stub handled the message.
				return true;
			}
			case NetS2C_common.P2PGroup_MemberJoin_Unencrypted:
			{
				// Context built the same way as in every other case, before any argument is read.
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Eight reads in this order; relative to the encrypted join case only the two
				// session-key arrays are missing between eventID and p2pFirstFrameNumber.
				int groupHostID = Marshaler.readint(msg);
				int memberHostID = Marshaler.readint(msg);
				ByteArray customField = Marshaler.readByteArray(msg);
				int eventID = Marshaler.readint(msg);
				int p2pFirstFrameNumber = Marshaler.readint(msg);
				Guid connectionMagicNumber = Marshaler.readGuid(msg);
				boolean enableDirectP2P = Marshaler.readboolean(msg);
				int bindport = Marshaler.readint(msg);
				core.postCheckReadMessage(msg, RmiName_P2PGroup_MemberJoin_Unencrypted);

				if ( enableNotifyCallFromStub )
				{
					// Eight comma-terminated values, so the string ends with a trailing comma
					// after bindport.
					String parameterString="";
					parameterString += Marshaler.toString(groupHostID) +",";
					parameterString += Marshaler.toString(memberHostID) +",";
					parameterString += Marshaler.toString(customField) +",";
					parameterString += Marshaler.toString(eventID) +",";
					parameterString += Marshaler.toString(p2pFirstFrameNumber) +",";
					parameterString += Marshaler.toString(connectionMagicNumber) +",";
					parameterString += Marshaler.toString(enableDirectP2P) +",";
					parameterString += Marshaler.toString(bindport) +",";
					notifyCallFromStub( NetS2C_common.P2PGroup_MemberJoin_Unencrypted, RmiName_P2PGroup_MemberJoin_Unencrypted, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PGroup_MemberJoin_Unencrypted;
					summary.rmiName = RmiName_P2PGroup_MemberJoin_Unencrypted;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				// Timing starts after the before-summary and the notify string are built, so
				// elapsedTime covers only the handler call.
				long t0 = System.currentTimeMillis();
				// Arguments are passed in the order they were read, which must match the handler's
				// parameter order.
				boolean ret = P2PGroup_MemberJoin_Unencrypted(remote, ctx, groupHostID, memberHostID, customField, eventID, p2pFirstFrameNumber, connectionMagicNumber, enableDirectP2P, bindport);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "P2PGroup_MemberJoin_Unencrypted" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PGroup_MemberJoin_Unencrypted; 
					summary.rmiName = RmiName_P2PGroup_MemberJoin_Unencrypted; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				// Reached whether or not the handler reported itself implemented.
				return true;
			}
			case NetS2C_common.P2PRecycleComplete:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// One int, one boolean, then four addresses; the boolean sits between the peer ID
				// and the first address on the wire.
				int remotePeerID = Marshaler.readint(msg);
				boolean recycled = Marshaler.readboolean(msg);
				InetSocketAddress internalAddr = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress externalAddr = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress sendAddr = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress recvAddr = Marshaler.readInetSocketAddress(msg);
				// Post-check runs after the fourth address, the last field of this RMI.
				core.postCheckReadMessage(msg, RmiName_P2PRecycleComplete);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(remotePeerID) +",";
					parameterString += Marshaler.toString(recycled) +",";
					parameterString += Marshaler.toString(internalAddr) +",";
					parameterString += Marshaler.toString(externalAddr) +",";
					parameterString += Marshaler.toString(sendAddr) +",";
					parameterString += Marshaler.toString(recvAddr) +",";
					// Six comma-terminated values, one per decoded argument.
					notifyCallFromStub( NetS2C_common.P2PRecycleComplete, RmiName_P2PRecycleComplete, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PRecycleComplete;
					summary.rmiName = RmiName_P2PRecycleComplete;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Each address is passed to the handler as decoded, in the order internal,
				// external, send, receive.
				boolean ret = P2PRecycleComplete(remote, ctx, remotePeerID, recycled, internalAddr, externalAddr, sendAddr, recvAddr);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "P2PRecycleComplete" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PRecycleComplete; 
					summary.rmiName = RmiName_P2PRecycleComplete; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				// Returned even when P2PRecycleComplete reports itself unimplemented.
				return true;
			}
			case NetS2C_common.RequestP2PHolepunch:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// The peer ID comes first, followed by the internal address and then the external
				// one.
				int remotePeerID = Marshaler.readint(msg);
				InetSocketAddress internalAddr = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress externalAddr = Marshaler.readInetSocketAddress(msg);
				core.postCheckReadMessage(msg, RmiName_RequestP2PHolepunch);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(remotePeerID) +",";
					parameterString += Marshaler.toString(internalAddr) +",";
					parameterString += Marshaler.toString(externalAddr) +",";
					// Sends RmiName_RequestP2PHolepunch with a three-value string built from the
					// peer ID and both addresses.
					notifyCallFromStub( NetS2C_common.RequestP2PHolepunch, RmiName_RequestP2PHolepunch, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.RequestP2PHolepunch;
					summary.rmiName = RmiName_RequestP2PHolepunch;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Handler result is checked below; a false value only leads to a warning.
				boolean ret = RequestP2PHolepunch(remote, ctx, remotePeerID, internalAddr, externalAddr);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "RequestP2PHolepunch" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.RequestP2PHolepunch; 
					summary.rmiName = RmiName_RequestP2PHolepunch; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.P2P_NotifyDirectP2PDisconnected2:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// The ErrorType is read after the int host ID, so the order of these two reads
				// must not change.
				int remotePeerHostID = Marshaler.readint(msg);
				ErrorType reason = Marshaler.readErrorType(msg);
				core.postCheckReadMessage(msg, RmiName_P2P_NotifyDirectP2PDisconnected2);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(remotePeerHostID) +",";
					// The reason is converted with the ErrorType overload of Marshaler.toString.
					parameterString += Marshaler.toString(reason) +",";
					notifyCallFromStub( NetS2C_common.P2P_NotifyDirectP2PDisconnected2, RmiName_P2P_NotifyDirectP2PDisconnected2, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.P2P_NotifyDirectP2PDisconnected2;
					summary.rmiName = RmiName_P2P_NotifyDirectP2PDisconnected2;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// The handler receives the decoded peer host ID and reason after the standard
				// remote and context.
				boolean ret = P2P_NotifyDirectP2PDisconnected2(remote, ctx, remotePeerHostID, reason);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "P2P_NotifyDirectP2PDisconnected2" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.P2P_NotifyDirectP2PDisconnected2; 
					summary.rmiName = RmiName_P2P_NotifyDirectP2PDisconnected2; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.P2PGroup_MemberLeave:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Member ID is read before group ID here, unlike the join cases where groupHostID
				// comes first.
				int memberHostID = Marshaler.readint(msg);
				int groupHostID = Marshaler.readint(msg);
				core.postCheckReadMessage(msg, RmiName_P2PGroup_MemberLeave);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(memberHostID) +",";
					// The notify string keeps the read order, member ID then group ID.
					parameterString += Marshaler.toString(groupHostID) +",";
					notifyCallFromStub( NetS2C_common.P2PGroup_MemberLeave, RmiName_P2PGroup_MemberLeave, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PGroup_MemberLeave;
					summary.rmiName = RmiName_P2PGroup_MemberLeave;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// The handler's parameter order also puts memberHostID before groupHostID.
				boolean ret = P2PGroup_MemberLeave(remote, ctx, memberHostID, groupHostID);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "P2PGroup_MemberLeave" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.P2PGroup_MemberLeave; 
					summary.rmiName = RmiName_P2PGroup_MemberLeave; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.NotifyDirectP2PEstablish:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Two ints followed by four addresses, read and forwarded in this order.
				int A0 = Marshaler.readint(msg);
				int B0 = Marshaler.readint(msg);
				InetSocketAddress X0 = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress Y0 = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress Z0 = Marshaler.readInetSocketAddress(msg);
				InetSocketAddress W0 = Marshaler.readInetSocketAddress(msg);
				// Post-check follows the fourth address read.
				core.postCheckReadMessage(msg, RmiName_NotifyDirectP2PEstablish);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(A0) +",";
					parameterString += Marshaler.toString(B0) +",";
					parameterString += Marshaler.toString(X0) +",";
					parameterString += Marshaler.toString(Y0) +",";
					parameterString += Marshaler.toString(Z0) +",";
					parameterString += Marshaler.toString(W0) +",";
					// Six comma-terminated values, in read order.
					notifyCallFromStub( NetS2C_common.NotifyDirectP2PEstablish, RmiName_NotifyDirectP2PEstablish, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.NotifyDirectP2PEstablish;
					summary.rmiName = RmiName_NotifyDirectP2PEstablish;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Forwards the six values to the handler in the same order they were read.
				boolean ret = NotifyDirectP2PEstablish(remote, ctx, A0, B0, X0, Y0, Z0, W0);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "NotifyDirectP2PEstablish" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.NotifyDirectP2PEstablish; 
					summary.rmiName = RmiName_NotifyDirectP2PEstablish; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.ReliablePong:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// No arguments to read, so the post-check sees the read offset just past the RMI
				// ID.
				core.postCheckReadMessage(msg, RmiName_ReliablePong);

				if ( enableNotifyCallFromStub )
				{
					// An RMI without arguments still notifies, but with an empty parameter string.
					String parameterString="";
					notifyCallFromStub( NetS2C_common.ReliablePong, RmiName_ReliablePong, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.ReliablePong;
					summary.rmiName = RmiName_ReliablePong;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Only remote and the context are passed, since the payload is empty.
				boolean ret = ReliablePong(remote, ctx);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "ReliablePong" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.ReliablePong; 
					summary.rmiName = RmiName_ReliablePong; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				// True even though nothing but the ID was read from the message.
				return true;
			}
			case NetS2C_common.EnableLog:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Payload-free like ReliablePong; the post-check runs right after the ID.
				core.postCheckReadMessage(msg, RmiName_EnableLog);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					notifyCallFromStub( NetS2C_common.EnableLog, RmiName_EnableLog, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.EnableLog;
					summary.rmiName = RmiName_EnableLog;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Handler call with only the sender ID and context.
				boolean ret = EnableLog(remote, ctx);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "EnableLog" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.EnableLog; 
					summary.rmiName = RmiName_EnableLog; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.DisableLog:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Also payload-free, so nothing is read before the post-check.
				core.postCheckReadMessage(msg, RmiName_DisableLog);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					notifyCallFromStub( NetS2C_common.DisableLog, RmiName_DisableLog, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.DisableLog;
					summary.rmiName = RmiName_DisableLog;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// A false return here leads to a warning naming DisableLog.
				boolean ret = DisableLog(remote, ctx);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "DisableLog" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.DisableLog; 
					summary.rmiName = RmiName_DisableLog; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.NotifyUdpToTcpFallbackByServer:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// No fields follow the ID for this RMI.
				core.postCheckReadMessage(msg, RmiName_NotifyUdpToTcpFallbackByServer);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					notifyCallFromStub( NetS2C_common.NotifyUdpToTcpFallbackByServer, RmiName_NotifyUdpToTcpFallbackByServer, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.NotifyUdpToTcpFallbackByServer;
					summary.rmiName = RmiName_NotifyUdpToTcpFallbackByServer;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// The handler receives only the sender and context.
				boolean ret = NotifyUdpToTcpFallbackByServer(remote, ctx);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "NotifyUdpToTcpFallbackByServer" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.NotifyUdpToTcpFallbackByServer; 
					summary.rmiName = RmiName_NotifyUdpToTcpFallbackByServer; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.NotifySpeedHackDetectorEnabled:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// The single boolean is the whole payload; the post-check follows immediately.
				boolean enable = Marshaler.readboolean(msg);
				core.postCheckReadMessage(msg, RmiName_NotifySpeedHackDetectorEnabled);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					// A one-value string, for example the boolean's text form followed by a comma.
					parameterString += Marshaler.toString(enable) +",";
					notifyCallFromStub( NetS2C_common.NotifySpeedHackDetectorEnabled, RmiName_NotifySpeedHackDetectorEnabled, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.NotifySpeedHackDetectorEnabled;
					summary.rmiName = RmiName_NotifySpeedHackDetectorEnabled;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Passes the decoded flag on to the handler unchanged.
				boolean ret = NotifySpeedHackDetectorEnabled(remote, ctx, enable);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "NotifySpeedHackDetectorEnabled" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.NotifySpeedHackDetectorEnabled; 
					summary.rmiName = RmiName_NotifySpeedHackDetectorEnabled; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.ShutdownTcpAck:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Payload-free; the post-check is given RmiName_ShutdownTcpAck.
				core.postCheckReadMessage(msg, RmiName_ShutdownTcpAck);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					notifyCallFromStub( NetS2C_common.ShutdownTcpAck, RmiName_ShutdownTcpAck, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.ShutdownTcpAck;
					summary.rmiName = RmiName_ShutdownTcpAck;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Handler call with the sender and context only.
				boolean ret = ShutdownTcpAck(remote, ctx);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "ShutdownTcpAck" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.ShutdownTcpAck; 
					summary.rmiName = RmiName_ShutdownTcpAck; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.RequestAutoPrune:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// No arguments; the post-check directly follows the ID read.
				core.postCheckReadMessage(msg, RmiName_RequestAutoPrune);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					notifyCallFromStub( NetS2C_common.RequestAutoPrune, RmiName_RequestAutoPrune, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.RequestAutoPrune;
					summary.rmiName = RmiName_RequestAutoPrune;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// A false return here produces a warning naming RequestAutoPrune.
				boolean ret = RequestAutoPrune(remote, ctx);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "RequestAutoPrune" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.RequestAutoPrune; 
					summary.rmiName = RmiName_RequestAutoPrune; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.RenewP2PConnectionState:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// The one int is the entire payload.
				int remotePeerID = Marshaler.readint(msg);
				core.postCheckReadMessage(msg, RmiName_RenewP2PConnectionState);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					// A one-value notify string ending in a comma.
					parameterString += Marshaler.toString(remotePeerID) +",";
					notifyCallFromStub( NetS2C_common.RenewP2PConnectionState, RmiName_RenewP2PConnectionState, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.RenewP2PConnectionState;
					summary.rmiName = RmiName_RenewP2PConnectionState;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Forwards the single peer ID.
				boolean ret = RenewP2PConnectionState(remote, ctx, remotePeerID);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "RenewP2PConnectionState" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.RenewP2PConnectionState; 
					summary.rmiName = RmiName_RenewP2PConnectionState; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.NewDirectP2PConnection:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// Same shape as RenewP2PConnectionState: one int, then the post-check.
				int remotePeerID = Marshaler.readint(msg);
				core.postCheckReadMessage(msg, RmiName_NewDirectP2PConnection);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(remotePeerID) +",";
					notifyCallFromStub( NetS2C_common.NewDirectP2PConnection, RmiName_NewDirectP2PConnection, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.NewDirectP2PConnection;
					summary.rmiName = RmiName_NewDirectP2PConnection;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Handler receives the decoded peer ID after remote and context.
				boolean ret = NewDirectP2PConnection(remote, ctx, remotePeerID);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "NewDirectP2PConnection" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.NewDirectP2PConnection; 
					summary.rmiName = RmiName_NewDirectP2PConnection; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.RequestMeasureSendSpeed:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// A single boolean, read in the same way as in NotifySpeedHackDetectorEnabled.
				boolean enable = Marshaler.readboolean(msg);
				core.postCheckReadMessage(msg, RmiName_RequestMeasureSendSpeed);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(enable) +",";
					notifyCallFromStub( NetS2C_common.RequestMeasureSendSpeed, RmiName_RequestMeasureSendSpeed, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.RequestMeasureSendSpeed;
					summary.rmiName = RmiName_RequestMeasureSendSpeed;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// The flag is passed straight through to the handler.
				boolean ret = RequestMeasureSendSpeed(remote, ctx, enable);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "RequestMeasureSendSpeed" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.RequestMeasureSendSpeed; 
					summary.rmiName = RmiName_RequestMeasureSendSpeed; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.S2C_RequestCreateUdpSocket:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// The only field is a NamedAddrPort, decoded with readNamedAddrPort.
				NamedAddrPort serverudpaddr = Marshaler.readNamedAddrPort(msg);
				core.postCheckReadMessage(msg, RmiName_S2C_RequestCreateUdpSocket);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					// Uses the NamedAddrPort overload of Marshaler.toString.
					parameterString += Marshaler.toString(serverudpaddr) +",";
					notifyCallFromStub( NetS2C_common.S2C_RequestCreateUdpSocket, RmiName_S2C_RequestCreateUdpSocket, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.S2C_RequestCreateUdpSocket;
					summary.rmiName = RmiName_S2C_RequestCreateUdpSocket;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// Forwards the decoded address to the handler.
				boolean ret = S2C_RequestCreateUdpSocket(remote, ctx, serverudpaddr);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "S2C_RequestCreateUdpSocket" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.S2C_RequestCreateUdpSocket; 
					summary.rmiName = RmiName_S2C_RequestCreateUdpSocket; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				return true;
			}
			case NetS2C_common.S2C_CreateUdpSocketAck:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;

				// The boolean comes before the NamedAddrPort on the wire, and the reads must keep
				// that order.
				boolean succeed = Marshaler.readboolean(msg);
				NamedAddrPort serverudpaddr = Marshaler.readNamedAddrPort(msg);
				// Post-check after the NamedAddrPort, the last field of this RMI.
				core.postCheckReadMessage(msg, RmiName_S2C_CreateUdpSocketAck);

				if ( enableNotifyCallFromStub )
				{
					String parameterString="";
					parameterString += Marshaler.toString(succeed) +",";
					// A two-value string: the flag, then the address, each ending in a comma.
					parameterString += Marshaler.toString(serverudpaddr) +",";
					notifyCallFromStub( NetS2C_common.S2C_CreateUdpSocketAck, RmiName_S2C_CreateUdpSocketAck, parameterString );
				}

				if ( enableStubProfiling ){
					BeforeRmiSummary summary = new BeforeRmiSummary(); 
					summary.rmiID = NetS2C_common.S2C_CreateUdpSocketAck;
					summary.rmiName = RmiName_S2C_CreateUdpSocketAck;
					summary.hostID = remote;
					summary.hostTag = hostTag;
					beforeRmiInvocation(summary);
				}
				long t0 = System.currentTimeMillis();
				// The handler gets the flag and the address in read order.
				boolean ret = S2C_CreateUdpSocketAck(remote, ctx, succeed, serverudpaddr);
				if ( ret == false )
				{
					core.showNotImplementedRmiWarning( "S2C_CreateUdpSocketAck" );
				}
				if ( enableStubProfiling ) {
					AfterRmiSummary summary = new AfterRmiSummary(); 
					summary.rmiID = NetS2C_common.S2C_CreateUdpSocketAck; 
					summary.rmiName = RmiName_S2C_CreateUdpSocketAck; 
					summary.hostID = remote; 
					summary.hostTag = hostTag; 
					summary.elapsedTime = System.currentTimeMillis()-t0; 
					afterRmiInvocation(summary);
				}

				// Last recognised case; every ID not listed above falls to the default.
				return true;
			}
			// An unrecognised ID rewinds the message to its saved offset, undoing the readRmiID
			// advance, and returns false so the caller sees the message as unhandled.
			default:
				msg.setReadOffset(orgReadOffset);
				return false;
		}
	}

	/**
	 * Lower end of the RMI ID range for this stub, taken from NetS2C_common, the same class that
	 * supplies the case labels above, so the two should stay in step when RMIs are added.
	 */
	@Override
	public int getFirstRmiID() {
		return NetS2C_common.Rmi_First;
	}

	/**
	 * Upper end of that range, also from NetS2C_common; an ID added there needs both a case in
	 * processReceivedMessage and a handler method here, otherwise it reaches the default branch.
	 */
	@Override
	public int getLastRmiID() {
		return NetS2C_common.Rmi_Last;
	}
}
