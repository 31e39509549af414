package com.oblarix.proud;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorted frame numbers kept as runs of consecutive numbers: 3,4,5,9 is [3..5][9..9]. On the wire:
 * scalar run count, then each run's first and last number as ints.
 */
class CompressedFrameNumbers implements Cloneable
{
	private List<int[]> runs = new ArrayList<int[]>();

	@Override
	public Object clone()
	{
		CompressedFrameNumbers ret = new CompressedFrameNumbers();
		for (int[] run : runs)
		{
			ret.runs.add(run.clone());
		}
		return ret;
	}

	/**
	 * Adds a number not smaller than the last one added; the next one of the last run extends it.
	 */
	public void addSortedNumber(int number)
	{
		if (!runs.isEmpty())
		{
			int[] last = runs.get(runs.size() - 1);
			if (number == last[1])
				return;
			if (FrameNumberUtil.adjucent(last[1], number))
			{
				last[1] = number;
				return;
			}
		}
		runs.add(new int[] { number, number });
	}

	/**
	 * Number of runs, which is what the wire size grows with.
	 */
	public int getCount()
	{
		return runs.size();
	}

	/**
	 * Puts every number, in order, into out, which is emptied first.
	 */
	public void uncompress(List<Integer> out)
	{
		out.clear();
		for (int[] run : runs)
		{
			for (int n = run[0]; ; n++)
			{
				out.add(n);
				if (n == run[1])
					break;
			}
		}
	}

	public void writeTo(Message msg)
	{
		msg.writeScalar(runs.size());
		for (int[] run : runs)
		{
			msg.write(run[0]);
			msg.write(run[1]);
		}
	}

	public boolean readFrom(Message msg)
	{
		runs.clear();
		try
		{
			int count = msg.readScalarInt();
			if (count < 0)
				return false;

			for (int i = 0; i < count; i++)
			{
				int first = msg.readInt();
				int last = msg.readInt();
				if (FrameNumberUtil.compare(first, last) > 0)
					return false;
				runs.add(new int[] { first, last });
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}
}
