// A working replacement, written for this project, for the maker's library class
// info.androidx.library.util.FileSdFromOutTask (not served by any registry).
// The reverse of FileSdToOutTask: copies <card root>/<name> back to
// Environment.getExternalStorageDirectory()/<name>.
package info.androidx.library.util;

import android.app.Activity;

public class FileSdFromOutTask extends FileSdToOutTask {

	public FileSdFromOutTask(Activity activity, String dirName) {
		super(activity, dirName);
		mFromOut = true;
	}
}
