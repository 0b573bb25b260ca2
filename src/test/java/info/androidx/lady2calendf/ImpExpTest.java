/*
 * Robolectric tests of MainActivity's backup features, driven through its real options menu and
 * dialogs. setUp points sdcard_root at a temporary folder and routes AsyncTask through a
 * PausedExecutorService. runTasks then switches between idling the main looper and draining that
 * executor until both are empty. makeData fills the six tables, dump turns them into a comparable
 * string, and wipe empties them. Tests compare dump before and after export and import, import
 * from the older app's folder, and restore of a mailed backup zip. Further tests check rejected
 * zips, the launch backup reminder and the round trip of the sdcopy menu.
 */
package info.androidx.lady2calendf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import info.androidx.lady2calendf.db.DatabaseOpenHelper;
import info.androidx.lady2calendf.db.DayMemo;
import info.androidx.lady2calendf.db.DayMemoDao;
import info.androidx.lady2calendf.db.Holiday;
import info.androidx.lady2calendf.db.HolidayDao;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetail;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Menu "impexp" (export, import, import from the older app's folder, mail backup),
 * restore of a backup zip through the VIEW intent, menu "sdcopy".
 */
@RunWith(RobolectricTestRunner.class)
public class ImpExpTest {
	private Context ctx;
	private PausedExecutorService mExecutor;
	private File mCard;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		mCard = Files.createTempDirectory("card").toFile();
		// Card copies land under the temporary folder, where the tests can read them.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putBoolean("firsttime_key", false)
				.putString("sdcard_root", mCard.getPath()).commit();
		mExecutor = new PausedExecutorService();
		// Background work from AsyncTask queues on mExecutor and does not run until runAll is
		// called.
		ShadowPausedAsyncTask.overrideExecutor(mExecutor);
		// The zip tests write their files under this external storage folder.
		MainActivity.ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
	}

	@After
	public void tearDown() {
		// shutdownNow drops any tasks still queued, so none carry into the next test.
		mExecutor.shutdownNow();
	}

	private MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	// 実際のオプションメニューから題名で選ぶ
	private void menu(MainActivity a, int title) {
		// The menu is built fresh each time, and the item is matched by its title text. An
		// AssertionError is thrown if no item has that title.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(a.getText(title).toString())) {
				a.onMenuItemSelected(0, item);
				return;
			}
		}
		throw new AssertionError("no menu item");
	}

	// AsyncTaskと投稿された処理を終わるまで回す
	private void runTasks() {
		// Background results post back to the main looper, and main-thread steps can queue more
		// background work. The loop stops once runAll runs nothing, and the last idle flushes
		// whatever the final tasks posted.
		do {
			shadowOf(getMainLooper()).idle();
		} while (mExecutor.runAll() > 0);
		shadowOf(getMainLooper()).idle();
	}

	private void clickOk(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	// impexp の項目を選んでOK (0-2は確認ダイアログもOK)
	private void impexp(MainActivity a, int which) {
		menu(a, R.string.impexp);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The first OK confirms the chosen item. Every item except the mail backup then shows a
		// second confirmation, which is also accepted.
		shadowOf(d).clickOnItem(which);
		clickOk(AlertDialog.BUTTON_POSITIVE);
		if (which != MainActivity.LIST_CLOUD) {
			clickOk(AlertDialog.BUTTON_POSITIVE);
		}
		runTasks();
	}

	private void makeData() {
		Lady lady = new Lady();
		lady.setHiduke("2024-03-05");
		lady.setTitle("t");
		lady.setContent("memo\nline2");
		lady.setStart("Y");
		lady.setEnd("N");
		lady.setTaion("36.55");
		lady = new LadyDao(ctx).save(lady);
		LadyDetail detail = new LadyDetail();
		// The detail links to the saved diary row by its row id; the same object is then saved
		// again with a different name.
		detail.setShopid(lady.getRowid());
		detail.setName("headache");
		new LadyDetailDao(ctx).save(detail);
		detail.setName("cramps");
		new LadyDetailDao(ctx).save(detail);
		Osirase o = new Osirase();
		o.setTitle("pill");
		o.setContent("after meal");
		o.setHidukeFrom("2024-03-01");
		o.setAlarma("Y");
		o.setJikana("08:00");
		o = new OsiraseDao(ctx).save(o);
		Todo todo = new Todo();
		todo.setIdmedicine(o.getRowid());
		todo.setTitle("take");
		todo.setContent("one\ntwo");
		todo.setHiduke("2024-03-05");
		todo.setCheckm("Y");
		new TodoDao(ctx).save(todo);
		Holiday h = new Holiday();
		h.setLocale("ja");
		h.setHiduke("2024-03-20");
		h.setContent("Equinox");
		new HolidayDao(ctx).save(h);
		DayMemo m = new DayMemo();
		m.setHiduke("2024-03-05");
		m.setTitle("dm");
		m.setContent("c\nd");
		m.setChecka("Y");
		m.setMark("circle4");
		m.setMark2("");
		m.setMarkid("");
		m.setMark2id("");
		new DayMemoDao(ctx).save(m);
	}

	// 5つのデータを比べられる文字列に (todoは結び付いたおしらせの題名で)
	private String dump() {
		StringBuilder sb = new StringBuilder();
		LadyDetailDao detailDao = new LadyDetailDao(ctx);
		for (Lady l : new LadyDao(ctx).list(null, null, "hiduke")) {
			sb.append(l.getHiduke()).append('|').append(l.getTitle()).append('|').append(l.getContent()).append('|')
					.append(l.getStart()).append('|').append(l.getTaion());
			for (LadyDetail d : detailDao.list("shopid = ?", new String[] {String.valueOf(l.getRowid())})) {
				sb.append('|').append(d.getName());
			}
			sb.append('\n');
		}
		OsiraseDao osiraseDao = new OsiraseDao(ctx);
		for (Todo t : new TodoDao(ctx).list()) {
			Osirase o = osiraseDao.load(t.getIdmedicine());
			sb.append(t.getHiduke()).append('|').append(t.getTitle()).append('|').append(t.getContent()).append('|')
					.append(t.getCheckm()).append('|').append(o == null ? "-" : o.getTitle()).append('\n');
		}
		for (Osirase o : osiraseDao.list()) {
			sb.append(o.getHidukeFrom()).append('|').append(o.getTitle()).append('|').append(o.getContent()).append('|')
					.append(o.getAlarma()).append('|').append(o.getJikana()).append('\n');
		}
		for (Holiday h : new HolidayDao(ctx).list()) {
			sb.append(h.getLocale()).append('|').append(h.getHiduke()).append('|').append(h.getContent()).append('\n');
		}
		for (DayMemo m : new DayMemoDao(ctx).list()) {
			sb.append(m.getHiduke()).append('|').append(m.getTitle()).append('|').append(m.getContent()).append('|')
					.append(m.getChecka()).append('|').append(m.getMark()).append('\n');
		}
		return sb.toString();
	}

	private void wipe() {
		// The tables are emptied through the database helper, without the DAOs, to get a state
		// with no data at all.
		SQLiteDatabase db = new DatabaseOpenHelper(ctx).getWritableDatabase();
		for (String table : new String[] {"lady", "ladydetail", "todo", "osirase", "holiday", "daymemo"}) {
			db.delete(table, null, null);
		}
		db.close();
	}

	private static void write(String path, String text) throws Exception {
		// Parent folders are created first so the file can be written into the app folders before
		// the app has made them.
		new File(path).getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
		w.write(text);
		w.close();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	// 書き出し→全消去→取り込みで同じデータ
	@Test
	public void exportWipeImportGivesSameData() throws Exception {
		makeData();
		String before = dump();
		assertTrue(before.contains("2024-03-05|take|one\ntwo|Y|pill"));
		MainActivity a = start(new Intent(ctx, MainActivity.class));
		int toasts = ShadowToast.shownToastCount();

		impexp(a, MainActivity.LIST_EXPORT);
		for (String name : new String[] {"lady.txt", "todo.txt", "osirase.txt", "holiday.txt", "daymemo.txt", "LADY2CALEND.db"}) {
			assertTrue(name, new File(MainActivity.APPDIR, name).isFile());
		}
		// Detail lines in the exported diary file begin with 2 and a tab, the same shape the
		// older-folder file below uses.
		assertTrue(read(new File(MainActivity.LOADFILELADY)).contains("2\theadache\n"));
		// 書き出し後に一度だけカードへコピー
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertTrue(new File(mCard, "lady2calend/todo.txt").isFile());

		// After wiping, dump is empty, so any data the import brings back must come from the
		// exported files.
		wipe();
		assertEquals("", dump());
		impexp(a, MainActivity.LIST_IMPORT);
		assertEquals(before, dump());

		// 2度目の取り込みは同じ行を更新する (日付などがキー)
		impexp(a, MainActivity.LIST_IMPORT);
		assertEquals(before, dump());
	}

	// 日記ファイルのパスが空でも他のファイルは取り込める
	@Test
	public void importWithoutLadyPath() throws Exception {
		MainActivity a = start(new Intent(ctx, MainActivity.class));
		// The holiday file has a header line, then one tab-separated row with an unpadded date.
		write(MainActivity.LOADFILEHOLIDAY, "calenid\tlocale\thiduke\tcontent\n1\tja\t2024-3-20\tEquinox\n");
		String lady = MainActivity.LOADFILELADY;
		// LOADFILELADY is a shared static, so it is restored in finally for the tests that run
		// after this one.
		MainActivity.LOADFILELADY = "";
		try {
			impexp(a, MainActivity.LIST_IMPORT);
		} finally {
			MainActivity.LOADFILELADY = lady;
		}
		assertEquals("Equinox", new HolidayDao(ctx).list().get(0).getContent());
	}

	// 旧アプリのフォルダ (L_APPDIR) から: 日記のメモはTODOに、マーク番号はマーク名に
	@Test
	public void importFromOlderAppFolder() throws Exception {
		write(MainActivity.L_LOADFILELADY, "calenid\ttitle\tcontent\tdate\n1\tt\told memo\t2012-1-5\n2\tcramps\n");
		write(MainActivity.L_LOADFILEHOLIDAY, "calenid\tlocale\thiduke\tcontent\n1\tja\t2012-1-9\tCD\n");
		// A markid of 1 is stored as the mark name at index 1 of mThumbIds, and the mark2id "x"
		// gives an empty mark2.
		write(MainActivity.L_LOADFILEDAYMEMO, "calenid\ttitle\tcontent\thiduke\tchecka\tmark\tmark2\tmarkid\tmark2id\n"
				+ "1\tdm\tc\t2012-1-5\t\t\t\t1\tx\n");
		MainActivity a = start(new Intent(ctx, MainActivity.class));
		impexp(a, MainActivity.LIST_IMPLADYS);

		List<Lady> ladies = new LadyDao(ctx).list();
		assertEquals(1, ladies.size());
		assertEquals("2012-01-05", ladies.get(0).getHiduke());
		assertEquals("cramps", new LadyDetailDao(ctx).list().get(0).getName());
		List<Todo> todos = new TodoDao(ctx).list();
		assertEquals(1, todos.size());
		assertEquals("old memo", todos.get(0).getContent());
		assertEquals("2012-01-05", todos.get(0).getHiduke());
		assertEquals("CD", new HolidayDao(ctx).list().get(0).getContent());
		DayMemo m = new DayMemoDao(ctx).list().get(0);
		assertEquals(SelectMarkAdapter.mThumbIds[1], m.getMark());
		assertEquals("", m.getMark2());
	}

	// メールバックアップのzipをVIEWインテントで開くと同じデータに戻る
	@Test
	public void mailBackupZipRestoresThroughViewIntent() throws Exception {
		makeData();
		String before = dump();
		MainActivity a = start(new Intent(ctx, MainActivity.class));
		// The mail backup has a single confirmation and then starts an ACTION_SEND, whose stream
		// extra is a file URI pointing at the zip.
		impexp(a, MainActivity.LIST_CLOUD);
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File zip = new File(((Uri)send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(zip.isFile());

		wipe();
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.fromFile(zip), "application/zip");
		// Opening the zip through a VIEW intent first asks whether to restore; after OK the data
		// matches again, the zip is deleted, and a lady2calendback folder exists in external
		// storage.
		MainActivity b = start(view);
		assertEquals(b.getText(R.string.msgnetrecover), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickOk(AlertDialog.BUTTON_POSITIVE);
		runTasks();
		assertEquals(before, dump());
		assertFalse(zip.exists());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "lady2calendback").isDirectory());
	}

	// 起動時、前回のバックアップから日数が過ぎていればバックアップするか聞き、OKで送信インテントへ
	@Test
	public void launchReminderOffersMailBackup() {
		// The last backup time is set 31 days back, so the app asks at launch, and OK leads to a
		// send Intent.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putLong("netbackup_time", System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000).commit();
		MainActivity a = start(new Intent(ctx, MainActivity.class));
		clickOk(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
	}

	// zip を VIEW で開き、確認して復元できないとエラー表示
	private void openZipShowsRestoreError(File zip) {
		// Confirms the restore, runs it to the end and expects the latest dialog to hold the
		// restore-failure message.
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.fromFile(zip), "application/zip");
		MainActivity b = start(view);
		clickOk(AlertDialog.BUTTON_POSITIVE);
		runTasks();
		assertEquals(b.getText(R.string.msgerrnetrecover), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	// 上位フォルダが違うzipは復元せずエラー表示 (zipは消す)
	@Test
	public void foreignZipIsRejected() throws Exception {
		makeData();
		String before = dump();
		File zip = new File(Environment.getExternalStorageDirectory(), "other.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		// The only entry lives under "other/" and not under the app's folder. The test expects the
		// data to stay as it was and the zip to be deleted anyway.
		zos.putNextEntry(new ZipEntry("other/LADY2CALEND.db"));
		zos.write(1);
		zos.closeEntry();
		zos.close();
		openZipShowsRestoreError(zip);
		assertEquals(before, dump());
		assertFalse(zip.exists());
	}

	// 中身の壊れたzipは展開に失敗し、エラー表示
	@Test
	public void damagedZipReportsFailure() throws Exception {
		File zip = new File(Environment.getExternalStorageDirectory(), "lady2calend.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("lady2calend/LADY2CALEND.db"));
		zos.write(new byte[100]);
		zos.close();
		RandomAccessFile raf = new RandomAccessFile(zip, "rw");
		// 30 is the fixed size of a ZIP local file header, which comes before the entry name.
		// Writing 0xff there damages the first byte of the compressed data, so extraction fails.
		raf.seek(30 + "lady2calend/LADY2CALEND.db".length());	// 圧縮データの先頭
		raf.write(0xff);
		raf.close();
		openZipShowsRestoreError(zip);
	}

	// sdcopy でアプリのフォルダをカードへ、カードから戻す
	@Test
	public void sdCopyOutAndBack() throws Exception {
		MainActivity a = start(new Intent(ctx, MainActivity.class));
		File note = new File(MainActivity.APPDIR, "note.txt");
		// A file placed only in the app folder shows whether the copy to the card and the copy
		// back both carry it.
		write(note.getPath(), "hello");

		// In the first dialog, the positive button copies to the card and the negative button
		// copies back, each followed by an OK.
		menu(a, R.string.sdcopy);
		clickOk(AlertDialog.BUTTON_POSITIVE);		// sdcopytoout
		clickOk(AlertDialog.BUTTON_POSITIVE);		// OK
		runTasks();
		assertEquals("hello", read(new File(mCard, "lady2calend/note.txt")));

		// The local file is deleted first, so it can only reappear through the copy from the card.
		note.delete();
		menu(a, R.string.sdcopy);
		clickOk(AlertDialog.BUTTON_NEGATIVE);		// sdcopyfromout
		clickOk(AlertDialog.BUTTON_POSITIVE);
		runTasks();
		assertEquals("hello", read(note));
	}
}
