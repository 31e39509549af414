/*
 * Encodes outgoing EntryC2S calls: each SendEntryMSG overload writes RMI ID 7001, then msgID, then
 * arr into a new Message and passes it to the inherited rmiSend with the RMI name and ID. The
 * single-host overload wraps its host in a one-element array, so both overloads share one send
 * path.
 */
package com.dalredex.roc.google.proudnet;

import com.oblarix.proud.ByteArray;
import com.oblarix.proud.Marshaler;
import com.oblarix.proud.Message;
import com.oblarix.proud.RmiContext;
import com.oblarix.proud.RmiProxy;

public class EntryC2S_proxy extends RmiProxy {
    final String RmiName_SendEntryMSG = "SendEntryMSG";
    final String RmiName_First = "SendEntryMSG";

    public boolean SendEntryMSG(int remote, RmiContext rmiContext,
            String msgID,
            ByteArray arr)
    {
        Message msg = new Message();
        // The ID goes first and the arguments follow in this order because the stub reads them
        // back in the same order.
        msg.writeRmiID(EntryC2S_common.SendEntryMSG);
        Marshaler.write(msg, msgID);
        Marshaler.write(msg, arr);
        int remotes[] = { remote };
        return rmiSend(remotes, rmiContext, msg, RmiName_SendEntryMSG, EntryC2S_common.SendEntryMSG);
    }

    public boolean SendEntryMSG(int[] remotes, RmiContext rmiContext,
            String msgID,
            ByteArray arr)
    {
        Message msg = new Message();
        msg.writeRmiID(EntryC2S_common.SendEntryMSG);
        Marshaler.write(msg, msgID);
        Marshaler.write(msg, arr);
        return rmiSend(remotes, rmiContext, msg, RmiName_SendEntryMSG, EntryC2S_common.SendEntryMSG);
    }

    @Override
    public int getFirstRmiID() {
        return EntryC2S_common.Rmi_First;
    }

    @Override
    public int getLastRmiID() {
        return EntryC2S_common.Rmi_Last;
    }
}
