/*
 * Main call-log screen. On each resume it first shows the list cached in ContentSession, then
 * loads the full call list from the database on a background task. The loaded list is reversed and
 * stored as both the shown list and the master list. Search narrows the master list by a
 * case-insensitive prefix of the name, or of the number when the query is longer than the name.
 * Menu items load only incoming or only outgoing calls with a configured size limit, restore the
 * master list, or open the settings, select and blocker screens. Tapping a row copies that entry's
 * fields into a serializable object and opens the detail screen with it.
 */
package com.galvanix.call.sms.free;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.galvanix.call.sms.free.activity.AllUserActivity;
import com.galvanix.call.sms.free.common.enumeration.Enum_ListPopulationMode;
import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.CallInfoAttributesInfo;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;
import com.galvanix.call.sms.free.screens.RecordDetailScreen;
import com.galvanix.call.sms.free.screens.SettingScreen;
import com.galvanix.call.sms.free.utils.ContentSession;
import com.galvanix.call.sms.free.utils.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MainActivity extends ActionBarActivity implements
		SearchView.OnQueryTextListener {

	public static String TAG = "Recoder1";
	/**
	 * The list currently shown. Row clicks index into it, so it must stay the same list the
	 * adapter holds.
	 */
	private List<CallInfoAttributes> mReadListFromLog;
	private ListView mCurrentLogListview;
	private CallLogAdapter mAdapter;
	private DatabaseHandler mDbHandler;
	/**
	 * Master list set when a load finishes. Search and the "all" menu item read from it; the
	 * incoming/outgoing filters do not change it.
	 */
	private List<CallInfoAttributes> mTempreadListLog = new ArrayList<CallInfoAttributes>();
	private SearchView mSearchView;
	/**
	 * Reused result list: cleared on every search and then made the shown list, so the shown list
	 * and this field are the same object after a search.
	 */
	private ArrayList<CallInfoAttributes> mSearchDatas = new ArrayList<CallInfoAttributes>();
	private CallInfoAttributes mCallInfoAttributes;
	private SharedPreferences mSharedPreferences;
	private LinearLayout mLayoutLoading;
	private LinearLayout mLayoutNoData;
	private TextView mMsgView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Views that onResume and the load task need are looked up in init, which runs here before
		// the first onResume.
		mDbHandler = DatabaseHandler.getInstance(this);
		
		Helper.showBannerAds(this, findViewById(R.id.layoutAdTop));

		init();// initilization
	}

	@Override
	protected void onResume() {

		
		// Until the load started below finishes, the list shown is whatever ContentSession held.
		// The list must be an ArrayList for the adapter's cast.
		mReadListFromLog = ContentSession.getInstance().getAttributes();
		setLogAdapter();

		// Reloads on each return, so calls recorded, deleted or annotated meanwhile show.
		// true selects the inline loading layout instead of a dialog. The 0 argument is not read.
		new ExportImportTaskAsync("Loading Call Logs", true).execute(0);

		super.onResume();
	}

	public void init() {

		mCurrentLogListview = (ListView) findViewById(R.id.calllog_listview);
		// Stays hidden until the load task shows it or the no-data layout replaces it.
		mCurrentLogListview.setVisibility(View.INVISIBLE);
		mSharedPreferences = getSharedPreferences(
				"lastbackupcalldatepref", MODE_PRIVATE);

		// get reference here...
		mLayoutLoading = (LinearLayout) findViewById(R.id.layoutLoading_mainact);
		mLayoutNoData = (LinearLayout) findViewById(R.id.nodata_mainact);
		mMsgView = (TextView) mLayoutLoading
				.findViewById(R.id.importexport_textview);

		mCurrentLogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position matches mReadListFromLog because every place that changes the adapter's
				// list also sets this field to the same list.
				CallInfoAttributes attributesInfo = mReadListFromLog
						.get(position);

				// Only the fields below are passed on; the image URI is not.
				CallInfoAttributesInfo callInfoAttributesInfo = new CallInfoAttributesInfo();
				callInfoAttributesInfo.setCACHED_NAME(attributesInfo
						.getCACHED_NAME());
				callInfoAttributesInfo
						.setCACHED_NUMBER_LABEL(attributesInfo
								.getCACHED_NUMBER_LABEL());
				callInfoAttributesInfo.setDATE(attributesInfo.getDATE());
				callInfoAttributesInfo.setNUMBER(attributesInfo.getNUMBER());
				callInfoAttributesInfo.setID(attributesInfo.getID());
				callInfoAttributesInfo.setNOTES(attributesInfo.getNOTES());
				callInfoAttributesInfo.setSUBJECT(attributesInfo.getSUBJECT());
				callInfoAttributesInfo.setTYPE(attributesInfo.getTYPE());
				callInfoAttributesInfo.setDURATION(attributesInfo.getDURATION());
				callInfoAttributesInfo.setNEW(attributesInfo.getNEW());
				callInfoAttributesInfo.setCACHED_NUMBER_TYPE(attributesInfo.getCACHED_NUMBER_TYPE());

				showDetailScreen(MainActivity.this, RecordDetailScreen.class,
						callInfoAttributesInfo);

			}
		});

	}

	private void showDetailScreen(Context currentContext, Class nextScreen,
			CallInfoAttributesInfo conDto) {

		// The detail screen must read the Bundle key "BUNDLE_OBJ" and the map key "COMMENTSCREEN".
		// Every value in the map must be Serializable for putSerializable.
		LinkedHashMap<String, Object> obj = new LinkedHashMap<String, Object>();

		// For Object mapping.
		obj.put("COMMENTSCREEN", conDto);

		Intent intent = new Intent(currentContext, nextScreen);

		Bundle bundle = new Bundle();

		// For business object.
		bundle.putSerializable("BUNDLE_OBJ", obj);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	private void setLogAdapter() {
		// A new adapter is built on each call rather than notifying the old one, which also resets
		// the scroll position.
		mAdapter = new CallLogAdapter(getApplicationContext(), mReadListFromLog);
		mCurrentLogListview.setAdapter(mAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);

		mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		mSearchView.setOnQueryTextListener(this);

		return true;
	}

	/**
	 * Example: the query "jo" matches the name "John". The query "01234" against the name "Jo" is
	 * longer than the name, so the number's prefix is tested instead. Entries with a null name are
	 * skipped entirely. An empty query matches every named entry.
	 */
	private void searchContacts(String newText) {

		int textlength = newText.length();

		mSearchDatas.clear();

		for (int i = 0; i < mTempreadListLog.size(); i++) {
			if (mTempreadListLog.get(i).getCACHED_NAME() != null) {

				// The name prefix is compared only when the query fits within the name; otherwise
				// subSequence would throw.
				if (textlength <= mTempreadListLog.get(i).getCACHED_NAME().length()) {

					if (newText.equalsIgnoreCase((String) mTempreadListLog.get(i)
							.getCACHED_NAME().subSequence(0, textlength))) {
						mSearchDatas.add(mTempreadListLog.get(i));
					}
				} else {

					// The number is consulted only for named entries whose name is shorter than
					// the query.
					if (textlength <= mTempreadListLog.get(i).getNUMBER().length()) {
						if (newText.equalsIgnoreCase((String) mTempreadListLog
								.get(i).getNUMBER().subSequence(0, textlength))) {
							mSearchDatas.add(mTempreadListLog.get(i));
						}
					}
				}
			}

			// The shown list becomes the result list, so later row clicks index the filtered
			// entries. If the master list is empty, the loop never runs and the shown list is left
			// as it was.
			mReadListFromLog = mSearchDatas;

			mAdapter.replaceCallDatas(mReadListFromLog);

			mAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_settings) {
			Intent i = new Intent(getApplicationContext(),
					SettingScreen.class);
			// Request code 191 identifies the settings result.
			startActivityForResult(i, 191);
		}
		if (item.getItemId() == R.id.action_sort_by_incoming) {
			filterByIncomingCalls();
		}
		if (item.getItemId() == R.id.action_sort_by_outgoing) {
			filterByOutgoingCalls();
		}
		if (item.getItemId() == R.id.action_sort_by_all) {

			// Restores the master list from the last load, undoing both search and filters.
			mReadListFromLog = mTempreadListLog;
			setLogAdapter();

		}
		if (item.getItemId() == R.id.action_blocker_select) {

			Intent intent = new Intent(this, MainActivitySelect.class);
			startActivity(intent);
		}

		if (item.getItemId() == R.id.action_blocker) {
			final Intent viewAllIntent = new Intent(this,
					AllUserActivity.class);
			// Tells AllUserActivity to build its list from recent calls.
			viewAllIntent.putExtra(
					AllUserActivity.POPULATION_MODE,
					Enum_ListPopulationMode.FROM_RECENT_CALL.getName());
			this.startActivity(viewAllIntent);
		}

		return super.onOptionsItemSelected(item);
	}

	private void filterByOutgoingCalls() {

		// The preference holds an index into the inbox_sizes string array, whose entry is parsed
		// as the row limit. -1 means unset, which gives the default of 50.
		int size = PrefrenceUtils.getSettingsIntPrefs(MainActivity.this,
				"PREF_INBOX_FORMAT");
		Log.e("Err", "" + size);
		if (size != -1) {
			String[] sizeCol = getResources().getStringArray(
					R.array.inbox_sizes);
			size = Integer.parseInt(sizeCol[size]);
		} else {
			size = 50;
		}

		mReadListFromLog = mDbHandler.getOutgoingCallList(this,
				size);
		// Reversed in place to match the order the full load uses.
		Collections.reverse(mReadListFromLog);
		setLogAdapter();

	}

	private void filterByIncomingCalls() {

		int size = PrefrenceUtils.getSettingsIntPrefs(MainActivity.this,
				"PREF_INBOX_FORMAT");
		Log.e("Err", "" + size);
		if (size != -1) {
			String[] sizeCol = getResources().getStringArray(
					R.array.inbox_sizes);
			size = Integer.parseInt(sizeCol[size]);
		} else {
			size = 50;
		}

		mReadListFromLog = mDbHandler.getInComingCallList(this,
				size);
		Collections.reverse(mReadListFromLog);
		setLogAdapter();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * isLoad true shows the inline loading layout and decides between the list and the no-data
	 * view; false uses a modal progress dialog and only reveals the list.
	 */
	private class ExportImportTaskAsync extends AsyncTask<Integer, String, String> {
		
		ProgressDialog progressDialog;
		String msg;
		boolean isLoad;
		List<CallInfoAttributes> loadedList;

		public ExportImportTaskAsync(String msg, boolean isLoad) {
			super();
			this.msg = msg;
			this.isLoad = isLoad;
		}

		@Override
		protected void onPreExecute() {

			if (!isLoad) {
				progressDialog = new ProgressDialog(MainActivity.this);
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
			} else {

				mMsgView.setText(msg);
				mLayoutLoading.setVisibility(View.VISIBLE);

			}

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {

			int size = PrefrenceUtils.getSettingsIntPrefs(MainActivity.this,
					"PREF_INBOX_FORMAT");
			Log.e("Err", "" + size);
			if (size != -1) {
				String[] sizeCol = getResources().getStringArray(
						R.array.inbox_sizes);
				size = Integer.parseInt(sizeCol[size]);
			}
			// Runs on a worker thread. The list is handed to the field on the UI thread in
			// onPostExecute, so onResume can't replace it in between.
			loadedList = mDbHandler.getCallListFromDb(MainActivity.this, -1);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the UI thread, so replacing the shown list here cannot race with onResume.
			mReadListFromLog = loadedList;
			if (isLoad) {
				// An empty result shows the no-data layout and removes the list from the layout.
				if (mReadListFromLog.size() < 1) {
					mLayoutNoData.setVisibility(View.VISIBLE);
					mCurrentLogListview.setVisibility(View.GONE);
				}else{
					// Reverses the loaded list in place; empty lists skip this.
					Collections.reverse(mReadListFromLog);
					mCurrentLogListview.setVisibility(View.VISIBLE);
					mLayoutNoData.setVisibility(View.GONE);
				}
				// The master list and the shown list are the same object until a search or filter
				// replaces the shown one.
				mTempreadListLog = mReadListFromLog;
				setLogAdapter();
			} else {

				mCurrentLogListview.setVisibility(View.VISIBLE);
				// progressDialog exists only in dialog mode, which is the only branch that
				// dismisses it.
				progressDialog.dismiss();
			}

			// Hidden in both modes, including dialog mode where it was never shown.
			mLayoutLoading.setVisibility(View.GONE);

			// Kept in ContentSession for the select screen and for onResume to show until the
			// next load finishes.
			ContentSession.getInstance().setAttributes(mReadListFromLog);
			super.onPostExecute(result);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		searchContacts(newText);
		// Filtering runs on every keystroke; returning false leaves the SearchView's default
		// handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submit adds nothing, since onQueryTextChange has already filtered for the full query.
		return false;
	}
}
