/*
 * Tracks an allowed send-speed cap: each long-interval update drops it to the receive speed when
 * 0.7 of sending exceeds receiving, else doubles it up to the ceiling, never below
 * NetConfig.MinSendSpeed.
 */
package com.oblarix.proud;

class AllowedMaxSendSpeed {
	
	private static final double VeryLargeValue = 1.048576E07;
    double _value = VeryLargeValue;
	
	public double getValue()
	{
		return _value;
	}
	
	public void doForLongInterval(double recentSendSpeed, 
			double recentReceiveSpeed)
	{
		if (recentReceiveSpeed == 0)
		{
			recentReceiveSpeed = VeryLargeValue;
		}

	    if (0.7 * recentSendSpeed > recentReceiveSpeed)
	        _value = recentReceiveSpeed;
	    else
	    {
	        _value *= 2;
	        _value = Math.min(_value, VeryLargeValue);
	    }

	    _value = Math.max(_value, NetConfig.MinSendSpeed);
	}

}
