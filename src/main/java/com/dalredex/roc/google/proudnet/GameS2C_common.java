package com.dalredex.roc.google.proudnet;

public class GameS2C_common {

    /** The smallest RmiID of RMIs you defined. (== 6000) */
    public static final int Rmi_First = 6000;
    /** The largest RmiID of RMIs you defined. (== 6002) */
    public static final int Rmi_Last = 6002;

    /**
     * The RMI's ID, written by the proxy and matched by the stub's case label.
     */
    public static final int SendGameMSG = 6001;

}
