/*
 * Dispatches incoming messages for the four calls the proxy sends. processReceivedMessage reads
 * the RMI ID, unmarshals the arguments in the order the proxy wrote them, fills an RmiContext with
 * the sender, the relay flag and the host tag, and invokes the matching handler method. The
 * handlers here all return false, which the dispatcher reports as not implemented, so receiving
 * code overrides the ones it needs and returns true. Optional hooks, gated by
 * enableNotifyCallFromStub and enableStubProfiling, report each call's parameters and time the
 * handler.
 */
package com.oblarix.proud;

public class NetC2C_stub extends RmiStub
{
	final String RmiName_HolsterP2PHolepunchTrial = "HolsterP2PHolepunchTrial";
	final String RmiName_First = "HolsterP2PHolepunchTrial";
	final String RmiName_ReportUdpMessageCount = "ReportUdpMessageCount";
	final String RmiName_ReportServerTimeAndFrameRateAndPing = "ReportServerTimeAndFrameRateAndPing";
	final String RmiName_ReportServerTimeAndFrameRateAndPong = "ReportServerTimeAndFrameRateAndPong";

	/**
	 * Default handler; returning false makes processReceivedMessage log a not-implemented warning
	 * for this call, so an override should return true once it has handled the call.
	 */
	public boolean HolsterP2PHolepunchTrial(int remote, RmiContext rmiContext)
	{
		return false;
	}
	public boolean ReportUdpMessageCount(int remote, RmiContext rmiContext, int UdpSuccessCount)
	{
		return false;
	}
	public boolean ReportServerTimeAndFrameRateAndPing(int remote, RmiContext rmiContext, double ClientLocalTime, double recentFrameRate)
	{
		return false;
	}
	public boolean ReportServerTimeAndFrameRateAndPong(int remote, RmiContext rmiContext, double ClientOldLocalTime, double ServerLocalTime, double ServerUdpRecentPing, double recentFrameRate)
	{
		return false;
	}

