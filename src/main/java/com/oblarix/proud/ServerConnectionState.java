package com.oblarix.proud;

/// 서버와의 연결 상태를 나타낸다.
public class ServerConnectionState
{
	/** true면 UDP 레이어로 메시지 전달 가능함. */
	public boolean realUdpEnabled = false;

}
