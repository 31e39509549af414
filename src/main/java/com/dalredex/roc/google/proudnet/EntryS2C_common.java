package com.dalredex.roc.google.proudnet;

public class EntryS2C_common {

    /** The smallest RmiID of RMIs you defined. (== 8000) */
    public static final int Rmi_First = 8000;
    /** The largest RmiID of RMIs you defined. (== 8002) */
    public static final int Rmi_Last = 8002;

    /**
     * The RMI's ID, written by the proxy and matched by the stub's case label.
     */
    public static final int SendEntryMSG = 8001;

}
