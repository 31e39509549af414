/*
 * Static helpers used across the package: reporting user misuse, resizing primitive arrays while
 * keeping their prefix, interpolation, range overlap tests, sorted deduplication, and zlib
 * compression through java.util.zip.
 */
package com.oblarix.proud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

class Sysutil
{
	public static final int BYTE_BYTESIZE = 1;
	public static final int INTEGER_BYTESIZE = 4;
	public static final int SHORT_BYTESIZE = 2;
	public static final int LONG_BYTESIZE = 8;

	// Math.PI
	public static final double PROUDNET_PI = Math.PI;

	public static void showUserMisuseError(String text)
	{
		if (NetConfig.UserMisuseErrorReaction == ErrorReaction.Assert)
		{
			System.out.println(text);
			// assert false only throws when the JVM runs with assertions enabled; otherwise this
			// branch just prints like the others.
			assert false;
		}
		else if (NetConfig.UserMisuseErrorReaction == ErrorReaction.DebugOutput)
		{
			System.out.println(text);
		}
		else
		{
			System.out.println(text);
			Integer.valueOf(50);
		}
	}

	/**
	 * Returns a new array of newSize holding the first min(old, new) elements, extra slots zero; 4
	 * bytes resized to 6 keep all four plus two zeros. The argument is unchanged, so callers must
	 * use the result.
	 */
	protected static byte[] resize(byte[] reData, int newSize)
	{
		int oldSize = reData.length;
		byte[] newArray = new byte[newSize];
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
		{
			System.arraycopy(reData, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	protected static int[] resize(int[] reData, int newSize)
	{
		int oldSize = reData.length;
		int[] newArray = new int[newSize];
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
		{
			System.arraycopy(reData, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	protected static long[] resize(long[] reData, int newSize)
	{
		int oldSize = reData.length;
		long[] newArray = new long[newSize];
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
		{
			System.arraycopy(reData, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	protected static boolean[] resize(boolean[] reData, int newSize)
	{
		int oldSize = reData.length;
		boolean[] newArray = new boolean[newSize];
		int preserveLength = Math.min(oldSize, newSize);
		if (preserveLength > 0)
		{
			System.arraycopy(reData, 0, newArray, 0, preserveLength);
		}
		return newArray;
	}

	public static double lerp(double v1, double v2, double ratio)
	{
		// Ratio 0 yields v1 and 1 yields v2; lerp(10, 20, 0.25) = 10 * 0.25 + 10 = 12.5, and
		// ratios outside 0..1 extrapolate.
		return (v2 - v1) * ratio + v1;
	}

	public static void throwInvalidArgumentException()
	{
		throw new RuntimeException("An Invalid argument is detected!");
	}

	public static void throwArrayOutOfBoundException()
	{
		throw new RuntimeException("Array index out of range!");
	}

	// 범위가 겹치는 구간이 하나도 없는 경우 true, 아닌 경우는 false
	static boolean isCombinationEmpty(int min1, int max1, int min2, int max2)
	{
		// 혹시 입력이 뒤죽박죽 되었을까 하는 간단한 보정(cheap)
		if (min1 > max1)
		{
			// Reversed bounds are swapped so both ranges are closed intervals; then [1,3] and
			// [3,5] share 3 and give false, while [1,2] and [4,5] match no case and give true.
			int temp = min1;
			min1 = max1;
			max1 = temp;
		}

		if (min2 > max2)
		{
			int temp = min2;
			min2 = max2;
			max2 = temp;
		}

		// 1이 2에 완전 포함됨
		return !((min2 <= min1 && max1 <= max2) ||
		       // 2가 1에 완전 포함됨
		       (min1 <= min2 && max2 <= max1) ||
		       // 1의 뒷부분과 2의 앞부분이 겹침.
		       (min1 <= min2 && min2 <= max1 && max1 <= max2) ||
		       // 2의 뒷부분과 1의 앞 부분이 겹침.
		       (min2 <= min1 && min1 <= max2 && max2 <= max1));
	}

	/**
	 * Sorts the caller's array in place, then keeps a value only if it differs from the last one
	 * kept; {3,1,3,2} becomes {1,2,3,3} and yields [1, 2, 3].
	 */
	static List<Integer> unionDuplicates(int[] values)
	{
		Arrays.sort(values);
		List<Integer> result = new ArrayList<Integer>();
		int count = 0;
		for (int i = 0, size = values.length; i < size; i++)
		{
			// 같은게 없다면 값 추가
			if (count == 0 || (values[i] != result.get(count - 1)))
			{
				result.add(values[i]);
				count++;
			}
		}
		return result;
	}

	/**
	 * Also sorts the caller's list in place; nulls are skipped and equality is judged by the
	 * comparator, so only the first of each equal run is kept.
	 */
	static <T> List<T> unionDuplicates(List<T> values, Comparator<T> comparator)
	{
		Collections.sort(values, comparator);
		List<T> result = new ArrayList<T>();
		int count = 0;
		for (int i = 0, size = values.size(); i < size; i++)
		{
			// 같은게 없다면 값 추가
			if (values.get(i) != null && (count == 0 || comparator.compare(values.get(i), result.get(count - 1)) != 0))
			{
				result.add(values.get(i));
				count++;
			}
		}
		return result;
	}

	/**
	 * Upper estimate of compressed size; for 4096 bytes it gives 4096 + 1 + 0 + 0 + 13 = 4110.
	 */
	static int zlibCompressBound(int sourceLen)
	{
		return sourceLen + (sourceLen >> 12) + (sourceLen >> 14) + (sourceLen >> 25) + 13;
	}

	/**
	 * One deflate call writes a zlib stream into dest and destLen gets the bytes produced. Fails
	 * if not all input was consumed, or if the output is not at least 5 bytes shorter: 100 bytes
	 * compressed to 96 fails.
	 */
	static boolean zlibCompress(byte[] dest, RefHolder<Integer> destLen, byte[] source, int sourceLen)
	{
		// compress
		// NOTE: include zlib header and trailer 
		Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION);
		deflater.setInput(source, 0, sourceLen);
		deflater.finish();
		destLen.value = deflater.deflate(dest);
		destLen.value = deflater.getTotalOut();
		long totalIn = deflater.getTotalIn();
		deflater.end();

		// compress failure
		if (totalIn != sourceLen)
		{
			return false;
		}
		return destLen.value < sourceLen - 4;
	}

	// 압축을 해제하고 성공 여부를 반환한다.
	public static boolean zlibUncompress(byte[] dest, RefHolder<Integer> destLen, byte[] source, int sourceOffset, int sourceLen)
	{
		// Inflates source from sourceOffset with a single call into dest; success requires
		// reaching the end of the stream, so truncated input, a too-small dest or malformed data
		// return false.
		boolean success = false;
		Inflater inflater = new Inflater();
		try
		{
			// decompress 
			inflater.setInput(source, sourceOffset, sourceLen);
			inflater.finished();

			destLen.value = inflater.inflate(dest);
			success = inflater.finished();
		}
		catch (DataFormatException e)
		{
			// 별도의 처리를 하지 않는다.
		}
		finally
		{
			// Runs in finally so the native inflater is freed even when inflate throws.
			inflater.end();
		}
		return success;
	}

}
