/*
 * Three growth policy choices, with no behaviour of their own.
 */
package com.oblarix.proud;

public enum GrowPolicy {
    Normal, HighSpeed, LowMemory,
}
