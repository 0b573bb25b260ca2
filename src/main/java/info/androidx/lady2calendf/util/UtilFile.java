package info.androidx.lady2calendf.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイル操作
 */
public class UtilFile {

	public static boolean existsFile(String path) {
		return new File(path).exists();
	}

	/**
	 * ファイル削除 (ないときは何もしない)
	 */
	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * フォルダを中身ごと削除
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	/**
	 * ファイルコピー。コピー元がなければ何もしない
	 * @return コピーできたらtrue
	 */
	public static boolean copyFile(String src, String dst) {
		if (!new File(src).isFile()) {
			return false;
		}
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.e("DEBUGTAG", "copyFile " + src, e);
			return false;
		}
	}
}
