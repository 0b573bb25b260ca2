/*
 * Drives MainActivity's options menu end to end under Robolectric. Each test builds the activity,
 * picks a menu entry by its title, and presses buttons in the dialog or screen that opens. It then
 * checks SharedPreferences, the database rows or the calendar cells. Numbers are typed through
 * DialogCalc with typeCalc, so the click that opens the calculator must come right before it.
 * Screens the menu starts are built from the recorded intent, and their return is fed back with
 * receiveResult so MainActivity redraws. setUp resets the static login flag and launch() clears
 * the first-run flag, because both are read while the activity is created.
 */
package info.androidx.lady2calendf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * MainActivity's options menu: base settings, password, settings screen (and the sound screen),
 * marks to use, recovery, help.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Application context; the preferences and the LadyDao below are opened on it, so they see the
	 * same storage as the activities under test.
	 */
	private Context mCtx;
	private SharedPreferences mPref;
	private LadyDao mLadyDao;

	@Before
	public void setUp() {
		mCtx = RuntimeEnvironment.getApplication();
		mPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
		mLadyDao = new LadyDao(mCtx);
		// 新しいプロセス (ログイン状態はstatic)
		ReflectionHelpers.setStaticField(MainActivity.class, "bolLogin", false);
		// Gives every data source an empty MediaInfo, so media calls made by the screens under
		// test do not fail under Robolectric's shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	// 二回目以降の起動 (基本設定は出ない)
	private ActivityController<MainActivity> launch() {
		// commit() writes synchronously, so the flag is in place before setup() runs onCreate and
		// the base settings dialog stays closed.
		mPref.edit().putBoolean("firsttime_key", false).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Runs the main looper's queued tasks, so posted UI work and dialog dismissals finish before
	 * the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// オプションメニューの項目をタイトルで選ぶ
	private static void menu(Activity a, int titleRes) {
		// A fresh RoboMenu is filled by the activity's own onCreateOptionsMenu, and entries are
		// matched by their resolved title string, so renaming a title in resources changes which
		// item a test picks.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(a.getString(titleRes))) {
				a.onMenuItemSelected(0, item);
				// The selected action may post work or open a dialog; idling lets it appear before
				// the caller reads ShadowDialog.getLatestDialog().
				idle();
				return;
			}
		}
		fail("no menu " + a.getString(titleRes));
	}

	// DialogCalc: 数字を押して OK
	private static final int[] DIGITS = {R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
			R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9};

	private static void typeCalc(String digits) {
		Dialog calc = ShadowDialog.getLatestDialog();
		// The click just before must have opened the calculator; otherwise this fails at once
		// instead of pressing buttons in some other dialog.
		assertTrue(calc instanceof DialogCalc);
		for (char c : digits.toCharArray()) {
			// c - '0' turns each character into an index: '3' gives 3 and so R.id.Btn3. A
			// non-digit would fall outside the ten-entry array.
			calc.findViewById(DIGITS[c - '0']).performClick();
		}
		// OK hands the typed number back to the button that opened the calculator, as the base
		// settings test shows by reading BtnBasePeriod's text right after.
		calc.findViewById(R.id.BtnOk).performClick();
		idle();
	}

	/**
	 * Stores one Lady row dated hiduke with the given start value and end "N", straight through
	 * LadyDao without any screen; each call adds one row, which the recovery tests count.
	 */
	private void saveLady(String hiduke, String start) {
		Lady l = new Lady();
		l.setHiduke(hiduke);
		l.setStart(start);
		l.setEnd("N");
		mLadyDao.save(l);
	}

	// 今表示している月のその日のセル
	private static View cell(MainActivity a, int day) {
		// Only the flipper's current page is searched, so the day must be in the month on screen;
		// cells are matched by their calcell text, and the first match in mCellsId order wins.
		View page = ((ViewFlipperExt) a.findViewById(R.id.flipper)).getCurrentView();
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				View v = page.findViewById(id);
				if (((TextView) v.findViewById(R.id.calcell)).getText().toString().equals(String.valueOf(day))) {
					return v;
				}
			}
		}
		throw new AssertionError("no day " + day);
	}

	private static int ovulationMark(MainActivity a, int day) {
		Drawable d = ((ImageView) cell(a, day).findViewById(R.id.calcellimgrt)).getDrawable();
		// getCreatedFromResId gives the drawable resource the mark was loaded from, so tests
		// compare it with R.drawable ids; 0 means the cell shows no mark.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static int periodColor(MainActivity a, int day) {
		Drawable d = cell(a, day).findViewById(R.id.calcelllt).getBackground();
		// Only a plain ColorDrawable background counts; anything else, or none, reads as 0, which
		// stands for an uncoloured day.
		return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
	}

	// 設定画面の項目を押す
	private static void clickPref(PreferenceActivity p, String key) {
		// The root adapter lists the screen's items in display order, so a matching position is
		// also the ListView row to click; a key missing from the screen fails the test.
		ListAdapter adapter = p.getPreferenceScreen().getRootAdapter();
		for (int pos = 0; pos < adapter.getCount(); pos++) {
			Object item = adapter.getItem(pos);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				p.getListView().performItemClick(null, pos, pos);
				idle();
				return;
			}
		}
		fail("no preference " + key);
	}

	/**
	 * Recovery takes three steps: choose the radio button, press OK, then accept the confirmation
	 * alert. The cancel test shows the data stays unchanged when the alert is answered with the
	 * negative button.
	 */
	private void recover(MainActivity a, int radioId) {
		menu(a, R.string.recovery);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(radioId).performClick();
		d.findViewById(R.id.BtnOk).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private File backup(String kind) {
		// Backups sit in the app's files folder as LADY2CALEND.db- plus a suffix, e.g.
		// backup("BEF") is files/LADY2CALEND.db-BEF.
		return new File(mCtx.getFilesDir(), "LADY2CALEND.db-" + kind);
	}

	// ---- 6 基本設定 (初回起動で開く) ----

	@Test
	public void firstRunBaseSettingsDrivePredictions() {
		// Uses the current month so that a period start on day 1 lands on the page the activity
		// opens with.
		Calendar now = Calendar.getInstance();
		saveLady(UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1), "Y");
		// Built without launch(), so firsttime_key is unset and the base settings dialog opens on
		// this first run.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.flower3, ovulationMark(a, 15));		// 28日周期・排卵は次の14日前
		assertEquals(0, periodColor(a, 6));

		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d.findViewById(R.id.BtnBasePeriod));
		// Radio buttons map to zero-based values: radioHaikei2 is stored as image_key 1 and
		// radioHaikeicolor3 as backimage_key 2.
		d.findViewById(R.id.radioHaikei2).performClick();
		d.findViewById(R.id.radioHaikeicolor3).performClick();
		d.findViewById(R.id.BtnBasePeriod).performClick();
		typeCalc("30");
		d.findViewById(R.id.BtnBasenumberofdays).performClick();
		typeCalc("6");
		d.findViewById(R.id.BtnBasehairan).performClick();
		typeCalc("15");
		d.findViewById(R.id.CheckBoxHukisoku).performClick();
		// OK saves every field at once and clears firsttime_key, so the dialog will not open by
		// itself on the next start.
		d.findViewById(R.id.BtnOk).performClick();
		idle();

		assertFalse(d.isShowing());
		assertFalse(mPref.getBoolean("firsttime_key", true));
		assertEquals(1, mPref.getInt("image_key", 0));
		assertEquals(2, mPref.getInt("backimage_key", 0));
		assertEquals("30", mPref.getString("baseperiod_key", ""));
		assertEquals("6", mPref.getString("basenumberofdays_key", ""));
		assertEquals("15", mPref.getString("basehairan_key", ""));
		assertTrue(mPref.getBoolean("hukisoku_key", false));
		// The mark moves with the typed values; the asserted days fit start + cycle − basehairan:
		// 1 + 28 − 14 = 15 before and 1 + 30 − 15 = 16 after.
		assertEquals(R.drawable.flower3, ovulationMark(a, 16));
		assertTrue(ovulationMark(a, 15) != R.drawable.flower3);
		// With basenumberofdays 6, day 6 now carries MainActivity.YOTEICOLOR, where it had no
		// colour before.
		assertEquals(MainActivity.YOTEICOLOR, periodColor(a, 6));
	}

	@Test
	public void baseSettingsFromMenuKeepValuesAndCancelSavesNothing() {
		// Stored values prefill the dialog: baseperiod_key 31 shows on the button, hukisoku_key
		// ticks the box, and image_key 3 selects radioHaikei4 (value plus one).
		mPref.edit().putString("baseperiod_key", "31").putBoolean("hukisoku_key", true).putInt("image_key", 3).commit();
		MainActivity a = launch().get();
		// A later start opens no dialog by itself, so the dialog checked below is the one the menu
		// opened.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		menu(a, R.string.setbase);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("31", ((TextView) d.findViewById(R.id.BtnBasePeriod)).getText().toString());
		assertTrue(((CheckBox) d.findViewById(R.id.CheckBoxHukisoku)).isChecked());
		assertEquals(R.id.radioHaikei4, ((RadioGroup) d.findViewById(R.id.radioHaikei)).getCheckedRadioButtonId());
		d.findViewById(R.id.BtnBasePeriod).performClick();
		// The typed 25 shows on the button at once, but Cancel closes without writing it, so the
		// preference keeps 31.
		typeCalc("25");
		assertEquals("25", ((TextView) d.findViewById(R.id.BtnBasePeriod)).getText().toString());
		d.findViewById(R.id.BtnCancel).performClick();
		assertFalse(d.isShowing());
		assertEquals("31", mPref.getString("baseperiod_key", ""));
	}

	// ---- 7 パスワード ----

	@Test
	public void passwordSetThenAskedOnNextStart() {
		MainActivity a = launch().get();
		menu(a, R.string.password);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.BtnPass).performClick();
		// Both entries must agree; with 1234 typed twice, OK closes the dialog and stores the text
		// as password_key.
		typeCalc("1234");
		d.findViewById(R.id.BtnRepass).performClick();
		typeCalc("1234");
		d.findViewById(R.id.BtnOk).performClick();
		assertFalse(d.isShowing());
		assertEquals("1234", mPref.getString("password_key", ""));

		// A second launch finds password_key and opens a login dialog titled with
		// R.string.password.
		MainActivity b = launch().get();
		assertEquals(b.getString(R.string.password), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
		// The right code keeps the activity running; the back key then ends the session, so the
		// next launch asks again.
		typeCalc("1234");
		assertFalse(b.isFinishing());
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));	// 終了でログアウト

		MainActivity c = launch().get();
		// A wrong code finishes the activity.
		typeCalc("9999");
		assertTrue(c.isFinishing());
	}

	@Test
	public void passwordRulesMismatchCancelAndReturnFromHome() {
		MainActivity a = launch().get();
		menu(a, R.string.password);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.BtnPass).performClick();
		typeCalc("12");
		d.findViewById(R.id.BtnRepass).performClick();
		// 12 and 13 differ, so OK leaves the dialog open, shows the passwordconfirm alert and
		// stores nothing.
		typeCalc("13");
		d.findViewById(R.id.BtnOk).performClick();
		assertTrue(d.isShowing());
		assertEquals(a.getText(R.string.passwordconfirm),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", mPref.getString("password_key", ""));

		// 取り消しで終了
		mPref.edit().putString("password_key", "12").commit();
		MainActivity b = launch().get();
		// Cancel on the login dialog finishes the activity, just as a wrong code does.
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnCancel).performClick();
		idle();
		assertTrue(b.isFinishing());

		// ログイン後もホームから戻ると聞く
		ReflectionHelpers.setStaticField(MainActivity.class, "bolLogin", false);
		ActivityController<MainActivity> c = launch();
		typeCalc("12");
		Dialog login = ShadowDialog.getLatestDialog();
		// userLeaving, then stop and restart, acts out the home key and coming back. A new login
		// dialog must appear even though the right code was just typed.
		c.userLeaving().pause().stop().restart().start().resume();
		idle();
		assertTrue(ShadowDialog.getLatestDialog() != login);
		// The wrong code 11 on that second prompt finishes the activity.
		typeCalc("11");
		assertTrue(c.get().isFinishing());
	}

	// ---- 8 設定画面 ----

	@Test
	public void settingsScreenChangesTheCalendarOnReturn() {
		// Read before launch, because the expected folders are named relative to external storage.
		File ext = Environment.getExternalStorageDirectory();
		MainActivity a = launch().get();
		TextView firstTitle = (TextView) a.findViewById(R.id.caltitle01);
		assertEquals(a.getString(R.string.sun), firstTitle.getText().toString());
		// With gallerydisp_key at its default, the app folder is lady2calend under external
		// storage.
		assertTrue(new File(ext, "lady2calend").isDirectory());

		menu(a, R.string.setting);
		// The menu only records an intent; the preference screen is built from it here, because
		// Robolectric starts no activity by itself.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PreferenceAppActivity.class.getName(), intent.getComponent().getClassName());
		PreferenceAppActivity p = Robolectric.buildActivity(PreferenceAppActivity.class, intent).setup().get();
		clickPref(p, "startweek_key");
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Row 1 of the start-week list is Monday, which is stored as startweek_key "1".
		list.getListView().performItemClick(null, 1, 1);				// Monday
		idle();
		clickPref(p, "gallerydisp_key");								// ギャラリーに出さない
		assertEquals("1", mPref.getString("startweek_key", ""));
		assertFalse(mPref.getBoolean("gallerydisp_key", true));
		p.finish();
		// Even a cancelled result makes MainActivity reread the preferences, so the title row and
		// the paths below change without a restart.
		shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
		idle();

		assertEquals(a.getString(R.string.mon), firstTitle.getText().toString());
		// Turning gallerydisp_key off moves the app folder to the dot-prefixed .lady2calend and
		// updates APPDIR and LOADFILELADY to match. No lady2calend folder is left behind.
		assertEquals(ext.getPath() + "/.lady2calend/", MainActivity.APPDIR);
		assertEquals(MainActivity.APPDIR + "lady.txt", MainActivity.LOADFILELADY);
		assertTrue(new File(ext, ".lady2calend").isDirectory());
		assertFalse(new File(ext, "lady2calend").exists());
	}

	@Test
	public void soundScreenFromSettingsWritesItsPrefs() {
		// Started directly, without MainActivity, since only the sound screen's own preferences
		// are checked.
		PreferenceAppActivity p = Robolectric.buildActivity(PreferenceAppActivity.class).setup().get();
		clickPref(p, "selectsound_key");
		Intent intent = shadowOf(p).getNextStartedActivity();
		assertEquals(SelectSoundActivity.class.getName(), intent.getComponent().getClassName());

		AudioManager audio = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
		// The ringer is silent beforehand, so the test can see the screen switch it to normal
		// while shown and put the saved mode back on pause.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ActivityController<SelectSoundActivity> c = Robolectric.buildActivity(SelectSoundActivity.class, intent).setup();
		SelectSoundActivity s = c.get();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		c.pause();														// ホームキー: 元の着信モードに戻る
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		c.resume();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		ListView list = (ListView) s.findViewById(R.id.listview);
		// There is one list row per entry of mSoundIds; clicking row 3 selects sound index 3.
		assertEquals(SelectSoundActivity.mSoundIds.length, list.getAdapter().getCount());
		list.performItemClick(null, 3, 3);								// sound3
		s.findViewById(R.id.BtnVibrate).performClick();
		// The vibrate count comes through DialogCalc like other numbers, here 2.
		typeCalc("2");
		((SeekBar) s.findViewById(R.id.seekbarVolume)).setProgress(4);
		assertEquals(0, mPref.getInt("mSelectSound", 0));				// 戻るまでは書かない
		// Back writes mSelectSound, mAlermVibrator and mAlermVolume together.
		s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(3, mPref.getInt("mSelectSound", 0));
		assertEquals(2, mPref.getInt("mAlermVibrator", 0));
		assertEquals(4, mPref.getInt("mAlermVolume", 0));
		// FuncApp keeps these values in static fields that getSharedPreferences refreshes, so it
		// is called before they are read.
		FuncApp.getSharedPreferences(mPref, mCtx);
		assertEquals(3, FuncApp.mSelectSound);
		assertEquals(2, FuncApp.mAlermVibrator);
		assertEquals(4, FuncApp.mAlermVolume);
	}

	// ---- 9 使うマーク ----

	@Test
	public void hiddenMarkLeavesTheMarkPicker() {
		MainActivity a = launch().get();
		menu(a, R.string.settingmark);
		Intent intent = shadowOf(a).getNextStartedActivity();
		UseMarkActivity u = Robolectric.buildActivity(UseMarkActivity.class, intent).setup().get();
		GridView grid = (GridView) u.findViewById(R.id.gridview);
		// getView builds a fresh cell for position 0 to pass as the clicked view; clicking it
		// marks the first thumbnail as unused.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);		// dmark1 を隠す
		u.findViewById(R.id.BtnRegist).performClick();
		assertTrue(u.isFinishing());
		// The unused set is stored as thumbnail names in nousemark; with one mark hidden, it is
		// just mThumbIds[0].
		assertEquals(SelectMarkAdapter.mThumbIds[0], mPref.getString("nousemark", ""));
		// The returned result makes MainActivity reload FuncApp.mImageList without the hidden
		// mark.
		shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
		idle();

		assertFalse(FuncApp.mImageList.contains(SelectMarkAdapter.mThumbIds[0]));
		menu(a, R.string.mark);
		a.findViewById(R.id.BtnMark).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof DialogMark);
		ListAdapter marks = ((GridView) picker.findViewById(R.id.gridview)).getAdapter();
		// The mark picker now offers one entry fewer and starts from the second thumbnail, so the
		// hidden mark is gone from the choices.
		assertEquals(SelectMarkAdapter.mThumbIds.length - 1, marks.getCount());
		assertEquals(SelectMarkAdapter.mThumbIds[1], marks.getItem(0));
	}

	@Test
	public void markScreenHideAllShowOneAndToggle() {
		mPref.edit().putString("nousemark", SelectMarkAdapter.mThumbIds[5]).commit();
		// Loads the preset into FuncApp, so its lists agree with nousemark before the screen
		// opens.
		FuncApp.getSharedPreferences(mPref, mCtx);
		UseMarkActivity u = Robolectric.buildActivity(UseMarkActivity.class).setup().get();
		GridView grid = (GridView) u.findViewById(R.id.gridview);
		View five = grid.getAdapter().getView(5, null, grid);
		// A hidden mark has a black cell background and a shown one white; clicking the cell
		// switches between the two.
		assertEquals(0xFF000000, ((ColorDrawable) five.getBackground()).getColor());
		grid.performItemClick(five, 5, 5);							// もう一度押すと戻る
		assertEquals(0xFFFFFFFF, ((ColorDrawable) five.getBackground()).getColor());
		// Hide all, then show only mark 2: after Regist and a reload, mImageList holds that one
		// mark at position 0.
		u.findViewById(R.id.BtnSelectNoAll).performClick();
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		u.findViewById(R.id.BtnRegist).performClick();
		FuncApp.getSharedPreferences(mPref, mCtx);
		assertEquals(1, FuncApp.mImageList.size());
		assertEquals(SelectMarkAdapter.mThumbIds[2], FuncApp.mImageList.get(0));
		assertEquals(0, FuncApp.getImagePos(SelectMarkAdapter.mThumbIds[2]));

		u = Robolectric.buildActivity(UseMarkActivity.class).setup().get();
		u.findViewById(R.id.BtnSelectAll).performClick();
		u.findViewById(R.id.BtnRegist).performClick();
		// Show all stores an empty nousemark; the default "x" tells an empty string apart from a
		// missing key.
		assertEquals("", mPref.getString("nousemark", "x"));
	}

	// ---- 13 復元 ----

	@Test
	public void stopBacksUpAndRecoveryBeforeRestoresIt() {
		// One row exists before launch, so the backup taken on stop holds exactly that row.
		saveLady("2020-01-01", "Y");
		ActivityController<MainActivity> c = launch();
		assertFalse(backup("BEF").exists());
		// Stopping the activity writes the BEF backup, which did not exist at launch.
		c.pause().stop();
		assertTrue(backup("BEF").exists());
		c.restart().start().resume();
		// The second row goes only into the live database, so restoring BEF drops it.
		saveLady("2020-02-01", "Y");
		assertEquals(2, mLadyDao.list().size());

		// Recovery option 1 restores BEF, back to one row, and first saves the current database as
		// PRE.
		recover(c.get(), R.id.radioRecover1);
		assertEquals(1, mLadyDao.list().size());
		assertTrue(backup("PRE").exists());						// 復元の直前の分
	}

	@Test
	public void recoveryMorningVersionsAndCancel() throws Exception {
		// This one-row database is then copied under the V0 suffix before launch, so option 3
		// later has a one-row backup to restore.
		saveLady("2020-01-01", "Y");
		// 前のバージョンが残したもの
		info.androidx.lady2calendf.util.UtilFile.copyFile(mCtx.getDatabasePath("LADY2CALEND.db").getPath(), backup("V0").getPath());
		saveLady("2020-02-01", "Y");
		ActivityController<MainActivity> c = launch();				// このバージョンの分 (2件)
		MainActivity a = c.get();
		c.pause().stop();
		// 2 × 24 × 3600 × 1000 = 172,800,000 ms dates BEF two days back, so the next stop sees it
		// as an earlier day's backup.
		backup("BEF").setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);	// 前の日の分
		saveLady("2020-03-01", "Y");
		c.restart().start().resume().pause().stop();				// 朝の分 (2件)
		c.restart().start().resume();
		saveLady("2020-04-01", "Y");
		// Four rows are live while each backup holds fewer, so each recovery below can be told
		// apart by the row count it leaves.
		assertEquals(4, mLadyDao.list().size());

		menu(a, R.string.recovery);
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancel in the recovery dialog, and the negative button on the confirmation, both leave
		// all four rows.
		d.findViewById(R.id.BtnCancel).performClick();
		assertFalse(d.isShowing());
		menu(a, R.string.recovery);
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnOk).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(4, mLadyDao.list().size());

		// Option 4 restores a two-row backup. After a fifth date is saved, option 2 also gives two
		// rows, and option 3 gives the single row of the V0 copy.
		recover(a, R.id.radioRecover4);
		assertEquals(2, mLadyDao.list().size());
		saveLady("2020-05-01", "Y");
		recover(a, R.id.radioRecover2);
		assertEquals(2, mLadyDao.list().size());
		recover(a, R.id.radioRecover3);
		assertEquals(1, mLadyDao.list().size());
	}

	// ---- 14 ヘルプ ----

	@Test
	public void helpShowsTheHelpText() {
		MainActivity a = launch().get();
		menu(a, R.string.help);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity h = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		TextView text = (TextView) h.findViewById(R.id.TextviewHelp);
		// The screen shows the helptext string itself; the length check guards against both sides
		// being empty.
		assertEquals(h.getText(R.string.helptext).toString(), text.getText().toString());
		assertTrue(text.getText().length() > 20);
	}
}
