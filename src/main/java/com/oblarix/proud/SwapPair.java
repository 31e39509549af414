package com.oblarix.proud;

class SwapPair<T>
{
	T first;
	T second;

	public static <T> void swap(SwapPair<T> obj)
	{
		// copy A -> temp
		T temp = obj.first;
		// copy B -> A
		obj.first = obj.second;
		// copy temp -> B
		obj.second = temp;
	}
}
