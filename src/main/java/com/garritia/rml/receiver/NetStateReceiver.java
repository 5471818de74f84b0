/*
 * On a connectivity change with the network up, asks BackService to send again if a logged-in
 * user's socket exists but is closed and was not kicked out; when offline it only logs.
 */
package com.garritia.rml.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.service.websocket.BackService;

public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Reads the live network state rather than the intent extras, so the check reflects
            // the network at the moment the broadcast is handled.
            if (NetworkUtils.isConnected()) {

                // Reconnect the socket once the network is back, if a logged-in user lost the connection
                if (BackService.socketClient != null && !BackService.kickedOut && AppPreferences.getInstance().getCurrentUser() != null && !BackService.socketClient.isOpen()) {
                    // The session flag picks -1 as the second argument, otherwise 0.
                    if (AppPreferences.getInstance().isSessionFlag()) {
                        BackService.sendMessage(null, -1);
                    } else {
                        BackService.sendMessage(null, 0);
                    }
                }

            } else {
                Log.e("网络", "断网");
            }
        }
    }
}
