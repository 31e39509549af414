/*
 * Decodes incoming GameC2S calls and dispatches them to an overridable handler.
 * processReceivedMessage reads the RMI ID. For 5001 it reads msgID and byteArr in the order the
 * proxy wrote them, builds an RmiContext, optionally notifies and profiles, then calls
 * SendGameMSG. Any other or unreadable ID rewinds the read offset and returns false.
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

public class GameC2S_stub extends RmiStub {
    final String RmiName_SendGameMSG = "SendGameMSG";
    final String RmiName_First = "SendGameMSG";

    // Override to handle the RMI; returning false reports it as not implemented.
    public boolean SendGameMSG(int remote, RmiContext rmiContext,
            String msgID,
            ByteArray byteArr)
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
        case GameC2S_common.SendGameMSG:
            {
                RmiContext  ctx = new RmiContext();
                ctx.sentFromHostID = receivedMessage.getRemoteHostID();
                ctx.relayed = receivedMessage.isRelayed();
                ctx.hostTag = hostTag;

                // The read order must mirror the proxy's write order, string then byte array, or
                // the payload is misparsed.
                String msgID = Marshaler.readString(msg);
                ByteArray byteArr = Marshaler.readByteArray(msg);
                
                // Runs only after both parameters are read, with the RMI name attached.
                core.postCheckReadMessage(msg,RmiName_SendGameMSG);
                

                if(enableNotifyCallFromStub)
                {
                    // Each argument is followed by a comma, giving text shaped like first,second,
                    // with a trailing comma.
                    String parameterString="";
                    parameterString+=Marshaler.toString(msgID)+",";
                    parameterString+=Marshaler.toString(byteArr)+",";
                    notifyCallFromStub(GameC2S_common.SendGameMSG,RmiName_SendGameMSG,parameterString);
                }

                if(enableStubProfiling)
                {
                    BeforeRmiSummary summary=new BeforeRmiSummary();
                    summary.rmiID = GameC2S_common.SendGameMSG;
                    summary.rmiName = RmiName_SendGameMSG;
                    summary.hostID = remote;
                    summary.hostTag = hostTag;
                    beforeRmiInvocation(summary);
                }
                // Timing starts even when profiling is off. elapsedTime is in milliseconds and
                // covers the handler and any not-implemented warning.
                long startTime = System.currentTimeMillis();

                boolean ret=SendGameMSG(remote,ctx,            msgID,byteArr);
                // A false return, as from the default handler, only logs a warning, and the
                // message still counts as handled.
                if( ret==false )
                    core.showNotImplementedRmiWarning(RmiName_SendGameMSG);

                if(enableStubProfiling)
                {
                    AfterRmiSummary summary=new AfterRmiSummary();
                    summary.rmiID = GameC2S_common.SendGameMSG;
                    summary.rmiName = RmiName_SendGameMSG;
                    summary.hostID = remote;
                    summary.hostTag = hostTag;
                    summary.elapsedTime = System.currentTimeMillis()-startTime;
                    afterRmiInvocation(summary);
                }
            }
            return true;
        }
        // Any ID other than 5001 ends here, so the message is rewound and reported as not
        // consumed.
        msg.setReadOffset(orgReadOffset);
        return false;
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
