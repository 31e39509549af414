package com.oblarix.proud;

/**
 * Kind of a reliable UDP frame. The ordinal is sent as one byte.
 */
enum ReliableUdpFrameType {
	None,
	Data,
	Ack,
}
