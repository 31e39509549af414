package com.oblarix.proud;

/**
 * Settings the server hands to the client (Message.read(NetSettings) gives the wire order). The
 * defaults hold until they arrive. Key lengths are in bits.
 */
class NetSettings {
	public FallbackMethod fallbackMethod = FallbackMethod.None;
	public int messageMaxLength = NetConfig.MessageMaxLength;
	public double defaultTimeoutTime = NetConfig.getDefaultNoPingTimeoutTime();
	public DirectP2PStartCondition directP2PStartCondition = NetConfig.DefaultDirectP2PStartCondition;
	public int overSendSuspectingThresholdInBytes = NetConfig.DefaultOverSendSuspectingThresholdInBytes;
	public boolean enableNagleAlgorithm = false;
	public int encryptedMessageKeyLength = 128;
	public int fastEncryptedMessageKeyLength = FastEncryptLevel.Low;
	public boolean allowServerAsP2PGroupMember = false;
	public boolean enableP2PEncryptedMessaging = false;
	public boolean upnpDetectNatDevice = NetConfig.UpnpDetectNatDeviceByDefault;
	public boolean upnpTcpAddPortMapping = NetConfig.UpnpTcpAddrPortMappingByDefault;
	public boolean enableLookaheadP2PSend = false;
	public boolean enablePingTest = false;
	public boolean ignoreFailedBindPort = false;
	public int emergencyLogLineCount = 0;
}
