package com.dalredex.roc.google.proudnet;

import com.oblarix.proud.ByteArray;
import com.oblarix.proud.Marshaler;
import com.oblarix.proud.Message;
import com.oblarix.proud.RmiContext;
import com.oblarix.proud.RmiProxy;

public class EntryS2C_proxy extends RmiProxy {
    final String RmiName_SendEntryMSG = "SendEntryMSG";
    final String RmiName_First = "SendEntryMSG";

    public boolean SendEntryMSG(int remote, RmiContext rmiContext,
            String msgID,
            ByteArray arr)
    {
        Message msg = new Message();
        int __msgid = 8001;
        // The ID is written first, then msgID, then arr; the stub reads them back in this order,
        // so reordering here breaks decoding.
        msg.writeRmiID(__msgid);
        Marshaler.write(msg, msgID);
        Marshaler.write(msg, arr);
        // A one-element array lets both overloads share the same rmiSend call.
        int remotes[] = { remote };
        return rmiSend(remotes, rmiContext, msg, RmiName_SendEntryMSG, 8001);
    }

    public boolean SendEntryMSG(int[] remotes, RmiContext rmiContext,
            String msgID,
            ByteArray arr)
    {
        Message msg = new Message();
        int __msgid = 8001;
        msg.writeRmiID(__msgid);
        Marshaler.write(msg, msgID);
        Marshaler.write(msg, arr);
        return rmiSend(remotes, rmiContext, msg, RmiName_SendEntryMSG, 8001);
    }

    @Override
    public int getFirstRmiID() {
        return 8000;
    }

    @Override
    public int getLastRmiID() {
        return 8002;
    }
}
