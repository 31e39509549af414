/*
 * Holds process-wide networking tunables as public static fields: mostly intervals in seconds,
 * sizes in bytes and default switches. Four getters derive timeouts from some of these fields.
 * Several fields are initialized from other fields once, at class initialization, so later
 * assignments to a source field do not flow into fields already derived from it.
 */
package com.oblarix.proud;

public class NetConfig 
{
	public static final boolean EnableTestSplitter = false;
	
	public static final int MessageMinLength = 128;
	
	/**
	 * A single static Object, shared by every user of this class, that can serve as a monitor.
	 */
	public static Object writeLockState = new Object();
	
	public static int DefaultMaxDirectP2PMulticastCount = Integer.MAX_VALUE;
		
	public static ErrorReaction UserMisuseErrorReaction=ErrorReaction.Assert;
	
	/**
	 * 1024*1024 = 1,048,576 bytes, sixteen times MessageMaxLengthOrdinaryCase (65,536).
	 */
	public static int MessageMaxLength = 1024*1024;
				
	public static boolean FraggingOnNeedByDefault = true;
	
	public static double UdpPingInterval = 4.3;
	
	/**
	 * Copies UdpPingInterval (4.3) once during class initialization; assigning UdpPingInterval
	 * afterwards leaves this at 4.3.
	 */
	public static double CSPingInterval = UdpPingInterval;
	
	public static double P2PPingInterval = UdpPingInterval;
		
	public static double EveryRemoteIssueSendOnNeedInterval = 0.001;
	
	public static double EveryRemoteRecvOnNeedInterval = 0.002;

    public static int InternalNetVersion = 197007;
	
	public static int StreamGrowBy = 1024;
	
	public static boolean EnableSendBrake = false;
	
	public static double UdpPacketBoardLongInterval = 1.0;
	
	public static int MinSendSpeed = 5120;
	
	public static int TcpIssueRecvLength = 50*1024;
	
	public static int UdpIssueRecvLength = 50*1024;
	
	public static int TcpSendBufferLength = 8192;
	
	public static int UdpSendBufferLength = 8192;
		
	public static boolean EnableSocketTcpKeepAliveOption = false;
			
	public static int MtuLength = 500;
	
	public static boolean EnableMessagePriority = true;
		
	public static double RemoveTooOldUdpSendPacketQueueTimeout = 180;
	
	public static double AssembleFraggedPacketTimeout = 10;
	
	public static int MessageMaxLengthOrdinaryCase = 64*1024;
		
	
	public static DirectP2PStartCondition DefaultDirectP2PStartCondition = DirectP2PStartCondition.Jit;

	
	public static int DefaultOverSendSuspectingThresholdInBytes = 15*1024;
		
	public static boolean UpnpDetectNatDeviceByDefault = true;
	
	public static boolean UpnpTcpAddrPortMappingByDefault = false;
	
	public static int ShotgunTrialCount = 3;
	
	/**
	 * 60*60*24 = 86,400 seconds.
	 */
	public static double InfiniteCoolTime = 60 * 60 * 24;
	
	public static double UdpHolepunchInterval = 7.3;
		
	/**
	 * Takes UdpHolepunchInterval's value (7.3) once at initialization, as P2PHolepunchInterval
	 * does below.
	 */
	public static double ServerHolepunchInterval = UdpHolepunchInterval;
	
	public static int P2PShotgunStartTurn = 10;
	
	public static int P2PHolepunchMaxTurnCount = 30;
		
	public static double P2PHolepunchInterval = UdpHolepunchInterval;
	
	public static int ShotgunRange = 0;
		
	public static double ReliableUdpHeartbeatInterval = 0.005;
	
	public static double ReportServerTimeAndPingInterval = 3.0;
	
	public static double SendQueueHeavyWarningCheckCoolTime = 2;
	
	/**
	 * 10*1024*1000 = 10,240,000.
	 */
	public static int SendQueueHeavyWarningCapacity = 10*1024*1000;
	
	public static double SendQueueHeavyWarningTime = 10;
	

	public static int ServerUdpRepunchMaxTrialCount = 1;
	
	/**
	 * 3 * 7.3 = 21.9 seconds. It is computed from ServerHolepunchInterval at initialization, so it
	 * depends on that field being declared above it.
	 */
	public static double ServerUdpRepunchInterval = 3 * ServerHolepunchInterval;
		
	public static double TcpSocketConnectTimeout = 10;
		
	public static double RecyclePairReuseTime = 10;
	
	
	public static double LagLinearProgrammingFactor = 0.8;
	
	public static boolean UseReportRealUdpCount = true;
	
	public static double ReportRealUdpCountInterval = 10;
	


	
	public static boolean EnableSpeedHackDetectorByDefault = true;
	
	public static double SpeedHackDetectorPingInterval = 0.59;
	
	public static double ReportP2PPeerPingTestInterval = 3.0;
		
	public static long ClientHeartbeatIntervalMilisec = 2;
	
	/**
	 * The (double) cast avoids integer division: 2 / 1000.0 = 0.002 seconds, whereas a long
	 * division would give 0. The value is fixed at initialization.
	 */
	public static double ClientHeartbeatIntervalSec = ClientHeartbeatIntervalMilisec / (double)1000;
	
	public static double DefaultGracefulDisconnectTimeout = 2.0;
	
	public static boolean ForceCompressedRelayDestListOnly = false;
		
	public static double UpdateNetClientStatCloneCoolTime = 3;

	
	public static boolean UseIsSameLanToLocalForMaxDirectP2PMulticast = true;
	
	public static double getFallbackServerUdpToTcpTimeout()
	{
		// The assert runs only when assertions are enabled. With the defaults, both intervals are
		// 4.3, so this returns 17.2 seconds.
		assert(CSPingInterval == P2PPingInterval);
		return CSPingInterval * 4;
	}
	
	public static double getFallbackP2PUdpToTcpTimeout()
	{
		assert(CSPingInterval == P2PPingInterval);
		// Same check as the server getter; the defaults give 4.3 * 4 = 17.2 seconds.
		return P2PPingInterval * 4;
	}
	
	public static double getDefaultNoPingTimeoutTime()
	{
		return 60;
	}
	
	public static double getP2PHolepunchEndTime()
	{
		// Reads the current fields on each call: by default 7.3 * 30 = 219 seconds.
		return P2PHolepunchInterval * P2PHolepunchMaxTurnCount;
	}
}
