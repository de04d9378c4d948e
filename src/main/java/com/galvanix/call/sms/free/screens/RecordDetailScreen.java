/*
 * Shows one recorded call with its contact photo, name and number, and offers calling back,
 * editing notes, sharing, deleting and playback. The call arrives as a CallInfoAttributesInfo in
 * the intent extras, and the screen closes at once without one. Its ID is used as the recording's
 * file path and its DATE as the key of the database row. Recordings leave the app through the
 * FileProvider as content URIs with a read grant, except for the in-app player, which gets a plain
 * file URI.
 */
package com.galvanix.call.sms.free.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanix.call.sms.free.R;
import com.galvanix.call.sms.free.db.CallInfoAttributesInfo;
import com.galvanix.call.sms.free.db.DatabaseConstants;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.players.CallPlayer;
import com.galvanix.call.sms.free.utils.CallLogBackupUtil;
import com.galvanix.call.sms.free.utils.Helper;
import com.galvanix.call.sms.free.utils.TypeFaceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RecordDetailScreen extends Activity {

	/** The manifest's FileProvider, which hands recordings to other apps as content URIs. */
	public static final String FILE_PROVIDER = "com.galvanix.call.sms.free.fileprovider";

	DatabaseHandler databaseHandler;
	CallInfoAttributesInfo attributes;
    private TextView userName;

	private TextView userNumber;
	RoundedImageView imageViewUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.record_detail_layout);
	
	
    if (getIntent().getExtras() != null) {
   		Bundle bundle = getIntent().getExtras();
   		HashMap<String, Object> obj = (HashMap<String, Object>) bundle.getSerializable("BUNDLE_OBJ");
   		attributes = (CallInfoAttributesInfo) obj.get("COMMENTSCREEN");
   		
    }
    
    // Without a call there is nothing to show, and every handler below dereferences attributes.
    if (attributes == null)
    {
    	finish();
    	return;
    }
    
    databaseHandler = DatabaseHandler.getInstance(this);
    imageViewUser = (RoundedImageView) findViewById(R.id.imageViewUser);
    userName = (TextView) findViewById(R.id.userName);
    userNumber = (TextView) findViewById(R.id.userNumber);
    
    Uri photoUri = CallLogBackupUtil.getImageByNumber(this,attributes.getNUMBER());
     if(photoUri != null) {
    	 imageViewUser.setImageURI(photoUri);
     } else {
    	 imageViewUser.setImageResource(R.drawable.user);
     }
     
     // Covers a photo URI that could not be loaded, which leaves the image view without a
     // drawable.
     if(imageViewUser.getDrawable() == null) {
    	 imageViewUser.setImageResource(R.drawable.user);
     }
     
    userName.setText(attributes.getCACHED_NAME());
    userNumber.setText(attributes.getNUMBER());
    
    
   TypeFaceUtil.setViewGroupTypeFace(this,  (LinearLayout) findViewById(R.id.layout), TypeFaceUtil.FONT_NAME);
   Helper.showBannerAds(this, findViewById(R.id.layoutAdTop));

	}
	
	public void onCallClick(View view)
	{
		// ACTION_CALL places the call directly rather than opening the dialer, which requires the
		// CALL_PHONE permission.
		Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+attributes.getNUMBER()));
		startActivity(call);
	}
	
	
	
	public void onEditClick(View view)
	{
		showDetailScreen(this,EditCallNotesScreen.class,attributes);
	}
	
    
    /**
     * Wraps the call under COMMENTSCREEN in a map stored as BUNDLE_OBJ, the same keys this
     * screen's onCreate reads back. The object is serialized into the intent, so the next screen
     * works on a copy, not on this screen's attributes.
     */
    private void showDetailScreen(Context currentContext, Class nextScreen, CallInfoAttributesInfo conDto) {
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
    	obj.put("COMMENTSCREEN", conDto);
		Intent mainIntent = new Intent(currentContext, nextScreen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_OBJ", obj);
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);
    }
	
    public void onShareClick(View view)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please Pick !!!")
               .setSingleChoiceItems(R.array.number_or_file, 0, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        	// Index 0 of the choice list shares the number as plain text; any other index shares
        	// the recording file.
        	if (which == 0 ) {
        		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        		sharingIntent.setType("text/plain");
        		sharingIntent.putExtra(Intent.EXTRA_TEXT, attributes.getNUMBER());
        		startActivity(Intent.createChooser(sharingIntent,"Condividi con..."));
        	} else {
        		Uri uri = FileProvider.getUriForFile(RecordDetailScreen.this, FILE_PROVIDER, new File(attributes.getID()));
        		Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("audio/*");	
				// The read grant lets the receiving app open the content URI without access to
				// this app's files.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.putExtra(Intent.EXTRA_STREAM, uri);		 
				startActivity(Intent.createChooser(share, "Share Sound File"));
        	}
           }
        });
        builder.create();
        builder.show();
    	
    }
    
    public void onDelClick(View view)
    {
    	// Removes only the database row matched by DATE; the recording file at the ID path stays
    	// on disk.
    	databaseHandler.delete(DatabaseConstants.TABLE_CALLLOG, "DATE=" + attributes.getDATE(), null);
    	Toast.makeText(this,"Deleted !!!",Toast.LENGTH_LONG).show();
    	finish();
    }
    
    public void onPlayClick(View view)
    {
    	// The PREF_EXTERNAL_PLAYER setting picks the player: off uses the in-app CallPlayer with a
    	// file URI, on hands a content URI with a read grant to whichever app handles audio.
    	if(!PrefrenceUtils.getSettingsPrefs(this, "PREF_EXTERNAL_PLAYER")) {
			Intent launchAudioPlayerIntent = new Intent(getApplicationContext(), CallPlayer.class);	
	        Uri uri = Uri.fromFile(new File(attributes.getID()));
	        launchAudioPlayerIntent.setData(uri);   
	        startActivity(launchAudioPlayerIntent);
		} else {
			 Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER, new File(attributes.getID()));
		        Intent intent = new Intent();
		        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        intent.setAction(Intent.ACTION_VIEW);
		        intent.setDataAndType(uri,"audio/*");
		        startActivity(intent);
		}
    }
}
