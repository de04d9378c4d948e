// Stand-in for the Google ads SDK (com.google.ads), which no registry serves: it serves no ad.
package com.google.ads;

import android.app.Activity;

/** A full-screen ad: loading tells the listener that no ad came, and show has nothing to show. */
public class InterstitialAd implements Ad {
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId, boolean shortTimeout) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null)
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public void show() {
	}
}
