package info.androidx.lady2calendf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * setAlarm / OnBootReceiver → TodoReceiver arms today's recurring-notice alarms and the
 * todo reminders; those alarms post notifications that open the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private Context ctx;
	/**
	 * Shadow that records every alarm set through AlarmManager, read by alarmsWithKey and
	 * periodic.
	 */
	private ShadowAlarmManager mAlarms;
	/**
	 * Shadow that records posted notifications, so counts and contents can be checked after each
	 * fire.
	 */
	private ShadowNotificationManager mNotes;
	private String mToday;
	private String mJikan;		// 30分後 (今日中)
	/**
	 * The notice expected to be armed; its row id is the KEY and notification id checked below.
	 */
	private Osirase mPill;
	private Todo mTodayTodo;
	private Todo mReminder;
	private TimeZone mZone;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("firsttime_key", false).commit();
		mAlarms = shadowOf((AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE));
		mNotes = shadowOf((NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE));
		// 受信側は本物の時計で「今から1時間」を見る: 30分後が明日にならないよう、現地時刻が昼のタイムゾーンで走らせる
		mZone = TimeZone.getDefault();
		// Whole hours since the epoch, taken modulo 24, give the current UTC hour.
		int hourUtc = (int) (System.currentTimeMillis() / 3600000L % 24);
		// An offset of 12 − hourUtc puts local time in the noon hour: at 03:xx UTC it is
		// GMT+09:00, and at 20:xx it is GMT-08:00. The %+03d pattern gives a signed two-digit
		// hour.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hourUtc)));
		Calendar now = Calendar.getInstance();
		mToday = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
		now.add(Calendar.MINUTE, 30);
		mJikan = UtilString.timeFormat(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// Tomorrow is taken from the same calendar, 30 minutes later, which is still tomorrow
		// because the time starts near noon.
		now.add(Calendar.DATE, 1);
		String tomorrow = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));

		// Alarm A is on at mJikan, inside the receiver's next hour; alarm B is set to a time
		// already past.
		mPill = osirase("pill", "Y", mJikan);
		mPill.setAlarmb("Y");			// 今日の00:00はもう過ぎている
		mPill.setJikanb("00:00");
		mPill = new OsiraseDao(ctx).save(mPill);
		// The empty alarm flag means this notice is expected never to be armed.
		new OsiraseDao(ctx).save(osirase("off", "", mJikan));
		mTodayTodo = todo("pill today", mToday, "", "");
		mTodayTodo.setIdmedicine(mPill.getRowid());
		mTodayTodo = new TodoDao(ctx).save(mTodayTodo);
		mReminder = new TodoDao(ctx).save(todo("dentist", tomorrow, tomorrow, "09:00"));
		// A reminder dated in the past, expected to stay unarmed.
		new TodoDao(ctx).save(todo("old", "2000-01-01", "2000-01-01", "09:00"));
	}

	// 毎日、毎週のおしらせ
	private Osirase osirase(String title, String alarma, String jikana) {
		// Every weekday and week-of-month flag is on from 2000-01-01, so the notice applies to
		// today whatever the date.
		Osirase o = new Osirase();
		o.setTitle(title);
		o.setContent(title + " note\nmore");
		o.setHidukeFrom("2000-01-01");
		o.setSun("Y"); o.setMon("Y"); o.setTue("Y"); o.setWed("Y"); o.setThu("Y"); o.setFri("Y"); o.setSat("Y");
		o.setWeek1("Y"); o.setWeek2("Y"); o.setWeek3("Y"); o.setWeek4("Y"); o.setWeek5("Y"); o.setWeek6("Y");
		o.setAlarma(alarma);
		o.setJikana(jikana);
		return o;
	}

	private Todo todo(String title, String hiduke, String rhiduke, String rjikan) {
		Todo t = new Todo();
		t.setTitle(title);
		t.setContent(title + " memo");
		t.setHiduke(hiduke);
		t.setRhiduke(rhiduke);
		t.setRjikan(rjikan);
		return t;
	}

	/**
	 * Only per-item alarms carry a KEY extra, so this drops the periodic alarms and keeps notices
	 * and reminders.
	 */
	private List<ScheduledAlarm> alarmsWithKey() {
		List<ScheduledAlarm> list = new ArrayList<ScheduledAlarm>();
		for (ScheduledAlarm a : mAlarms.getScheduledAlarms()) {
			if (shadowOf(a.operation).getSavedIntent().hasExtra("KEY")) {
				list.add(a);
			}
		}
		return list;
	}

	/**
	 * Returns the first recorded alarm with this repeat interval, failing the test if there is
	 * none.
	 */
	private ScheduledAlarm periodic(long interval) {
		for (ScheduledAlarm a : mAlarms.getScheduledAlarms()) {
			if (a.interval == interval) {
				return a;
			}
		}
		throw new AssertionError("no periodic alarm");
	}

	/**
	 * The appended ":00" makes the string match the seconds format; it is read in the zone set by
	 * setUp.
	 */
	private static long at(String hiduke, String jikan) {
		return UtilString.toCalendar(hiduke + " " + jikan + ":00", null).getTimeInMillis();
	}

	/**
	 * Delivers the alarm at once by passing the Intent its PendingIntent would send straight to
	 * onReceive.
	 */
	private Intent fire(ScheduledAlarm alarm) {
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		new TodoReceiver().onReceive(ctx, intent);
		return intent;
	}

	// 起動時のsetAlarmと端末起動の受信 → 2時間ごとのTodoReceiver → 1時間以内のおしらせとTODO通知を予約

	@After
	public void tearDown() {
		TimeZone.setDefault(mZone);
	}
	@Test
	public void periodicSendersArmNoticeAndTodoAlarms() {
		// Creating MainActivity alone must arm the two-hour RTC_WAKEUP alarm but no per-item
		// alarm.
		Robolectric.buildActivity(MainActivity.class).setup();
		ScheduledAlarm fromMain = periodic(AlarmManager.INTERVAL_HOUR * 2);
		assertEquals(AlarmManager.RTC_WAKEUP, fromMain.type);
		assertEquals(TodoReceiver.class.getName(), shadowOf(fromMain.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(alarmsWithKey().isEmpty());

		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the main looper so the boot broadcast reaches its receiver before the alarms are
		// read.
		shadowOf(getMainLooper()).idle();
		ScheduledAlarm fromBoot = periodic(OnBootReceiver.PERIOD);
		// The boot alarm's Intent carries no extras; firing it runs one arming pass.
		assertNull(fire(fromBoot).getExtras());

		List<ScheduledAlarm> armed = alarmsWithKey();
		// Exactly two alarms: the pill notice and tomorrow's reminder. The off notice, the old
		// reminder and the past B alarm are all left out.
		assertEquals(2, armed.size());
		for (ScheduledAlarm a : armed) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.hasExtra("TODO")) {
				assertEquals(mReminder.getRowid().longValue(), i.getLongExtra("KEY", 0));
				assertEquals(at(mReminder.getRhiduke(), "09:00"), a.triggerAtTime);
			} else {
				assertEquals(mPill.getRowid().longValue(), i.getLongExtra("KEY", 0));
				assertEquals("1", i.getStringExtra("DAY"));
				assertEquals(at(mToday, mJikan), a.triggerAtTime);
			}
		}
		// 2度目も同じ予約のまま (取消してから予約)
		fire(fromMain);
		assertEquals(2, alarmsWithKey().size());
	}

	private ScheduledAlarm armed(boolean todo) {
		new TodoReceiver().onReceive(ctx, new Intent(ctx, TodoReceiver.class));
		for (ScheduledAlarm a : alarmsWithKey()) {
			if (shadowOf(a.operation).getSavedIntent().hasExtra("TODO") == todo) {
				return a;
			}
		}
		throw new AssertionError("not armed");
	}

	// おしらせの通知。今日の結び付いたTODOが checkm "Y" なら出さない (checka は見ない)
	@Test
	public void noticeAlarmNotifiesUnlessTodaysTodoChecked() {
		ScheduledAlarm alarm = armed(false);
		// checka alone does not suppress the notice, so one notification is expected, using the
		// notice's row id as its id.
		mTodayTodo.setChecka("Y");
		new TodoDao(ctx).save(mTodayTodo);
		fire(alarm);
		assertEquals(1, mNotes.size());
		Notification n = mNotes.getNotification(mPill.getRowid().intValue());
		// The text is the title, a space and the first line of the content; "more" after the
		// newline is absent.
		assertEquals("pill pill note", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra(MainActivity.ALARM_KEY, false));

		((NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		mTodayTodo.setCheckm("Y");
		new TodoDao(ctx).save(mTodayTodo);
		fire(alarm);
		assertEquals(0, mNotes.size());
	}

	// TODOの通知を開くとカレンダーが開き、通知は消える
	@Test
	public void todoReminderNotificationOpensCalendar() {
		fire(armed(true));
		Notification n = mNotes.getNotification(mReminder.getRowid().intValue());
		assertEquals(mReminder.getHiduke() + "dentist dentist memo", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(mReminder.getHiduke(), open.getStringExtra(MainActivity.ALARM_DATE));

		// Starting MainActivity from the notification's Intent clears the notification, leaving
		// none posted.
		Robolectric.buildActivity(MainActivity.class, open).setup();
		assertEquals(0, mNotes.size());
	}

	// 生理開始日通知の日 (mBaseNotification 日前): 周期28日、3日前なら開始から25日後
	@Test
	public void periodNoticeDayIsBaseNotificationDaysBeforeNextStart() {
		// With a 28-day cycle from 3/1, the next start is 3/29, and 3 days before that is 3/26.
		// The cycle after starts 4/26, which gives 4/23.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("basenotification_key", "3").commit();
		Lady start = new Lady();
		start.setHiduke("2024-03-01");
		start.setStart("Y");
		new LadyDao(ctx).save(start);
		TodoReceiver receiver = new TodoReceiver();
		receiver.onReceive(ctx, new Intent(ctx, TodoReceiver.class));
		assertTrue(receiver.isStart(2024, 3, 26));
		assertFalse(receiver.isStart(2024, 3, 25));
		assertTrue(receiver.isStart(2024, 4, 23));		// 次の周期も
		assertFalse(receiver.isStart(2024, 2, 26));		// 開始日より前

		// 朝6時に次の開始の3日前なら通知する (数と文のあいだの空白も残る)
		int hourUtc = (int) (System.currentTimeMillis() / 3600000L % 24);
		// (6 − hourUtc + 36) % 24 − 12 gives an offset in −12..+11 that makes the local hour 6: at
		// 03:xx UTC it is +3, and at 20:xx it is +10.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (6 - hourUtc + 36) % 24 - 12)));
		Calendar cal = Calendar.getInstance();
		// A start 25 days ago makes today exactly 3 days before the next start, so this pass
		// should post the notice.
		cal.add(Calendar.DATE, -25);
		start = new Lady();
		start.setHiduke(UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
		start.setStart("Y");
		new LadyDao(ctx).save(start);
		receiver.onReceive(ctx, new Intent(ctx, TodoReceiver.class));
		Notification n = mNotes.getAllNotifications().get(0);
		assertEquals("3 days until the next period", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
