package com.dalredex.roc.google.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalredex.roc.google.datamanager.Datamanager;

public class CallChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                switch(state)
                {
				case TelephonyManager.CALL_STATE_RINGING:
					Datamanager.getInstance().setIncomingCall(true);
                    break;
					
				default:
					Datamanager.getInstance().setIncomingCall(false);
					break;
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
