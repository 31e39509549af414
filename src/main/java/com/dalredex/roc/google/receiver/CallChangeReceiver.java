/*
 * Tracks whether the phone is ringing: each broadcast swaps the one static PhoneStateListener for
 * a fresh one, and that listener writes true to Datamanager's incoming-call flag while the call
 * state is ringing and false for any other state. Unregistering the previous listener first keeps
 * repeated broadcasts from stacking listeners that would each write the same flag.
 */
package com.dalredex.roc.google.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalredex.roc.google.datamanager.Datamanager;

public class CallChangeReceiver extends BroadcastReceiver
{
    // The listener the last broadcast registered; the next broadcast unregisters it before it
    // registers its own, so one listener is kept.
    private static PhoneStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (listener != null)
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
        telephony.listen(listener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                switch(state)
                {
				case TelephonyManager.CALL_STATE_RINGING:
					Datamanager.getInstance().setIncomingCall(true);
                    break;
					
				// Idle and off-hook both land here, so answering a call clears the flag just as
				// hanging up does.
				default:
					Datamanager.getInstance().setIncomingCall(false);
					break;
                }

                super.onCallStateChanged(state, incomingNumber);
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
