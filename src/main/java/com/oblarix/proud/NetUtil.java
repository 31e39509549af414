package com.oblarix.proud;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;

class NetUtil
{
	/**
	 * 0.0.0.0:0, the address of nothing yet.
	 */
	public static InetSocketAddress makeUnassignedInetSocketAddress()
	{
		return new InetSocketAddress(0);
	}

	/**
	 * True for an address one host can be sent to: a port, and an address that is not any-local,
	 * multicast or broadcast.
	 */
	public static boolean isUnicastEndpoint(InetSocketAddress a)
	{
		if (a == null || a.getAddress() == null || a.getPort() == 0)
			return false;

		InetAddress ip = a.getAddress();
		if (ip.isAnyLocalAddress() || ip.isMulticastAddress())
			return false;

		return BytesConverter.toInt(ip.getAddress(), 0) != -1;
	}

	public static boolean isSameHost(InetSocketAddress a, InetSocketAddress b)
	{
		if (a == null || b == null || a.getAddress() == null || b.getAddress() == null)
			return false;

		return a.getAddress().equals(b.getAddress());
	}

	/**
	 * True if both IPv4 addresses are in the same /24 network.
	 */
	public static boolean isSameLan(InetSocketAddress a, InetSocketAddress b)
	{
		if (a == null || b == null || a.getAddress() == null || b.getAddress() == null)
			return false;

		byte[] x = a.getAddress().getAddress();
		byte[] y = b.getAddress().getAddress();
		if (x.length != 4 || y.length != 4)
			return false;

		return x[0] == y[0] && x[1] == y[1] && x[2] == y[2];
	}

	/**
	 * Makes the UDP channel non-blocking, as the selector needs.
	 */
	public static void setUdpDefaultBehavior(DatagramChannel channel)
	{
		try
		{
			channel.configureBlocking(false);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