	/**
	 * Returns true once a known ID has been dispatched, even if the handler returned false, and
	 * returns false when the ID cannot be read or is outside 65001 to 65004.
	 */
	public boolean processReceivedMessage(ReceivedMessage receivedMessage, Object hostTag)
	{
		int remote = receivedMessage.getRemoteHostID();
		// A zero host ID only triggers a warning; dispatch still continues with remote set to 0.
		if( remote == 0 )
		{
			showUnknownHostIDWarning(remote);
		}
	
		boolean __ret = false;
		long t0 = 0;
		Message ___msg = receivedMessage.getReadOnlyMessage();
		// Saved so that a failed ID read or an unknown ID leaves the read position where it was
		// for the caller.
		int orgReadOffset = ___msg.getReadOffset();
		int readRmiID;
		try
		{
			readRmiID = ___msg.readRmiID();
		}
		catch(Exception e)
		{
			___msg.setReadOffset(orgReadOffset);
			return false;
		}
		switch( readRmiID )
		{
			case 65001:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				// Called after all arguments are read; this call carries none, so the check runs
				// straight after the ID.
				core.postCheckReadMessage(___msg, RmiName_HolsterP2PHolepunchTrial);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					notifyCallFromStub(65001, RmiName_HolsterP2PHolepunchTrial, parameterString);
				}

				if(enableStubProfiling)
				{
				BeforeRmiSummary summary = new BeforeRmiSummary();
				summary.rmiID = 65001;
				summary.rmiName = RmiName_HolsterP2PHolepunchTrial;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				beforeRmiInvocation(summary);}
				// t0 is taken just before the handler, so the after-summary's elapsedTime, in
				// milliseconds, covers only the handler and not unmarshaling or notification.
				t0 = System.currentTimeMillis();
				__ret = HolsterP2PHolepunchTrial(remote, ctx);
				// A false return only adds a warning; the case still returns true because the ID
				// was recognised.
				if( !__ret )
					core.showNotImplementedRmiWarning(RmiName_HolsterP2PHolepunchTrial);
				if( enableStubProfiling )
				{
				AfterRmiSummary summary = new AfterRmiSummary();
				summary.rmiID = 65001;
				summary.rmiName = RmiName_HolsterP2PHolepunchTrial;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				summary.elapsedTime = System.currentTimeMillis() - t0;
				afterRmiInvocation(summary);}
				return true;
			}
			case 65002:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				// Read before postCheckReadMessage so that the check sees the offset after the
				// last argument.
				int UdpSuccessCount = Marshaler.readint(___msg);
				core.postCheckReadMessage(___msg, RmiName_ReportUdpMessageCount);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					// Each value is followed by a comma, so the parameter string always ends with
					// a trailing comma after the last value.
					parameterString += Marshaler.toString(UdpSuccessCount) + ",";
					notifyCallFromStub(65002, RmiName_ReportUdpMessageCount, parameterString);
				}

				if(enableStubProfiling)
				{
				BeforeRmiSummary summary = new BeforeRmiSummary();
				summary.rmiID = 65002;
				summary.rmiName = RmiName_ReportUdpMessageCount;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				beforeRmiInvocation(summary);}
				t0 = System.currentTimeMillis();
				__ret = ReportUdpMessageCount(remote, ctx, UdpSuccessCount);
				if( !__ret )
					core.showNotImplementedRmiWarning(RmiName_ReportUdpMessageCount);
				if( enableStubProfiling )
				{
				AfterRmiSummary summary = new AfterRmiSummary();
				summary.rmiID = 65002;
				summary.rmiName = RmiName_ReportUdpMessageCount;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				summary.elapsedTime = System.currentTimeMillis() - t0;
				afterRmiInvocation(summary);}
				return true;
			}
			case 65003:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				// Reads the client time before the frame rate, matching the proxy, which writes
				// them in that order.
				double ClientLocalTime = Marshaler.readdouble(___msg);
				double recentFrameRate = Marshaler.readdouble(___msg);
				core.postCheckReadMessage(___msg, RmiName_ReportServerTimeAndFrameRateAndPing);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(ClientLocalTime) + ",";
					parameterString += Marshaler.toString(recentFrameRate) + ",";
					notifyCallFromStub(65003, RmiName_ReportServerTimeAndFrameRateAndPing, parameterString);
				}

				if(enableStubProfiling)
				{
				BeforeRmiSummary summary = new BeforeRmiSummary();
				summary.rmiID = 65003;
				summary.rmiName = RmiName_ReportServerTimeAndFrameRateAndPing;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				beforeRmiInvocation(summary);}
				t0 = System.currentTimeMillis();
				__ret = ReportServerTimeAndFrameRateAndPing(remote, ctx, ClientLocalTime, recentFrameRate);
				if( !__ret )
					core.showNotImplementedRmiWarning(RmiName_ReportServerTimeAndFrameRateAndPing);
				if( enableStubProfiling )
				{
				AfterRmiSummary summary = new AfterRmiSummary();
				summary.rmiID = 65003;
				summary.rmiName = RmiName_ReportServerTimeAndFrameRateAndPing;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				summary.elapsedTime = System.currentTimeMillis() - t0;
				afterRmiInvocation(summary);}
				return true;
			}
			case 65004:
			{
				RmiContext ctx = new RmiContext();
				ctx.sentFromHostID = receivedMessage.getRemoteHostID();
				ctx.relayed = receivedMessage.isRelayed();
				ctx.hostTag = hostTag;
				// The four doubles are read in the proxy's write order: old client time, server
				// time, server ping, frame rate.
				double ClientOldLocalTime = Marshaler.readdouble(___msg);
				double ServerLocalTime = Marshaler.readdouble(___msg);
				double ServerUdpRecentPing = Marshaler.readdouble(___msg);
				double recentFrameRate = Marshaler.readdouble(___msg);
				core.postCheckReadMessage(___msg, RmiName_ReportServerTimeAndFrameRateAndPong);

				if( enableNotifyCallFromStub )
				{
					String parameterString = "";
					parameterString += Marshaler.toString(ClientOldLocalTime) + ",";
					parameterString += Marshaler.toString(ServerLocalTime) + ",";
					parameterString += Marshaler.toString(ServerUdpRecentPing) + ",";
					parameterString += Marshaler.toString(recentFrameRate) + ",";
					notifyCallFromStub(65004, RmiName_ReportServerTimeAndFrameRateAndPong, parameterString);
				}

				if(enableStubProfiling)
				{
				BeforeRmiSummary summary = new BeforeRmiSummary();
				summary.rmiID = 65004;
				summary.rmiName = RmiName_ReportServerTimeAndFrameRateAndPong;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				beforeRmiInvocation(summary);}
				t0 = System.currentTimeMillis();
				__ret = ReportServerTimeAndFrameRateAndPong(remote, ctx, ClientOldLocalTime, ServerLocalTime, ServerUdpRecentPing, recentFrameRate);
				if( !__ret )
					core.showNotImplementedRmiWarning(RmiName_ReportServerTimeAndFrameRateAndPong);
				if( enableStubProfiling )
				{
				AfterRmiSummary summary = new AfterRmiSummary();
				summary.rmiID = 65004;
				summary.rmiName = RmiName_ReportServerTimeAndFrameRateAndPong;
				summary.hostID = remote;
				summary.hostTag = hostTag;
				summary.elapsedTime = System.currentTimeMillis() - t0;
				afterRmiInvocation(summary);}
				return true;
			}
			// Unknown IDs fall through to restore the read offset and return false.
			default:
			break;

		}
		___msg.setReadOffset(orgReadOffset);
		return false;
	}
	public int getFirstRmiID()
	{
		return 65000;

	}

	public int getLastRmiID()
	{
		return 65005;

	}
}
