package com.oblarix.proud;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES key made by CryptoAes.expandFrom; null while there is none.
 */
class CryptoAesKey {
	public SecretKeySpec key = null;
	
	public boolean keyExists()
	{
		return key != null;
	}
	
	public void clear()
	{
		key = null;
	}
}
