/*
 * Shows call log entries with selectable rows, filters them by name or number prefix, and deletes
 * the selected entries from the database or shares their files. Entries come from the
 * ContentSession list when it is non-empty, or else from the database through a background task
 * that uses a size limit from settings. Two list fields drive the screen: mTempreadListLog holds
 * the full set, and mReadListFromLog holds the set shown, which a search swaps for the filtered
 * results. Delete and share act on whatever is shown, and a delete restores the full set.
 */
package com.galvanix.call.sms.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.CallInfoAttributesInfo;
import com.galvanix.call.sms.free.db.DatabaseConstants;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;
import com.galvanix.call.sms.free.screens.RecordDetailScreen;
import com.galvanix.call.sms.free.utils.ContentSession;
import com.galvanix.call.sms.free.utils.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivitySelect extends ActionBarActivity implements SearchView.OnQueryTextListener
{
	private ListView mCurrentLogListview;
	/**
	 * Entries handed to the adapter; after a search this is the filtered list, so delete and share
	 * see only matching rows.
	 */
	private List<CallInfoAttributes> mReadListFromLog;
	private CallInfoAttributes mCallInfoAttributes;
	private DatabaseHandler mDbHandler;
	private CallLogAdapterSelect mAdapter;
	private LinearLayout mLayoutLoading;
	private LinearLayout mLayoutNoData;
	private TextView mMsgView;
	private SharedPreferences mSharedPreferences;

	public static String TAG = "Recoder1";
	private SearchView mSearchView;
	/**
	 * Full, unfiltered list that searches run against and that deletions remove from.
	 */
	private List<CallInfoAttributes> mTempreadListLog = new ArrayList<>();
	/**
	 * Reused result buffer, cleared at the start of every search.
	 */
	private ArrayList<CallInfoAttributes> mSearchDatas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mDbHandler = DatabaseHandler.getInstance(this);
		Helper.showBannerAds(this, findViewById(R.id.layoutAdTop));

		init();
		// A non-empty session list is shown directly, without reading the database.
		if (ContentSession.getInstance().getAttributes() != null && ContentSession.getInstance().getAttributes().size() > 0)
		{
			// Takes the session's list object itself, so the two reverse calls below reorder it in
			// place and cancel out, leaving its original order.
			mReadListFromLog = ContentSession.getInstance().getAttributes();
			Collections.reverse(mReadListFromLog);

			if (mReadListFromLog.size() < 1)
			{
				mLayoutNoData.setVisibility(View.VISIBLE);
				mCurrentLogListview.setVisibility(View.GONE);
			} else
			{
				Collections.reverse(mReadListFromLog);
				mCurrentLogListview.setVisibility(View.VISIBLE);
				mLayoutNoData.setVisibility(View.GONE);
			}

			// Both fields now refer to the same list, so removals in deleteMutilpleFiles also
			// change the list obtained from the session.
			mTempreadListLog = mReadListFromLog;
			setLogAdapter();
			mLayoutLoading.setVisibility(View.GONE);
		} else
		{
			// isLoad true uses the inline loading layout instead of a modal dialog and builds the
			// adapter when done.
			new ExportImportTaskAsync("Loading Call Logs", true).execute(0);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	

	public void init()
	{
		mCurrentLogListview = (ListView) findViewById(R.id.calllog_listview);
		// Hidden until a load decides between showing the list and the no-data layout.
		mCurrentLogListview.setVisibility(View.INVISIBLE);
		mSharedPreferences = getSharedPreferences("lastbackupcalldatepref", MODE_PRIVATE);
		mLayoutLoading = (LinearLayout) findViewById(R.id.layoutLoading_mainact);
		mLayoutNoData = (LinearLayout) findViewById(R.id.nodata_mainact);
		mMsgView = (TextView) mLayoutLoading.findViewById(R.id.importexport_textview);

		mCurrentLogListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

			}
		});

	}

	/**
	 * Passes the record to nextScreen as a Serializable map under BUNDLE_OBJ, stored in the map
	 * under COMMENTSCREEN.
	 */
	private void showDetailScreen(Context currentContext, Class nextScreen, CallInfoAttributesInfo conDto)
	{
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();
		obj.put("COMMENTSCREEN", conDto);

		Intent intent = new Intent(currentContext, nextScreen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_OBJ", obj);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void setLogAdapter()
	{
		// Built anew on every full load or delete, while searches swap data on the existing
		// adapter instead.
		mAdapter = new CallLogAdapterSelect(getApplicationContext(), mReadListFromLog);
		mCurrentLogListview.setAdapter(mAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_select, menu);
		// The search action's view sends every keystroke to onQueryTextChange.
		mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
		mSearchView.setOnQueryTextListener(this);
		return true;
	}

	/**
	 * Case-insensitive prefix match: the cached name is tried first, and the number only when the
	 * query is longer than the name. For example, "jo" matches the name "John", while "0123"
	 * against the name "Al" is checked against the number's prefix instead. Entries with no cached
	 * name never match, and an empty query matches every entry that has one.
	 */
	private void searchContacts(String newText)
	{
		int textlength = newText.length();
		mSearchDatas.clear();
		for (int i = 0; i < mTempreadListLog.size(); i++)
		{
			if (mTempreadListLog.get(i).getCACHED_NAME() != null)
			{
				if (textlength <= mTempreadListLog.get(i).getCACHED_NAME().length())
				{
					if (newText.equalsIgnoreCase((String) mTempreadListLog.get(i).getCACHED_NAME().subSequence(0, textlength)))
					{
						mSearchDatas.add(mTempreadListLog.get(i));
					}
				} else
				{
					if (textlength <= mTempreadListLog.get(i).getNUMBER().length())
					{
						if (newText.equalsIgnoreCase((String) mTempreadListLog.get(i).getNUMBER().subSequence(0, textlength)))
						{
							mSearchDatas.add(mTempreadListLog.get(i));
						}
					}
				}
			}
			// Results are published to the adapter on each pass, so the last pass shows the
			// complete result.
			mReadListFromLog = mSearchDatas;
			mAdapter.replaceCallDatas(mReadListFromLog);
			mAdapter.notifyDataSetChanged();
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_delete)
		{
			deleteMutilpleFiles();

		}
		if (item.getItemId() == R.id.action_share)
		{
			shareMutilpleFiles();

		}

		return super.onOptionsItemSelected(item);

	}

	private void deleteMutilpleFiles()
	{
		// walk backwards so removing by index does not shift the entries still to visit
		for (int i = mReadListFromLog.size() - 1; i >= 0; i--)
		{
			if (mReadListFromLog.get(i).isSelected())
			{
				
					DatabaseHandler databaseHandler = DatabaseHandler.getInstance(this);
					// Rows are matched by DATE value alone, so every row sharing that date is
					// removed.
					databaseHandler.delete(DatabaseConstants.TABLE_CALLLOG, "DATE=" + mReadListFromLog.get(i).getDATE(), null);
					
					// The entry itself is removed from this screen's full list (the session list when
					// it was shown from there), since a filtered list's indexes differ from it.
					mTempreadListLog.remove(mReadListFromLog.get(i));
			
			}
		}
		// Shows the full list again, dropping any search filter, and rebuilds the adapter.
		mReadListFromLog = mTempreadListLog;
		setLogAdapter();
		Toast.makeText(this, "Deleted !!!", Toast.LENGTH_LONG).show();
	}

	private void shareMutilpleFiles()
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
		// The MIME type and the read-permission flag let the receiving app open the content URIs
		// built below.
		shareIntent.setType("audio/*");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		ArrayList<Uri> files = new ArrayList<Uri>();
		for (CallInfoAttributes attribute : mReadListFromLog)
		{
			if (attribute.isSelected())
			{

				// The entry's ID serves as the file path; FileProvider turns it into a content URI
				// under RecordDetailScreen.FILE_PROVIDER and throws if the path is outside the
				// provider's configured roots.
				File file = new File(attribute.getID());
				Uri uri = FileProvider.getUriForFile(this, RecordDetailScreen.FILE_PROVIDER, file);
				files.add(uri);
			}
		}
		// With nothing selected, an empty stream list is still sent to the chooser.
		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Loads the call list off the UI thread; isLoad chooses between the inline loading layout and
	 * a modal progress dialog.
	 */
	private class ExportImportTaskAsync extends AsyncTask<Integer, String, String>
	{
		ProgressDialog progressDialog;
		String msg;
		boolean isLoad;

		public ExportImportTaskAsync(String msg, boolean isLoad)
		{
			this.msg = msg;
			this.isLoad = isLoad;
		}

		@Override
		protected void onPreExecute()
		{

			if (!isLoad)
			{
				progressDialog = new ProgressDialog(MainActivitySelect.this);
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			} else
			{
				mMsgView.setText(msg);
				mLayoutLoading.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params)
		{

			int size = PrefrenceUtils.getSettingsIntPrefs(MainActivitySelect.this, "PREF_INBOX_FORMAT");
			Log.e("Err", "" + size);
			// -1 means no choice was saved, so the limit is 50. Otherwise the value indexes the
			// inbox_sizes array and that entry is parsed, so an entry "100" gives a limit of 100.
			if (size != -1)
			{
				size = Integer.parseInt(getResources().getStringArray(R.array.inbox_sizes)[size]);
			} else
			{
				size = 50;
			}
			// Written on the worker thread; the UI reads it only in onPostExecute, which runs
			// after this returns.
			mReadListFromLog = mDbHandler.getCallListFromDb(MainActivitySelect.this, size);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if (isLoad)
			{
				if (mReadListFromLog.size() < 1)
				{
					mLayoutNoData.setVisibility(View.VISIBLE);
					mCurrentLogListview.setVisibility(View.GONE);
				} else
				{
					// Reverses the database order for display.
					Collections.reverse(mReadListFromLog);
					mCurrentLogListview.setVisibility(View.VISIBLE);
					mLayoutNoData.setVisibility(View.GONE);
				}
				mTempreadListLog = mReadListFromLog;
				setLogAdapter();
			} else
			{
				// This path only reveals the list and closes the dialog, without rebuilding the
				// adapter.
				mCurrentLogListview.setVisibility(View.VISIBLE);

				progressDialog.dismiss();
			}
			// The inline loading layout is hidden in both modes.
			mLayoutLoading.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}
	@Override
	public boolean onQueryTextChange(String query)
	{
		searchContacts(query);

		// Returning false leaves the SearchView's default handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query)
	{
		return false;
	}
}
