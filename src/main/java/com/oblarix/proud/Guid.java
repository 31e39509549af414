/*
 * Wraps a java.util.UUID. randomGuid and the String constructor fill it, while the no-argument
 * constructor and Empty leave it null. equals returns true for the same reference, and otherwise
 * returns false whenever either side has no UUID.
 */
package com.oblarix.proud;

import java.util.UUID;

/// <summary>GUID
/// Java의 UUID 클래스를 wrapping</summary>
public class Guid
{
	public static Guid Empty = new Guid();
	
	UUID data = null;
	
	public Guid(String guid)
	{
		data = UUID.fromString(guid);
	}
	
	public Guid() {  }
	
	/// <summary>랜덤한 GUID를 만든다.</summary>
	public static Guid randomGuid()
	{
		Guid ret = new Guid();
		ret.data = UUID.randomUUID();
		return ret;
	}
	
	public boolean equals(Guid o)
	{
		if (this == o) return true;

		if(o.data == null || data == null) return false;

		return o.data.equals(data);
	}
}
