package com.oblarix.proud;

import java.net.InetSocketAddress;

/**
 * Addresses of a direct P2P connection, filled by RemotePeer.getDirectP2PInfo.
 */
class DirectP2PInfo {
	public InetSocketAddress localToRemoteAddr = null;
	public InetSocketAddress remoteToLocalAddr = null;
	public InetSocketAddress localUdpSocketAddr = null;
}
