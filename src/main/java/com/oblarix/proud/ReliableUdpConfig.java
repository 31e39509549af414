package com.oblarix.proud;

class ReliableUdpConfig
{
	public static byte FirstStreamValue = 0x21;

	public static int MaxRandomStreamLength = 2000;

	public static int FrameLength = Math.max(480, NetConfig.MtuLength - 100);

	public static double FirstResendCoolTime = 2;
	public static boolean IsResendCoolTimeRelatedToPing = true;
	public static double EnlargeResendCoolTimeRatio = 1.1;
	public static double MinResendCoolTime = 0.1;
	public static double MaxResendCoolTime = 8.0;

	public static double SimulatedUDPReliabilityRatio = 0.7;

	public static int TooOldFrameNumberThreshold = 0x1000000;

    public static int MaxAckCountInOneFrame = Math.max((FrameLength-10)/5,10);
    
	/// UDP 버퍼 FrameMove 주기로 사용할 변수
	public static double FrameMoveInterval = 0.001;

	/// UI 업데이트 주기
	public static double ShowUIInterval = 0.4;

	/// recent_receive_speed 초기값.
    public static int ReceiveSpeedBeforeUpdate = 100;

	// recentReceiveXXX 변수들 업데이트 주기
	public static double CalcRecentReceiveInterval = 1.0;

	// 속도 제한용
	public static int MaxSendSpeedInFrameCount = (10 * 1024 *1024)/FrameLength;
	public static double BrakeMaxSendSpeedThreshold = 0.8;
	
	/// 송신할 스트림을 송신될 프레임들로 모이게 하는(coalesce) 주기
	public static double StreamToSenderWindowCoalesceInterval = 0.03;
																	 
	public static boolean HighPriorityAckFrame = true;
	public static boolean HighPriorityDataFrame = true;

    /**
	 * 재전송 검사 한도를 정할 때 resend window 크기에 곱하는 비율.
	 */
	public static double ResendLimitRatio = 0.1; // 10%.
    public static int MinResendLimitCount = 1000;
    public static int MaxResendLimitCount = 3000;
}
