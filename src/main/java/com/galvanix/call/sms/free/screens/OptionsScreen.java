/*
 * Start menu that styles its layout's text with the app font, shows banner and interstitial ads,
 * and opens either the call recorder (MainActivity) or the call blocker.
 */
package com.galvanix.call.sms.free.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.galvanix.call.sms.free.MainActivity;
import com.galvanix.call.sms.free.R;
import com.galvanix.call.sms.free.activity.BlockerMainActivity;
import com.galvanix.call.sms.free.utils.Helper;
import com.galvanix.call.sms.free.utils.TypeFaceUtil;

public class OptionsScreen extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_options);
		
		TypeFaceUtil.setViewGroupTypeFace(this,  (LinearLayout) findViewById(R.id.layoutOptions), TypeFaceUtil.FONT_NAME);
		Helper.showBannerAds(this, findViewById(R.id.layoutAdTop));
    	Helper.showInterstitialAds(this);
	}
	
	/**
	 * Public with a single View argument, the form Android needs for a handler named in a layout's
	 * onClick attribute; onBlockerClick has the same form.
	 */
	public void onRecorderClick(View view)
	{
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
	}
	
	public void onBlockerClick(View view)
	{
		Intent intent = new Intent(this,BlockerMainActivity.class);
		startActivity(intent);
	}

}
