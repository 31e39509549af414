package com.oblarix.proud;

// UDP의 특성을 태그한다.
public enum FallbackMethod {
	None, // UDP 통신만을 유일한 수단으로 사용한다.
	PeersUdpToTcp, // 피어 간 UDP를 TCP로 대체한다.
	ServerUdpToTcp, // 서버와의 UDP를 TCP로 대체한다.
	CloseUdpSocket, // UDP 소켓을 닫는다.
}
