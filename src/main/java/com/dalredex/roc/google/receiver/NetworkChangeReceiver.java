/*
 * Classifies connectivity on each broadcast as 0 for none, 1 for Wi-Fi or 2 for mobile or WiMAX,
 * and stores it in Datamanager. A handler message goes out only when the stored type changes,
 * while the connected state is written on each broadcast.
 */
package com.dalredex.roc.google.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalredex.roc.google.datamanager.DataConstants;
import com.dalredex.roc.google.datamanager.Datamanager;

public class NetworkChangeReceiver extends BroadcastReceiver
{

    private final String TAG = "NetworkChangeRecevier";

    public NetworkChangeReceiver()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wimax = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        boolean isConnectedNetwork = false;
        int networkType = 0;

        try
        {
            // Wi-Fi is checked first, so with Wi-Fi and mobile both up the type is 1.
            if (wifi != null && wifi.isConnected() && wifi.isAvailable())
            {
                networkType = 1;
                isConnectedNetwork = true;
            }
            else if (mobile != null && mobile.isConnected() && mobile.isAvailable())
            {
                networkType = 2;
                isConnectedNetwork = true;
            }
            else if (wimax != null && wimax.isConnected() && wimax.isAvailable())
            {
                // WiMAX reports the same code 2 as mobile, so switching between them sends no
                // message.
                networkType = 2;
                isConnectedNetwork = true;
            }
            else
            {
                networkType = 0;

                Log.e(TAG, networkType + "========================");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Example: moving from Wi-Fi to mobile changes 1 to 2 and sends HANDLER_NETWORK_CHANGE
        // with arg1 1; losing all networks changes the type to 0 and sends arg1 0.
        if (Datamanager.getInstance().getNetworkType() != networkType)
        {
            Datamanager.getInstance().setNetworkType(networkType);
            // Without a handler the new type is still stored, so no change message is sent later
            // for it.
            if (Datamanager.getInstance().getHandler() != null)
                Datamanager.getInstance().getHandler().obtainMessage(DataConstants.HANDLER_NETWORK_CHANGE, isConnectedNetwork ? 1 : 0, 0).sendToTarget();
        }

        if( Datamanager.getInstance().isDEBUG() )
        	Log.i(TAG, "isConnectedNetwork: " + isConnectedNetwork);
        
        // Activity에 Network 변경 통보 
        Datamanager.getInstance().setNetworkState(isConnectedNetwork);
    }
}
