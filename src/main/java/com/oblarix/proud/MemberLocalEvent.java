package com.oblarix.proud;

/**
 * The int fields start at 0. customField starts as a new ByteArray, not null.
 */
class MemberLocalEvent extends LocalEvent
{
	/// <summary>대상 멤버의 HostID</summary>
	public int memberHostID = 0;
	
	/// <summary>대상 그룹의 HostID</summary>
	public int groupHostID = 0;
	
	/// <summary>그룹의 멤버 수</summary>
	public int memberCount = 0;
	
	public ByteArray customField = new ByteArray();
}
