// Stand-in for the Dropbox Sync SDK (com.dropbox.sync.android), which no registry serves. Its
// cloud is the folder files/dropbox of the app's own files, and linking needs no sign-in.
package com.dropbox.sync.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A stored file, open for writing. */
public class DbxFile {
	private final File target;

	DbxFile(File target) {
		this.target = target;
	}

	/** Copies the local file in; with shouldSteal the local file is moved instead. */
	public void writeFromExistingFile(File file, boolean shouldSteal) throws IOException {
		if (shouldSteal && file.renameTo(target))
			return;
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		if (shouldSteal)
			file.delete();
	}

	public void close() {
	}
}
