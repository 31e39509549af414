/*
 * Countdown fed elapsed time; when the remaining time drops below zero it flags one firing and
 * restarts at the full interval.
 */
package com.oblarix.proud;

// 시간 체크용도 class
class TimeAlarm
{
	// 남은시간
	private double coolTime = 0;

	// 이 시간마다 행동이 일어나게 된다.
	private double interval = 0;

	// coolTime이 0미만이 될 때 true가 됨.
	private boolean timeToDo = false;

	public TimeAlarm(double alarmInterval)
	{
		this.interval = alarmInterval;
	}

	public void takeElapsedTime(double elapsedTime)
	{
		coolTime -= elapsedTime;
		this.timeToDo = coolTime < 0;

		if (coolTime < 0)
		{
			coolTime = interval;
		}
	}

	public boolean isTimeToDo()
	{
		return this.timeToDo;
	}

	public void setInterval(double value)
	{
		if (value <= 0)
		{
			Sysutil.throwInvalidArgumentException();
		}

		// Remaining time scales with the interval: 2 seconds left of 4, changed to 8, becomes 4.
		double intervalRatio = value / this.interval;
		this.coolTime *= intervalRatio;
		this.interval = value;
	}

	public void reset()
	{
		coolTime = interval * 0.3;
		timeToDo = false;
	}
}
