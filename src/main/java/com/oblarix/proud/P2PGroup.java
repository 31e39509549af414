/*
 * Plain snapshot of a group: its host ID and the host IDs of its members.
 */
package com.oblarix.proud;

import java.util.ArrayList;
import java.util.List;



class P2PGroup
{

	
	
	int groupHostID = 0;
	List<Integer> members = new ArrayList<Integer>();
	
	
 }
