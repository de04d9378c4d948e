// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

/** What is known of a stored file. */
public class DbxFileInfo {
	public final long size;

	DbxFileInfo(long size) {
		this.size = size;
	}
}
