package com.oblarix.proud;

import java.util.Arrays;

/** 
 * 데이터를 안전하게 보관할 수 없는 분할된(fragmented) 버퍼 모음
 * 공유 참조들에 대한 복사 보유는 하지 않는다.
 * 따라서 SendFragRefs는 데이터의 유효성이 보장되는 안에서만 사용해야 한다.
 * The fragmented collection of buffer which cannot maintain the safe copy.
 * Because it has no copy ownership of data.
 * So be careful to use; the safety is not guaranteed.
 * */	
class SendFragRefs {
	/**
	 * Fixed capacity of 200 fragments. Adding a 201st throws ArrayIndexOutOfBoundsException
	 * because the array never grows.
	 */
	private final int MaxCount = 200;
	private Frag[] dataBuf = new Frag[MaxCount];
	private int length = 0; 
	
	public SendFragRefs() {}
	
	public SendFragRefs(Message msg)
	{
		add(msg.getData().data, msg.getLength());
	}
	public SendFragRefs(SendFragRefs src) {
		if( src.length > 0 ) {
			// Copies the Frag references, so both instances share the same Frag objects and bytes.
			System.arraycopy(src.dataBuf, 0, dataBuf, 0, src.length);
			length = src.length;
		}
	}

	/** 
	 * Get Frag array
	 * @return the Frag array that fragmented message
	 * */	
	public Frag[] getFragmentData() {
		// Returns the internal array; slots at or beyond the count are null or stale.
		return dataBuf;
	}
	
	/** 
	 * Get the count of Frag array
	 * @return the count of Frag array that fragmented message
	 * */	
	public int getFragmentCount() {
		return length;
	}
	
	/** 
	 * Set the count of Frag array
	 * @param
	 * 	value the length of Frag array that fragmented message
	 * */	
	public void setFragmentCount(int value) {
		// Slots are not filled or cleared, so a raised count exposes whatever the array held.
		length = value;
	}
	
	/** 
	 * Add a Frag using input fragment buffer. Note : the fragment buffer are managed as reference, be careful to use it. 
	 * @param
	 * 	fragment a byte array pointer for Frag.
	 * @param
	 * 	length the length of byte array for Frag.
	 * */
	public void add(byte[] fragment, int length) {
		// Only a reference is stored, so the buffer must stay unchanged until sent.
		dataBuf[this.length] = new Frag(fragment, length);
		this.length++;
	}
	
	public void add(Message msg)
	{
		add(msg.getData().data, msg.getLength());
	}
	

	/** 
	 * Add new Frags using input message that has Frag array. Note : the Frags are managed as reference, be careful to use it. 
	 * @param
	 * 	src the source SendFragRefs to add
	 * */
	public void add(SendFragRefs src) {
		int cnt = src.getFragmentCount();		
		int i, offset = getFragmentCount();
		setFragmentCount(offset + cnt);
		
		for (i = 0; i < cnt; ++i) {
			// New Frag wrappers are created, but they point at the source's byte arrays.
			dataBuf[offset + i] = new Frag(src.dataBuf[i].data, src.dataBuf[i].getLength());
		}
	}
	
	public int getTotalLength() {
		int ret = 0;
		int cnt = length;
		for(int i=0; i<cnt; i++) {
			ret += dataBuf[i].getLength();
		}
		
		return ret;
	}
	/** 
	 * Check empty.
	 * @return true if empty, otherwise false.
	 * */
	public boolean isEmpty() {
		// True with no fragments, and also when every fragment has length 0.
		boolean ret = true;
		for(int i=0; i<length; i++) {
			if(dataBuf[i].getLength() > 0) { 
				ret= false; 
				break; 
			}
		}
		
		return ret;
	}

	
	/** 
	 * Clear all Message in Frag array.
	 * */
	public void clear() {
		// Nulls the slots so the referenced buffers are no longer held.
		Arrays.fill(dataBuf, null);
		length = 0;
	}
	
	/** 
	 * Get assembled ByteArray. After this, be careful to use in this instance's Frag array.
	 * @param
	 * 	output the ByteArray object reference for output
	 * */	
		public void toAssembledByteArray(ByteArray output) {
		int srcCount = getFragmentCount();
		
		for(int i=0; i<srcCount; i++) {
			// Appends to output without clearing it first.
			output.addRange(dataBuf[i].data, dataBuf[i].getLength());
		}
	}	
	
	/** 
	 * Get assembled Message. After this, be careful to use in this instance's Frag array.
	 * @param
	 * 	ret the Message object reference for output
	 * */	
	public void toAssembledMessage(Message ret) {
		// Sized to the total before copying; fragments of 3 and 5 bytes land at 0..2 and 3..7.
		ret.setLength(getTotalLength());
		
		int	cnt = getFragmentCount();
		int offset = 0;
		for(int i=0; i<cnt; i++) {
			int fragLen = dataBuf[i].getLength();
			System.arraycopy(dataBuf[i].data, 0, ret.getData().data, offset, fragLen);
			offset += fragLen;
		}
	}
	
	public void copyTo(ByteArray ret) {
		// Unlike toAssembledByteArray, this overwrites ret from offset 0 instead of appending.
		ret.setCount(getTotalLength());
		
		int	cnt, offset = 0;
		cnt = getFragmentCount();
		for(int i=0; i<cnt; i++) {
			int fragLen = dataBuf[i].getLength();
			System.arraycopy(dataBuf[i].data, 0, ret.data, offset, fragLen);
			offset += fragLen;
		}		
	}	 
}
