package com.oblarix.proud;

// Remote Method Invocation을 전송할 때에 제공하는 정보들
public class RmiContext implements Cloneable {
	
	/*
	 * For clone on heap memory
	 * **/
	@Override
	public Object clone() {
		// Cloneable is implemented, so the catch is not reached. The copy is shallow, so hostTag
		// is shared with the original.
		Object o = null;
		
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return o;
	}

	
	/**
	 * Reliable send.
	 */
	public static final RmiContext ReliableSend 				= new RmiContext(MessagePriority.High, MessageReliability.Reliable, EncryptMode.None);

	/**
	 * Unreliable send.
	 */
	public static final RmiContext UnreliableSend 				= new RmiContext(MessagePriority.Medium, MessageReliability.Unreliable, EncryptMode.None);

	/**
	 * Encrypted reliable send.
	 */
	public static final RmiContext FastEncryptedReliableSend 	= new RmiContext(MessagePriority.High, MessageReliability.Reliable, EncryptMode.Fast);

	/**
	 * Encrypted unreliable send.
	 */
	public static final RmiContext FastEncryptedUnreliableSend 	= new RmiContext(MessagePriority.Medium, MessageReliability.Unreliable, EncryptMode.Fast);

	/**
	 * Encrypted reliable send.
	 */
	public static final RmiContext SecureReliableSend 			= new RmiContext(MessagePriority.High, MessageReliability.Reliable, EncryptMode.Secure);

	/**
	 * Encrypted unreliable send.
	 */
	public static final RmiContext SecureUnreliableSend 		= new RmiContext(MessagePriority.Medium, MessageReliability.Unreliable, EncryptMode.Secure);

	/*
	 * For ProudNet internal usage
	 * **/
	// PN 내부용 메시지에 사용한다. 외부에 노출하지 않는다.
	protected static final RmiContext ReliableSendForPN 			= getReliableSendForPN(EncryptMode.None);
	/**
	 * Used for reliable-UDP frames sent over the unreliable path: High priority, unencrypted, and
	 * with the JIT trigger off.
	 */
	protected static final RmiContext UnreliableSendForPN 			= getUnreliableSendForPN(EncryptMode.None);
	protected static final RmiContext SecureReliableSendForPN 		= getReliableSendForPN(EncryptMode.Secure);
	protected static final RmiContext SecureUnreliableSendForPN 	= getUnreliableSendForPN(EncryptMode.Secure);

	/**
	 * if true, federated server relays messages.
	 * */	
	public boolean relayed = false;

	/**  
	 * For relaying. 
	 */
	public int sentFromHostID = 0;

	/**
	 * The maximum number of recipients of multicast message which a P2P member has to send directly to all. Or else, a server is ask to relay. 
	 */
	public int maxDirectP2PMulticastCount = 0;

	/**
	 * This should be unique except 0, to prevent error.
	 */
	public long uniqueID = 0;

	/**
	 * Message priority.
	 */
	public MessagePriority priority          	=  MessagePriority.Medium;
	
	/**
	 * Message reliability.
	 */
	public MessageReliability reliability = MessageReliability.Reliable;

	/**
	 * If false, the message won't be send to local client. 
	 */
	public boolean enableLoopback 				= true;

	/**
	 * You can attach a user defined value. 
	 */
	public Object hostTag = null;

	/**
	 * If false, this messaging will not be responsible for calling P2P AllowDirectP2PDelegate callbacks, which is "OnServerJitTrigger". 
	 */
	public boolean enableP2PJitTrigger = true;

	/**
	 * If true, send server relay.
	 */
	public boolean allowRelaySend = true;

	/**
	 * 성공적인 직접 P2P 통신 비율이 이 값보다 작으면 서버 relay를 사용한다.
	 */
	public double forceRelayThresholdRatio;

	/**
	 * 내부적으로 제공되는 Stub/Proxy를 사용하면 true.
	 */
	public boolean INTERNAL_USE_isProudNetSpecificRmi = false;
	
	// 기본값은 none이다.
	public EncryptMode encryptMode = EncryptMode.None;
	
	/**
	 * Compressor type.
	 */
	public CompressMode compressMode = CompressMode.None;
	

	/**
	 * Creates invalid object.
	 */
	public RmiContext() {}

	/**
	 * Other fields keep their defaults. The no-arg constructor leaves maxDirectP2PMulticastCount
	 * and forceRelayThresholdRatio at 0.
	 */
	public RmiContext(MessagePriority priority, MessageReliability reliability, EncryptMode encryptMode)
	{
		forceRelayThresholdRatio = 0.0;
		this.priority = priority;
		this.reliability = reliability;
		this.encryptMode = encryptMode;
		this.maxDirectP2PMulticastCount = NetConfig.DefaultMaxDirectP2PMulticastCount;
	}
	
	public void assureValidation()
	{
		if (reliability == MessageReliability.Unreliable)
		{
			// For unreliable messages the priority ordinal must lie between High and Low
			// inclusive; reliable messages are not checked.
			if (priority.ordinal() < MessagePriority.High.ordinal() || priority.ordinal() > MessagePriority.Low.ordinal())
				throw new RuntimeException("RMI messaging cannot have Engine level priority!");
		}
	}
	
	// 내부 제어용 Context를 만들어준다. 
	private static RmiContext getReliableSendForPN(EncryptMode encryptMode) {
		// Internal contexts share High priority, have the JIT trigger off and are flagged as
		// internal RMI; only encryption varies.
		RmiContext ret = new RmiContext(MessagePriority.High, MessageReliability.Reliable, encryptMode);
		
		ret.enableP2PJitTrigger = false; // false로 해야 다른 피어의 JIT 트리거가 발동하지 않음.
		ret.INTERNAL_USE_isProudNetSpecificRmi = true;
		
		return ret;
	}
	private static RmiContext getUnreliableSendForPN(EncryptMode encryptMode) {
		RmiContext ret = new RmiContext(MessagePriority.High, MessageReliability.Unreliable, encryptMode);
		
		ret.enableP2PJitTrigger = false; // false로 해야 다른 피어의 JIT 트리거가 발동하지 않음.
		ret.INTERNAL_USE_isProudNetSpecificRmi = true;
		
		return ret;
	}
}
