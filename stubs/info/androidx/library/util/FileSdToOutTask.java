// A working replacement, written for this project, for the maker's library class
// info.androidx.library.util.FileSdToOutTask (not served by any registry).
// Copies Environment.getExternalStorageDirectory()/<name> to <card root>/<name>, with a progress
// dialog. The card root is the default SharedPreferences key "sdcard_root", else the first path
// of the SECONDARY_STORAGE environment variable; without either nothing is copied.
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.File;

public class FileSdToOutTask extends AsyncTask<Void, Void, Boolean> {

	public static final String KEY_SDCARD_ROOT = "sdcard_root";
	private Activity mActivity;
	private String mDirName;
	private ProgressDialog mProgressDialog;
	// trueならカードから戻す (FileSdFromOutTask)
	protected boolean mFromOut = false;

	public FileSdToOutTask(Activity activity, String dirName) {
		mActivity = activity;
		mDirName = dirName;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Copying...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String root = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(KEY_SDCARD_ROOT, System.getenv("SECONDARY_STORAGE"));
		if (root == null || root.equals("")) {
			return false;
		}
		File ext = new File(Environment.getExternalStorageDirectory(), mDirName);
		File out = new File(root.split(":")[0], mDirName);
		return mFromOut ? copyDir(out, ext) : copyDir(ext, out);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		Toast.makeText(mActivity, result ? "Copied" : "No SD card data", Toast.LENGTH_SHORT).show();
	}

	// フォルダごとコピー
	private boolean copyDir(File src, File dst) {
		File[] files = src.listFiles();
		if (files == null) {
			return false;
		}
		dst.mkdirs();
		for (File file : files) {
			if (file.isDirectory()) {
				copyDir(file, new File(dst, file.getName()));
			} else {
				UtilFileCmn.copyFile(file.getPath(), new File(dst, file.getName()).getPath());
			}
		}
		return true;
	}
}
