package com.oblarix.proud;

/* RmiStub은 코드젠으로 생성되는 자식 클래스의 부모 클래스다. */
public class RmiStub {

	/**
	 * Set only by the two methods below; this class never clears them.
	 */
	protected boolean holsterMoreCallback_FORONETHREADEDMODEL = false;
	protected boolean postponeThisCallback_FORONETHREADEDMODEL = false;

	public IRmiHost core = null; // NetClient or NetServer
	
	protected boolean internalUse = false;
	public boolean enableNotifyCallFromStub = false; // Raise notification when mybe received the RMI message and to try to call a registered RMI. This is just told, not implied that handler function is called.
	public boolean enableStubProfiling = false;
	
	public int getFirstRmiID() {
		return RmiID.None;
	}

	public int getLastRmiID() {
		return RmiID.None;
	}
	
	/** 
	 * Process received message. The inheriting class overrides this function.
	 * @return true if the message ID matches handled methods, otherwise false.
	 * */	
	public boolean processReceivedMessage(ReceivedMessage receivedMessage, Object hostTag) {
		// The base class handles no RMI ID, so every message is reported as unhandled.
		return false;
	}
	
	// 다음을 override하기 위한 것.
	public void afterRmiInvocation(AfterRmiSummary summary) {}
	public void beforeRmiInvocation(BeforeRmiSummary summary) {}

	public void notifyCallFromStub(int RMIId, String methodName, String parameters) {}

	public void showUnknownHostIDWarning(int remoteHostID) {
		// Writes to standard output.
		System.out.println(String.format("Warning: unknown HostID %d in ProcessReceivedMessage!", remoteHostID));
	}
	
	
	/**
	   Holds further callbacks until the next frame move.
	  */
	public void holsterMoreCallbackUntilNextFrameMove()
	{
		holsterMoreCallback_FORONETHREADEDMODEL = true;
	}
	
	/**
	 *  Marks the current RMI processing as postponed.
	 * */
	public void postponeThisCallback()
	{
		postponeThisCallback_FORONETHREADEDMODEL = true;
	}
	
}
