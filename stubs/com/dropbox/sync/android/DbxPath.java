// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

/** A path in the account's folder. */
public class DbxPath {
	final String name;

	public DbxPath(String name) {
		this.name = name;
	}
}
