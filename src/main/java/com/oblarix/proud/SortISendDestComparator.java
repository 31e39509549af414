/*
 * Orders send destinations by ascending host ID, with equal IDs comparing as zero.
 */
package com.oblarix.proud;

import java.util.Comparator;

class SortISendDestComparator implements Comparator<ISendDest_C>
{

	@Override
	public int compare(ISendDest_C o1, ISendDest_C o2)
	{
		return o1.getSendDestHostID() > o2.getSendDestHostID() ? 1 : o1.getSendDestHostID() < o2.getSendDestHostID() ? -1 : 0;
	}

}
