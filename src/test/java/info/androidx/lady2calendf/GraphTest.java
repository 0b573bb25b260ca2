/*
 * Robolectric tests for the new graph (Graph2Activity) and the old one (GraphActivity). Rows are
 * saved through LadyDao on dates built from the current year and month. After any preference
 * change, FuncApp.getSharedPreferences is run again so that newgraph_key picks which screen
 * MainActivity opens. New-graph checks read the title and subtitle texts and tap GraphView points
 * whose pixel positions are worked out from the view's size and value range. Old-graph checks read
 * the GraphObj that the WebView exposes as "graph", and drawPage runs the script of
 * assets/graph.html in Rhino against a fake canvas that records the drawing calls.
 */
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
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.util.UtilString;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The new graph (Graph2Activity) and the old one (GraphActivity with
 * assets/graph.html), reached from MainActivity's BtnGraph as the user does; rows are this month's.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private LadyDao mLadyDao;
	/**
	 * Filled by setUp from today's date, with month 1-based; hiduke and the title checks are built
	 * from them.
	 */
	private int year, month;

	@Before
	public void setUp() {
		mLadyDao = new LadyDao(ctx);
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		// Reading the settings here gives every test FuncApp's default static state before it
		// changes anything.
		loadPrefs();
	}

	// 設定を読み直す (MainActivity が起動時にするように)
	private void loadPrefs() {
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(ctx), ctx);
	}

	// 今月の day 日 (day <= 0 は前の月へ)
	private String hiduke(int monthAdd, int day) {
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient here, so day 0 or less, or a month index below 0, rolls back into
		// earlier months or years. For example, in March of a non-leap year, day 0 is Feb 28 and
		// day -5 is Feb 23.
		cal.set(year, month - 1 + monthAdd, day);
		return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Only the field whose name matches gets the value, and an unknown name sets none. The Lady
	 * that the DAO returns is handed back, so tests can read its saved date.
	 */
	private Lady save(String hiduke, String start, String field, String value) {
		Lady l = new Lady();
		l.setHiduke(hiduke);
		l.setStart(start);
		if (field.equals("taion")) l.setTaion(value);
		if (field.equals("weight")) l.setWeight(value);
		if (field.equals("bodyfatper")) l.setBodyfatper(value);
		if (field.equals("syojyo")) l.setSyojyo(value);
		return mLadyDao.save(l);
	}

	private void newGraph(boolean on) {
		// The new value is written with commit() and the settings are read again, because FuncApp
		// only picks up newgraph_key when it reloads.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("newgraph_key", on).commit();
		loadPrefs();
	}

	// MainActivity の BtnGraph → dialoggraph のボタン → 起動された Intent
	private Intent graphIntent(int btn) {
		// Each call builds a fresh MainActivity. The clicked button's Intent is returned without
		// being launched, so the caller can check its target first.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.BtnGraph).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(btn).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	// MainActivity が送るのと同じ Intent (今日、種類 kind)
	private <T extends Activity> T open(Class<T> cls, int kind) {
		Intent intent = new Intent(ctx, cls);
		// Kind 1 is temperature in these tests, and the button test maps 2, 4, 5 and 6 to weight,
		// blood pressure, mood and symptoms.
		intent.putExtra("KEY_HIDUKE", hiduke(0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		intent.putExtra("KEY_STATUS", 0);
		intent.putExtra("KEY_SYUBETU", kind);
		T act = Robolectric.buildActivity(cls, intent).setup().get();
		// Idling the main looper runs work the activity posted during setup, such as layout,
		// before the test reads the views.
		shadowOf(getMainLooper()).idle();
		return act;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static GraphView graphView(Graph2Activity act) {
		// The GraphView is read as the first child of the graph_view container.
		return (GraphView) ((LinearLayout) act.findViewById(R.id.graph_view)).getChildAt(0);
	}

	private static void tap(View v, float x, float y) {
		// A DOWN and an UP at the same point 50 ms apart make a single tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	// 1か月表示で一番新しい行 (今月の1日か2日) の点をタップして出たポップアップ。1日1列で、
	// 右端がその行、左端は前の月の同じ日の翌日なので列数は前の月の日数
	private PopupWindow tapNewest(Graph2Activity act, float value) {
		// Idling first lets the graph finish layout, so getWidth and getHeight are non-zero.
		shadowOf(getMainLooper()).idle();
		GraphView graph = graphView(act);
		Calendar prev = Calendar.getInstance();
		prev.set(year, month - 2, 1);
		// The column count is the number of days in the previous month, which prev holds because
		// month - 2 is that month's 0-based index.
		int nx = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
		float dx = (float) graph.getWidth() / nx - 1;
		// band is a sixth of the height, capped at 100 pixels, and is kept out of the plot area.
		// dy is the number of pixels per unit between the graph's minimum and maximum values.
		int band = Math.min(graph.getHeight() / 6, 100);
		float dy = (graph.getHeight() - band - GraphView.DIV_HEIGHTHI) / (graph.getMaxWeight() - graph.getMinWeight());
		// x is the last column, because the newest row sits at the right edge. With nx 28 and
		// width 560, dx = 19, so x = 27 * 19 + X_YOHAKU. y is measured down from the maximum
		// value.
		tap(graph, (nx - 1) * dx + GraphView.X_YOHAKU, (graph.getMaxWeight() - value) * dy - GraphView.DIV_HEIGHTHI);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	// ---- new graph ----

	@Test
	public void newGraphShowsTemperatureAndPopsUpTappedDay() {
		// Day 1 is a start day at 36.2 and day 2 is at 36.8, so the average is 36.5.
		save(hiduke(0, 1), "Y", "taion", "36.2");
		Lady top = save(hiduke(0, 2), "N", "taion", "36.8");
		// After the default settings are loaded, the first graph button leads to Graph2Activity.
		Intent intent = graphIntent(R.id.BtnGraph1);
		assertEquals(Graph2Activity.class.getName(), intent.getComponent().getClassName());
		Graph2Activity act = Robolectric.buildActivity(Graph2Activity.class, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		assertEquals("Temperature Average:36.5", text(act.getWindow().getDecorView(), R.id.TxtSubTitle));

		PopupWindow popup = tapNewest(act, 36.8f);
		assertTrue(popup.isShowing());
		// The popup shows the row's date and its value on separate lines.
		assertEquals(top.getHiduke() + System.getProperty("line.separator") + "36.8", text(popup.getContentView(), R.id.TextviewMemo));
		// The detail button closes the small popup and opens a PopupWindowSyosai that holds the
		// same day's full record.
		popup.getContentView().findViewById(R.id.btnSyosai).performClick();
		assertFalse(popup.isShowing());
		PopupWindow syosai = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(syosai instanceof PopupWindowSyosai);
		assertTrue(text(syosai.getContentView(), R.id.TextviewMemo).contains("Temperature:36.8"));
	}

	@Test
	public void graphButtonsOpenEachKind() {
		// No rows are saved, so the averages come out 0, and blood pressure shows both of its
		// values as 0/0.
		String[] subs = {"Weight Average:0", "Blood pressure Average:0/0", "Mood", "Cramps"};
		int[] btns = {R.id.BtnGraph2, R.id.BtnGraph3, R.id.BtnGraph4, R.id.BtnGraph5};
		int[] kinds = {2, 4, 5, 6};
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.BtnGraph).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The same dialog is clicked four times, and each getNextStartedActivity takes the Intent
		// started by that click.
		for (int i = 0; i < btns.length; i++) {
			dialog.findViewById(btns[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(kinds[i], intent.getIntExtra("KEY_SYUBETU", 0));
			Graph2Activity act = Robolectric.buildActivity(Graph2Activity.class, intent).setup().get();
			assertEquals(subs[i], text(act.getWindow().getDecorView(), R.id.TxtSubTitle));
			// Only weight (2) and symptoms (6) show BtnChange; in these tests it switches to body
			// fat or opens the symptom picker.
			assertEquals(kinds[i] == 2 || kinds[i] == 6 ? View.VISIBLE : View.INVISIBLE, act.findViewById(R.id.BtnChange).getVisibility());
		}
	}

	@Test
	public void weightChangesToBodyFat() {
		// Each series has one value, so each average equals that value: 50 for weight and 24 for
		// body fat.
		save(hiduke(0, 1), "N", "weight", "50");
		save(hiduke(0, 2), "N", "bodyfatper", "24");
		Graph2Activity act = open(Graph2Activity.class, 2);
		View root = act.getWindow().getDecorView();
		assertEquals("Weight Average:50", text(root, R.id.TxtSubTitle));
		// BtnChange toggles between the two series, so a second click brings weight back.
		act.findViewById(R.id.BtnChange).performClick();
		assertEquals("Body fat percentage Average:24", text(root, R.id.TxtSubTitle));
		act.findViewById(R.id.BtnChange).performClick();
		assertEquals("Weight Average:50", text(root, R.id.TxtSubTitle));
	}

	@Test
	public void rangesStepAndFit() {
		Graph2Activity act = open(Graph2Activity.class, 1);
		View root = act.getWindow().getDecorView();
		// (month + 9) % 12 + 1 gives the month two back in the range 1 to 12: January gives 11 and
		// March gives 1.
		int m2 = (month + 9) % 12 + 1;		// 2か月前
		// The first click switches to a three-month range. BtnNextDay moves that range forward one
		// month, with % 12 + 1 wrapping December to 1.
		act.findViewById(R.id.BtnChangeMonth).performClick();
		assertEquals(m2 + " - " + month, text(root, R.id.TxtTitle));
		act.findViewById(R.id.BtnNextDay).performClick();
		assertEquals((m2 % 12 + 1) + " - " + (month % 12 + 1), text(root, R.id.TxtTitle));
		act.findViewById(R.id.BtnPrevDay).performClick();
		// After stepping back and two more clicks, the range covers twelve months, running from
		// this month's number plus one to this month. One more click returns to the single month,
		// whose title is the full month name and year in US English.
		act.findViewById(R.id.BtnChangeMonth).performClick();
		act.findViewById(R.id.BtnChangeMonth).performClick();
		assertEquals((month % 12 + 1) + " - " + month, text(root, R.id.TxtTitle));
		act.findViewById(R.id.BtnChangeMonth).performClick();
		assertEquals(new SimpleDateFormat("MMMMM yyyy", Locale.US).format(Calendar.getInstance().getTime()),
				text(root, R.id.TxtTitle));

		// 拡大: 画面幅の3倍、縮小 (fit): 画面幅 - 目盛り幅
		int full = act.getWindowManager().getDefaultDisplay().getWidth() - act.findViewById(R.id.div_view).getLayoutParams().width;
		assertEquals(full * 3, graphView(act).getLayoutParams().width);
		act.findViewById(R.id.BtnFit).performClick();
		assertEquals(full, graphView(act).getLayoutParams().width);
	}

	@Test
	public void symptomPickerSwitchesCondition() {
		// Turning on the eleventh custom condition named "Dizzy" gives the picker an eleventh
		// entry.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("condtionuse11_key", true)
				.putString("condtionname11_key", "Dizzy").commit();
		loadPrefs();
		// syojyo holds one value per symptom separated by "|", with 2 in the second place. After
		// the picker selects position 1, "Headache", the day-1 point therefore has value 2.0.
		Lady day1 = save(hiduke(0, 1), "N", "syojyo", "0|2|0|0|0|0|0|0|0|0|");
		Graph2Activity act = open(Graph2Activity.class, 6);
		View root = act.getWindow().getDecorView();
		assertEquals("Cramps", text(root, R.id.TxtSubTitle));
		act.findViewById(R.id.BtnChange).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("Dizzy", ((GraphAdapter) grid.getAdapter()).getItem(10).getName());
		// Clicking an item switches the subtitle and closes the picker dialog.
		grid.performItemClick(null, 1, 0);
		assertEquals("Headache", text(root, R.id.TxtSubTitle));
		assertFalse(dialog.isShowing());
		// Day 1 is the only row, so it is the newest one, in the right-hand column.
		PopupWindow popup = tapNewest(act, 2);					// 2番目の症状の値
		assertEquals(day1.getHiduke() + System.getProperty("line.separator") + "2.0", text(popup.getContentView(), R.id.TextviewMemo));
	}

	// ---- old graph ----

	@Test
	public void oldGraphFeedsPageWithMonthValues() throws Exception {
		// The old graph is selected. Day 3 has an empty temperature and day 20 lies in the
		// previous month, so neither shows in this month's data. The start day's label gets a star
		// prefix, only the first date label carries the month, and getDataEmpty is empty because
		// values exist.
		newGraph(false);
		save(hiduke(0, 1), "Y", "taion", "36.2");
		save(hiduke(0, 2), "N", "taion", "36.8");
		save(hiduke(0, 3), "N", "taion", "");
		save(hiduke(-1, 20), "N", "taion", "37.0");
		Intent intent = graphIntent(R.id.BtnGraph1);
		assertEquals(GraphActivity.class.getName(), intent.getComponent().getClassName());
		GraphActivity act = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();

		ShadowWebView web = shadowOf((WebView) act.findViewById(R.id.web_view));
		assertEquals("file:///android_asset/graph.html", web.getLastLoadedUrl());
		GraphActivity.GraphObj graph = (GraphActivity.GraphObj) web.getJavascriptInterface("graph");
		assertEquals("[[1,36.2,'★36.2'],[2,36.8,'36.8']]", graph.getData());
		assertEquals("['" + month + "/01','02']", graph.getLabel());
		assertEquals("Temperature", graph.getLabel1());
		assertEquals("", graph.getDataEmpty());

		// そのページが2点を線で結び、記号つきの値と日付を書く
		List<String> calls = drawPage(graph);
		// #e0457b is the stroke colour whose moveTo and lineTo calls make up the temperature line
		// in graph.html.
		List<String> line = series(calls, "#e0457b");
		assertEquals(2, line.size());
		int[] p1 = xy(line.get(0)), p2 = xy(line.get(1));
		assertTrue(line.get(0).startsWith("moveTo") && line.get(1).startsWith("lineTo"));
		assertTrue(p2[0] > p1[0] && p2[1] < p1[1]);
		// The star and plain value labels, both date labels, the series label and the title must
		// all be drawn as text.
		assertTrue(calls.containsAll(Arrays.asList("fillText ★36.2", "fillText 36.8", "fillText " + month + "/01",
				"fillText 02", "fillText Temperature", "fillText " + graph.getTitle())));
	}

	@Test
	public void oldGraphHidesNewKindsAndShowsNoDataMonth() throws Exception {
		// In old-graph mode rowGraph2 is GONE, so the new kinds are not offered. With no rows,
		// getDataEmpty is "Y" and a single placeholder point labelled NO DATA is sent, which the
		// page writes as text without drawing a line.
		newGraph(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.BtnGraph).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.rowGraph2).getVisibility());
		dialog.findViewById(R.id.BtnGraph1).performClick();

		GraphActivity act = Robolectric.buildActivity(GraphActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowWebView web = shadowOf((WebView) act.findViewById(R.id.web_view));
		GraphActivity.GraphObj graph = (GraphActivity.GraphObj) web.getJavascriptInterface("graph");
		assertEquals("Y", graph.getDataEmpty());
		assertEquals("[[1,0,'NO DATA']]", graph.getData());
		List<String> calls = drawPage(graph);
		assertTrue(calls.contains("fillText NO DATA"));
		assertTrue(series(calls, "#e0457b").isEmpty());
	}

	@Test
	public void oldGraphRangesAndSteps() {
		newGraph(false);
		// One row is today's month on day 1, a start day, and the other is two months back on day
		// 5.
		save(hiduke(0, 1), "Y", "taion", "36.2");
		save(hiduke(-2, 5), "N", "taion", "36.5");
		GraphActivity act = open(GraphActivity.class, 1);
		WebView webView = (WebView) act.findViewById(R.id.web_view);
		View change = act.findViewById(R.id.BtnChangeMonth);

		// Last month has no rows, so the data is marked empty; BtnNextDay returns to this month.
		act.findViewById(R.id.BtnPrevDay).performClick();		// 前の月: データなし
		assertEquals("Y", obj(webView).getDataEmpty());
		act.findViewById(R.id.BtnNextDay).performClick();
		assertEquals("[[1,36.2,'★36.2']]", obj(webView).getData());

		// The three-month range takes in both rows, with the older one first.
		change.performClick();									// 3か月
		int m2 = (month + 9) % 12 + 1;
		assertEquals(m2 + " - " + month, obj(webView).getTitle());
		assertEquals("[[1,36.5,'36.5'],[2,36.2,'★36.2']]", obj(webView).getData());
		change.performClick();									// 6か月
		change.performClick();									// 12か月
		// After six and twelve months, the fourth click shows a range starting on the period start
		// day (day 1) and lasting the cycle length. With the default settings that ends on day 28,
		// so only the day-1 row falls inside it.
		change.performClick();									// 生理開始日から周期日数
		String start = hiduke(0, 1);
		assertEquals(start.substring(5) + " - " + hiduke(0, 28).substring(5), obj(webView).getTitle());
		assertEquals("[[1,36.2,'★36.2']]", obj(webView).getData());
		// The next range is the seven days ending on the start day, from day -5 to day 1.
		// BtnPrevDay moves it seven days back, to day -12 through day -6, which holds no rows.
		change.performClick();									// 開始日までの7日間
		assertEquals(hiduke(0, -5).substring(5) + " - " + start.substring(5), obj(webView).getTitle());
		act.findViewById(R.id.BtnPrevDay).performClick();
		assertEquals(hiduke(0, -12).substring(5) + " - " + hiduke(0, -6).substring(5), obj(webView).getTitle());
		assertEquals("Y", obj(webView).getDataEmpty());
	}

	@Test
	public void oldGraphWeightChangesToBodyFat() {
		newGraph(false);
		// The second weight and the body fat are added to the row that is already saved, and it is
		// saved again. Two weight series are then sent, joined with a comma, while body fat has
		// one series and an empty second label.
		Lady l = save(hiduke(0, 1), "N", "weight", "50");
		l.setWeight2("51");
		l.setBodyfatper("24");
		mLadyDao.save(l);
		GraphActivity act = open(GraphActivity.class, 2);
		WebView webView = (WebView) act.findViewById(R.id.web_view);
		assertEquals("[[1,50,'50']],[[1,51,'51']]", obj(webView).getData());
		assertEquals("Weight1", obj(webView).getLabel1());
		assertEquals("Weight2", obj(webView).getLabel2());
		act.findViewById(R.id.BtnChange).performClick();
		assertEquals("[[1,24,'24']]", obj(webView).getData());
		assertEquals("Body fat percentage1", obj(webView).getLabel1());
		assertEquals("", obj(webView).getLabel2());
	}

	/**
	 * The interface is read again after every click, so the checks see the values the activity
	 * currently holds.
	 */
	private static GraphActivity.GraphObj obj(WebView webView) {
		return (GraphActivity.GraphObj) shadowOf(webView).getJavascriptInterface("graph");
	}

	// ---- graph.html: run its script in Rhino with a fake canvas that records drawing calls ----

	private static final String FAKE_DOM =
			"var calls = [];"
			+ "var c2d = { beginPath: function() {}, stroke: function() {}, fill: function() {}, fillRect: function() {},"
			+ "  arc: function() {}, measureText: function(t) { return { width: String(t).length * 6 }; },"
			+ "  moveTo: function(x, y) { calls.push('moveTo ' + this.strokeStyle + ' ' + Math.round(x) + ' ' + Math.round(y)); },"
			+ "  lineTo: function(x, y) { calls.push('lineTo ' + this.strokeStyle + ' ' + Math.round(x) + ' ' + Math.round(y)); },"
			+ "  fillText: function(t) { calls.push('fillText ' + t); } };"
			+ "var document = { getElementById: function() { return { getContext: function() { return c2d; } }; } };"
			+ "var window = {};"
			+ "var graph = {};"
			+ "function def(name, value) { graph[name] = function() { return value; }; }";

	/**
	 * graph.html is read from the source tree, relative to the working directory. The text between
	 * the first <script> and </script> is run under ES6 in Rhino after FAKE_DOM. Each GraphObj
	 * value is bound through def as a zero-argument graph function that returns the same string.
	 * window.onload is then called, and the recorded calls come back one per line.
	 */
	private static List<String> drawPage(GraphActivity.GraphObj g) throws Exception {
		String html = new String(Files.readAllBytes(Paths.get("src/main/assets/graph.html")), StandardCharsets.UTF_8);
		// 8 is the length of "<script>", so the tag itself is left out of the script.
		String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
		try {
			cx.setLanguageVersion(org.mozilla.javascript.Context.VERSION_ES6);
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString(scope, FAKE_DOM, "dom", 1, null);
			// def is defined by FAKE_DOM; calling it once per name makes graph.getData() and the
			// other getters in the page return the Java strings.
			Function def = (Function) scope.get("def", scope);
			String[][] values = {{"getData", g.getData()}, {"getLabel", g.getLabel()}, {"getLabel1", g.getLabel1()},
					{"getLabel2", g.getLabel2()}, {"getLabel3", g.getLabel3()}, {"getLabel4", g.getLabel4()},
					{"getWidth", g.getWidth()}, {"getHeight", g.getHeight()}, {"getTitle", g.getTitle()},
					{"getDataEmpty", g.getDataEmpty()}};
			for (String[] v : values) {
				def.call(cx, scope, scope, new Object[] {v[0], v[1]});
			}
			cx.evaluateString(scope, script, "graph.html", 1, null);
			// Nothing fires onload outside a browser, so it is called by hand after the page
			// script has assigned it.
			cx.evaluateString(scope, "window.onload();", "load", 1, null);
			String out = (String) cx.evaluateString(scope, "calls.join('\\n')", "out", 1, null);
			return Arrays.asList(out.split("\n"));
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	// 色 color の線の moveTo/lineTo
	private static List<String> series(List<String> calls, String color) {
		List<String> ret = new ArrayList<String>();
		for (String c : calls) {
			// A recorded call keeps its stroke colour as the second word, so matching on it picks
			// out the calls for one line.
			if (c.matches("(moveTo|lineTo) " + color + " .*")) ret.add(c);
		}
		return ret;
	}

	private static int[] xy(String call) {
		// A call such as "lineTo #e0457b 120 45" splits into four words, and the last two give
		// {120, 45}; the fake canvas has already rounded them.
		String[] s = call.split(" ");
		return new int[] {Integer.parseInt(s[2]), Integer.parseInt(s[3])};
	}
}
