/*
 * Encodes outgoing GameC2S calls: each SendGameMSG overload writes RMI ID 5001, then msgID, then
 * byteArr into a new Message and passes it to the inherited rmiSend with the RMI name and ID. The
 * single-host overload wraps its host in a one-element array, so both overloads share one send
 * path.
 */
package com.dalredex.roc.google.proudnet;

import com.oblarix.proud.ByteArray;
import com.oblarix.proud.Marshaler;
import com.oblarix.proud.Message;
import com.oblarix.proud.RmiContext;
import com.oblarix.proud.RmiProxy;

public class GameC2S_proxy extends RmiProxy {
    final String RmiName_SendGameMSG = "SendGameMSG";
    final String RmiName_First = "SendGameMSG";

    public boolean SendGameMSG(int remote, RmiContext rmiContext,
            String msgID,
            ByteArray byteArr)
    {
        Message msg = new Message();
        // The ID goes first and the arguments follow in this order because the stub reads them
        // back in the same order.
        msg.writeRmiID(GameC2S_common.SendGameMSG);
        Marshaler.write(msg, msgID);
        Marshaler.write(msg, byteArr);
        int remotes[] = { remote };
        return rmiSend(remotes, rmiContext, msg, RmiName_SendGameMSG, GameC2S_common.SendGameMSG);
    }

    public boolean SendGameMSG(int[] remotes, RmiContext rmiContext,
            String msgID,
            ByteArray byteArr)
    {
        Message msg = new Message();
        msg.writeRmiID(GameC2S_common.SendGameMSG);
        Marshaler.write(msg, msgID);
        Marshaler.write(msg, byteArr);
        return rmiSend(remotes, rmiContext, msg, RmiName_SendGameMSG, GameC2S_common.SendGameMSG);
    }

    @Override
    public int getFirstRmiID() {
        return GameC2S_common.Rmi_First;
    }

    @Override
    public int getLastRmiID() {
        return GameC2S_common.Rmi_Last;
    }
}
