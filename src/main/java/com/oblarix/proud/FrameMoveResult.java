/*
 * Counts of processed messages and events, both starting at zero.
 */
package com.oblarix.proud;

public class FrameMoveResult
{
	public int processedMessageCount;
	public int processedEventCount;
	
	public FrameMoveResult()
	{
		processedMessageCount = 0;
		processedEventCount = 0;
	}
};
