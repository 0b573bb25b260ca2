// A plain stand-in, written for this project, for the ad library's
// info.androidx.libraryads.util.AdsViewCmn: no ad is shown and nothing changes.
package info.androidx.libraryads.util;

import android.app.Activity;

import info.androidx.lady2calendf.FuncApp;

public class AdsViewCmn {

	public static void setAds(Activity activity, String free, FuncApp funcApp) {
	}

	public static void getEndViewsetAdsStatus(Activity activity, String free, FuncApp funcApp, boolean isOpenEnd) {
	}

	public static void execFinish(Activity activity) {
	}
}
