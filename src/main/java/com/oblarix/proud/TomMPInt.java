package com.oblarix.proud;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Multiple-precision integer for TomDer, kept in a BigInteger.
 */
class TomMPInt
{
	public BigInteger value = null;

	public boolean init()
	{
		value = BigInteger.ZERO;
		return true;
	}

	public void clear()
	{
		value = null;
	}

	/**
	 * Reads len bytes from src at off as an unsigned big-endian number into out.
	 */
	public static boolean readUnsignedBin(TomMPInt out, byte[] src, int len, int off)
	{
		if (src == null || len < 0 || off < 0 || off + len > src.length)
			return false;

		out.value = new BigInteger(1, Arrays.copyOfRange(src, off, off + len));
		return true;
	}

	public static int countBits(TomMPInt a)
	{
		return a.value.bitLength();
	}

	/**
	 * out = 2 to the power bits.
	 */
	public static boolean twoExpt(TomMPInt out, int bits)
	{
		if (bits < 0)
			return false;

		out.value = BigInteger.ONE.shiftLeft(bits);
		return true;
	}

	/**
	 * out = a - b.
	 */
	public static boolean sub(TomMPInt a, TomMPInt b, TomMPInt out)
	{
		out.value = a.value.subtract(b.value);
		return true;
	}
}
