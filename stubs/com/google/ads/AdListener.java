// Stand-in for the Google ads SDK (com.google.ads), which no registry serves: it serves no ad.
package com.google.ads;

/** Told what became of an ad load. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
