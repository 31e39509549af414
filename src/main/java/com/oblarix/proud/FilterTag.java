package com.oblarix.proud;

/**
 * packet header에 들어가는 filter tag를 만들고 검사한다.
 * 상위 4비트는 source id, 하위 4비트는 dest id이다.
 */

class FilterTag
{
	/** src와 dest의 지정된 방식을 하나의 byte로 바꿔준다. */
	static public byte createFilterTag( int srcID, int destID )
	{
		// Only the low 4 bits of each ID are kept. Example: src 1 and dest 2 give 0x12.
		byte ret = 0;
		ret |= ( srcID & 0x0F ) << 4;
		ret |= destID & 0x0F;
		return ret;
	}
	
	static public boolean shouldBeFiltered( byte filterTag, int srcID, int destID )
	{
		byte filterTag_src = (byte)((filterTag & 0xF0) >> 4);
		byte filterTag_dest = (byte)(filterTag & 0x0F);
		
		srcID &= 0x0F;
		destID &= 0x0F;
		
		// Zero on either side matches anything. A tag is filtered only when both values are
		// nonzero and differ.
		return (filterTag_src!=0 && srcID!=0 && filterTag_src!=srcID)
			|| (filterTag_dest!=0 && destID!=0 && filterTag_dest!=destID);
	}
};
