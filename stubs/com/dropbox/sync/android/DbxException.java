// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

import java.io.IOException;

/** A failed Dropbox operation. */
public class DbxException extends IOException {
	public DbxException(String message) {
		super(message);
	}

	/** The account is not linked. */
	public static class Unauthorized extends DbxException {
		public Unauthorized(String message) {
			super(message);
		}
	}
}
