/*
 * Robolectric tests for the four day screens: diary, mood, symptoms and health check. Each screen
 * is started with a saved day's row id and date. Helpers seed and look up day rows through
 * LadyDao, launch a screen, fake swipes through the view's touch listener, and check the next
 * started Intent. The tests show that each tap saves at once, that Prev/Next day moves to a
 * neighbouring date and creates its row, and that left swipes cycle diary → mood → symptoms →
 * health check → diary, with right swipes going the other way.
 */
package info.androidx.lady2calendf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The day screens, each started as LadyEditActivity is by MainActivity
 * (KEY_ROWID of a saved lady row, KEY_HIDUKE).
 */
@RunWith(RobolectricTestRunner.class)
public class DayScreensTest {
	private static final String DAY = "2030-03-10";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private LadyDao mLadyDao;
	private Lady mLady;

	@Before
	public void setUp() {
		mLadyDao = new LadyDao(ctx);
		// Each test starts with one non-start row on DAY, kept in mLady for start().
		mLady = save(DAY, "N");
	}

	private Lady save(String hiduke, String start) {
		Lady l = new Lady();
		l.setHiduke(hiduke);
		l.setStart(start);
		return mLadyDao.save(l);
	}

	private Lady day(String hiduke) {
		// Ordered by hiduke then _id, so the earliest-saved row for that date is returned; returns
		// null when the date has none.
		List<Lady> rows = mLadyDao.list("hiduke = ?", new String[] {hiduke}, "hiduke,_id");
		return rows.isEmpty() ? null : rows.get(0);
	}

	private <T extends Activity> T start(Class<T> cls) {
		Intent intent = new Intent(ctx, cls);
		intent.putExtra("KEY_ROWID", mLady.getRowid());
		intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
		// setup() runs create, start and resume, so the screen has loaded the row before the test
		// touches it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String title(Activity act) {
		return ((TextView) act.findViewById(R.id.txttitle)).getText().toString();
	}

