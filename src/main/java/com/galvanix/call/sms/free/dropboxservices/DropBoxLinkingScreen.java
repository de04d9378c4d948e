/*
 * Lets the user link or unlink a Dropbox account and, while linked, start an upload of every
 * recorded call. The link label and the visibility of the sync-all control follow
 * Dropbox.isLinked(), refreshed in onCreate, in onResume and after each link button press. Linking
 * happens in the account manager's own flow, so the onResume refresh is what shows the new state
 * when that flow returns.
 */
package com.galvanix.call.sms.free.dropboxservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanix.call.sms.free.R;

public class DropBoxLinkingScreen extends ActionBarActivity {
    
     Dropbox dropbox; 
    
    private TextView textViewSyncAll;
	static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
  
    private static final String TAG = null;
    private TextView textViewLink;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setLoggedIn runs, since that method reads it; the wrapper keeps the
        // application context rather than this activity.
        dropbox = new Dropbox(getApplicationContext());
        setContentView(R.layout.dropbox_linking_screen);
    	  textViewLink = (TextView) findViewById(R.id.textViewLink);
    	  textViewSyncAll = (TextView) findViewById(R.id.textViewSyncAll);
        setLoggedIn(true);
    }

    
    
    @Override
    protected void onResume() {
        setLoggedIn(true);
    	super.onResume();
    }

	/**
	 * Unlinking takes effect at once and the refresh below shows it; linking completes in a
	 * separate flow, which onResume picks up.
	 */
	public void onButtonClick(View v) {
		if (dropbox.isLinked()) {
			dropbox.unLink();
				
		} else {
			dropbox.link(this);
		}
		setLoggedIn(true);
	}
	
	/**
	 * The toast appears as soon as the upload thread starts, not when it ends; nothing happens
	 * while unlinked.
	 */
	public void onSyncAllClick(View v) {
		if (dropbox.isLinked()) {
			dropbox.syncAllInBackground();
			Toast.makeText(this, "Syncing your data.", Toast.LENGTH_LONG).show();
		} 
	}
	
    /**
     * The argument is not read; the shown state always comes from dropbox.isLinked().
     */
    private void setLoggedIn(boolean loggedIn) {
		if (dropbox.isLinked()) {
			textViewLink.setText("Unlink from Dropbox");
			textViewSyncAll.setVisibility(View.VISIBLE);
		} else {
			textViewLink.setText("Link with Dropbox");
			textViewSyncAll.setVisibility(View.GONE);
		}
	}
    
    public void checkWifiState() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null)
            wifi.isConnected();
    }
}
