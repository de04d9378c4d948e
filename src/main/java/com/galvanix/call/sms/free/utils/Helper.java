/*
 * Static helpers for toasts, network checks and ads. isOnline asks ConnectivityManager for the
 * active network, showBannerAds attaches a smart banner to a given layout, and showInterstitialAds
 * loads a full-screen ad that its listener shows as soon as it arrives.
 */
package com.galvanix.call.sms.free.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class Helper {
	public static Dialog dialog;
	public static AdView adView;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** For checking the network connectivity */
	public static boolean isOnline(Context context) {
		// Returns true only when an active network exists and is both available and connected;
		// when there is no active network, getActiveNetworkInfo returns null and the result is
		// false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * context must be an Activity and view a LinearLayout, or the casts throw. The banner is kept
	 * by the layout alone, so it goes with its screen.
	 */
	public static void showBannerAds(Context context, View view) {
		LinearLayout layout = (LinearLayout) view;
		AdView adView = new AdView((Activity) context, AdSize.SMART_BANNER,
				"YOUR_BANNER_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		layout.addView(adView);

	}

	/**
	 * context must be an Activity or the cast throws. Loading is asynchronous, so nothing appears
	 * until onReceiveAd fires; the other callbacks only log.
	 */
	public static void showInterstitialAds(Context context) {
		final InterstitialAd interstitial = new InterstitialAd(
				(Activity) context, "YOUR_INTERSTITIAL_AD_UNIT_ID",
				false);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				Log.e("onReceiveAd", "onReceiveAd");
				// Showing here makes the ad appear as soon as it loads; if loading fails,
				// onFailedToReceiveAd logs and nothing is shown.
				interstitial.show();
			}

			@Override
			public void onPresentScreen(Ad ad) {
				Log.e("onPresentScreen", "onPresentScreen");
			}

			@Override
			public void onLeaveApplication(Ad ad) {
				Log.e("onLeaveApplication", "onLeaveApplication");
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				Log.e("onFailedToReceiveAd", "onFailedToReceiveAd");
			}

			@Override
			public void onDismissScreen(Ad ad) {
				Log.e("onDismissScreen", "onDismissScreen");
			}
		});
		// The request carries a gender targeting value before loading starts.
		AdRequest adRequest = new AdRequest().setGender(AdRequest.Gender.FEMALE);
		interstitial.loadAd(adRequest);
	}
}
