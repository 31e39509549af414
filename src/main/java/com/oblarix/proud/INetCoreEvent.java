package com.oblarix.proud;

/** INetClientEvent가 상속하는 공통 이벤트 인터페이스. */
public interface INetCoreEvent {
    /** 예외가 발생했을 때 호출된다. */
    void onException(int remote, Exception e);
    
    /**
     * All three methods take the same ErrorInfo type. Which method is called tells the kind of
     * report.
     */
    void onError(ErrorInfo errorInfo);

    void onWarning(ErrorInfo errorInfo);
    
    void onInformation(ErrorInfo errorInfo);
    
    void onReceivedUserMessage(int remote, RmiContext rmiContext, byte[] payload);

    void onNoRmiProcessed(int rmiID);
}
