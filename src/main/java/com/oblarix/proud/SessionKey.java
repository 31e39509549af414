/*
 * Holds an AES key and an RC4 key together; the pair counts as present only when both keys exist.
 */
package com.oblarix.proud;

class SessionKey
{
	public CryptoAesKey aesKey = new CryptoAesKey();
	public CryptoRc4Key rc4Key = new CryptoRc4Key();

	public SessionKey()
	{
	}

	public void clear()
	{
		aesKey.clear();
		rc4Key.clear();
	}

	public boolean keyExists()
	{
		return aesKey.keyExists() && rc4Key.keyExists();
	}
}
