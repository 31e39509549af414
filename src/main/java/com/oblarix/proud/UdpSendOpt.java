/*
 * Carries the options for sending one UDP packet; both constructors set priority and the
 * library-RMI flag, and leave ttl at -1 and fragging at the NetConfig default.
 */
package com.oblarix.proud;

/**
 * Send options of one UDP packet.
 */
class UdpSendOpt {
	public MessagePriority priority = MessagePriority.Medium;
	public long uniqueID = 0;
	public boolean INTERNAL_USE_fraggingOnNeed = NetConfig.FraggingOnNeedByDefault;
	public short ttl = -1;
	public boolean INTERNAL_USE_isProudNetSpecificRmi = false;
	
	public UdpSendOpt(MessagePriority priority, boolean isProudNetSpecificRmi)
	{
		this.priority = priority;
		INTERNAL_USE_isProudNetSpecificRmi = isProudNetSpecificRmi;
	}
	
	/**
	 * Also copies uniqueID from the context, which the other constructor leaves at 0.
	 */
	public UdpSendOpt(RmiContext rmiContext)
	{
		priority = rmiContext.priority;
		uniqueID = rmiContext.uniqueID;
		INTERNAL_USE_isProudNetSpecificRmi = rmiContext.INTERNAL_USE_isProudNetSpecificRmi;
	}
}
