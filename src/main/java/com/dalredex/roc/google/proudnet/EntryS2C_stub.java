/*
 * Decodes incoming EntryS2C calls and dispatches them to an overridable handler.
 * processReceivedMessage reads the RMI ID. For 8001 it reads msgID and arr in the order the proxy
 * wrote them, builds an RmiContext, optionally notifies and profiles, then calls SendEntryMSG. Any
 * other or unreadable ID rewinds the read offset and returns false.
 */
package com.dalredex.roc.google.proudnet;

import com.oblarix.proud.AfterRmiSummary;
import com.oblarix.proud.BeforeRmiSummary;
import com.oblarix.proud.ByteArray;
import com.oblarix.proud.HostID;
import com.oblarix.proud.Marshaler;
import com.oblarix.proud.Message;
import com.oblarix.proud.ReceivedMessage;
import com.oblarix.proud.RmiContext;
import com.oblarix.proud.RmiStub;

public class EntryS2C_stub extends RmiStub {
    final String RmiName_SendEntryMSG = "SendEntryMSG";
    final String RmiName_First = "SendEntryMSG";

    // Override to handle the RMI; returning false reports it as not implemented.
    public boolean SendEntryMSG(int remote, RmiContext rmiContext,
            String msgID,
            ByteArray arr)
    {
        return false;
    }

    @Override
    public boolean processReceivedMessage(ReceivedMessage receivedMessage, Object hostTag)
    {
        int remote=receivedMessage.getRemoteHostID();
        if(remote==HostID.None)
            showUnknownHostIDWarning(remote);

        Message msg=receivedMessage.getReadOnlyMessage();
        // Saved so the read position can be rewound whenever the message is not consumed.
        int orgReadOffset=msg.getReadOffset();
        int rmiID;
        try
        {
            rmiID=msg.readRmiID();
        }
        catch(Exception e)
        {
            msg.setReadOffset(orgReadOffset);
            return false;
        }
        switch(rmiID)
        {
        case EntryS2C_common.SendEntryMSG:
            {
                RmiContext  ctx = new RmiContext();
                ctx.sentFromHostID = receivedMessage.getRemoteHostID();
                ctx.relayed = receivedMessage.isRelayed();
                ctx.hostTag = hostTag;

                // The read order must mirror the proxy's write order, string then byte array, or
                // the payload is misparsed.
                String msgID = Marshaler.readString(msg);
                ByteArray arr = Marshaler.readByteArray(msg);
                
                // Runs only after both parameters are read, with the RMI name attached.
                core.postCheckReadMessage(msg,RmiName_SendEntryMSG);
                

                if(enableNotifyCallFromStub)
                {
                    // Each argument is followed by a comma, giving text shaped like first,second,
                    // with a trailing comma.
                    String parameterString="";
                    parameterString+=Marshaler.toString(msgID)+",";
                    parameterString+=Marshaler.toString(arr)+",";
                    notifyCallFromStub(EntryS2C_common.SendEntryMSG,RmiName_SendEntryMSG,parameterString);
                }

                if(enableStubProfiling)
                {
                    BeforeRmiSummary summary=new BeforeRmiSummary();
                    summary.rmiID = EntryS2C_common.SendEntryMSG;
                    summary.rmiName = RmiName_SendEntryMSG;
                    summary.hostID = remote;
                    summary.hostTag = hostTag;
                    beforeRmiInvocation(summary);
                }
                // Timing starts even when profiling is off. elapsedTime is in milliseconds and
                // covers the handler and any not-implemented warning.
                long startTime = System.currentTimeMillis();

                boolean ret=SendEntryMSG(remote,ctx,            msgID,arr);
                // A false return, as from the default handler, only logs a warning, and the
                // message still counts as handled.
                if( ret==false )
                    core.showNotImplementedRmiWarning(RmiName_SendEntryMSG);

                if(enableStubProfiling)
                {
                    AfterRmiSummary summary=new AfterRmiSummary();
                    summary.rmiID = EntryS2C_common.SendEntryMSG;
                    summary.rmiName = RmiName_SendEntryMSG;
                    summary.hostID = remote;
                    summary.hostTag = hostTag;
                    summary.elapsedTime = System.currentTimeMillis()-startTime;
                    afterRmiInvocation(summary);
                }
            }
            return true;
        }
        // Any ID other than 8001 ends here, so the message is rewound and reported as not
        // consumed.
        msg.setReadOffset(orgReadOffset);
        return false;
    }
    @Override
    public int getFirstRmiID() {
        return EntryS2C_common.Rmi_First;
    }

    @Override
    public int getLastRmiID() {
        return EntryS2C_common.Rmi_Last;
    }
}
