/*
 * Shows a graph of day-by-day records for a span of one, three, six or twelve months ending with a
 * chosen month, and can mail a JPEG snapshot of it. onCreate reads the start date, graph kind and
 * two heights from the launching intent and wires the buttons. onResume and every button handler
 * then call setData, which may shift the year or month and then calls getItemData to rebuild the
 * screen. getItemData queries LadyDao, walks backward one day at a time from the latest day of the
 * chosen month to build one Lady per day, fills gaps from neighbouring days, and hands the list to
 * a new GraphView placed beside a DivisionView scale. The steps share state through the fields
 * year, month, mNowGraph, mNowGraphMonth, mNowGraphSyojyo and mIsFit, and through the static
 * scratch calendar mTmpcal.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Bunrui;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Graph screen whose queries and drawing all run inside lifecycle callbacks and click handlers, so
 * on the UI thread.
 */
public class Graph2Activity extends Activity {

	/**
	 * Scratch Calendar reused for date parsing and month arithmetic; being static, it is one
	 * object shared by the static initializer and every instance, and each use overwrites it.
	 */
	private static Calendar mTmpcal;

	/**
	 * Intent extra keys read in onCreate: a date string for KEY_HIDUKE, int heights for KEY_STATUS
	 * and KEY_BTMBTN, and a GRAPH_* kind for KEY_SYUBETU.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	/**
	 * Date string from the intent; it stays empty when no date extra is given.
	 */
	private String mHiduke;

	/**
	 * Year, month (1 to 12, not Calendar's 0-based value) and day being shown; setData moves year
	 * and month, and getItemData reads them.
	 */
	private int day = 0;
	private int year = 0;
	private int month = 0;
	/**
	 * Today's date, taken in onCreate with the same 1-based month.
	 */
	private int mTodaDay = 0;
	private int mTodaYear = 0;
	private int mTodaMonth = 0;
	private Button mBtnChange;
	private Button mBtnChangeMonth;
	/**
	 * Heights taken from KEY_STATUS and KEY_BTMBTN, zero when those extras are absent.
	 */
	private int mStatusBarHeight = 0;
	private int mBtmbtnHeight = 0;

	/**
	 * Set once by the static initializer when the platform release reads as 3.0 or higher.
	 */
	public static boolean bolNewV = false;

	/**
	 * Codes for setData: NEXTCALNUM and PREVCALNUM move a whole year, NEXTCAL and PREVCAL move a
	 * month with year wrap-around, and any other value, such as NOWCAL or INICAL, keeps the date
	 * and only redraws.
	 */
	private static final int NOWCAL = 3;
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;

	public static final int INICAL = 9;
	
	private TextView mTxtTitle;
	private TextView mTxtSubTitle;
	private LinearLayout mGraphmain;
	private ImageView mBtnFit;
	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	private RightHorizontalScrollView mRightHorizontalScrollView;

	private float lastTouchX;
	private float lastTouchY;
	private Display mDisplay;
	private ViewFlipperExt mFlipper;
	private Handler mHandler;

	private int webviewzoom = 0;
	
	/**
	 * Current graph kind (GRAPH_TEMP to GRAPH_SYOJYO), chosen symptom (GRAPH_SYOJYO1 to 15) and
	 * span (GRAPH_MONTH1 to 4); the defaults give a one-month weight graph.
	 */
	private int mNowGraph = GRAPH_WEIGHT;
	private int mNowGraphSyojyo = GRAPH_SYOJYO1;
	private int mNowGraphMonth = GRAPH_MONTH1;
	private Dialog mDialog;
	private GraphAdapter mGraphAdapter;
	private GridView mGridview;

	/**
	 * Graph kinds; GRAPH_WEIGHT and GRAPH_BODYFATPER swap with the change button, while
	 * GRAPH_SYOJYO makes that button open a symptom chooser.
	 */
	public static final int GRAPH_TEMP = 1;
	public static final int GRAPH_WEIGHT = 2;
	public static final int GRAPH_BODYFATPER = 3;
	public static final int GRAPH_KETUATU = 4;
	public static final int GRAPH_FEEL = 5;
	public static final int GRAPH_SYOJYO = 6;

	/**
	 * Span codes cycled 1, 2, 3, 4, 1 by changeMonthClickListener; getItemData turns them into
	 * one, three, six and twelve months.
	 */
	public static final int GRAPH_MONTH1 = 1;
	public static final int GRAPH_MONTH2 = 2;
	public static final int GRAPH_MONTH3 = 3;
	public static final int GRAPH_MONTH4 = 4;
	
