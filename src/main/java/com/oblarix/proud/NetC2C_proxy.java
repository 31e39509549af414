/*
 * Sends four remote calls to one or more hosts. Each method builds a new Message, writes the RMI
 * ID, marshals its arguments in declaration order, and passes the message, the target host IDs,
 * the call name and the ID to rmiSend, returning rmiSend's result. The single-host overloads wrap
 * the host ID in a one-element array, so both overloads share the same send path. The IDs and
 * argument order must match NetC2C_stub, which reads the fields back in the same sequence.
 */
package com.oblarix.proud;

public class NetC2C_proxy extends RmiProxy
{
	final String RmiName_HolsterP2PHolepunchTrial = "HolsterP2PHolepunchTrial";
	/**
	 * Holds the same string as the first call's name, whose ID 65001 is the lowest one sent.
	 */
	final String RmiName_First = "HolsterP2PHolepunchTrial";
	final String RmiName_ReportUdpMessageCount = "ReportUdpMessageCount";
	final String RmiName_ReportServerTimeAndFrameRateAndPing = "ReportServerTimeAndFrameRateAndPing";
	final String RmiName_ReportServerTimeAndFrameRateAndPong = "ReportServerTimeAndFrameRateAndPong";

	public boolean HolsterP2PHolepunchTrial(int remote, RmiContext rmiContext)
	{
		Message msg = new Message();
		// 65001 must equal the case label the stub switches on; the int[] overload below uses the
		// same ID, so either form is handled alike on receipt.
		int __msgid = 65001;
		msg.writeRmiID(__msgid);
		int[] list = new int[1];
		list[0] = remote;
		return rmiSend(list, rmiContext, msg, RmiName_HolsterP2PHolepunchTrial, __msgid);
	}
	
	public boolean HolsterP2PHolepunchTrial(int[] remotes, RmiContext rmiContext)
	{
		Message msg = new Message();
		int __msgid = 65001;
		msg.writeRmiID(__msgid);
		return rmiSend(remotes, rmiContext, msg, RmiName_HolsterP2PHolepunchTrial, __msgid);
	}

	public boolean ReportUdpMessageCount(int remote, RmiContext rmiContext, int UdpSuccessCount)
	{
		Message msg = new Message();
		int __msgid = 65002;
		msg.writeRmiID(__msgid);
		Marshaler.write(msg, UdpSuccessCount);
		int[] list = new int[1];
		list[0] = remote;
		return rmiSend(list, rmiContext, msg, RmiName_ReportUdpMessageCount, __msgid);
	}
	
	public boolean ReportUdpMessageCount(int[] remotes, RmiContext rmiContext, int UdpSuccessCount)
	{
		Message msg = new Message();
		int __msgid = 65002;
		msg.writeRmiID(__msgid);
		Marshaler.write(msg, UdpSuccessCount);
		return rmiSend(remotes, rmiContext, msg, RmiName_ReportUdpMessageCount, __msgid);
	}

	public boolean ReportServerTimeAndFrameRateAndPing(int remote, RmiContext rmiContext, double ClientLocalTime, double recentFrameRate)
	{
		Message msg = new Message();
		int __msgid = 65003;
		msg.writeRmiID(__msgid);
		// ClientLocalTime is written before recentFrameRate, and the stub reads the two doubles in
		// this exact order, so swapping them would silently exchange the values.
		Marshaler.write(msg, ClientLocalTime);
		Marshaler.write(msg, recentFrameRate);
		int[] list = new int[1];
		list[0] = remote;
		return rmiSend(list, rmiContext, msg, RmiName_ReportServerTimeAndFrameRateAndPing, __msgid);
	}
	
	public boolean ReportServerTimeAndFrameRateAndPing(int[] remotes, RmiContext rmiContext, double ClientLocalTime, double recentFrameRate)
	{
		Message msg = new Message();
		int __msgid = 65003;
		msg.writeRmiID(__msgid);
		Marshaler.write(msg, ClientLocalTime);
		Marshaler.write(msg, recentFrameRate);
		return rmiSend(remotes, rmiContext, msg, RmiName_ReportServerTimeAndFrameRateAndPing, __msgid);
	}

	public boolean ReportServerTimeAndFrameRateAndPong(int remote, RmiContext rmiContext, double ClientOldLocalTime, double ServerLocalTime, double ServerUdpRecentPing, double recentFrameRate)
	{
		Message msg = new Message();
		int __msgid = 65004;
		msg.writeRmiID(__msgid);
		Marshaler.write(msg, ClientOldLocalTime);
		Marshaler.write(msg, ServerLocalTime);
		Marshaler.write(msg, ServerUdpRecentPing);
		Marshaler.write(msg, recentFrameRate);
		int[] list = new int[1];
		list[0] = remote;
		return rmiSend(list, rmiContext, msg, RmiName_ReportServerTimeAndFrameRateAndPong, __msgid);
	}
	
	public boolean ReportServerTimeAndFrameRateAndPong(int[] remotes, RmiContext rmiContext, double ClientOldLocalTime, double ServerLocalTime, double ServerUdpRecentPing, double recentFrameRate)
	{
		Message msg = new Message();
		int __msgid = 65004;
		msg.writeRmiID(__msgid);
		Marshaler.write(msg, ClientOldLocalTime);
		Marshaler.write(msg, ServerLocalTime);
		Marshaler.write(msg, ServerUdpRecentPing);
		Marshaler.write(msg, recentFrameRate);
		return rmiSend(remotes, rmiContext, msg, RmiName_ReportServerTimeAndFrameRateAndPong, __msgid);
	}

	/**
	 * The four IDs sent here, 65001 to 65004, all lie strictly between this value and
	 * getLastRmiID's 65005.
	 */
	public int getFirstRmiID()
	{
		return 65000;

	}

	public int getLastRmiID()
	{
		return 65005;

	}
}
