/*
 * Plain holder for fragment header values: long inout fields plus out fields in byte, char and int
 * widths. It has no methods, so callers set and read the fields directly.
 */
package com.oblarix.proud;

class FragHeader
{
	public long inoutLongPacketLength;
	public long inoutLongPacketID;
	
	public char splitterFilter;
	public long inoutLongFragID;
	public char outWordFragID;
	
	public int outIntFragID;
	
	public byte outCharFragID;
	public int outIntPacketID;
	public char outWordPacketID;
	public byte outCharPacketID;
	public byte outCharPacketLength;
	public int outIntPacketLength;
	public char outWordPacketLength;
}
