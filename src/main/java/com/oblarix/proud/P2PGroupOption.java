/*
 * Group options holding one direct-P2P flag, plus a shared default instance.
 */
package com.oblarix.proud;


class P2PGroupOption
{
	public static P2PGroupOption Default = new P2PGroupOption();
	
	public boolean enableDirectP2P = true;
	
	
	

 }
