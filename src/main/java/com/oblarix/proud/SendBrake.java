package com.oblarix.proud;

class SendBrake {
	private double lastClearTime=0;
	private int totalBytes=0;

	double m_lastAccumulatedTime=0;
	
	/// <returns>true면 zero window로 판정한 것이다.</returns>
	public boolean brakeNeeded(double currTime, double maxSendSpeed) {
		boolean needed = false;
		
		if( NetConfig.EnableSendBrake )
		{
			/// 방금 accumulate()가 되었다. 따라서 zero-window 검사를 면제하고 false를 리턴한다.
			if( m_lastAccumulatedTime == currTime )
				return false;
			
			// The first call only records the start time, so it never brakes.
			if( lastClearTime==0 )
			{
				lastClearTime = currTime;
			}
			else
			{
				assert NetConfig.UdpPacketBoardLongInterval >= 1.0;
				
				// We need minimum amount of throughput.
				if (totalBytes>= NetConfig.MinSendSpeed &&
					totalBytes > (int)((currTime-lastClearTime) * maxSendSpeed))
				{
					// Brakes when the bytes since the last clear exceed the allowance. At
					// maxSendSpeed 10000 B/s over 0.5 s, 6000 bytes trips it, provided
					// MinSendSpeed is 6000 or less.
					needed = true;
				}
			}
		}
		
		return needed;
	}
	
	public void accumulate(int byteLength, double currTime) {
		m_lastAccumulatedTime = currTime;
		// The byte total is an int and is reset only by doForLongInterval.
		totalBytes+=byteLength;
	}
	
	// Long Interval마다 clear한다.
	public void doForLongInterval(double currTime) {
		// Clears only when time has advanced since the last clear.
		if( currTime-lastClearTime > 0 )
		{
			lastClearTime = currTime;
			totalBytes = 0;
		}
	}
	
	public int getMaxSendAmount(double currTime, double maxSendSpeed) {
		// 100MB를 고정 최대치로 준다.
		if( lastClearTime==0)
					lastClearTime = currTime;
		
		// Fixed 104857600 bytes (100 MiB); both inputs are ignored apart from seeding
		// lastClearTime.
		return 104857600;
	}
	
}
