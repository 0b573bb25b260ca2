// A plain stand-in, written for this project, for the ad library's
// info.androidx.libraryads.util.AdsStatusTask: no ad service is asked, nothing changes.
package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

import info.androidx.lady2calendf.FuncApp;

public class AdsStatusTask extends AsyncTask<Void, Void, Void> {

	public AdsStatusTask(Activity activity, String free, FuncApp funcApp) {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
