/*
 * Keeps the set of blocked numbers under one key in the default SharedPreferences and shows them.
 * The static getBlockedNumbers, isBlocked and setBlocked are also what AllUserActivity and
 * CallStateReceiver use. The screen reloads the set on every resume, so numbers blocked in
 * AllUserActivity appear on return. A tap unblocks that number through setBlocked and redraws the
 * list.
 */
package com.galvanix.call.sms.free.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galvanix.call.sms.free.R;
import com.galvanix.call.sms.free.common.enumeration.Enum_ListPopulationMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The blocker's main screen: lists the blocked numbers, a tap unblocks one, and the button opens
 * the recent callers to block one. The numbers are kept in the default SharedPreferences.
 */
public class BlockerMainActivity extends ListActivity {

	private static final String PREF_BLOCKED_NUMBERS = "PREF_BLOCKED_NUMBERS";
	private List<String> mNumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocker_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here, not in onCreate, is what picks up numbers added while AllUserActivity
		// was in front.
		showBlockedNumbers();
	}

	private void showBlockedNumbers() {
		mNumbers = new ArrayList<String>(getBlockedNumbers(this));
		// Sorted, so positions are stable; mNumbers is the adapter's backing list, so
		// onListItemClick's position indexes it directly.
		Collections.sort(mNumbers);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNumbers));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String number = mNumbers.get(position);
		setBlocked(this, number, false);
		Toast.makeText(this, number + " unblocked", Toast.LENGTH_SHORT).show();
		showBlockedNumbers();
	}

	public void onAddClick(View view) {
		Intent intent = new Intent(this, AllUserActivity.class);
		intent.putExtra(AllUserActivity.POPULATION_MODE, Enum_ListPopulationMode.FROM_RECENT_CALL.getName());
		startActivity(intent);
	}

	/**
	 * Returns an empty set when nothing was ever stored.
	 */
	public static Set<String> getBlockedNumbers(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getStringSet(PREF_BLOCKED_NUMBERS, Collections.<String>emptySet());
	}

	public static boolean isBlocked(Context context, String number) {
		// A null number, as a ringing call can give, is never treated as blocked.
		return number != null && getBlockedNumbers(context).contains(number);
	}

	public static void setBlocked(Context context, String number, boolean blocked) {
		// The set getStringSet returns must not be changed, so a copy is stored.
		Set<String> numbers = new HashSet<String>(getBlockedNumbers(context));
		if (blocked)
			numbers.add(number);
		else
			numbers.remove(number);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so a ringing call that arrives right after a tap already
		// sees the new set.
		prefs.edit().putStringSet(PREF_BLOCKED_NUMBERS, numbers).commit();
	}
}
