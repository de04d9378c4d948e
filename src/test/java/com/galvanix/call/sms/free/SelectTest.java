/*
 * Checks MainActivitySelect, the list with a check box per row, reached from the main list's menu
 * or opened alone. openSelect stores three calls, so rows run Bob, Al, Alice by date, and the
 * positions in the tests follow that order. Deletes are checked both in the database and in the
 * rows left on screen; sharing is checked through the content URIs sent.
 */
package com.galvanix.call.sms.free;

import static com.galvanix.call.sms.free.ListTest.open;
import static com.galvanix.call.sms.free.ListTest.row;
import static com.galvanix.call.sms.free.ListTest.rows;
import static com.galvanix.call.sms.free.ListTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;

import org.junit.Test;

import java.util.Arrays;

/** MainActivitySelect: check rows, then delete or share them; search filters this list too. */
public class SelectTest extends AppTest {

	/** Opens the select screen from the list's menu, as a user does. */
	private MainActivitySelect openSelect() throws Exception {
		addCall("/rec/alice.amr", "5550001", "Alice", "InComing", 1000);
		addCall("/rec/al.amr", "7770002", "Al", "OutGoing", 2000);
		addCall("/rec/bob.amr", "5550003", "Bob", "InComing", 3000);
		MainActivity main = open(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.action_blocker_select);
		// open also waits for this screen's loading view, so it must use layoutLoading_mainact as
		// well.
		return open(MainActivitySelect.class, shadowOf(main).getNextStartedActivity());
	}

	private static void check(MainActivitySelect select, int position) {
		((CheckBox) row(select, position).findViewById(R.id.checkBoxSelect)).performClick();
	}

	@Test
	public void deleteRemovesTheCheckedRowsOnly() throws Exception {
		MainActivitySelect select = openSelect();
		assertTrue(rows(select).startsWith("Bob |"));
		// Position 1 is Al.
		check(select, 1);
		shadowOf(select).clickMenuItem(R.id.action_delete);
		assertEquals(2, DatabaseHandler.getInstance(app).getCallListFromDb().size());
		// With Al gone, the first name starting with "Al" is Alice, so only the checked row was
		// deleted.
		assertTrue(DatabaseHandler.getInstance(app).getMatchingCallList("Al").get(0).getCACHED_NAME().equals("Alice"));
		assertEquals(2, rows(select).split("\n").length);
		assertTrue(rows(select).startsWith("Bob |") && rows(select).contains("Alice |"));
	}

	@Test
	public void searchFiltersTheSelectListAndDeleteKeepsTheOtherRowsOnScreen() throws Exception {
		MainActivitySelect select = openSelect();
		search(select, "ali");
		assertEquals(1, rows(select).split("\n").length);
		assertTrue(rows(select).startsWith("Alice |"));
		check(select, 0);
		shadowOf(select).clickMenuItem(R.id.action_delete);
		assertTrue(DatabaseHandler.getInstance(app).getMatchingCallList("Alice").isEmpty());
		// After the delete the list shows every remaining row again, not just the search results.
		assertTrue(rows(select).startsWith("Bob |") && rows(select).contains("Al |"));
		assertEquals(2, rows(select).split("\n").length);
	}

	@Test
	public void shareSendsTheCheckedFiles() throws Exception {
		MainActivitySelect select = openSelect();
		check(select, 0);
		// Positions 0 and 2 are Bob and Alice, and their URIs are expected in that order.
		check(select, 2);
		shadowOf(select).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(select).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(Arrays.asList(Uri.parse(ListTest.BOB), Uri.parse(ListTest.BOB.replace("bob", "alice"))),
				share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void openedAloneItLoadsAtMostTheInboxSizeAndDeletesFromIt() throws Exception {
		for (int i = 0; i < 30; i++)
			addCall("/rec/" + i + ".amr", "555" + i, "Caller " + i, "InComing", 1000 + i);
		// Inbox size 0 caps the list at 25 rows, so 5 of the 30 calls are not shown.
		PrefrenceUtils.addIntPrefsData(app, "PREF_INBOX_FORMAT", 0);
		MainActivitySelect select = open(MainActivitySelect.class, null);
		assertEquals(25, rows(select).split("\n").length);
		check(select, 0);
		shadowOf(select).clickMenuItem(R.id.action_delete);
		// Deleting the checked row leaves 24 on screen; the list is not topped up to 25.
		assertEquals(24, rows(select).split("\n").length);
	}
}
