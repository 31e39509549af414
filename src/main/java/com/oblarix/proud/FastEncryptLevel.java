/*
 * Integer encryption levels; None is zero and the other three are separate single bits.
 */
package com.oblarix.proud;

public class FastEncryptLevel
{
    public static final int None = 0x00000000;
    public static final int Low = 0x00000200;
    public static final int Middle = 0x00000400;
    public static final int High = 0x00000800;
}
