/*
 * Keeps plain copies of the database file under getFilesDir() and restores from them.
 * backupBeforFile refreshes the stop-time copy, rotating the previous one into the MORNING copy
 * when it dates from an earlier day. Every restore goes through restore, which does nothing when
 * the source is missing and deletes any journal files before overwriting the live file.
 */
package info.androidx.lady2calendf.util;

import android.content.Context;
import android.text.format.DateUtils;

import info.androidx.lady2calendf.MainActivity;
import info.androidx.lady2calendf.db.DatabaseOpenHelper;

import java.io.File;

/**
 * DBのバックアップと復元 (暗号化はせず、そのままのファイルコピー)
 * getFilesDir() に LADY2CALEND.db-BEF (停止時)、-PREF (設定)、-MORNING (その日の最初)、
 * -PRE (復元の直前)、-V<versionCode> (バージョンごと) を置く
 */
public class UtilCipher {

	/**
	 * getFilesDir()のバックアップファイル名
	 */
	static String backupPath(Context ctx, String kind) {
		// For kind "BEF" this gives <filesDir>/<DB_NAME>-BEF.
		return ctx.getFilesDir() + "/" + DatabaseOpenHelper.DB_NAME + "-" + kind;
	}

	static String dbPath(Context ctx) {
		return ctx.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath();
	}

	/**
	 * 停止時のバックアップ (DBと設定)。前回分が今日より前なら、その日の最初の分として残す
	 */
	public static void backupBeforFile(Context ctx) {
		File bef = new File(backupPath(ctx, "BEF"));
		// MORNING is refreshed only when the old BEF was last written on an earlier day, so the
		// first stop of each day saves the last state from before that day.
		if (bef.exists() && !DateUtils.isToday(bef.lastModified())) {
			UtilFile.copyFile(bef.getPath(), backupPath(ctx, "MORNING"));
		}
		UtilFile.copyFile(dbPath(ctx), bef.getPath());
		// The default shared preferences file, which sits in shared_prefs beside the files
		// directory.
		File pref = new File(ctx.getFilesDir().getParentFile(), "shared_prefs/" + ctx.getPackageName() + "_preferences.xml");
		UtilFile.copyFile(pref.getPath(), backupPath(ctx, "PREF"));
	}

	/**
	 * 停止時のバックアップから復元 (なければAPPDIRにあるもの)
	 */
	public static void recoverBeforFile(Context ctx) {
		String bef = backupPath(ctx, "BEF");
		// Falls back to a BEF copy under APPDIR; if that is missing too, restore leaves the
		// database unchanged.
		if (!UtilFile.existsFile(bef)) {
			bef = MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME + "-BEF";
		}
		restore(ctx, bef);
	}

	/**
	 * 復元の前に今のDBを残す
	 */
	public static void prebackupFile(Context ctx) {
		UtilFile.copyFile(dbPath(ctx), backupPath(ctx, "PRE"));
	}

	/**
	 * その日の最初の状態に戻す
	 */
	public static void recoverMorningFile(Context ctx) {
		restore(ctx, backupPath(ctx, "MORNING"));
	}

	/**
	 * UtilEtc.verupBackupがそのバージョンで取ったものに戻す
	 */
	public static void versionRecoverFile(Context ctx, int versionCode) {
		restore(ctx, backupPath(ctx, "V" + versionCode));
	}

	/**
	 * zipからAPPDIRに展開されたDBを取り込む
	 */
	public static void recoverFile(Context ctx) {
		restore(ctx, MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME);
	}

	private static void restore(Context ctx, String src) {
		// A missing source leaves the current database untouched.
		if (!UtilFile.existsFile(src)) {
			return;
		}
		String db = dbPath(ctx);
		// Creates the databases folder in case the app has never opened its database yet.
		new File(db).getParentFile().mkdirs();
		//古いジャーナルが残らないように
		UtilFile.deleteFile(db + "-journal");
		UtilFile.deleteFile(db + "-wal");
		UtilFile.deleteFile(db + "-shm");
		UtilFile.copyFile(src, db);
	}
}
