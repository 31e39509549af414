package com.oblarix.proud;

class SwapPair<T>
{
	T first;
	T second;

	public static <T> void swap(SwapPair<T> pair)
	{
		// copy A -> temp
		T temp = pair.first;
		// copy B -> A
		pair.first = pair.second;
		// copy temp -> B
		pair.second = temp;
	}
}
