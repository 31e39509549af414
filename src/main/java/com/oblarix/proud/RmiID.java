package com.oblarix.proud;

/**
 * ID for RMI method invocation.
 * RMI 메소드 식별을 위한 ID다.
 */
public class RmiID {
	/**
	 * Base proxies and stubs return this as both the first and last RMI ID.
	 */
	public static final int None			= 0;
}
