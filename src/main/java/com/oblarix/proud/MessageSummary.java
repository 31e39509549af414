/*
 * Mutable holder for payload length, rmiID, rmiName, encryption and compression modes.
 */
package com.oblarix.proud;

public class MessageSummary
{
	public int payloadLength = 0;
	public int rmiID = 0;
	public String rmiName = "";
	public EncryptMode encryptMode = EncryptMode.None;
	public CompressMode compressMode = CompressMode.None;
}
