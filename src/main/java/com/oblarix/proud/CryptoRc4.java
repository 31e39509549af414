/*
 * RC4-style stream cipher with a CRC32 trailer. expandFrom builds the key state, a permutation of
 * keyLength bytes. encrypt copies the plaintext to output, appends the 4-byte CRC32 of the
 * plaintext and XORs the whole block with a keystream; decrypt XORs back and accepts the data only
 * if the trailing CRC matches. The ByteArray and Message wrappers size their outputs before
 * calling these, and internalEncrypt accepts only 64, 128 or 256-byte key states.
 */
package com.oblarix.proud;

class CryptoRc4{
	static final int MaxKeyLength = 256;
	
	/**
	 * A keyLength of 0 only marks the key as existing and builds no state.
	 */
	public static boolean expandFrom(CryptoRc4Key out, byte[] inputkey, int keyLength)
	{
		if (keyLength == 0)
		{
			out.keyExists = true;
			return true;
		}
		
		if (inputkey == null)
			return false;
		
		int i;
		int j;

		byte[] t = new byte[MaxKeyLength];

		// 길이를 키의 길이만큼 한다.
		out.key.setCount(keyLength);

		// 키 초기화
		for (i = 0; i < keyLength; i++)
		{
			// The state starts as the identity permutation 0..keyLength-1 and is then scrambled by
			// swaps driven by the input key bytes.
			out.key.set((byte)i,i);
			t[i] = inputkey[i % keyLength];
		}
		
		j = 0;
		for (i = 0; i < keyLength; i++)
		{
			// The modulus is keyLength rather than 256, so j always indexes inside the key state.
			j = ((out.key.get(i) & 0xFF) + j + (t[i] & 0xFF)) % keyLength;

			// j를 넘어가는 경우에는 처리를 별도로 하지 않는다.
			int bswap = j % keyLength;

			byte temp = out.key.get(i);
			out.key.set(out.key.get(bswap), i);
			out.key.set(temp, bswap);
		}
		
		out.keyExists = true;
		return true;
	}
	
	/**
	 * The 4 extra bytes hold the CRC trailer, for example 10 bytes of plaintext need 14 bytes of
	 * output.
	 */
	public static int getEncryptSize(int dataLength)
	{
		return dataLength + 4;
	}
	 
	//byte 배열을 암호화한다. 
	//output은 최소한  CryptoRc4::GetEncryptSize(dataLength) 크기를 가져야 한다.
	//멀티 스레드 환경에서 message 1개에 대하여 동시에 호출됨은 불허한다. (message에 내부 상태가 저장되므로, 순서가 꼬일 수 있다.)
	public static boolean encrypt(CryptoRc4Key key, byte[] input, int offset, int inputLength,byte[] output)
	{
		if (!key.keyExists() || key.key.getCount() == 0)
			return false;
		
		// Empty input reports success without writing to output.
		if (input == null || inputLength == 0)
			return true;

		if( output.length < getEncryptSize(inputLength))
			return false;

        System.arraycopy(input, offset, output, 0, inputLength); 

		long crc = Crc.crc32(input, offset, inputLength);
		System.arraycopy(BytesConverter.toBytes((int)crc), 0, output, inputLength, 4);

		if(!internalEncrypt(key, output, getEncryptSize(inputLength)))
			return false;

		return true;
	}
	
	//byte 배열을 사용한다.
	public static boolean decrypt(CryptoRc4Key key, byte[] input, int offset, int inputLength,byte[] output, CryptoOutput outputLength 
	)
	{
		if (!key.keyExists() || key.key.getCount() == 0)
			return false;
		
		if (inputLength == 0)
			return true;

		// outputLength is read as the output capacity and, on success, overwritten with the
		// plaintext length.
		if( inputLength < 4 || outputLength.outputLength < inputLength)
			return false;

        System.arraycopy(input, offset, output, 0, inputLength);
       
		
		if(!internalEncrypt(key, output, inputLength))
			return false;

		// The stored CRC is masked to an unsigned value before comparing; a 14-byte input that
		// passes yields an outputLength of 10.
		long crc = Crc.crc32(output, 0, inputLength - 4);
		long oldCrc = BytesConverter.toInt(output ,inputLength-4) & 0xffffffffL;
		if (oldCrc == crc)
		{
			outputLength.outputLength = inputLength-4;
			return true;
		}

		return false;
	}

	
	//ByteArray를 암호화 한다. 
	//output은 최소한  CryptoRc4::GetEncryptSize(input.GetCount()) 크기를 가져야 한다.
	//멀티 스레드 환경에서 message 1개에 대하여 동시에 호출됨은 불허한다. (message에 내부 상태가 저장되므로, 순서가 꼬일 수 있다.)
	public static boolean encryptByteArray(CryptoRc4Key key, ByteArray input,ByteArray output)
	{
		int outputLength = getEncryptSize(input.getCount());
	
		output.setCount(outputLength);

		return encrypt(key, input.data, 0, input.getCount(), output.data);
	}
	
