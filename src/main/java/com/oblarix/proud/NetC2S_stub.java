/*
 * Decodes incoming remote calls whose IDs fall in the 64000 block and dispatches each one to an
 * overridable handler method. processReceivedMessage reads the RMI ID and picks a switch case.
 * That case unmarshals the call's arguments in a fixed order, checks the read with
 * core.postCheckReadMessage, then calls the handler. Around the call it can optionally report the
 * call text and send before/after profiling summaries. Every handler here returns false, which
 * makes the dispatcher log a not-implemented warning, so a subclass overrides the handlers it
 * needs and returns true. An unreadable or unknown ID puts the message's read offset back where it
 * started and returns false.
 */
package com.oblarix.proud;

import java.net.InetSocketAddress;

/**
 * core, enableNotifyCallFromStub, enableStubProfiling, notifyCallFromStub, beforeRmiInvocation,
 * afterRmiInvocation and showUnknownHostIDWarning are not declared here and come from RmiStub's
 * hierarchy. This class adds only the name constants, the default handlers and the dispatch
 * switch.
 */
public class NetC2S_stub extends RmiStub
{
	/**
	 * Each RmiName_ constant holds the handler's exact name. The dispatcher passes it to
	 * postCheckReadMessage, showNotImplementedRmiWarning, notifyCallFromStub and both profiling
	 * summaries, so renaming a handler without its constant leaves all of those records showing
	 * the old text.
	 */
	final String RmiName_ReliablePing = "ReliablePing";
	/**
	 * Default handler for ID 64001. It returns false, which the dispatcher treats as not
	 * implemented and reports through core.showNotImplementedRmiWarning. An override receives the
	 * sender's host ID as remote, a freshly built RmiContext and the decoded double, and must
	 * return true to avoid that warning.
	 */
	public boolean ReliablePing( int remote, RmiContext rmiContext, double recentFrameRate )
	{
		return false;
	}

	/**
	 * Name used by case 64002 for its post-check, warning, notification and profiling records.
	 */
	final String RmiName_P2P_NotifyDirectP2PDisconnected = "P2P_NotifyDirectP2PDisconnected";
	/**
	 * Handler for ID 64002. It receives an int and an ErrorType in the order they are read from
	 * the message, and returning false here triggers the not-implemented warning.
	 */
	public boolean P2P_NotifyDirectP2PDisconnected( int remote, RmiContext rmiContext, int remotePeerHostID, ErrorType reason )
	{
		return false;
	}

	/**
	 * Name used by case 64003; that case reads no arguments.
	 */
	final String RmiName_NotifyUdpToTcpFallbackByClient = "NotifyUdpToTcpFallbackByClient";
	/**
	 * Handler for ID 64003. It takes no arguments beyond remote and ctx, yet the dispatcher still
	 * runs postCheckReadMessage on the empty payload before calling it.
	 */
	public boolean NotifyUdpToTcpFallbackByClient( int remote, RmiContext rmiContext )
	{
		return false;
	}

	final String RmiName_P2PGroup_MemberJoin_Ack = "P2PGroup_MemberJoin_Ack";
	/**
	 * Handler for ID 64004. It receives three ints and then a boolean, in the same order the
	 * dispatcher decodes them; an override that returns true suppresses the warning.
	 */
	public boolean P2PGroup_MemberJoin_Ack( int remote, RmiContext rmiContext, int groupHostID, int addedMemberHostID, int eventID, boolean localPortReuseSuccess )
	{
		return false;
	}

	final String RmiName_NotifyP2PHolepunchSuccess = "NotifyP2PHolepunchSuccess";
	/**
	 * Handler for ID 64005. It receives two ints followed by four socket addresses, each decoded
	 * with Marshaler.readInetSocketAddress in the order ABSendAddr, ABRecvAddr, BASendAddr,
	 * BARecvAddr.
	 */
	public boolean NotifyP2PHolepunchSuccess( int remote, RmiContext rmiContext, int A, int B, InetSocketAddress ABSendAddr, InetSocketAddress ABRecvAddr, InetSocketAddress BASendAddr, InetSocketAddress BARecvAddr )
	{
		return false;
	}

