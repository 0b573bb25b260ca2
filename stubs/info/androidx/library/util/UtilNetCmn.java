// A working replacement, written for this project, for the maker's library class
// info.androidx.library.util.UtilNetCmn (not served by any registry).
// netbackupCmn zips the database and the app folder (top folder = the app folder's name, the
// form NetRecoverTask / UtilZip.unzipCheckFile restore) and hands the zip to a send intent;
// mustBackupCmn asks at launch for a backup when none was made for BACKUP_DAYS days.
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {

	// 最後にバックアップした時刻 (ms)
	public static final String KEY_NETBACKUP_TIME = "netbackup_time";
	public static final int BACKUP_DAYS = 30;

	/**
	 * dbとappDirを zipDir/appName.zip にまとめて送信インテントに渡す
	 */
	public static void netbackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName) {
		File dir = new File(appDir);
		String top = dir.getName() + "/";
		File zip = new File(zipDir, appName + ".zip");
		try {
			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
			try {
				zos.putNextEntry(new ZipEntry(top));
				zos.closeEntry();
				File db = activity.getDatabasePath(dbName);
				if (db.isFile()) {
					addFile(zos, db, top + dbName);
				}
				addDir(zos, dir, top, top + dbName);
			} finally {
				zos.close();
			}
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(KEY_NETBACKUP_TIME, System.currentTimeMillis()).commit();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/zip");
			intent.putExtra(Intent.EXTRA_SUBJECT, appName);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip));
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
	}

	/**
	 * 前回のバックアップからBACKUP_DAYS日過ぎていればバックアップするか聞く
	 */
	public static void mustBackupCmn(final Activity activity, final String dbName, final String zipDir, final String appDir, final String appName) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		long last = prefs.getLong(KEY_NETBACKUP_TIME, 0);
		long now = System.currentTimeMillis();
		if (last != 0 && now - last < BACKUP_DAYS * 24L * 60 * 60 * 1000) {
			return;
		}
		// 次に聞くのはBACKUP_DAYS日後 (初回は聞かずに起点だけ記録)
		prefs.edit().putLong(KEY_NETBACKUP_TIME, now).commit();
		if (last == 0) {
			return;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle("Backup");
		alertDialogBuilder.setMessage("No backup for " + BACKUP_DAYS + " days. Back up now?");
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				netbackupCmn(activity, dbName, zipDir, appDir, appName);
			}
		});
		alertDialogBuilder.setNegativeButton("Cancel", null);
		alertDialogBuilder.create().show();
	}

	// フォルダ内を再帰的に追加 (skipは入れない)
	private static void addDir(ZipOutputStream zos, File dir, String path, String skip) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = path + file.getName();
			if (file.isDirectory()) {
				zos.putNextEntry(new ZipEntry(name + "/"));
				zos.closeEntry();
				addDir(zos, file, name + "/", skip);
			} else if (!name.equals(skip)) {
				addFile(zos, file, name);
			}
		}
	}

	private static void addFile(ZipOutputStream zos, File file, String name) throws Exception {
		zos.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				zos.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		zos.closeEntry();
	}
}
