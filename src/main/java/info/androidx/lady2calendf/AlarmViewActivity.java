/*
 * Lists Osirase records and edits one record at a time, on a screen that switches between a list
 * layout and an edit layout. onCreate binds the widgets and shows the list. Tapping a row or the
 * new button sets mOsirase, and outEdit copies its fields into the widgets. Save copies the
 * widgets back into that same object, passes it to OsiraseDao.save and returns to the list. Flags
 * are stored as "Y"/"N" strings and priority as "1" to "3", and mOsiraseList is reloaded by every
 * outList call.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

/**
 * お知らせ(繰り返し)の一覧と追加・変更・削除 (osirase テーブル)
 */
public class AlarmViewActivity extends Activity {

	/**
	 * Intent extra read in onCreate; when it is present, it becomes the hidukeFrom of a record
	 * created with the new button.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Radio ids in priority order, so index 0 stands for priority "1"; outEdit indexes this array,
	 * and saveClickListener maps the checked id back to the same strings.
	 */
	private static final int[] PRIORITY_IDS = {R.id.RadioPriority1, R.id.RadioPriority2, R.id.RadioPriority3};

	private OsiraseDao mOsiraseDao;
	/**
	 * Snapshot from the last outList, in the same order as the adapter rows, so a clicked position
	 * maps straight to its record.
	 */
	private List<Osirase> mOsiraseList;
	/**
	 * Record being edited; it is set by the list click or the new button before outEdit runs, and
	 * save and delete read it.
	 */
	private Osirase mOsirase;
	private String mHiduke;

