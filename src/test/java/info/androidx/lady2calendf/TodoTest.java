package info.androidx.lady2calendf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.lady2calendf.db.IconhistoryDao;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.UtilString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The todo / memo screen; recurring notices (AlarmViewActivity) from the day diary,
 * shown on the calendar and in the day's task list.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {
	/**
	 * A fixed date, so results here do not depend on today's date.
	 */
	private static final String DAY = "2030-03-10";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private TodoDao mTodoDao;
	private Lady mLady;

	@Before
	public void setUp() {
		mTodoDao = new TodoDao(ctx);
		mLady = new Lady();
		mLady.setHiduke(DAY);
		// save returns the stored row, whose rowid is then passed to the editor as KEY_ROWID.
		mLady = new LadyDao(ctx).save(mLady);
	}

	// LadyEditActivity の BtnTodo と同じ開き方
	private TodoEditActivity newTodo() {
		Intent intent = new Intent(ctx, TodoEditActivity.class);
		intent.putExtra("KEY_ROWID", mLady.getRowid());
		intent.putExtra("KEY_HIDUKE", DAY);
		return Robolectric.buildActivity(TodoEditActivity.class, intent).setup().get();
	}

	// 一覧の行を押したときと同じ開き方
	private TodoEditActivity openTodo(Todo todo) {
		Intent intent = new Intent(ctx, TodoEditActivity.class);
		intent.putExtra("KEY_TODO", todo);
		return Robolectric.buildActivity(TodoEditActivity.class, intent).setup().get();
	}

	private Todo saved(String title) {
		Todo todo = new Todo();
		todo.setTitle(title);
		todo.setHiduke(DAY);
		todo.setBackid(mTodoDao.getMaxId() + 1);
		return mTodoDao.save(todo);
	}

	private List<Todo> todos(String hiduke) {
		// Rows of one date, in _id order.
		return mTodoDao.list("hiduke = ?", new String[] {hiduke}, "_id");
	}

	private static void back(Activity act) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle, so anything the click posts has run before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(int hour, int minute) {
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		ok(d);
	}

	private static void pickDate(int y, int m, int d) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are passed 1-based and turned into DatePicker's 0-based month, so pickDate(2030,
		// 3, 9) picks 9 March.
		dialog.updateDate(y, m - 1, d);
		ok(dialog);
	}

	private static void menu(Activity act, int id) {
		// A RoboMenuItem with a bare id acts as the menu tap. In these tests id 1 opens the
		// reminder dialog, 2 the date-change dialog and 3 the mail intent.
		act.onMenuItemSelected(0, new RoboMenuItem(id));
	}

	@Test
	public void todoTakesTitleContentTimesIconPriorityCheckAndSavesOnBack() {
		TodoEditActivity act = newTodo();
		((EditText) act.findViewById(R.id.EditTextTitle)).setText("swim");
		((EditText) act.findViewById(R.id.EditContent)).setText("pool");
		act.findViewById(R.id.BtnJikanfrom).performClick();
		pickTime(9, 30);
		act.findViewById(R.id.BtnJikanto).performClick();
		pickTime(10, 0);
		// The chosen time shows zero-padded as HH:mm, so 9:30 reads 09:30.
		assertEquals("09:30", ((Button) act.findViewById(R.id.BtnJikanfrom)).getText().toString());
		act.findViewById(R.id.ImgIcon).performClick();
		Dialog mark = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) mark.findViewById(R.id.gridview);
		String icon = (String) grid.getAdapter().getItem(1);
		// Picking grid item 1 sets that icon; its name is read first so the stored value can be
		// compared.
		shadowOf(grid).performItemClick(1);
		act.findViewById(R.id.radioPriorityh).performClick();
		act.findViewById(R.id.imageCheck).performClick();
		// The back key alone saves the edits; no save button is pressed.
		back(act);

		List<Todo> rows = todos(DAY);
		assertEquals(1, rows.size());
		Todo t = rows.get(0);
		assertEquals("swim", t.getTitle());
		assertEquals("pool", t.getContent());
		assertEquals("09:30", t.getJikanFrom());
		assertEquals("10:00", t.getJikanTo());
		assertEquals(icon, t.getIcon());
		// radioPriorityh is stored as priority "1" and the ticked check as "Y"; the chosen icon
		// also gets one IconhistoryDao row.
		assertEquals("1", t.getPriority());
		assertEquals("Y", t.getCheckm());
		assertEquals(1, new IconhistoryDao(ctx).list("markid = ?", new String[] {icon}, "hidukei").size());

		// 開き直すと同じ内容、変更は同じ行へ
		act = openTodo(t);
		assertEquals("swim", ((EditText) act.findViewById(R.id.EditTextTitle)).getText().toString());
		assertEquals("10:00", ((Button) act.findViewById(R.id.BtnJikanto)).getText().toString());
		// Clearing the end time and the icon stores empty strings, and a second check click stores
		// "N". The row count stays 1, so reopening updates the row rather than inserting one.
		act.findViewById(R.id.BtnJikantoClear).performClick();
		act.findViewById(R.id.BtnIconClear).performClick();
		act.findViewById(R.id.imageCheck).performClick();
		back(act);
		t = mTodoDao.load(t.getRowid());
		assertEquals("", t.getJikanTo());
		assertEquals("", t.getIcon());
		assertEquals("N", t.getCheckm());
		assertEquals(1, todos(DAY).size());
	}

	@Test
	public void todoWithNothingInItIsNotSaved() {
		TodoEditActivity act = newTodo();
		// A check click with no title or other content still saves no row.
		act.findViewById(R.id.imageCheck).performClick();
		back(act);
		assertEquals(0, mTodoDao.list().size());
	}

	@Test
	public void todoReminderArmsAnAlarm() {
		TodoEditActivity act = openTodo(saved("call"));
		act.findViewById(R.id.ImgAlarm).performClick();
		Dialog reminder = ShadowDialog.getLatestDialog();
		reminder.findViewById(R.id.BtnHiduke).performClick();
		pickDate(2030, 3, 9);
		reminder.findViewById(R.id.BtnJikan).performClick();
		pickTime(8, 15);
		reminder.findViewById(R.id.BtnRegist).performClick();

		Todo t = todos(DAY).get(0);
		assertEquals("2030-03-09", t.getRhiduke());
		assertEquals("08:15", t.getRjikan());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.clear();
		// Calendar months are 0-based, so 2 is March: the alarm must fire at 08:15:00 local time
		// on 9 March 2030.
		at.set(2030, 2, 9, 8, 15, 0);
		assertEquals(at.getTimeInMillis(), alarm.getTriggerAtMs());
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TodoReceiver.class.getName(), sent.getComponent().getClassName());
		assertEquals(t.getRowid(), (Long) sent.getExtras().get("KEY"));

		// 日付を消して登録すると解除
		menu(act, 1);
		reminder = ShadowDialog.getLatestDialog();
		reminder.findViewById(R.id.BtnHidukeClear).performClick();
		// Registering with the date cleared empties rhiduke and cancels the alarm.
		reminder.findViewById(R.id.BtnRegist).performClick();
		assertEquals("", mTodoDao.load(t.getRowid()).getRhiduke());
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void todoMovesAndCopiesToOtherDays() {
		Todo todo = saved("walk");
		TodoEditActivity act = openTodo(todo);
		act.findViewById(R.id.BtnNextMove).performClick();
		// The next-day button asks first; once confirmed, the date moves from the 10th to the
		// 11th.
		ok(ShadowAlertDialog.getLatestDialog());
		assertEquals("2030-03-11", mTodoDao.load(todo.getRowid()).getHiduke());

		menu(act, 2);
		Dialog change = ShadowDialog.getLatestDialog();
		change.findViewById(R.id.BtnHiduke).performClick();
		pickDate(2030, 3, 20);
		// Move changes this row's date in place.
		change.findViewById(R.id.BtnMove).performClick();
		assertEquals("2030-03-20", mTodoDao.load(todo.getRowid()).getHiduke());

		// 日付を選んでから取り消すと動かない
		menu(act, 2);
		change = ShadowDialog.getLatestDialog();
		change.findViewById(R.id.BtnHiduke).performClick();
		pickDate(2030, 3, 25);
		change.findViewById(R.id.BtnCancel).performClick();
		back(act);
		assertEquals("2030-03-20", mTodoDao.load(todo.getRowid()).getHiduke());

		// コピー: 元は今の日付に残り、選んだ日に新しい行
		menu(act, 2);
		change = ShadowDialog.getLatestDialog();
		change.findViewById(R.id.BtnHiduke).performClick();
		pickDate(2030, 4, 1);
		// Copy leaves the original on its date and inserts a new row on 1 April with a different
		// backid.
		change.findViewById(R.id.BtnCopy).performClick();
		assertEquals("2030-03-20", mTodoDao.load(todo.getRowid()).getHiduke());
		List<Todo> copies = todos("2030-04-01");
		assertEquals(1, copies.size());
		assertEquals("walk", copies.get(0).getTitle());
		assertFalse(todo.getBackid().equals(copies.get(0).getBackid()));
	}

	@Test
	public void todoMailsAndDeletes() {
		Todo todo = saved("shop");
		Intent intent = new Intent(ctx, TodoEditActivity.class);
		intent.putExtra("KEY_TODO", todo);
		ActivityController<TodoEditActivity> ctl = Robolectric.buildActivity(TodoEditActivity.class, intent).setup();
		TodoEditActivity act = ctl.get();
		((EditText) act.findViewById(R.id.EditContent)).setText("milk");
		act.findViewById(R.id.BtnJikanfrom).performClick();
		pickTime(7, 5);
		// Mail starts ACTION_SEND with the title as subject and the time line plus content as
		// text; the edited content is in the database afterwards.
		menu(act, 3);
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("shop", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// With only a start time set, the time line reads label:07:05 - and ends in a newline
		// before the content.
		assertEquals(act.getText(R.string.jikan) + ":07:05 - \nmilk", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("milk", mTodoDao.load(todo.getRowid()).getContent());

		act.findViewById(R.id.BtnDelete).performClick();
		// Delete asks first; confirming removes the row and finishes the editor.
		ok(ShadowAlertDialog.getLatestDialog());
		assertTrue(act.isFinishing());
		ctl.pause().stop().destroy();			// 閉じるときの保存で行が戻らない
		assertNull(mTodoDao.load(todo.getRowid()));
	}

	@Test
	public void todoPhotoFromGalleryIsStoredWithThumbnailAndCleared() throws Exception {
		Todo todo = saved("pic");
		TodoEditActivity act = openTodo(todo);
		new File(MainActivity.APPDIR).mkdirs();			// MainActivity が起動時に作るフォルダ
		act.findViewById(R.id.imgPhoto2).performClick();
		Dialog sele = ShadowDialog.getLatestDialog();
		sele.findViewById(R.id.BtnPicture).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		// The picture button starts ACTION_GET_CONTENT; the chosen image comes back through
		// receiveResult.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// A 600 × 300 red JPEG is served for the content Uri that the result hands back.
		Bitmap bm = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		Uri uri = Uri.parse("content://media/external/images/1");
		// 小さい画像は読み直すので、開くたびに新しいストリーム
		shadowOf(act.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpg.toByteArray()));
		// RESULT_OK with the Uri as data makes the editor store the picture.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

		File photo = new File(MainActivity.APPDIR + todo.getBackid() + "a2.jpg");
		File thumb = new File(MainActivity.APPDIR + todo.getBackid() + "a2s.jpg");
		assertTrue(photo.exists());
		assertTrue(thumb.exists());

		sele.findViewById(R.id.BtnClear).performClick();
		// Clear asks first; confirming deletes both files.
		ok(ShadowAlertDialog.getLatestDialog());
		assertFalse(photo.exists());
		assertFalse(thumb.exists());
	}

	@Test
	public void noticeAddedChangedDeletedShowsOnCalendarAndDayList() {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		// The current month, so MainActivity's first page shows the days checked below.
		int m = now.get(Calendar.MONTH) + 1;
		mLady = new Lady();
		mLady.setHiduke(UtilString.dateformat(y, m, 15));
		mLady = new LadyDao(ctx).save(mLady);
		Intent intent = new Intent(ctx, LadyEditActivity.class);
		intent.putExtra("KEY_ROWID", mLady.getRowid());
		intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
		LadyEditActivity diary = Robolectric.buildActivity(LadyEditActivity.class, intent).setup().get();
		// The diary's BtnRepeated starts AlarmViewActivity, which is built from that intent and so
		// gets the diary's date.
		diary.findViewById(R.id.BtnRepeated).performClick();
		Intent toAlarm = shadowOf(diary).getNextStartedActivity();
		AlarmViewActivity act = Robolectric.buildActivity(AlarmViewActivity.class, toAlarm).setup().get();

		// 追加: 15日から、毎月15日と20日
		act.findViewById(R.id.BtnNew).performClick();
		// New prefills the start date with the diary's date.
		assertEquals(mLady.getHiduke(), ((EditText) act.findViewById(R.id.EditHidukeFrom)).getText().toString());
		((EditText) act.findViewById(R.id.EditTextTitle)).setText("pill");
		((EditText) act.findViewById(R.id.EditShiteibi)).setText("15@20");
		// Shiteibi "15@20" names the 15th and the 20th. Saving adds one OsiraseDao row and puts
		// its title in the list.
		act.findViewById(R.id.BtnSave).performClick();
		OsiraseDao dao = new OsiraseDao(ctx);
		assertEquals(1, dao.list().size());
		ListView list = (ListView) act.findViewById(R.id.ListView01);
		assertEquals("pill", list.getAdapter().getItem(0));

		// 変更
		shadowOf(list).performItemClick(0);
		((EditText) act.findViewById(R.id.EditTextTitle)).setText("pills");
		// Saving after choosing a list row edits that row: title and priority change, while
		// shiteibi stays "15@20".
		act.findViewById(R.id.RadioPriority1).performClick();
		act.findViewById(R.id.BtnSave).performClick();
		Osirase o = dao.list().get(0);
		assertEquals("pills", o.getTitle());
		assertEquals("1", o.getPriority());
		assertEquals("15@20", o.getShiteibi());

		// 日記の一覧に戻ると出る
		shadowOf(diary).receiveResult(toAlarm, Activity.RESULT_CANCELED, null);
		ListView tasks = (ListView) diary.findViewById(R.id.ListView01);
		assertEquals(1, tasks.getAdapter().getCount());
		assertEquals("pills", ((Todo) tasks.getAdapter().getItem(0)).getTitle());

		// カレンダー: 15日と20日のセルにアイコン、その間の日にはない
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View page = main.findViewById(R.id.calender1);
		assertNotNull(cellIcon(page, 15));
		assertNotNull(cellIcon(page, 20));
		assertNull(cellIcon(page, 16));
		// getListMemo gives the notices due on a date: day 20 yields the renamed notice, and day
		// 14 yields none.
		assertEquals("pills", MainActivity.getListMemo(ctx, dao.list(), y, m, 20).get(0).getTitle());
		assertEquals(0, MainActivity.getListMemo(ctx, dao.list(), y, m, 14).size());

		// 削除
		shadowOf(list).performItemClick(0);
		// Delete removes the chosen notice from the database and the list; after the next return
		// the diary list is empty too.
		act.findViewById(R.id.BtnDelete).performClick();
		assertEquals(0, dao.list().size());
		assertEquals(0, list.getAdapter().getCount());
		shadowOf(diary).receiveResult(toAlarm, Activity.RESULT_CANCELED, null);
		assertEquals(0, tasks.getAdapter().getCount());
	}

	// その日のセルのお知らせアイコン (calcellimg2 の背景)
	private static Object cellIcon(View page, int day) {
		// Looks through the page for the cell whose calcell text is the day and returns its
		// calcellimg2 background, which is null when that day has no notice icon.
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView cell = (TextView) page.findViewById(id).findViewById(R.id.calcell);
				if (cell.getText().toString().equals(String.valueOf(day))) {
					return ((View) cell.getParent()).findViewById(R.id.calcellimg2).getBackground();
				}
			}
		}
		throw new AssertionError("no cell " + day);
	}

	@Test
	public void noticeOfTheDayOpensAsTodoAndItsCheckReplacesIt() {
		Osirase o = new Osirase();
		o.setTitle("pill");
		o.setContent("after meal");
		o.setHidukeFrom("2030-03-01");
		// Every weekday and weeks 1 to 6 are set, so the notice is due on every date from 1 March
		// 2030, DAY included.
		o.setSun("Y"); o.setMon("Y"); o.setTue("Y"); o.setWed("Y"); o.setThu("Y"); o.setFri("Y"); o.setSat("Y");
		o.setWeek1("Y"); o.setWeek2("Y"); o.setWeek3("Y"); o.setWeek4("Y"); o.setWeek5("Y"); o.setWeek6("Y");
		o.setPriority("3");
		o = new OsiraseDao(ctx).save(o);
		Intent intent = new Intent(ctx, LadyEditActivity.class);
		intent.putExtra("KEY_ROWID", mLady.getRowid());
		intent.putExtra("KEY_HIDUKE", DAY);
		LadyEditActivity diary = Robolectric.buildActivity(LadyEditActivity.class, intent).setup().get();
		ListView tasks = (ListView) diary.findViewById(R.id.ListView01);
		assertEquals(1, tasks.getAdapter().getCount());
		shadowOf(tasks).performItemClick(0);
		Intent toTodo = shadowOf(diary).getNextStartedActivity();

		TodoEditActivity act = Robolectric.buildActivity(TodoEditActivity.class, toTodo).setup().get();
		assertEquals("after meal", ((TextView) act.findViewById(R.id.osirasecontents)).getText().toString());
		// Opened from a notice, the editor shows the notice content, hides Delete and refuses the
		// next-day move with the notmove toast.
		assertEquals(View.INVISIBLE, act.findViewById(R.id.BtnDelete).getVisibility());
		act.findViewById(R.id.BtnNextMove).performClick();
		assertEquals(act.getString(R.string.notmove), ShadowToast.getTextOfLatestToast());
		act.findViewById(R.id.imageCheck).performClick();
		back(act);

		List<Todo> rows = todos(DAY);
		assertEquals(1, rows.size());
		assertEquals(o.getRowid(), rows.get(0).getIdmedicine());
		shadowOf(diary).receiveResult(toTodo, Activity.RESULT_CANCELED, null);
		assertEquals(1, tasks.getAdapter().getCount());
		assertEquals("Y", ((Todo) tasks.getAdapter().getItem(0)).getCheckm());
	}
}