	final String RmiName_ShutdownTcp = "ShutdownTcp";
	/**
	 * Handler for ID 64006. Its single ByteArray argument is read with Marshaler.readByteArray
	 * before the handler runs.
	 */
	public boolean ShutdownTcp( int remote, RmiContext rmiContext, ByteArray comment )
	{
		return false;
	}

	final String RmiName_ShutdownTcpHandshake = "ShutdownTcpHandshake";
	/**
	 * Handler for ID 64007. It has no payload, but dispatch still goes through the full notify and
	 * profiling path.
	 */
	public boolean ShutdownTcpHandshake( int remote, RmiContext rmiContext )
	{
		return false;
	}

	final String RmiName_NotifyLog = "NotifyLog";
	/**
	 * Handler for ID 64008. It receives a TraceID followed by a String.
	 */
	public boolean NotifyLog( int remote, RmiContext rmiContext, TraceID TID, String text )
	{
		return false;
	}

	final String RmiName_NotifyLogHolepunchFreqFail = "NotifyLogHolepunchFreqFail";
	/**
	 * Handler for ID 64009. It receives an int and then a String.
	 */
	public boolean NotifyLogHolepunchFreqFail( int remote, RmiContext rmiContext, int rank, String text )
	{
		return false;
	}

	final String RmiName_NotifyNatDeviceName = "NotifyNatDeviceName";
	/**
	 * Handler for ID 64010. It receives one String.
	 */
	public boolean NotifyNatDeviceName( int remote, RmiContext rmiContext, String deviceName )
	{
		return false;
	}

	final String RmiName_NotifyPeerUdpSocketRestored = "NotifyPeerUdpSocketRestored";
	/**
	 * Handler for ID 64011. It receives one int.
	 */
	public boolean NotifyPeerUdpSocketRestored( int remote, RmiContext rmiContext, int peerB_ID )
	{
		return false;
	}

	final String RmiName_NotifyJitDirectP2PTriggered = "NotifyJitDirectP2PTriggered";
	/**
	 * Handler for ID 64012. It has the same single-int layout as 64011 but its own ID and name.
	 */
	public boolean NotifyJitDirectP2PTriggered( int remote, RmiContext rmiContext, int peerB_ID )
	{
		return false;
	}

	final String RmiName_NotifyNatDeviceNameDetected = "NotifyNatDeviceNameDetected";
	/**
	 * Handler for ID 64013. It has the same one-String layout as 64010 but its own ID and name.
	 */
	public boolean NotifyNatDeviceNameDetected( int remote, RmiContext rmiContext, String natDeviceName )
	{
		return false;
	}

	final String RmiName_NotifySendSpeed = "NotifySendSpeed";
	/**
	 * Handler for ID 64014. It receives one double.
	 */
	public boolean NotifySendSpeed( int remote, RmiContext rmiContext, double speed )
	{
		return false;
	}

	final String RmiName_ReportP2PPeerPing = "ReportP2PPeerPing";
	/**
	 * Handler for ID 64015. It receives an int and then a double.
	 */
	public boolean ReportP2PPeerPing( int remote, RmiContext rmiContext, int peerID, double recentPing )
	{
		return false;
	}

	final String RmiName_C2S_RequestCreateUdpSocket = "C2S_RequestCreateUdpSocket";
	/**
	 * Handler for ID 64016. It has no payload.
	 */
	public boolean C2S_RequestCreateUdpSocket( int remote, RmiContext rmiContext )
	{
		return false;
	}

