/*
 * Exercises stand-alone widgets and helpers on a bare Activity built in setUp: a number stepper
 * dialog, a finger-drawing view, a list adapter, a help popup and a horizontal scroll view.
 * Touches are synthetic MotionEvents from ev(), and each test reads back the visible result: text,
 * pixels, adapter contents or the scroll offset.
 */
package info.androidx.lady2calendf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Parts no screen of the app uses yet (DialogNumber, DrawView, CalenAdapter,
 * PopupWindowHelp, MotionableHorizontalScrollView), each on a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private Activity mAct;

	@Before
	public void setUp() {
		// A plain platform Activity gives each part a window and a context without any of the
		// app's screens.
		mAct = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static MotionEvent ev(int action, float x, float y) {
		// Down time and event time are both now and the meta state is 0; only the action and the
		// coordinates vary between calls.
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	@Test
	public void numberStepperPlusAddsMinusSubtractsAndRepeatsAfterLongPress() {
		// The dialog opens showing the starting value 5, and each click moves it by exactly one.
		new DialogNumber(mAct, 5).show();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		TextView number = (TextView) d.findViewById(R.id.TextviewNumber);
		Button plus = (Button) d.findViewById(R.id.BtnPlus);
		Button minus = (Button) d.findViewById(R.id.BtnMinus);
		assertEquals("5", number.getText().toString());
		plus.performClick();
		assertEquals("6", number.getText().toString());
		minus.performClick();
		minus.performClick();
		assertEquals("4", number.getText().toString());

		// 長押しの後は指を離すまで動くたびに一つずつ
		minus.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 1, 1));
		// A move before any long press changes nothing.
		assertEquals("4", number.getText().toString());
		// After a long press each MOVE steps once, 4 → 5 → 6, and after UP further moves no longer
		// change the value.
		plus.performLongClick();
		plus.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 1, 1));
		plus.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 1, 1));
		assertEquals("6", number.getText().toString());
		plus.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 1, 1));
		plus.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 1, 1));
		assertEquals("6", number.getText().toString());
	}

	/**
	 * NATIVE graphics gives Bitmaps real pixels, so strokes can be read back with getPixel.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawViewDrawsWithTheFingerUndoesAndSavesPng() throws Exception {
		DrawView draw = new DrawView(mAct);
		assertEquals(0xFFFFFFFF, draw.getBitmap().getPixel(60, 20));
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 20));
		// A black stroke along y = 20 from x 10 to 110 passes through (60, 20); getMinX and
		// getMaxX report its horizontal extent, 10 and 110.
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 60, 20));
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 110, 20));
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 110, 20));
		assertEquals(0xFF000000, draw.getBitmap().getPixel(60, 20));
		assertEquals(10f, draw.getMinX(), 0);
		assertEquals(110f, draw.getMaxX(), 0);

		// undo returns true when there is a stroke to remove, and the pixel turns white again.
		assertTrue(draw.undo());
		assertEquals(0xFFFFFFFF, draw.getBitmap().getPixel(60, 20));

		// 赤で描き直して保存
		draw.setColor(0xFFFF0000);
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 30));
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 110, 30));
		draw.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 110, 30));
		File dir = Files.createTempDirectory("draw").toFile();
		// The sub folder does not exist yet; the PNG appears inside it, so writePicture creates
		// it.
		draw.setDirname(dir.getPath() + "/sub/");
		draw.writePicture();
		byte[] png = Files.readAllBytes(new File(dir, "sub/" + DrawView.SCREENFILE).toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(draw.getViewWidth(), saved.getWidth());
		// The saved file has the view's width and holds the red stroke at y 30 but not the undone
		// black one at y 20.
		assertEquals(0xFFFF0000, saved.getPixel(60, 30));
		assertEquals(0xFFFFFFFF, saved.getPixel(60, 20));

		// A long click clears the drawing back to white.
		draw.onLongClick(draw);
		assertEquals(0xFFFFFFFF, draw.getBitmap().getPixel(60, 30));
	}

	/**
	 * Only rowid and title are set, which is enough for the row text and for rowid lookups.
	 */
	private static Lady lady(long id, String title) {
		Lady l = new Lady();
		l.setRowid(id);
		l.setTitle(title);
		return l;
	}

	@Test
	public void calenAdapterShowsTitlesAndFindsAndRemovesByRowId() {
		List<Lady> items = new ArrayList<Lady>();
		items.add(lady(3, "first"));
		items.add(lady(7, "second"));
		CalenAdapter adapter = new CalenAdapter(mAct, R.layout.calen_row, items);
		View row = adapter.getView(1, null, new LinearLayout(mAct));
		assertEquals("second", ((TextView) row.findViewById(R.id.TextviewCalen)).getText().toString());
		// getPosition matches on rowid, not title: rowid 7 with another title is found at 1, while
		// title second with rowid 9 gives -1. remove also goes by rowid.
		assertEquals(1, adapter.getPosition(lady(7, "other")));
		assertEquals(-1, adapter.getPosition(lady(9, "second")));
		adapter.remove(lady(3, ""));
		assertEquals(1, adapter.getCount());
		assertEquals("second", adapter.getItem(0).getTitle());
	}

	@Test
	public void helpPopupShowsTextAndTellsHowItWasClosed() {
		View anchor = mAct.getWindow().getDecorView();
		PopupWindowHelp help = new PopupWindowHelp(mAct);
		help.setLabel("how to");
		// Calling dismiss() directly leaves isFinish false, while the popup's own btn_dismiss
		// button closes it and sets isFinish true, so the two ways of closing can be told apart.
		help.show(anchor, 0, 0);
		assertTrue(help.isShowing());
		assertEquals("how to", ((TextView) help.getContentView().findViewById(R.id.TextviewMemo)).getText().toString());
		help.dismiss();
		assertFalse(help.isFinish());

		help.show(anchor, 0, 0);
		help.getContentView().findViewById(R.id.btn_dismiss).performClick();
		assertFalse(help.isShowing());
		assertTrue(help.isFinish());
	}

	@Test
	public void scrollViewTakesDragsOnlyNearItsBottomAndShiftsOnOutsideTouch() {
		MotionableHorizontalScrollView scroll = new MotionableHorizontalScrollView(mAct);
		View child = new View(mAct);
		child.setMinimumWidth(3000);
		scroll.addView(child, new android.widget.FrameLayout.LayoutParams(3000, 200));
		// Measured and laid out at 300 × 200 around a 3000 px wide child, so there is room to
		// scroll.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 300, 200);

		// 上のほうでの横移動は子へ
		scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 250, 20));
		assertFalse(scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 20)));
		scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_UP, 50, 20));
		// 下端から 50px 以内ならスクロールが取る
		scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_DOWN, 250, 180));
		assertTrue(scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 180)));
		scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_UP, 50, 180));

		// 範囲外タッチで幅の1/3右へ
		assertTrue(scroll.onInterceptTouchEvent(ev(MotionEvent.ACTION_OUTSIDE, 0, 0)));
		// An outside touch is consumed and scrolls by one third of the 300 px width, 100 px.
		assertEquals(100, scroll.getScrollX());
	}
}
