package com.oblarix.proud;

/**
 * Output length of a decryption: the capacity going in, the plain length coming out.
 */
class CryptoOutput {
	public int outputLength = 0;
}
