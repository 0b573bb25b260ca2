/*
 * Checks and unpacks a restore zip. unzipCheckFile peeks at the top folder of the first entry so a
 * caller can tell which directory the archive came from. unzipFile then writes each entry under a
 * target directory, and copyEntry streams one file.
 */
package info.androidx.lady2calendf.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 復元用zipの確認と展開
 */
public class UtilZip {

	/**
	 * zipの最上位フォルダが appDir か hideDir ならその名前、それ以外は ""
	 */
	public static String unzipCheckFile(String zipname, String appDir, String hideDir) {
		try {
			ZipFile zip = new ZipFile(zipname);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				// Only the first entry is examined; an archive with no entries returns "".
				if (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					int pos = name.indexOf('/');
					// "dir/a.db" gives "dir"; an entry with no '/' gives an empty name.
					String top = pos < 0 ? "" : name.substring(0, pos);
					if (top.equals(appDir) || top.equals(hideDir)) {
						return top;
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			Log.e("DEBUGTAG", "unzipCheckFile " + zipname, e);
		}
		return "";
	}

	/**
	 * zipをdirに展開する。dirの外を指すエントリ("../"など)は書かない
	 */
	public static void unzipFile(String zipname, String dir) throws IOException {
		// Canonical paths resolve "..", symlinks and relative parts, so the prefix check below
		// compares real locations.
		File base = new File(dir).getCanonicalFile();
		ZipFile zip = new ZipFile(zipname);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(base, entry.getName()).getCanonicalFile();
				// The appended separator stops a sibling such as "/x/app2" from passing for base
				// "/x/app", and it also skips an entry that resolves to base itself.
				if (!file.getPath().startsWith(base.getPath() + File.separator)) {
					Log.e("DEBUGTAG", "unzip skip " + entry.getName());
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created because an archive may list files without separate
				// directory entries.
				file.getParentFile().mkdirs();
				copyEntry(zip, entry, file);
			}
		} finally {
			zip.close();
		}
	}

	private static void copyEntry(ZipFile zip, ZipEntry entry, File file) throws IOException {
		InputStream in = zip.getInputStream(entry);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				// read returns -1 at the end of the entry, which stops the loop.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
