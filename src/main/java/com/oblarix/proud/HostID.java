/*
 * Fixed host IDs: None is 0, Server is 1 and Last is 2.
 */
package com.oblarix.proud;

public class HostID {
    public static final int None = 0;
    public static final int Server = 1;
    // 논리적 최대값
    public static final int Last = 2;
}
