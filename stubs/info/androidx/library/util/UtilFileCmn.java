// A working replacement, written for this project, for the maker's library class
// info.androidx.library.util.UtilFileCmn (not served by any registry): file copy.
package info.androidx.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {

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
			Log.e("DEBUGTAG", "Exception", e);
			return false;
		}
	}
}
