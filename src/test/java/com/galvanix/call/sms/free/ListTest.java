/*
 * Drives the recorded-calls list, its detail screen and the notes editor as a user would, and
 * shares its view helpers with the other test classes. Screens are opened with open, which waits
 * for the loading view to go away, and rows renders every adapter row as text so a whole list can
 * be compared as one string. Taps go to the view that shows a given string, and intents a screen
 * starts are parcelled and read back before they build the next screen.
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.players.CallPlayer;
import com.galvanix.call.sms.free.screens.EditCallNotesScreen;
import com.galvanix.call.sms.free.screens.PrefrenceUtils;
import com.galvanix.call.sms.free.screens.RecordDetailScreen;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.function.Predicate;

/** The recorded calls list (MainActivity), its search and filters, the detail screen and notes. */
public class ListTest extends AppTest {

	/** The first view, depth first, that the test accepts. */
	static View find(View view, Predicate<View> test) {
		// Preorder: a parent that passes wins over its children, and null comes back when no view
		// passes.
		if (test.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Opens the screen, waits for its background load and lays it out with its action bar. */
	static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		// setup runs create, start and resume; the list is then filled in the background behind
		// layoutLoading_mainact.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		View loading = activity.findViewById(R.id.layoutLoading_mainact);
		waitFor(() -> loading.getVisibility() == View.GONE);
		View decor = activity.getWindow().getDecorView();
		// A fixed 480 by 800 measure and layout gives every view, the action bar included, a size
		// before the test reads or clicks it.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		return activity;
	}

	/** What each row of the list shows, one string a row. */
	static String rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.calllog_listview);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.append(texts(list.getAdapter().getView(i, null, list))).append("\n");
		return shown.toString();
	}

	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.calllog_listview);
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.calllog_listview);
		// The row's position also serves as its id.
		list.performItemClick(row(activity, position), position, position);
	}

	/**
	 * setQuery without submitting, so only a query-text listener sees the text.
	 */
	static void search(Activity activity, String query) {
		((SearchView) find(activity.getWindow().getDecorView(), view -> view instanceof SearchView)).setQuery(query, false);
	}

	private void addThreeCalls() {
		// Dates of 1000, 2000 and 3000 ms make the newest-first order Bob, Al, Alice; Al is a name
		// prefix of Alice, and only Al has an outgoing call and a 777 number.
		addCall("/rec/alice.amr", "5550001", "Alice", "InComing", 1000);
		addCall("/rec/al.amr", "7770002", "Al", "OutGoing", 2000);
		addCall("/rec/bob.amr", "5550003", "Bob", "InComing", 3000);
	}

	/** Leaves the list, runs what happens meanwhile, returns to it and waits for its reload. */
	private static void leaveAndReturn(MainActivity main, Runnable meanwhile) throws Exception {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		meanwhile.run();
		instrumentation.callActivityOnResume(main);
		// Rows read before this wait could still be those from before the pause.
		waitFor(() -> main.findViewById(R.id.layoutLoading_mainact).getVisibility() == View.GONE);
	}

	@Test
	public void emptyStoreShowsTheNoDataViewUntilACallIsStored() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.nodata_mainact).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.calllog_listview).getVisibility());
		// The call is stored while the list is paused, so only the reload after resume can show
		// it.
		leaveAndReturn(main, () -> addCall("/rec/a.amr", "5550001", "Ann", "InComing", 1000));
		assertEquals(View.GONE, main.findViewById(R.id.nodata_mainact).getVisibility());
		assertTrue(rows(main).startsWith("Ann | 5550001"));
	}

	@Test
	public void listShowsStoredCallsNewestFirst() throws Exception {
		addCall("/rec/a.amr", "5550001", null, "InComing", 1000);
		addCall("/rec/b.amr", "5550002", "Bob", "OutGoing", 2000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picture = Uri.parse("content://com.android.contacts/contacts/1/photo");
		// The picture URI now yields a 5 by 5 PNG when the app opens it.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
		TestProviders.addContact("5550001", "Ann");
		TestProviders.photos.put("5550001", picture.toString());
		MainActivity main = open(MainActivity.class, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.calllog_listview).getVisibility());
		// 2000 ms shows as 00:00:02; the call with no cached name shows its number where the name
		// goes, even though Ann is a contact for it.
		assertEquals("Bob | 5550002 | 01/01/1970 00:00:02 | \n5550001 | 5550001 | 01/01/1970 00:00:01 | \n", rows(main));
		ImageView type = (ImageView) row(main, 0).findViewById(R.id.imageViewType);
		// Bob's outgoing call uses dial_ico and the incoming one recive_ico.
		assertEquals(R.drawable.dial_ico, shadowOf(type.getDrawable()).getCreatedFromResId());
		type = (ImageView) row(main, 1).findViewById(R.id.imageViewType);
		assertEquals(R.drawable.recive_ico, shadowOf(type.getDrawable()).getCreatedFromResId());
		ImageView photo = (ImageView) row(main, 0).findViewById(R.id.drag_handle);
		// Bob has no photo, so the default user drawable shows; 5550001 shows the 5 pixel wide PNG
		// registered above.
		assertEquals(R.drawable.user, shadowOf(photo.getDrawable()).getCreatedFromResId());
		photo = (ImageView) row(main, 1).findViewById(R.id.drag_handle);
		assertEquals(5, photo.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void searchMatchesNamePrefixThenNumberWhenLongerThanTheName() throws Exception {
		addThreeCalls();
		MainActivity main = open(MainActivity.class, null);
		search(main, "al");
		// "Al | 7770002 | " is 15 characters, so the date after it is cut off; Al comes before
		// Alice as the newer match, and Bob is left out.
		assertEquals("Al | 7770002 | ", rows(main).split("\n")[0].substring(0, 15));
		assertEquals(2, rows(main).split("\n").length);
		assertTrue(rows(main).contains("Alice"));
		// No name starts with "777", yet Al's row is found through its number.
		search(main, "777");
		assertEquals(1, rows(main).split("\n").length);
		assertTrue(rows(main).startsWith("Al | 7770002"));
	}

	@Test
	public void filtersShowOnlyThatTypeThenAllAgain() throws Exception {
		addThreeCalls();
		MainActivity main = open(MainActivity.class, null);
		shadowOf(main).clickMenuItem(R.id.action_sort_by_incoming);
		assertEquals(2, rows(main).split("\n").length);
		// Al is checked with its separator so that "Alice" does not count as Al.
		assertTrue(rows(main).startsWith("Bob") && rows(main).contains("Alice") && !rows(main).contains("Al |"));
		shadowOf(main).clickMenuItem(R.id.action_sort_by_outgoing);
		assertTrue(rows(main).startsWith("Al |") && rows(main).split("\n").length == 1);
		shadowOf(main).clickMenuItem(R.id.action_sort_by_all);
		assertEquals(3, rows(main).split("\n").length);
	}

	/** The next intent the activity started, as Android hands it on: with a copy of each extra. */
	private static Intent delivered(Activity activity) {
		Parcel parcel = Parcel.obtain();
		shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
		// The read position must be rewound to 0, or createFromParcel would start past the written
		// data.
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** Taps the newest row and opens the detail screen with what the list hands on. */
	private RecordDetailScreen openDetail(MainActivity main) {
		clickRow(main, 0);
		Intent detail = delivered(main);
		assertEquals(RecordDetailScreen.class.getName(), detail.getComponent().getClassName());
		return Robolectric.buildActivity(RecordDetailScreen.class, detail).setup().get();
	}

	/** Bob's recording as the app hands it to other apps. */
	static final String BOB = "content://com.galvanix.call.sms.free.fileprovider/root/rec/bob.amr";

	private static Intent shareAs(RecordDetailScreen detail, int choice) {
		button(detail, R.string.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		// The share intent is read from the started intent's EXTRA_INTENT, where
		// Intent.createChooser places the intent it wraps.
		return shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void detailCallsSharesPlaysAndDeletes() throws Exception {
		addThreeCalls();
		MainActivity main = open(MainActivity.class, null);
		RecordDetailScreen detail = openDetail(main);
		// The joined texts use " | " between views, so the detail starts with Bob's name and
		// number.
		assertTrue(texts(detail.findViewById(R.id.layout)).startsWith("Bob | 5550003 | "));

		button(detail, R.string.call).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550003", call.getDataString());

		// Choice 0 shares the number as text, choice 1 the recording through the content URI in
		// BOB.
		assertEquals("5550003", shareAs(detail, 0).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse(BOB), shareAs(detail, 1).getParcelableExtra(Intent.EXTRA_STREAM));

		button(detail, R.string.play).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(CallPlayer.class.getName(), play.getComponent().getClassName());
		// With the default setting the in-app CallPlayer gets a plain file URI.
		assertEquals(Uri.fromFile(new File("/rec/bob.amr")), play.getData());
		PrefrenceUtils.addPrefsData(app, "PREF_EXTERNAL_PLAYER", true);
		button(detail, R.string.play).performClick();
		Intent external = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals("audio/*", external.getType());
		assertEquals(BOB, external.getDataString());
		// An external player gets the content URI instead, with a read grant so it can open the
		// file.
		assertTrue((external.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// The delete happens while the list is paused, so the list shows it only after its reload.
		leaveAndReturn(main, () -> button(detail, R.string.delete).performClick());
		assertTrue(detail.isFinishing());
		assertEquals(2, DatabaseHandler.getInstance(app).getCallListFromDb().size());
		// Bob was the newest row, so Al now comes first.
		assertTrue(rows(main).startsWith("Al |") && !rows(main).contains("Bob"));
	}

	/** The button or row that shows this text, as a user finds it. */
	static View button(Activity activity, int text) {
		String shown = activity.getString(text);
		// The whole text must match; if several views show it, the first in depth-first order is
		// used.
		return find(activity.getWindow().getDecorView(),
				view -> view instanceof TextView && shown.contentEquals(((TextView) view).getText()));
	}

	private static EditCallNotesScreen edit(RecordDetailScreen detail) {
		button(detail, R.string.edit).performClick();
		// Parcelled like the list's intent, so the editor works from copies of the detail screen's
		// extras.
		Intent edit = delivered(detail);
		assertEquals(EditCallNotesScreen.class.getName(), edit.getComponent().getClassName());
		return Robolectric.buildActivity(EditCallNotesScreen.class, edit).setup().get();
	}

	@Test
	public void savedNotesShowOnTheNextEditAndKeepTheRowsOtherColumns() throws Exception {
		addThreeCalls();
		MainActivity main = open(MainActivity.class, null);
		RecordDetailScreen detail = openDetail(main);
		EditCallNotesScreen notes = edit(detail);
		((EditText) notes.findViewById(R.id.editTextSubject)).setText("Invoice");
		((EditText) notes.findViewById(R.id.editTextNotes)).setText("Call back on Monday");
		// Nothing is saved by an explicit step; leaving with back is what the next edit is checked
		// against.
		notes.onBackPressed();
		assertTrue(notes.isFinishing());
		notes = edit(detail);
		assertEquals("Invoice | Call back on Monday | ", texts(notes.findViewById(R.id.editTextSubject))
				+ texts(notes.findViewById(R.id.editTextNotes)));
		notes.onBackPressed();

		// Read straight from the database: Bob's row must carry the notes, while its other
		// columns, such as the duration, must stay as they were.
		List<CallInfoAttributes> incoming = DatabaseHandler.getInstance(app).getInComingCallList(app, 50);
		CallInfoAttributes bob = incoming.get(incoming.size() - 1);
		assertEquals("/rec/bob.amr", bob.getID());
		assertEquals("Invoice", bob.getSUBJECT());
		assertEquals("Call back on Monday", bob.getNOTES());
		assertEquals("12", bob.getDURATION());
		shadowOf(main).clickMenuItem(R.id.action_sort_by_incoming);
		// The row still shows under the incoming filter, so its type column was kept too.
		assertTrue(rows(main).startsWith("Bob |"));
	}
}