	/**
	 * Symptom codes; the chooser stores each one as a negative row id and the item click handler
	 * recovers it with Math.abs.
	 */
	public static final int GRAPH_SYOJYO1 = 1;
	public static final int GRAPH_SYOJYO2 = 2;
	public static final int GRAPH_SYOJYO3 = 3;
	public static final int GRAPH_SYOJYO4 = 4;
	public static final int GRAPH_SYOJYO5 = 5;
	public static final int GRAPH_SYOJYO6 = 6;
	public static final int GRAPH_SYOJYO7 = 7;
	public static final int GRAPH_SYOJYO8 = 8;
	public static final int GRAPH_SYOJYO9 = 9;
	public static final int GRAPH_SYOJYO10 = 10;
	public static final int GRAPH_SYOJYO11 = 11;
	public static final int GRAPH_SYOJYO12 = 12;
	public static final int GRAPH_SYOJYO13 = 13;
	public static final int GRAPH_SYOJYO14 = 14;
	public static final int GRAPH_SYOJYO15 = 15;

	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Data access object created in onCreate and queried in getItemData.
	 */
	private LadyDao mLadyDao;

	// Android 3.0以上かどうかを判定する
	static {
		bolNewV = false;
		int sdkVersion = Build.VERSION.SDK_INT;
		String releaseVersion = Build.VERSION.RELEASE;
		float releaseno = 0;
		// Only the first three characters of RELEASE are tested, so "4.4.2" is judged by "4.4"; a
		// shorter release such as "9" is tested whole. If checkNum rejects the text, SDK level 9
		// or above counts as 2.3 and older levels stay 0, and only a value of 3.0 or more sets
		// bolNewV.
		if (releaseVersion.length() >= 3) {
			String release = releaseVersion.substring(0, 3);
			if (UtilString.checkNum(release)) {
				releaseno = Float.valueOf(release);
			} else if (sdkVersion >= 9) {
				releaseno = 2.3F;
			}
		} else if (UtilString.checkNum(releaseVersion)) {
			releaseno = Float.valueOf(releaseVersion);
		}
		if (releaseno >= 3.0F) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
		// mTmpcal has to exist before onCreate passes it to UtilString.toCalendar.
		mTmpcal = Calendar.getInstance();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which fixes the window's
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.graph2);

		WindowManager wm = getWindowManager();
		mDisplay = wm.getDefaultDisplay();

		mLadyDao = new LadyDao(this);

		// Without a KEY_HIDUKE extra the graph starts at today; when the extra exists, its parsed
		// date replaces these values through mTmpcal.
		mHiduke = "";
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;
		
