/*
 * Shows seven days, one row per day, for the week that contains the date passed as KEY_HIDUKE, or
 * today when no date is passed. It first steps back to the configured first weekday. It then loads
 * each day's row through LadyDao and gives a record that has no stored row the date it stands for.
 * The resulting list goes to MainListAdapter.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 週表示: KEY_HIDUKE を含む週の7日を MainListAdapter で1日1行表示する
 */
public class WeekActivity extends Activity {

	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private ListView mListView01;
	private LadyDao mLadyDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week);
		mLadyDao = new LadyDao(this);

		Calendar cal = Calendar.getInstance();
		String hiduke = getIntent().getStringExtra(KEY_HIDUKE);
		if (hiduke != null) {
			UtilString.toCalendar(hiduke, cal);
		}
		// 週の始まり(設定の曜日)まで戻る
		while (cal.get(Calendar.DAY_OF_WEEK) - 1 != FuncApp.mStartweek_key) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the key counts from 0 at Sunday: starting
			// on a Wednesday with key 1, the loop steps back two days to Monday.
			cal.add(Calendar.DATE, -1);
		}
		List<Lady> list = new ArrayList<Lady>();
		for (int i = 0; i < 7; i++) {
			String strdate = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
			Lady lady = mLadyDao.load("hiduke = ?", new String[] {strdate});
			// A record with no rowid has no stored row for that day; setting its date lets its row
			// still show the day.
			if (lady.getRowid() == null) {
				lady.setHiduke(strdate);
			}
			list.add(lady);
			cal.add(Calendar.DATE, 1);
		}
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(list.get(0).getHiduke() + " - " + list.get(6).getHiduke());
		mListView01 = (ListView) findViewById(R.id.ListView01);
		mListView01.setAdapter(new MainListAdapter(this, R.layout.mainlist_row, list, true));
	}
}
