package com.oblarix.proud;

/**
 * Contains additional information to send message. It's for internal use of ProudNet.
 * 메시지 전송하기 위한 부가 정보를 갖고(container) 있다. ProudNet 내부적으로 주로 사용된다.
 * It's default value is different from RmiContext.
 * */
class SendOpt {
	/**
	 * The default constructor leaves reliability and priority at Last; the RmiContext constructor
	 * always overwrites both.
	 */
	public MessageReliability reliability = MessageReliability.Last;
	public int maxDirectBroadcastCount = 0;
	public long uniqueID = 0;
	public MessagePriority priority = MessagePriority.Last;
	public EncryptMode encryptMode = EncryptMode.None;
	public CompressMode compressMode = CompressMode.None;
	public boolean enableP2PJitTrigger = true;
	public boolean enableLoopback = true;
	public boolean allowRelaySend = true;
	/**
	 * ttl is not taken from RmiContext, so it stays -1 unless set afterwards.
	 */
	public short ttl = -1;
	public double forceRelayThresholdRatio = 0;
	public boolean INTERNAL_USE_fraggingOnNeed = false;
	public boolean INTERNAL_USE_isProudNetSpecificRmi = false;
	
	public SendOpt() {
		INTERNAL_USE_fraggingOnNeed = NetConfig.FraggingOnNeedByDefault;
	}
	
	/**
	 * hostTag, relayed and sentFromHostID are not copied from the context.
	 */
	public SendOpt(RmiContext rmiContext) {
		reliability = rmiContext.reliability;
		maxDirectBroadcastCount = rmiContext.maxDirectP2PMulticastCount;
		uniqueID = rmiContext.uniqueID;
		priority = rmiContext.priority;
		enableLoopback = rmiContext.enableLoopback;
		enableP2PJitTrigger = rmiContext.enableP2PJitTrigger;
		allowRelaySend = rmiContext.allowRelaySend;
		encryptMode = rmiContext.encryptMode;
		forceRelayThresholdRatio = rmiContext.forceRelayThresholdRatio;
		INTERNAL_USE_isProudNetSpecificRmi = rmiContext.INTERNAL_USE_isProudNetSpecificRmi;
		compressMode = rmiContext.compressMode;
		// Fragging-on-need always comes from NetConfig, never from the context.
		INTERNAL_USE_fraggingOnNeed = NetConfig.FraggingOnNeedByDefault;
	}
}