	private View mLayoutList;
	private View mLayoutEdit;
	private ListView mListView01;
	private EditText mEditTextTitle;
	private EditText mEditContent;
	private EditText mEditHidukeFrom;
	private EditText mEditHidukeTo;
	private CheckBox[] mChkWeekday;			// 日..土
	private CheckBox[] mChkWeek;			// 第1..6週
	private CheckBox mChkWeekkbn;
	private EditText mEditShiteibi;
	private CheckBox mChkGetumatu;
	private EditText mEditDays;
	private EditText mEditTuki;
	private CheckBox[] mChkAlarm;			// a..c
	private EditText[] mEditJikan;			// a..c
	private EditText mEditIcon;
	private RadioGroup mRadioPriority;
	private Button mBtnDelete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmview);
		mOsiraseDao = new OsiraseDao(this);
		// Null when the activity is started without the extra; the new button checks for that
		// before using it.
		mHiduke = getIntent().getStringExtra(KEY_HIDUKE);

		mLayoutList = findViewById(R.id.LayoutList);
		mLayoutEdit = findViewById(R.id.LayoutEdit);
		mListView01 = (ListView) findViewById(R.id.ListView01);
		mListView01.setOnItemClickListener(listOnItemClickListener);
		mEditTextTitle = (EditText) findViewById(R.id.EditTextTitle);
		mEditContent = (EditText) findViewById(R.id.EditContent);
		mEditHidukeFrom = (EditText) findViewById(R.id.EditHidukeFrom);
		mEditHidukeTo = (EditText) findViewById(R.id.EditHidukeTo);
		// Array order must match the getter order in outEdit and the setter indices in
		// saveClickListener, or flags would land on the wrong day.
		mChkWeekday = new CheckBox[] {(CheckBox) findViewById(R.id.ChkSun), (CheckBox) findViewById(R.id.ChkMon),
				(CheckBox) findViewById(R.id.ChkTue), (CheckBox) findViewById(R.id.ChkWed), (CheckBox) findViewById(R.id.ChkThu),
				(CheckBox) findViewById(R.id.ChkFri), (CheckBox) findViewById(R.id.ChkSat)};
		mChkWeek = new CheckBox[] {(CheckBox) findViewById(R.id.ChkWeek1), (CheckBox) findViewById(R.id.ChkWeek2),
				(CheckBox) findViewById(R.id.ChkWeek3), (CheckBox) findViewById(R.id.ChkWeek4),
				(CheckBox) findViewById(R.id.ChkWeek5), (CheckBox) findViewById(R.id.ChkWeek6)};
		mChkWeekkbn = (CheckBox) findViewById(R.id.ChkWeekkbn);
		mEditShiteibi = (EditText) findViewById(R.id.EditShiteibi);
		mChkGetumatu = (CheckBox) findViewById(R.id.ChkGetumatu);
		mEditDays = (EditText) findViewById(R.id.EditDays);
		mEditTuki = (EditText) findViewById(R.id.EditTuki);
		mChkAlarm = new CheckBox[] {(CheckBox) findViewById(R.id.ChkAlarma), (CheckBox) findViewById(R.id.ChkAlarmb),
				(CheckBox) findViewById(R.id.ChkAlarmc)};
		mEditJikan = new EditText[] {(EditText) findViewById(R.id.EditJikana), (EditText) findViewById(R.id.EditJikanb),
				(EditText) findViewById(R.id.EditJikanc)};
		mEditIcon = (EditText) findViewById(R.id.EditIcon);
		mRadioPriority = (RadioGroup) findViewById(R.id.RadioPriority);

		((Button) findViewById(R.id.BtnNew)).setOnClickListener(newClickListener);
		((Button) findViewById(R.id.BtnSave)).setOnClickListener(saveClickListener);
		((Button) findViewById(R.id.BtnCancel)).setOnClickListener(cancelClickListener);
		mBtnDelete = (Button) findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);

		// Starts on the list; the edit layout stays hidden until a record is chosen or created.
		outList();
	}

	/** 一覧表示 */
	private void outList() {
		// No filter; rows are ordered by priority, then jikanfrom, title and _id, and the result
		// replaces mOsiraseList so later clicks index this fresh list.
		mOsiraseList = mOsiraseDao.list(null, null, "priority,jikanfrom,title,_id");
		List<String> titles = new ArrayList<String>();
		for (Osirase osirase : mOsiraseList) {
			titles.add(osirase.getTitle());
		}
		// Only titles are shown, and adapter rows share positions with mOsiraseList.
		mListView01.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		mLayoutEdit.setVisibility(View.GONE);
		mLayoutList.setVisibility(View.VISIBLE);
	}

	/** 編集欄に表示 */
	private void outEdit() {
		// Requires mOsirase to be set. Each flag box is checked only when its value equals "Y", so
		// null, "N" or any other value leaves the box unchecked.
		Osirase o = mOsirase;
		mEditTextTitle.setText(o.getTitle());
		mEditContent.setText(o.getContent());
		mEditHidukeFrom.setText(o.getHidukeFrom());
		mEditHidukeTo.setText(o.getHidukeTo());
		String[] weekday = {o.getSun(), o.getMon(), o.getTue(), o.getWed(), o.getThu(), o.getFri(), o.getSat()};
		for (int i = 0; i < 7; i++) mChkWeekday[i].setChecked("Y".equals(weekday[i]));
		String[] week = {o.getWeek1(), o.getWeek2(), o.getWeek3(), o.getWeek4(), o.getWeek5(), o.getWeek6()};
		for (int i = 0; i < 6; i++) mChkWeek[i].setChecked("Y".equals(week[i]));
		// weekkbn "Y" か "" は第n曜日で判定
		mChkWeekkbn.setChecked("Y".equals(o.getWeekkbn()) || "".equals(o.getWeekkbn()));
		mEditShiteibi.setText(o.getShiteibi());
		mChkGetumatu.setChecked("Y".equals(o.getGetumatu()));
		mEditDays.setText(o.getDays());
		mEditTuki.setText(o.getTuki());
		String[] alarm = {o.getAlarma(), o.getAlarmb(), o.getAlarmc()};
		String[] jikan = {o.getJikana(), o.getJikanb(), o.getJikanc()};
		for (int i = 0; i < 3; i++) {
			mChkAlarm[i].setChecked("Y".equals(alarm[i]));
			mEditJikan[i].setText(jikan[i]);
		}
		mEditIcon.setText(o.getIcon());
		// Maps "1", "2" and "3" to indices 0 to 2; any other value gives -1, which Math.max raises
		// to 0. For "3", indexOf returns 2 and RadioPriority3 is checked.
		mRadioPriority.check(PRIORITY_IDS[Math.max(0, "123".indexOf(o.getPriority()))]);
		// A record with no row id has not been stored yet, so delete is hidden for it.
		mBtnDelete.setVisibility(o.getRowid() == null ? View.GONE : View.VISIBLE);
		mLayoutList.setVisibility(View.GONE);
		mLayoutEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * Inverse of the "Y" test in outEdit; an unchecked box is saved as "N" rather than left empty.
	 */
	private static String flag(CheckBox chk) {
		return chk.isChecked() ? "Y" : "N";
	}

	/**
	 * Trims surrounding spaces; every text field except content, which is saved exactly as typed,
	 * goes through this.
	 */
	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	private AdapterView.OnItemClickListener listOnItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			// position indexes the list loaded by the last outList, which is the list the adapter
			// was built from.
			mOsirase = mOsiraseList.get(position);
			outEdit();
		}
	};

	private View.OnClickListener newClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			// 新規: 指定日から毎日
			mOsirase = new Osirase();
			// Without the extra, hidukeFrom is not set here and keeps whatever a new Osirase
			// holds.
			if (mHiduke != null) mOsirase.setHidukeFrom(mHiduke);
			mOsirase.setSun("Y");
			mOsirase.setMon("Y");
			mOsirase.setTue("Y");
			mOsirase.setWed("Y");
			mOsirase.setThu("Y");
			mOsirase.setFri("Y");
			mOsirase.setSat("Y");
			// weekkbn is set to "Y" explicitly, although outEdit would also check its box for an
			// empty value.
			mOsirase.setWeekkbn("Y");
			mOsirase.setWeek1("Y");
			mOsirase.setWeek2("Y");
			mOsirase.setWeek3("Y");
			mOsirase.setWeek4("Y");
			mOsirase.setWeek5("Y");
			mOsirase.setWeek6("Y");
			// The default icon is the first entry of SelectMarkAdapter.mThumbIds, the same default
			// FuncApp uses for mMarkId.
			mOsirase.setIcon(SelectMarkAdapter.mThumbIds[0]);
			// Last of the three priorities; outEdit will check RadioPriority3 for it.
			mOsirase.setPriority("3");
			outEdit();
		}
	};

	private View.OnClickListener saveClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			// Writes every widget back into the object that outEdit filled, so a record picked
			// from the list keeps whatever row id it had when OsiraseDao.save receives it.
			Osirase o = mOsirase;
			o.setTitle(text(mEditTextTitle));
			o.setContent(mEditContent.getText().toString());
			o.setHidukeFrom(text(mEditHidukeFrom));
			o.setHidukeTo(text(mEditHidukeTo));
			o.setSun(flag(mChkWeekday[0]));
			o.setMon(flag(mChkWeekday[1]));
			o.setTue(flag(mChkWeekday[2]));
			o.setWed(flag(mChkWeekday[3]));
			o.setThu(flag(mChkWeekday[4]));
			o.setFri(flag(mChkWeekday[5]));
			o.setSat(flag(mChkWeekday[6]));
			o.setWeek1(flag(mChkWeek[0]));
			o.setWeek2(flag(mChkWeek[1]));
			o.setWeek3(flag(mChkWeek[2]));
			o.setWeek4(flag(mChkWeek[3]));
			o.setWeek5(flag(mChkWeek[4]));
			o.setWeek6(flag(mChkWeek[5]));
			o.setWeekkbn(flag(mChkWeekkbn));
			o.setShiteibi(text(mEditShiteibi));
			o.setGetumatu(flag(mChkGetumatu));
			o.setDays(text(mEditDays));
			o.setTuki(text(mEditTuki));
			o.setAlarma(flag(mChkAlarm[0]));
			o.setAlarmb(flag(mChkAlarm[1]));
			o.setAlarmc(flag(mChkAlarm[2]));
			o.setJikana(text(mEditJikan[0]));
			o.setJikanb(text(mEditJikan[1]));
			o.setJikanc(text(mEditJikan[2]));
			o.setIcon(text(mEditIcon));
			int checked = mRadioPriority.getCheckedRadioButtonId();
			// Falls back to "3" whenever neither of the first two buttons is checked, including
			// when no button is checked and the id is -1.
			o.setPriority(checked == R.id.RadioPriority1 ? "1" : checked == R.id.RadioPriority2 ? "2" : "3");
			mOsiraseDao.save(o);
			// Reloads from the database, so the saved title shows at its new sort position.
			outList();
		}
	};

	private View.OnClickListener deleteClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			// Only reachable for records with a row id, because outEdit hides this button
			// otherwise.
			mOsiraseDao.delete(mOsirase);
			outList();
		}
	};

	private View.OnClickListener cancelClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Discards edits: nothing has been copied into mOsirase yet, and the list is reloaded
			// from the database.
			outList();
		}
	};
}
