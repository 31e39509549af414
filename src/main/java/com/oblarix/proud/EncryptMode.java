package com.oblarix.proud;

/**
 * How a message is encrypted. The ordinal goes on the wire as one byte after
 * Encrypted_Reliable/Encrypted_UnReliable, so the order must not change.
 */
public enum EncryptMode {
	None,
	Secure, // AES, CryptoAes
	Fast, // RC4, CryptoRc4
}