	//ByteArray를 사용한다.
	public static boolean decryptByteArray(CryptoRc4Key key, ByteArray input,ByteArray output 
	)
	{
		CryptoOutput outputLength = new CryptoOutput();
		outputLength.outputLength = input.getCount();
		
		output.setCount(outputLength.outputLength);
		
		boolean decryptedSuccess = decrypt(key, input.data, 0, outputLength.outputLength, output.data, outputLength);
		
		if (decryptedSuccess)
		{
			output.setCount(outputLength.outputLength);
			return true;
		}

		return false;
	}
	
	//outputmessage에 대하여 멀티 스레드 환경에서 동시에 호출됨은 불허한다. (message에 내부 상태가 저장되므로, 순서가 꼬일 수 있다.)
	public static boolean encryptMessage(CryptoRc4Key key, Message input,Message output, int offset)
	{
		if (input.getLength() - offset <= 0)
			return false;

		// Only bytes from offset onward are encrypted, and the result is written from position 0
		// of output.
		int outputLength = getEncryptSize(input.getLength() - offset);
		output.setLength(outputLength);
		
		return encrypt(key, input.getData().data, offset,
			input.getLength() - offset, output.getData().data);
	}
	
	public static boolean decryptMessage(CryptoRc4Key key, Message input,Message output
		, int offset)
	{
		CryptoOutput outputLength = new CryptoOutput();
		outputLength.outputLength = input.getLength() - offset;
		output.setLength(outputLength.outputLength);

		int encryptedLength = outputLength.outputLength;
		boolean decryptedSuccess = decrypt(key, input.getData().data, offset, outputLength.outputLength, output.getData().data, outputLength);

		if (decryptedSuccess)
		{
			if( encryptedLength < outputLength.outputLength )
				Integer.valueOf(1); 
			output.setLength(outputLength.outputLength);
			
			return true;
		}

		return false;
	}
	
	/**
	 * Each call starts from the same key state, so the same key gives the same keystream, which is
	 * why one routine serves both encryption and decryption.
	 */
	private static void optimizeEncrypt(int capacity, CryptoRc4Key key, byte[] input,
			int length) 
	{
	        int i;

	        // 키 상태를 복사해서 사용하므로 원본 키는 변경되지 않는다.
	        byte[] s = new byte[capacity];
	        System.arraycopy(key.key.data, 0 , s, 0, capacity);

	        i = 0;
	        int j = 0;
	       
	        for (int k = 0; k < length; k++)
	        {
	            i = (i + 1) % capacity;
	            j = ((s[i] & 0xFF) + j) % capacity;
	            int  t = (s[i] & 0xFF) + (s[j] & 0xFF);
	            byte temp = s[i];

	            s[i] = s[j];
	            s[j] = temp;

	            t = t % capacity;

	            input[k] ^= s[t];
	        }
	}
	
	public static boolean internalEncrypt(CryptoRc4Key key, byte[] input, int length)
	{
		// The count is in bytes, so 64, 128 and 256-byte states map to 512, 1024 and 2048 bits;
		// any other size fails and encrypt or decrypt returns false.
		switch (key.key.getCount() * 8)
		{
		case 64 * 8:
			optimizeEncrypt(64, key, input, length);
			break;
		case 128 * 8:
			optimizeEncrypt(128, key, input, length);
			break;
		case 256 * 8:
			optimizeEncrypt(256, key, input, length);
			break;
		default:
			return false;
		}

		return true;
	}
}