	final String RmiName_C2S_CreateUdpSocketAck = "C2S_CreateUdpSocketAck";
	/**
	 * Handler for ID 64017. It receives one boolean.
	 */
	public boolean C2S_CreateUdpSocketAck( int remote, RmiContext rmiContext, boolean succeed )
	{
		return false;
	}

	final String RmiName_ReportC2CUdpMessageCount = "ReportC2CUdpMessageCount";
	/**
	 * Handler for ID 64018. It receives three ints.
	 */
	public boolean ReportC2CUdpMessageCount( int remote, RmiContext rmiContext, int peer, int udpMessageTrialCount, int udpMessageSuccessCount )
	{
		return false;
	}

	final String RmiName_ReportC2SUdpMessageTrialCount = "ReportC2SUdpMessageTrialCount";
	/**
	 * Handler for ID 64019. It receives one int.
	 */
	public boolean ReportC2SUdpMessageTrialCount( int remote, RmiContext rmiContext, int toServerUdpTrialCount )
	{
		return false;
	}


	/**
	 * Holds the same text as RmiName_ReliablePing, the handler at the lowest ID the switch decodes
	 * (64001).
	 */
	final String RmiName_First = "ReliablePing";

	/**
	 * Reports the lower bound of this stub's ID block as 64000. The switch itself decodes only IDs
	 * 64001 through 64019 and sends anything else to its default branch.
	 */
	@Override
	public int getFirstRmiID()
	{
		return 64000;
	}

	/**
	 * Reports the upper bound as 64020. Any ID that reaches processReceivedMessage without
	 * matching a case returns false, and that includes either bound.
	 */
	@Override
	public int getLastRmiID()
	{
		return 64020;
	}

