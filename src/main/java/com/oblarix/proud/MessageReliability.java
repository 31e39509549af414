/*
 * Two delivery reliability modes, followed by a trailing Last constant.
 */
package com.oblarix.proud;

public enum MessageReliability 
{
	Unreliable,				
	Reliable,	
	Last;
}
