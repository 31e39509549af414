package com.oblarix.proud;

class ServerAsSendDest implements ISendDest_C, IP2PGroupMember {
	protected Object hostTag = null; // owner에 실제 지정된 hostTag때문에 이름 오해하지 말길.
	
	protected NetClient owner = null;
	
	public ServerAsSendDest(NetClient owner) {
		this.owner = owner;
	}

	// ISendDest_C 구현
	@Override
	public int getMemberHostID() {
		// Both the member ID and the send-destination ID are the server's.
		return HostID.Server;
	}

	@Override
	public int getSendDestHostID() {
		return HostID.Server;
	}
	
	@Override
	public double getIndirectServerTimeDiff() {
		return owner.getIndirectServerTimeDiff();
	}	
}
