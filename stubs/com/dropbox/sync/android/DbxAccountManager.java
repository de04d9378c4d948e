// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Links and unlinks the one account; the state is kept in the app's private preferences. */
public class DbxAccountManager {
	private static final String PREFS = "dropbox_stand_in";
	private static final String LINKED = "linked";
	final Context context;

	private DbxAccountManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static DbxAccountManager getInstance(Context context, String appKey, String appSecret) {
		return new DbxAccountManager(context);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public boolean hasLinkedAccount() {
		return prefs().getBoolean(LINKED, false);
	}

	/** null while no account is linked. */
	public DbxAccount getLinkedAccount() {
		return hasLinkedAccount() ? new DbxAccount(this) : null;
	}

	/** The sign-in stand-in: the account is linked at once. */
	public void startLink(Activity activity, int requestCode) {
		prefs().edit().putBoolean(LINKED, true).commit();
	}

	public void unlink() {
		prefs().edit().putBoolean(LINKED, false).commit();
	}
}
