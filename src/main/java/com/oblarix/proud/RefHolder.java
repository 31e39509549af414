/*
 * Mutable box around one value, letting a callee hand back a replacement through value.
 */
package com.oblarix.proud;

class RefHolder<T> {
	T value;

	RefHolder(T rhs) {
		value = rhs;
	}
}
