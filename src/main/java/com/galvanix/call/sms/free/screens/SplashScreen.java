package com.galvanix.call.sms.free.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galvanix.call.sms.free.R;

/**
 * Shows the splash layout for about two seconds, then opens OptionsScreen and closes itself.
 */
public class SplashScreen extends Activity {
	  // Set Duration of the Splash Screen
	  protected boolean _active = true;
	  protected int _splashTime = 2000;
	  // Set in onDestroy, after Back or a rotation, so this screen's thread opens nothing.
	  protected boolean _destroyed = false;

	  // Called when the activity is first created.
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	   // Has to run before setContentView, which showSplashPage calls.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   super.onCreate(savedInstanceState);
	   showSplashPage();
	  }

	  private void showSplashPage() {
	   setContentView(R.layout.layout_splash);
	   Thread splashThread = new Thread() {
	    @Override
	    public void run() {
	     int waited = 0;
	     try {
	     
	      // Sleeps in 100 ms steps, 20 for 2000 ms, so clearing _active ends the wait early.
	      while (_active && (waited < _splashTime)) {
	       sleep(100);
	       if (_active) {
	        waited += 100;
	       }
	      }
	     } catch (InterruptedException e) {
	      // do nothing
	     } finally {
	      // In finally so OptionsScreen opens even if the wait is interrupted.
	      _active = false;
	      if (!_destroyed) {
	       Intent intent = new Intent(SplashScreen.this,OptionsScreen.class);
	       startActivity(intent);
	       finish();
	      }
	     }
	    }
	   };
	   splashThread.start();
	  }

	  @Override
	  protected void onDestroy() {
	   _destroyed = true;
	   _active = false;
	   super.onDestroy();
	  }
	 }
