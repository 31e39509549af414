package com.oblarix.proud;

public enum ErrorType {
	/** 오류 없음 */
	Ok,

	/** 이유를 알 수 없음. */
	Unexpected,

	/** 이미 연결되어 있음. */
	AlreadyConnected,

	/** TCP 접속 실패. */
	TCPConnectFailure,

	/** 잘못된 세션키 */
	InvalidSessionKey,

	/** 암호화 실패. */
	EncryptFail,

	/** 복호화 실패. */
	DecryptFail,

	/** 접속하려는 대상이 응답 없음. */
	ConnectServerTimeout,

	/** 프로토콜 버전 불일치 */
	ProtocolVersionMismatch,

	/** 접속이 거부됨. */
	NotifyServerDeniedConnection,

	/** 접속 성공. */
	ConnectServerSuccessful,

	/** TCP 연결 끊김. */
	DisconnectFromRemote,

	/** 로컬에서 Disconnect 호출함. */
	DisconnectFromLocal,

	/** 위험한 인자 입력. */
	DangerousArgumentWarning,

	/** 알 수 없는 주소 혹은 포트. */
	UnknownAddrPort,

	/** 서버가 시작되거나, 멈추는 중. */
	ServerNotReady,

	/** 서버 Port listen 실패. */
	ServerPortListenFailure,

	/** 이미 존재함. 이미 존재하는 데이터를 생성하려 할 때. */
	AlreadyExists,

	/** 권한없음. 혹은 권한 없는 작업을 시도. */
	PermissionDenied,

	/** 잘못된 세션 Guid */
	BadSessionGuid,

	/** 잘못된 계정 정보 */
	InvalidCredential,

	/** 잘못된 이름 입니다. */
	InvalidHeroName,

	/** 로딩요청이 선행되어 있어야 한다. */
	LoadDataPreceded,

	/** IAdjustedGamerIDAuthoritative를 구현하지 않음. */
	AdjustedGamerIDNotFilled,

	/** Hero가 존재하지 않음. */
	NoHero,

	/** 유닛 테스트 실패. */
	UnitTestFailed,

	/** P2P UDP 통신 실패 */
	P2PUdpFailed,

	/** ReliableUDP 패킷이 누락됨 */
	ReliableUdpFailed,

	/** 서버와의 UDP 통신 실패 */
	ServerUdpFailed,

	/** P2P 그룹 관계가 존재하지 않음. */
	NoP2PGroupRelation,

	/** 유저 요청에 의한 예외 */
	UserRequested,

	/** 잘못된 패킷 형식 */
	InvalidPacketFormat,

	/** 크기가 너무 큰 메시지가 발견됨. */
	TooLargeMessageDetected,

	/** unreliable 메시지는 암호화할 수 없음. */
	CannotEncryptUnreliableMessage,

    /** 값이 없음. 해당 값이 있어야하는 조건/환경에서 해당 값이 없는 경우.*/
    ValueNotExist,

	/** TCP 위기사항 발견됨. */
	TcpCrisisDetected,

	/** 시간 제한 초과. */
	TimeOut,

	/** 로딩된 데이터가 없음. */
	LoadedDataNotFound,
	
	/** 송신 큐에 너무 많은 데이터가 쌓임 */
	SendQueueIsHeavy,
	
	/** 하트비트 지연 경고 */
	TooSlowHeartbeatWarning,
	
	/** 압축, 해제 실패*/
	CompressFail,
	
	/** 로컬 소켓 생성 실패. */
	LocalSocketCreationFailed,
	
	/** 포트풀에서 할당을 요청했으나, 더 이상 할당 가능한 포트가 없는 상태. */
	NoneAvailableInPortPool,
	
	/** 잘못된 포트풀 레인지. */
	InvalidPortPool,
	
	/** 처리하지 못한 패킷이 많이 쌓였을 때 알린다.*/
	OverloadPacket
}
