/*
 * Charts one kind of per-day value from the Lady records over a chosen date range, drawn by an
 * HTML asset page inside a WebView. onResume, the buttons and the swipe handler all call setData.
 * setData moves the year/month/day anchor, rebinds the buttons and sizes the WebView. It then has
 * getItemData query LadyDao and fill a fresh GraphObj with point arrays, axis labels and titles,
 * exposes that object to the page's JavaScript as graph, and reloads the page. The static scratch
 * calendar mTmpcal and the fields year, month, day, mNowGraph, mNowGraphMonth and mSELE_GRAPH
 * carry state from one call to the next. The options menu is the other entry point: it saves a
 * JPEG screenshot and hands it to an ACTION_SEND intent.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.util.AbstractBaseActivity;
import info.androidx.lady2calendf.util.Kubun;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * グラフ画面用activity
 */
public class GraphActivity extends AbstractBaseActivity {

    /** バンドルキー用 */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * Extra holding the status bar height in pixels; onCreate stores it in mStatusBarHeight and
     * setData subtracts it twice from the view height.
     */
    public static final String KEY_STATUS = "KEY_STATUS";
    /**
     * Extra selecting the initial chart type, one of the GRAPH_ values; onCreate copies it into
     * mNowGraph, which stays fixed for the life of the activity.
     */
    public static final String KEY_SYUBETU = "KEY_SYUBETU";
    /**
     * Extra read by onCreate into mBtmbtnHeight.
     */
    public static final String KEY_BTMBTN = "KEY_BTMBTN";

    /** グラフ種別 */
    public static final int GRAPH_TEMP = 1;
    /**
     * getItemData builds series only for GRAPH_TEMP, GRAPH_WEIGHT and GRAPH_KETUATU; for any other
     * type it adds no SQL filter and leaves every series title empty.
     */
    public static final int GRAPH_WEIGHT = 2;
    public static final int GRAPH_BODYFATPER = 3;
    public static final int GRAPH_KETUATU = 4;
    public static final int GRAPH_FEEL = 5;
    public static final int GRAPH_SYOJYO = 6;
    /**
     * Sub-selection used only when mNowGraph is GRAPH_WEIGHT: SELE_GRAPH_WEIGHT charts weight and
     * weight2, SELE_GRAPH_BODYFATPER charts bodyfatper and bodyfatper2; changeClickListener
     * toggles between them.
     */
    public static final int SELE_GRAPH_WEIGHT = 1;
    public static final int SELE_GRAPH_BODYFATPER = 2;
    /** 再描画 */
    public static final int INICAL = 9;

    /** 過去7日間 */
    private static final int GRAPH_MONTH0 = 0;
    /** 1ヶ月 */
    private static final int GRAPH_MONTH1 = 1;
    /** 3ヶ月 */
    private static final int GRAPH_MONTH2 = 2;
    /** 6ヶ月 */
    private static final int GRAPH_MONTH3 = 3;
    /** 12ヶ月 */
    private static final int GRAPH_MONTH4 = 4;
    /** 生理から */
    private static final int GRAPH_MONTH5 = 5;

    /** 次のカレンダー 種類選択用 */
    private static final int NEXTCAL = 2;
    /**
     * setData codes: NEXTCAL and PREVCAL step the range forward or back, NEXTCALNUM and PREVCALNUM
     * change the year by one; NOWCAL and INICAL match no branch in setData, so passing them only
     * redraws.
     */
    private static final int NOWCAL = 3;
    private static final int PREVCAL = 4;
    private static final int NEXTCALNUM = 0;
    private static final int PREVCALNUM = 1;
    /** 新バージョンかどうか */
    public static boolean bolNewV = false;

    // 選択された日付
    private String mHiduke;
    /**
     * Anchor date of the chart. month is 1-based (January is 1), unlike Calendar.MONTH, so every
     * conversion to or from the calendar adds or subtracts 1.
     */
    private int year;
    private int month;
    private int day;
    private LinearLayout mViewGraph1;
    private LinearLayout mViewGraph2;
    // 1,2のどちらかのviewのイメージがセットされます
    private LinearLayout mViewNow;
    // ステータスバーのheight
    private int mStatusBarHeight;
    // 下ボタンのheight
    private int mBtmbtnHeight;

    private SharedPreferences sharedPreferences;
    /**
     * DAO for the Lady table; the chart rows and every period-start lookup go through it.
     */
    private LadyDao mHandDao;
    /**
     * WebView inflated from the graphone layout; setData binds a new GraphObj to it and reloads
     * its page on every draw.
     */
    private WebView webview;
    /**
     * Static scratch calendar shared by the static block, onCreate, getItemData and setData. Each
     * user sets it before reading, since the previous caller leaves it at an arbitrary date.
     */
    private static Calendar mTmpcal;

    /**
     * Weight sub-chart choice; read by getItemData only when mNowGraph is GRAPH_WEIGHT.
     */
    public int mSELE_GRAPH = SELE_GRAPH_WEIGHT;

    /**
     * Flipper whose touch listener turns swipes into year or range changes; its animations are set
     * just before each showNext or showPrevious.
     */
    private ViewFlipperExt mFlipper;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private Button mBtnZoomout;
    private Button mBtnZoomin;
    private Button mBtnChange;
    private Button mBtnChangeMonth;

    /**
     * Net number of zoom-in steps since the last draw; setData resets it to 0 and the zoom-out
     * button uses it to decide when to reload at the starting scale.
     */
    private int webviewzoom = 0;
    /**
     * Chart type and range mode. Both survive navigation; mNowGraph changes only through the
     * KEY_SYUBETU extra and mNowGraphMonth only through changeMonthClickListener.
     */
    private int mNowGraph = GRAPH_TEMP;
    private int mNowGraphMonth = GRAPH_MONTH1;
    // 生理からの場合の日付格納用
    private String mStartdate = "";
    /**
     * Range bounds stored by getItemData in the GRAPH_MONTH5 mode and cleared by
     * changeMonthClickListener when that mode is entered.
     */
    private String mLastdate = "";

    static {
        // 使用端末のAndroidバージョンでZoombuttonsを使うかどうかを設定します
        int sdkVersion = Build.VERSION.SDK_INT;
        // The release string's first three characters are parsed as a number, e.g. "4.4.2" gives
        // 4.4 and "2.3.6" gives 2.3; a string shorter than three characters is parsed whole, so
        // "9" gives 9.
        String ReleaseVersion = Build.VERSION.RELEASE;
        float releaseno = 0;
        if (ReleaseVersion.length() >= 3) {
            String release = ReleaseVersion.substring(0, 3);
            if (UtilString.checkNum(release)) {
                releaseno = Float.valueOf(release).floatValue();
            } else {
                // When the three characters are not numeric, API level 9 or above is taken as 2.3,
                // which still leaves bolNewV false; below level 9 the value stays 0.
                if (sdkVersion >= 9) {
                    releaseno = 2.3F;
                }
            }
        } else {
            if (UtilString.checkNum(ReleaseVersion)) {
                releaseno = Float.valueOf(ReleaseVersion).floatValue();
            }
        }

        // bolNewV is true from 3.0 upward; setData uses it to choose the page URL form and the
        // zoom-out handler to choose between a reload and a plain zoomOut.
        if (releaseno >= 3) {
            bolNewV = true;
        } else {
            bolNewV = false;
        }

        // The shared calendar is created once for the class; later code only reassigns or mutates
        // it.
        mTmpcal = Calendar.getInstance();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.graph);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(GraphActivity.this);
        // Hands the default preferences to FuncApp, whose static fields mBasePeriod, mIsVibrate
        // and mTouchsensitivity are read later in this class.
        FuncApp.getSharedPreferences(sharedPreferences,this);
        mHandDao = new LadyDao(this);

        // 選択された日付
        mHiduke = "";
        // Defaults to today. The KEY_HIDUKE extra replaces only year and month, so day keeps
        // today's value even when another date is passed in.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // statusbarの高さ
        mStatusBarHeight = 0;
        mBtmbtnHeight = 0;

        // let's get the bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
                // The date string is parsed into the shared calendar so that its year and month
                // become the anchor; mHiduke stays "" when no extra is given.
                mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
                year = mTmpcal.get(Calendar.YEAR);
                month = mTmpcal.get(Calendar.MONTH) + 1;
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

        // Only the first container is used: it is emptied, the graphone layout is inflated into
        // it, and mViewNow keeps pointing at it so setData can find the buttons.
        mViewGraph1 = (LinearLayout) findViewById(R.id.LinearLayoutWeek1);
        mViewNow = mViewGraph1;
        mViewNow.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View graphview = inflater.inflate(R.layout.graphone, null);
        mViewNow.addView(graphview);

        // webview
        webview = (WebView) graphview.findViewById(R.id.web_view);
        // JavaScript must be on because the chart page draws itself from the values it reads
        // through the bound GraphObj.
        webview.getSettings().setJavaScriptEnabled(true);
        // The WebView shares the flipper's touch listener so that long swipes over the chart still
        // navigate, while taps go to webViewClickListener.
        webview.setOnTouchListener(flipperTouchListener);
        webview.setOnClickListener(webViewClickListener);

        mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

    }

    @Override
    public void onResume() {
        // Every return to the screen rebuilds the chart for the current anchor; INICAL leaves the
        // anchor untouched.
        super.onResume();

        // 再描画
        setData(INICAL);
    }

    // ////////////////////////////////////////////////////////////////////
    // データ取得
    // ////////////////////////////////////////////////////////////////////

    private void getItemData(GraphObj graph) {

        // Fills graph with a title, the point data as JavaScript array text and the axis labels
        // for the current chart type and range mode. The range is chosen first, then the rows from
        // startdate through lastdate are listed in hiduke order and turned into up to four series.
        String subTitle = "";
        // This local copy shadows the field for the rest of the method.
        int mNowGraph = this.mNowGraph;

        // カレンダー
        mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
        // Title format follows the device country: JP puts the year first, other countries put the
        // month name before the year; both use the 1st of the anchor month.
        String locale = getResources().getConfiguration().locale.getCountry();
        SimpleDateFormat sdf1;
        if (locale.equals("JP")) {
            sdf1 = new SimpleDateFormat("yyyy年MMMMM");
        } else {
            sdf1 = new SimpleDateFormat("MMMMM yyyy");
        }
        graph.setTitle(sdf1.format(mTmpcal.getTime()) + subTitle);
        // Default range is the whole anchor month, from the 1st to getActualMaximum's last day,
        // e.g. 29 for February in a leap year; only some modes below replace it.
        String startdate = UtilString.dateformat(year, month, 1);
        int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String lastdate = UtilString.dateformat(year, month, lastday);

        String where;
        switch (mNowGraphMonth) {
        case GRAPH_MONTH0: // 過去7日間
            // Seven days ending on the anchor day: lastdate is the anchor and startdate is six
            // days earlier, so day 10 gives days 4 to 10. Calendar.add carries across month and
            // year ends.
            lastdate = UtilString.dateformat(year, month, day);
            mTmpcal.set(year, month - 1, day);
            mTmpcal.add(Calendar.DATE, -6);
            int tmpYear = mTmpcal.get(Calendar.YEAR);
            int tmpMonth = mTmpcal.get(Calendar.MONTH) + 1;
            int tmpDay = mTmpcal.get(Calendar.DAY_OF_MONTH);
            startdate = UtilString.dateformat(tmpYear, tmpMonth, tmpDay);
            // substring(5) drops the first five characters of each formatted date to shorten the
            // title.
            graph.setTitle(startdate.substring(5) + " - " + lastdate.substring(5) + subTitle);
            break;
        case GRAPH_MONTH1: // 今月1ヶ月
            startdate = UtilString.dateformat(year, month, 1);
            break;
        case GRAPH_MONTH2: // 3ヶ月
            int tmpmonth;
            int tmpyear;
            // Three months ending with the anchor month. A start below 1 wraps into the previous
            // year, e.g. month 1 starts at month 11 of year-1; lastdate stays the anchor month's
            // last day.
            if (month - 2 < 1) {
                tmpmonth = month + 12 - 2;
                tmpyear = year - 1;
            } else {
                tmpmonth = month - 2;
                tmpyear = year;
            }
            startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
            // The title shows only month numbers, e.g. "11 - 1" for that wrapped case.
            graph.setTitle(tmpmonth + " - " + month + subTitle);
            break;
        case GRAPH_MONTH3: // 6ヶ月
            // Six months: month 4 gives 4+12-5 = 11 of the previous year, covering months 11, 12,
            // 1, 2, 3 and 4.
            if (month - 5 < 1) {
                tmpmonth = month + 12 - 5;
                tmpyear = year - 1;
            } else {
                tmpmonth = month - 5;
                tmpyear = year;
            }
            startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
            graph.setTitle(tmpmonth + " - " + month + subTitle);
            break;
        case GRAPH_MONTH4: // 12ヶ月
            // Twelve months: month 12 starts at month 1 of the same year, while month 5 starts at
            // month 6 of the previous year.
            if (month - 11 < 1) {
                tmpmonth = month + 12 - 11;
                tmpyear = year - 1;
            } else {
                tmpmonth = month - 11;
                tmpyear = year;
            }
            startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
            graph.setTitle(tmpmonth + " - " + month + subTitle);
            break;
        case GRAPH_MONTH5: // 生理が始まった日から
            // 今日から指定日数間
                startdate = UtilString.dateformat(year, month, day);
                mTmpcal.set(year, month - 1, day);
                mTmpcal.add(Calendar.DATE, FuncApp.mBasePeriod - 1);
                tmpYear = mTmpcal.get(Calendar.YEAR);
                tmpMonth = mTmpcal.get(Calendar.MONTH) + 1;
                tmpDay = mTmpcal.get(Calendar.DAY_OF_MONTH);
                lastdate = UtilString.dateformat(tmpYear, tmpMonth, tmpDay);

                // 生理開始日チェック
	            where = "hiduke > '" + startdate + "'";
	            where += " AND start = 'Y'";
	            // Earliest start='Y' row strictly after the anchor; when one exists the range ends
	            // the day before it, whether that is sooner or later than the mBasePeriod
	            // estimate.
	            List<Lady> ladyList = mHandDao.listLimit(where, "hiduke", 1);
                if (ladyList.size() > 0) {
                	// 生理開始日が見つかった場合、最終日を変更
                    mTmpcal.set(ladyList.get(0).getFromy(), ladyList.get(0).getFromm() - 1, ladyList
                            .get(0).getFromd());
                    mTmpcal.add(Calendar.DATE, -1);
                    tmpYear = mTmpcal.get(Calendar.YEAR);
                    tmpMonth = mTmpcal.get(Calendar.MONTH) + 1;
                    tmpDay = mTmpcal.get(Calendar.DAY_OF_MONTH);
                    lastdate = UtilString.dateformat(tmpYear, tmpMonth, tmpDay);
                }

                // Stored in fields only in this mode.
                mLastdate = lastdate;
                mStartdate = startdate;
	            graph.setTitle(startdate.substring(5) + " - " + lastdate.substring(5) + subTitle);
	            break;
        default:
        	break;
        } // switch

        // The activity title mirrors the chart title chosen above.
        setTitle(graph.getTitle());

        where = "(hiduke >= ?";
        where += " and hiduke <= ?)";

        // For TEMP and WEIGHT, rows without a positive value in the charted columns are excluded
        // in SQL; KETUATU and the other types fetch every row in the range.
        switch (mNowGraph) {
        case GRAPH_TEMP:
            where += " and taion > 0";
            break;
        case GRAPH_WEIGHT:
        	where += " and (weight > 0";
        	where += " or weight2 > 0)";
            break;
        default:
        }

        // Both bounds are bound as query parameters and both ends are inclusive.
        String[] param = new String[2];
        param[0] = startdate;
        param[1] = lastdate;
        // Ordered by hiduke and then _id, so x positions follow date order and two rows of one day
        // keep _id order.
        List<Lady> lists = mHandDao.list(where, param, "hiduke,_id");
        String strTitle = "";
        String strTitle2 = "";
        String strTitle3 = "";
        String strTitle4 = "";
        // Extra per-series labels start blank; the compaction step below shifts them along with
        // their series.
        graph.setLabelKbn1("");
        graph.setLabelKbn2("");
        graph.setLabelKbn3("");
        graph.setLabelKbn4("");
        // Series titles: one for TEMP, two for WEIGHT (the weight or bodyfatper pair, by
        // mSELE_GRAPH) and two for KETUATU. Later, an empty title decides that its series is left
        // out of the output.
        switch (mNowGraph) {
        case GRAPH_TEMP:
            strTitle = getText(R.string.temperature).toString();
            break;
        case GRAPH_WEIGHT:
        	if (mSELE_GRAPH == SELE_GRAPH_WEIGHT) {
                strTitle = getText(R.string.weight2).toString() + "1";
                strTitle2 = getText(R.string.weight2).toString() + "2";
        	} else {
                strTitle = getText(R.string.bodyfatper).toString() + "1";
                strTitle2 = getText(R.string.bodyfatper).toString() + "2";
        	}
            break;
        case GRAPH_KETUATU:
            strTitle = getText(R.string.ketuatu).toString() + "1";
            strTitle2 = getText(R.string.ketuatu).toString() + "2";
            break;
        }

        // intcnt is the 1-based x position shared by every series, so points of different series
        // on one row line up; intdatacnt to intdatacnt4 count points per series.
        int intcnt = 1;
        int intdatacnt = 0;
        int intdatacnt2 = 0;
        int intdatacnt3 = 0;
        int intdatacnt4 = 0;
        String data = "";
        String data2 = "";
        String data3 = "";
        String data4 = "";
        String label = "[";
        // データが1件も存在しない場合は見本データを入れる
        if (lists.size() == 0) {
            Lady diet;
                diet = new Lady();
                diet.setHiduke(startdate);
                lists.add(diet);
                intdatacnt = 1;
        }

        // Running extremes start at 0 and 99999, so the first numeric value below 99999 becomes
        // the minimum. Each "from" string keeps the exact text of the extreme point and each "to"
        // string the same point with its value added to the mark, for a text replacement at the
        // end.
        double maxdata = 0;
        double mindata = 99999;
        String maxdataStringfrom = "";
        String mindataStringfrom = "";
        String maxdataStringto = "";
        String mindataStringto = "";

        double maxdata2 = 0;
        double mindata2 = 99999;
        String maxdataStringfrom2 = "";
        String mindataStringfrom2 = "";
        String maxdataStringto2 = "";
        String mindataStringto2 = "";

        double maxdata3 = 0;
        double mindata3 = 99999;
        String maxdataStringfrom3 = "";
        String mindataStringfrom3 = "";
        String maxdataStringto3 = "";
        String mindataStringto3 = "";

        double maxdata4 = 0;
        double mindata4 = 99999;
        String maxdataStringfrom4 = "";
        String mindataStringfrom4 = "";
        String maxdataStringto4 = "";
        String mindataStringto4 = "";

        // oldDay holds year*10000+month of the last printed label, so a change of year or month
        // forces a month prefix; oldData and oldData2 hold the previous row's raw values.
        int oldDay = 0;
        String oldData = "";
        String oldData2 = "";

        for (Lady diet : lists) {
            boolean bolOk = true;
            String nowdata = ""; // 通常の数値
            String nowdata2 = ""; // 通常の数値
            String nowdata3 = ""; // 通常の数値
            String nowdata4 = ""; // 通常の数値

            String outdata = ""; // 開始日などを記号で表示させる時に使う
            String outdata2 = ""; // 開始日などを記号で表示させる時に使う
            String outdata3 = ""; // 開始日などを記号で表示させる時に使う
            String outdata4 = ""; // 開始日などを記号で表示させる時に使う

            // Every row, charted or not, adds one label slot, so the label array has exactly one
            // entry per x position.
            if (intcnt > 1) {
                label += ",";
            }
            switch (mNowGraph) {
            case GRAPH_TEMP:
                // Raw value, read before the fallback below.
                nowdata = diet.getTaion();

                // Marks drawn at the point: ★ for start, ☆ for end and ♥ for sex, concatenated, so
                // a row with start and sex set gets "★♥".
                if (diet.getStart().equals("Y")) {
                    outdata += "★";
                }
                if (diet.getEnd().equals("Y")) {
                    outdata += "☆";
                }
                if (diet.getSex().equals("Y")) {
                    outdata += "♥";
                }

                // Taionが空または不正な場合、前回の値を入れる
                if (!UtilString.checkNum(nowdata)) {
                    // The record's taion field is overwritten with the previous row's raw value
                    // when it is non-numeric, zero or above 1000.
                    diet.setTaion(oldData);
                } else {
                    if (Double.valueOf(nowdata).doubleValue() == 0) {
                        diet.setTaion(oldData);
                    }
                    if (Double.valueOf(nowdata) > 1000) {
                        diet.setTaion(oldData);
                    }
                }
                break;
            case GRAPH_WEIGHT:
            	// Same fallback for each field of the chosen weight or body-fat pair: a
            	// non-numeric or zero value in the record is replaced with the previous row's raw
            	// value.
            	if (mSELE_GRAPH == SELE_GRAPH_WEIGHT) {
                    nowdata = diet.getWeight();
                    nowdata2 = diet.getWeight2();
                    if (!UtilString.checkNum(nowdata)) {
                        diet.setWeight(oldData);
                    } else {
                        if (Double.valueOf(nowdata).doubleValue() == 0) {
                            diet.setWeight(oldData);
                        }
                    }
                    if (!UtilString.checkNum(nowdata2)) {
                        diet.setWeight2(oldData2);
                    } else {
                        if (Double.valueOf(nowdata2).doubleValue() == 0) {
                            diet.setWeight2(oldData2);
                        }
                    }
                } else {
                    nowdata = diet.getBodyfatper();
                    nowdata2 = diet.getBodyfatper2();
                    if (!UtilString.checkNum(nowdata)) {
                        diet.setBodyfatper(oldData);
                    } else {
                        if (Double.valueOf(nowdata).doubleValue() == 0) {
                            diet.setBodyfatper(oldData);
                        }
                    }
                    if (!UtilString.checkNum(nowdata2)) {
                        diet.setBodyfatper2(oldData2);
                    } else {
                        if (Double.valueOf(nowdata2).doubleValue() == 0) {
                            diet.setBodyfatper2(oldData2);
                        }
                    }
                }
                break;
            case GRAPH_KETUATU:
                // Both ketuatu values form two series and use the same fallback rule as the weight
                // pair.
                nowdata = diet.getKetuatu1();
                nowdata2 = diet.getKetuatu2();
                if (!UtilString.checkNum(nowdata)) {
                    diet.setKetuatu1(oldData);
                } else {
                    if (Double.valueOf(nowdata).doubleValue() == 0) {
                        diet.setKetuatu1(oldData);
                    }
                }
                if (!UtilString.checkNum(nowdata2)) {
                    diet.setKetuatu2(oldData2);
                } else {
                    if (Double.valueOf(nowdata2).doubleValue() == 0) {
                        diet.setKetuatu2(oldData2);
                    }
                }
                break;
            }

            String setdata;
            // A row whose value is empty gives no point for this series but still uses its x slot,
            // so the series stay aligned by intcnt.
            if (!nowdata.equals("")) {
                intdatacnt += 1;

                if (intdatacnt > 1) {
                    data += ",";
                }
                // Point text is [x,value,'marks'] with the value unquoted, e.g. x 3, value 36.5
                // and a start mark give [3,36.5,'★'].
                setdata = "[" + String.valueOf(intcnt) + "," + nowdata + ",'"
                        + outdata + "']";
                data += setdata;

                // 最大、最小値を入替の際に対応
                if (UtilString.checkNum(nowdata)) {
                    // Strict comparisons keep the first point on ties. The "to" text repeats the
                    // value after the marks, e.g. [3,36.5,'★36.5'], so the highest and lowest
                    // points show their value.
                    if (maxdata < Double.valueOf(nowdata).doubleValue()) {
                        maxdata = Double.valueOf(nowdata);
                        maxdataStringfrom = setdata;
                        maxdataStringto = "[" + String.valueOf(intcnt) + ","
                                + nowdata + ",'" + outdata + nowdata + "']";
                    }
                    if (mindata > Double.valueOf(nowdata).doubleValue()) {
                        mindata = Double.valueOf(nowdata);
                        mindataStringfrom = setdata;
                        mindataStringto = "[" + String.valueOf(intcnt) + ","
                                + nowdata + ",'" + outdata + nowdata + "']";
                    }
                }
            }

            // Series 2 uses the same layout; outdata2 is never filled, so its points read like
            // [3,51.2,''].
            if (!nowdata2.equals("")) {
                intdatacnt2 += 1;

                if (intdatacnt2 > 1) {
                    data2 += ",";
                }
                setdata = "[" + String.valueOf(intcnt) + "," + nowdata2
                        + ",'" + outdata2 + "']";
                data2 += setdata;

                // 最大、最小値を入替の際に対応
                if (UtilString.checkNum(nowdata2)) {
                    if (maxdata2 < Double.valueOf(nowdata2).doubleValue()) {
                        maxdata2 = Double.valueOf(nowdata2);
                        maxdataStringfrom2 = setdata;
                        maxdataStringto2 = "[" + String.valueOf(intcnt) + ","
                                + nowdata2 + ",'" + outdata2 + nowdata2 + "']";
                    }
                    if (mindata2 > Double.valueOf(nowdata2).doubleValue()) {
                        mindata2 = Double.valueOf(nowdata2);
                        mindataStringfrom2 = setdata;
                        mindataStringto2 = "[" + String.valueOf(intcnt) + ","
                                + nowdata2 + ",'" + outdata2 + nowdata2 + "']";
                    }
                }
            }

            if (!nowdata3.equals("")) {
                intdatacnt3 += 1;

                if (intdatacnt3 > 1) {
                    data3 += ",";
                }
                setdata = "[" + String.valueOf(intcnt) + "," + nowdata3
                        + ",'" + outdata3 + "']";
                data3 += setdata;

                // 最大、最小値を入替の際に対応
                if (UtilString.checkNum(nowdata3)) {
                    if (maxdata3 < Double.valueOf(nowdata3).doubleValue()) {
                        maxdata3 = Double.valueOf(nowdata3);
                        maxdataStringfrom3 = setdata;
                        maxdataStringto3 = "[" + String.valueOf(intcnt) + ","
                                + nowdata3 + ",'" + outdata3 + nowdata3 + "']";
                    }
                    if (mindata3 > Double.valueOf(nowdata3).doubleValue()) {
                        mindata3 = Double.valueOf(nowdata3);
                        mindataStringfrom3 = setdata;
                        mindataStringto3 = "[" + String.valueOf(intcnt) + ","
                                + nowdata3 + ",'" + outdata3 + nowdata3 + "']";
                    }
                }
            }

            if (!nowdata4.equals("")) {
                intdatacnt4 += 1;

                if (intdatacnt4 > 1) {
                    data4 += ",";
                }
                setdata = "[" + String.valueOf(intcnt) + "," + nowdata4
                        + ",'" + outdata4 + "']";
                data4 += setdata;

                // 最大、最小値を入替の際に対応
                if (UtilString.checkNum(nowdata4)) {
                    if (maxdata4 < Double.valueOf(nowdata4).doubleValue()) {
                        maxdata4 = Double.valueOf(nowdata4);
                        maxdataStringfrom4 = setdata;
                        maxdataStringto4 = "[" + String.valueOf(intcnt) + ","
                                + nowdata4 + ",'" + outdata4 + nowdata4 + "']";
                    }
                    if (mindata4 > Double.valueOf(nowdata4).doubleValue()) {
                        mindata4 = Double.valueOf(nowdata4);
                        mindataStringfrom4 = setdata;
                        mindataStringto4 = "[" + String.valueOf(intcnt) + ","
                                + nowdata4 + ",'" + outdata4 + nowdata4 + "']";
                    }
                }
            }

            // The raw values, not the fallback-adjusted record fields, carry over to the next row.
            oldData = nowdata;
            oldData2 = nowdata2;

            if (bolOk) {
                boolean bolFull = true;
                // Label thinning: with 40 or more rows only every 8th x gets text, with 28 or more
                // every 5th, with 14 or more every 3rd, and with fewer rows every point. E.g. 30
                // rows label x = 5, 10, …, 30 and give the rest ' '.
                if (lists.size() >= 40) {
                    if (intcnt % 8 == 0) {
                        bolFull = true;
                    } else {
                        bolFull = false;
                    }
                } else if (lists.size() >= 28) {
                    if (intcnt % 5 == 0) {
                        bolFull = true;
                    } else {
                        bolFull = false;
                    }
                } else if (lists.size() >= 14) {
                    if (intcnt % 3 == 0) {
                        bolFull = true;
                    } else {
                        bolFull = false;
                    }
                }

                String addmonth = "";
                // A prefix such as "3/" (the month taken from hiduke characters 5-6, leading zero
                // removed) is added when the row's year-month differs from the last printed
                // label's. oldDay moves only when a label is printed, so the prefix lands on the
                // first printed label of a new month.
                if (oldDay != diet.getFromy() * 10000 + diet.getFromm()) {
                    addmonth = diet.getHiduke().substring(5, 7) + "/";
                    if (addmonth.substring(0, 1).equals("0")) {
                        addmonth = addmonth.substring(1);
                    }
                }
                if (bolFull) {
                    // A printed label ends with the last two characters of hiduke, giving e.g.
                    // '3/05' and then '08'.
                    label += "'" + addmonth
                            + diet.getHiduke().substring(diet.getHiduke().length() - 2)
                            + "'";
                } else {
                    label += "' '";
                }
                if (bolFull) {
                    oldDay = diet.getFromy() * 10000 + diet.getFromm();
                }
                intcnt += 1;
            }
        }
        data = "[" + data + "]";
        data2 = "[" + data2 + "]";
        data3 = "[" + data3 + "]";
        data4 = "[" + data4 + "]";

        // After wrapping, each data string is at least "[]", so this holds exactly when no series
        // got a point; the page is then given one placeholder point and dataEmpty "Y".
        if (((data.equals("[]")) || (data.equals("")))
                && ((data2.equals("[]")) || (data2.equals("")))
                && ((data3.equals("[]")) || (data3.equals("")))
                && ((data4.equals("[]")) || (data4.equals("")))) {
            data = "[[1,0,'NO DATA']]";
            graph.setDataEmpty("Y");
        } else {
            graph.setDataEmpty("");
        }

        if (graph.getDataEmpty().equals("")) {
            // Compaction: each pass shifts every empty series one slot left, together with its
            // title, extreme markers and extra label, so the filled series end up in slots 1
            // upward; four passes cover any pattern. E.g. WEIGHT rows with only weight2 values
            // move series 2 and its "…2" title into slot 1.
            for (int intfor = 0; intfor < 4; intfor++) {
                if (intdatacnt == 0) {
                    intdatacnt = intdatacnt2;
                    intdatacnt2 = intdatacnt3;
                    intdatacnt3 = intdatacnt4;
                    intdatacnt4 = 0;

                    data = data2;
                    data2 = data3;
                    data3 = data4;
                    data4 = "";
                    strTitle = strTitle2;
                    strTitle2 = strTitle3;
                    strTitle3 = strTitle4;
                    strTitle4 = "";
                    maxdataStringfrom = maxdataStringfrom2;
                    maxdataStringfrom2 = maxdataStringfrom3;
                    maxdataStringfrom3 = maxdataStringfrom4;
                    maxdataStringfrom4 = "";

                    maxdataStringto = maxdataStringto2;
                    maxdataStringto2 = maxdataStringto3;
                    maxdataStringto3 = maxdataStringto4;
                    maxdataStringto4 = "";
                    mindataStringfrom = mindataStringfrom2;
                    mindataStringfrom2 = mindataStringfrom3;
                    mindataStringfrom3 = mindataStringfrom4;
                    mindataStringfrom4 = "";

                    mindataStringto = mindataStringto2;
                    mindataStringto2 = mindataStringto3;
                    mindataStringto3 = mindataStringto4;
                    mindataStringto4 = "";
                    graph.setLabelKbn1(graph.getLabelKbn2());
                    graph.setLabelKbn2(graph.getLabelKbn3());
                    graph.setLabelKbn3(graph.getLabelKbn4());
                    graph.setLabelKbn4("");

                }
                if (intdatacnt2 == 0) {
                    intdatacnt2 = intdatacnt3;
                    intdatacnt3 = intdatacnt4;
                    intdatacnt4 = 0;

                    data2 = data3;
                    data3 = data4;
                    data4 = "";
                    strTitle2 = strTitle3;
                    strTitle3 = strTitle4;
                    strTitle4 = "";
                    maxdataStringfrom2 = maxdataStringfrom3;
                    maxdataStringfrom3 = maxdataStringfrom4;
                    maxdataStringfrom4 = "";

                    maxdataStringto2 = maxdataStringto3;
                    maxdataStringto3 = maxdataStringto4;
                    maxdataStringto4 = "";
                    mindataStringfrom2 = mindataStringfrom3;
                    mindataStringfrom3 = mindataStringfrom4;
                    mindataStringfrom4 = "";

                    mindataStringto2 = mindataStringto3;
                    mindataStringto3 = mindataStringto4;
                    mindataStringto4 = "";
                    graph.setLabelKbn2(graph.getLabelKbn3());
                    graph.setLabelKbn3(graph.getLabelKbn4());
                    graph.setLabelKbn4("");

                }
                if (intdatacnt3 == 0) {
                    intdatacnt3 = intdatacnt4;
                    intdatacnt4 = 0;

                    data3 = data4;
                    data4 = "";
                    strTitle3 = strTitle4;
                    strTitle4 = "";
                    maxdataStringfrom3 = maxdataStringfrom4;
                    maxdataStringfrom4 = "";

                    maxdataStringto3 = maxdataStringto4;
                    maxdataStringto4 = "";
                    mindataStringfrom3 = mindataStringfrom4;
                    mindataStringfrom4 = "";

                    mindataStringto3 = mindataStringto4;
                    mindataStringto4 = "";
                    graph.setLabelKbn3(graph.getLabelKbn4());
                    graph.setLabelKbn4("");

                }
                // The last slot has no successor to take from, so it is only cleared.
                if (intdatacnt4 == 0) {
                    intdatacnt4 = 0;

                    data4 = "";
                    strTitle4 = "";
                    maxdataStringfrom4 = "";

                    maxdataStringto4 = "";
                    mindataStringfrom4 = "";

                    mindataStringto4 = "";
                    graph.setLabelKbn4("");

                }
            }

            // A non-empty title decides that a series is appended. The result is comma-joined
            // arrays such as [[1,50]],[[1,51]], not one enclosing array.
            if (!strTitle2.equals("")) {
                data = data + "," + data2;
            }
            if (!strTitle3.equals("")) {
                data = data + "," + data3;
            }
            if (!strTitle4.equals("")) {
                data = data + "," + data4;
            }

        }

        // Closes the label array, e.g. ['3/01',' ',' ','04'].
        label = label + "]";

        // Newlines are removed from the series titles before the page reads them.
        graph.setLabel1(strTitle.replaceAll("\n", ""));
        graph.setLabel2(strTitle2.replaceAll("\n", ""));
        graph.setLabel3(strTitle3.replaceAll("\n", ""));
        graph.setLabel4(strTitle4.replaceAll("\n", ""));
        
        // Extreme points are marked by text replacement on the joined string; String.replace
        // changes every identical occurrence, not just the first.
        if (intdatacnt + intdatacnt2 + intdatacnt3 + intdatacnt4 > 0) {
            if (!maxdataStringfrom.equals("")) {
                data = data.replace(maxdataStringfrom, maxdataStringto);
                data = data.replace(mindataStringfrom, mindataStringto);
            }
            if (!maxdataStringfrom2.equals("")) {
                data = data.replace(maxdataStringfrom2, maxdataStringto2);
                data = data.replace(mindataStringfrom2, mindataStringto2);
            }
            if (!maxdataStringfrom3.equals("")) {
                data = data.replace(maxdataStringfrom3, maxdataStringto3);
                data = data.replace(mindataStringfrom3, mindataStringto3);
            }
            if (!maxdataStringfrom4.equals("")) {
                data = data.replace(maxdataStringfrom4, maxdataStringto4);
                data = data.replace(mindataStringfrom4, mindataStringto4);
            }
        }
        // Data and labels are set last, after the title and series labels.
        graph.setData(data);
        graph.setLabel(label);
    }

    // 旧データ取得
    private void getItemDataOld(GraphObj graph) {

        // Builds the chart in an object-style text format: data becomes {items: [{label: 'title',
        // data:[v,v,…]}, …]} with plain values, and label becomes an object keyed by the 0-based
        // index, e.g. {0:'05',1:'',2:'07'}. Only the 1-, 3- and 6-month modes move the start;
        // every other mode uses the whole anchor month.
        String subTitle = "";
        int mNowGraph = this.mNowGraph;

        // カレンダー
        mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
        // The title always uses US month names, whatever the device locale.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMMM yyyy",
                Locale.US);
        graph.setTitle(sdf1.format(mTmpcal.getTime()) + subTitle);
        String startdate = UtilString.dateformat(year, month, 1);

        switch (mNowGraphMonth) {
        case GRAPH_MONTH1: // 今月1ヶ月
            startdate = UtilString.dateformat(year, month, 1);
            break;
        case GRAPH_MONTH2: // 3ヶ月
            int tmpmonth;
            int tmpyear;
            if (month - 2 < 1) {
                tmpmonth = month + 12 - 2;
                tmpyear = year - 1;
            } else {
                tmpmonth = month - 2;
                tmpyear = year;
            }
            startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
            graph.setTitle(tmpmonth + " - " + month + subTitle);
            break;
        case GRAPH_MONTH3: // 6ヶ月
            if (month - 5 < 1) {
                tmpmonth = month + 12 - 5;
                tmpyear = year - 1;
            } else {
                tmpmonth = month - 5;
                tmpyear = year;
            }
            startdate = UtilString.dateformat(tmpyear, tmpmonth, 1);
            graph.setTitle(tmpmonth + " - " + month + subTitle);
            break;
        case GRAPH_MONTH0:
        case GRAPH_MONTH4:
        default:
        }

        // lastdate is the anchor month's last day in every mode.
        int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
        String lastdate = UtilString.dateformat(year, month, lastday);

        String where = "(hiduke >= ?";
        where += " and hiduke <= ?)";

        // Only TEMP filters in SQL here; the other types fetch every row in the range.
        switch (mNowGraph) {
        case GRAPH_TEMP:
            where += " and taion > 0";
            break;
        case GRAPH_WEIGHT:
            break;
        case GRAPH_BODYFATPER:
            break;
        case GRAPH_KETUATU:
            break;
        }

        String[] param = new String[2];
        param[0] = startdate;
        param[1] = lastdate;
        List<Lady> lists = mHandDao.list(where, param, "hiduke,_id");

        String strTitle = "";
        String strTitle2 = "";
        switch (mNowGraph) {
        case GRAPH_TEMP:
            strTitle = getText(R.string.temperature).toString();
            break;
        case GRAPH_WEIGHT:
            strTitle = getText(R.string.weight2).toString() + "1";
            strTitle2 = getText(R.string.weight2).toString() + "2";
            break;
        case GRAPH_BODYFATPER:
            break;
        case GRAPH_KETUATU:
            strTitle = getText(R.string.ketuatu).toString() + "1";
            strTitle2 = getText(R.string.ketuatu).toString() + "2";
            break;
        }
        // data opens the items list and series 1, data2 opens series 2; values are appended to
        // both row by row.
        String data = "{items: [{label: '"+strTitle+"　', data:[";
        String data2 = "{label: '"+strTitle2+" ', data: [";
        String label = "{";

        // データが1件も存在しない場合は見本データを入れる
        if (lists.size() == 0) {
            Lady diet = new Lady();
            diet.setHiduke(startdate);
            lists.add(diet);
            Lady dietlast = new Lady();
            dietlast.setHiduke(lastdate);
            lists.add(dietlast);
        }

        // Here intcnt is 0-based, and oldDay holds the day-of-month text of the last printed
        // label.
        int intcnt = 0;
        String oldDay = "0";
        String oldData = "";
        String oldData2 = "";

        for (Lady diet : lists) {
            boolean bolOk = true;

            // Commas are added to all three strings together, so every row adds one slot to each
            // of them.
            if (intcnt > 0) {
                data += ",";
                data2 += ",";
                label += ",";
            }
            switch (mNowGraph) {
            case GRAPH_TEMP:
                // Taionが空または不正な場合、前回の値を入れる
                if (!UtilString.checkNum(diet.getTaion())) {
                    diet.setTaion(oldData);
                } else {
                    if (Double.valueOf(diet.getTaion()).doubleValue() == 0) {
                        diet.setTaion(oldData);
                    }
                    if (Double.valueOf(diet.getTaion()) > 1000) {
                        diet.setTaion(oldData);
                    }
                }
                data += diet.getTaion();
                data2 += "";
                oldData = diet.getTaion();
                break;
            case GRAPH_WEIGHT:
                // Each weight field falls back to the previous row's adjusted value, and the
                // adjusted values are both charted and carried forward.
                if (!UtilString.checkNum(diet.getWeight())) {
                    diet.setWeight(oldData);
                } else {
                    if (Double.valueOf(diet.getWeight()).doubleValue() == 0) {
                        diet.setWeight(oldData);
                    }
                }
                if (!UtilString.checkNum(diet.getWeight2())) {
                    diet.setWeight2(oldData2);
                } else {
                    if (Double.valueOf(diet.getWeight2()).doubleValue() == 0) {
                        diet.setWeight2(oldData2);
                    }
                }
                data += diet.getWeight();
                data2 += diet.getWeight2();
                oldData = diet.getWeight();
                oldData2 = diet.getWeight2();
                break;
            case GRAPH_BODYFATPER:
                break;
            case GRAPH_KETUATU:
                if (!UtilString.checkNum(diet.getKetuatu1())) {
                    diet.setKetuatu1(oldData);
                } else {
                    if (Double.valueOf(diet.getKetuatu1()).doubleValue() == 0) {
                        diet.setKetuatu1(oldData);
                    }
                }
                if (!UtilString.checkNum(diet.getKetuatu2())) {
                    diet.setKetuatu2(oldData2);
                } else {
                    if (Double.valueOf(diet.getKetuatu2()).doubleValue() == 0) {
                        diet.setKetuatu2(oldData2);
                    }
                }
                data += diet.getKetuatu1();
                data2 += diet.getKetuatu2();
                oldData = diet.getKetuatu1();
                oldData2 = diet.getKetuatu2();
                break;
            }

            if (bolOk) {
                boolean bolFull = true;
                // The thresholds here are strict (>45, >30, >15) and test the 0-based intcnt, so
                // the first row always gets a label even when thinning.
                if (lists.size() > 45) {
                    if (intcnt % 8 == 0) {
                        bolFull = true;
                    } else {
                        bolFull = false;
                    }
                } else if (lists.size() > 30) {
                    if (intcnt % 5 == 0) {
                        bolFull = true;
                    } else {
                        bolFull = false;
                    }
                } else if (lists.size() > 15) {
                    if (intcnt % 3 == 0) {
                        bolFull = true;
                    } else {
                        bolFull = false;
                    }
                }

                String addmonth = "";
                // A month prefix is added when the day number is lower than the last printed
                // label's day, i.e. after a month boundary: day 28 followed by day 02 gives
                // '03/02', with the leading zero kept.
                if (Integer.valueOf(oldDay).intValue() > Integer.valueOf(
                        diet.getHiduke().substring(
                                diet.getHiduke().length() - 2)).intValue()) {
                    addmonth = diet.getHiduke().substring(5, 7) + "/";
                }
                if (bolFull) {
                    label += String.valueOf(intcnt)
                            + ":'"
                            + addmonth
                            + diet.getHiduke().substring(
                                    diet.getHiduke().length() - 2) + "'";
                } else {
                    label += String.valueOf(intcnt) + ":'" + "'";
                }
                if (bolFull) {
                    oldDay = diet.getHiduke().substring(
                            diet.getHiduke().length() - 2);
                }

                intcnt += 1;
            }
        }

        data += "]}";
        data2 += "]}";
        // With one series the items list is closed directly; with two, series 2 is appended before
        // closing.
        if (strTitle2.equals("")) {
            data += "]}";
        } else {
            data += "," + data2 + "]}";
        }
        label += "}";

        graph.setLabel1(strTitle);
        graph.setLabel2(strTitle2);
        graph.setData(data);
        graph.setLabel(label);
    }

    // ////////////////////////////////////////////////////////////////////
    // 描画
    // ////////////////////////////////////////////////////////////////////
    // javascriptをつかって描画する
    public void setData(int syubetu) {
        // Moves the anchor by syubetu, rebinds the buttons in mViewNow, sizes the WebView, fills a
        // fresh GraphObj through getItemData and reloads the page with it. Codes: 0 next year, 1
        // previous year, 2 next range, 4 previous range; any other value, such as INICAL, redraws
        // in place.
        String where;
        webviewzoom = 0;

        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
        // 年変更 次の年
        if (syubetu == NEXTCALNUM) {
            // Year steps keep month and day, in every range mode.
            year += 1;
        }
        // 年変更 前の年
        if (syubetu == PREVCALNUM) {
            year -= 1;
        }

        // 次
        if (syubetu == NEXTCAL) {
            // In 7-day mode the anchor moves by a whole week; Calendar.add handles month ends,
            // e.g. day 28 of a 30-day month moves to day 5 of the next month.
            if (mNowGraphMonth == GRAPH_MONTH0) {
                mTmpcal.set(year, month - 1, day);
                mTmpcal.add(Calendar.DATE, 7);
                year = mTmpcal.get(Calendar.YEAR);
                month = mTmpcal.get(Calendar.MONTH) + 1;
                day = mTmpcal.get(Calendar.DAY_OF_MONTH);
            } else if (mNowGraphMonth == GRAPH_MONTH5) {
                // 次の生理
                String startdate = UtilString.dateformat(year, month, day);
                // The mBasePeriod estimate is kept only when both lookups below find nothing.
                mTmpcal.set(year, month - 1, day);
                mTmpcal.add(Calendar.DATE, FuncApp.mBasePeriod);
                year = mTmpcal.get(Calendar.YEAR);
                month = mTmpcal.get(Calendar.MONTH) + 1;
                day = mTmpcal.get(Calendar.DAY_OF_MONTH);

                // 生理開始日チェック
                where = "hiduke > '" + startdate + "'";
                where += " AND start = 'Y'";
                // The earliest start='Y' row strictly after the old anchor becomes the new anchor.
                // With none, the latest start on or before the old anchor is used, so at the
                // newest period the anchor stays on, or snaps back to, the last recorded start.
                List<Lady> ladyList = mHandDao.listLimit(where, "hiduke", 1);
                if (ladyList.size() > 0) {
                	year = ladyList.get(0).getFromy();
                	month = ladyList.get(0).getFromm();
                	day = ladyList.get(0).getFromd();
                } else {
                    where = "hiduke <= '" + startdate + "'";
                    where += " AND start = 'Y'";
                    ladyList = mHandDao.listLimit(where, "hiduke DESC", 1);
                    if (ladyList.size() > 0) {
                        year = ladyList.get(0).getFromy();
                        month = ladyList.get(0).getFromm();
                        day = ladyList.get(0).getFromd();
                    }
                }
            } else {
                // Other modes step one month, with month 12 wrapping to 1 of the next year, so a
                // 3-month view advances by one month, not three.
                month += 1;
                if (month >= 13) {
                    year += 1;
                    month = 1;
                }
            }
        }
        // 前
        if (syubetu == PREVCAL) {
            if (mNowGraphMonth == GRAPH_MONTH0) {
                // The 7-day mode steps back a week, with the same month and year carry.
                mTmpcal.set(year, month - 1, day);
                mTmpcal.add(Calendar.DATE, -7);
                year = mTmpcal.get(Calendar.YEAR);
                month = mTmpcal.get(Calendar.MONTH) + 1;
                day = mTmpcal.get(Calendar.DAY_OF_MONTH);
            } else if (mNowGraphMonth == GRAPH_MONTH5) {
                // 前の生理
                String startdate = UtilString.dateformat(year, month, day);
                // Mirror of the forward case: the latest start strictly before the old anchor,
                // otherwise the earliest start on or after it, otherwise the mBasePeriod estimate.
                mTmpcal.set(year, month - 1, day);
                mTmpcal.add(Calendar.DATE, FuncApp.mBasePeriod * -1);
                year = mTmpcal.get(Calendar.YEAR);
                month = mTmpcal.get(Calendar.MONTH) + 1;
                day = mTmpcal.get(Calendar.DAY_OF_MONTH);

                // 生理開始日チェック
                where = "hiduke < '" + startdate + "'";
                where += " AND start = 'Y'";
                List<Lady> ladyList = mHandDao.listLimit(where, "hiduke DESC", 1);
                if (ladyList.size() > 0) {
                	year = ladyList.get(0).getFromy();
                	month = ladyList.get(0).getFromm();
                	day = ladyList.get(0).getFromd();
                } else {
                    where = "hiduke >= '" + startdate + "'";
                    where += " AND start = 'Y'";
                    ladyList = mHandDao.listLimit(where, "hiduke", 1);
                    if (ladyList.size() > 0) {
                    	year = ladyList.get(0).getFromy();
                    	month = ladyList.get(0).getFromm();
                    	day = ladyList.get(0).getFromd();
                    }
                }
            } else {
                // Month 1 wraps to month 12 of the previous year.
                month -= 1;
                if (month <= 0) {
                    year -= 1;
                    month = 12;
                }
            }
        }

        // 前後ボタン
        mBtnPrevDay = (Button) mViewNow.findViewById(R.id.BtnPrevDay);
        // The buttons are looked up in mViewNow on every call and their listeners set again.
        mBtnPrevDay.setOnClickListener(prevClickListener);
        mBtnNextDay = (Button) mViewNow.findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);
        mBtnZoomout = (Button) mViewNow.findViewById(R.id.BtnZoomout);
        mBtnZoomout.setOnClickListener(zoomClickListener);
        mBtnZoomin = (Button) mViewNow.findViewById(R.id.BtnZoomin);
        mBtnZoomin.setOnClickListener(zoomClickListener);
        mBtnChange = (Button) mViewNow.findViewById(R.id.BtnChange);
        mBtnChange.setOnClickListener(changeClickListener);
        // The weight/body-fat switch is shown only on the weight chart.
        if (mNowGraph == GRAPH_WEIGHT) {
            mBtnChange.setVisibility(View.VISIBLE);
        } else {
            mBtnChange.setVisibility(View.GONE);
        }

        mBtnChangeMonth = (Button) mViewNow.findViewById(R.id.BtnChangeMonth);
        mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
        // The month button's image shows the current range mode; an unknown mode keeps the last
        // image.
        switch (mNowGraphMonth) {
        case GRAPH_MONTH0: // 過去7日間
            mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth0);
            break;
        case GRAPH_MONTH1: // 今月
            mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
            break;
        case GRAPH_MONTH2: // 3ヶ月
            mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
            break;
        case GRAPH_MONTH3: // 6ヶ月
            mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
            break;
        case GRAPH_MONTH4: // 12ヶ月
            mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
            break;
        case GRAPH_MONTH5: // 生理が始まった日から
            mBtnChangeMonth.setBackgroundResource(R.drawable.zmonths);
            break;
        default:
        }

        // URLに付ける秒とミリ秒の文字列
        String strSSS = (String.valueOf((Calendar.getInstance().get(Calendar.SECOND))))
                + (String.valueOf((Calendar.getInstance().get(Calendar.MILLISECOND))));

        // A new Handler is made on every draw; GraphObj.setResult posts to it.
        mHandler = new Handler();
        // A fresh GraphObj per draw, so no values carry over from the previous chart.
        final GraphObj graph = new GraphObj();

        // 画面の向きを取得
        Configuration config = getResources().getConfiguration();
        int iOrientation = config.orientation;
        int yobun = 0;

        mBtnPrevDay.setVisibility(View.VISIBLE);
        mBtnNextDay.setVisibility(View.VISIBLE);

        // Every known orientation reserves the prev-button height; an undefined orientation
        // reserves nothing.
        switch (iOrientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            yobun = mBtnPrevDay.getLayoutParams().height;
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            yobun = mBtnPrevDay.getLayoutParams().height;
            break;
        case Configuration.ORIENTATION_SQUARE:
            yobun = mBtnPrevDay.getLayoutParams().height;
            break;
        default:
            break;
        }

        // The WebView height leaves out twice the status bar, the button row and 2 px, and the
        // chart gets 92% of each side, truncated. E.g. mviewHeight 1000, a 25 px status bar and 80
        // px buttons give an 868 px WebView and a chart height of 798; mviewWidth 720 gives a
        // chart width of 653.
        int width = mviewWidth-10;
        int height = mviewHeight - mStatusBarHeight * 2 - yobun -2 ;
        webview.getLayoutParams().height = height;
        graph.setWidth(String.valueOf((int) (width * 0.92)));
        graph.setHeight(String.valueOf((int) (height * 0.92)));
        // The data must be filled before the page loads, because the page reads it from the bound
        // object.
        getItemData(graph);

        // Padding, scale and scrollbar style are reset on every draw, and the GraphObj is then
        // exposed to page scripts under the name graph.
        webview.setPadding(0, 0, 0, 0);
        webview.setInitialScale(100);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Javascriptの別名をつける
        webview.addJavascriptInterface(graph, "graph");

        // Before 3.0, a query made of the second and millisecond digits is appended so that
        // consecutive loads use different URLs, e.g. second 7 and millisecond 45 give ?sss=745.
        if (GraphActivity.bolNewV) {
            webview.loadUrl("file:///android_asset/graph.html");
        } else {
            webview.loadUrl("file:///android_asset/graph.html?sss=" + strSSS);
        }

        webviewzoom = 0;

    }

    /**
     * Value holder read by the chart page through the JavaScript bridge; setData sets the size,
     * and getItemData sets the title, data, labels and empty flag, all before the page loads.
     * Every value, including width and height, is a string.
     */
    class GraphObj {

        // グラフ表示データ Json形式
        private String mGraphdata = "";
        /**
         * Axis label text, e.g. ['3/01',' ','03'] from getItemData or an index-keyed object from
         * getItemDataOld.
         */
        private String mGraphlabel = "";
        private String mGraphlabel1 = "";
        private String mGraphlabel2 = "";
        private String mGraphlabel3 = "";
        private String mGraphlabel4 = "";
        /**
         * Extra per-series labels; getItemData blanks them and shifts them along with the series
         * during compaction.
         */
        private String mGraphlabelKbn1 = "";
        private String mGraphlabelKbn2 = "";
        private String mGraphlabelKbn3 = "";
        private String mGraphlabelKbn4 = "";
        private String mGraphWidth = "";
        private String mGraphHeight = "";
        private String mGraphTitle = "";
        /**
         * "Y" when no series got a point, "" otherwise; getItemData tests it to decide whether to
         * compact and join the series.
         */
        private String mDataEmpty = "";

        GraphObj() {
        }

        GraphObj(String graphdata) {
            setData(graphdata);
        }

        public void setData(String graphdata) {
            this.mGraphdata = graphdata;
        }

        public String getData() {
            return this.mGraphdata;
        }

        public void setDataEmpty(String data) {
            this.mDataEmpty = data;
        }

        public String getDataEmpty() {
            return this.mDataEmpty;
        }

        public void setLabel(String graphlabel) {
            this.mGraphlabel = graphlabel;
        }

        public String getLabel() {
            return this.mGraphlabel;
        }
        public void setLabel1(String graphlabel1) {
            this.mGraphlabel1 = graphlabel1;
        }

        public String getLabel1() {
            return this.mGraphlabel1;
        }
        public void setLabel2(String graphlabel2) {
            this.mGraphlabel2 = graphlabel2;
        }

        public String getLabel2() {
            return this.mGraphlabel2;
        }
        public void setLabel3(String graphlabel3) {
            this.mGraphlabel3 = graphlabel3;
        }

        public String getLabel3() {
            return this.mGraphlabel3;
        }
        public void setLabel4(String graphlabel4) {
            this.mGraphlabel4 = graphlabel4;
        }

        public String getLabel4() {
            return this.mGraphlabel4;
        }

        public void setLabelKbn1(String graphlabelKbn1) {
            this.mGraphlabelKbn1 = graphlabelKbn1;
        }

        public String getLabelKbn1() {
            return this.mGraphlabelKbn1;
        }
        public void setLabelKbn2(String graphlabelKbn2) {
            this.mGraphlabelKbn2 = graphlabelKbn2;
        }

        public String getLabelKbn2() {
            return this.mGraphlabelKbn2;
        }
        public void setLabelKbn3(String graphlabelKbn3) {
            this.mGraphlabelKbn3 = graphlabelKbn3;
        }

        public String getLabelKbn3() {
            return this.mGraphlabelKbn3;
        }
        public void setLabelKbn4(String graphlabelKbn4) {
            this.mGraphlabelKbn4 = graphlabelKbn4;
        }

        public String getLabelKbn4() {
            return this.mGraphlabelKbn4;
        }
        
        public void setWidth(String width) {
            this.mGraphWidth = width;
        }

        public String getWidth() {
            return this.mGraphWidth;
        }

        public void setHeight(String height) {
            this.mGraphHeight = height;
        }

        public String getHeight() {
            return this.mGraphHeight;
        }

        public void setTitle(String title) {
            this.mGraphTitle = title;
        }

        public String getTitle() {
            return this.mGraphTitle;
        }

        public void setResult(String strResult) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                }
            });

        }

    }

    /**
     * Assigned in setData, so it is null until the first draw.
     */
    private Handler mHandler;
    // ズームボタン
    private OnClickListener zoomClickListener = new OnClickListener() {
        // zoomIn and zoomOut step the WebView's own scale; webviewzoom counts the net steps since
        // the last draw.
        public void onClick(final View btn) {

            UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

            if (mBtnZoomin == btn) {
                webview.zoomIn();
                webviewzoom += 1;
            }
            if (mBtnZoomout == btn) {
                webviewzoom -= 1;
                // On 3.0 and above, zooming out back to the starting level reloads the page at
                // 100% instead. E.g. after two zoom-ins the second zoom-out brings the count to 0
                // and reloads; on older versions zoomOut is always used.
                if (GraphActivity.bolNewV) {

                    // Android 3.0以降
                    if (webviewzoom <= 0) {
                        webview.setInitialScale(100);
                        webview.loadUrl("file:///android_asset/graph.html");
                        webviewzoom = 0;
                    } else {
                        webview.zoomOut();
                    }

                } else {
                    webview.zoomOut();
                }
            }
        }
    };


    private OnClickListener nextClickListener = new OnClickListener() {
        public void onClick(View btn) {
            UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

            // Advances by one range in the current mode.
            setData(NEXTCAL);
        }
    };

    private OnClickListener prevClickListener = new OnClickListener() {
        public void onClick(View btn) {
            UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
            // Steps back by one range in the current mode.
            setData(PREVCAL);
        }
    };

    /**
     * Toggles between the two weight sub-charts and redraws; any other mSELE_GRAPH value is left
     * unchanged.
     */
    private OnClickListener changeClickListener = new OnClickListener() {
        public void onClick(View btn) {
            UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

            // グラフ種類変更
            switch (mSELE_GRAPH) {
            case SELE_GRAPH_WEIGHT:
                mSELE_GRAPH = SELE_GRAPH_BODYFATPER;
                break;
            case SELE_GRAPH_BODYFATPER:
                mSELE_GRAPH = SELE_GRAPH_WEIGHT;
                break;
            }

            // 再描画
            setData(INICAL);
        }
    };
    /**
     * Position recorded on ACTION_DOWN, compared with the position on ACTION_UP.
     */
    private float lastTouchX, lastTouchY;
    /**
     * Turns each down/up pair into a tap or a swipe. On the flipper, a swipe past the sensitivity
     * threshold navigates; on the WebView it must exceed five times that threshold, so shorter
     * drags are left to the page.
     */
    @SuppressWarnings("deprecation")
    private OnTouchListener flipperTouchListener = new OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean bolRet = false;
            // Threshold in pixels from the sensitivity setting: 10, 15, 25, 30 or 40 for settings
            // 1 to 5; any other value keeps 25.
            int inttouch = 25;
            switch (FuncApp.mTouchsensitivity) {
            case 1: // 高
                inttouch = 10;
                break;
            case 2: // やや高
                inttouch = 15;
                break;
            case 3: // 標準
                inttouch = 25;
                break;
            case 4: // やや低
                inttouch = 30;
                break;
            case 5: // 低
                inttouch = 40;
                break;
            }
            // Only ACTION_DOWN and ACTION_UP do work; moves in between are ignored.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // タッチしたときの処理
                break;
            case MotionEvent.ACTION_MOVE:
                // タッチしているときの処理
                break;

            case MotionEvent.ACTION_UP:

                float currentX = event.getX();
                float currentY = event.getY();

                // intAction: 1 when the finger moved up, 2 down, 3 right, 4 left, 0 when under the
                // threshold on both axes. A horizontal move replaces a vertical one only when it
                // is longer, e.g. 60 px right and 40 px up at threshold 25 give 3.
                int intAction = 0;
                if ((lastTouchY > currentY)
                        && (lastTouchY - currentY > inttouch)) {
                    intAction = 1;
                }
                if ((lastTouchY < currentY)
                        && (currentY - lastTouchY > inttouch)) {
                    intAction = 2;
                }
                if ((lastTouchX < currentX)
                        && (currentX - lastTouchX > inttouch)) {
                    if (intAction == 0) {
                        intAction = 3;
                    } else if (Math.abs(currentX - lastTouchX) > Math
                            .abs(currentY - lastTouchY)) {
                        intAction = 3;
                    }
                }
                if ((lastTouchX > currentX)
                        && (lastTouchX - currentX > inttouch)) {
                    if (intAction == 0) {
                        intAction = 4;
                    } else if (Math.abs(currentX - lastTouchX) > Math
                            .abs(currentY - lastTouchY)) {
                        intAction = 4;
                    }
                }
                // On the WebView a move longer than five thresholds adds 10, e.g. 130 px at
                // threshold 25 turns 4 into 14; shorter WebView moves keep 1 to 4, which the cases
                // below skip for WebViews.
                if (v instanceof WebView) {
                    if ((intAction == 1) || (intAction == 2)) {
                        if (Math.abs(lastTouchY - currentY) > inttouch * 5) {
                            intAction += 10;
                        }
                    }
                    if ((intAction == 3) || (intAction == 4)) {
                        if (Math.abs(lastTouchX - currentX) > inttouch * 5) {
                            intAction += 10;
                        }
                    }
                }

                // Vertical swipes change the year and horizontal swipes the range: a swipe to the
                // right shows the previous range, a swipe to the left the next one.
                switch (intAction) {
                // A tap on the WebView is passed on to its click listener.
                case 0:
                    Log.v("aaa", "click");
                    if (v instanceof WebView) {
                        webViewClickListener.onClick(v);
                    }

                    break;
                case 1:
                	if (!(v instanceof WebView)) {
	                    Log.v("aaa", "up");
	                    mFlipper.setInAnimation(Kubun.outToButtom);
	                    mFlipper.setOutAnimation(Kubun.outToUp);
	                    setData(NEXTCALNUM);
	                    mFlipper.showNext();
                	}
                    break;
                case 2:
                	if (!(v instanceof WebView)) {
	                    Log.v("aaa", "down");
	                    mFlipper.setInAnimation(Kubun.inFromUp);
	                    mFlipper.setOutAnimation(Kubun.inFromButtom);
	                    setData(PREVCALNUM);
	                    mFlipper.showNext();
                	}
                    break;
                case 3:
                	if (!(v instanceof WebView)) {
	                    // Only horizontal swipes on the flipper report the event as consumed;
	                    // WebView events always return false, so the WebView still gets them.
	                    bolRet = true;
	                    Log.v("aaa", "right");
	                    mFlipper.setInAnimation(Kubun.inFromLeft);
	                    mFlipper.setOutAnimation(Kubun.outToRight);
	                    setData(PREVCAL);
	                    mFlipper.showPrevious();
                	}
                    break;
                case 4:
                	if (!(v instanceof WebView)) {
	                    bolRet = true;
	                    Log.v("aaa", "left");
	                    mFlipper.setInAnimation(Kubun.inFromRight);
	                    mFlipper.setOutAnimation(Kubun.outToLeft);
	                    setData(NEXTCAL);
	                    mFlipper.showNext();
                	}
                    break;
                case 11:
                	if (v instanceof WebView) {
	                    bolRet = false;
	                    Log.v("aaa", "up");
	                    mFlipper.setInAnimation(Kubun.outToButtom);
	                    mFlipper.setOutAnimation(Kubun.outToUp);
	                    setData(NEXTCALNUM);
	                    mFlipper.showNext();
                	}
                    break;
                case 12:
                	if (v instanceof WebView) {
	                    bolRet = false;
	                    Log.v("aaa", "down");
	                    mFlipper.setInAnimation(Kubun.inFromUp);
	                    mFlipper.setOutAnimation(Kubun.inFromButtom);
	                    setData(PREVCALNUM);
	                    mFlipper.showNext();
                	}
                    break;
                case 13:
                	if (v instanceof WebView) {
	                    bolRet = false;
	                    Log.v("aaa", "right");
	                    mFlipper.setInAnimation(Kubun.inFromLeft);
	                    mFlipper.setOutAnimation(Kubun.outToRight);
	                    setData(PREVCAL);
	                    mFlipper.showPrevious();
                	}
                    break;
                case 14:
                	if (v instanceof WebView) {
	                    bolRet = false;
	                    Log.v("aaa", "left");
	                    mFlipper.setInAnimation(Kubun.inFromRight);
	                    mFlipper.setOutAnimation(Kubun.outToLeft);
	                    setData(NEXTCAL);
	                    mFlipper.showNext();
                	}
                    break;
                }

                break;
            }
            return bolRet;
        }
    };
    /**
     * Cycles the range mode 7 days → month → 3 → 6 → 12 months → from period start → 7 days, then
     * redraws.
     */
    private OnClickListener changeMonthClickListener = new OnClickListener() {
        public void onClick(View btn) {
            UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

            switch (mNowGraphMonth) {
            case GRAPH_MONTH0:
                mNowGraphMonth = GRAPH_MONTH1;
                break;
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
                mNowGraphMonth = GRAPH_MONTH5;
	            // Entering period mode snaps the anchor to the latest start='Y' row on or before
	            // the anchor day; with none, the anchor stays where it is.
	            String startdate = UtilString.dateformat(year, month, day);
                String where = "hiduke <= '" + startdate + "'";
	            where += " AND start = 'Y'";
                List<Lady> ladyList = mHandDao.listLimit(where, "hiduke DESC", 1);
                if (ladyList.size() > 0) {
                	ladyList.get(0).getHiduke();
                	year = ladyList.get(0).getFromy();
                	month = ladyList.get(0).getFromm();
                	day = ladyList.get(0).getFromd();
                }
                // The previous period bounds are cleared; getItemData fills them again on the
                // redraw.
                mStartdate = "";
                mLastdate = "";
                break;
            case GRAPH_MONTH5:
                mNowGraphMonth = GRAPH_MONTH0;
                break;
            }

            // 再描画
            setData(INICAL);
        }
    };


    /**
     * WebViewクリック処理
     */
    private OnClickListener webViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
         }

     };

     // ////////////////////////////////////////////////////////////////////
     // メニュー
     // ////////////////////////////////////////////////////////////////////
     /**
      * オプションメニュー生成時に呼び出されます。 一度表示されたメニューは、 resumeされるまで保持されます。
      */
     @Override
     public boolean onCreateOptionsMenu(final Menu menu) {

         super.onCreateOptionsMenu(menu);

         // A single item with id 1, handled in onMenuItemSelected.
         menu.add(0, 1, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);

         return true;
     }

     /**
      * オプションメニューがクリックされた際に呼び出されます。
      */
     @Override
     public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
         super.onMenuItemSelected(featureId, item);

         switch (item.getItemId()) {
         case 1: // メール送信
             // Captures the whole window: the root view's drawing cache is copied into a new
             // Bitmap before caching is turned off again.
             View view = mViewNow.getRootView();
             view.setDrawingCacheEnabled(true);
             Bitmap screenshot = Bitmap.createBitmap(view.getDrawingCache());
             view.setDrawingCacheEnabled(false);

             // The file is written and the mail sent only when a bitmap was made.
             if(screenshot != null) {
                 outputPicture(screenshot);
             }

             break;
         }

         return true;
     }


    /**
     * 画面を保存します
     */
     private void outputPicture (Bitmap screenshot) {
        // Writes the screenshot as a JPEG at quality 50 to SCREENFILE and then starts the send
        // intent; an IOException prints the trace and returns without sending.
        try {
            // 保存先
            final File dstFile = new File(MainActivity.APPDIR);
            // Creates APPDIR and any missing parent folders.
            dstFile.mkdirs();

            // 前の画像ファイルを削除
            final File file = new File (MainActivity.SCREENFILE);
            // The old image is removed first, so the append-mode stream below starts from an empty
            // file.
            if (file.exists()) {
                file.delete();
            }

            // 画像ファイルを作成 (JPEG)
            final FileOutputStream output =
                          new FileOutputStream(MainActivity.SCREENFILE, true);
            // Quality 50 of 100 keeps the attachment small; the stream is closed before execMail
            // reads the file.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 50, output);
            output.close();

        }catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // execMail runs only when the file was written and closed.
        execMail();
    }

    /**
     * メールの実行を行います。
     */
    private void execMail () {
        //送信のインテント
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        //イメージを指定
        intent.setType("image/jpg");
        //画像ファイルのパス Uri
        final Uri attachments = Uri.parse("file://" + MainActivity.SCREENFILE);
        //インテントにアタッチメントのUriをセット
        intent.putExtra(Intent.EXTRA_STREAM, attachments);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //メール用のインテント起動
        startActivity(intent);
    }

}
