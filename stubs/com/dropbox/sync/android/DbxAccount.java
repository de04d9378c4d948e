// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

/** A linked account. */
public class DbxAccount {
	final DbxAccountManager manager;

	DbxAccount(DbxAccountManager manager) {
		this.manager = manager;
	}
}
