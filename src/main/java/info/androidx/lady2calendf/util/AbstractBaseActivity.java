/*
 * Base activity that, in onCreate, records the configuration and the default display's size for
 * subclasses to lay out by. It also offers a helper that applies the user's font-size setting to
 * text views.
 */
package info.androidx.lady2calendf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

/**
 * 画面の共通の親: 画面の向き・大きさと文字の大きさ
 */
public abstract class AbstractBaseActivity extends Activity {

	protected Configuration mConfig;
	protected Display display;
	//画面の短い辺(px) 560 / 800(N7) / 1280(MAX) などで見分ける
	protected int intTotal;
	protected int mviewWidth;
	protected int mviewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConfig = getResources().getConfiguration();
		display = getWindowManager().getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		// The shorter side does not depend on rotation: a 1280x800 display gives 800 either way.
		// These fields are read only once, here.
		intTotal = Math.min(mviewWidth, mviewHeight);
	}

	/**
	 * 設定の文字の大きさ(fontsize_key、0は標準のまま)をTextViewに。ほかのViewはそのまま
	 */
	protected void setTextSize(View view) {
		if (!(view instanceof TextView)) {
			return;
		}
		// The setting is kept as a string and parsed on every call, so a non-numeric value throws
		// NumberFormatException. A value above 0 is applied in sp units.
		int size = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("fontsize_key", "0"));
		if (size > 0) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}
}
