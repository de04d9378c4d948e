/*
 * Checks CallLogAccessUtil against a fake call log. The full list comes back oldest first in any
 * insert order. The latest list holds only calls from yesterday's midnight on, newest first, and
 * fills missing fields with "Unknown".
 */
package com.galvanix.call.sms.free;

import static org.junit.Assert.assertEquals;

import android.provider.CallLog.Calls;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.utils.CallLogAccessUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

/** CallLogAccessUtil reads the phone's call log. */
public class CallLogTest extends AppTest {

	private static String numbers(List<CallInfoAttributes> calls) {
		StringBuilder numbers = new StringBuilder();
		for (CallInfoAttributes call : calls)
			numbers.append(call.getNUMBER()).append(' ');
		return numbers.toString();
	}

	@Test
	public void allCallsOldestFirstAndThoseSinceYesterdayNewestFirst() {
		// Midnight at the start of yesterday is the boundary for the latest calls.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);
		yesterday.set(Calendar.MILLISECOND, 0);
		TestProviders.registerCallLog();
		// One second before that midnight, so this call is only in the full list.
		TestProviders.addCall("111", "Before", yesterday.getTimeInMillis() - 1000, Calls.INCOMING_TYPE);
		TestProviders.addCall("333", "Now", System.currentTimeMillis() - 1000, Calls.MISSED_TYPE);
		TestProviders.addCall("222", null, yesterday.getTimeInMillis() + 1000, Calls.OUTGOING_TYPE);
		// Exactly at midnight, and still counted in the latest list, so the boundary is inclusive.
		TestProviders.addCall("000", "First", yesterday.getTimeInMillis(), Calls.INCOMING_TYPE);
		CallLogAccessUtil callLog = new CallLogAccessUtil(app);

		// Sorted by date regardless of the order the calls were added.
		assertEquals("111 000 222 333 ", numbers(callLog.getCallLogDetails(app)));
		List<CallInfoAttributes> latest = callLog.getLatestCallLogDetails(app);
		assertEquals("333 222 000 ", numbers(latest));
		CallInfoAttributes unnamed = latest.get(1);
		// The call added with no name reads back as "Unknown", as do its number label and NEW
		// field.
		assertEquals("Unknown", unnamed.getCACHED_NAME());
		assertEquals("Unknown", unnamed.getCACHED_NUMBER_LABEL());
		assertEquals("Unknown", unnamed.getNEW());
		// TYPE is the call log's numeric type as a string.
		assertEquals(String.valueOf(Calls.OUTGOING_TYPE), unnamed.getTYPE());
		assertEquals("30", unnamed.getDURATION());
		assertEquals("Now", latest.get(0).getCACHED_NAME());
	}
}
