/*
 * Public-field holder for rmiID, rmiName, hostID, hostTag and elapsedTime; hostTag starts null.
 */
package com.oblarix.proud;

public class AfterRmiSummary {
	public int rmiID = 0; 
	public String rmiName=""; 
	public int hostID = 0;
	public Object hostTag;
	public long elapsedTime = 0;
	
	public AfterRmiSummary()
	{
		hostTag = null;
	}
}
