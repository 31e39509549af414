/*
 * Frame number helpers: the next number is n+1, adjucent holds when b equals a+1, and compare
 * returns a-b, so 3 against 5 gives -2.
 */
package com.oblarix.proud;

class FrameNumberUtil
{
	static public int nextFrameNumber( int n )
	{
		return n + 1;
	}
	static public boolean adjucent( int a, int b )
	{
		return FrameNumberUtil.nextFrameNumber( a ) == b;
	}
	
	static public int compare( int a, int b )
	{
		return a - b;
	}
};
