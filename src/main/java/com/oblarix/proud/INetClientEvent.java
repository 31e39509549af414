package com.oblarix.proud;

/** NetClient의 이벤트들을 받는다. */
public interface INetClientEvent extends INetCoreEvent {
    /** 서버 접속 시도의 결과를 받는다. */
    void onJoinServerComplete(ErrorInfo info, ByteArray replyFromServer);

    /// <summary>서버와의 연결이 종료되었을 때 호출된다.</summary>
    void onLeaveServer(ErrorInfo errorInfo);


    /// <summary>P2P 그룹에 멤버가 들어왔을 때 호출된다.</summary>
    void onP2PMemberJoin(int clientHostID, int groupHostID, int memberCount, ByteArray customField);
    
    /// <summary>P2P 그룹에서 멤버가 나갔을 때 호출된다.</summary>
    void onP2PMemberLeave(int clientHostID, int groupHostID, int memberCount);
    
    /// <summary>서버 시간 동기화 때 호출된다.</summary>
    void onSynchronizeServerTime();
    
    /// <summary>서버와의 UDP 상태가 바뀌었을 때 호출된다.</summary>
    void onChangeServerUdpState(ErrorType newState);
    
    /// <summary>피어와의 P2P relay 상태가 바뀌었을 때 호출된다.</summary>
    void onChangeP2PRelayState(int hostID, ErrorType newState);
}
