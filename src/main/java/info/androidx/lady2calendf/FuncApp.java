/*
 * Holds the app's settings and theme colors in static fields and provides shared helpers.
 * getSharedPreferences has to run before the other statics hold real values. It loads the
 * preferences, copies the base cycle values into the mCalc fields and resolves theme colors from
 * ConstApp by mImage_key. It also rebuilds the file paths in MainActivity and the mark list.
 * getSeiri reads those statics and can overwrite mCalcPeriod when mBaseHukisoku is set, while
 * getFromHtml and getHoliday work on their own arguments.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import info.androidx.lady2calendf.db.Holiday;
import info.androidx.lady2calendf.db.HolidayDao;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 設定値(static)と共通処理
 */
public class FuncApp {

	//有料/無料
	public static String mFree = "Y";
	/**
	 * Initial values here apply only until getSharedPreferences overwrites them with stored or
	 * default values.
	 */
	public static String mPassword = "";
	public static String mMarkId = "";
	public static String mNouseMark = "";
	public static String mSeiriNotification = "";
	public static boolean mIsFirstTime = true;
	public static boolean mIsVibrate = true;
	public static boolean mStandbyoff_key = false;
	/**
	 * When true, getSeiri may replace mCalcPeriod with an average of recent start-date gaps.
	 */
	public static boolean mBaseHukisoku = false;
	/**
	 * Decides whether setAppDir puts a dot in front of the folder name.
	 */
	public static boolean mIsGallerydisp = true;
	public static boolean mIsNewGraph = true;
	public static boolean mIsGraphTaion = false;
	public static boolean mIsOpenEnd = false;
	/**
	 * Theme index that getSharedPreferences uses to pick an entry from each ConstApp color array.
	 */
	public static int mImage_key = 0;
	public static int mBackImage_key = 0;
	public static int mStartweek_key = 0;
	public static int mTouchsensitivity = 3;
	public static int mBaseNotification = 0;
	public static int mSelectSound = 0;
	public static int mAlermVibrator = 0;
	public static int mAlermVolume = 5;

	//基本設定 周期/日数/排卵日
	public static int mBasePeriod = 28;
	public static int mBaseNumberofdays = 5;
	public static int mBaseHairan = 14;
	/**
	 * Working copies of the base values; getSharedPreferences resets them, and getSeiri may
	 * replace mCalcPeriod with an average.
	 */
	public static int mCalcPeriod = 28;
	public static int mCalcNumberofdays = 5;
	public static int mCalcHairan = 14;

	//症状の使用/名称
	public static boolean mCondtionUse1 = true;
	public static boolean mCondtionUse2 = true;
	public static boolean mCondtionUse3 = true;
	public static boolean mCondtionUse4 = true;
	public static boolean mCondtionUse5 = true;
	public static boolean mCondtionUse6 = true;
	public static boolean mCondtionUse7 = true;
	public static boolean mCondtionUse8 = true;
	public static boolean mCondtionUse9 = true;
	public static boolean mCondtionUse10 = true;
	public static boolean mCondtionUse11 = false;
	public static boolean mCondtionUse12 = false;
	public static boolean mCondtionUse13 = false;
	public static boolean mCondtionUse14 = false;
	public static boolean mCondtionUse15 = false;
	public static String mCondtionName11 = "";
	public static String mCondtionName12 = "";
	public static String mCondtionName13 = "";
	public static String mCondtionName14 = "";
	public static String mCondtionName15 = "";

	//テーマ別の色
	public static int mFontNoColor;
	public static int mFontSunColor;
	public static int mFontSatColor;
	public static int mFontTodayNowColor;
	public static int mFontTodayNowSeleColor;
	public static int mFont_WeekTitleColor;
	public static int mFont_WeekTitleSunColor;
	public static int mFont_WeekTitleSatColor;
	public static int mCalenderbackcolor;
	public static int mCalenderlistbackcolor;
	public static int mCalendertitle_Fontcolor;
	public static int mTodayTitle_FontColor;
	public static int mNoColor;
	public static int mNoTodoColor;
	public static int mBuyMainBackColor;

	//使用するマーク
	public static List<String> mImageList = new ArrayList<String>();

	public FuncApp() {
	}

