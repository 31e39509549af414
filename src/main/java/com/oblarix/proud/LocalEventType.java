package com.oblarix.proud;

enum LocalEventType
{
	/**
	 * None is the type of a newly created LocalEvent.
	 */
	None,
	ConnectServerSuccess,
	ConnectServerFail,
	ClientServerDisconnect,	// Client-Server 커넥션이 끊김
	ClientJoinCandidate,
	ClientJoinApproved,
	ClientLeaveAfterDispose,
	AddMemberAckComplete,
	AddMember,
	DelMember,
	DirectP2PEnabled,
	RelayP2PEnabled,
	GroupP2PEnabled,
	ServerUdpChanged,
	SynchronizeServerTime,
	HackSuspected,
	TcpListenFail,
	P2PGroupRemoved,
	P2PDisconnected,
	UnitTestFail,
	Error,
	Warning;
}
