/*
 * Wraps the Dropbox Sync API account manager to link and unlink an account and to copy call
 * recordings to the root of the linked Dropbox. Recordings are found by reading every call row
 * from DatabaseHandler and treating each row's ID as a local file path, while uploads and remote
 * lookups use only the file name. The account manager is created once in the constructor and every
 * operation goes through it. Uploads are skipped while no account is linked, and linking needs an
 * Activity.
 */
package com.galvanix.call.sms.free.dropboxservices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileInfo;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Dropbox {

	/**
	 * Change to your own application's app key and secret
	 * from your www.dropbox.com/developers page.
	 */
  

   private static String APP_KEY = "YOUR_APP_KEY";
    private static String APP_SECRET = "YOUR_APP_SECRET";


    /**
     * Request code handed to startLink; the linking result comes back to the calling activity's
     * onActivityResult under this code.
     */
    static final int REQUEST_LINK_TO_DBX = 0;
    DbxFileSystem dbxFs;
    public static final String SYNC_RECORDS = "polis.app.callrecorder.pro.intent.action.SYNC_RECORDS";
    public static final String DELETE_RECORD = "polis.app.callrecorder.pro.intent.action.DELETE_RECORD";
    private Context context;
    private DbxAccountManager mDbxAcctMgr;

public Dropbox(Context context) {
		this.context = context;
		mDbxAcctMgr = DbxAccountManager.getInstance(context, APP_KEY, APP_SECRET);
	}
	
	private void syncAll() {
		ArrayList<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		DatabaseHandler db = DatabaseHandler.getInstance(context);
      	callList.addAll(db.getCallListFromDb());
        for (CallInfoAttributes call_dto : callList) {
            File file = new File(call_dto.getID());
        	syncFile(file);
        }
	}
	
	/**
	 * Removes local recordings already uploaded: a file is deleted only when the remote file of
	 * the same name has the same byte length, e.g. 48000 local against 48000 remote deletes it,
	 * while 48000 against 30000 keeps it. Each deletion broadcasts DELETE_RECORD; any exception is
	 * printed and the loop goes on with the next call.
	 */
	public void deleteAllSynchronizedFiles() {
		ArrayList<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
		DatabaseHandler db = DatabaseHandler.getInstance(context);
      	callList.addAll(db.getCallListFromDb());
        for (CallInfoAttributes call_dto : callList) {
            File file = new File(call_dto.getID());
    		try {
				dbxFs = DbxFileSystem.forAccount(mDbxAcctMgr.getLinkedAccount());
				DbxFileInfo info = dbxFs.getFileInfo(new DbxPath(file.getName()));
				if(info.size == file.length()) {
					file.delete();
					Intent intent = new Intent(); 
					intent.setAction(DELETE_RECORD);
					context.sendBroadcast(intent);
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
	}
	

	

    public boolean isLinked() {
		return mDbxAcctMgr.hasLinkedAccount();
	}
    
    
	/**
	 * The context is cast to Activity, so only an activity context works here;
	 * DropBoxLinkingScreen passes itself.
	 */
	public void link(Context context) {
			mDbxAcctMgr.startLink((Activity)context, REQUEST_LINK_TO_DBX);
	}
			
					    
		private ProgressDialog progressDialog;    
	   public void showSyncProgress(Context context) {
	    	progressDialog = new ProgressDialog(context);
	    	progressDialog.setCancelable(false);
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	progressDialog.setProgress(0);
	    	progressDialog.show();
	    	
	    	
	        new Thread(new Runnable() {
	            public void run() {
	            	
	            }
	        }).start();
	    }
	    
	    /**
	     * Runs the same loop as syncAll on a new thread and returns at once, keeping the database
	     * read and uploads off the caller's thread; each call starts its own thread and nothing
	     * reports completion.
	     */
	    public void syncAllInBackground() {	    	
	    	  new Thread(new Runnable() {		            
	    		  public void run() {
	    		    ArrayList<CallInfoAttributes> callList = new ArrayList<CallInfoAttributes>();
	    			DatabaseHandler db = DatabaseHandler.getInstance(context);
			      	callList.addAll(db.getCallListFromDb());
			        for (CallInfoAttributes call_dto : callList) {
			            File file = new File(call_dto.getID());
			        	syncFile(file);
			        }
	    		  }
	    	  }).start();
	    }
	    
	    	    
	    /**
	     * Does nothing unless an account is linked. The remote path is the bare file name at the
	     * Dropbox root, so two local files with the same name map to one remote path.
	     */
	    public void syncFile(File file){
	    	if(mDbxAcctMgr.hasLinkedAccount())
	    	{
	    		try {
					dbxFs = DbxFileSystem.forAccount(mDbxAcctMgr.getLinkedAccount());
					 // Create file
		            DbxFile dbxFile = dbxFs.create(new DbxPath(file.getName()));

	                try {
	                	// Passing false leaves the local file in place, which the size check in
	                	// deleteAllSynchronizedFiles relies on.
	                	dbxFile.writeFromExistingFile(file, false);
	                } finally {
	                	// Closed in finally so the Dropbox file is released even when the write
	                	// throws.
	                	dbxFile.close();
	                }
				} catch (DbxException.Unauthorized e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		
	    	    
	    	}
	    	
	    }
	    
	    /**
	     * Same upload as syncFile(File) for a path string, but it opens its own file system handle
	     * and leaves the dbxFs field untouched.
	     */
	    public void syncFile(String fileName){
	    	if(mDbxAcctMgr.hasLinkedAccount())
	    	{
	    		File file = new File(fileName);
	    		try {

	    			 DbxFileSystem dbxFs = DbxFileSystem.forAccount(mDbxAcctMgr.getLinkedAccount());
					 // Create file
		            DbxFile dbxFile = dbxFs.create(new DbxPath(file.getName()));

	                try {
	                	dbxFile.writeFromExistingFile(file, false);
	                } finally {
	                	dbxFile.close();
	                }
				} catch (DbxException.Unauthorized e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		
	    	    
	    	}
	    	
	    }
	    
	 
	    
	    public void unLink() {
			mDbxAcctMgr.unlink();
		}

	 
}
