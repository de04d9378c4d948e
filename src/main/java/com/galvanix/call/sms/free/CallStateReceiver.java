package com.galvanix.call.sms.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.galvanix.call.sms.free.activity.BlockerMainActivity;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;

/**
 * Follows the phone's call state: a ringing call from a blocked number is ended, any other
 * ringing call's number is stored as incoming, off-hook starts the recording while "Record calls"
 * is on, and idle stops it.
 */
public class CallStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		Intent recordIntent = new Intent(context, RecordService.class);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if (BlockerMainActivity.isBlocked(context, number)) {
				((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
				return;
			}
			// The same keys OutGoingcall writes for an outgoing call.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("_CALLER_NAme", number)
					.putString("_CALL_TYPE", "InComing")
					.commit();
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			if (PrefrenceUtils.getSettingsRecordPrefs(context, "PREF_RECORD_CALLS"))
				context.startService(recordIntent);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			context.stopService(recordIntent);
		}
	}
}
