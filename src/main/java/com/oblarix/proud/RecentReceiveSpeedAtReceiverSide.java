package com.oblarix.proud;

class RecentReceiveSpeedAtReceiverSide {
	double _value = 0;
	double lastTouchedTime = 0;
	
	public double getValue() { return _value; }

	public void setValue(double value, double currTime) {
		_value = value;
		lastTouchedTime = currTime;
	}


	// Resets the value when it has not been touched for a long time.
	public void doForLongInterval(double absoluteTime)
	{
		// A zero time means never touched, so the clock starts now instead of resetting at once.
		if( lastTouchedTime == 0 ) lastTouchedTime = absoluteTime;
		// The value is zeroed after three long intervals without setValue.
		if( absoluteTime - lastTouchedTime > NetConfig.UdpPacketBoardLongInterval*3 )
		{
			lastTouchedTime = absoluteTime;
			_value=0;
		}
	}
}
