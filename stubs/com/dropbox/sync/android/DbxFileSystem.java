// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

import java.io.File;

/** The files of a linked account: the folder files/dropbox. */
public class DbxFileSystem {
	private final File root;

	private DbxFileSystem(File root) {
		this.root = root;
	}

	public static DbxFileSystem forAccount(DbxAccount account) throws DbxException.Unauthorized {
		if (account == null || !account.manager.hasLinkedAccount())
			throw new DbxException.Unauthorized("No linked account");
		File root = new File(account.manager.context.getFilesDir(), "dropbox");
		root.mkdirs();
		return new DbxFileSystem(root);
	}

	/** Makes the file, replacing one stored under that path. */
	public DbxFile create(DbxPath path) throws DbxException {
		return new DbxFile(new File(root, path.name));
	}

	public DbxFileInfo getFileInfo(DbxPath path) throws DbxException {
		File file = new File(root, path.name);
		if (!file.isFile())
			throw new DbxException("No file at " + path.name);
		return new DbxFileInfo(file.length());
	}
}
