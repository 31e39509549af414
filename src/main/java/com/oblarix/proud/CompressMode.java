package com.oblarix.proud;

/**
 * How a message is compressed. Any mode other than None makes NetCore zlib-compress it.
 */
public enum CompressMode {
	None,
}
