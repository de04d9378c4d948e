/*
 * When an outgoing-call broadcast still has result data, stores the dialled number from the intent
 * extra and the call type "OutGoing" in the default shared preferences.
 */
package com.galvanix.call.sms.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OutGoingcall extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String number = getResultData();
		if (number!= null) {
			 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			 number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			 SharedPreferences.Editor editor = prefs.edit();
			  editor.putString("_CALLER_NAme", number);
			  editor.putString("_CALL_TYPE", "OutGoing");
			  // commit writes synchronously before the receiver returns.
			  editor.commit();
			 
		}
		
	}
}
