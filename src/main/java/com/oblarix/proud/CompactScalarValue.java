package com.oblarix.proud;

/**
 * Compact form of a length or count: one width byte (1, 2, 4 or 8), then the value as a signed
 * little-endian integer of that width, the smallest that holds it. 300 is 02 2C 01.
 */
class CompactScalarValue
{
	public byte[] filledBlock = new byte[9];
	public int filledBlockLength = 0;

	public long extractedValue = 0;
	public int extracteeLength = 0;

	public void makeBlock(long value)
	{
		int width;
		if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE)
			width = 1;
		else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE)
			width = 2;
		else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
			width = 4;
		else
			width = 8;

		filledBlock[0] = (byte)width;
		for (int i = 0; i < width; i++)
		{
			filledBlock[1 + i] = (byte)(value >> (8 * i));
		}
		filledBlockLength = 1 + width;
	}

	/**
	 * Reads a scalar from data[offset], not past end (an index). False if data is null, the
	 * width byte is not 1, 2, 4 or 8, or the value is incomplete.
	 */
	public boolean extractValue(byte[] data, int offset, int end)
	{
		if (data == null || offset < 0 || offset >= end || end > data.length)
			return false;

		int width = data[offset];
		if (width != 1 && width != 2 && width != 4 && width != 8)
			return false;

		if (offset + 1 + width > end)
			return false;

		long value = 0;
		for (int i = 0; i < width; i++)
		{
			value |= (data[offset + 1 + i] & 0xffL) << (8 * i);
		}
		// sign-extend from the width's top bit
		int shift = 64 - 8 * width;
		extractedValue = (value << shift) >> shift;
		extracteeLength = 1 + width;
		return true;
	}
}
