/*
 * Settings screen built from the preference XML resource; PreferenceActivity itself saves each
 * changed value to shared preferences.
 */
package info.androidx.lady2calendf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面 (値は FuncApp.getSharedPreferences が読む)
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
