/*
 * Send priority levels; Message writes each ordinal as one byte.
 */
package com.oblarix.proud;

public enum MessagePriority 
{
	Ring0,
	Ring1,
	High,
	Medium,
	Low,
	Ring99,
	Last;
}
