/*
 * Settings screen that loads saved preferences into labels and check boxes and writes each change
 * back, through PrefrenceUtils or the default SharedPreferences. onCreate reads the current values
 * and derives audioSrcIndex, fileTypeIndex and inboxIndex, which the View-taking click handlers
 * later pass as the preselected item of their single-choice dialogs. The recording path comes from
 * an external file picker, and its result is handled in onActivityResult. The notification check
 * box posts or cancels an ongoing notification with id 101, whose text counts the rows read from
 * DatabaseHandler. Leaving the screen with recording off first asks whether to enable it.
 */
package com.galvanix.call.sms.free.screens;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvanix.call.sms.free.MainActivity;
import com.galvanix.call.sms.free.R;
import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.dropboxservices.DropBoxLinkingScreen;
import com.galvanix.call.sms.free.utils.Helper;
import com.galvanix.call.sms.free.utils.TypeFaceUtil;

import java.util.List;

import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.ExFilePickerParcelObject;

public class SettingScreen extends ActionBarActivity{
	CheckBox checkBoxRecordCalls,checkBoxNotification,checkBoxExternalPlayer;
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult, so results
	 * for other requests are ignored.
	 */
	private static final int	EX_FILE_PICKER_RESULT			= 0;
	TextView textViewCallSubtext,textViewrecordinPath,textViewCloundAc,textViewAudioType,textViewFileType,textViewInbox;
	/**
	 * A null value read from the preferences means no path was saved, so the default path is used
	 * instead.
	 */
	private  String recordingPath=null;
	
