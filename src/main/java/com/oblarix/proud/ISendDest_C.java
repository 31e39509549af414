/*
 * A send destination that can report its host ID.
 */
package com.oblarix.proud;

interface ISendDest_C
{
	public int getSendDestHostID();
}
