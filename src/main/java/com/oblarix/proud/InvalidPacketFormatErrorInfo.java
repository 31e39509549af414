package com.oblarix.proud;

/// <summary>잘못된 패킷 format에 대한 에러 정보</summary>
public class InvalidPacketFormatErrorInfo extends ErrorInfo
{
	/// <summary>마지막으로 받은 패킷</summary>
	public ByteArray lastReceivedMessage = null;
	
	/**
	 * lastReceivedMessage starts as null and must be set before this is called.
	 */
	@Override
	public String toString()
	{
		return super.toString()
			+ String.format(",lastReceivedMessage:%s",lastReceivedMessage.data.toString());
	}
}