	// 指でなぞる: 下ろして dx だけ横へ離す
	private static void swipe(View v, float dx) {
		// The up event comes 50 ms after the down event, dx to the side and 5 px lower; a negative
		// dx is a leftward swipe.
		long t = SystemClock.uptimeMillis();
		View.OnTouchListener l = shadowOf(v).getOnTouchListener();
		l.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		l.onTouch(v, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200 + dx, 105, 0));
	}

	private static void assertStarted(Activity act, Class<?> cls, Long rowid) {
		// getNextStartedActivity removes the Intent it returns, so successive calls see successive
		// starts.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		// Compared as a Long, so the screen must have put the row id as a long extra.
		assertEquals(rowid, (Long) next.getExtras().get("KEY_ROWID"));
	}

	@Test
	public void diaryTicksCountsDownListsTasksMovesAndSwipes() {
		// A period start nine days before DAY, which makes DAY day 10 of the cycle.
		save("2030-03-01", "Y");
		Todo todo = new Todo();
		todo.setTitle("dentist");
		todo.setHiduke(DAY);
		new TodoDao(ctx).save(todo);

		LadyEditActivity act = start(LadyEditActivity.class);
		// 3/1 開始 → 3/10 は10日目: 残り 周期-10+1 日
		assertEquals(act.getString(R.string.hi, String.valueOf(FuncApp.mCalcPeriod - 9)),
				((TextView) act.findViewById(R.id.TextNokori)).getText().toString());
		ListView list = (ListView) act.findViewById(R.id.ListView01);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("dentist", ((Todo) list.getAdapter().getItem(0)).getTitle());

		act.findViewById(R.id.CheckBoxEnd).performClick();
		act.findViewById(R.id.CheckBoxSex).performClick();
		// Reloading from the DAO shows the clicks were saved without a save button, while start
		// stays "N".
		Lady saved = mLadyDao.load(mLady.getRowid());
		assertEquals("Y", saved.getEnd());
		assertEquals("Y", saved.getSex());
		assertEquals("N", saved.getStart());

		act.findViewById(R.id.BtnNextDay).performClick();
		// Moving to a date with no row creates one, and its checkboxes and task list start empty.
		assertTrue(day("2030-03-11") != null);
		assertFalse(((CheckBox) act.findViewById(R.id.CheckBoxEnd)).isChecked());
		assertEquals(0, list.getAdapter().getCount());
		act.findViewById(R.id.BtnPrevDay).performClick();
		// Going back reloads DAY's saved flags and its one task.
		assertTrue(((CheckBox) act.findViewById(R.id.CheckBoxSex)).isChecked());
		assertEquals(1, list.getAdapter().getCount());

		swipe(act.findViewById(R.id.mainlayout), -150);
		assertStarted(act, FeelEditActivity.class, mLady.getRowid());
		// The diary finishes itself when a swipe opens another screen.
		assertTrue(act.isFinishing());
	}

	@Test
	public void diaryButtonsAndSwipesOpenTheOtherScreens() {
		LadyEditActivity act = start(LadyEditActivity.class);
		Long id = mLady.getRowid();
		act.findViewById(R.id.BtnKibun).performClick();
		assertStarted(act, FeelEditActivity.class, id);
		act.findViewById(R.id.BtnSyojyo).performClick();
		assertStarted(act, ConditionEditActivity.class, id);
		act.findViewById(R.id.BtnHcheck).performClick();
		assertStarted(act, HcheckEditActivity.class, id);
		act.findViewById(R.id.BtnTodo).performClick();
		Intent todo = shadowOf(act).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), todo.getComponent().getClassName());
		assertEquals(DAY, todo.getStringExtra("KEY_HIDUKE"));
		// Clicking TextviewEmpty also starts a screen with the day's date.
		act.findViewById(R.id.TextviewEmpty).performClick();
		assertEquals(DAY, shadowOf(act).getNextStartedActivity().getStringExtra("KEY_HIDUKE"));

		View main = act.findViewById(R.id.mainlayout);
		swipe(main, 10);					// しきい値未満は何もしない
		assertNull(shadowOf(act).getNextStartedActivity());
		// A rightward swipe from the diary goes to the health check, the reverse direction of the
		// cycle.
		swipe(main, 150);
		assertStarted(act, HcheckEditActivity.class, id);
	}

	@Test
	public void diaryTaskOpensTodoAndListRefreshesOnReturn() {
		Todo todo = new Todo();
		todo.setTitle("a");
		todo.setHiduke(DAY);
		TodoDao dao = new TodoDao(ctx);
		dao.save(todo);
		LadyEditActivity act = start(LadyEditActivity.class);
		ListView list = (ListView) act.findViewById(R.id.ListView01);
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(TodoEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("a", ((Todo) next.getExtras().get("KEY_TODO")).getTitle());

		todo = new Todo();
		todo.setTitle("b");
		todo.setHiduke(DAY);
		todo.setPriority("1");
		dao.save(todo);
		shadowOf(act).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("b", ((Todo) list.getAdapter().getItem(0)).getTitle());
	}

	// 日付だけで開いた記録のない日: チェックした行はその日付で保存される
	@Test
	public void diaryOpenedByDateSavesTheDayWithItsDate() {
		Intent intent = new Intent(ctx, LadyEditActivity.class);
		intent.putExtra("KEY_HIDUKE", "2030-03-12");
		// With no KEY_ROWID, the screen has only the date to work from.
		LadyEditActivity act = Robolectric.buildActivity(LadyEditActivity.class, intent).setup().get();
		act.findViewById(R.id.CheckBoxSex).performClick();
		assertEquals("Y", day("2030-03-12").getSex());
	}

	// 自分の月の画像 (APPDIR の 名前+m.jpg / f.jpg) が日記と気分の画面に出る
	@Test
	public void customMonthPictureShowsOnDiaryAndMood() throws Exception {
		Bitmap bm = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		new File(MainActivity.APPDIR).mkdirs();
		// The base file name comes from month table entry [FuncApp.mImage_key][2][0]; the diary
		// shows name+"m.jpg", and the mood screen also shows name+"f.jpg".
		String name = MainActivity.APPDIR + MainActivity.mMonthId[FuncApp.mImage_key][2][0];
		for (String suffix : new String[] {"m.jpg", "f.jpg"}) {
			FileOutputStream out = new FileOutputStream(name + suffix);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		}
		// ファイルがあると絵の資源は使わないので、出ている画像はファイルのもの (日記は月の画像だけ)
		Activity act = start(LadyEditActivity.class);
		assertTrue(((ImageView) act.findViewById(R.id.imgMonth)).getDrawable() instanceof BitmapDrawable);
		act = start(FeelEditActivity.class);
		assertTrue(((ImageView) act.findViewById(R.id.imgMonth)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((ImageView) act.findViewById(R.id.imgContent)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void diaryBackDropsAnEmptyDayAndShowsADelay() {
		LadyEditActivity act = start(LadyEditActivity.class);
		// Pressing Back on a day with nothing ticked deletes its row.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(mLadyDao.load(mLady.getRowid()));

		// 2000-01-01〜05、周期28日: 01-30 は予定日 01-29 を1日過ぎている
		save("2000-01-01", "Y");
		// save() sets only the date and the start flag, so the end flag is set on the returned row
		// and saved again.
		Lady end = save("2000-01-05", "N");
		end.setEnd("Y");
		mLadyDao.save(end);
		// mLady is reassigned so that start() opens the 01-30 row.
		mLady = save("2000-01-30", "N");
		act = start(LadyEditActivity.class);
		assertEquals(act.getString(R.string.okure, "1"),
				((TextView) act.findViewById(R.id.TextNokori)).getText().toString());
		// Once something is ticked, Back keeps the row.
		act.findViewById(R.id.CheckBoxSex).performClick();
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Y", mLadyDao.load(mLady.getRowid()).getSex());
	}

	@Test
	public void moodTicksSaveAndFollowTheDay() {
		FeelEditActivity act = start(FeelEditActivity.class);
		act.findViewById(R.id.CheckBoxsmile2).performClick();
		act.findViewById(R.id.CheckBoxsmile5).performClick();
		// Each ticked number is stored followed by "|".
		assertEquals("2|5|", mLadyDao.load(mLady.getRowid()).getKibun());

		act.findViewById(R.id.BtnPrevDay).performClick();
		// The previous day gets a row with an empty mood string.
		assertEquals("", day("2030-03-09").getKibun());
		assertFalse(((CheckBox) act.findViewById(R.id.CheckBoxsmile2)).isChecked());
		act.findViewById(R.id.BtnNextDay).performClick();
		assertTrue(((CheckBox) act.findViewById(R.id.CheckBoxsmile5)).isChecked());
		act.findViewById(R.id.CheckBoxsmile2).performClick();
		// Unticking 2 removes only its entry.
		assertEquals("5|", mLadyDao.load(mLady.getRowid()).getKibun());

		swipe(act.findViewById(R.id.ScrollView01), -150);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ConditionEditActivity.class.getName(), next.getComponent().getClassName());
		// The test checks this swipe's KEY_HIDUKE rather than its row id.
		assertEquals(DAY, next.getStringExtra("KEY_HIDUKE"));
		swipe(act.findViewById(R.id.ScrollView01), 150);
		assertStarted(act, LadyEditActivity.class, mLady.getRowid());
	}

	@Test
	public void symptomsRadioGroupsSaveAndFollowTheDay() {
		ConditionEditActivity act = start(ConditionEditActivity.class);
		RadioGroup g1 = (RadioGroup) act.findViewById(R.id.radioSyojyo1);
		RadioGroup g3 = (RadioGroup) act.findViewById(R.id.radioSyojyo3);
		// Each group starts at radiobtn10.
		assertEquals(R.id.radiobtn10, g1.getCheckedRadioButtonId());
		g1.findViewById(R.id.radiobtn12).performClick();
		g3.findViewById(R.id.radiobtn13).performClick();
		// One field per group, ten in all; the picks appear as 2 in the first field and 3 in the
		// third.
		assertEquals("2|0|3|0|0|0|0|0|0|0|", mLadyDao.load(mLady.getRowid()).getSyojyo());

		act.findViewById(R.id.BtnNextDay).performClick();
		assertEquals(R.id.radiobtn10, g1.getCheckedRadioButtonId());
		// The next day shows the defaults and stores an empty symptom string.
		assertEquals("", day("2030-03-11").getSyojyo());
		act.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals(R.id.radiobtn12, g1.getCheckedRadioButtonId());
		assertEquals(R.id.radiobtn13, g3.getCheckedRadioButtonId());

		swipe(act.findViewById(R.id.ScrollView01), -150);
		assertStarted(act, HcheckEditActivity.class, mLady.getRowid());
		swipe(act.findViewById(R.id.ScrollView01), 150);
		assertStarted(act, FeelEditActivity.class, mLady.getRowid());
	}

	/**
	 * Presses the dialog's keys in the given order, like typing on the calculator.
	 */
	private static void dial(Dialog calc, int... ids) {
		for (int id : ids) {
			calc.findViewById(id).performClick();
		}
	}

	@Test
	public void healthCheckValuesAndRadiosSave() {
		HcheckEditActivity act = start(HcheckEditActivity.class);
		act.findViewById(R.id.BtnKetuatu1).performClick();
		// Digits 1, 2, 0 then OK store "120".
		dial(ShadowDialog.getLatestDialog(), R.id.Btn1, R.id.Btn2, R.id.Btn0, R.id.BtnOk);
		act.findViewById(R.id.BtnWeight).performClick();
		// BtnDot adds a decimal point: 5, 2, ., 5 stores "52.5".
		dial(ShadowDialog.getLatestDialog(), R.id.Btn5, R.id.Btn2, R.id.BtnDot, R.id.Btn5, R.id.BtnOk);
		assertEquals("120", ((Button) act.findViewById(R.id.BtnKetuatu1)).getText().toString());
		RadioGroup g2 = (RadioGroup) act.findViewById(R.id.radioHcheck2);
		g2.findViewById(R.id.radiobtn13).performClick();
		((RadioGroup) act.findViewById(R.id.radioHcheck5)).findViewById(R.id.radiobtn11).performClick();

		Lady saved = mLadyDao.load(mLady.getRowid());
		assertEquals("120", saved.getKetuatu1());
		assertEquals("52.5", saved.getWeight());
		// Fifteen fields in all: radiobtn13 in radioHcheck2 appears as 3 in the second field, and
		// radiobtn11 in radioHcheck5 as 1 in the fifth.
		assertEquals("0|3|0|0|1|0|0|0|0|0|0|0|0|0|0|", saved.getHcheck());

		// 翌日は空、戻ると保存した値
		act.findViewById(R.id.BtnNextDay).performClick();
		// A new day shows blank value buttons and the default radios.
		assertEquals("", ((Button) act.findViewById(R.id.BtnWeight)).getText().toString());
		assertEquals(R.id.radiobtn10, g2.getCheckedRadioButtonId());
		act.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals("52.5", ((Button) act.findViewById(R.id.BtnWeight)).getText().toString());
		assertEquals(R.id.radiobtn13, g2.getCheckedRadioButtonId());
	}

	@Test
	public void healthCheckZeroClearsCancelKeepsAndSwipesGoOn() {
		HcheckEditActivity act = start(HcheckEditActivity.class);
		act.findViewById(R.id.BtnWeight2).performClick();
		// Stores 61 in weight2.
		dial(ShadowDialog.getLatestDialog(), R.id.Btn6, R.id.Btn1, R.id.BtnOk);
		act.findViewById(R.id.BtnWeight2).performClick();
		Dialog calc = ShadowDialog.getLatestDialog();
		// 初期値 61 は最初の入力で置き換わる
		assertEquals("61", ((TextView) calc.findViewById(R.id.TxtCalc)).getText().toString());
		// Cancel discards the typed 7, so the saved value stays 61.
		dial(calc, R.id.Btn7, R.id.BtnCancel);
		assertEquals("61", mLadyDao.load(mLady.getRowid()).getWeight2());
		act.findViewById(R.id.BtnWeight2).performClick();
		// Entering 0 and OK clears the value to "" in both the row and the button.
		dial(ShadowDialog.getLatestDialog(), R.id.Btn0, R.id.BtnOk);
		assertEquals("", mLadyDao.load(mLady.getRowid()).getWeight2());
		assertEquals("", ((Button) act.findViewById(R.id.BtnWeight2)).getText().toString());

		// From the health check, a left swipe goes to the diary and a right swipe goes to
		// symptoms.
		swipe(act.findViewById(R.id.ScrollView01), -150);
		assertStarted(act, LadyEditActivity.class, mLady.getRowid());
		swipe(act.findViewById(R.id.ScrollView01), 150);
		assertStarted(act, ConditionEditActivity.class, mLady.getRowid());
	}
}
