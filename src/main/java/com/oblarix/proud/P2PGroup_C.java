/*
 * Live group whose members are keyed by host ID; toInfo turns it into a P2PGroup snapshot.
 */
package com.oblarix.proud;

import java.util.HashMap;
import java.util.Map;

class P2PGroup_C 
{


	public int groupHostID = 0;

	public Map<Integer, IP2PGroupMember> members = new HashMap<Integer, IP2PGroupMember>();
	
	
	
	/**
	 * Copies only the member host IDs, in HashMap key order, which is unspecified.
	 */
	P2PGroup toInfo()
	{
		P2PGroup ret = new P2PGroup();
		for (Integer key : members.keySet() )
			ret.members.add(key);
		ret.groupHostID = groupHostID;

		return ret;
	}

}
