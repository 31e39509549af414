package com.dalredex.roc.google.proudnet;

public class GameC2S_common {

    /** The smallest RmiID of RMIs you defined. (== 5000) */
    public static final int Rmi_First = 5000;
    /** The largest RmiID of RMIs you defined. (== 5002) */
    public static final int Rmi_Last = 5002;

    /**
     * The RMI's ID, written by the proxy and matched by the stub's case label.
     */
    public static final int SendGameMSG = 5001;

}
