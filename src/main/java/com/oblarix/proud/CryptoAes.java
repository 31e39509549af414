package com.oblarix.proud;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for EncryptMode.Secure: AES/CBC/PKCS5Padding with a fresh random IV, which goes in front
 * of the ciphertext ([16-byte IV][ciphertext]).
 */
class CryptoAes
{
	static final String Transformation = "AES/CBC/PKCS5Padding";
	static final int BlockLength = 16;

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Takes the first keyLength bytes of inputKey (16, 24 or 32) as the key.
	 */
	public static boolean expandFrom(CryptoAesKey out, byte[] inputKey, int keyLength)
	{
		if (inputKey == null || keyLength > inputKey.length
			|| (keyLength != 16 && keyLength != 24 && keyLength != 32))
			return false;

		out.key = new SecretKeySpec(inputKey, 0, keyLength, "AES");
		return true;
	}

	/**
	 * Encrypts input's bytes from offset to its end into output.
	 */
	public static boolean encryptMessage(CryptoAesKey key, Message input, Message output, int offset)
	{
		if (!key.keyExists() || input.getLength() - offset <= 0)
			return false;

		try
		{
			byte[] iv = new byte[BlockLength];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(Transformation);
			cipher.init(Cipher.ENCRYPT_MODE, key.key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(input.getData().data, offset, input.getLength() - offset);

			output.setLength(BlockLength + encrypted.length);
			System.arraycopy(iv, 0, output.getData().data, 0, BlockLength);
			System.arraycopy(encrypted, 0, output.getData().data, BlockLength, encrypted.length);
			return true;
		}
		catch (GeneralSecurityException e)
		{
			return false;
		}
	}

	/**
	 * Decrypts input's bytes from offset to its end into output, read from its start.
	 */
	public static boolean decryptMessage(CryptoAesKey key, Message input, Message output, int offset)
	{
		int cipherLength = input.getLength() - offset - BlockLength;
		if (!key.keyExists() || cipherLength <= 0 || cipherLength % BlockLength != 0)
			return false;

		try
		{
			Cipher cipher = Cipher.getInstance(Transformation);
			cipher.init(Cipher.DECRYPT_MODE, key.key, new IvParameterSpec(input.getData().data, offset, BlockLength));
			byte[] plain = cipher.doFinal(input.getData().data, offset + BlockLength, cipherLength);

			output.setLength(plain.length);
			if (plain.length > 0)
				System.arraycopy(plain, 0, output.getData().data, 0, plain.length);
			output.setReadOffset(0);
			return true;
		}
		catch (GeneralSecurityException e)
		{
			return false;
		}
	}
}
