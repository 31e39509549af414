/*
 * Gives a P2P group member's host ID and its indirect server time difference.
 */
package com.oblarix.proud;

interface IP2PGroupMember
{
	public double getIndirectServerTimeDiff();
	public int getMemberHostID();
}
