/*
 * Edits the subject and notes of one call-log row and saves them when the user presses Back. The
 * row arrives as a CallInfoAttributesInfo inside the intent extras, written by
 * RecordDetailScreen.showDetailScreen, and its DATE is the key both for reading the stored texts
 * and for writing the edits. Edits are written only in onBackPressed.
 */
package com.galvanix.call.sms.free.screens;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;

import com.galvanix.call.sms.free.R;
import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.CallInfoAttributesInfo;
import com.galvanix.call.sms.free.db.DatabaseConstants;
import com.galvanix.call.sms.free.db.DatabaseHandler;

import java.util.HashMap;

public class EditCallNotesScreen extends ActionBarActivity{

	EditText editTextNotes,editTextSubject;
	DatabaseHandler databaseHandler;
	private CallInfoAttributesInfo attributes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.editnotes_screen);
    	editTextNotes = (EditText)findViewById(R.id.editTextNotes);
    	editTextSubject = (EditText)findViewById(R.id.editTextSubject);
        
        if (getIntent().getExtras() != null) {
	   		Bundle bundle = getIntent().getExtras();
	   		// The keys match those RecordDetailScreen writes; the map is put there as a
	   		// LinkedHashMap, which this HashMap cast accepts.
	   		HashMap<String, Object> obj = (HashMap<String, Object>) bundle.getSerializable("BUNDLE_OBJ");
	   		attributes = (CallInfoAttributesInfo) obj.get("COMMENTSCREEN");
        }
        
        databaseHandler = DatabaseHandler.getInstance(this);
        // The passed object is a copy, so the saved texts are read from the row, matched by DATE
        // as the save is.
        Cursor cursor = databaseHandler.executeQuery("SELECT NOTES, SUBJECT FROM calllog WHERE DATE=?",
        		new String[] { attributes.getDATE() });
        // With no matching row the texts passed in are kept.
        if (cursor.moveToFirst()) {
        	attributes.setNOTES(cursor.getString(0));
        	attributes.setSUBJECT(cursor.getString(1));
        }
        cursor.close();
        
        // Null columns leave the fields as the layout defines them.
        if (attributes.getNOTES() != null) {
        	editTextNotes.setText(attributes.getNOTES());
        }
        
        if (attributes.getSUBJECT() != null) {
        	editTextSubject.setText(attributes.getSUBJECT());
        }
        
    }
    
    @Override
    public void onBackPressed() {
		// The edited texts go into attributes first, and every other field is copied across so the
		// object given to update carries the unchanged values too. The update runs before
		// super.onBackPressed, which finishes the activity.
		attributes.setSUBJECT(editTextSubject.getText().toString());
		attributes.setNOTES(editTextNotes.getText().toString());
		CallInfoAttributes callInfo = new CallInfoAttributes();
		callInfo.setCACHED_NAME(attributes.getCACHED_NAME());
		callInfo.setCACHED_NUMBER_LABEL(attributes.getCACHED_NUMBER_LABEL());
		callInfo.setDATE(attributes.getDATE());
		callInfo.setNUMBER(attributes.getNUMBER());
		callInfo.setID(attributes.getID());
		callInfo.setNOTES(attributes.getNOTES());
		callInfo.setSUBJECT(attributes.getSUBJECT());
		callInfo.setTYPE(attributes.getTYPE());
		callInfo.setDURATION(attributes.getDURATION());
		callInfo.setNEW(attributes.getNEW());
		callInfo.setCACHED_NUMBER_TYPE(attributes.getCACHED_NUMBER_TYPE());
		 databaseHandler.update(DatabaseConstants.TABLE_CALLLOG, callInfo, "DATE=" + attributes.getDATE(), null);
    	super.onBackPressed();
    }
    
}
