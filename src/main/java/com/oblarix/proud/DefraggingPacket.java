/*
 * Mutable holder of fragFillFlagList, assembledData, fragFilledCount and createdTime, all starting
 * empty or zero.
 */
package com.oblarix.proud;

class DefraggingPacket {
	public BooleanArray fragFillFlagList = new BooleanArray();
	public ByteArray assembledData = new ByteArray(); 
	public int fragFilledCount = 0;
	public double createdTime = 0; 
	
	public DefraggingPacket()
	{
		
	}
}
