// A plain stand-in, written for this project, for the app-store launch check
// info.androidx.lady2calendf.util.AppCheckTask: the store can't be reached, so it finds nothing
// and changes nothing.
package info.androidx.lady2calendf.util;

import android.app.Activity;
import android.os.AsyncTask;

public class AppCheckTask extends AsyncTask<Void, Void, Void> {

	public AppCheckTask(Activity activity) {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
}