		// Each extra is read only when present, so a missing key keeps the default set above.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke =  extras.getString(KEY_HIDUKE);
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DAY_OF_MONTH);
			}

			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}

			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			
			if (extras.get(KEY_SYUBETU) != null) {
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}			
			
		}

		mGraphmain = (LinearLayout) findViewById(R.id.graphmain);
		mTxtTitle =(TextView) findViewById(R.id.TxtTitle);
		mTxtSubTitle =(TextView) findViewById(R.id.TxtSubTitle);
		mBtnFit=(ImageView)findViewById(R.id.BtnFit); 
		mBtnFit.setOnClickListener(fitClickListener);
		mBtnPrevDay=(ImageView)findViewById(R.id.BtnPrevDay); 
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay=(ImageView)findViewById(R.id.BtnNextDay); 
		mBtnNextDay.setOnClickListener(moveClickListener);
		
		mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
		mTodaMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mTodaDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		mBtnChange=(Button)findViewById(R.id.BtnChange); 
		// Visibility is decided once here from the starting kind, the two kinds the change button
		// acts on.
		if (mNowGraph == GRAPH_WEIGHT || mNowGraph == GRAPH_SYOJYO) {
			mBtnChange.setVisibility(View.VISIBLE);
		} else {
			mBtnChange.setVisibility(View.INVISIBLE);
		}
		
    }

	@Override
	public void onResume() {
		super.onResume();

		// Every return to the foreground rebuilds the graph from the database at the current date,
		// so records edited elsewhere are picked up.
		setData(INICAL);
		
	}

	/**
	 * Rebuilds title, subtitle, scale and graph for the current year, month, kind, symptom and
	 * span. It reads views found in onCreate and overwrites mTmpcal, so it must run after
	 * onCreate.
	 */
	private void getItemData() {

		String title = "";
		String subTitle = "";
		// subTitle names the graph kind; for GRAPH_SYOJYO only symptoms 1 to 10 have a branch, so
		// 11 to 15 leave it empty.
		switch (mNowGraph) {
		case GRAPH_TEMP:
			subTitle = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			subTitle = getText(R.string.weight).toString();
			break;
		case GRAPH_BODYFATPER:
			subTitle = getText(R.string.bodyfatper).toString();
			break;
		case GRAPH_KETUATU:
			subTitle = getText(R.string.ketuatu).toString();
			break;
		case GRAPH_FEEL:
			subTitle = getText(R.string.feeltitle).toString();
			break;
		case GRAPH_SYOJYO:
			if (mNowGraphSyojyo == GRAPH_SYOJYO1) {
				subTitle = getText(R.string.syojyo1).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO2) {
				subTitle = getText(R.string.syojyo2).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO3) {
				subTitle = getText(R.string.syojyo3).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO4) {
				subTitle = getText(R.string.syojyo4).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO5) {
				subTitle = getText(R.string.syojyo5).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO6) {
				subTitle = getText(R.string.syojyo6).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO7) {
				subTitle = getText(R.string.syojyo7).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO8) {
				subTitle = getText(R.string.syojyo8).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO9) {
				subTitle = getText(R.string.syojyo9).toString();
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO10) {
				subTitle = getText(R.string.syojyo10).toString();
			}
			break;
		}

		// The country code, not the language, picks the title format: "JP" gets the year-month
		// pattern with Locale.JAPAN, any other country the full month name and year with
		// Locale.US.
		String locale = this.getResources().getConfiguration().locale
				.getCountry();

		// lastdate, the last day of the shown month, is the upper bound for every span;
		// getActualMaximum returns 28 to 31, so February 2024 ends on the 29th.
		String startdate = UtilString.dateformat(year, month, 1);
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String lastdate = UtilString.dateformat(year, month, lastday);
		
		SimpleDateFormat sdf;
		
		// Each span moves startdate back to the 1st of an earlier month, wrapping into the
		// previous year: MONTH2 goes back 2 months, MONTH3 5 and MONTH4 11. Showing month 2 with
		// MONTH3 starts at the 1st of month 9 of the prior year and the title reads "9 - 2".
		switch (mNowGraphMonth) {
			case GRAPH_MONTH1:
				UtilString.dateformat(year, month, 1);
				mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
	
			    if(locale.equals("JP")) {
			        sdf = new SimpleDateFormat("yyyy年MM月", Locale.JAPAN);
			    } else {
			        sdf = new SimpleDateFormat("MMMMM yyyy", Locale.US);
			    }
			    int tmpmonth;
			    int tmpyear;
			    // The one-month window can reach back into the previous month, so the query starts
			    // on that month's 1st; month 1 gives month 12 of the year before.
			    if ((month - 1) < 1) {
			    	tmpmonth = (month + 12) - 1;
			    	tmpyear = year - 1;
			    } else {
			    	tmpmonth = month - 1;
			    	tmpyear = year;			    	
			    }
	
				startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
				// The title is formatted from mTmpcal, which was just set to the 1st of the shown
				// month.
				title = sdf.format(mTmpcal.getTime());
				break;
			case GRAPH_MONTH2:
			    if ((month - 2) < 1) {
		    		tmpmonth = (month + 12) - 2;
		    		tmpyear = year - 1;
			    } else {
			    	tmpmonth = month - 2;
			    	tmpyear = year;			    	
			    }
				
				startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
				title = "" + tmpmonth + " - " + month;
				break;
			case GRAPH_MONTH3:	
			    if ((month - 5) < 1) {
		    		tmpmonth = (month + 12) - 5;
		    		tmpyear = year - 1;
			    } else {
			    	tmpmonth = month - 5;
			    	tmpyear = year;			    	
			    }
			    

				startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
				title = "" + tmpmonth + " - " + month;
				break;
			case GRAPH_MONTH4:	
			    if ((month - 11) < 1) {
		    		tmpmonth = (month + 12) - 11;
		    		tmpyear = year - 1;
			    } else {
			    	tmpmonth = month - 11;
			    	tmpyear = year;			    	
			    }
			    
				startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
				title = "" + tmpmonth + " - " + month;
				break;
		}

		mTxtTitle.setText(title);
		
		// Both bounds are inclusive and are filled from param, startdate first and lastdate
		// second.
		String where = "";
		where = "(hiduke >= ?";
		where += " and hiduke <= ?)";

		int year2 ;
		int month2 ;

		String[] param = {};
		List<Lady> mPreSeiriList;
		List<Lady> mPreSeiriStartList;
		List<Lady> mNextSeiriList;
		switch (mNowGraph) {
		default:
				param = new String[2];
				param[0] = startdate;
				param[1] = lastdate;

				// dietlist holds every record from startdate to lastdate, oldest first with _id
				// breaking ties, so its last element is the latest record.
				List<Lady> dietlist = mLadyDao.list(where, param, "hiduke,_id");
	
				// lastdate2 is the 1st of the month two after the shown one. Month 5 gives month
				// 7, month 11 gives month 1 and month 12 gives month 2 of the next year.
				year2 = year;
				month2 = month + 2;
				if ((month + 2) >= 13) {
					year2++;
					month2 = month + 2 - 12;
				}
				String lastdate2 = UtilString.dateformat(year2, month2, 1);

				where = "hiduke <= '" + lastdate2 + "'";
				where += " AND (start = 'Y'";
				where += " OR end = 'Y')";
				// These three lists feed FuncApp.getSeiri for every day: the first two hold up to
				// 100 and 80 flagged records on or before lastdate2, newest first, and the third
				// holds the first flagged record after the shown month.
				mPreSeiriList = mLadyDao.listLimit(where, "hiduke DESC", 100);
	
				where = "hiduke <= '" + lastdate2 + "'";
				where += " AND start = 'Y'";
				mPreSeiriStartList = mLadyDao.listLimit(where, "hiduke DESC", 80);
	
				where = "hiduke > '" + lastdate + "'";
				where += " AND (start = 'Y'";
				where += " OR end = 'Y')";
				mNextSeiriList = mLadyDao.listLimit(where, "hiduke", 1);
	
				int i = year * 100 + month;
	
				int yeara;
				int montha;
				int daya;
				Calendar cal;
				Lady diet, dietpre = null;
				boolean isadd;
				String setdate;
	
				List<Lady> lists = new ArrayList<Lady>();
				int[] retkekka;
				Lady lastlady;
				
				// The walk starts at the latest record if it falls in the shown month; otherwise,
				// or when the range is empty, it starts at lastdate, and lastlady becomes a blank
				// Lady whose numeric fields are "0".
				if (dietlist.size() > 0) {
					cal = Calendar.getInstance();
					lastlady = dietlist.get(dietlist.size() - 1); // 一番未来を取り出す
					cal.set(lastlady.getFromy(), lastlady.getFromm() - 1, lastlady.getFromd());
	
					// Example: showing June while the latest record is on 28 May, cal lands in
					// May, so it is moved to 30 June instead.
					if (cal.get(Calendar.MONTH) + 1 != month) {
						mTmpcal = Calendar.getInstance();
						cal = UtilString.toCalendar(lastdate, mTmpcal); // lastdateに強制的にcalを持っていく
	
						// 集計のための残り数字のみを取得する
						lastlady = new Lady();
						lastlady.setWeight("0");
						lastlady.setWeight2("0");
						lastlady.setBodyfatper("0");
						lastlady.setBodyfatper2("0");
						lastlady.setTaion("0");
						lastlady.setKetuatu1("0");
						lastlady.setKetuatu2("0");
					}
				} else {
					mTmpcal = Calendar.getInstance();
					cal = UtilString.toCalendar(lastdate, mTmpcal); // lastdateに強制的にcalを持っていく
	
					// 集計のための残り数字のみを取得する
					lastlady = new Lady();
					lastlady.setWeight("0");
					lastlady.setWeight2("0");
					lastlady.setBodyfatper("0");
					lastlady.setBodyfatper2("0");
					lastlady.setTaion("0");
					lastlady.setKetuatu1("0");
					lastlady.setKetuatu2("0");
				}
				
				// firstday is the day of the month where the walk begins; the one-month span uses
				// it to decide where to stop.
				int firstday = cal.get(Calendar.DAY_OF_MONTH);
	
				float lasttaion = 0;
				float lastweight = 0;
				float lastweight2 = 0;
				float lastbodyfatpaer = 0;
				float lastbodyfatpaer2 = 0;
				float lastketuatu1 = 0;
				float lastketuatu2 = 0;
	
				// Each last* value is parsed only when checkNum accepts the text, otherwise it
				// stays 0; these values seed the first day of the walk when no record matches it.
				if (UtilString.checkNum(lastlady.getTaion())) {
					lasttaion = Float.valueOf(lastlady.getTaion());
				}
				if (UtilString.checkNum(lastlady.getWeight())) {
					lastweight = Float.valueOf(lastlady.getWeight());
				}
				if (UtilString.checkNum(lastlady.getWeight2())) {
					lastweight2 = Float.valueOf(lastlady.getWeight2());
				}
				if (UtilString.checkNum(lastlady.getBodyfatper())) {
					lastbodyfatpaer = Float.valueOf(lastlady.getBodyfatper());
				}
				if (UtilString.checkNum(lastlady.getBodyfatper2())) {
					lastbodyfatpaer2 = Float.valueOf(lastlady.getBodyfatper2());
				}
				if (UtilString.checkNum(lastlady.getKetuatu1())) {
					lastketuatu1 = Float.valueOf(lastlady.getKetuatu1());
				}
				if (UtilString.checkNum(lastlady.getKetuatu2())) {
					lastketuatu2 = Float.valueOf(lastlady.getKetuatu2());
				}
				boolean isBreak = false;
				// Walks backward one day per pass for at most 365 passes, appending one Lady per
				// day, so lists ends up newest first.
				for (int i1 = 0; i1 < 365; i1++) {
					yeara = cal.get(Calendar.YEAR);
					montha = cal.get(Calendar.MONTH) + 1;
					daya = cal.get(Calendar.DAY_OF_MONTH);

					// The first three entries of getSeiri's result for this day are stored on the
					// day's Lady as ret1 to ret3.
					retkekka = FuncApp.getSeiri(yeara, montha, daya, mPreSeiriStartList, mNextSeiriList, mPreSeiriList); 
	
					switch (mNowGraphMonth) {
					// Starting at month end, the walk stops at the first day of another month.
					// Starting on 20 June, it covers June 20 to 1, then May 31 to 21, and stops at
					// May 20, so about one month ends at the latest record; i1 > 30 limits it to
					// 31 days.
					case GRAPH_MONTH1:
						if (lastday == firstday) {
							// 月末の場合
							if (month != montha) {
								isBreak = true;
								break;
							}
						} else {
							if (daya <= firstday
									&& month != montha) {
								// 指定月のものが出てから、指定月以外が出てきた場合は処理しない
								isBreak = true;
								break;
							}
						}
						if (i1 > 30) {
							// ループしすぎの予防
							isBreak = true;
							break;
						}
						
						break;
					// monthb adds 12 once the walk crosses into the previous year, so the gap is
					// counted in months: showing month 2, month 12 gives 14 - 12 = 2 and
					// continues, and month 11 gives 3 and stops, leaving three months. MONTH3
					// stops at a gap of 6 the same way.
					case GRAPH_MONTH2:
						int monthb = month;
						if ((monthb < montha)) {
							monthb += 12;
						}
						if ((monthb - montha) >= 3) {
							isBreak = true;
							break;
						}
						break;
					case GRAPH_MONTH3:
						monthb = month;
						if ((monthb < montha)) {
							monthb += 12;
						}
						if ((monthb - montha) >= 6) {
							isBreak = true;
							break;
						}
						break;
					// Twelve-month span; the loop's 365-pass limit also bounds this walk.
					case GRAPH_MONTH4:
						monthb = month;
						if ((monthb < montha)) {
							monthb += 12;
						}
						if ((monthb - montha) >= 12) {
							isBreak = true;
							break;
						}
						break;
					}
					// The inner break only leaves the switch, so isBreak carries the stop out to
					// the for loop.
					if (isBreak) {
						break;
					}
	
					setdate =  UtilString.dateformat(yeara, montha, daya);
					isadd = false;
	
					// Records match the day by the exact text of hiduke against setdate, so they
					// must be stored in the same form that UtilString.dateformat produces.
					for (Iterator<Lady> it = dietlist.iterator(); it.hasNext();) {
						diet = it.next();
						if (diet.getHiduke().equals(setdate)) {
							diet.setRet1(retkekka[0]);
							diet.setRet2(retkekka[1]);
							diet.setRet3(retkekka[2]);
	
							// dietpre is the Lady added on the previous pass, which is the next
							// calendar day because the walk runs backward, so blank values here
							// are filled from the later day.
							if (dietpre != null) {
								// Empty or "0" temperatures are filled only when
								// FuncApp.mIsGraphTaion is false; the row id is cleared on such a
								// day even when the later day has no value to copy.
								if (mNowGraph == GRAPH_TEMP && FuncApp.mIsGraphTaion == false) {
									if (diet.getTaion().equals("")
											|| diet.getTaion().equals("0")) {
										if (!dietpre.getTaion().equals("")
												&& !dietpre.getTaion().equals(
														"0")) {
											diet.setTaion(dietpre.getTaion());
										}
										diet.setRowid(null);
									}
								}
								// When both weight fields are empty, both take the later day's
								// weight, or its weight2 when weight is empty, and the row id is
								// cleared; body fat below follows the same rules.
								if (mNowGraph == GRAPH_WEIGHT) {
									if (diet.getWeight().equals("")
											&& diet.getWeight2().equals("")) {
										if (dietpre.getWeight2().equals("")) {
											diet.setWeight(dietpre.getWeight());
											diet.setWeight2(dietpre.getWeight());
										}
										if (dietpre.getWeight().equals("") && !dietpre.getWeight2().equals("")) {
											diet.setWeight(dietpre.getWeight2());
											diet.setWeight2(dietpre.getWeight2());
										}
										if (!dietpre.getWeight().equals("") && !dietpre.getWeight2().equals("")) {
											diet.setWeight(dietpre.getWeight());
											diet.setWeight2(dietpre.getWeight());
										}
										diet.setRowid(null);
									}
								}
								if (mNowGraph == GRAPH_BODYFATPER) {
									if (diet.getBodyfatper().equals("")
											&& diet.getBodyfatper2().equals("")) {
										if (dietpre.getBodyfatper2().equals("")) {
											diet.setBodyfatper(dietpre.getBodyfatper());
											diet.setBodyfatper2(dietpre.getBodyfatper());
										}
										if (dietpre.getBodyfatper().equals("") && !dietpre.getBodyfatper2().equals("")) {
											diet.setBodyfatper(dietpre.getBodyfatper2());
											diet.setBodyfatper2(dietpre.getBodyfatper2());
										}
										if (!dietpre.getBodyfatper().equals("") && !dietpre.getBodyfatper2().equals("")) {
											diet.setBodyfatper(dietpre.getBodyfatper());
											diet.setBodyfatper2(dietpre.getBodyfatper());
										}
										diet.setRowid(null);
									}
								}
							}
							// Only the first record with a matching date is used for a day, since
							// the break ends the search.
							dietpre = diet;
							lists.add(diet);
	
							isadd = true;
							break;
						}
					}
					
	
					// A day with no record gets a new Lady: the walk's first day takes the last*
					// numbers, while later days copy weight, body fat and temperature from the
					// later day, preferring weight over weight2, and set both blood-pressure
					// fields to "0".
					if (isadd == false) {
						diet = new Lady();
						diet.setRet1(retkekka[0]);
						diet.setRet2(retkekka[1]);
						diet.setRet3(retkekka[2]);
						diet.setHiduke(setdate);
						if (dietpre == null) {
							// String.valueOf of a float gives text such as "0.0" or "52.5".
							diet.setWeight(String.valueOf(lastweight));
							diet.setWeight2(String.valueOf(lastweight2));
							diet.setBodyfatper(String.valueOf(lastbodyfatpaer));
							diet.setBodyfatper2(String.valueOf(lastbodyfatpaer2));
							diet.setTaion(String.valueOf(lasttaion));
							diet.setKetuatu1(String.valueOf(lastketuatu1));
							diet.setKetuatu2(String.valueOf(lastketuatu2));
						} else {
							if (dietpre.getWeight().equals("")) {
								diet.setWeight(dietpre.getWeight2());
								diet.setWeight2(dietpre.getWeight2());
							} else {
								diet.setWeight(dietpre.getWeight());
								diet.setWeight2(dietpre.getWeight());
							}
	
							if (dietpre.getBodyfatper().equals("")) {
								diet.setBodyfatper(dietpre.getBodyfatper2());
								diet.setBodyfatper2(dietpre.getBodyfatper2());
							} else {
								diet.setBodyfatper(dietpre.getBodyfatper());
								diet.setBodyfatper2(dietpre.getBodyfatper());
							}
							diet.setTaion(dietpre.getTaion());
							diet.setKetuatu1("0");
							diet.setKetuatu2("0");
						}
						
						lists.add(diet);
					}
	
	
					// Stepping cal back a day after each pass leaves month and year rollover to
					// Calendar.
					cal.add(Calendar.DATE, -1);
				}
	
			DivisionView div = (DivisionView)findViewById(R.id.div_view);
			mRightHorizontalScrollView = (RightHorizontalScrollView)findViewById(R.id.rightHorizontalScrollView);
			// The graph's width is the display width minus the fixed width of the DivisionView
			// scale; the scale then takes its range from the graph's max and min weight, so the
			// graph must be built first.
			GraphView view = new GraphView(this, lists, mDisplay.getWidth() - div.getLayoutParams().width, mIsFit, mNowGraphMonth, mNowGraph, mNowGraphSyojyo, mBtnChange);
			div.setNowGraph(mNowGraph); 
			div.setRange(view.getMaxWeight(), view.getMinWeight());
			div.invalidate();
			
	
	        LinearLayout l = (LinearLayout)findViewById(R.id.graph_view);
	        // Old views are removed so only the new graph stays in graph_view.
	        l.removeAllViews();
	        l.addView(view);
	        
	        // Blood pressure shows two averages as "a/b", the feeling and symptom graphs show
	        // none, and the other kinds show one; "#,###.##" prints 1234.567 as 1,234.57.
	        if (mNowGraph == GRAPH_KETUATU) {
		        DecimalFormat df = new DecimalFormat("#,###.##");
		        String str1 = df.format(view.getHeikin1());
		        String str2 = df.format(view.getHeikin2());
				mTxtSubTitle.setText(subTitle + " " + getText(R.string.heikin) + ":" + str1 + "/" + str2);
	        } else if (mNowGraph == GRAPH_FEEL){
	        	mTxtSubTitle.setText(subTitle);
	        } else if (mNowGraph == GRAPH_SYOJYO){
	        	mTxtSubTitle.setText(subTitle);
	        } else {
		        DecimalFormat df = new DecimalFormat("#,###.##");
		        String str = df.format(view.getHeikin());
				mTxtSubTitle.setText(subTitle + " " + getText(R.string.heikin) + ":" + str);
	        }
	        
	        // post defers the scroll until after the pending layout, so fullScroll sees the width
	        // of the new graph.
	        mRightHorizontalScrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	mRightHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
	            }
	       });
		}
	}
	
	/**
	 * Moves the shown date by the syubetu code, then rebuilds the graph and refreshes the span
	 * button. Month 12 with NEXTCAL becomes month 1 of the next year, and month 1 with PREVCAL
	 * becomes month 12 of the year before. Reparsing mHiduke does not change year or month, and
	 * getItemData overwrites mTmpcal.
	 */
	public void setData(final int syubetu) {
		webviewzoom = 0;
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		if (syubetu == NEXTCALNUM) {
			year++;
		}
		if (syubetu == PREVCALNUM) {
			year--;
		}
		if (syubetu == NEXTCAL) {
			month++;
			if (month >= 13) {
				year++;
				month = 1;
			}				
		}
		if (syubetu == PREVCAL) {
			month--;
			if (month <= 0) {
				year--;
				month = 12;
			}
		}

		getItemData();
		
		// Listeners are set on every call; setting one replaces the previous listener rather than
		// adding another.
		mBtnChange.setOnClickListener(changeClickListener); 

		mBtnChangeMonth=(Button)findViewById(R.id.BtnChangeMonth); 
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		// The background shows the span: month1, month3, month6 and zmonth12 for MONTH1 to MONTH4.
		switch (mNowGraphMonth) {
			case GRAPH_MONTH1:
				mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
				break;
			case GRAPH_MONTH2:
				mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
				break;
			case GRAPH_MONTH3:
				mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
				break;
			case GRAPH_MONTH4:
				mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
				break;
		}
			
	}
	
	/**
	 * Passed to GraphView on each rebuild and flipped by fitClickListener.
	 */
	private boolean mIsFit = false; //縮小・拡大ボタンの状態
	//--------------------------------------------
	//縮小・拡大ボタン
	//--------------------------------------------
	private View.OnClickListener fitClickListener = new View.OnClickListener() 
	{
	    @Override
	    public void onClick(View v)
	    {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
	    	// The icon switches between shrink and expand with the state, and the graph is redrawn
	    	// at the same date.
	    	mIsFit = !mIsFit;

	    	if (mIsFit) {
	    		mBtnFit.setImageResource(R.drawable.shrink);
	    	} else {
	    		mBtnFit.setImageResource(R.drawable.expand);
	    	}
	    	setData(INICAL);
	    }
	 };
	 
	private View.OnClickListener moveClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			// Both arrows share one listener and are told apart by identity; each tap steps one
			// month.
			if (v == mBtnPrevDay) {
				//前の月へ
				setData(PREVCAL);
			} else if (v == mBtnNextDay) {
				//次の月へ
				setData(NEXTCAL);
			}
		}
	};
	
	private View.OnClickListener changeClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			// Weight and body fat swap on each tap; for symptoms a chooser dialog lists only the
			// conditions enabled in FuncApp. Other kinds change nothing and only redraw.
			switch (mNowGraph) {
				case GRAPH_WEIGHT:
					mNowGraph = GRAPH_BODYFATPER;
					break;
				case GRAPH_BODYFATPER:
					mNowGraph = GRAPH_WEIGHT;
					break;
				case GRAPH_SYOJYO:
					UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			        mDialog = new Dialog(Graph2Activity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialoggraphs);
					
					// Each row id is the negated symptom code, so GRAPH_SYOJYO3 becomes -3; names
					// 1 to 10 come from string resources, and 11 to 15 from the names held in
					// FuncApp.
					List<Bunrui> rows = new ArrayList<Bunrui>();
					
					if (FuncApp.mCondtionUse1) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO1);
						item.setName(getText(R.string.syojyo1).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse2) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO2);
						item.setName(getText(R.string.syojyo2).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse3) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO3);
						item.setName(getText(R.string.syojyo3).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse4) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO4);
						item.setName(getText(R.string.syojyo4).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse5) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO5);
						item.setName(getText(R.string.syojyo5).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse6) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO6);
						item.setName(getText(R.string.syojyo6).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse7) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO7);
						item.setName(getText(R.string.syojyo7).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse8) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO8);
						item.setName(getText(R.string.syojyo8).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse9) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO9);
						item.setName(getText(R.string.syojyo9).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse10) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO10);
						item.setName(getText(R.string.syojyo10).toString());
						rows.add(item);
					}
					if (FuncApp.mCondtionUse11) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO11);
						item.setName(FuncApp.mCondtionName11);
						rows.add(item);
					}
					if (FuncApp.mCondtionUse12) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO12);
						item.setName(FuncApp.mCondtionName12);
						rows.add(item);
					}
					if (FuncApp.mCondtionUse13) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO13);
						item.setName(FuncApp.mCondtionName13);
						rows.add(item);
					}
					if (FuncApp.mCondtionUse14) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO14);
						item.setName(FuncApp.mCondtionName14);
						rows.add(item);
					}
					if (FuncApp.mCondtionUse15) {
						Bunrui item = new Bunrui();
						item.setRowid((long)0 - GRAPH_SYOJYO15);
						item.setName(FuncApp.mCondtionName15);
						rows.add(item);
					}
										
					// mGraphAdapter and mDialog are kept in fields so graphOnItemClickListener can
					// read the chosen row and close the dialog.
					mGraphAdapter = new GraphAdapter(Graph2Activity.this, rows);
					
					mGridview = (GridView)mDialog.findViewById(R.id.gridview);
					mGridview.setAdapter(mGraphAdapter);
					mGridview.setOnItemClickListener(graphOnItemClickListener);
					
					mDialog.show();
					break;
			}	
		
			// Runs for every kind, so while the chooser is open the graph is redrawn behind it
			// with the old symptom; a choice redraws it again.
			setData(INICAL);					
		}
	};
	
    /**
     * 症状グリッドのクリック
     */
    private AdapterView.OnItemClickListener graphOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
            Bunrui item = mGraphAdapter.getItem(position);
            
            // Math.abs turns a stored row id such as -3 back into the symptom code 3.
            mNowGraphSyojyo = (int)Math.abs(item.getRowid());
            setData(INICAL);

            mDialog.dismiss();
        }
    };
    
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			// The span cycles through one, three, six and twelve months, then back to one.
			switch (mNowGraphMonth) {
				case GRAPH_MONTH1:
					mNowGraphMonth = GRAPH_MONTH2;
					break;
				case GRAPH_MONTH2:
					mNowGraphMonth = GRAPH_MONTH3;
					break;
				case GRAPH_MONTH3:
					mNowGraphMonth = GRAPH_MONTH4;
					break;
				case GRAPH_MONTH4:
					mNowGraphMonth = GRAPH_MONTH1;
					break;
			}				
			
				setData(INICAL);
		}
	};

    //オプションメニュー生成
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // Item id 1 is the only entry and is the case handled in onMenuItemSelected.
        menu.add(0, 1, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
        return true;
    }

    //オプションメニュー押下時
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        super.onMenuItemSelected(featureId, item);

        switch (item.getItemId())
        {
            case 1:
                {
            		//画面をキャプチャ
        				View view = this.mGraphmain ;
        				// The drawing cache is copied with createBitmap before the cache is
        				// disabled, because disabling it discards the cached bitmap.
        				view.setDrawingCacheEnabled(true);
        				Bitmap screenshot = Bitmap.createBitmap(view.getDrawingCache());
        				view.setDrawingCacheEnabled(false);
        				if(screenshot != null)
        					outputPicture(screenshot);
                }
                break;

            default:
                break;
        }
        return true;
    }

	/**
	 * Writes the bitmap to MainActivity.SCREENFILE, creating MainActivity.APPDIR first, then
	 * starts the send intent.
	 */
	private void outputPicture(Bitmap screenshot) {
		try {
			File dstFile = new File(MainActivity.APPDIR);
			dstFile.mkdirs();

			File file = new File(MainActivity.SCREENFILE);
			// The old file is deleted first because the stream opens in append mode; without the
			// delete, the new JPEG would follow the old bytes.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream output = new FileOutputStream(
					MainActivity.SCREENFILE, true);

			// JPEG at quality 50 keeps the attachment small.
			screenshot.compress(Bitmap.CompressFormat.JPEG, 50, output);
			output.close();

		} catch (IOException e) {
			// On a write failure the stack trace is printed and no mail is started.
			e.printStackTrace();
			return;
		}

		// Runs only when the file was written and closed.
		execMail();
	}

	//メール送信
	private void execMail() {
		// Sends the snapshot as an attachment through whatever app handles ACTION_SEND for this
		// image type; the file URI points at the path outputPicture wrote.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		Uri attachments = Uri.parse("file://" + MainActivity.SCREENFILE);
		intent.putExtra(Intent.EXTRA_STREAM, attachments);
		// FLAG_ACTIVITY_NEW_TASK starts the handling app in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
