/*
 * On each broadcast it receives, starts a background upload of all call recordings when a Wi-Fi
 * network is available and a Dropbox account is linked; otherwise it does nothing.
 */
package com.galvanix.call.sms.free.dropboxservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Checks availability rather than an established connection; null means no Wi-Fi hardware.
        if (wifi != null && wifi.isAvailable()) {
       		// The application context is passed because the upload thread keeps using it after
       		// onReceive returns.
       		Dropbox dropbox = new Dropbox(context.getApplicationContext());
            if (dropbox.isLinked())
                dropbox.syncAllInBackground();
        }
    }
}
