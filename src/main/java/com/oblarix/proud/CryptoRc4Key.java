package com.oblarix.proud;

/**
 * RC4 key state made by CryptoRc4.expandFrom.
 */
class CryptoRc4Key {
	public ByteArray key = new ByteArray();
	public boolean keyExists = false;
	
	public boolean keyExists()
	{
		return keyExists;
	}
	
	public void clear()
	{
		key.setCount(0);
		keyExists = false;
	}
}
