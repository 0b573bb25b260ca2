package info.androidx.lady2calendf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.CurlView;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The period list, the month list, the photo book and the year start list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTest {
	/**
	 * Application context shared by every DAO the helpers create.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private LadyDao mLadyDao;
	/**
	 * Month is 1-based here (January is 1), because setUp adds 1 to Calendar.MONTH.
	 */
	private int year, month;

	@Before
	public void setUp() {
		mLadyDao = new LadyDao(ctx);
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Start and end take the flags "Y" or "N". The Lady returned by save() is kept by tests for
	 * its row id, which the edit intent must carry.
	 */
	private Lady save(String hiduke, String start, String end, String content) {
		Lady l = new Lady();
		l.setHiduke(hiduke);
		l.setStart(start);
		l.setEnd(end);
		l.setContent(content);
		return mLadyDao.save(l);
	}

	private String day(int d) {
		return UtilString.dateformat(year, month, d);
	}

	/**
	 * Passing the 1-based month as Calendar's 0-based month lands one month ahead, and the
	 * calendar's rollover carries the year: with year 2030 and month 12, cal.set(2030, 12, 15)
	 * gives January 15, 2031, so the result is dateformat(2031, 1, 15).
	 */
	private String nextMonth(int d) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, d);
		return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, d);
	}

	/**
	 * The title is "memo" plus backid, and photo() names its files with the same backid.
	 */
	private Todo todo(String hiduke, long backid) {
		Todo t = new Todo();
		t.setTitle("memo" + backid);
		t.setHiduke(hiduke);
		t.setBackid(backid);
		return new TodoDao(ctx).save(t);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * setup() runs the whole create-to-visible lifecycle; idling the main looper afterwards lets
	 * posted work finish before the test reads views.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return act;
	}

	/**
	 * Takes the next intent the shadow recorded and checks its target class. If the activity
	 * started nothing, getComponent() on the missing intent throws instead of the assertion
	 * failing.
	 */
	private static Intent next(Activity act, Class<?> cls) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// オプションメニューの項目 0 (検索) → dialogtag に word を入れて検索
	private static void search(Activity act, String word) {
		MenuItem item = shadowOf(act).getOptionsMenu().findItem(0);
		assertEquals(act.getString(R.string.todosearch), item.getTitle().toString());
		act.onMenuItemSelected(0, item);
		// The search handler opens this dialog; the word goes into EditTextTag and BtnRegist
		// submits it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.EditTextTag)).setText(word);
		dialog.findViewById(R.id.BtnRegist).performClick();
		assertFalse(dialog.isShowing());
	}

	// 子 (groupPos, 0) をタップ
	private static void clickChild(ExpandableListView list, int groupPos) {
		// The group is expanded first so the child has a flat list position; a collapsed child has
		// none to click.
		list.expandGroup(groupPos);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPos, 0));
		list.performItemClick(null, flat, 0);
	}

	/**
	 * Joins each group's string form with commas, giving "" when there are no groups; with three
	 * day groups it returns "d3,d5,d10".
	 */
	private static String groups(ExpandableListAdapter adapter) {
		String s = "";
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			s += (i > 0 ? "," : "") + adapter.getGroup(i);
		}
		return s;
	}

	// ---- period list ----

	@Test
	public void periodListShowsStartEndCycleAndOpensDay() {
		// Two start records with an end between them. The first start pairs with the end on 01-08,
		// and the second start has no end yet.
		Lady first = save("2030-01-03", "Y", "N", "");
		save("2030-01-08", "N", "Y", "");
		save("2030-01-31", "Y", "N", "");
		MainActivity main = start(MainActivity.class, new Intent(ctx, MainActivity.class));
		main.findViewById(R.id.BtnList).performClick();
		LadyStartList2Activity act = start(LadyStartList2Activity.class, next(main, LadyStartList2Activity.class));

		ListView list = (ListView) act.findViewById(R.id.ListView01);
		shadowOf(list).populateItems();
		// One row per start, newest first, so row 0 is 01-31 and row 1 is 01-03.
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("2030-01-03", text(row, R.id.TextviewStart));
		assertEquals("2030-01-08", text(row, R.id.TextviewEnd));
		// The cycle is the gap from 01-03 to the next start on 01-31, which is 28 days. The latest
		// start has neither an end nor a following start, so it shows "" and "-".
		assertEquals("28", text(row, R.id.TextviewKikan));
		assertEquals("2030-01-31", text(list.getChildAt(0), R.id.TextviewStart));
		assertEquals("", text(list.getChildAt(0), R.id.TextviewEnd));
		assertEquals("-", text(list.getChildAt(0), R.id.TextviewKikan));

		// 行タップ → その日の編集画面
		shadowOf(list).performItemClick(1);
		Intent edit = next(act, LadyEditActivity.class);
		// Row 1 opens the edit screen with the row id of its start record.
		assertEquals(first.getRowid().longValue(), edit.getLongExtra("KEY_ROWID", 0));
		assertFalse(start(LadyEditActivity.class, edit).isFinishing());
	}

	@Test
	public void periodListSwitchesToMonthList() {
		Intent intent = new Intent(ctx, LadyStartList2Activity.class);
		intent.putExtra("KEY_HIDUKE", day(15));
		LadyStartList2Activity act = start(LadyStartList2Activity.class, intent);
		// With no records the empty view is visible.
		assertEquals(View.VISIBLE, act.findViewById(R.id.TextviewEmpty).getVisibility());
		act.findViewById(R.id.BtnMemo).performClick();
		assertEquals(day(15), next(act, LadyMonthListActivity.class).getStringExtra("KEY_HIDUKE"));
		// BtnMemo passes KEY_HIDUKE on to the month list and finishes this screen.
		assertTrue(act.isFinishing());
	}

	// ---- month list ----

	@Test
	public void monthListShowsDaysExpandsSearchesAndOpensDay() {
		save(day(3), "Y", "N", "headache");
		Lady happy = save(day(10), "N", "N", "happy day");
		todo(day(5), 1);
		Intent intent = new Intent(ctx, LadyStartList2Activity.class);
		intent.putExtra("KEY_HIDUKE", day(15));
		LadyStartList2Activity list2 = start(LadyStartList2Activity.class, intent);
		list2.findViewById(R.id.BtnMemo).performClick();
		LadyMonthListActivity act = start(LadyMonthListActivity.class, next(list2, LadyMonthListActivity.class));

		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.ExpandableListView);
		assertEquals(day(3) + "," + day(5) + "," + day(10), groups(list.getExpandableListAdapter()));
		act.findViewById(R.id.BtnFit).performClick();				// 全部開く
		for (int i = 0; i < 3; i++) assertTrue(list.isGroupExpanded(i));
		act.findViewById(R.id.BtnFit).performClick();				// 全部閉じる
		for (int i = 0; i < 3; i++) assertFalse(list.isGroupExpanded(i));

		// The filter keeps day 10, whose content matches, and day 5 still appears; group index 1
		// is now day 10.
		search(act, "happy");
		assertEquals(day(5) + "," + day(10), groups(list.getExpandableListAdapter()));

		clickChild(list, 1);
		Intent edit = next(act, LadyEditActivity.class);
		assertEquals(happy.getRowid().longValue(), edit.getLongExtra("KEY_ROWID", 0));

		// TODOだけの日 (日の記録なし) は日付で開き、その日のTODOが並ぶ
		clickChild(list, 0);
		LadyEditActivity day5 = start(LadyEditActivity.class, next(act, LadyEditActivity.class));
		ListView tasks = (ListView) day5.findViewById(R.id.ListView01);
		assertEquals("memo1", ((Todo) tasks.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void monthListStepsMonthsAndOpensBook() {
		save(day(3), "Y", "N", "");
		Intent intent = new Intent(ctx, LadyMonthListActivity.class);
		intent.putExtra("KEY_HIDUKE", day(15));
		LadyMonthListActivity act = start(LadyMonthListActivity.class, intent);
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.ExpandableListView);

		// The next month has no records, so there are no groups. The empty text is the year-month
		// prefix (first seven characters) of the date plus the empty string.
		act.findViewById(R.id.BtnNextDay).performClick();
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		assertEquals(nextMonth(15).substring(0, 7) + " " + act.getString(R.string.empty), text(act.getWindow().getDecorView(), R.id.TextviewEmpty));
		act.findViewById(R.id.BtnPrevDay).performClick();
		// Stepping back returns to the current month and its day 3 record.
		assertEquals(day(3), groups(list.getExpandableListAdapter()));

		act.findViewById(R.id.BtnBook).performClick();
		// The date is still day 15 after stepping forward and back, and BtnBook passes it on.
		assertEquals(day(15), next(act, BookViewActivity.class).getStringExtra("KEY_HIDUKE"));
		act.findViewById(R.id.BtnSeirir).performClick();
		next(act, LadyStartList2Activity.class);
	}

	// ---- photo book ----

	private void photo(long backid, String suffix, int color) throws Exception {
		// Writes an 80x60 solid-colour JPEG to APPDIR + backid + suffix; backid 1 with "a1.jpg"
		// gives APPDIR + "1a1.jpg". mkdirs covers a missing directory.
		Bitmap bm = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		new File(MainActivity.APPDIR).mkdirs();
		FileOutputStream out = new FileOutputStream(MainActivity.APPDIR + backid + suffix);
		bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/**
	 * Down at the view centre and up dx away, 100 ms later, with no move events. A negative dx
	 * moves left, turning to the next page.
	 */
	private static void swipe(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	// CurlView の中央の色
	private static int center(View v) {
		// Draws the view into an offscreen bitmap and samples its middle pixel; this needs the
		// NATIVE graphics mode on the test so drawing produces real pixels.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	/**
	 * Each channel must be within 39 of the target, which absorbs JPEG and rendering error; (220,
	 * 30, 0) passes for red because its differences are 35, 30 and 0.
	 */
	private static boolean near(int c, int r, int g, int b) {
		return Math.abs(Color.red(c) - r) < 40 && Math.abs(Color.green(c) - g) < 40 && Math.abs(Color.blue(c) - b) < 40;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bookShowsCoverThenMonthPhotos() throws Exception {
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(ctx), ctx);
		// Backid 1 gets red and blue photos, backid 3 green, and backid 2 none. The expected pages
		// are the cover, then red, blue and green, in that order.
		todo(day(5), 1);
		todo(day(9), 2);
		todo(day(12), 3);
		photo(1, "a1.jpg", Color.RED);
		photo(1, "a2.jpg", Color.BLUE);
		photo(3, "a1.jpg", Color.GREEN);
		todo(nextMonth(5), 4);									// 次の月の写真は入らない
		photo(4, "a1.jpg", Color.YELLOW);
		Intent intent = new Intent(ctx, BookViewActivity.class);
		intent.putExtra("KEY_HIDUKE", day(15));
		BookViewActivity act = start(BookViewActivity.class, intent);
		// The title shows the year-month of KEY_HIDUKE.
		assertEquals(day(15).substring(0, 7), text(act.getWindow().getDecorView(), R.id.txtContent));

		CurlView curl = (CurlView) act.findViewById(R.id.curl);
		// The cover colour is captured so it can be compared after paging back.
		int cover = center(curl);
		swipe(curl, -curl.getWidth() / 2f);
		assertEquals(1, curl.getCurrentIndex());
		assertTrue(near(center(curl), 255, 0, 0));
		swipe(curl, -curl.getWidth() / 2f);
		assertTrue(near(center(curl), 0, 0, 255));
		swipe(curl, -curl.getWidth() / 2f);
		assertTrue(near(center(curl), 0, 255, 0));
		swipe(curl, -curl.getWidth() / 2f);					// 最後の頁の先はない
		// Index 3 is the last of four pages: the cover plus three photos.
		assertEquals(3, curl.getCurrentIndex());
		// Three rightward swipes page back to the cover, which must draw the same pixel as before.
		swipe(curl, curl.getWidth() / 2f);
		swipe(curl, curl.getWidth() / 2f);
		swipe(curl, curl.getWidth() / 2f);
		assertEquals(0, curl.getCurrentIndex());
		assertEquals(cover, center(curl));
	}

	// ---- year start list ----

	@Test
	public void yearStartListGroupsStartsSearchesAndOpensDay() {
		// Starts in January and February 2030 and January 2031. The screen opens on 2030-03-10.
		Lady jan = save("2030-01-03", "Y", "N", "cramps");
		save("2030-02-01", "Y", "N", "fine");
		save("2031-01-05", "Y", "N", "cramps again");
		Intent intent = new Intent(ctx, LadyStartListActivity.class);
		intent.putExtra("KEY_HIDUKE", "2030-03-10");
		LadyStartListActivity act = start(LadyStartListActivity.class, intent);
		ExpandableListView list = (ExpandableListView) act.findViewById(R.id.ExpandableListView);
		// Before any search, only the two 2030 starts appear, newest first.
		assertEquals("2030-02-01,2030-01-03", groups(list.getExpandableListAdapter()));
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// From 2030-01-03, adding 29 days gives 2030-02-01.
		assertEquals("29", text(group, R.id.textgroup));		// 前の開始日からの日数
		// The button label begins with the month name and year of KEY_HIDUKE.
		assertTrue(text(act.getWindow().getDecorView(), R.id.BtnMemolist).startsWith("March 2030"));

		// Group 1 is 2030-01-03, so the edit intent carries the January row id.
		clickChild(list, 1);
		Intent edit = next(act, LadyEditActivity.class);
		assertEquals(jan.getRowid().longValue(), edit.getLongExtra("KEY_ROWID", 0));

		search(act, "cramps");
		// The search matches content in both years and drops the "fine" record.
		assertEquals("2031-01-05,2030-01-03", groups(list.getExpandableListAdapter()));

		act.findViewById(R.id.BtnMemolist).performClick();
		// BtnMemolist passes the original KEY_HIDUKE to the month list.
		assertEquals("2030-03-10", next(act, LadyMonthListActivity.class).getStringExtra("KEY_HIDUKE"));
	}
}
