/*
 * Each toBytes builds a fresh array through a little-endian ByteBuffer. Each reader wraps src at
 * offset without copying and reads one value, so src must hold that many bytes from offset or the
 * read throws.
 */
package com.oblarix.proud;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Primitive values to bytes and back: little-endian; boolean is one byte; a UUID is 16 bytes,
 * the most significant half first, each half big-endian (the order of its text form).
 */
class BytesConverter
{
	/**
	 * Every converter except the boolean and UUID ones goes through these two helpers.
	 */
	private static ByteBuffer allocate(int size)
	{
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer wrap(byte[] src, int offset, int size)
	{
		return ByteBuffer.wrap(src, offset, size).order(ByteOrder.LITTLE_ENDIAN);
	}

	public static byte[] toBytes(boolean value)
	{
		// true is 1 and false is 0; toBoolean takes any nonzero byte as true.
		return new byte[] { (byte)(value ? 1 : 0) };
	}

	public static byte[] toBytes(char value)
	{
		return allocate(2).putChar(value).array();
	}

	public static byte[] toBytes(short value)
	{
		return allocate(2).putShort(value).array();
	}

	public static byte[] toBytes(int value)
	{
		// toBytes(258) gives 02 01 00 00, low byte first.
		return allocate(4).putInt(value).array();
	}

	public static byte[] toBytes(long value)
	{
		return allocate(8).putLong(value).array();
	}

	public static byte[] toBytes(float value)
	{
		return allocate(4).putFloat(value).array();
	}

	public static byte[] toBytes(double value)
	{
		return allocate(8).putDouble(value).array();
	}

	public static byte[] toBytes(UUID value)
	{
		// Plain ByteBuffer.allocate keeps the default big-endian order, so each half goes out high
		// byte first, unlike the other writers.
		return ByteBuffer.allocate(16).putLong(value.getMostSignificantBits()).putLong(value.getLeastSignificantBits()).array();
	}

	public static boolean toBoolean(byte value)
	{
		return value != 0;
	}

	public static char toChar(byte[] src, int offset)
	{
		return wrap(src, offset, 2).getChar();
	}

	public static short toShort(byte[] src, int offset)
	{
		return wrap(src, offset, 2).getShort();
	}

	public static int toInt(byte[] src, int offset)
	{
		return wrap(src, offset, 4).getInt();
	}

	public static long toLong(byte[] src, int offset)
	{
		return wrap(src, offset, 8).getLong();
	}

	public static float toFloat(byte[] src, int offset)
	{
		return wrap(src, offset, 4).getFloat();
	}

	public static double toDouble(byte[] src, int offset)
	{
		return wrap(src, offset, 8).getDouble();
	}

	public static UUID toUUID(byte[] src, int offset)
	{
		// Also left big-endian, so it reads back what toBytes(UUID) wrote.
		ByteBuffer b = ByteBuffer.wrap(src, offset, 16);
		long msb = b.getLong();
		long lsb = b.getLong();
		return new UUID(msb, lsb);
	}
}
