package com.oblarix.proud;

/// 최근 송신 속도를 평활화하여 측정한다.
class SendSpeedMeasurer {
	double recentSpeed = 0; // 평활화된 최근 속도다. per sec
	double lastIntervalTotalBytes = 0; // 이번 period 중에 누적된 값이다.
	double lastLongIntervalWorkTime = 0;
	double lastAccumulateTime = 0;
	
	public boolean isRemovingSafeForCalcSpeed(double absoluteTime)
	{
		// Reported removable only after more than three long intervals with no accumulate or
		// touch.
		return absoluteTime - lastAccumulateTime > NetConfig.UdpPacketBoardLongInterval * 3;
	}

	public void touchFirstTime(double absoluteTime)
	{
		lastAccumulateTime = absoluteTime;
	}

	public void accumulate(int byteCount, double absoluteTime)
	{
		lastIntervalTotalBytes += byteCount;
		lastAccumulateTime = absoluteTime;
	}

	// 장주기마다 불려서 속도를 갱신하고 누적값을 비운다.
	public void doForLongInterval(double absoluteTime)
	{
		// The first call only records the start time; the interval is 0, so no speed is computed.
		if (lastLongIntervalWorkTime==0)
			lastLongIntervalWorkTime = absoluteTime;
		
		double lastInterval = absoluteTime - lastLongIntervalWorkTime;
	
		// Intervals of 0.2 long intervals or less are skipped, and bytes keep accumulating into
		// the next sample.
		if (lastInterval != 0 && lastInterval > NetConfig.UdpPacketBoardLongInterval * 0.2)
		{
			// For example, 3000 bytes over 0.5 s gives 6000 B/s.
			double lastSpeed = lastIntervalTotalBytes / lastInterval; // 최근 instant value다.
	
			// 평활화 
			recentSpeed = Sysutil.lerp(recentSpeed, lastSpeed, 0.7);
			lastIntervalTotalBytes = 0;
			lastLongIntervalWorkTime = absoluteTime;
		}
	}

	public double getRecentSpeed()
	{
		return recentSpeed;
	}
}