	/**
	 * Returns true once a recognised ID has been decoded and its handler called, whether or not
	 * the handler itself returned true. It returns false, with the read offset restored, when the
	 * ID cannot be read or matches no case. hostTag is passed through unchanged into each
	 * RmiContext and profiling summary. For example, ID 64015 goes to ReportP2PPeerPing; the
	 * default version returns false, a warning is logged, and the method still returns true.
	 */
	@Override
	public boolean processReceivedMessage(ReceivedMessage receivedMessage, Object hostTag)
	{
		// remote is passed to every handler and used as hostID in the profiling summaries.
		// ctx.sentFromHostID is filled from the same getter, so the two always start out equal.
		int remote = receivedMessage.getRemoteHostID();
		// A host ID of 0 only produces a warning. Processing continues, and the handler still
		// receives 0 as remote.
		if (remote == 0)
			showUnknownHostIDWarning(remote);

		// The read offset of this message moves forward as each value is decoded, so the reads
		// below must follow the sender's write order exactly.
		Message message = receivedMessage.getReadOnlyMessage();

		// Saved so that a failed ID read or an unknown ID can put the message back at the position
		// it arrived with.
		int orgReadOffset = message.getReadOffset();
		int rmiID;
		try
		{
			// Only this read is guarded. Exceptions thrown by argument reads inside the cases are
			// not caught in this method, so they leave it with the offset already past the ID.
			rmiID = message.readRmiID();
		}
		catch(Exception e)
		{
			// Restores the offset so that a caller that gets false sees the message as not yet
			// read.
			message.setReadOffset(orgReadOffset);

			return false; // invalid RMI ID
		}

		// Every case runs the same steps in order: build the context, decode the arguments,
		// post-check, optional call notification, optional before-profiling, handler call, warning
		// if the handler returned false, optional after-profiling.
		switch(rmiID)
		{
		case 64001: // ReliablePing
			{
				// A new RmiContext is built for each call, so a handler that keeps a reference to
				// ctx does not see it overwritten by later messages.
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				// hostTag goes into the context unchanged, and the same value appears again in
				// both profiling summaries.
				ctx.hostTag = hostTag;
				double recentFrameRate;
				// The argument is decoded before postCheckReadMessage, so that check runs with the
				// read offset past the whole payload.
				recentFrameRate = Marshaler.readdouble(message);
				core.postCheckReadMessage(message, RmiName_ReliablePing);

				// The notification string is built only when this flag is set, so a disabled flag
				// costs no string work.
				if( enableNotifyCallFromStub )
				{
					// Each argument's Marshaler.toString text is appended with a comma after it.
					// With one argument the result is that text plus a trailing comma.
					String parameterString = "";
					parameterString += Marshaler.toString(recentFrameRate) + ",";
					notifyCallFromStub( rmiID, RmiName_ReliablePing, parameterString );
				}

				if(enableStubProfiling)
				{
					// The before-summary carries only the identity fields (ID, name, host, tag).
					// Only the after-summary gets elapsedTime.
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_ReliablePing;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				// The start time is taken even when profiling is off, and it is read only inside
				// the later profiling block.
				long startProfilingTime = System.currentTimeMillis();

				// The call goes through the instance, so a subclass override handles it. This
				// class's own version returns false.
				boolean __ret = ReliablePing (
					remote, ctx, recentFrameRate ); 
				// A false return is only reported. It does not change this method's result, which
				// stays true for any decoded ID.
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_ReliablePing);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_ReliablePing;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					// Elapsed time is wall-clock milliseconds and includes the warning call above
					// when the handler returned false. For example, a start of 1000 and an end of
					// 1007 give 7.
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Reads an int and then an ErrorType. Swapping these two reads would decode the bytes as
		// the wrong types.
		case 64002: // P2P_NotifyDirectP2PDisconnected
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int remotePeerHostID;
				remotePeerHostID = Marshaler.readint(message);
				ErrorType reason;
				reason = Marshaler.readErrorType(message);
				core.postCheckReadMessage(message, RmiName_P2P_NotifyDirectP2PDisconnected);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(remotePeerHostID) + ",";
					// With two arguments the string takes the form of the first value's text, a
					// comma, the second value's text and a trailing comma.
					parameterString += Marshaler.toString(reason) + ",";
					notifyCallFromStub( rmiID, RmiName_P2P_NotifyDirectP2PDisconnected, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_P2P_NotifyDirectP2PDisconnected;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = P2P_NotifyDirectP2PDisconnected (
					remote, ctx, remotePeerHostID, reason ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_P2P_NotifyDirectP2PDisconnected);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_P2P_NotifyDirectP2PDisconnected;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// No arguments, so postCheckReadMessage runs directly after the ID and the notification
		// string stays empty.
		case 64003: // NotifyUdpToTcpFallbackByClient
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				core.postCheckReadMessage(message, RmiName_NotifyUdpToTcpFallbackByClient);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					notifyCallFromStub( rmiID, RmiName_NotifyUdpToTcpFallbackByClient, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyUdpToTcpFallbackByClient;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyUdpToTcpFallbackByClient (
					remote, ctx ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyUdpToTcpFallbackByClient);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyUdpToTcpFallbackByClient;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Reads three ints and a boolean. The handler receives them in the same order they are
		// read.
		case 64004: // P2PGroup_MemberJoin_Ack
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int groupHostID;
				groupHostID = Marshaler.readint(message);
				int addedMemberHostID;
				addedMemberHostID = Marshaler.readint(message);
				int eventID;
				eventID = Marshaler.readint(message);
				boolean localPortReuseSuccess;
				localPortReuseSuccess = Marshaler.readboolean(message);
				core.postCheckReadMessage(message, RmiName_P2PGroup_MemberJoin_Ack);

				if( enableNotifyCallFromStub )
				{
					// Four values each followed by a comma, in decode order.
					String parameterString = "";
					parameterString += Marshaler.toString(groupHostID) + ",";
					parameterString += Marshaler.toString(addedMemberHostID) + ",";
					parameterString += Marshaler.toString(eventID) + ",";
					parameterString += Marshaler.toString(localPortReuseSuccess) + ",";
					notifyCallFromStub( rmiID, RmiName_P2PGroup_MemberJoin_Ack, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_P2PGroup_MemberJoin_Ack;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = P2PGroup_MemberJoin_Ack (
					remote, ctx, groupHostID, addedMemberHostID, eventID, localPortReuseSuccess ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_P2PGroup_MemberJoin_Ack);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_P2PGroup_MemberJoin_Ack;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Two ints and then four InetSocketAddress values. All six are decoded before any is
		// passed on, so an exception from any of these reads stops the call before the handler
		// runs.
		case 64005: // NotifyP2PHolepunchSuccess
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int A;
				A = Marshaler.readint(message);
				int B;
				B = Marshaler.readint(message);
				InetSocketAddress ABSendAddr;
				ABSendAddr = Marshaler.readInetSocketAddress(message);
				InetSocketAddress ABRecvAddr;
				ABRecvAddr = Marshaler.readInetSocketAddress(message);
				InetSocketAddress BASendAddr;
				BASendAddr = Marshaler.readInetSocketAddress(message);
				InetSocketAddress BARecvAddr;
				BARecvAddr = Marshaler.readInetSocketAddress(message);
				core.postCheckReadMessage(message, RmiName_NotifyP2PHolepunchSuccess);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(A) + ",";
					parameterString += Marshaler.toString(B) + ",";
					parameterString += Marshaler.toString(ABSendAddr) + ",";
					parameterString += Marshaler.toString(ABRecvAddr) + ",";
					parameterString += Marshaler.toString(BASendAddr) + ",";
					parameterString += Marshaler.toString(BARecvAddr) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyP2PHolepunchSuccess, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyP2PHolepunchSuccess;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyP2PHolepunchSuccess (
					remote, ctx, A, B, ABSendAddr, ABRecvAddr, BASendAddr, BARecvAddr ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyP2PHolepunchSuccess);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyP2PHolepunchSuccess;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// A single ByteArray read with readByteArray. Marshaler.toString renders it for the
		// notification string.
		case 64006: // ShutdownTcp
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				ByteArray comment;
				comment = Marshaler.readByteArray(message);
				// Checked under the ShutdownTcp name, which is also the name the warning and
				// summaries use.
				core.postCheckReadMessage(message, RmiName_ShutdownTcp);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(comment) + ",";
					notifyCallFromStub( rmiID, RmiName_ShutdownTcp, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_ShutdownTcp;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = ShutdownTcp (
					remote, ctx, comment ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_ShutdownTcp);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_ShutdownTcp;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Empty payload, handled the same way as case 64003.
		case 64007: // ShutdownTcpHandshake
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				core.postCheckReadMessage(message, RmiName_ShutdownTcpHandshake);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					notifyCallFromStub( rmiID, RmiName_ShutdownTcpHandshake, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_ShutdownTcpHandshake;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = ShutdownTcpHandshake (
					remote, ctx ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_ShutdownTcpHandshake);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_ShutdownTcpHandshake;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// A TraceID followed by a String, each read with its own Marshaler reader.
		case 64008: // NotifyLog
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				TraceID TID;
				TID = Marshaler.readTraceID(message);
				String text;
				text = Marshaler.readString(message);
				core.postCheckReadMessage(message, RmiName_NotifyLog);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(TID) + ",";
					parameterString += Marshaler.toString(text) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyLog, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyLog;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyLog (
					remote, ctx, TID, text ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyLog);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyLog;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// An int and then a String, using the same String reader as case 64008.
		case 64009: // NotifyLogHolepunchFreqFail
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int rank;
				rank = Marshaler.readint(message);
				String text;
				text = Marshaler.readString(message);
				core.postCheckReadMessage(message, RmiName_NotifyLogHolepunchFreqFail);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(rank) + ",";
					parameterString += Marshaler.toString(text) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyLogHolepunchFreqFail, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyLogHolepunchFreqFail;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyLogHolepunchFreqFail (
					remote, ctx, rank, text ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyLogHolepunchFreqFail);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyLogHolepunchFreqFail;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// One String argument.
		case 64010: // NotifyNatDeviceName
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				String deviceName;
				deviceName = Marshaler.readString(message);
				core.postCheckReadMessage(message, RmiName_NotifyNatDeviceName);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(deviceName) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyNatDeviceName, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyNatDeviceName;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyNatDeviceName (
					remote, ctx, deviceName ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyNatDeviceName);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyNatDeviceName;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// One int argument.
		case 64011: // NotifyPeerUdpSocketRestored
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int peerB_ID;
				peerB_ID = Marshaler.readint(message);
				core.postCheckReadMessage(message, RmiName_NotifyPeerUdpSocketRestored);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(peerB_ID) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyPeerUdpSocketRestored, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyPeerUdpSocketRestored;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyPeerUdpSocketRestored (
					remote, ctx, peerB_ID ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyPeerUdpSocketRestored);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyPeerUdpSocketRestored;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Same single-int layout as case 64011. Only the ID and name differ, so the two must stay
		// on separate case labels to reach separate handlers.
		case 64012: // NotifyJitDirectP2PTriggered
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int peerB_ID;
				peerB_ID = Marshaler.readint(message);
				core.postCheckReadMessage(message, RmiName_NotifyJitDirectP2PTriggered);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(peerB_ID) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyJitDirectP2PTriggered, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyJitDirectP2PTriggered;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyJitDirectP2PTriggered (
					remote, ctx, peerB_ID ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyJitDirectP2PTriggered);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyJitDirectP2PTriggered;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// One String argument, the same layout as case 64010 under a different ID.
		case 64013: // NotifyNatDeviceNameDetected
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				String natDeviceName;
				natDeviceName = Marshaler.readString(message);
				core.postCheckReadMessage(message, RmiName_NotifyNatDeviceNameDetected);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(natDeviceName) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifyNatDeviceNameDetected, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifyNatDeviceNameDetected;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifyNatDeviceNameDetected (
					remote, ctx, natDeviceName ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifyNatDeviceNameDetected);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifyNatDeviceNameDetected;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// One double, read with readdouble like case 64001.
		case 64014: // NotifySendSpeed
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				double speed;
				speed = Marshaler.readdouble(message);
				core.postCheckReadMessage(message, RmiName_NotifySendSpeed);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(speed) + ",";
					notifyCallFromStub( rmiID, RmiName_NotifySendSpeed, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_NotifySendSpeed;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = NotifySendSpeed (
					remote, ctx, speed ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_NotifySendSpeed);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_NotifySendSpeed;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// An int and then a double. Two arguments give two comma-terminated entries in the
		// notification string.
		case 64015: // ReportP2PPeerPing
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int peerID;
				peerID = Marshaler.readint(message);
				double recentPing;
				recentPing = Marshaler.readdouble(message);
				core.postCheckReadMessage(message, RmiName_ReportP2PPeerPing);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(peerID) + ",";
					parameterString += Marshaler.toString(recentPing) + ",";
					notifyCallFromStub( rmiID, RmiName_ReportP2PPeerPing, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_ReportP2PPeerPing;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = ReportP2PPeerPing (
					remote, ctx, peerID, recentPing ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_ReportP2PPeerPing);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_ReportP2PPeerPing;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Empty payload. The handler receives only remote and ctx.
		case 64016: // C2S_RequestCreateUdpSocket
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				core.postCheckReadMessage(message, RmiName_C2S_RequestCreateUdpSocket);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					notifyCallFromStub( rmiID, RmiName_C2S_RequestCreateUdpSocket, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_C2S_RequestCreateUdpSocket;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = C2S_RequestCreateUdpSocket (
					remote, ctx ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_C2S_RequestCreateUdpSocket);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_C2S_RequestCreateUdpSocket;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// One boolean, read with readboolean like the last argument of case 64004.
		case 64017: // C2S_CreateUdpSocketAck
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				boolean succeed;
				succeed = Marshaler.readboolean(message);
				core.postCheckReadMessage(message, RmiName_C2S_CreateUdpSocketAck);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(succeed) + ",";
					notifyCallFromStub( rmiID, RmiName_C2S_CreateUdpSocketAck, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_C2S_CreateUdpSocketAck;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = C2S_CreateUdpSocketAck (
					remote, ctx, succeed ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_C2S_CreateUdpSocketAck);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_C2S_CreateUdpSocketAck;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// Three ints in the order peer, trial count, success count, and the handler receives them
		// in that order.
		case 64018: // ReportC2CUdpMessageCount
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int peer;
				peer = Marshaler.readint(message);
				int udpMessageTrialCount;
				udpMessageTrialCount = Marshaler.readint(message);
				int udpMessageSuccessCount;
				udpMessageSuccessCount = Marshaler.readint(message);
				core.postCheckReadMessage(message, RmiName_ReportC2CUdpMessageCount);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(peer) + ",";
					parameterString += Marshaler.toString(udpMessageTrialCount) + ",";
					parameterString += Marshaler.toString(udpMessageSuccessCount) + ",";
					notifyCallFromStub( rmiID, RmiName_ReportC2CUdpMessageCount, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_ReportC2CUdpMessageCount;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = ReportC2CUdpMessageCount (
					remote, ctx, peer, udpMessageTrialCount, udpMessageSuccessCount ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_ReportC2CUdpMessageCount);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_ReportC2CUdpMessageCount;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;
		// One int argument, the last ID the switch decodes.
		case 64019: // ReportC2SUdpMessageTrialCount
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				int toServerUdpTrialCount;
				toServerUdpTrialCount = Marshaler.readint(message);
				core.postCheckReadMessage(message, RmiName_ReportC2SUdpMessageTrialCount);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(toServerUdpTrialCount) + ",";
					notifyCallFromStub( rmiID, RmiName_ReportC2SUdpMessageTrialCount, parameterString );
				}

				if(enableStubProfiling)
				{
					BeforeRmiSummary beforeRmiSummary=new BeforeRmiSummary();
					beforeRmiSummary.rmiID = rmiID;
					beforeRmiSummary.rmiName=RmiName_ReportC2SUdpMessageTrialCount;
					beforeRmiSummary.hostID=remote;
					beforeRmiSummary.hostTag=hostTag;
					beforeRmiInvocation(beforeRmiSummary);
				}

				long startProfilingTime = System.currentTimeMillis();

				boolean __ret = ReportC2SUdpMessageTrialCount (
					remote, ctx, toServerUdpTrialCount ); 
				if(!__ret)
					core.showNotImplementedRmiWarning(RmiName_ReportC2SUdpMessageTrialCount);

				if(enableStubProfiling)
				{
					AfterRmiSummary afterRmiSummary = new AfterRmiSummary();
					afterRmiSummary.rmiID = rmiID;
					afterRmiSummary.rmiName=RmiName_ReportC2SUdpMessageTrialCount;
					afterRmiSummary.hostID=remote;
					afterRmiSummary.hostTag=hostTag;
					afterRmiSummary.elapsedTime=System.currentTimeMillis()-startProfilingTime;
					afterRmiInvocation(afterRmiSummary);
				}

			}
			break;

		// Any ID outside 64001 to 64019 lands here, including 64000 and 64020.
		default:

			// Restored the same way as on the failed-read path, so the caller sees the message at
			// its original offset.
			message.setReadOffset(orgReadOffset);

			return false; // invalid RMI ID
		}

		// Reached only after a case's break. By then the handler's own return value has been used
		// only to decide whether to warn.
		return true;

	}

}
