/*
 * Stand-in for the Dropbox SDK v1 (com.dropbox.client2), whose storage service can't be had here:
 * the app's folder is the local directory the linked session names (Session.getAppFolder), and
 * paths such as "/db/x.db" lie inside it.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropboxAPI<SESS_T extends Session> {

	public static class Entry {
		public long bytes;
		public String path;
		public String rev;
		public List<Entry> contents;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/** Listing a folder of more than fileLimit entries fails; hash and rev are not used. */
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		path = normalize(path);
		File file = existing(path);
		Entry entry = entry(file, path);
		if (list && file.isDirectory()) {
			String[] names = file.list();
			if (names.length > fileLimit) {
				throw new DropboxException("Too many entries in " + path);
			}
			Arrays.sort(names);
			entry.contents = new ArrayList<Entry>();
			for (String name : names) {
				entry.contents.add(entry(new File(file, name), (path.equals("/") ? "" : path) + "/" + name));
			}
		}
		return entry;
	}

	/** Creates the parent folders and writes over a file of the same name; does not close is. */
	public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener) throws DropboxException {
		path = normalize(path);
		File file = local(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long sent = 0;
				while (sent < length) {
					int read = is.read(buffer, 0, (int) Math.min(buffer.length, length - sent));
					if (read < 0) {
						throw new DropboxException("Stream ended after " + sent + " of " + length + " bytes");
					}
					os.write(buffer, 0, read);
					sent += read;
					if (listener != null) {
						listener.onProgress(sent, length);
					}
				}
			} finally {
				os.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e);
		}
		return entry(file, path);
	}

	/** Copies the file to os and closes os. */
	public void getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
		try {
			File file = existing(normalize(path));
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long total = file.length();
				long read = 0;
				int n;
				while ((n = is.read(buffer)) > 0) {
					os.write(buffer, 0, n);
					read += n;
					if (listener != null) {
						listener.onProgress(read, total);
					}
				}
				os.flush();
			} finally {
				is.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e);
		} finally {
			try {
				os.close();
			} catch (IOException e) {
				// the copy's own failure, if any, is the one reported
			}
		}
	}

	/** "db/x.db/" gives "/db/x.db", "" gives "/". */
	private static String normalize(String path) {
		return "/" + path.replaceAll("^/+|/+$", "");
	}

	private File local(String path) throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxException("Session is not linked");
		}
		return new File(session.getAppFolder(), path.substring(1));
	}

	private File existing(String path) throws DropboxException {
		File file = local(path);
		if (!file.exists()) {
			throw new DropboxException("Not found: " + path);
		}
		return file;
	}

	private static Entry entry(File file, String path) {
		Entry entry = new Entry();
		entry.path = path;
		entry.bytes = file.isDirectory() ? 0 : file.length();
		entry.rev = Long.toHexString(file.lastModified());
		return entry;
	}
}
