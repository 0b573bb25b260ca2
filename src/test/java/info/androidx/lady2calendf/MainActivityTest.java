/*
 * Robolectric tests of MainActivity's month calendar: cycle, temperature, day marks, colours and
 * month pictures, plus the week view and the drawable name tables. start() fixes the shown date by
 * passing year, month and day as saved instance state. Rows are saved through the DAOs before
 * start(), because the activity reads them when it builds its pages. cell() and part() find a
 * day's views by its number on the ViewFlipper's current page, and touch() sends down/up pairs
 * that act as taps or swipes. resId() and drawable() turn shown drawables and names into resource
 * ids for comparison.
 */
package info.androidx.lady2calendf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.lady2calendf.db.DayMemo;
import info.androidx.lady2calendf.db.DayMemoDao;
import info.androidx.lady2calendf.db.Holiday;
import info.androidx.lady2calendf.db.HolidayDao;
import info.androidx.lady2calendf.db.IconhistoryDao;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity: month calendar, moving, day panel, temperature, day marks, week view; drawable name tables.
 * The month is fixed by the saved instance state (year/month/day), as after a restart;
 * 2086 lies ahead, so its predicted days stay "predicted", not "late".
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by every call to start().
	 */
	private MainActivity activity;

	/**
	 * The preference is committed synchronously, so it is in place before any activity launched in
	 * the test reads it.
	 */
	@Before
	public void setUp() {
		// 初回の基本設定ダイアログを出さない
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("firsttime_key", false).commit();
	}

	/**
	 * The month is 1-based: start(2086, 5, 5) shows May. setup(state) hands the bundle to the
	 * activity as its saved instance state.
	 */
	private void start(int y, int m, int d) {
		Bundle state = new Bundle();
		state.putInt("year", y);
		state.putInt("month", m);
		state.putInt("day", d);
		activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
	}

	private static Lady lady(String hiduke) {
		Lady l = new Lady();
		l.setHiduke(hiduke);
		return l;
	}

	/**
	 * Calendar pages are children of the ViewFlipper; after a swipe only the shown child holds the
	 * current month.
	 */
	private View page() {
		return ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
	}

	/**
	 * Walks the mCellsId grid row by row and returns the first calcell whose text equals the day
	 * number. fail() throws when no cell matches, so the null return is never reached.
	 */
	private TextView cell(int d) {
		for (Integer[] row : MainActivity.mCellsId) {
			for (int id : row) {
				TextView t = (TextView) page().findViewById(id).findViewById(R.id.calcell);
				if (t.getText().toString().equals(String.valueOf(d))) {
					return t;
				}
			}
		}
		fail("no cell " + d);
		return null;
	}

	/**
	 * The calcell's parent holds the other parts of the same day: the corner texts and the image
	 * views.
	 */
	private View part(int d, int id) {
		return ((View) cell(d).getParent()).findViewById(id);
	}

	/**
	 * Returns 0 for no drawable, or else the resource id the shadow records as the drawable's
	 * source.
	 */
	private static int resId(Drawable dr) {
		return dr == null ? 0 : shadowOf(dr).getCreatedFromResId();
	}

	/**
	 * The up event comes 50 ms after the down event, with no move events between them. The
	 * distance between the two points decides between a tap, a horizontal (month) swipe and a
	 * vertical (year) swipe.
	 */
	private static void touch(View v, float x0, float y0, float x1, float y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * Down and up at the same point, a zero move that counts as selecting the day.
	 */
	private void tap(int d) {
		touch(cell(d), 5, 5, 5, 5);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String memo() {
		return text(R.id.TextviewMemo);
	}

	/**
	 * getIdentifier returns 0 for a missing name, which the last test checks for.
	 */
	private int drawable(String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	// 1. 月カレンダー: 周期日・生理/予定/排卵日、体温、ハート、日のマーク、曜日/休日の色、月の絵、祝日名
	@Test
	public void monthCalendarShowsCycleTemperatureHeartMarksAndHoliday() {
		// May 2086 data: a start with temperature and the heart flag on the 1st, an end on the
		// 5th, two marks on the 10th, and a holiday on the 8th.
		LadyDao ladyDao = new LadyDao(ctx);
		Lady st = lady("2086-05-01");
		st.setStart("Y");
		st.setTaion("36.5");
		st.setSex("Y");
		ladyDao.save(st);
		Lady en = lady("2086-05-05");
		en.setEnd("Y");
		ladyDao.save(en);
		DayMemo memo = new DayMemo();
		memo.setHiduke("2086-05-10");
		memo.setMark("z0001");
		memo.setMark2("z0002");
		new DayMemoDao(ctx).save(memo);
		Holiday holiday = new Holiday();
		holiday.setHiduke("2086-05-08");
		holiday.setContent("x");
		new HolidayDao(ctx).save(holiday);

		start(2086, 5, 5);
		assertEquals("2086", text(R.id.txtYear));
		assertEquals("May", text(R.id.txtMonth));
		assertTrue(text(R.id.txttodotitle).endsWith(" こどもの日"));
		assertEquals(drawable("ladys_dog5a"), resId(((ImageView) activity.findViewById(R.id.imgMonth)).getDrawable()));

		TextView lt1 = (TextView) part(1, R.id.calcelllt);
		assertEquals("1", lt1.getText().toString());
		// calcelllt holds the cycle day; the recorded start shows "1" on the actual-period
		// background.
		assertEquals(MainActivity.JISSAICOLOR, ((ColorDrawable) lt1.getBackground()).getColor());
		assertEquals("36.5", ((TextView) part(1, R.id.calcellrb)).getText().toString());
		assertEquals(R.drawable.heart, resId(((ImageView) part(1, R.id.calcellimg)).getDrawable()));
		assertEquals("6", ((TextView) part(6, R.id.calcelllt)).getText().toString());
		// The predicted next start is 28 days after May 1, so the 29th shows cycle day 1 again on
		// the predicted background.
		TextView lt29 = (TextView) part(29, R.id.calcelllt);
		assertEquals("1", lt29.getText().toString());
		assertEquals(MainActivity.YOTEICOLOR, ((ColorDrawable) lt29.getBackground()).getColor());
		// No record exists on the 15th or the 12th, so these right-corner images come from the
		// cycle alone.
		assertEquals(R.drawable.flower3, resId(((ImageView) part(15, R.id.calcellimgrt)).getDrawable()));
		assertEquals(R.drawable.circle5, resId(((ImageView) part(12, R.id.calcellimgrt)).getDrawable()));
		// The saved marks appear as backgrounds of img2 and img3, not as image drawables.
		assertEquals(drawable("z0001"), resId(part(10, R.id.calcellimg2).getBackground()));
		assertEquals(drawable("z0002"), resId(part(10, R.id.calcellimg3).getBackground()));

		// In May 2086 the 4th is a Saturday and the 7th a plain weekday. The 8th is a weekday but
		// takes the Sunday colour through the Holiday row. The restored day 5 takes
		// mFontTodayNowColor.
		assertEquals(FuncApp.mFontSatColor, cell(4).getCurrentTextColor());
		assertEquals(FuncApp.mFontNoColor, cell(7).getCurrentTextColor());
		assertEquals(FuncApp.mFontSunColor, cell(8).getCurrentTextColor());
		assertEquals(FuncApp.mFontTodayNowColor, cell(5).getCurrentTextColor());
	}

	// 自分の月の画像 (APPDIR の 月+m.jpg / f.jpg) が絵の代わりに出る
	@Test
	public void customMonthPictureReplacesTheDrawable() throws Exception {
		// A blank bitmap is enough, since the test only checks that the shown images were decoded
		// from the files "5m.jpg" and "5f.jpg" for month 5.
		Bitmap bm = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		new File(MainActivity.APPDIR).mkdirs();
		for (String name : new String[] {"5m.jpg", "5f.jpg"}) {
			FileOutputStream out = new FileOutputStream(MainActivity.APPDIR + name);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		}
		start(2086, 5, 5);
		// ファイルがあると絵の資源は使わないので、出ている画像はファイルのもの
		assertTrue(((ImageView) activity.findViewById(R.id.imgMonth)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((ImageView) activity.findViewById(R.id.imgContent)).getDrawable() instanceof BitmapDrawable);
	}

	// 2. 移動: 左右スワイプで月、上下で年、前日/翌日ボタンは月をまたぐ、今日ボタン
	@Test
	public void swipesAndButtonsMoveMonthYearAndDay() {
		// Starting on the 31st also tests the day carrying over into shorter months.
		start(2086, 5, 31);
		View flipper = activity.findViewById(R.id.flipper);
		// A 200 px leftward move goes to the next month; two rightward moves then go back to
		// April.
		touch(flipper, 300, 100, 100, 100);
		assertEquals("June", text(R.id.txtMonth));
		touch(flipper, 100, 100, 300, 100);
		touch(flipper, 100, 100, 300, 100);
		assertEquals("April", text(R.id.txtMonth));
		// Upward (y 300 to 100) is the next year; two downward moves reach 2085 while the month
		// stays April.
		touch(flipper, 100, 300, 100, 100);
		assertEquals("2087", text(R.id.txtYear));
		touch(flipper, 100, 100, 100, 300);
		touch(flipper, 100, 100, 100, 300);
		assertEquals("2085", text(R.id.txtYear));
		assertEquals("April", text(R.id.txtMonth));

		start(2086, 5, 31);
		// The next day from May 31 crosses into June 1; the title date has the M/d/yy form.
		activity.findViewById(R.id.BtnNextDay).performClick();
		assertEquals("June", text(R.id.txtMonth));
		assertTrue(text(R.id.txttodotitle).startsWith("6/1/86"));
		activity.findViewById(R.id.BtnPrevDay).performClick();
		activity.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals("May", text(R.id.txtMonth));
		assertTrue(text(R.id.txttodotitle).startsWith("5/30/86"));

		// BtnToday jumps to the real current date, and that day's cell takes the selected-today
		// colour.
		activity.findViewById(R.id.BtnToday).performClick();
		Calendar now = Calendar.getInstance();
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(R.id.txtYear));
		assertEquals(FuncApp.mFontTodayNowSeleColor, cell(now.get(Calendar.DAY_OF_MONTH)).getCurrentTextColor());
	}

	// 3. 日の欄: todo、繰り返しのお知らせ、気分・症状・健康チェック、記録の無い日は newmsg
	@Test
	public void tappedDayShowsTodosNoticesMoodSymptomsHealth() {
		Todo todo = new Todo();
		todo.setHiduke("2086-05-10");
		todo.setTitle("Dentist");
		todo.setPriority("1");
		new TodoDao(ctx).save(todo);
		Osirase notice = new Osirase();
		notice.setTitle("Pill");
		notice.setHidukeFrom("2086-05-01");
		notice.setFri("Y");
		notice.setWeek1("Y");
		notice.setWeek2("Y");
		new OsiraseDao(ctx).save(notice);
		Lady l = lady("2086-05-10");
		l.setKibun("1");
		l.setSyojyo("2");
		l.setHcheck("1");
		new LadyDao(ctx).save(l);

		start(2086, 5, 5);
		tap(10);
		String m = memo();
		assertTrue(m, m.contains("Dentist"));
		assertTrue(m, m.contains("Pill"));
		assertTrue(m, m.indexOf("Dentist") < m.indexOf("Pill"));
		assertTrue(m, m.contains(ctx.getString(R.string.kibun)));
		// The symptom label is followed by ":2", the saved value.
		assertTrue(m, m.contains(ctx.getString(R.string.syojyo1) + ":2"));
		assertTrue(m, m.contains(ctx.getString(R.string.hcheck1)));
		tap(3);				// 第1金曜: お知らせだけ
		assertTrue(memo().contains("Pill"));
		assertFalse(memo().contains(ctx.getString(R.string.kibun)));
		tap(11);
		assertEquals(ctx.getString(R.string.newmsg), memo());
	}

	// 4. 体温: BtnTemp → DialogCalc → その日の lady に保存、セルに表示
	@Test
	public void temperatureIsSavedOnTheDayAndShownInTheCell() {
		start(2086, 5, 5);
		tap(12);
		activity.findViewById(R.id.BtnTemp).performClick();
		Dialog calc = ShadowDialog.getLatestDialog();
		// Keys 3, 6, dot and 8 build "36.8" before OK saves it.
		for (int id : new int[] {R.id.Btn3, R.id.Btn6, R.id.BtnDot, R.id.Btn8, R.id.BtnOk}) {
			calc.findViewById(id).performClick();
		}
		List<Lady> rows = new LadyDao(ctx).list("hiduke = ?", new String[] {"2086-05-12"}, null);
		// Saving creates exactly one row for the tapped date.
		assertEquals(1, rows.size());
		assertEquals("36.8", rows.get(0).getTaion());
		assertEquals("36.8", ((TextView) part(12, R.id.calcellrb)).getText().toString());
		// Moving the day and then swiping out of May and back forces the page to be rebuilt, so
		// the value must come from the database.
		activity.findViewById(R.id.BtnNextDay).performClick();		// 再描画してもDBから表示
		touch(activity.findViewById(R.id.flipper), 300, 100, 100, 100);
		touch(activity.findViewById(R.id.flipper), 100, 100, 300, 100);
		assertEquals("36.8", ((TextView) part(12, R.id.calcellrb)).getText().toString());
	}

	// 4. 規則: 入力欄は今の体温から始まり、同じ日の重複行は保存時に一つにまとめる
	@Test
	public void temperatureStartsFromTheSavedValueAndMergesDuplicateRows() {
		// Two rows for the same date: one with a temperature, one with only the heart flag.
		LadyDao dao = new LadyDao(ctx);
		Lady a = lady("2086-05-12");
		a.setTaion("36.2");
		dao.save(a);
		Lady b = lady("2086-05-12");
		b.setSex("Y");
		dao.save(b);
		start(2086, 5, 5);
		tap(12);
		activity.findViewById(R.id.BtnTemp).performClick();
		Dialog calc = ShadowDialog.getLatestDialog();
		assertEquals("36.2", ((TextView) calc.findViewById(R.id.TxtCalc)).getText().toString());
		// BtnBack drops the last character of "36.2", and 5 then gives "36.5".
		calc.findViewById(R.id.BtnBack).performClick();
		calc.findViewById(R.id.Btn5).performClick();
		calc.findViewById(R.id.BtnOk).performClick();
		List<Lady> rows = dao.list("hiduke = ?", new String[] {"2086-05-12"}, null);
		assertEquals(1, rows.size());
		assertEquals("36.5", rows.get(0).getTaion());
	}

	/**
	 * Opens the mark dialog from the given button. Category 0 keeps the default spinner choice;
	 * any other category is selected, and the looper is idled so the grid refills. The name at pos
	 * is clicked, the dialog must close, and the name is returned for comparison.
	 */
	private String pickMark(int button, int cate, int pos) {
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (cate > 0) {
			((Spinner) dialog.findViewById(R.id.SpinnerCate)).setSelection(cate);
			shadowOf(Looper.getMainLooper()).idle();
		}
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		String name = (String) grid.getAdapter().getItem(pos);
		grid.performItemClick(null, pos, 0);
		assertFalse(dialog.isShowing());
		return name;
	}

	/**
	 * Returns the first DayMemo for the date, or null when the date has none.
	 */
	private DayMemo dayMemo(String hiduke) {
		List<DayMemo> list = new DayMemoDao(ctx).list("hiduke = ?", new String[] {hiduke}, null);
		return list.isEmpty() ? null : list.get(0);
	}

	// 5. 日のマーク: BtnIconset → マークバー、BtnMark/BtnMark2 → DialogMark、日を押すと mark/mark2 を付け外し、履歴
	@Test
	public void dayMarksAreStampedToggledAndRemembered() {
		start(2086, 5, 5);
		page().findViewById(R.id.BtnIconset).performClick();
		LinearLayout bar = (LinearLayout) activity.findViewById(R.id.marklayout);
		assertEquals(1, bar.getChildCount());
		// Category 0, position 3 becomes the current mark, shown in marksample.
		String mark = pickMark(R.id.BtnMark, 0, 3);
		assertEquals(drawable(mark), resId(((ImageView) activity.findViewById(R.id.marksample)).getDrawable()));
		// With the bar open, tapping a day stamps the current mark into mark.
		tap(20);
		assertEquals(mark, dayMemo("2086-05-20").getMark());
		assertEquals(drawable(mark), resId(part(20, R.id.calcellimg2).getBackground()));
		String mark2 = pickMark(R.id.BtnMark2, 0, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));	// 履歴の時刻を進める
		// With mark2 chosen, the tap fills mark2 and leaves mark in place.
		tap(20);
		assertEquals(mark, dayMemo("2086-05-20").getMark());
		assertEquals(mark2, dayMemo("2086-05-20").getMark2());
		assertEquals(drawable(mark2), resId(part(20, R.id.calcellimg3).getBackground()));
		tap(20);				// 同じマークでもう一度: 外す
		assertEquals("", dayMemo("2086-05-20").getMark2());
		// One history row for each distinct mark used.
		assertEquals(2, new IconhistoryDao(ctx).list(null, null, null).size());

		activity.findViewById(R.id.BtnMarkClose).performClick();
		assertEquals(0, bar.getChildCount());
		// Closing empties the bar and saves the last chosen mark under "mMarkId".
		assertEquals(mark2, PreferenceManager.getDefaultSharedPreferences(ctx).getString("mMarkId", ""));
		tap(20);				// バーを閉じたら押しても変わらない
		assertEquals(mark, dayMemo("2086-05-20").getMark());

		// メニュー "mark" からも開く。履歴のカテゴリは新しい順
		activity.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.FIRST + 1));
		assertEquals(1, bar.getChildCount());
		// Position 0 of history category 1 is mark2, the most recent entry.
		assertEquals(mark2, pickMark(R.id.BtnMark, 1, 0));
		tap(20);				// mark と同じでなければ置き換え、同じなら外して行を消す
		assertEquals(mark2, dayMemo("2086-05-20").getMark());
		tap(20);
		// With both marks removed, the DayMemo row is gone.
		assertEquals(null, dayMemo("2086-05-20"));
	}

	// 15. 週表示: BtnWeek → WeekActivity、その週の7日を行で
	@Test
	public void weekButtonOpensTheWeekOfTheSelectedDay() {
		Lady st = lady("2086-05-07");
		st.setStart("Y");
		// The saved copy is kept because it carries the row id that remove() matches on.
		st = new LadyDao(ctx).save(st);
		start(2086, 5, 8);
		page().findViewById(R.id.BtnWeek).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeekActivity.class.getName(), intent.getComponent().getClassName());
		// The intent carries the selected day, not the start date.
		assertEquals("2086-05-08", intent.getStringExtra(MainActivity.KEY_HIDUKE));

		WeekActivity week = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
		// With the default week start, May 8, 2086 falls in the week from Sunday the 5th to
		// Saturday the 11th.
		assertEquals("2086-05-05 - 2086-05-11", ((TextView) week.findViewById(R.id.txtTitle)).getText().toString());
		ListAdapter rows = ((ListView) week.findViewById(R.id.ListView01)).getAdapter();
		assertEquals(7, rows.getCount());
		// Row 2 is May 7, the start record; row 3 is May 8, which has no record.
		String row = ((TextView) rows.getView(2, null, null).findViewById(R.id.TextviewMemo)).getText().toString();
		assertTrue(row, row.contains(ctx.getString(R.string.pstart)));
		row = ((TextView) rows.getView(3, null, null).findViewById(R.id.TextviewMemo)).getText().toString();
		assertEquals(ctx.getString(R.string.newmsg), row);
		// 記録のない日 (rowid なし) が前にあっても rowid で外せる
		((MainListAdapter) rows).remove(st);
		assertEquals(6, rows.getCount());
		// After removal the adapter no longer finds the row.
		assertEquals(-1, ((MainListAdapter) rows).getPosition(st));
	}

	// 規則: 過ぎても来ない予定日は遅れの色、後に実際の開始があれば予定の色は出さない
	@Test
	public void overduePredictionIsMarkedLateAndALaterStartHidesIt() {
		LadyDao dao = new LadyDao(ctx);
		Lady st = lady("2020-01-01");
		st.setStart("Y");
		dao.save(st);
		Lady en = lady("2020-01-05");
		en.setEnd("Y");
		dao.save(en);
		// In 2020, January 29 (January 1 plus 28 days) is a past predicted start with no start
		// recorded after it, so it takes the late colour.
		start(2020, 1, 1);
		assertEquals(MainActivity.OKUREYOTEICOLOR, ((ColorDrawable) part(29, R.id.calcelllt).getBackground()).getColor());

		Lady next = lady("2020-02-03");
		next.setStart("Y");
		dao.save(next);
		start(2020, 1, 1);
		// With the February 3 start added, January 29 just counts cycle day 29 and has background
		// colour 0.
		assertEquals("29", ((TextView) part(29, R.id.calcelllt)).getText().toString());
		assertEquals(0, ((ColorDrawable) part(29, R.id.calcelllt).getBackground()).getColor());
	}

	// 規則: 不規則(hukisoku)なら直近の開始日の平均周期で予測する
	@Test
	public void irregularCycleUsesTheMeanOfRecentStarts() {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("hukisoku_key", true).commit();
		LadyDao dao = new LadyDao(ctx);
		// The gaps are 30 days from January 1 to 31 and 30 days from January 31 to March 2, since
		// February 2086 has 28 days, so the mean cycle is 30.
		for (String d : new String[] {"2086-01-01", "2086-01-31", "2086-03-02"}) {
			Lady st = lady(d);
			st.setStart("Y");
			dao.save(st);
		}
		start(2086, 3, 31);
		// Counting from March 2 as day 1, March 31 is day 30.
		assertEquals("30", ((TextView) part(31, R.id.calcelllt)).getText().toString());
		touch(activity.findViewById(R.id.flipper), 300, 100, 100, 100);
		// March 2 plus 30 days is April 1, the predicted start.
		assertEquals("1", ((TextView) part(1, R.id.calcelllt)).getText().toString());
		assertEquals(MainActivity.YOTEICOLOR, ((ColorDrawable) part(1, R.id.calcelllt).getBackground()).getColor());
	}

	// 規則: 感度より小さい動きはタップ(日の選択)、週の始まりの曜日は設定に従う
	@Test
	public void smallMoveIsATapAndTheWeekStartFollowsTheSetting() {
		// Setting "1" puts Monday in the first column.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("startweek_key", "1").commit();
		start(2086, 5, 5);
		assertEquals(ctx.getString(R.string.mon), ((TextView) page().findViewById(R.id.caltitle01)).getText().toString());
		touch(cell(13), 5, 5, 25, 5);		// 20px < 25 (感度3)
		assertEquals("May", text(R.id.txtMonth));
		assertTrue(text(R.id.txttodotitle).startsWith("5/13/86"));
		// 5/13 は月曜: 1列目
		assertEquals("13", ((TextView) page().findViewById(MainActivity.mCellsId[2][0]).findViewById(R.id.calcell)).getText().toString());
		// A 30 px move exceeds the threshold, so it counts as a rightward swipe to April.
		touch(cell(13), 5, 5, 35, 5);
		assertEquals("April", text(R.id.txtMonth));
	}

	// 名前の表から組み立てる drawable がすべて resources にある
	@Test
	public void everyDrawableNameFromTheNameTablesResolves() throws Exception {
		List<String> names = new ArrayList<String>();
		// Collects every name from the month themes, backgrounds and the four image tables.
		// Reflection adds each non-null public String[] field of SelectMarkAdapter, read with
		// get(null).
		for (String[][] theme : MainActivity.mMonthId) {
			for (String[] m : theme) {
				names.addAll(Arrays.asList(m));
			}
		}
		for (String[] back : MainActivity.mImageBack) {
			names.addAll(Arrays.asList(back));
		}
		names.addAll(Arrays.asList(MainActivity.mImageNdId));
		names.addAll(Arrays.asList(MainActivity.mImageYlId));
		names.addAll(Arrays.asList(MainActivity.mImageYtId));
		names.addAll(Arrays.asList(MainActivity.mImageDwId));
		for (Field f : SelectMarkAdapter.class.getFields()) {
			if (f.getType() == String[].class && f.get(null) != null) {
				names.addAll(Arrays.asList((String[]) f.get(null)));
			}
		}
		// 日の欄の HTML が名前で呼ぶもの
		names.addAll(Arrays.asList("alarm", "check_ons", "ladys_line", "ladys_pinkflower16", "ladys_greenflower16",
				"ladys_blueflower16", "circle4", "circle5", "heart"));
		// Names smile1 to smile10.
		for (int i = 1; i <= 10; i++) {
			names.add("smile" + i);
		}
		// Guards against empty tables, which would let the check below pass without testing
		// anything.
		assertTrue(names.size() > 1000);
		for (String name : names) {
			// The name is the failure message; an id of 0 means the resource is missing.
			assertNotEquals(name, 0, drawable(name));
		}
	}
}