	/**
	 * audioSrcIndex and fileTypeIndex count from 1, so their dialogs subtract 1. inboxIndex counts
	 * from 0 and is used directly as a position in inbox_sizes.
	 */
	int audioSrcIndex,fileTypeIndex,inboxIndex;
	
	
	/**
	 * These are static because setNotification is static and can run with any Context, not only
	 * this activity.
	 */
	private static List<CallInfoAttributes> mReadListFromLog;
	private static	DatabaseHandler mDbHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_screen);
		setTitle("Settting");
		
		textViewCallSubtext		= (TextView) findViewById(R.id.textViewCallSubtext);
		textViewrecordinPath    = (TextView) findViewById(R.id.textViewrecordinPath);
		textViewCloundAc		= (TextView) findViewById(R.id.textViewCloundAc);
		textViewAudioType		= (TextView) findViewById(R.id.textViewAudioType);
		textViewFileType		= (TextView) findViewById(R.id.textViewFileType);
		textViewInbox			= (TextView) findViewById(R.id.textViewInbox);
		
		checkBoxRecordCalls		= (CheckBox) findViewById(R.id.checkBoxRecordCalls);
		checkBoxNotification    = (CheckBox) findViewById(R.id.checkBoxNotification);
		checkBoxExternalPlayer  = (CheckBox) findViewById(R.id.checkBoxExternalPlayer);
		
		Helper.showBannerAds(this,findViewById(R.id.layoutAdTop));
		Helper.showInterstitialAds(this);
		
		//Set typeface to layout
		TypeFaceUtil.setViewGroupTypeFace(SettingScreen.this,((LinearLayout) SettingScreen.this.findViewById(R.id.layout)), TypeFaceUtil.FONT_NAME);
		
		// The saved path is shown if there is one; otherwise the default path from PrefrenceUtils
		// is shown.
		recordingPath=PrefrenceUtils.getSettingsStringPrefs(getApplicationContext(), "PREF_RECORDING_PATH");
		if(recordingPath==null){
			 recordingPath=PrefrenceUtils.getDefaultPath(getApplicationContext());
		}
		textViewrecordinPath.setText(recordingPath);
		
		//*****Record calls *****//
		boolean isRecordCallsON = PrefrenceUtils.getSettingsRecordPrefs(this, "PREF_RECORD_CALLS"); 
		checkBoxRecordCalls.setChecked(isRecordCallsON);
		checkBoxRecordCalls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PrefrenceUtils.addPrefsRecordData(SettingScreen.this, "PREF_RECORD_CALLS", isChecked);
			}
		});
		// Stores the value just read, so the key holds an explicit value from the first visit on.
		PrefrenceUtils.addPrefsRecordData(this, "PREF_RECORD_CALLS", isRecordCallsON);
		
		//***Get Audio Source Number
		
		SharedPreferences   sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The audio source is stored as a string and parsed to an int, with "1" when the key is
		// absent. A non-numeric stored value makes parseInt throw NumberFormatException.
		audioSrcIndex = Integer.parseInt(sharedPrefs.getString("PREF_AUDIO_SOURCE", "1"));

		String audioStr="";
		// A value outside 1 to 4 leaves audioStr empty and audioSrcIndex as parsed.
		switch(audioSrcIndex)
		{
		case 1: audioStr="Mic";
		audioSrcIndex=1;
		break;
		case 2: audioStr="Voice Uplink";
		audioSrcIndex=2;
		break;
		case 3: audioStr="Voice Downlink";
		audioSrcIndex=3;
		break;
		case 4: audioStr="Voice Call";
		audioSrcIndex=4;
		break;
		}
		textViewAudioType.setText(audioStr);
		
		String fileStr = null;
		// The stored format code is mapped to a 1-based position in the audio_format arrays. For
		// example, the default "3" shows AMR and sets fileTypeIndex to 2, so the line below writes
		// audio_format_values[1] back and the dialog preselects item 1.
		int audioformat = Integer.parseInt(sharedPrefs.getString("PREF_AUDIO_FORMAT", "3"));
        switch(audioformat)
        {
            case 1: fileStr = "3gpp";
                fileTypeIndex=3;
                break;
            case 2: fileStr = "MPEG 4";
                fileTypeIndex = 1;
                break;
            case 3: fileStr = "AMR";
                fileTypeIndex =2;
                break;
        }
        textViewFileType.setText(fileStr);
        // Writes the string from audio_format_values at the mapped position back under the same
        // key.
        PrefrenceUtils.addStringPrefsData(this, "PREF_AUDIO_FORMAT", getResources().getStringArray(R.array.audio_format_values)[fileTypeIndex-1]);
		
        //******For External player******//
        boolean isExternalPlayerON=PrefrenceUtils.getSettingsPrefs(this, "PREF_EXTERNAL_PLAYER");
        checkBoxExternalPlayer.setChecked(isExternalPlayerON);
        checkBoxExternalPlayer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
        		PrefrenceUtils.addPrefsData(getApplicationContext(), "PREF_EXTERNAL_PLAYER", isChecked); 
        	}
        });
        
		//******For Notification Calls******//
		boolean isNotificationON=PrefrenceUtils.getSettingsPrefs(this, "PREF_ISNOTIFICATION_ON");
		checkBoxNotification.setChecked(isNotificationON);
		checkBoxNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
        		
        		// The flag is saved before the notification is posted or cancelled.
        		PrefrenceUtils.addPrefsData(getApplicationContext(), "PREF_ISNOTIFICATION_ON", isChecked);
        		if(isChecked)
        			setNotification(SettingScreen.this);
        		else
        			cancelNotification();
        	}
        });
		
		//************For Inbox Size*************//
		
		inboxIndex = sharedPrefs.getInt("PREF_INBOX_FORMAT",1);
		// inboxIndex is a 0-based position, and the default 1 picks the second entry of
		// inbox_sizes. That entry is parsed as an int only to build the label.
		int inboxSize=Integer.parseInt(getResources().getStringArray(R.array.inbox_sizes)[inboxIndex]);
		textViewInbox.setText("Total :" + inboxSize);
	}
	public void onCloudClick(View v){	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please Pick !!!");
		  // Always preselects the first item, whatever cloud source was saved before.
		  builder.setSingleChoiceItems(R.array.cloud_values,
				 0, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	// Stores the chosen display string itself, then opens DropBoxLinkingScreen for any
		    	// choice.
		    	PrefrenceUtils.addStringPrefsData(SettingScreen.this, "PREF_CLOUD_SOURCE", getResources().getStringArray(R.array.cloud_values)[which]);
		    	textViewCloundAc.setText(getResources().getStringArray(R.array.cloud_values)[which]);
		      //this action on select of one of the elements
		    	startActivity(new Intent(SettingScreen.this,DropBoxLinkingScreen.class));
		    }

		});
		  // The result of create() is discarded; show() builds and shows its own dialog.
		  builder.create();
		  builder.show();
	}
	public void onAudioSource(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please Pick !!!");
		  builder.setSingleChoiceItems(R.array.audio_source_options,
				  audioSrcIndex-1, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	// The value and the label are both taken at position which, one from
		    	// audio_source_values and one from audio_source_options, so the two arrays must
		    	// stay in the same order.
		    	PrefrenceUtils.addStringPrefsData(SettingScreen.this, "PREF_AUDIO_SOURCE", getResources().getStringArray(R.array.audio_source_values)[which]);
		    	textViewAudioType.setText(getResources().getStringArray(R.array.audio_source_options)[which]);
		    }

		});
		  builder.create();
		  builder.show();
	}
	public void onFileType(View v){		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please Pick !!!");
		  builder.setSingleChoiceItems(R.array.audio_format_options,
				  fileTypeIndex-1, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	// Same pairing as for the audio source: audio_format_values and
		    	// audio_format_options must line up position by position.
		    	PrefrenceUtils.addStringPrefsData(SettingScreen.this, "PREF_AUDIO_FORMAT", getResources().getStringArray(R.array.audio_format_values)[which]);
		    	textViewFileType.setText(getResources().getStringArray(R.array.audio_format_options)[which]);
		      
		    }

		});
		  builder.create();
		  builder.show();
	}
	public void onRecordingPathClick(View v){
		Intent intent = new Intent(getApplicationContext(), ExFilePickerActivity.class);
		// These extras ask ExFilePickerActivity for a single item and exclude jpg files.
		intent.putExtra("OnlyOneItem", true);
		intent.putExtra("FilterExclude", new String[]{"jpg"});
		intent.putExtra("ViewType", 2);
		startActivityForResult(intent, EX_FILE_PICKER_RESULT);
	}
	public void resetRecordingClick(View v){
		PrefrenceUtils.addStringPrefsData(this, "PREF_RECORDING_PATH",PrefrenceUtils.getDefaultPath(this));
		textViewrecordinPath.setText(PrefrenceUtils.getDefaultPath(this));
	}
	public void onExternalPlayer(View v){
		
	}
	public void onInboxClick(View v){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please Pick !!!");
		  builder.setSingleChoiceItems(R.array.inbox_sizes,
				  inboxIndex, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	PrefrenceUtils.addIntPrefsData(SettingScreen.this, "PREF_INBOX_FORMAT", which);
		    	textViewInbox.setText("Total :"+ getResources().getStringArray(R.array.inbox_sizes)[which]);
		    }

		});
		  builder.create();
		  builder.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early for other request codes, and when data is null, as it is when the picker
		// is dismissed without a result.
		if (requestCode != EX_FILE_PICKER_RESULT) return;
	    if (data == null) return;

	    ExFilePickerParcelObject object = data
				.getParcelableExtra(ExFilePickerParcelObject.class.getCanonicalName());
	    // The names are joined with ", " and appended straight onto object.path. For example, path
	    // "/sdcard/Rec/" and the single name "calls" give "/sdcard/Rec/calls". The stored value is
	    // trimmed and has no "Path: " prefix.
	    if (object.count > 0) {
	    	StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < object.count; i++) {
				buffer.append(object.names.get(i));
				if (i < object.count - 1) {
					buffer.append(", ");
				}
			}
			textViewrecordinPath.setText("Path: " + object.path + buffer.toString());
			PrefrenceUtils.addStringPrefsData(this, "PREF_RECORDING_PATH", (object.path + buffer).trim());
		}
	}
	/**
	 * Queries the database on every call, so the count in the text reflects the rows present when
	 * it is posted. FLAG_UPDATE_CURRENT with request code 1 updates any matching PendingIntent
	 * rather than creating a second one.
	 */
	public static void setNotification(Context context) {
		mDbHandler=DatabaseHandler.getInstance(context);
		Intent emptyIntent = new Intent(context, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mReadListFromLog=mDbHandler.getCallListFromDb();
		NotificationCompat.Builder mBuilder =
	    new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon)
	        .setContentTitle("Call Recorder")
	        .setContentText("You have "+ mReadListFromLog.size()+" new recordings")
	        .setContentIntent(pendingIntent);
		// Ongoing, so the user cannot swipe it away. Id 101 is the same id that cancelNotification
		// removes.
		mBuilder.setOngoing(true);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationManager.notify(101, mBuilder.build());
	
	}
	public void cancelNotification(){
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(101);
	}
	@Override
	public void onBackPressed() {
		// Only intercepts Back when recording is unchecked. OK checks the box, which fires the
		// listener set in onCreate, saves true and keeps the screen open. Cancel finishes without
		// calling super.
		if(!checkBoxRecordCalls.isChecked())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingScreen.this);
			builder.setTitle("Enable");
			builder.setMessage("Enable Call recording?");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	checkBoxRecordCalls.setChecked(true);
		        }
		    });
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	finish();
		        }});
			builder.create();
		    builder.show();
		}
		else
			super.onBackPressed();
	}
	
	public void onAboutAppClick(View v){
		String appPackageName = getPackageName(); 
		try {
		    // Tries the market: scheme first. If no app handles it, ActivityNotFoundException is
		    // thrown and the web store page is opened instead.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	public void onBuyProClick(View v){
		String appPackageName = getPackageName(); 
		try {
		    // Opens the same store listing as onAboutAppClick, with the same fallback.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	public void onRateUsClick(View v){
		String appPackageName = getPackageName(); 
		try {
		    // Opens the same store listing again, with the same fallback to the web page.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
}