	/**
	 * 設定値の読込
	 */
	public static void getSharedPreferences(SharedPreferences pref, Context ctx) {
		// mFree comes from a string resource rather than from the preferences.
		mFree = ctx.getText(R.string.FREE).toString();
		mIsFirstTime = pref.getBoolean("firsttime_key", true);
		mPassword = pref.getString("password_key", "");
		mMarkId = pref.getString("mMarkId", SelectMarkAdapter.mThumbIds[0]);
		mNouseMark = pref.getString("nousemark", "");
		mSeiriNotification = pref.getString("seirinotif", "");
		mImage_key = pref.getInt("image_key", 0);
		mBackImage_key = pref.getInt("backimage_key", 0);
		// These numeric settings are stored as strings, so toInt parses them and falls back to the
		// same default when parsing fails.
		mBasePeriod = toInt(pref.getString("baseperiod_key", "28"), 28);
		mBaseNumberofdays = toInt(pref.getString("basenumberofdays_key", "5"), 5);
		mBaseHairan = toInt(pref.getString("basehairan_key", "14"), 14);
		mBaseHukisoku = pref.getBoolean("hukisoku_key", false);
		// Every load resets the working values, discarding any period that getSeiri computed
		// earlier.
		mCalcPeriod = mBasePeriod;
		mCalcNumberofdays = mBaseNumberofdays;
		mCalcHairan = mBaseHairan;
		mSelectSound = pref.getInt("mSelectSound", 0);
		mAlermVibrator = pref.getInt("mAlermVibrator", 0);
		mAlermVolume = pref.getInt("mAlermVolume", 5);

		//設定画面
		mIsVibrate = pref.getBoolean("vibrate_key", true);
		mStartweek_key = toInt(pref.getString("startweek_key", "0"), 0);
		mTouchsensitivity = toInt(pref.getString("touchsensitivity_key", "3"), 3);
		mStandbyoff_key = pref.getBoolean("standbyoff_key", false);
		mBaseNotification = toInt(pref.getString("basenotification_key", "0"), 0);
		mIsNewGraph = pref.getBoolean("newgraph_key", true);
		mIsGraphTaion = pref.getBoolean("graphtaion_key", false);
		mIsOpenEnd = pref.getBoolean("openend_key", false);
		mCondtionUse1 = pref.getBoolean("condtionuse1_key", true);
		mCondtionUse2 = pref.getBoolean("condtionuse2_key", true);
		mCondtionUse3 = pref.getBoolean("condtionuse3_key", true);
		mCondtionUse4 = pref.getBoolean("condtionuse4_key", true);
		mCondtionUse5 = pref.getBoolean("condtionuse5_key", true);
		mCondtionUse6 = pref.getBoolean("condtionuse6_key", true);
		mCondtionUse7 = pref.getBoolean("condtionuse7_key", true);
		mCondtionUse8 = pref.getBoolean("condtionuse8_key", true);
		mCondtionUse9 = pref.getBoolean("condtionuse9_key", true);
		mCondtionUse10 = pref.getBoolean("condtionuse10_key", true);
		mCondtionUse11 = pref.getBoolean("condtionuse11_key", false);
		mCondtionUse12 = pref.getBoolean("condtionuse12_key", false);
		mCondtionUse13 = pref.getBoolean("condtionuse13_key", false);
		mCondtionUse14 = pref.getBoolean("condtionuse14_key", false);
		mCondtionUse15 = pref.getBoolean("condtionuse15_key", false);
		mCondtionName11 = pref.getString("condtionname11_key", "");
		mCondtionName12 = pref.getString("condtionname12_key", "");
		mCondtionName13 = pref.getString("condtionname13_key", "");
		mCondtionName14 = pref.getString("condtionname14_key", "");
		mCondtionName15 = pref.getString("condtionname15_key", "");

		//テーマの色
		int theme = mImage_key;
		// mImage_key indexes every ConstApp color array, so it has to be within their length; each
		// entry is parsed with Color.parseColor.
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[theme]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[theme]);
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[theme]);
		mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[theme]);
		mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[theme]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[theme]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[theme]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[theme]);
		mCalenderbackcolor = Color.parseColor(ConstApp.CALENDERBACKCOLOR[theme]);
		mCalenderlistbackcolor = Color.parseColor(ConstApp.CALENDERLISTBACKCOLOR[theme]);
		mCalendertitle_Fontcolor = Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[theme]);
		mTodayTitle_FontColor = Color.parseColor(ConstApp.TODAYTITLE_FONTCOLOR[theme]);
		mNoColor = Color.parseColor(ConstApp.NOCOLOR[theme]);
		mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[theme]);
		mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[theme]);

		//ギャラリー表示 (非表示は .lady2calend)
		mIsGallerydisp = pref.getBoolean("gallerydisp_key", true);
		// Runs after mIsGallerydisp is read, because the folder path depends on it.
		setAppDir();

		// Runs last, so the list reflects the mNouseMark value just loaded.
		getImageList();
	}

	private static int toInt(String value, int def) {
		try {
			// Parsed as a double and truncated, so "28.0" gives 28 and "5.9" gives 5; null or
			// non-numeric text is logged and def is returned.
			return (int)Double.parseDouble(value);
		} catch(Exception e) {
			Log.e("DEBUGTAG", "parse " + value, e);
			return def;
		}
	}

	//保存フォルダ
	private static void setAppDir() {
		String dir = Environment.getExternalStorageDirectory().getPath() + "/";
		// With mIsGallerydisp false, the path gets a dot right before MainActivity.APPNAME.
		if(!mIsGallerydisp) {
			dir += ".";
		}
		dir += MainActivity.APPNAME + "/";
		// These MainActivity paths are rewritten on every settings load, so they always follow the
		// current gallery option.
		MainActivity.APPDIR = dir;
		MainActivity.LOADFILELADY = dir + "lady.txt";
		MainActivity.BACKFILELADY = dir + "ladyback.txt";
		MainActivity.LOADFILELADYDETAIL = dir + "ladydetail.txt";
		MainActivity.BACKFILELADYDETAIL = dir + "ladydetailback.txt";
		MainActivity.LOADFILETODO = dir + "todo.txt";
		MainActivity.BACKFILETODO = dir + "toodback.txt";
		MainActivity.LOADFILEOSIRASE = dir + "osirase.txt";
		MainActivity.BACKFILEOSIRASE = dir + "osiraseback.txt";
		MainActivity.LOADFILEHOLIDAY = dir + "holiday.txt";
		MainActivity.BACKFILEHOLIDAY = dir + "holidayback.txt";
		MainActivity.LOADFILEDAYMEMO = dir + "daymemo.txt";
		MainActivity.BACKFILEDAYMEMO = dir + "daymemoback.txt";
		MainActivity.LOADFILEITEM = dir + "item.txt";
		MainActivity.BACKFILEITEM = dir + "itemback.txt";
	}

	/**
	 * HTML表示 (img src はdrawable名か画像ファイルのパス、幅に合わせて縮小)
	 */
	public static Spanned getFromHtml(final Context ctx, String html, final int width) {
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable d = null;
				// Sources that start with a slash are read as files, and only when the file
				// exists; anything else is looked up as a drawable name in this package.
				if(source.startsWith("/")) {
					if(new File(source).exists()) {
						d = Drawable.createFromPath(source);
					}
				} else {
					int id = ctx.getResources().getIdentifier(source, "drawable", ctx.getPackageName());
					// getIdentifier returns 0 for an unknown name, which leaves d null and the
					// image unresolved.
					if(id != 0) {
						d = ctx.getResources().getDrawable(id);
					}
				}
				if(d == null) {
					return null;
				}
				int w = d.getIntrinsicWidth();
				int h = d.getIntrinsicHeight();
				// Only images wider than width shrink, and they keep their aspect ratio: 400x300
				// with width 200 becomes 200x150. A width of 0 or less keeps the natural size.
				if(width > 0 && w > width) {
					h = h * width / w;
					w = width;
				}
				d.setBounds(0, 0, w, h);
				return d;
			}
		};
		return Html.fromHtml(html, imageGetter, null);
	}

	/**
	 * 使用するマーク一覧 (非表示のマークを除く)
	 */
	public static void getImageList() {
		// Names in mNouseMark are matched exactly after splitting on commas; the kept marks stay
		// in mThumbIds order.
		List<String> nouse = Arrays.asList(mNouseMark.split(","));
		// A new list replaces the old one, so earlier references keep the previous contents.
		mImageList = new ArrayList<String>();
		for(String mark : SelectMarkAdapter.mThumbIds) {
			if(!nouse.contains(mark)) {
				mImageList.add(mark);
			}
		}
	}

	public static int getImagePos(String name) {
		// Returns -1 when the name is not in mImageList, for example for a hidden mark.
		return mImageList.indexOf(name);
	}

	/**
	 * 一日分の生理予測 (MainActivity.setCalenColor と同じ計算)
	 * [0]周期の日目 [1]予定日の色 [2]排卵日マーク [3]周期 [4]遅れ日数
	 */
	public static int[] getSeiri(int y, int m, int d, List<Lady> preStartList, List<Lady> nextList, List<Lady> preList) {
		// Slots not assigned below stay 0, so 0 in [1], [2] or [4] means no color, no mark or no
		// delay.
		int[] ret = new int[5];
		String nowdate = UtilString.dateformat(y, m, d);
		long strdateday = UtilString.getJuliusGetL(y, m, d);

		//直近最大5件の開始日から周期を計算する
		if(mBaseHukisoku) {
			// Collects up to five start dates from preStartList and stops at the first whose
			// differenceDays against the target day is positive. When at least three were
			// collected, it averages their gaps into mCalcPeriod.
			int pastkaisu = preStartList.size();
			if(pastkaisu > 0) {
				long[] pasthiduke = new long[pastkaisu];
				int chkpast = 0;
				for(int i = 0; i < preStartList.size(); i++) {
					int intsa = UtilString.differenceDays(preStartList.get(i).getHidukeU(), strdateday);
					if(intsa > 0) {
						break;
					}
					if(chkpast < 5) {
						pasthiduke[chkpast] = preStartList.get(i).getHidukeU();
						chkpast++;
					} else {
						break;
					}
				}
				// With fewer than three dates, mCalcPeriod keeps its current value.
				if(chkpast >= 3) {
					int sumpast = 0;
					for(int i = 0; i < pastkaisu - 1; i++) {
						if(pasthiduke[i + 1] > 0) {
							sumpast += UtilString.differenceDays(pasthiduke[i], pasthiduke[i + 1]);
						}
					}
					// Integer division truncates; gaps of 28 and 30 days give 58 / 2 = 29.
					mCalcPeriod = sumpast / (chkpast - 1);
				}
			}
		}
		int numberofdays = mCalcNumberofdays;

		int saend = 0;
		// Becomes true when nextList has entries or a preList entry has positive differenceDays;
		// it then stops the modulo day count and clears a predicted color.
		boolean bolMirai = nextList.size() > 0;
		Lady preLady = null;
		Lady endLady = null;
		Lady miraiLady = null;
		int colornow = 0;
		int keika = 0;
		// Walks preList from last to first. Each start with differenceDays at or below zero
		// overwrites preLady, so the match at the lowest index wins. The first start with a
		// positive value becomes miraiLady and ends the walk.
		for(int i = preList.size() - 1; i >= 0; i--) {
			int intsa = UtilString.differenceDays(preList.get(i).getHidukeU(), strdateday);
			if(intsa <= 0) {
				// A record on the target day itself marks that day with the actual color.
				if(intsa == 0) {
					colornow = MainActivity.JISSAICOLOR;
				}
				if(preList.get(i).getStart().equals("Y")) {
					preLady = preList.get(i);
					endLady = null;
					// Pairs the chosen start with an end record whose differenceDays from it is 1
					// to 20, taking the first such end when scanning from the end of preList.
					for(int ii = preList.size() - 1; ii >= 0; ii--) {
						if(preList.get(ii).getEnd().equals("Y")) {
							int preendsa = UtilString.differenceDays(preList.get(ii).getHidukeU(), preLady.getHidukeU());
							if(preendsa > 0 && preendsa <= 20) {
								endLady = preList.get(ii);
								break;
							}
						}
					}
				}
			} else {
				bolMirai = true;
				if(preList.get(i).getStart().equals("Y")) {
					miraiLady = preList.get(i);
					break;
				}
			}
		}
		if(preLady != null) {
			int sa = UtilString.differenceDays(strdateday, preLady.getHidukeU());
			if(endLady != null) {
				saend = UtilString.differenceDays(endLady.getHidukeU(), strdateday);
			}
			// With no later record, and with no end or a negative saend, the day count wraps by
			// mCalcPeriod: sa 30 with period 28 gives keika 30 % 28 + 1 = 3. Otherwise keika is
			// simply sa + 1.
			if(bolMirai == false && (endLady == null || saend < 0)) {
				keika = sa % mCalcPeriod + 1;
			} else {
				keika = sa + 1;
			}
			ret[0] = keika;
			if(sa >= 0) {
				if(endLady != null) {
					int endsa = UtilString.differenceDays(strdateday, endLady.getHidukeU());
					if(endsa <= 0) {
						colornow = MainActivity.JISSAICOLOR;
					} else {
						// syo counts whole periods since the start; only for syo 1 is a predicted
						// day compared with today to work out a delay.
						int syo = sa / mCalcPeriod;
						if(syo == 1) {
							if(keika >= 1 && keika <= numberofdays) {
								Calendar now = Calendar.getInstance();
								long nowday = UtilString.getJuliusGetL(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
								int okure = UtilString.differenceDays(nowday, strdateday);
								// A positive okure + keika - 1 is stored in ret[4], and the day
								// gets the late color instead of the predicted one.
								if(okure + keika - 1 > 0) {
									colornow = MainActivity.OKUREYOTEICOLOR;
									ret[4] = okure + keika - 1;
								} else {
									colornow = MainActivity.YOTEICOLOR;
								}
							}
						} else if(syo > 1) {
							if(keika >= 1 && keika <= numberofdays) {
								colornow = MainActivity.YOTEICOLOR;
							}
						}
					}
				} else {
					// Without an end record, the start day itself is actual; other days get the
					// predicted color only within the first numberofdays of the count, and only if
					// nothing colored them earlier.
					if(nowdate.equals(preLady.getHiduke())) {
						colornow = MainActivity.JISSAICOLOR;
					} else if(colornow == 0) {
						if(keika >= 1 && keika <= numberofdays) {
							colornow = MainActivity.YOTEICOLOR;
						}
					}
				}
			}
		}
		// A predicted color is cleared whenever a later record exists.
		if(colornow == MainActivity.YOTEICOLOR && bolMirai) {
			colornow = 0;
		}
		ret[1] = colornow;

		//排卵日
		if(preLady != null && colornow == 0) {
			// Counts toward the next start, from mCalcPeriod when there is no later start (keika
			// 10 of 28 gives 19), otherwise by differenceDays to miraiLady.
			if(miraiLady == null) {
				keika = mCalcPeriod - keika + 1;
			} else {
				keika = UtilString.differenceDays(miraiLady.getHidukeU(), strdateday);
			}
			// Equal to mCalcHairan gives flower3. Being 1 to 3 below it gives circle5. Being 1 to
			// 6 above it gives circle5, unless an end record exists whose differenceDays is not
			// positive.
			if(keika == mCalcHairan) {
				ret[2] = R.drawable.flower3;
			} else if(keika < mCalcHairan && mCalcHairan - keika <= 3) {
				ret[2] = R.drawable.circle5;
			} else if(keika > mCalcHairan && keika - mCalcHairan < 7) {
				if(endLady != null) {
					int endsa = UtilString.differenceDays(strdateday, endLady.getHidukeU());
					if(endsa > 0) {
						ret[2] = R.drawable.circle5;
					}
				} else {
					ret[2] = R.drawable.circle5;
				}
			}
		}
		// Reports the period actually used, which may be the averaged one.
		ret[3] = mCalcPeriod;
		return ret;
	}

	/**
	 * 期間内の休日
	 */
	public List<Holiday> getHoliday(Context ctx, String from, String to) {
		// Both bounds are inclusive, and the result is ordered by hiduke.
		HolidayDao holidayDao = new HolidayDao(ctx);
		String where = "hiduke >= ? and hiduke <= ?";
		String[] args = {from, to};
		return holidayDao.list(where, args, "hiduke");
	}
}
