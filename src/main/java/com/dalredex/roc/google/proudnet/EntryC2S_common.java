package com.dalredex.roc.google.proudnet;

public class EntryC2S_common {

    /** The smallest RmiID of RMIs you defined. (== 7000) */
    public static final int Rmi_First = 7000;
    /** The largest RmiID of RMIs you defined. (== 7002) */
    public static final int Rmi_Last = 7002;

    /**
     * The RMI's ID, written by the proxy and matched by the stub's case label.
     */
    public static final int SendEntryMSG = 7001;

}
