package com.oblarix.proud;

import java.util.zip.CRC32;

class Crc
{
	/**
	 * CRC-32 of length bytes from offset, as an unsigned value.
	 */
	public static long crc32(byte[] data, int offset, int length)
	{
		CRC32 crc = new CRC32();
		crc.update(data, offset, length);
		return crc.getValue();
	}
}
