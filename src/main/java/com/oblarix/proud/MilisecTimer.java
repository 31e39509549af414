package com.oblarix.proud;

/*
    용도: 밀리초 단위의 Stopwatch 타이머.
    기타: 밀리초단위 이상의 정밀도는 지원하지 않는다. 만일 초당 프레임 등 고정밀 타이머가 필요하면 조건변수
         이벤트 등을 응용해서 직접 하자.
 */
public class MilisecTimer {

	/**
	 * Divides millisecond clock readings into seconds, so 1500 ms reads as 1.5.
	 */
	private static final double TicksPerSec = 1000;
	private boolean timerStopped;
	private long stopTime;
	private long lastElapsedTime;
	private long baseTime;
	
	/**
	 * A new timer counts as stopped with no stop time, so the first start() adds the whole clock
	 * value to baseTime and getTime() begins at zero.
	 */
	public MilisecTimer()
	{
		timerStopped = true;
		stopTime = 0;
		lastElapsedTime = 0;
		baseTime = 0;
	}

	public void reset()
	{
		long time;
		if (stopTime != 0)
			time = stopTime;
		else
			time = System.currentTimeMillis();
		baseTime = time;
		lastElapsedTime = time;
        stopTime = 0;
		timerStopped = false;
	}

	public void start()
	{
		long time = System.currentTimeMillis();

		// Accumulate the stop time
		if (timerStopped)
			baseTime += time - stopTime;
		// Cleared so the getters follow the live clock again. For example, stopping at 5000 ms and
		// starting at 7000 ms shifts baseTime by 2000, so the pause is left out of getTime().
		stopTime = 0;
		lastElapsedTime = time;
		timerStopped = false;
	}

	public void stop()
	{
		if (!timerStopped)
		{
			long time;
			if (stopTime != 0)
				time = stopTime;
			else
				time = System.currentTimeMillis();
			stopTime = time;
			lastElapsedTime = time;
			timerStopped = true;
		}
	}

	// the absolute system time
	public double getAbsoluteTime()
	{
		long time;
		// A nonzero stopTime marks a stopped timer, and every reading freezes at that instant.
		if (stopTime != 0)
			time = stopTime;
		else
			time = System.currentTimeMillis();
		return time / TicksPerSec;
	}

	public double getTime()
	{
		long time;
		if (stopTime != 0)
			time = stopTime;
		else
			time = System.currentTimeMillis();
		return (time - baseTime) / TicksPerSec;
	}

	// the elapsed time since the previous call to this
	public double getElapsedTime()
	{
		long time;
		if (stopTime != 0)
			time = stopTime;
		else
			time = System.currentTimeMillis();
		double elapsed_time = (time - lastElapsedTime) / TicksPerSec;
		lastElapsedTime = time;
		return elapsed_time;
	}

	public boolean isStopped()
	{
		return timerStopped;
	}
}
