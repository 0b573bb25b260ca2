/*
 * Thin wrappers over java.io.File for checking, deleting and recursively removing paths; copying
 * is delegated to the shared library's UtilFileCmn.
 */
package info.androidx.lady2calendf.util;

import info.androidx.library.util.UtilFileCmn;

import java.io.File;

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
		// File.delete just returns false for a missing path, and that result is ignored.
		new File(path).delete();
	}

	/**
	 * フォルダを中身ごと削除
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file, which ends the recursion. Children are deleted
		// first because a folder that is not empty cannot be deleted.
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
		// Returns the library's result unchanged, and callers in this document ignore it.
		return UtilFileCmn.copyFile(src, dst);
	}
}
