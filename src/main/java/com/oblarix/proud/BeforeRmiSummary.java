/*
 * Public mutable fields defaulting to 0, empty name and null tag.
 */
package com.oblarix.proud;

public class BeforeRmiSummary {
	public int rmiID = 0; 
	public String rmiName=""; 
	public int hostID = 0;
	public Object hostTag;
	
	public BeforeRmiSummary()
	{
		hostTag = null;
	}
}
