/*
 * A lazily created single instance holds one shared list of CallInfoAttributes, which
 * setAttributes replaces and getAttributes returns.
 */
package com.galvanix.call.sms.free.utils;

import com.galvanix.call.sms.free.db.CallInfoAttributes;

import java.util.ArrayList;
import java.util.List;

public class ContentSession {
	private static ContentSession contentSession;
	private ArrayList<CallInfoAttributes> attributes = new ArrayList<CallInfoAttributes>();

	private ContentSession() {

	}

	public static ContentSession getInstance() {
		if (contentSession == null)
			contentSession = new ContentSession();
		return contentSession;
	}

	public ArrayList<CallInfoAttributes> getAttributes() {
		return attributes;
	}

	/**
	 * callList must be an ArrayList or the cast throws ClassCastException; the list is stored as
	 * given, not copied.
	 */
	public void setAttributes(List<CallInfoAttributes> callList) {
		attributes = (ArrayList) callList;
	}
}
