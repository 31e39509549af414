package com.oblarix.proud;

import java.util.ArrayList;

/// <summary> vector <HostID></summary>
/// HostID의 모임
public class HostIDArray extends ArrayList<Integer>
{
	
}
