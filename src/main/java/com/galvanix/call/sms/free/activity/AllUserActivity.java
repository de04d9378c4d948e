/*
 * Builds a pick list of callers and blocks the one tapped. onCreate turns the call log into one
 * row per distinct number, showing the name above the number. It also keeps mNumbers in the same
 * order, so onListItemClick can map a list position back to its number and hand it to
 * BlockerMainActivity.setBlocked.
 */
package com.galvanix.call.sms.free.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galvanix.call.sms.free.common.enumeration.Enum_ListPopulationMode;
import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.utils.CallLogAccessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists people to block; with POPULATION_MODE FROM_RECENT_CALL, the callers of the phone's recent
 * calls, one row a number. A tap blocks that number.
 */
public class AllUserActivity extends ListActivity {

	public static final String POPULATION_MODE = "test.android.callblocker.activity.AllUserActivity.POPULATION_MODE";
	private final List<String> mNumbers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The LinkedHashMap keeps the order in which the call log returns the numbers. The
		// containsKey check keeps the name from a number's first call, so repeated calls from one
		// number give a single row.
		Map<String, String> callers = new LinkedHashMap<String, String>();
		// Any other mode, or a missing extra, leaves the map empty and the list shows no rows.
		if (Enum_ListPopulationMode.FROM_RECENT_CALL.getName().equals(getIntent().getStringExtra(POPULATION_MODE))) {
			for (CallInfoAttributes call : new CallLogAccessUtil(this).getLatestCallLogDetails(this)) {
				if (!callers.containsKey(call.getNUMBER()))
					callers.put(call.getNUMBER(), call.getCACHED_NAME());
			}
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, String> caller : callers.entrySet()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", caller.getValue());
			row.put("number", caller.getKey());
			rows.add(row);
			// mNumbers grows in step with rows, so index i in the list is always the number of row
			// i.
			mNumbers.add(caller.getKey());
		}
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "number" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String number = mNumbers.get(position);
		// Blocking a number that is already blocked leaves the stored set unchanged, but the toast
		// still shows.
		BlockerMainActivity.setBlocked(this, number, true);
		Toast.makeText(this, number + " blocked", Toast.LENGTH_SHORT).show();
	}
}
