/*
 * Shows the help screen: onCreate only inflates the help layout and does nothing else.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.os.Bundle;

/**
 * ヘルプ画面
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
