package com.oblarix.proud;

class TomDer
{
	public static boolean decodeInteger(byte[] src, TomMPInt outNum, RefHolder<Integer> outLen)
	{
		int length;
		int x = 0;
		int srcIndex = 0;

		// check length 
		if (src.length < 3)
		{
			return false;
		}

		// check tag (integer) 

		if ((src[srcIndex++] & 0x1f) != 2)
		{
			return false; // error; 
		}

		// read length

		length = src[srcIndex++];
		if ((length & 0x80) != 0)
		{
			// this is a multi-byte length 
			length &= 0x7f;
			if (length + 2 > src.length || length > 4 || (length == 0))
			{
				return false; // error 
			}

			for (x = 0; length > 0; --length)
			{
				x = (x << 8) | (src[srcIndex++] & 0xff);
			}

			// make sure we can read it 
			if (srcIndex + x > src.length)
			{
				return false; // error 
			}

			if (!TomMPInt.readUnsignedBin(outNum, src, x, srcIndex))
			{
				return false;
			}

			outLen.value = srcIndex + x;
		}
		else
		{
			x = length;

			// length is in range? 
			if (x + 2 > src.length)
			{
				return false;
			}

			if (!TomMPInt.readUnsignedBin(outNum, src, x, srcIndex))
			{
				return false;
			}

			outLen.value = x + 2;
		}

		// are we signed?? 
		if ((src[srcIndex] & 0x80) != 0)
		{
			// number is negative 
			TomMPInt tmp = new TomMPInt();

			// alloc tmp 
			if (!tmp.init())
			{
				return false;
			}

			// 2^n 
			if (!TomMPInt.twoExpt(tmp, TomMPInt.countBits(outNum)))
			{
				tmp.clear();
				return false;
			}

			if (!TomMPInt.sub(outNum, tmp, outNum))
			{
				tmp.clear();
				return false;
			}

			tmp.clear();
		}

		return true;
	}
}
