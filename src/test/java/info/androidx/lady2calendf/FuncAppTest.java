/*
 * Robolectric tests that call FuncApp's static helpers directly. getSeiri is given fixed cycle
 * settings and hand-built Lady lists, getFromHtml is checked for an image span sized to the width
 * it is given, and the mark list is rebuilt after mNouseMark changes. getSharedPreferences is run
 * first against written preferences and then against cleared ones. FuncApp keeps its settings in
 * static fields, so each test sets the values it relies on before calling, and the mark test puts
 * mNouseMark back to empty at its end. The last test builds the settings activity and looks up its
 * preferences by key.
 */
package info.androidx.lady2calendf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;

import info.androidx.lady2calendf.db.Lady;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FuncApp: prediction, HTML, mark list and settings; the settings screen's keys.
 */
@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

	/**
	 * A start row gets start "Y" and end "N", and any other row gets the reverse; these two flags
	 * are what mark a row as a start day or an end day in the lists handed to getSeiri.
	 */
	private static Lady lady(String hiduke, boolean start) {
		Lady l = new Lady();
		l.setHiduke(hiduke);
		l.setStart(start ? "Y" : "N");
		l.setEnd(start ? "N" : "Y");
		return l;
	}

	// 開始日 year-01-01、終了日 year-01-05、周期28日、5日間、排卵日は次の開始の14日前
	private static int[] seiri(int year, int day) {
		// The static calculation settings are set again on every call because the settings-loading
		// test overwrites mCalcPeriod and the other fields with values from preferences.
		FuncApp.mBaseHukisoku = false;
		FuncApp.mCalcPeriod = 28;
		FuncApp.mCalcNumberofdays = 5;
		FuncApp.mCalcHairan = 14;
		List<Lady> starts = new ArrayList<Lady>();
		starts.add(lady(year + "-01-01", true));
		List<Lady> startEnds = new ArrayList<Lady>();
		startEnds.add(lady(year + "-01-05", false));
		// The end row comes before the start row, so this list holds the newest date first.
		startEnds.add(lady(year + "-01-01", true));
		return FuncApp.getSeiri(year, 1, day, starts, new ArrayList<Lady>(), startEnds);
	}

	@Test
	public void seiriPredictsCycleDayPeriodAndOvulation() {
		// With a start on Jan 1 and a 28-day cycle, the next start falls on Jan 29, and 14 days
		// before that is Jan 15. Day 15 is therefore cycle day 15 with the flower3 mark and period
		// 28, day 12 gets circle5, and day 20 gets no mark.
		int[] ret = seiri(2100, 15);
		assertEquals(15, ret[0]);
		assertEquals(0, ret[1]);
		assertEquals(R.drawable.flower3, ret[2]);
		assertEquals(28, ret[3]);
		assertEquals(R.drawable.circle5, seiri(2100, 12)[2]);
		assertEquals(0, seiri(2100, 20)[2]);

		// Jan 29 is 1 + 28, the predicted next start, so the cycle count restarts at 1 in the
		// forecast colour. In year 2100 that day is still ahead of today, so ret[4] stays 0.
		ret = seiri(2100, 29);			// 次の予定日 (未来)
		assertEquals(1, ret[0]);
		assertEquals(MainActivity.YOTEICOLOR, ret[1]);
		assertEquals(0, ret[4]);

		// In 2000 the predicted period starting Jan 29 already lies before today, so Jan 30 is its
		// second day, drawn in the late colour, and ret[4] comes out positive.
		ret = seiri(2000, 30);			// 予定日を過ぎても来ていない
		assertEquals(2, ret[0]);
		assertEquals(MainActivity.OKUREYOTEICOLOR, ret[1]);
		assertTrue(ret[4] > 0);

		// With all three lists empty there is no start to count from, and the cycle day is 0.
		ret = FuncApp.getSeiri(2100, 1, 15, new ArrayList<Lady>(), new ArrayList<Lady>(), new ArrayList<Lady>());
		assertEquals(0, ret[0]);
	}

	@Test
	public void fromHtmlMakesImageSpanScaledToWidth() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A width of 1 means the drawable's bounds must come out 1 pixel wide. The span keeps the
		// src name, and the text after the image tag stays in the result.
		Spanned sp = FuncApp.getFromHtml(ctx, "<img src=\"circle4\">text", 1);
		ImageSpan[] spans = sp.getSpans(0, sp.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals("circle4", spans[0].getSource());
		assertEquals(1, spans[0].getDrawable().getBounds().width());
		assertTrue(sp.toString().endsWith("text"));
	}

	@Test
	public void imageListLeavesOutHiddenMarks() {
		String[] all = SelectMarkAdapter.mThumbIds;
		// Hiding the first and third thumbs shortens the list by two. all[1] moves to position 0
		// and all[3] to position 1, and a hidden mark's position is -1.
		FuncApp.mNouseMark = all[0] + "," + all[2];
		FuncApp.getImageList();
		assertEquals(all.length - 2, FuncApp.mImageList.size());
		assertEquals(all[1], FuncApp.mImageList.get(0));
		assertEquals(1, FuncApp.getImagePos(all[3]));
		assertEquals(-1, FuncApp.getImagePos(all[0]));
		// Resetting to an empty string brings back every mark for the tests that follow.
		FuncApp.mNouseMark = "";
		FuncApp.getImageList();
		assertEquals(all.length, FuncApp.mImageList.size());
	}

	@Test
	public void settingsLoadUnderWrittenKeys() {
		Context ctx = RuntimeEnvironment.getApplication();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// image_key 2 selects the third title font colour. The start week and base period are
		// stored as strings but come back as ints, and one hidden mark makes the list one shorter.
		pref.edit().putBoolean("gallerydisp_key", false).putString("startweek_key", "1")
				.putString("baseperiod_key", "30").putInt("image_key", 2).putInt("mSelectSound", 3)
				.putString("nousemark", SelectMarkAdapter.mThumbIds[0]).commit();
		FuncApp.getSharedPreferences(pref, ctx);
		// With gallerydisp_key false the app folder is the dot-prefixed "/.lady2calend/", and the
		// lady file path is built from that folder.
		assertTrue(MainActivity.APPDIR.endsWith("/.lady2calend/"));
		assertEquals(MainActivity.APPDIR + "lady.txt", MainActivity.LOADFILELADY);
		assertEquals(1, FuncApp.mStartweek_key);
		assertEquals(30, FuncApp.mCalcPeriod);
		assertEquals(3, FuncApp.mSelectSound);
		assertEquals(Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[2]), FuncApp.mCalendertitle_Fontcolor);
		assertEquals(SelectMarkAdapter.mThumbIds.length - 1, FuncApp.mImageList.size());
		assertEquals(ctx.getString(R.string.FREE), FuncApp.mFree);

		// Once the preferences are cleared, the defaults give the folder without the dot and start
		// week 0.
		pref.edit().clear().commit();
		FuncApp.getSharedPreferences(pref, ctx);
		assertTrue(MainActivity.APPDIR.endsWith("/lady2calend/"));
		assertEquals(0, FuncApp.mStartweek_key);
	}

	@Test
	public void settingsScreenHoldsKeysAndSoundEntry() {
		// setup() runs creation so the preference screen is inflated; each listed key must be
		// found, and the sound entry must launch SelectSoundActivity through its intent.
		PreferenceAppActivity act = Robolectric.buildActivity(PreferenceAppActivity.class).setup().get();
		String[] keys = {"vibrate_key", "startweek_key", "touchsensitivity_key", "fontsize_key", "standbyoff_key",
				"time24_key", "gallerydisp_key", "openend_key", "basenotification_key", "newgraph_key",
				"graphtaion_key", "condtionuse1_key", "condtionuse15_key", "condtionname11_key", "condtionname15_key"};
		for(String key : keys) {
			assertNotNull(key, act.findPreference(key));
		}
		assertEquals(SelectSoundActivity.class.getName(),
				act.findPreference("selectsound_key").getIntent().getComponent().getClassName());
	}
}
