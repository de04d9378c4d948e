package com.galvanix.call.sms.free.common.enumeration;

/**
 * Where AllUserActivity takes the people it lists from.
 */
public enum Enum_ListPopulationMode {
	FROM_RECENT_CALL;

	public String getName() {
		return name();
	}
}
