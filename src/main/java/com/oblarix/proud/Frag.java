/*
 * A byte array with a separate length that is kept apart from data.length and not checked against
 * it.
 */
package com.oblarix.proud;

class Frag {
	public byte[] data = null;
	public int length = 0;

	public Frag() {
		data = null;
	}

	public Frag(byte[] fragment, int length) {
		this.data = fragment;
		this.length = length;
	}

	public int getLength()
	{
		return length;
	}
}
