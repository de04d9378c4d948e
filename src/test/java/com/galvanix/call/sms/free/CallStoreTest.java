/*
 * Exercises DatabaseHandler on the calllog table. One test covers insert, the filtered and matched
 * reads, update and delete. The other covers bulk backup insert, the top-100 read, the last ID and
 * reopening the database.
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** DatabaseHandler's calls on the calllog table. */
public class CallStoreTest extends AppTest {

	private static String ids(List<CallInfoAttributes> calls) {
		StringBuilder ids = new StringBuilder();
		for (CallInfoAttributes call : calls)
			ids.append(call.getID()).append(' ');
		// Space-separated IDs without the trailing space, for example "1 2 3".
		return ids.toString().trim();
	}

	@Test
	public void insertReadFilterMatchUpdateAndDelete() {
		addCall("1", "5551", "Ann", "InComing", 10);
		CallInfoAttributes ben = addCall("2", "5552", "Ben", "OutGoing", 20);
		addCall("3", "6663", "Andy", "incoming", 30);
		DatabaseHandler db = DatabaseHandler.getInstance(app);
		// Inserting an existing ID again is refused with -1.
		assertEquals(-1, db.insert("calllog", ben, null));

		assertEquals("1 2 3", ids(db.getCallListFromDb()));
		// A limit of 2 keeps the first two rows; -1 means no limit.
		assertEquals("1 2", ids(db.getCallListFromDb(app, 2)));
		assertEquals("1 2 3", ids(db.getCallListFromDb(app, -1)));
		// Only the type "InComing" counts as incoming; row 3's lowercase "incoming" does not.
		assertEquals("1", ids(db.getInComingCallList(app, 50)));
		assertEquals("2", ids(db.getOutgoingCallList(app, 50)));
		// "555" matches the numbers of rows 1 and 2, and the result is ordered by date, newest
		// first.
		assertEquals("2 1", ids(db.getMatchingCallList("555")));
		// "an" matches both "Ann" and "Andy" despite their capital A, so name matching ignores
		// case.
		assertEquals("3 1", ids(db.getMatchingCallList("an")));

		ben.setNOTES("Asked for a quote");
		ben.setDURATION(null);
		// One row changes, and a null duration is stored as null.
		assertEquals(1, db.update("calllog", ben, "ID=?", new String[] { "2" }));
		CallInfoAttributes stored = db.getOutgoingCallList(app, 50).get(0);
		assertEquals("Asked for a quote", stored.getNOTES());
		assertNull(stored.getDURATION());

		db.delete("calllog", "ID=?", new String[] { "2" });
		assertEquals("1 3", ids(db.getCallListFromDb()));
	}

	@Test
	public void backupInsertTop100LastIdAndReopen() {
		DatabaseHandler db = DatabaseHandler.getInstance(app);
		// An empty table reports 100.
		assertEquals(100, db.getLastId());
		// An empty backup list returns false.
		assertFalse(db.insertBackupData(new ArrayList<CallInfoAttributes>()));
		List<CallInfoAttributes> backup = new ArrayList<CallInfoAttributes>();
		for (int i = 1; i <= 102; i++) {
			CallInfoAttributes call = new CallInfoAttributes();
			call.setID(String.valueOf(i));
			call.setDATE(String.valueOf(i * 1000));
			backup.add(call);
		}
		// The first call is added twice, so the 103 entries store as 102 rows.
		backup.add(backup.get(0));
		assertTrue(db.insertBackupData(backup));
		assertEquals(102, db.getCallListFromDb().size());

		// The top 100 are the newest 100 by date, oldest first: dates 3000 through 102000.
		List<CallInfoAttributes> top = db.getTop100CallList();
		assertEquals(100, top.size());
		assertEquals("3000", top.get(0).getDATE());
		assertEquals("102000", top.get(99).getDATE());
		// The last ID is now the highest stored ID, 102.
		assertEquals(102, db.getLastId());
		db.closeDatabase();
		// After closing, getInstance opens the database again and the stored rows are still there.
		assertEquals(102, DatabaseHandler.getInstance(app).getLastId());
	}
}
