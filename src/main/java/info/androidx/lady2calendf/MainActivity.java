/*
 * Runs the app's main month-calendar screen. It draws one month into one of two grid views inside
 * a ViewFlipper, shading each day from stored start/end records, temperatures, marks and to-do
 * icons, and it shows the selected day's details as HTML below the grid. Swipes, day buttons and
 * menu actions change the shared year, month and day fields and then call setData, which swaps the
 * visible grid, runs calcFields to load the month's rows through the DAOs and fills each cell
 * through setCalenColor and setToday. Dialogs return their values through execCalc and execMark,
 * and child activities hand back dates or row ids through onActivityResult, after which the screen
 * is redrawn. Lifecycle callbacks check and back up the database, schedule a repeating broadcast
 * alarm and ask for a password when one is set.
 */
package info.androidx.lady2calendf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.lady2calendf.db.DatabaseOpenHelper;
import info.androidx.lady2calendf.db.DayMemo;
import info.androidx.lady2calendf.db.DayMemoDao;
import info.androidx.lady2calendf.db.Holiday;
import info.androidx.lady2calendf.db.Iconhistory;
import info.androidx.lady2calendf.db.IconhistoryDao;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.AbstractBaseActivity;
import info.androidx.lady2calendf.util.AppCheckTask;
import info.androidx.lady2calendf.util.Kubun;
import info.androidx.lady2calendf.util.RecodeDateTime;
import info.androidx.lady2calendf.util.UtilCipher;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilFile;
import info.androidx.lady2calendf.util.UtilImage;
import info.androidx.lady2calendf.util.UtilString;
import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DialogCalc reports numeric and password input back through execCalc and backCalc, and DialogMark
 * reports the chosen mark through execMark. The NUM_ constant passed when each dialog is opened
 * comes back as intRet and picks which field is updated.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple {

	/**
	 * Intent keys shared with the alarm path. init reads ALARM_ID and the boolean ALARM_KEY from
	 * the launch extras, and a true ALARM_KEY moves the calendar to today. setAlarm uses
	 * ALARM_DATE as the broadcast intent's type.
	 */
	public static final String ALARM_KEY = "0";
	public static final String ALARM_DATE = "1";
	public static final String ALARM_ID = "2";
	
	/**
	 * Extra key for a date string passed to the list, graph and week screens. onActivityResult
	 * reads it back by the fixed offsets 0-4, 5-7 and 8-10, so the value must keep a four-digit
	 * year, a two-digit month and a two-digit day at those positions.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	
	
	private static final int TODO_ID = 1;
	private static final int PREFERENCE_ID = 2;
	private static final int CALENVIEW_ID = 3;
	private static final int TASKVIEW_ID = 4;
	/**
	 * Modes for setData. NEXTCALNUM and PREVCALNUM move by a year, NEXTCAL and PREVCAL move by a
	 * month, and INICAL (declared below) redraws in place without swapping the grid.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int NEXTCAL = 2;
	private static final int PREVCALNUM = 1;
	private static final int PREVCAL = 4;
	private static final int LIST_ID = 5;
	private static final int GRAPH_ID = 6;
	
	public static final String INIFILE = "ini";	
	public final static int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	
	/**
	 * Positions in the import/export choice list. onMenuItemSelected dispatches on the selected
	 * position, so these values must follow the order of R.array.impexp_entries, with LIST_CLOUD
	 * at index 3.
	 */
	public final static int LIST_IMPORT = 0;
	public final static int LIST_EXPORT = 1;
	public final static int LIST_IMPLADYS = 2;
	
	/**
	 * Two non-breaking spaces that outHcheck and outSyojyoSub append after each item, so the items
	 * stay apart when the HTML is rendered.
	 */
	public static final String AIDA = "&nbsp;&nbsp;";


	/**
	 * Working folder on external storage for text exports, month pictures and database copies. The
	 * path constants below are computed once, when the class loads, so a later change to APPDIR
	 * would not move them.
	 */
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/"+"lady2calend"+"/";
	public static final String SCREENFILE = APPDIR + "map.jpg";

	public static final String LOCALDIR = Environment.getExternalStorageDirectory().getPath()+"/"+"lady2calend"+"/";
	public static final String LOGTEXT = APPDIR + "log.txt";
	public static String LOADFILELADY = APPDIR+"lady.txt";
	public static String BACKFILELADY = APPDIR+"ladyback.txt";
	public static String LOADFILELADYDETAIL = APPDIR+"ladydetail.txt";
	public static String BACKFILELADYDETAIL = APPDIR+"ladydetailback.txt";

	public static String LOADFILETODO = APPDIR+"todo.txt";
	public static String BACKFILETODO = APPDIR+"toodback.txt";

	public static String LOADFILEOSIRASE = APPDIR+"osirase.txt";
	public static String BACKFILEOSIRASE = APPDIR+"osiraseback.txt";

	public static String LOADFILEHOLIDAY = APPDIR+"holiday.txt";
	public static String BACKFILEHOLIDAY = APPDIR+"holidayback.txt";
	
	public static String LOADFILEDAYMEMO = APPDIR+"daymemo.txt";
	public static String BACKFILEDAYMEMO = APPDIR+"daymemoback.txt";
	
	public static String LOADFILEITEM = APPDIR+"item.txt";
	public static String BACKFILEITEM = APPDIR+"itemback.txt";

	/**
	 * The same file set, placed under a separate ladycalen folder on external storage.
	 */
	public static final String L_APPDIR = Environment.getExternalStorageDirectory().getPath()+"/ladycalen/";
	public static final String L_SCREENFILE = L_APPDIR + "map.jpg";

	public static final String L_LOCALDIR = Environment.getExternalStorageDirectory().getPath()+"/ladycalen/";
	public static final String L_LOADFILELADY = L_APPDIR+"lady.txt";
	public static final String L_BACKFILELADY = L_APPDIR+"ladyback.txt";
	public static final String L_LOADFILELADYDETAIL = L_APPDIR+"ladydetail.txt";
	public static final String L_BACKFILELADYDETAIL = L_APPDIR+"ladydetailback.txt";
	public static final String L_LOADFILEHOLIDAY = L_APPDIR+"holiday.txt";
	public static final String L_BACKFILEHOLIDAY = L_APPDIR+"holidayback.txt";

	public static final String L_LOADFILEDAYMEMO = L_APPDIR+"daymemo.txt";
	public static final String L_BACKFILEDAYMEMO = L_APPDIR+"daymemoback.txt";

	public static final String L_LOADFILEITEM = L_APPDIR+"item.txt";
	public static final String L_BACKFILEITEM = L_APPDIR+"itemback.txt";

	
	public static final String MAPFILE = LOCALDIR + "map.png";
	public static final String PICFILE = LOCALDIR + "pic.png";

	public static final String MAPFILES = APPDIR + "maps.png";
	public static final String PICFILES = APPDIR + "pics.png";

	public static final String TRIMFILE = "trim.jpg";
	public static final int mCompresssize = 80;
	
	
	/**
	 * Codes handed to DialogCalc and DialogMark and returned as intRet. execCalc and execMark
	 * compare intRet against these codes to route each result.
	 */
	public static final int INICAL = 9;
	public static final int LIST_CLOUD = 3;
	public static final int NUM_MARK = 0;
	public static final int NUM_PASS = 5;
	public static final int NUM_REPASS = 6;
	public static final int NUM_PASSINPUT = 7;
	public static final int NUM_PERIOD = 8;
	public static final int NUM_NUMBEROFDAYS = 9;
	
	public static final int NUM_TEMP = 10;
	public static final int NUM_HAIRAN = 11;
	public static final boolean ISLOG = true;

	public static final String APPNAME = "lady2calend";
	
	
	/**
	 * Fill colours for a day's counter badge in setCalenColor. JISSAICOLOR marks days inside a
	 * recorded start-to-end span. YOTEICOLOR marks predicted days. OKUREYOTEICOLOR marks predicted
	 * days in the first following cycle that pass the okure test against today.
	 */
	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	public static final int JISSAICOLOR =  Color.parseColor("#ff99ff");
	public static final int OKUREYOTEICOLOR = Color.parseColor("#FFDEAD");

	
	
	/**
	 * Formats temperatures for the cell corner and for the input dialog. It groups digits in
	 * threes and shows at most two decimals, so 36.50 is shown as 36.5.
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");

	/**
	 * Static, so a successful password entry survives the recreation of this activity within the
	 * same process. Pressing the back key clears it.
	 */
	private static boolean bolLogin = false;

	/**
	 * Base folder for the network backup helpers and for a copied attachment named atache.
	 */
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()+"/";
		
	/**
	 * Resource ids of the 6 x 7 day cells, one row per week. The row index times 7 plus the column
	 * gives the cell's sequence number, which calcFields uses to place days.
	 */
	public static final Integer[][] mCellsId = {
		{R.id.cell01,R.id.cell02,R.id.cell03,R.id.cell04,R.id.cell05,R.id.cell06,R.id.cell07},
		{R.id.cell11,R.id.cell12,R.id.cell13,R.id.cell14,R.id.cell15,R.id.cell16,R.id.cell17},
		{R.id.cell21,R.id.cell22,R.id.cell23,R.id.cell24,R.id.cell25,R.id.cell26,R.id.cell27},
		{R.id.cell31,R.id.cell32,R.id.cell33,R.id.cell34,R.id.cell35,R.id.cell36,R.id.cell37},
		{R.id.cell41,R.id.cell42,R.id.cell43,R.id.cell44,R.id.cell45,R.id.cell46,R.id.cell47},
		{R.id.cell51,R.id.cell52,R.id.cell53,R.id.cell54,R.id.cell55,R.id.cell56,R.id.cell57},
		};
		
	/**
	 * Picture names, indexed as [theme][month - 1][slot]. The theme is FuncApp.mImage_key (0-4),
	 * which the radioHaikei buttons set. Slot 0 holds the month picture and is also the HTML
	 * fallback icon for to-dos; slot 1 holds the content picture.
	 */
	public static final String[][][] mMonthId =  {
		{
		 {"ladys_dog1a","ladys_dog1b","ladys_dog1c"},
		 {"ladys_dog2a","ladys_dog2b","ladys_dog1c"},
		 {"ladys_dog3a","ladys_dog3b","ladys_dog3c"},
		 {"ladys_dog4a","ladys_dog4b","ladys_dog4c"},
		 {"ladys_dog5a","ladys_dog5b","ladys_dog5c"},
		 {"ladys_dog6a","ladys_dog6b","ladys_dog6c"},
		 {"ladys_dog7a","ladys_dog7b","ladys_dog7c"},
		 {"ladys_dog8a","ladys_dog8b","ladys_dog8c"},
		 {"ladys_dog9a","ladys_dog9b","ladys_dog9c"},
		 {"ladys_dog10a","ladys_dog10b","ladys_dog10c"},
		 {"ladys_dog11a","ladys_dog11b","ladys_dog11c"},
		 {"ladys_dog12a","ladys_dog12b","ladys_dog12c"},
		 },
		{
		 {"ladys_cat1a","ladys_cat1b","ladys_cat1c"},
		 {"ladys_cat2a","ladys_cat2b","ladys_cat1c"},
		 {"ladys_cat3a","ladys_cat3b","ladys_cat3c"},
		 {"ladys_cat4a","ladys_cat4b","ladys_cat4c"},
		 {"ladys_cat5a","ladys_cat5b","ladys_cat5c"},
		 {"ladys_cat6a","ladys_cat6b","ladys_cat6c"},
		 {"ladys_cat7a","ladys_cat7b","ladys_cat7c"},
		 {"ladys_cat8a","ladys_cat8b","ladys_cat8c"},
		 {"ladys_cat9a","ladys_cat9b","ladys_cat9c"},
		 {"ladys_cat10a","ladys_cat10b","ladys_cat10c"},
		 {"ladys_cat11a","ladys_cat11b","ladys_cat11c"},
		 {"ladys_cat12a","ladys_cat12b","ladys_cat12c"},
		 },
		{
		 {"ladys_flower1a","ladys_flower1b","ladys_cat1c"},
		 {"ladys_flower2a","ladys_flower2b","ladys_cat1c"},
		 {"ladys_flower3a","ladys_flower3b","ladys_cat3c"},
		 {"ladys_flower4a","ladys_flower4b","ladys_cat4c"},
		 {"ladys_flower5a","ladys_flower5b","ladys_cat5c"},
		 {"ladys_flower6a","ladys_flower6b","ladys_cat6c"},
		 {"ladys_flower7a","ladys_flower7b","ladys_cat7c"},
		 {"ladys_flower8a","ladys_flower8b","ladys_cat8c"},
		 {"ladys_flower9a","ladys_flower9b","ladys_cat9c"},
		 {"ladys_flower10a","ladys_flower10b","ladys_cat10c"},
		 {"ladys_flower11a","ladys_flower11b","ladys_cat11c"},
		 {"ladys_flower12a","ladys_flower12b","ladys_cat12c"},
		 },
		{
		 {"ladys_flowera","ladys_flowerb","ladys_cat1c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat1c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat3c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat4c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat5c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat6c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat7c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat8c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat9c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat10c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat11c"},
		 {"ladys_flowera","ladys_flowerb","ladys_cat12c"},
		 },
		{
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 {"zzwhite","zzwhite","zzwhite"},
		 },
		
	};

	/**
	 * Per-theme drawable names, also indexed by FuncApp.mImage_key: the year decoration pieces
	 * and, in mImageNdId, the background for blank cells.
	 */
	public static final String[] mImageYlId = {"yearl","yearl","yearfl","yearfl","zzwhite"};
	public static final String[] mImageYtId = {"yeart","yeart","yearft","yearft","zzwhite"};
	public static final String[] mImageNdId = {"noday","noday","nodayf","nodayf","oneback"};
	public static final String[] mImageDwId = {"ladys_ashigata_basesetting","ladys_ashigata_basesetting","flower_down","flower_down","zzwhite"};
	/**
	 * Background pairs indexed by FuncApp.mBackImage_key. Element 0 is used for the footer, the
	 * title row and the weekday row; element 1 is used for the base-settings dialog.
	 */
	public static final String[][] mImageBack = {{"week_background","haikeifoot"},{"week_backgroundp","haikeifootp"},{"week_backgroundb","haikeifootb"},
		{"zweek_background","zweek_background"},
		{"zzwhite","zzwhite"}};
	public static final String[] mImageColor = {"#FCEBBE","#F9BDD6","#C5EFF9","#FAFAF0","#FAFAF0"};


	/**
	 * Cells of each grid, indexed as [grid][row][column]. Grid 0 belongs to calender1 and grid 1
	 * to celender2. Only rows 0-5 are filled, matching mCellsId.
	 */
	private TextView[][][] cells = new TextView[2][7][7];
	private View[][][] calviews = new View[2][7][7];
	
	private Button mButtonToday;			
	private Button mButtonMark;			
	private Button mButtonMark2;			
	private Button mBtnPrevDay;			
	private Button mBtnNextDay;		
	private Button mBtnTemp;		
	private Button mBtnList;
	private Button mBtnGraph1;		
	private Button mBtnGraph2;		
	private Button mBtnGraph3;		
	private Button mBtnGraph4;		
	private Button mBtnGraph5;		
	private CheckBox mChkHukisoku;		
	private Button mBtnBasePeriod;		
	private Button mBtnBasenumberofdays;	
	private Button mBtnBasehairan;	
	private Button mBtnPass;		
	private Button mBtnRepass;		

	private RadioGroup mRadioRecover;
	private RadioGroup mRadioHaikei;
	private RadioGroup mRadioHaikeicolor;

	private TextView mTextviewMemo;
	
	private TextView mSeleCalone;
	private ImageView mImgMonth;
	private ImageView mImgContent;
	private ImageView mImgYearl;
	private ImageView mImgYeart;
	
	private LinearLayout mLayoutListView;

	private TextView mTxttodotitle;


	private FuncApp mFuncApp = new FuncApp();
	/**
	 * The shown year and 1-based month, and the selected day of the month. Almost every draw,
	 * query and intent reads these three fields.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Column index (0-6) of the month's first day in the grid, and the month's last day. Both are
	 * set by calcFields.
	 */
	private int startDay;
	private int lastDate;



	/**
	 * Lady row for the selected day. When the day has no row, this is an unsaved Lady with no row
	 * id.
	 */
	private Lady mSeleLady;
	private int selectitem = 0;
	/**
	 * True while the mark panel is open; selecting a day then makes setToday toggle the chosen
	 * mark on that day. setData keeps the value in mModeTmp while it redraws.
	 */
	private boolean mMode;
	private boolean mModeTmp;
	private Bitmap mBitmap;

	/**
	 * Set by a long press on a day button. While it stays true, each move event steps one more
	 * day, until the finger lifts.
	 */
	private boolean mBolTouch;
	private boolean mBolcalenLong;
	private float lastTouchX;
	private float lastTouchY;

	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private DayMemoDao mDayMemoDao;
	private List<DayMemo> mDayMemolist;
	private List<Holiday> mHolidayList;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private TodoDao mTodoDao;
	private IconhistoryDao mIconhistoryDao;
	private DayMemo mDayMemo;

	/**
	 * Loaded by calcFields. The first two lists hold up to 8 of the newest start-or-end records
	 * and up to 8 of the newest start records, each dated up to two months ahead. The third holds
	 * the first start or end record after the shown month.
	 */
	private List<Lady> mPreSeiriList;
	private List<Lady> mPreSeiriStartList;
	private List<Lady> mNextSeiriList;
	
	/**
	 * Today's date, fixed when onCreate runs. It is used to highlight today and to compare
	 * predicted days with today.
	 */
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private RelativeLayout mRelativeContent;
	private ImageView mMarkSample;
	
	/**
	 * Drawable name of the mark to apply, the slot it goes into (1 = mark, 2 = mark2) and the
	 * mark-panel state.
	 */
	private String mMarkId = "";
	private int mMarkPos = -1;
	private int mMarkMode = 1;
	private ImageView mImageHelp;
	private Dialog mDialog;
	private SharedPreferences sharedPreferences;
	private RelativeLayout mLinearTodotitle;
	private ViewFlipperExt mFlipper;
	private ImageView mImageMenu;
	private ImageView mImageApp;

	private ImageView btnWeek1;
	private ImageView btnWeek2;

	private ImageView btnIconset1;
	private ImageView btnIconset2;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	private Uri mImageUri;
	private boolean mIsHomeBtn = false;
	private String mScreen;
	/**
	 * Scratch Calendar shared by many methods. Each call overwrites it, so nothing stored in it
	 * can be relied on from one call to the next.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * mViewNow is whichever of the two calendar views is drawn next. setData swaps it so the
	 * ViewFlipper can animate from the old month to the new one.
	 */
	private View mViewNow;
	private View mViewcal1;
	private View mViewcal2;

	/**
	 * Running import and export tasks, kept here so onPause can cancel them.
	 */
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;

	/**
	 * Local path of a file received through a VIEW intent, used for a network recovery. It is
	 * empty when no file was received.
	 */
	private String mNextfilename = "";
	private NetRecoverTask mTaskNetrecover;

	/**
	 * mIsErr is set when the database fails to open in onCreate, and savebackup then skips taking
	 * a backup.
	 */
	private boolean mIsErr = false;
	private boolean mBolOneDayDone;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		//　タイトルを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		//バージョンアップ用
		int oldversioncode = sharedPreferences.getInt("oldversioncode_key",0);
		// Loads every setting into FuncApp's static fields. Most later code reads its settings
		// from there, so this call must run before any view is styled.
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		//Ads
		
		// AdsStatusTaskを非同期で実行
		AdsStatusTask adsTask = new AdsStatusTask(this,FuncApp.mFree,new FuncApp());
		// The ads status check and the app check run as background tasks, so they do not block
		// startup.
		adsTask.execute();

		AppCheckTask appCheckTask = new AppCheckTask(this);
		appCheckTask.execute();
		
		UtilEtc.isMountedExSD();

		// Opening a writable connection forces the database to open or upgrade now. If this
		// throws, the saved copy is restored and mIsErr stops backups for the life of this
		// activity.
		try {
			//DBの状態を確認するためコネクションを開く
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.close();
			helper.close();
		} catch(Exception e) {
			//recovery
			mIsErr = true;
			UtilCipher.recoverBeforFile(MainActivity.this);
		}
		
		
		// Creates the working folder, and any missing parent folders, before any file is copied
		// into it.
		File dstFile = new File(APPDIR);
		if(!dstFile.exists()) {
			dstFile.mkdirs();
		}

		UtilEtc.verupBackup(this);

		// The first thumbnail is the default mark until the user picks another.
		mMarkId = SelectMarkAdapter.mThumbIds[0];
		
		
		mImageUri = Uri.fromFile(new File(APPDIR + INIFILE + ".jpg"));

		//database create
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);

		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		mOsiraseDao = new OsiraseDao(this);
		mTodoDao = new TodoDao(this);
		mIconhistoryDao= new IconhistoryDao(this);
		
		// The two calendar views alternate as flipper pages, and drawing starts in the first one.
		mViewcal1 = findViewById(R.id.calender1);
		mViewcal2 = findViewById(R.id.celender2);

		mViewNow = mViewcal1;
		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		// The same touch listener is also set on every day cell, so a swipe that starts on a cell
		// still changes the month or year.
		mFlipper.setOnTouchListener(flipperTouchListener);


		// Each calendar view has its own week and icon-set buttons, and both copies share one
		// listener.
		btnWeek1 = (ImageView)mViewcal1.findViewById(R.id.BtnWeek);
		btnWeek1.setOnClickListener(weekClickListener);
		btnWeek2 = (ImageView)mViewcal2.findViewById(R.id.BtnWeek);
		btnWeek2.setOnClickListener(weekClickListener);

		btnIconset1 = (ImageView)mViewcal1.findViewById(R.id.BtnIconset);
		btnIconset1.setOnClickListener(iconsetClickListener);
		btnIconset2 = (ImageView)mViewcal2.findViewById(R.id.BtnIconset);
		btnIconset2.setOnClickListener(iconsetClickListener);

		mButtonToday = (Button)findViewById(R.id.BtnToday);
		mButtonToday.setOnClickListener(moveClickListener);

		mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
		// A long press arms repeat stepping. The touch listener then steps one day on every move
		// event until the finger is released.
		mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
		mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
		
		mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
		mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
		mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		Button btnGraph = (Button)findViewById(R.id.BtnGraph);
		btnGraph.setOnClickListener(graphClickListener);

		mBtnList = (Button)findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);

		mBtnTemp = (Button)findViewById(R.id.BtnTemp);
		mBtnTemp.setOnClickListener(numberClickListener);
		
		mImageMenu = (ImageView)findViewById(R.id.imageMenu);
		mImageMenu.setOnClickListener(imageMenuClickListener);
		
		mTxttodotitle = (TextView)findViewById(R.id.txttodotitle);
		
		mLinearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);

		mRelativeContent = (RelativeLayout)findViewById(R.id.relativeContent);
		mRelativeContent.setOnClickListener(newClickListener);
		mTextviewMemo = (TextView)findViewById(R.id.TextviewMemo);
		mTextviewMemo.setOnClickListener(newClickListener);
		setTextSize(mTextviewMemo);

		mImgMonth = (ImageView)findViewById(R.id.imgMonth);
		mImgContent = (ImageView)findViewById(R.id.imgContent);

		
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;

		editPreference();

		// Caches the cells of both grids, so later code indexes them by [grid][row][col] instead
		// of searching the views. Each cell gets the swipe/tap listener and a long-press listener,
		// and starts blank with the no-colour font.
		for(int calSet = 0; calSet < 2; calSet++) {
			for(int i = 0; i < mCellsId.length; i++) {
				for(int j = 0; j < mCellsId[i].length; j++) {
					View view;
					if(calSet == 0) {
						view = mViewcal1.findViewById(mCellsId[i][j]);
					} else {
						view = mViewcal2.findViewById(mCellsId[i][j]);
					}
					TextView cell = (TextView)view.findViewById(R.id.calcell);

					calviews[calSet][i][j] = view;
					cells[calSet][i][j] = cell;
					cells[calSet][i][j].setOnTouchListener(flipperTouchListener);
					cells[calSet][i][j].setOnLongClickListener(calenLongClickListener);
					cells[calSet][i][j].setText("");
					cells[calSet][i][j].setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
					cells[calSet][i][j].setTextColor(FuncApp.mFontNoColor);
					
					// Portrait padding adjustment keyed on intTotal, which comes from the base
					// class. A value of 560 removes the vertical padding, 800 sets it to 3 px, and
					// any other value keeps the layout's padding.
					if(mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
						if(intTotal == 560) {
							cells[calSet][i][j].setPadding(cells[calSet][i][j].getPaddingLeft(),0,cells[calSet][i][j].getPaddingRight(),0);
						} else if(intTotal == 800) {								//N7
							cells[calSet][i][j].setPadding(cells[calSet][i][j].getPaddingLeft(),3,cells[calSet][i][j].getPaddingRight(),3);
						} else if(intTotal ==1280) {								//MAX
						}
					}
				}
			}
		}
		// Runs on first launch only. It opens the base-settings dialog, saves the first-time flag
		// and looks for a database copy under APPDIR. If no copy exists there, the internal -BEF
		// and -PREF copies are copied out. When a copy then exists, the user is offered a restore,
		// followed by a redraw.
		if(FuncApp.mIsFirstTime) {
			baseClick();
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,this);
			boolean isRecover = false;
			if(UtilFile.existsFile(APPDIR+"LADY2CALEND.db"+"-"+"BEF")){
				isRecover = true;
			} else {
				UtilFileCmn.copyFile(getFilesDir()+"/LADY2CALEND.db-BEF",APPDIR+"LADY2CALEND.db"+"-"+"BEF");
				UtilFileCmn.copyFile(getFilesDir()+"/LADY2CALEND.db-PREF",APPDIR+"LADY2CALEND.db"+"-"+"PREF");
				if(UtilFile.existsFile(APPDIR+"LADY2CALEND.db"+"-"+"BEF")){
					isRecover = true;
				}
			}
			if(isRecover) {
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);        
		        alertDialogBuilder.setTitle(R.string.recovery);           
		        alertDialogBuilder.setMessage(R.string.recoveryreinstall);
		        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						UtilCipher.recoverBeforFile(MainActivity.this);
						init();
					}
		           });
		        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
		           });
		        alertDialogBuilder.create().show();
			}

		}
		UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);
		// Compares the installed versionCode with the one saved at the last launch. When they
		// differ, the repeating alarm is rescheduled. The new code is then saved, so the
		// rescheduling runs once per version.
		try {
			PackageInfo packageInfo;
			String packegeName = getPackageName();
			packageInfo = getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
			int versioncode = packageInfo.versionCode;
			if(oldversioncode != versioncode) {
				setAlarm();
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("oldversioncode_key",versioncode);
			editor.commit();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(getClass().getName(), "package can not be found");
		}
		// When mFree is N, the height of the ad container is set to 0. This also removes the
		// container from the row-height calculation in calcFields.
		if(FuncApp.mFree.equals("N")) {
	        LinearLayout layout = (LinearLayout)findViewById(R.id.ads);
	        ViewGroup.LayoutParams lp = layout.getLayoutParams();
	        lp.height = 0;
		}
		// A VIEW intent carries a backup file. A file URI is used where it is, while a content URI
		// is copied to ZIPDIR/atache, replacing any earlier copy. A failed copy leaves
		// mNextfilename empty, so no recovery is offered.
		if (getIntent() != null && "android.intent.action.VIEW".equals(getIntent().getAction())) {
			mNextfilename = "";
			if(getIntent().getData() != null && getIntent().getData().getPath() != null) {
				Log.v("aaa",getIntent().getData().getScheme());
				if(getIntent().getData().getScheme().equals("file")) {
					mNextfilename = getIntent().getData().getPath();
				} else if(getIntent().getScheme().equals("content")) {
					try {
					    mNextfilename = ZIPDIR + "atache";
					    UtilFile.deleteFile(mNextfilename);

					    InputStream attachment =  getContentResolver().openInputStream(getIntent().getData());

					    File file = new File(mNextfilename);
					    byte[] buffer = new byte[1024];
					    FileOutputStream fos = null;

					    try {
					        fos = new FileOutputStream(file);
					        // read returns -1 at the end of the stream, which ends the loop. Each
					        // write uses only the bytes actually read into the 1024-byte buffer.
					        while (true) {
					            int length = attachment.read(buffer);
					            if (length < 0) {
					                break;
					            }
					            fos.write(buffer, 0, length);
					        }
					        fos.close();
					    }   finally {
					        attachment.close();
					        if (fos != null) {
					            try {
									fos.close();
								} catch (IOException e) {
								}
					        }
					    }

					} catch (Exception e) {
					    mNextfilename = "";
					    Log.e("DEBUGTAG", "Exception", e);
					}					
				}
			}
			// Recovery from the received file runs in NetRecoverTask, and only after the user
			// confirms.
			if(!mNextfilename.equals("")) {
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);        
		        alertDialogBuilder.setTitle(R.string.netrecover);           
		        alertDialogBuilder.setMessage(R.string.msgnetrecover);
		        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mTaskNetrecover = new NetRecoverTask(MainActivity.this ,mNextfilename);
						mTaskNetrecover.execute();
					}
		           });
		        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
		           });
		        alertDialogBuilder.create().show();
			}
		}

        UtilNetCmn.mustBackupCmn(MainActivity.this, "LADY2CALEND.db", ZIPDIR, APPDIR, APPNAME);
		// Asks for the password at launch when one is set.
		passwordInputClick();
	}

	public void setAlarm() {
		Intent intent = new Intent(this, TodoReceiver.class);
	    intent.setType(ALARM_DATE);
	    PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	    long triggerAt = SystemClock.elapsedRealtime() + 60 * 1000L;
	    AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		alarm.cancel(sender);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 55);

		alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 2, sender);

		
	}
	@Override
	public void onPause() {
		// Import and export tasks are cancelled when the screen goes to the background. The
		// isCancelled check avoids cancelling a task twice.
		if(mTask != null && !mTask.isCancelled()) {
			mTask.cancel(true);
		}
		if(mTaskw != null && !mTaskw.isCancelled()) {
			mTaskw.cancel(true);
		}
		
		super.onPause();
		editPreference();

	}

	//ホームに戻った時のみパスワード入力を行う
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Set when the user leaves by their own choice, such as pressing Home. onResume then asks
		// for the password again.
		mIsHomeBtn = true;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The screen size is read again on every resume, because calcFields sizes the cells from
		// it.
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		init();
		if(mIsHomeBtn) {
			passwordInputClick();
		}
		mIsHomeBtn = false;
	}
	
	/**
	 * Reapplies colours and backgrounds from the current FuncApp settings, handles a launch from a
	 * notification and redraws the current month with setData(INICAL). It runs on every resume and
	 * after a settings change or a recovery, so any styling that depends on settings belongs here.
	 */
	public void init() {

        LinearLayout linearLayoutRootview = (LinearLayout)findViewById(R.id.rootview);		
        linearLayoutRootview.setBackgroundColor(FuncApp.mCalenderbackcolor);

        LinearLayout linearFoot = (LinearLayout)findViewById(R.id.linearFoot);		
        linearFoot.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));
        RelativeLayout linearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);		
        linearTodotitle.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));
        
        TableRow rowlayoutcal = (TableRow)mViewNow.findViewById(R.id.rowlayoutcal);		
        rowlayoutcal.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));
        
        mLayoutListView = (LinearLayout)findViewById(R.id.LayoutListView);
        mLayoutListView.setBackgroundColor(FuncApp.mCalenderlistbackcolor);
        mLayoutListView.setOnClickListener(newClickListener);
        
        mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
        setTextSize(mTxttodotitle);
        
		if(mSeleLady == null) {
			mSeleLady = new Lady();
		}

        // Launch extras come from a notification. All notifications are cleared, and when
        // ALARM_KEY is true the calendar jumps to today. Any failure here is only logged.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	try {
	        	NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	        	extras.getInt(ALARM_ID);
	        	nm.cancelAll();
	        	Boolean isAarm_key = extras.getBoolean(ALARM_KEY);    	
	        	if(isAarm_key) {
	        		year = Calendar.getInstance().get(Calendar.YEAR);
	        		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	        		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	        	}
        	} catch(Exception e) {
				Log.e(getClass().getName(), "NotificationManager can not");
        	}
        }

		setData(INICAL);
		AdsViewCmn.setAds(this,FuncApp.mFree,new FuncApp());
	}
	
	public void editPreference() {
	}
	
	//日付選択
	private void prevdayClick(View view) {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		boolean boolOk = false;
		TextView newcell = null;
		for(int i = 0; i < mCellsId.length; i++) {
			for(int j = 0; j < mCellsId[i].length; j++) {
				TextView cell;
				if(mViewNow == mViewcal1) {
		    		cell = cells[0][i][j];
				} else {
		    		cell = cells[1][i][j];
				}
				if(mSeleCalone.getText().toString().equals(cell.getText().toString())) {
					int newi = i;
					int newj = j;
					newj-- ;
					if(newj < 0) {
						newj = mCellsId[i].length - 1;
						newi--;
						if(newi < 0) {
							newi = mCellsId.length - 1;
						}
					}
					if(mViewNow == mViewcal1) {
			    		newcell = cells[0][newi][newj];
					} else {
			    		newcell = cells[1][newi][newj];
					}
					if(newcell.getText().equals("")) {
						// day is set to 1 before the redraw, so the new month's queries use a
						// valid date. It is then replaced by the last day found in the scan.
						day = 1;
		    			mFlipper.setInAnimation(Kubun.inFromLeft);
		    			mFlipper.setOutAnimation(Kubun.outToRight );	
						setData(PREVCAL);
						mFlipper.showPrevious();
						for(int ri = mCellsId.length - 1; ri >=0 ; ri--) {
							for(int rj = mCellsId[ri].length - 1; rj >=0 ; rj--) {
								TextView cell2;
								if(mViewNow == mViewcal1) {
									cell2 = cells[0][ri][rj];
								} else {
									cell2 = cells[1][ri][rj];
								}
								if(!cell2.getText().toString().equals("")) {
									day = Integer.valueOf(cell2.getText().toString());
						    		newcell = cell2;
						    		boolOk = true;
									break;
			            		}
			            	}
							if(boolOk) break;
						}						
		            } else {
		            	boolOk = true;
	            	}
	            	break;
	            }
         	}
			if(boolOk) break;
     	}
		if(newcell != null) {
			onClickText(newcell,false);
		}
	}

	/**
	 * Moves the selection forward one day, wrapping to the start of the next row. Reaching a blank
	 * cell draws the next month and selects its first filled cell, which is day 1; day is already
	 * set to 1 before setData runs.
	 */
	private void nextdayClick(View view) {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		boolean boolOk = false;
		TextView newcell = null;
		for(int i = 0; i < mCellsId.length; i++) {
			for(int j = 0; j < mCellsId[i].length; j++) {
				TextView cell;
				if(mViewNow == mViewcal1) {
		    		cell = cells[0][i][j];
				} else {
		    		cell = cells[1][i][j];
				}
				if(mSeleCalone.getText().toString().equals(cell.getText().toString())) {
					int newi = i;
					int newj = j;
					newj++ ;
					if(newj >= mCellsId[i].length) {
						newj = 0;
						newi++;
						if(newi >= mCellsId.length) {
							newi = 0;
						}
					}
					if(mViewNow == mViewcal1) {
			    		newcell = cells[0][newi][newj];
					} else {
			    		newcell = cells[1][newi][newj];
					}
					if(newcell.getText().equals("")) {
						day = 1;
		    			mFlipper.setInAnimation(Kubun.inFromRight);
		    			mFlipper.setOutAnimation(Kubun.outToLeft );	
						setData(NEXTCAL);
						mFlipper.showNext();
						for(int ri = 0; ri < mCellsId.length; ri++) {
							for(int rj = 0; rj < mCellsId[ri].length; rj++) {
								TextView cell2;
								if(mViewNow == mViewcal1) {
									cell2 = cells[0][ri][rj];
								} else {
									cell2 = cells[1][ri][rj];
								}
								if(!cell2.getText().toString().equals("")) {
						    		newcell = cell2;
						    		boolOk = true;
									break;
			            		}
			            	}
							if(boolOk) break;
						}						
		            } else {
		            	boolOk = true;
	            	}
	            	break;
	            }
         	}
			if(boolOk) break;
     	}
		if(newcell != null) {
			onClickText(newcell,false);
		}
	}
	


	
	/**
	 * Colours one day cell. When bolToday is true and nowd equals the selected day, it also makes
	 * this cell the selection: title text, bold type and mSeleCalone, plus a mark toggle in mark
	 * mode. It returns true only in that case. Sunday and Saturday colours follow weekpos 0 and 6,
	 * a holiday on nowdate takes the Sunday colour, and today gets the onebackt background.
	 * Exceptions are logged and swallowed, leaving the cell partly styled.
	 */
	public boolean setToday(TextView cell,String nowdate,int nowy,int nowm,int nowd,int weekpos, boolean bolToday, List<Todo> memos) {
		boolean bolResult = false;
		RelativeLayout layoutonecal = (RelativeLayout)cell.getParent();
	    if (nowdate!= null && !nowdate.equals("")) {
	    	try {
        		cell.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
				switch(weekpos) {
					case 0:
            			cell.setTextColor(FuncApp.mFontSunColor);
						break;
					case 6:
            			cell.setTextColor(FuncApp.mFontSatColor);
						break;
					default:
            			cell.setTextColor(FuncApp.mFontNoColor);
						break;
				}
				if(mHolidayList != null) {
					for(Holiday holiday : mHolidayList) {
						if(holiday.getHiduke().equals(nowdate)) {
	            			cell.setTextColor(FuncApp.mFontSunColor);
						}
					}
				}
					boolean bolNow = false;
					if(mTodaYear == nowy && mTodaMonth == nowm && mTodaDay == nowd) {
    			    	layoutonecal.setBackgroundResource(R.drawable.onebackt);
    			    	bolNow = true;
					}
						// Only the selected day goes on from here; every other cell keeps the
						// plain colours set above.
						if(bolToday && nowd == day) {
							RecodeDateTime.setFormat(this);
							Calendar calendar = UtilString.toCalendar(nowy, nowm, nowd, mTmpcal);
							mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));
							// When getSyukuName returns a holiday name, it is added to the title
							// after a space.
							String syuku = Syukujitu.getSyukuName(this,nowdate);
							if(!syuku.equals("")) {
								mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + syuku);
							}
							cell.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
							
							if(bolNow) {
								cell.setTextColor(FuncApp.mFontTodayNowSeleColor);
							} else {
								cell.setTextColor(FuncApp.mFontTodayNowColor);								
							}
							mSeleCalone = cell;
							bolResult = true;
							// Mark mode: the day's first DayMemo row is updated in slot mMarkMode.
							// An empty slot receives mMarkId, the same mark clears the slot, and a
							// different mark replaces it. For example, tapping a day twice with
							// one mark first sets it and then removes it.
							if(mMode) {
								DayMemo dayMemo = new DayMemo();
								String where = "hiduke = ?";
						        String[] param = {nowdate};
						        List<DayMemo> dayMemolist = mDayMemoDao.list(where, param, "hiduke");
								if(dayMemolist.size() > 0) {
									dayMemo = dayMemolist.get(0);
									if(mMarkMode == 1) {
										if(dayMemo.getMark().equals("")) {
											dayMemo.setMark(mMarkId);
										} else if(dayMemo.getMark().equals(mMarkId)){
											dayMemo.setMark("");
										} else {
											dayMemo.setMark(mMarkId);
										}
									} else {
										if(dayMemo.getMark2().equals("")) {
											dayMemo.setMark2(mMarkId);
										} else if(dayMemo.getMark2().equals(mMarkId)){
											dayMemo.setMark2("");
										} else {
											dayMemo.setMark2(mMarkId);
										}
									}
									// A row with both slots empty is deleted instead of saved, and
									// dayMemo becomes null so that setMark clears the icons. Every
									// save also records the mark's time of use in the icon
									// history.
									if(dayMemo.getMark().equals("") && dayMemo.getMark2().equals("") ) {
										mDayMemoDao.delete(dayMemo);
										dayMemo = null;
									} else {
										dayMemo = mDayMemoDao.save(dayMemo);
										saveHistory(mMarkId);
									}
									
								} else {
									// With no row yet, a new DayMemo is created for this date with
									// only the chosen slot filled.
									dayMemo.setHiduke(nowdate);
									if(mMarkMode == 1) {
										dayMemo.setMark(mMarkId);
									} else {
										dayMemo.setMark2(mMarkId);
									}
									dayMemo =  mDayMemoDao.save(dayMemo);
									saveHistory(mMarkId);
								}
								// The month's memo list is reloaded after the change, so later
								// redraws of other cells see the new marks.
								String startdate = UtilString.dateformat(year, month, 1);
								mTmpcal.set(year,month-1,1);
								int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
								String lastdate = UtilString.dateformat(year, month, lastday);
								where = "(hiduke >= ?";
								where += " and hiduke <= ?)";
						        String[] param2 = {startdate,lastdate};
						        mDayMemolist = mDayMemoDao.list(where, param2, "hiduke");
						        setMark(cell,dayMemo,memos);
							}
						} 
			
			} catch(Exception e) {
				Log.v("aaa",e.toString());
			}
	    	
	    } else {
	    	cell.setTextColor(FuncApp.mFontNoColor);
        }		
		return bolResult;
	}
	
	/**
	 * Keeps one Iconhistory row per mark id and updates its time to now each time the mark is
	 * saved. The lookup takes the first row ordered by hidukei. An empty id is ignored.
	 */
	private void saveHistory(String markpos) {
		if(!markpos.equals("")) {
			Iconhistory iconhistory = new Iconhistory();
			String where = "markid = ?";
		    String[] param = {markpos};
		    List<Iconhistory> iconhistoryList = mIconhistoryDao.list(where, param, "hidukei");
			if(iconhistoryList.size() > 0) {
				iconhistory = iconhistoryList.get(0);
			} else {
				iconhistory.setMarkid(markpos);
			}
	
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			iconhistory.setHidukei(calendar.getTimeInMillis());
			mIconhistoryDao.save(iconhistory);
		}
	}
	/**
	 * Fills the cell's two small icon slots. Both slots are cleared first. The first two to-dos
	 * with a non-empty icon then fill slot 2 and slot 3 in order, and a day memo's mark and mark2
	 * override their slots when set. Example: to-dos with icons A and B, plus a memo that has only
	 * mark M, give slot 2 = M and slot 3 = B.
	 */
	private void setMark(TextView cell,DayMemo dayMemo,List<Todo> memos) {
		ImageView contentmark2 = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimg2);
		ImageView contentmark3 = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimg3);
		contentmark2.setBackgroundResource(0);
		contentmark3.setBackgroundResource(0);
		if(memos != null) {
			int setIcon = 0;
			for(Todo onetodo : memos) {
				if(!onetodo.getIcon().equals("")) {
					if(setIcon==0) {
						contentmark2.setBackgroundResource(getResources().getIdentifier(onetodo.getIcon(), "drawable", getPackageName()));
					} else if(setIcon==1) {
						contentmark3.setBackgroundResource(getResources().getIdentifier(onetodo.getIcon(), "drawable", getPackageName()));
						break;
					}
					setIcon++;
				}
			}
		}
		if(dayMemo != null) {
            dayMemo.getContent().equals("");
            if(!dayMemo.getMark().equals("")) {
        		contentmark2.setBackgroundResource(getResources().getIdentifier(dayMemo.getMark(), "drawable", getPackageName()));
            }
            if(!dayMemo.getMark2().equals("")) {
                contentmark3.setBackgroundResource(getResources().getIdentifier(dayMemo.getMark2(), "drawable", getPackageName()));
            }
        }
	}
	
	/**
	 * Draws one day cell. It resets every sub-view, and for a null nowdate it paints a blank cell
	 * and stops. Otherwise it shows the Lady row's flag and temperature, computes the cycle
	 * counter and its badge colour from the lists calcFields loaded, places the threshold icons,
	 * adds to-do icons and day marks, and ends with setToday. calcFields calls it once with a null
	 * Lady to reset the cell, then again with the day's first row when there is one.
	 */
	public void setCalenColor(TextView cell,String nowdate,Lady todo,int intyear,int intmonth,int intdate,int intweek,int intwhichweek,int intmax, int weekpos, List<Todo> memos) {

	    TagBean tagBean = new TagBean();
		View seleView = (View)cell.getParent();
 
	    RelativeLayout layoutonecal = (RelativeLayout)seleView;
	    layoutonecal.setBackgroundResource(R.drawable.oneback);

	    ImageView calcellimg = (ImageView)seleView.findViewById(R.id.calcellimg);
	    ImageView calcellimgrt = (ImageView)seleView.findViewById(R.id.calcellimgrt);
	    TextView calcellilt = (TextView)seleView.findViewById(R.id.calcelllt);
	    TextView calcellrb = (TextView)seleView.findViewById(R.id.calcellrb);
	    if(calcellilt != null) {
		    calcellilt.setText("");
		    calcellilt.setBackgroundColor(0);
		    calcellrb.setText("");
	    	calcellimgrt.setImageResource(0);
	    }
	    if(mBolOneDayDone) {
	    	calcellimg.setImageResource(R.drawable.checka);
	    	
	    } else {
		    calcellimg.setImageResource(0);
	    }
	    ImageView calcellimg2 = (ImageView)seleView.findViewById(R.id.calcellimg2);
	    ImageView calcellimg3 = (ImageView)seleView.findViewById(R.id.calcellimg3);
	    if(calcellimg2 != null) {
		    calcellimg2.setImageResource(0);
		    calcellimg3.setImageResource(0);
	    }
	    
	    cell.setBackgroundResource(0);
	    
	    cell.setTag(tagBean);
	    if(nowdate == null) {
	    	cell.setBackgroundColor(FuncApp.mNoColor);
		} else {
			cell.setBackgroundColor(FuncApp.mNoTodoColor);
			if (todo != null) {
				// A sex flag of Y shows the heart image in the cell's main image.
				if(todo.getSex().equals("Y")) {
					calcellimg.setImageResource(R.drawable.heart);
				}

            	// The temperature goes into the bottom-right text only when checkNum accepts it
            	// and it is not zero. A value of 0 or a non-numeric value leaves the text blank.
            	if(UtilString.checkNum(todo.getTaion())) {
            		if(Float.valueOf(todo.getTaion()) == 0) {
    		    		calcellrb.setText("");
            		} else {
    		    		calcellrb.setText(df.format(Float.valueOf(todo.getTaion())));
            		}
            	} else {
		    		calcellrb.setText("");
		    	}
			}
				
				// The cell's day number on the scale returned by getJuliusGetL. The code below
				// compares it against the stored getHidukeU values through differenceDays.
				long strdateday = UtilString.getJuliusGetL(intyear,intmonth,intdate);

				//直近最大5件の開始日から周期を計算する
				if(FuncApp.mBaseHukisoku) {
					int pastkaisu = mPreSeiriStartList.size();
					if(pastkaisu > 0) {			//全く来ていない場合は計算しない
						long[] pasthiduke = new long[pastkaisu];
						int chkpast = 0;
						for(int i = 0; i < mPreSeiriStartList.size(); i++) {
							int intsa = UtilString.differenceDays(mPreSeiriStartList.get(i).getHidukeU(), strdateday);
							if(intsa > 0) {
								break;
							}
							if(chkpast < 5) {
								pasthiduke[chkpast] = mPreSeiriStartList.get(i).getHidukeU();
								chkpast++;
							} else {
								break;
							}
						}
						if(chkpast >= 3) {			//最低3つ取れた場合のみ平均周期を計算する
							int sumpast =0;
							for(int i = 0; i < pastkaisu - 1; i++) {
								// Unfilled slots stay 0, so the > 0 test skips any pair whose
								// later slot was never filled.
								if(pasthiduke[i + 1] > 0) {
									sumpast += UtilString.differenceDays(pasthiduke[i],pasthiduke[i+1]);
								}
							}
							// Integer average of the gaps, written to the shared
							// FuncApp.mCalcPeriod, which later cells and later redraws then use.
							// Example: starts 0, 30 and 58 days back give gaps of 30 and 28, so
							// the period becomes 58 / 2 = 29; gaps of 28, 29 and 29 give 86 / 3 =
							// 28.
							FuncApp.mCalcPeriod = sumpast / (chkpast - 1);
						}
					}
				}
				int numberofdays = FuncApp.mCalcNumberofdays;
				
				int saend= 0;
				boolean bolMirai = false;
				Lady preLady = null;
				Lady endLady = null;
				Lady miraiLady = null;
				int colornow = 0;
				int keika = 0;
				// bolMirai is set when mNextSeiriList has a record after the shown month, or, in
				// the loop below, when a record follows this cell. Predicted colours are dropped
				// when it is true.
				if(mNextSeiriList.size() > 0) {
					bolMirai = true;
				} else {
					for(int i = mNextSeiriList.size() - 1; i >= 0; i--) {
						int intsa = UtilString.differenceDays(mNextSeiriList.get(i).getHidukeU(),strdateday);
						if(intsa > 0) {
							bolMirai = true;
						}
					}
				}
				// Walks the newest-first list from its oldest end. A record with intsa <= 0
				// updates preLady to the latest start seen so far, and picks as endLady the oldest
				// end whose preendsa is 1 to 20; an intsa of exactly 0 sets the actual colour. The
				// first record with a positive intsa sets bolMirai, and the first such start
				// becomes miraiLady and ends the walk.
				if(mPreSeiriList.size() > 0) {
					for(int i = mPreSeiriList.size() - 1; i >= 0; i--) {
						int intsa = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(),strdateday);
						if(intsa <= 0) {
							if(intsa == 0) {
								colornow = JISSAICOLOR;
							}
							if(mPreSeiriList.get(i).getStart().equals("Y")) {
								preLady = mPreSeiriList.get(i);
								endLady = null;
								for(int ii = mPreSeiriList.size() - 1; ii >= 0; ii--) {
									if(mPreSeiriList.get(ii).getEnd().equals("Y")) {
										int preendsa = UtilString.differenceDays(mPreSeiriList.get(ii).getHidukeU(),preLady.getHidukeU());
										if(preendsa > 0 && preendsa <= 20) {
											endLady = mPreSeiriList.get(ii);
											break;
										}
									}
								}
							}
						} else {
							bolMirai = true;
							if(mPreSeiriList.get(i).getStart().equals("Y")) {
								miraiLady = mPreSeiriList.get(i);
								break;
							}
						}
					}
				}
				// keika is the cycle day shown in the top-left text. It wraps as sa % mCalcPeriod
				// + 1 when bolMirai is false and either no end was paired or saend is negative;
				// otherwise it is sa + 1, so the start day counts as day 1. Example: a period of
				// 28 with sa 30 gives 3 when wrapping and 31 otherwise.
				if(preLady!=null) {
					int sa = UtilString.differenceDays(strdateday,preLady.getHidukeU());
					if(endLady != null) {
						saend = UtilString.differenceDays(endLady.getHidukeU(),strdateday);
					}
					if(bolMirai == false && (endLady == null || saend < 0)) {
						keika = sa % FuncApp.mCalcPeriod + 1;
					} else {
						keika = sa + 1;
					}
					calcellilt.setText(String.valueOf(keika));
					// With a paired end, a non-positive endsa gives the actual colour. Past that
					// point, only cells at least one period after the start (syo > 0) with keika
					// from 1 to numberofdays are coloured, and in the first such cycle a positive
					// okure + keika - 1 picks the late colour. Without an end, only the start date
					// itself gets the actual colour, and keika from 1 to numberofdays is
					// predicted.
					if(sa >= 0) {
						if(endLady != null) {
							int endsa = UtilString.differenceDays(strdateday,endLady.getHidukeU());
							
							if(endsa <= 0) {
								colornow = JISSAICOLOR;
							} else {
								int syo = sa / (FuncApp.mCalcPeriod);
								if(syo > 0) {
									if (syo == 1) {
										if(keika >= 1 && keika <= numberofdays) {
					    					long nowday = UtilString.getJuliusGetL(mTodaYear,mTodaMonth,mTodaDay);
											int okure = UtilString.differenceDays(nowday,strdateday);
											if(okure + keika - 1 > 0) {
												colornow = OKUREYOTEICOLOR;
											} else {
					    						colornow = YOTEICOLOR;
											}
										}
										
									} else {
										if(keika >= 1 && keika <= numberofdays) {
											colornow = YOTEICOLOR;
										}
									}
									
								}
							}
						} else {
							if(nowdate.equals(preLady.getHiduke())) {
								colornow = JISSAICOLOR;
							}else if(colornow == 0) {
								if(keika >= 1 && keika <= numberofdays) {
									colornow = YOTEICOLOR;
								}
							}
						}
					}
					
				}

				// A predicted colour is dropped when bolMirai is true; actual and late colours are
				// kept.
				if(colornow != 0) {
					if(colornow == YOTEICOLOR && bolMirai) {
						colornow = 0;
					}
					if(colornow != 0) {
						calcellilt.setBackgroundColor(colornow);
					}
				}
				
				
				// Runs only on uncoloured days. keika becomes mCalcPeriod - keika + 1, or the
				// differenceDays gap to miraiLady. A keika equal to mCalcHairan shows flower3,
				// while 1-3 below it, or 1-6 above it when there is no end or endsa is positive,
				// shows circle5. Example: a period of 28 with mCalcHairan 14 gives flower3 on
				// cycle day 15 and circle5 on day 16.
				if(preLady!=null && colornow == 0) {
					if(miraiLady == null) {
						keika = FuncApp.mCalcPeriod  - keika + 1;
					} else {
						keika = UtilString.differenceDays(miraiLady.getHidukeU(),strdateday);
					}
					if(keika == FuncApp.mCalcHairan) {
				    	calcellimgrt.setImageResource(R.drawable.flower3);
				    } else if(keika < FuncApp.mCalcHairan && FuncApp.mCalcHairan - keika <= 3 ) {
				    	calcellimgrt.setImageResource(R.drawable.circle5);
				    } else if(keika > FuncApp.mCalcHairan && keika - FuncApp.mCalcHairan < 7) {
						if(endLady != null) {
							int endsa = UtilString.differenceDays(strdateday,endLady.getHidukeU());
							if(endsa > 0) {
						    	calcellimgrt.setImageResource(R.drawable.circle5);
							}
						} else {
					    	calcellimgrt.setImageResource(R.drawable.circle5);
						}
				    }
				}
							
			// To-do icons fill slots 2 and 3 in order, and a day memo for this date can then
			// override them through setMark.
			int setIcon = 0;
			if(memos != null) {
				for(Todo onetodo : memos) {
					if(!onetodo.getIcon().equals("")) {
						if(setIcon==0) {
							calcellimg2.setBackgroundResource(getResources().getIdentifier(onetodo.getIcon(), "drawable", getPackageName()));
						} else if(setIcon==1) {
							calcellimg3.setBackgroundResource(getResources().getIdentifier(onetodo.getIcon(), "drawable", getPackageName()));
							break;
						}
						setIcon++;
					}
				}
			}
			if(mDayMemolist != null) {
				for(DayMemo daymemo : mDayMemolist) {
					if(daymemo.getHiduke().equals(nowdate)) {
						setMark(cell,daymemo,memos);
						break;
					}
				}
			}
		    tagBean.setCalen(false);
		    cell.setTag(tagBean);
			
			// setToday runs last, so its text colours and its selection override the colours set
			// here.
			setToday(cell, nowdate, intyear,intmonth,intdate,weekpos,true, memos);
			
		}

	}

	
//データセット
	public void onClickText(View view,boolean bolMessage) {	
		TextView newtextview = (TextView)view;
		if (!newtextview.getText().toString().equals("")) {
			if(mSeleCalone != null) {
				try {
					day = Integer.parseInt(mSeleCalone.getText().toString());
					String seledate = UtilString.dateformat(year, month, day);
					mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
					int weekpos = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
					setToday(mSeleCalone,seledate,year,month,day, weekpos,false,null);
				} catch(Exception e) {
					Log.v("aaa",e.toString());
				}
			}
			mSeleCalone = (TextView) view;
			int weekpos = 0;
			day = Integer.parseInt(mSeleCalone.getText().toString());
			String seledate = UtilString.dateformat(year, month, day);
			mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
			try {
				weekpos = mTmpcal.get(Calendar.DAY_OF_WEEK)-1;
			} catch (Exception e) {
				Log.v("aaa",e.toString());						
			}
			List<Todo> rows = selectedTask();
			setToday(mSeleCalone,seledate,year,month,day,weekpos,true, rows);
			mTodoDao.closeReadDb();
			mBolcalenLong = false;
		}
	}
		

	/**
	 * Loads everything for the shown month and lays out the grid. It computes the first column and
	 * the last date, then loads holidays, day memos, to-do sources and start/end lists. It sizes
	 * each cell from the screen, numbers the cells and draws each one through setCalenColor.
	 * setData, its usual caller, has already chosen the grid in mViewNow and set year and month.
	 */
	private void calcFields() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		startDay = calendar.get(Calendar.DAY_OF_WEEK); //曜日を表す数値が返される（日曜日=1, 土曜日=7）
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		lastDate = calendar.get(Calendar.DAY_OF_MONTH);
		// Turns the weekday of the 1st into a grid column under the first-weekday setting.
		// Example: a month that starts on a Wednesday (4), with mStartweek_key 1, gives (3 + 6) %
		// 7 = 2, the third column.
		startDay = startDay - 1 + (7 - FuncApp.mStartweek_key);  
		startDay = startDay % 7;
		// If reading the Calendar for the current day throws, day is clamped to the month's last
		// date. This covers a stale day such as 31 carried into a 30-day month, when the Calendar
		// rejects it.
		mTmpcal = UtilString.toCalendar(year, month, day,mTmpcal);
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch(Exception e) {
			day = lastDate;
		}
		String startdate = UtilString.dateformat(year, month, 1);
		calendar.set(year,month-1,1);
		int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String lastdate = UtilString.dateformat(year, month, lastday);
		mHolidayList = mFuncApp.getHoliday(this,startdate,lastdate);

		String where = "(hiduke >= ?";
		where += " and hiduke <= ?)";
        String[] param = {startdate,lastdate};
		mDayMemolist = mDayMemoDao.list(where, param, "hiduke");
		// The look-ahead window ends on the 1st of the month two ahead, wrapping into the next
		// year; for example, month 11 gives January 1st of the following year.
		int year2 = year;
		int month2 = month + 2;
		if(month2 >= 13) {
			year2++;
			month2 -= 12;
		}
		String lastdate2 = UtilString.dateformat(year2, month2, 1);
		// All Osirase rows are loaded without a filter; getListMemo later matches them to each
		// date.
		mOsiraseList = mOsiraseDao.list(null, null, "priority,jikanfrom,title,_id");
		
		where = "hiduke <= '" + lastdate2 + "'";
		where += " AND (start = 'Y'";
		where += " OR end = 'Y')";
		// Up to 8 of the newest start-or-end records, and up to 8 of the newest starts, dated up
		// to the end of the window. They feed the cycle colouring and the period average in
		// setCalenColor.
		mPreSeiriList = mLadyDao.listLimit(where, "hiduke DESC",8);
		
		where = "hiduke <= '" + lastdate2 + "'";
		where += " AND start = 'Y'";
		mPreSeiriStartList = mLadyDao.listLimit(where, "hiduke DESC",8);
		
		where = "hiduke > '" + lastdate + "'";
		where += " AND (start = 'Y'";
		where += " OR end = 'Y')";
		// Ordered by hiduke with a limit of 1, so only the first start or end record after the
		// month's end is loaded. Its existence is all that is checked.
		mNextSeiriList = mLadyDao.listLimit(where, "hiduke",1);
		
		where = "(hiduke >= ?";
		where += " and hiduke <= ?)";
        String[] param2 = {startdate,lastdate};
        List<Lady> calenlist = mLadyDao.list(where, param2, "hiduke,_id");
		
		int[] aryAmari = new int[7];
		Configuration config = getResources().getConfiguration();
		int onewidth;
		int oneheight;
		int amari;
		
		// Cell width is the screen width divided by 7, using half the width in landscape. The
		// leftover pixels go one each to the first columns through aryAmari. Example: 1080 px in
		// portrait gives 154 px per column with 2 spare pixels, so columns 0 and 1 are 155 px
		// wide.
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onewidth = ((mviewWidth * 1/2) / 7);
			amari = ((mviewWidth * 1/2)  - (onewidth * 7))/1;
		} else {
			onewidth = (mviewWidth / 7);
			amari = ((mviewWidth)  - (onewidth * 7))/1;
		}
		for(int i = amari - 1; i>=0; i--) {
			aryAmari[i] = 1;
		}
        // Row height is 40% of the screen height minus the ads area, split over 6 rows. Example:
        // 1920 px with a zero-height ads area gives 128 px rows.
        LinearLayout adsarea = (LinearLayout)findViewById(R.id.ads);
		if(mviewHeight <= 720) {
			oneheight = (int)((mviewHeight - adsarea.getLayoutParams().height)*0.4/ (double)6);
		} else {
			oneheight = (int)((mviewHeight - adsarea.getLayoutParams().height)*0.4/ (double)6);						
		}
		
        TableRow rowlayoutcal = (TableRow)mViewNow.findViewById(R.id.rowlayoutcal);		
        rowlayoutcal.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));
        
        // The week button area spans two columns and one row.
        LinearLayout rweekbtn = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);		
        rweekbtn.setOnClickListener(weekClickListener);
        rweekbtn.getLayoutParams().width = (onewidth * 2);
        rweekbtn.getLayoutParams().height = oneheight;

        

		btnWeek1.getLayoutParams().width = onewidth;
		btnWeek2.getLayoutParams().width = onewidth;
		btnWeek1.getLayoutParams().height = oneheight;
		btnWeek2.getLayoutParams().height = oneheight;
		btnIconset1.getLayoutParams().width = onewidth;
		btnIconset1.getLayoutParams().height = oneheight;
		btnIconset2.getLayoutParams().width = onewidth;
		btnIconset2.getLayoutParams().height = oneheight;

		int intweek = 0;
		int intwhichweek = 0;
		int intmax = lastday;
		
		int weekpos;
	    
		if(mSeleLady == null) {
			UtilString.toCalendar(UtilString.dateformat(year,month,day),mTmpcal);
		} else {
			UtilString.toCalendar(mSeleLady.getHiduke(),mTmpcal);
		}

		for(int i = 0; i < mCellsId.length; i++) {
			for(int j = 0; j < mCellsId[i].length; j++) {
				mBolOneDayDone = false;
				// Column j shows weekday (j + mStartweek_key) % 7, where 0 is Sunday, matching the
				// startDay shift above.
				weekpos = (j + FuncApp.mStartweek_key) % 7;			//曜日の並びを固定する
				TextView cell;
				if(mViewNow == mViewcal1) {
					cell = cells[0][i][j];
				} else {
					cell = cells[1][i][j];
				}
				// Only the first row sets the weekday headers: the text from ConstApp.WEEKNANME,
				// the Sunday and Saturday colours, and the same width as the column.
				if(i == 0) {
					TextView caltitle = new TextView(this);
					switch(j) {
						case 0:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle01);
							break;
						case 1:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle02);
							break;
						case 2:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle03);
							break;
						case 3:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle04);
							break;
						case 4:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle05);
							break;
						case 5:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle06);
							break;
						case 6:
							caltitle = (TextView)mViewNow.findViewById(R.id.caltitle07);
							break;
					}
					caltitle.setText(getText(ConstApp.WEEKNANME[weekpos]));
					switch(weekpos) {
						case 0:
							caltitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
							break;
						case 6:
							caltitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
							break;
						default:
							caltitle.setTextColor(FuncApp.mFont_WeekTitleColor);
							break;
					}
					caltitle.setWidth(aryAmari[j] + onewidth);
					setTextSize(caltitle);
					
				}
				RelativeLayout relativeLayout = (RelativeLayout)cell.getParent();
				relativeLayout.getLayoutParams().width = aryAmari[j] + onewidth;
				relativeLayout.getLayoutParams().height = oneheight;
				relativeLayout.setBackgroundResource(R.drawable.oneback);
				
				TextView calcell = (TextView)((View)cell.getParent()).findViewById(R.id.calcell);		
				setTextSize(calcell);

				// Cell text is made transparent here. setToday later gives filled days their
				// visible colour, and blank cells get the no-colour font.
				calcell.setTextColor(Color.parseColor("#00000000"));
				calcell.getLayoutParams().height = oneheight;

			    ImageView calcellimgrt = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimgrt);
	    		ImageView calcellimgrm = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimgrm);
	    		ImageView calcellimg = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimg);
	    		ImageView calcellimg2 = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimg2);
	    		calcellimg2.setBackgroundResource(0);
	    		ImageView calcellimg3 = (ImageView)((View)cell.getParent()).findViewById(R.id.calcellimg3);
	    		calcellimg3.setBackgroundResource(0);
	    		TextView calcelllt = (TextView)((View)cell.getParent()).findViewById(R.id.calcelllt);
		        TextView calcellrb = (TextView)((View)cell.getParent()).findViewById(R.id.calcellrb);
		        
				// Corner icons and texts are sized as fractions of the row height. Example: 128 px
				// rows give 42 px corner icons and a 102 px main image.
				calcellimgrt.getLayoutParams().height = oneheight / 3;
				calcellimgrt.getLayoutParams().width = oneheight / 3;		//タグの幅調整
				calcellimgrm.getLayoutParams().height = oneheight / 4;
				calcellimgrm.getLayoutParams().width = oneheight / 3;		//タグの幅調整
				calcellimg.getLayoutParams().height = (int)(oneheight * 0.8);
				calcellimg2.getLayoutParams().height = oneheight / 3;
				calcellimg3.getLayoutParams().height = oneheight / 3;
				calcellimg.getLayoutParams().width = (int)(oneheight * 0.8);		//タグの幅調整
	    		calcellimg2.getLayoutParams().width = oneheight / 3;		//タグの幅調整
	    		calcellimg3.getLayoutParams().width = oneheight / 3;		//タグの幅調整
	    		calcelllt.getLayoutParams().height = oneheight / 3;
	    		calcelllt.getLayoutParams().width = (int)(oneheight / 2.5);
	    		calcellrb.getLayoutParams().height = (oneheight * 5/12 );
				// seq numbers the cells 0-41, row by row. A cell holds a day only when startDay <=
				// seq < startDay + lastDate. Example: with startDay 2 and a 30-day month, seq 2-31
				// hold days 1-30.
				int seq = mCellsId[i].length * i + j;
				int seleday = seq - startDay + 1;
				if((seq - startDay) >= 0 &&  (lastDate + startDay - seq) > 0) {
					String nowdate = UtilString.dateformat(year, month, seleday);
					if(intweek == 0) {
						intweek = calendar.get(Calendar.DAY_OF_WEEK);
    				} else {
    					intweek++;
    					if(intweek > 7) {
    						intweek = 1;
    						intwhichweek++;
    					}
    				}
					if(intwhichweek == 0) {
						intwhichweek = calendar.get(Calendar.WEEK_OF_MONTH);																	
    				}
					cell.setText(String.valueOf(seleday));
					
					// A filled day is drawn twice: first with no Lady, to reset its sub-views,
					// then with the first matching row from the month list when there is one.
					List<Todo> todolist = getListMemo(this,mOsiraseList, year, month, seleday);

					setCalenColor(cell,nowdate,null,year,month,seleday,0,0,0,weekpos,todolist);
					List<Lady> chkcals = getListSelecedAllTask(seleday,false,calenlist);													

					if(chkcals.size() > 0) {
						setCalenColor(cell,nowdate,chkcals.get(0),year,month,seleday,intweek,intwhichweek,intmax,weekpos,todolist);
					}
					
				} else {
					// Cells outside the month are cleared and given the theme's blank-day
					// background. The last two cells of the bottom row are the exception and keep
					// the plain background.
					setCalenColor(cell,null,null,0,0,0,0,0,0,0,null);
					cell.setText("");
					boolean bolBack = true;
					if(i == mCellsId.length - 1) {
						if(j >= mCellsId[i].length - 2) bolBack = false;
					}
					if(bolBack) relativeLayout.setBackgroundResource(getResources().getIdentifier(mImageNdId[FuncApp.mImage_key], "drawable", getPackageName()));
				}
			}
		}

		mTodoDao.closeReadDb();
        
	}

//リストセット
	public void setData(int syubetu) {
		mModeTmp = mMode;
		mMode = false;

		// This call sets mSeleLady using the Osirase list loaded earlier. The call after
		// calcFields reloads the details with the new month's data.
		selectedTask();
		
		if(syubetu != INICAL) {
	        if(mViewNow == mViewcal1) {
	        	mViewNow = mViewcal2;
         	} else {
         		mViewNow = mViewcal1;
	        }
    	}
		
		if(syubetu == NEXTCALNUM) {
    		year++;
    	}
    	if(syubetu == PREVCALNUM) {
    		year--;
    	}
    	if(syubetu == NEXTCAL) {
    		month++;
	    	if(month >= 13) {
	    		year++;
	    		month = 1;
	    	}	
    	}
		if(syubetu == PREVCAL) {
    		month--;
	    	if(month <= 0) {
	    		year--;
	    		month = 12;
	    	}	
    	}
		
    	mTmpcal = UtilString.toCalendar(year, month,1, mTmpcal);
	    String locale = getResources().getConfiguration().locale.getCountry();
	    TextView txtyear = (TextView)findViewById(R.id.txtYear);
	    TextView txtmonth = (TextView)findViewById(R.id.txtMonth);
	    // A Japan locale shows the year and month as numbers with Japanese suffixes; other locales
	    // show the year and the full month name.
	    if(locale.equals("JP")) {
		    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
    		txtyear.setText(sdf1.format(mTmpcal.getTime()) + "年");
		    SimpleDateFormat sdf11 = new SimpleDateFormat("M");
	    	txtmonth.setText(sdf11.format(mTmpcal.getTime()) + "月");
	    } else {
		    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
	    	txtyear.setText(sdf1.format(mTmpcal.getTime()));
		    SimpleDateFormat sdf11 = new SimpleDateFormat("MMMM");
	    	txtmonth.setText(sdf11.format(mTmpcal.getTime()));
	    }
	    txtmonth.setTextColor(FuncApp.mCalendertitle_Fontcolor);
	    txtyear.setTextColor(FuncApp.mCalendertitle_Fontcolor);
	    setTextSize(txtmonth);
	    setTextSize(txtyear);
    	//ImagePart
		setMonthPic(mImgMonth);
		setMonthPic(mImgContent);
		
		mImgYearl = (ImageView)findViewById(R.id.imgYearl);
		mImgYeart = (ImageView)findViewById(R.id.imgYeart);
		mImgYearl.setImageResource(getResources().getIdentifier(mImageYlId[FuncApp.mImage_key], "drawable", getPackageName()));
		mImgYeart.setImageResource(getResources().getIdentifier(mImageYtId[FuncApp.mImage_key], "drawable", getPackageName()));
		
    	calcFields();
		selectedTask();

		mTodoDao.closeReadDb();
		mMode = mModeTmp;


	}
	
	/**
	 * Shows a month picture. When the user file APPDIR + month + m.jpg (month view) or f.jpg
	 * (content view) exists, it is decoded at reduced size in RGB_565. Otherwise the theme
	 * drawable for the month is used, slot 0 or slot 1 of mMonthId, and the fallback content image
	 * is sized to a square one tenth of the screen height.
	 */
	private void setMonthPic(ImageView imgmonth) {
		String detailfile = "";
    	if(imgmonth == mImgMonth) {
			detailfile = APPDIR + String.valueOf(month) + "m.jpg";
    	} else if(imgmonth == mImgContent) {
			detailfile = APPDIR + String.valueOf(month) + "f.jpg";

    	}
		File file = new File(detailfile);
		if(file.exists()) {
			try {
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;						
				mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile,2,mOpts);
				imgmonth.setImageBitmap(mBitmap);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(),e);
			}
		} else {
			if(imgmonth == mImgMonth) {
				imgmonth.setImageResource(getResources().getIdentifier(mMonthId[FuncApp.mImage_key][month-1][0], "drawable", getPackageName()));
				
			} else if(imgmonth == mImgContent) {
				imgmonth.setImageResource(getResources().getIdentifier(mMonthId[FuncApp.mImage_key][month-1][1], "drawable", getPackageName()));
				imgmonth.getLayoutParams().height = mviewHeight / 10;
				imgmonth.getLayoutParams().width = mviewHeight / 10;
			}

		}
		
	}

	/**
	 * Returns the Lady rows that CalenUtil.chkCalen accepts for day chkday of the shown month.
	 * With a null calenlist it queries that date's rows itself; calcFields passes the month's rows
	 * instead, which avoids one query per cell. If the day is not valid for the month, it falls
	 * back to the last day and also stores that value in day.
	 */
	private List<Lady> getListSelecedAllTask(int chkday,boolean bolall, List<Lady> calenlist) {

		List<Lady> nowcalenderList = new ArrayList<Lady>();
		
		String nowdate = UtilString.dateformat(year, month, chkday);
		
		int intyear = 0;							
		int intmonth = 0;
		int intdate = 0; 
		int intweek = 0; 										
		int intwhichweek = 0;
		int intmax = 0;
		
		mTmpcal = UtilString.toCalendar(year, month, chkday,mTmpcal);
		try {
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			mTmpcal.set(year,month-1,1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			chkday = day;
			nowdate = UtilString.dateformat(year, month, chkday);
			mTmpcal.set(year,month-1,day);
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);																	
			mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}
		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		intyear = year;
		intmonth = month;
		intdate = chkday;									
		intmax = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
        
        if(calenlist == null) {
			String where = "hiduke = ?";
			String[] param = {nowdate};
			calenlist = mLadyDao.list(where, param, "hiduke,_id");			
        }

	    mBolOneDayDone = true;
	    boolean bolOneDayDoneTaisyo = false;

	    for(int i = 0; i < calenlist.size(); i++) {
	    	Lady seleCal = calenlist.get(i);
	    	if (CalenUtil.chkCalen(seleCal,intyear,intmonth,intdate,intweek,intwhichweek,intmax)) {
	    		nowcalenderList.add(calenlist.get(i));
	    	}
	    }
					
	    if(mBolOneDayDone==false || bolOneDayDoneTaisyo == false) {
	    	mBolOneDayDone = false;
	    }
	    return nowcalenderList;
	}
	
	/**
	 * Loads the selected day. mSeleLady becomes the day's first Lady row, or a new empty Lady. The
	 * memo area shows the day's to-dos, followed by the three check sections when the row is
	 * saved; with nothing to show, it displays the new-entry prompt. Returns the day's to-do list,
	 * which callers pass on for the icon slots.
	 */
	public List<Todo> selectedTask() {
		List<Lady> rows = getListSelecedAllTask(day,true,null);
		if(rows.size() > 0) {
			mSeleLady = rows.get(0);
		} else {
			mSeleLady = new Lady();
		}
		mTextviewMemo.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		String html = "";
    	List<Todo> todolist = getListMemo(this,mOsiraseList,year,month,day);
		html += outListString(this,todolist);
		// A null row id means the Lady was never saved, so its sections are skipped.
		if(mSeleLady.getRowid() != null) {
    	    html += "<img src=\"ladys_pinkflower16\"/><font color=#F9764E>"+getText(R.string.kibun)+"</font>:"+outKibunString(mSeleLady) + "<br/>";
    	    html += "<img src=\"ladys_line\"/><br/>";
    	    html += "<img src=\"ladys_greenflower16\"/><font color=#F9764E>"+getText(R.string.syojyo)+"</font>:"+outSyojyo(mSeleLady,this) + "<br/>";
    	    html += "<img src=\"ladys_line\"/><br/>";
    	    html += "<img src=\"ladys_blueflower16\"/><font color=#F9764E>"+getText(R.string.hcheck)+"</font>:"+outHcheck(mSeleLady,this) + "<br/>";
    	    html += "<img src=\"ladys_line\"/><br/>";
		}
	    if(html.equals("")) {
    	    html += getText(R.string.newmsg);
	    }
		mTextviewMemo.setText(FuncApp.getFromHtml(this,html, mviewWidth));

		return todolist;
	}

	public static List<Todo> getListMemo(Context context,List<Osirase> osiraseList,int year,int month,int day) {
		Calendar mTmpcal = Calendar.getInstance();
		TodoDao mTodoDao = new TodoDao(context);
		int intyear = 0;							
		int intmonth = 0;
		int intdate = 0; 
		int intweek = 0; 										
		int intwhichweek = 0;
		int intwhichweek2 = 0;
		int intmax = 0;
		int chkday = day;

		String nowdate = UtilString.dateformat(year, month, day);
    	List<Todo> nowcalenderList = new ArrayList<Todo>();

		mTmpcal = UtilString.toCalendar(year, month, chkday,mTmpcal);
		try {
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);																	
		} catch (Exception e) {
			mTmpcal.set(year,month-1,1);
			chkday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			nowdate = UtilString.dateformat(year, month, chkday);
			mTmpcal.set(year,month-1,chkday);
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);																	
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);																	
						
		}
		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);

		intyear = year;
		intmonth = month;
		intdate = chkday;									
		intmax = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
        
		String where = "hiduke = ?";
		String[] param = {nowdate};
		List<Todo> todolist = mTodoDao.listFirst(where, param, "hiduke,priority,jikanfrom,_id");			

	    Todo addtodo;
	    boolean isOk;
	    if(osiraseList != null) {
		    for(Osirase osirase : osiraseList) {
		    	if (CalenUtil.chkCalen(osirase,intyear,intmonth,intdate,intweek,intwhichweek,intwhichweek2,intmax)) {
			    	addtodo = new Todo();
			    	addtodo.setTitle(osirase.getTitle());
			    	addtodo.setIdmedicine(osirase.getRowid());

			    	addtodo.setHiduke(nowdate);
			    	addtodo.setJikanFrom(osirase.getJikanFrom());
			    	addtodo.setJikanTo(osirase.getJikanTo());
			    	addtodo.setIcon(osirase.getIcon());
			    	for(Todo todo : todolist) {
			    		if(todo.getIdmedicine().equals(osirase.getRowid())) {
					    	addtodo = todo;
					    	break;
			    		}
			    	}
			    	nowcalenderList.add(addtodo);
		    	}
		    }
	    }
		
    	//お知らせに対応しない当日のtodoを追加
	    if(todolist != null) {
	    	for(Todo todo : todolist) {
			    if (todo.getHiduke().equals(nowdate)) {
			    	isOk = false;
					if(osiraseList != null) {
				    	for(Osirase osirase : osiraseList) {
					    	if(todo.getIdmedicine().equals(osirase.getRowid())) {
					    		isOk = true;
					    		break;
					    	}
				    	}
					}
			    	if(!isOk) nowcalenderList.add(todo);
			    }
	    	}
	    }
	    
	    return sortTodo(nowcalenderList);
    }
	
	/**
	 * Groups the to-dos by priority: 1 first, then 2, then 3, keeping the list order within each
	 * group. Items with any other priority are left out, and a null list returns null. Example:
	 * priorities 3, 1, 2, 1 come back as 1, 1, 2, 3.
	 */
	public static List<Todo> sortTodo(List<Todo> todolist) {
		List<Todo> sortList = new ArrayList<Todo>();
	    if(todolist != null) {
	    	for(int i = 1; i <=3 ; i++) {
		    	for(Todo todo : todolist) {
		    		if(String.valueOf(i).equals(todo.getPriority())) {
					    sortList.add(todo);
		    		}
		    	}
	    	}
			return sortList;
	    }
		return null;
	}

	/**
	 * Builds a Lady's health line as HTML text. It shows the blood pressure pair when the first
	 * value is set, then weight and body fat, each followed by its second value after a comma. The
	 * pipe-separated hcheck flags follow, read by position: position 1 holds a level 1-3, while
	 * other positions show their label only when the value is 1. Positions past 14 are ignored,
	 * and newlines become spaces.
	 */
	public static String outHcheck(Lady lady,Context context) {
		String retString = "";
		if(!lady.getKetuatu1().equals("")) {
			retString += context.getText(R.string.ketuatu)+":"+lady.getKetuatu1()+" / "+lady.getKetuatu2()+AIDA;
		}
		if(!(lady.getWeight() + lady.getWeight2()).equals("")) {
			retString += context.getText(R.string.weight2)+":"+lady.getWeight();
			if(!lady.getWeight2().equals("")) {
				retString += " , "+ lady.getWeight2();
			}
			retString += AIDA;
		}
		if(!(lady.getBodyfatper() + lady.getBodyfatper2()).equals("")) {
			retString += context.getText(R.string.bodyfatper)+":"+lady.getBodyfatper();
			if(!lady.getBodyfatper2().equals("")) {
				retString += " , "+ lady.getBodyfatper2();
			}
			retString += AIDA;
		}
		// Example: the string 1|2|0 adds the first label, then the second label with :2, and
		// nothing for the third position.
		String[] aryKibun = lady.getHcheck().split("\\|");
		for(int i = 0; i < aryKibun.length; i++) {
			if(i==0) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck1)+AIDA;
				}
			} else if(i==1) {
				retString += outSyojyoSub(aryKibun[i],R.string.hcheck2,context);
			} else if(i==2) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck3)+AIDA;
				}
			} else if(i==3) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck4)+AIDA;
				}
			} else if(i==4) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck5)+AIDA;
				}
			} else if(i==5) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck6)+AIDA;
				}
			} else if(i==6) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck7)+AIDA;
				}
			} else if(i==7) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck8)+AIDA;
				}
			} else if(i==8) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck9)+AIDA;
				}
			} else if(i==9) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck10)+AIDA;
				}
			} else if(i==10) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck11)+AIDA;
				}
			} else if(i==11) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck12)+AIDA;
				}
			} else if(i==12) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck13)+AIDA;
				}
			} else if(i==13) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck14)+AIDA;
				}
			} else if(i==14) {
				if(aryKibun[i].equals("1")) {
					retString += context.getText(R.string.hcheck15)+AIDA;
				}
			}
		}
		
		return retString.replaceAll("\n", " ");
	}
	
	/**
	 * Same scheme as outHcheck. The pipe-separated values give levels for up to 10 labels, and
	 * each 1, 2 or 3 is shown as label:n.
	 */
	public static String outSyojyo(Lady lady,Context context) {
		String retString = "";
		String[] aryKibun = lady.getSyojyo().split("\\|");
		for(int i = 0; i < aryKibun.length; i++) {
			if(i==0) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo1,context);
			} else if(i==1) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo2,context);
			} else if(i==2) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo3,context);
			} else if(i==3) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo4,context);
			} else if(i==4) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo5,context);
			} else if(i==5) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo6,context);
			} else if(i==6) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo7,context);
			} else if(i==7) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo8,context);
			} else if(i==8) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo9,context);
			} else if(i==9) {
				retString += outSyojyoSub(aryKibun[i],R.string.syojyo10,context);
			}
		}
		
		return retString.replaceAll("\n", " ");
	}
	/**
	 * Returns label:n plus the spacer for n = 1, 2 or 3, and an empty string for anything else,
	 * including 0 and an empty value.
	 */
	public static String outSyojyoSub(String syojyo,int intMessage,Context context) {
		String retString = "";
		if(syojyo.equals("1")) {
			retString += context.getText(intMessage)+":1"+AIDA;
		} else if(syojyo.equals("2")) {
			retString += context.getText(intMessage)+":2"+AIDA;
		} else if(syojyo.equals("3")) {
			retString += context.getText(intMessage)+":3"+AIDA;
		}
		return retString;
	}
	
	/**
	 * Turns each to-do into an HTML block. The block starts with an icon: the to-do's own, else an
	 * alarm icon when a positive idmedicine links it to an Osirase, else the theme's picture for
	 * its month. It adds a check image when checkm is Y, then the title, the time range, the
	 * content's first line and up to two thumbnails, and ends with a line image. An empty list
	 * gives an empty string.
	 */
	public static String outListString(Context context,List<Todo> todolist) {
		String html = "";
		if (todolist.size() > 0) {
		    for(Todo todo : todolist) {
		    	String memocontent = "";
		    	if(todo.getIcon().equals("")) {
			    	if( todo.getIdmedicine() > 0) {
			    		memocontent += "<img src=\"alarm\">";				    		
			    	   } else {
			    		memocontent += "<img src=\""+mMonthId[FuncApp.mImage_key][todo.getHidukem()-1][0]+"\">";	
			    	   }
		    	} else {
		    		memocontent += "<img src=\""+todo.getIcon()+"\">";				    		
		    	}
		    	if(todo.getCheckm().equals("Y")) {
		    		memocontent += "<img src=\"check_ons\">";
		    	}
		    	memocontent += todo.getTitle();
		    	if(!todo.getJikanFrom().equals("")) {
		    		if(!memocontent.equals("")) memocontent += "<br>";
		    		memocontent += todo.getJikanFrom();
		    	}
		    	if(!todo.getJikanTo().equals("")) {
			    	memocontent += " - " + todo.getJikanTo();
		    	}
	    		// Only the first content line is shown, after a line break when no time was
	    		// printed.
	    		String[] arraytodo = todo.getContent().split("\n");															
		    	if(!todo.getContent().equals("")) {
		    		if(todo.getJikanFrom().equals("")) memocontent += "<br>";
			    	if(arraytodo.length > 0) {
				    	memocontent = memocontent + " "+arraytodo[0];
						
			    	} else {
				    	memocontent += " "+todo.getContent();
			    	}
		    	}
		    	String detailfile;
		    	boolean bolOnejpg = false;
				// Thumbnails are the optional files backid + a1s.jpg and backid + a2s.jpg. The
				// second sits on the same line as the first, after a space, or on a new line when
				// it is the only one.
				detailfile = MainActivity.APPDIR + String.valueOf(todo.getBackid()) + "a1s.jpg";
				File file = new File(detailfile);
				if(file.exists()) {
					memocontent += "<br><img src=\""+detailfile+"\">";
					bolOnejpg = true;
				}
		    	detailfile = MainActivity.APPDIR + String.valueOf(todo.getBackid()) + "a2s.jpg";
		    	File file2 = new File(detailfile);
				if(file2.exists()) {
					if(bolOnejpg == false) {
						memocontent += "<br>";
					} else {
						memocontent += "&nbsp;";
					}
					memocontent += "<img src=\""+detailfile+"\">";
				}
				html += memocontent +"<br>";
				html += "<img src=\"ladys_line\"><br>";
			}
			return html;
		}
		return html;
		
	}
	/**
	 * Maps each pipe-separated value from 1 to 10 to the matching smile image and skips any other
	 * value. Example: 2|5 gives smile2, then smile5.
	 */
	public static String outKibunString(Lady lady) {
		String retString = "";
		String[] aryKibun = lady.getKibun().split("\\|");
		for(int i = 0; i < aryKibun.length; i++) {
			if(aryKibun[i].equals("1")) {
				retString += "<img src=\"smile1\">";
			}
			if(aryKibun[i].equals("2")) {
				retString += "<img src=\"smile2\">";
			}
			if(aryKibun[i].equals("3")) {
				retString += "<img src=\"smile3\">";
			}
			if(aryKibun[i].equals("4")) {
				retString += "<img src=\"smile4\">";
			}
			if(aryKibun[i].equals("5")) {
				retString += "<img src=\"smile5\">";
			}
			if(aryKibun[i].equals("6")) {
				retString += "<img src=\"smile6\">";
			}
			if(aryKibun[i].equals("7")) {
				retString += "<img src=\"smile7\">";
			}
			if(aryKibun[i].equals("8")) {
				retString += "<img src=\"smile8\">";
			}
			if(aryKibun[i].equals("9")) {
				retString += "<img src=\"smile9\">";
			}
			if(aryKibun[i].equals("10")) {
				retString += "<img src=\"smile10\">";
			}
		}
		return retString;
	}

    /**
     * Redraws after a child screen returns. The calendar and task views simply redraw, and the
     * list screen can return a date that moves the calendar. The edit screen returns a row id to
     * reload. Settings reload FuncApp, rename the data folder, reschedule the alarm and recompute
     * the grid. mIsHomeBtn is cleared because this method runs before onResume, so returning from
     * a child screen does not ask for the password.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	super.onActivityResult(requestCode, resultCode, intent);
    	mIsHomeBtn = false;
    	if(requestCode == CALENVIEW_ID) {
	        setData(INICAL);
    	}
    	if(requestCode == TASKVIEW_ID) {
	        setData(INICAL);
    	}
    	if(requestCode == LIST_ID && intent != null) {
			Bundle extras = intent.getExtras();
			if ( extras != null ) {
		        String hiduke = extras.getString(KEY_HIDUKE);
		        if(hiduke != null && !hiduke.equals("")) {
                	year = Integer.parseInt(hiduke.substring(0, 4));
                	month = Integer.parseInt(hiduke.substring(5, 7));
                	day = Integer.parseInt(hiduke.substring(8, 10));
                	editPreference();
                	setData(INICAL);
		        }
			}
    	}
    	if(requestCode == TODO_ID && resultCode == RESULT_OK ||
    			requestCode == 0 && resultCode == RESULT_OK) {
			Bundle extras = intent.getExtras();
			if ( extras != null ) {
				// KEY_ROWID arrives as a string and is parsed into a long before the row is
				// loaded.
				long mrowid = Long.valueOf(extras.getString("KEY_ROWID"));
				mSeleLady = mLadyDao.load(mrowid);
				setData(INICAL);
			}
    	}
    	if(requestCode == PREFERENCE_ID) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			mScreen = sharedPreferences.getString("screen_key", "2");
			FuncApp.getSharedPreferences(sharedPreferences,this);
        	try {
    			// mIsGallerydisp decides whether the data folder is named APPNAME or .APPNAME, and
    			// the rename happens only when the source folder exists. A leading dot makes the
    			// folder hidden on the file system.
    			if(FuncApp.mIsGallerydisp) {
    				File objFile = new File(Environment.getExternalStorageDirectory().getPath()+"/."+APPNAME+"/");
    				if(objFile.exists()){
    					objFile.renameTo(new File(Environment.getExternalStorageDirectory().getPath()+"/"+APPNAME+"/"));
    				}
    			} else {
    				File objFile = new File(Environment.getExternalStorageDirectory().getPath()+"/"+APPNAME+"/");
    				if(objFile.exists()){
    					objFile.renameTo(new File(Environment.getExternalStorageDirectory().getPath()+"/."+APPNAME+"/"));
    				}
    			}
	        } catch(Exception e) {
				Log.e("DEBUGTAG", "createFile Exception", e);
	        }
        	UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);
        	setAlarm();
        	
			// calcFields alone redraws the grid with the new settings, without swapping views.
			calcFields();
    	}
    	
    }


	/**
	 * Option menu item ids, offset from Menu.FIRST.
	 */
	private static final int SETBASE = Menu.FIRST;
	private static final int MARKMENU = Menu.FIRST + 1;
	private static final int SETTING = Menu.FIRST + 2;
	private static final int PASSWORD = Menu.FIRST + 3;
	private static final int SETTINGMARK = Menu.FIRST + 4;
	private static final int IMPEXP = Menu.FIRST + 5;
	private static final int SDCOPY = Menu.FIRST + 6;
	private static final int RECOVERY = Menu.FIRST + 7;
	private static final int NETBACKUP = Menu.FIRST + 8;
	private static final int HELP = Menu.FIRST + 9;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

		menu.add(0, SETBASE, 0, R.string.setbase)
        .setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(0, MARKMENU, 0, R.string.mark)
        .setIcon(android.R.drawable.ic_menu_today);
		menu.add(0, SETTING, 0, R.string.setting)
		.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, PASSWORD, 0, R.string.password)
		.setIcon(R.drawable.password);
		menu.add(0, SETTINGMARK, 0, R.string.settingmark)
		.setIcon(android.R.drawable.ic_menu_view);
		menu.add(0, IMPEXP, 0, R.string.impexp)
		.setIcon(android.R.drawable.ic_menu_upload);		
		menu.add(0, SDCOPY, 0, R.string.sdcopy)
		.setIcon(android.R.drawable.ic_menu_set_as);		
		menu.add(0, RECOVERY, 0, R.string.recovery)
		.setIcon(android.R.drawable.ic_menu_directions);
		menu.add(0, HELP, 0, R.string.help).setIcon(android.R.drawable.ic_menu_help);
        
        return true;
    }
	
	/**
	 * A leading bullet shows which slot, mMarkMode 1 or 2, the next tap writes to.
	 */
	private void setMarkButtonText() {
		if(mMarkMode == 1) {
			mButtonMark.setText("●"+getText(R.string.mark));
			mButtonMark2.setText(""+getText(R.string.mark2));
		} else {
			mButtonMark.setText(""+getText(R.string.mark));
			mButtonMark2.setText("●"+getText(R.string.mark2));
		}
		
	}

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case SETBASE:
            	baseClick();

            	break;

            case MARKMENU:
            	// Opens the mark panel: mark mode on, slot 1 selected, the saved mark as the
            	// current one, and the daymark layout added to marklayout with its slot, picker
            	// and close buttons. While the panel is open, selecting a day toggles the mark in
            	// setToday.
            	mMode = true;
            	mMarkMode = 1;					//1 or 2
            	mMarkId = FuncApp.mMarkId;
            	LinearLayout marklayout = (LinearLayout)findViewById(R.id.marklayout);
            	LinearLayout layoutResult = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.daymark,null);
            	mMarkSample = (ImageView)layoutResult.findViewById(R.id.marksample);
        		mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));

        		mButtonMark = (Button)layoutResult.findViewById(R.id.BtnMark);
        		mButtonMark.setOnClickListener(markClickListener);
        		mButtonMark2 = (Button)layoutResult.findViewById(R.id.BtnMark2);
        		mButtonMark2.setOnClickListener(markClickListener);
        		setMarkButtonText();
        		Button buttonMarkClose = (Button)layoutResult.findViewById(R.id.BtnMarkClose);
        		buttonMarkClose.setOnClickListener(removeMarkClickListener);
            	marklayout.addView(layoutResult);

            	break;
            case SETTING:
            	Intent intent = new Intent(this,PreferenceAppActivity.class);
            	startActivityForResult(intent, PREFERENCE_ID);
            	break;
            case PASSWORD:
            	passwordSettingClick();
            	break;
            case SETTINGMARK:
            	Intent intent2 = new Intent(this,UseMarkActivity.class);
            	startActivityForResult(intent2, PREFERENCE_ID);
            	break;
            case IMPEXP:
            	// selectitem starts at LIST_CLOUD to match the preselected choice. Picking a
            	// choice only changes selectitem, and OK acts on it.
            	selectitem = MainActivity.LIST_CLOUD;
            	
            	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);        
                alertDialogBuilder.setTitle(R.string.impexp);           
                alertDialogBuilder.setSingleChoiceItems(R.array.impexp_entries, MainActivity.LIST_CLOUD,new DialogInterface.OnClickListener() {

                	@Override
                	public void onClick(DialogInterface dialog,int which) {
                		selectitem = which;
                	}
                });
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                        switch(selectitem){
                        	case MainActivity.LIST_IMPORT:
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);        
                                alertDialogBuilder.setTitle(R.string.imp);           
                                alertDialogBuilder.setMessage(MainActivity.APPDIR+getText(R.string.importmsg));
                                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                	@Override
                                	public void onClick(DialogInterface dialog,int whichButton) {
                                		mTask = new FileReqTask(MainActivity.this,MainActivity.LIST_IMPORT);
                                		mTask.execute();
                                	}
                                });
                                alertDialogBuilder.create().show();
                        		break;
                        		
                        	case MainActivity.LIST_EXPORT:
                                AlertDialog.Builder alertDialogBuilderExp = new AlertDialog.Builder(MainActivity.this);        
                                alertDialogBuilderExp.setTitle(R.string.exp);           
                                alertDialogBuilderExp.setMessage(MainActivity.APPDIR+getText(R.string.exportmsg));
                                alertDialogBuilderExp.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                	@Override
                                	public void onClick(DialogInterface dialog,int whichButton) {
                                		mTaskw = new FileWriteReqTask(MainActivity.this);
                                		mTaskw.execute();
                                	}
                                });
                                alertDialogBuilderExp.create().show();
                                
                        		break;
                        		
                        	case MainActivity.LIST_IMPLADYS:
	                            AlertDialog.Builder alertDialogBuilderImp = new AlertDialog.Builder(MainActivity.this);        
	                            alertDialogBuilderImp.setTitle(R.string.imp);           
	                            alertDialogBuilderImp.setMessage(MainActivity.APPDIR+getText(R.string.importlmsg));
	                            alertDialogBuilderImp.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	                            	@Override
	                            	public void onClick(DialogInterface dialog,int whichButton) {
	                            		mTask = new FileReqTask(MainActivity.this,MainActivity.LIST_IMPLADYS);
	                            		mTask.execute();
	                            	}
	                            });
	                            alertDialogBuilderImp.create().show();
                        	break;
                        	
                        	case MainActivity.LIST_CLOUD:
                        		UtilNetCmn.netbackupCmn(MainActivity.this, "LADY2CALEND.db", MainActivity.ZIPDIR, MainActivity.APPDIR, APPNAME);
                        		break;
                        }
                    }
                   });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                    }
                   });
                alertDialogBuilder.create().show();
            	break;
            case SDCOPY:
            	copytoSdcard();            	
            	break;
            case RECOVERY:
            	recoverSdcard();            	
            	break;
            case NETBACKUP:
            	UtilNetCmn.netbackupCmn(this, "LADY2CALEND.db", ZIPDIR, APPDIR, APPNAME);
            	break;
            case HELP:
            	Intent intent3 = new Intent(this,HelpActivity.class);
            	startActivity(intent3);
            	break;
        }
        return true;
    }
	
	/**
	 * Shows the recovery choice dialog with the first option preselected;
	 * okRecoverDialogClickListener reads the choice.
	 */
	private void recoverSdcard() {
    	mDialog = new Dialog(MainActivity.this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));
		mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
		mRadioRecover.check(R.id.radioRecover1);
    	
        Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okRecoverDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();

	}
	/**
	 * Asks whether to copy the app folder to or from external storage. Each direction needs a
	 * second confirmation before its library task runs.
	 */
	private void copytoSdcard() {
    	
    	//	 AlertDialog.Builderクラスのインスタンスを作成
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		//	ダイアログのタイトルを設定
		alertDialogBuilder.setTitle(R.string.sdcopy);
		
		//	ダイアログのメッセージを設定(xmlで設定する場合)
		alertDialogBuilder.setMessage(R.string.sdcopysummary);
		
		//	ボタンをクリックしたときの動作
		alertDialogBuilder.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
				//	 AlertDialog.Builderクラスのインスタンスを作成
				AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(MainActivity.this);
				
				//	ダイアログのタイトルを設定
				alertDialogBuilder2.setTitle(R.string.sdcopy);
				
				//	ダイアログのメッセージを設定(xmlで設定する場合)
				alertDialogBuilder2.setMessage(R.string.sdcopytoout);
				
				//	ボタンをクリックしたときの動作
				alertDialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog,int whichButton) {
				        FileSdToOutTask task = new FileSdToOutTask(MainActivity.this,"lady2calend");
				        task.execute();
		            }
		        });
				//	ダイアログの作成・表示
			    alertDialogBuilder2.create().show();
		    }
		});
		alertDialogBuilder.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
			@Override
		    public void onClick(DialogInterface dialog, int which) {
				//	 AlertDialog.Builderクラスのインスタンスを作成
				AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(MainActivity.this);
				
				//	ダイアログのタイトルを設定
				alertDialogBuilder2.setTitle(R.string.sdcopy);
				
				//	ダイアログのメッセージを設定(xmlで設定する場合)
				alertDialogBuilder2.setMessage(R.string.sdcopyfromout);
				
				//	ボタンをクリックしたときの動作
				alertDialogBuilder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog,int whichButton) {
				        FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this,"lady2calend");
				        task.execute();
		            }
		        });
				//	ダイアログの作成・表示
			    alertDialogBuilder2.create().show();
				
		    }
		});

		alertDialogBuilder.setCancelable(true);
		final AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Handles the DialogMark result. Only NUM_MARK updates the sample image and mMarkId, the mark
	 * that setToday applies next.
	 */
	@Override
	public void execMark(String result,int intRet) {
		if(intRet == NUM_MARK) {
    		mMarkSample.setImageResource(getResources().getIdentifier(result, "drawable", getPackageName()));
			mMarkId = result;
    	}
		
	}
    
    /**
     * Does nothing when the user is already logged in and is not returning from Home. Otherwise,
     * if a password is set, a DialogCalc opens for input; execCalc checks the entry under
     * NUM_PASSINPUT, and backCalc closes the activity if the dialog is backed out. An empty
     * password turns the prompt off.
     */
    private void passwordInputClick() {
		if(bolLogin && mIsHomeBtn == false) {
			
		} else if(!FuncApp.mPassword.equals("")) {
			UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
			FuncApp.getSharedPreferences(sharedPreferences,this);
	    	DialogCalc dialogCalc = new DialogCalc(this,"",NUM_PASSINPUT,false,getText(R.string.password).toString());
	    	dialogCalc.setEmpty(true);
	    	dialogCalc.show();
		}
    }
    /**
     * Opens the password dialog. Each button's tag holds the real value, and its text shows ***
     * when a password is stored, so OK compares the two entries by their tags.
     */
    private void passwordSettingClick() {
    	UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
    	
		FuncApp.getSharedPreferences(sharedPreferences,this);
    	mDialog = new Dialog(MainActivity.this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
		tableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);
        if(FuncApp.mPassword.equals("")) {
        	mBtnPass.setTag("");
        	mBtnRepass.setTag("");
        	mBtnPass.setText("");
        	mBtnRepass.setText("");
        } else {
        	mBtnPass.setTag(FuncApp.mPassword);
        	mBtnRepass.setTag(FuncApp.mPassword);
        	mBtnPass.setText("***");
        	mBtnRepass.setText("***");
        }
        Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okPassSettingDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

	/**
	 * Receives DialogCalc results, with intRet naming the input that produced them. NUM_PASS and
	 * NUM_REPASS store resultin, while the temperature and base values use result.
	 */
	@Override
	public void execCalc(String result,String resultin,int intRet) {
		if(intRet == NUM_TEMP) {
	        //体温
	        TextView calcellrb = (TextView)((View)mSeleCalone.getParent()).findViewById(R.id.calcellrb);

		    calcellrb.setText(UtilEtc.getCalcLocateString(result));
	        
	        // Saves the temperature to the selected day's first Lady row and deletes any further
	        // rows for that date, so one row per date remains. With no row, a new Lady is created
	        // for the date.
	        String seledate = UtilString.dateformat(year, month, day);
	        String where = "hiduke = ?";
	        String[] param = {seledate};
	        List<Lady> rows = mLadyDao.list(where, param, "hiduke,_id");			
	        if(rows.size() > 0) {
			    mSeleLady = rows.get(0);
				if(rows.size() > 1) {
					for(int i = 1; i< rows.size() ; i++) {
						mLadyDao.delete(rows.get(i));						
					}
				}
		    } else {
		    	mSeleLady = new Lady();
		    }
	        mSeleLady.setTaion(result);
	        mSeleLady.setHiduke(seledate);
	        mLadyDao.save(mSeleLady);

		} 
		// Base-setting values are only shown on their buttons here; okBaseDialogClickListener
		// saves them.
		if(intRet == NUM_PERIOD) {
			mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(result));
		}
		if(intRet == NUM_NUMBEROFDAYS) {
			mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(result));
		}
		if(intRet == NUM_HAIRAN) {
			mBtnBasehairan.setText(UtilEtc.getCalcLocateString(result));
		}
		if(intRet == NUM_PASS) {
			if(resultin.equals("")) {
				resultin = "";
			}
			mBtnPass.setTag(resultin);
			if(resultin.equals("")) {
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(resultin);
			}
		}
		if(intRet == NUM_REPASS) {
			if(resultin.equals("")) {
				resultin = "";
			}
			mBtnRepass.setTag(resultin);
			if(resultin.equals("")) {
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(resultin);
			}
		}
		// Password check. A match with either value logs the user in for the process; a mismatch
		// or any exception closes the activity.
		if(intRet == NUM_PASSINPUT){
			try{
				if(FuncApp.mPassword.equals(result) || FuncApp.mPassword.equals(resultin)) {
					bolLogin = true;													
				} else {
					finish();
				}
			} catch(Exception e) {
				finish();
			}
		}

	}
	/**
	 * Backing out of the password prompt closes the activity; every other dialog is ignored here.
	 */
	@Override
	public void backCalc(int intRet) {
		if(intRet == NUM_PASSINPUT){
			finish();
		}
	}
	/**
	 * A back key press logs the user out, so the next launch asks for the password again, and lets
	 * the ads library show its end view. The event still reaches the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if( e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN ) {
			bolLogin = false;
	    	AdsViewCmn.getEndViewsetAdsStatus(this,getText(R.string.FREE).toString(),new FuncApp(),FuncApp.mIsOpenEnd);
		}
	    return super.dispatchKeyEvent(e);
	}
	
	
	/**
	 * Opens the base-settings dialog, filled from FuncApp. The theme radio follows mImage_key
	 * (0-4) and the background radio follows mBackImage_key (0-3); the period, number of days,
	 * mBaseHairan and hukisoku check follow their values. Only okBaseDialogClickListener saves the
	 * values.
	 */
	private void baseClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		
		FuncApp.getSharedPreferences(sharedPreferences,this);
    	mDialog = new Dialog(MainActivity.this);
		mDialog.setContentView(R.layout.dialogbase);
		mDialog.setTitle(getText(R.string.setbase));
		LinearLayout linearLayout01 = (LinearLayout)mDialog.findViewById(R.id.LinearLayout01);		
		linearLayout01.setBackgroundResource(getResources().getIdentifier(mImageBack[FuncApp.mBackImage_key][1], "drawable", getPackageName()));
		TableRow row = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
		mRadioHaikei = (RadioGroup)mDialog.findViewById(R.id.radioHaikei);
		if(FuncApp.mImage_key==0) {
			mRadioHaikei.check(R.id.radioHaikei1);
		} else if(FuncApp.mImage_key==1) {
			mRadioHaikei.check(R.id.radioHaikei2);
		} else if(FuncApp.mImage_key==2) {
			mRadioHaikei.check(R.id.radioHaikei3);
		} else if(FuncApp.mImage_key==3) {
			mRadioHaikei.check(R.id.radioHaikei4);
		} else if(FuncApp.mImage_key==4) {
			mRadioHaikei.check(R.id.radioHaikei5);
		}
		mRadioHaikei.setOnCheckedChangeListener(checkChangeedListener);
		mRadioHaikeicolor = (RadioGroup)mDialog.findViewById(R.id.radioHaikeicolor);
		if(FuncApp.mBackImage_key==0) {
			mRadioHaikeicolor.check(R.id.radioHaikeicolor1);
		} else if(FuncApp.mBackImage_key==1) {
			mRadioHaikeicolor.check(R.id.radioHaikeicolor2);
		} else if(FuncApp.mBackImage_key==2) {
			mRadioHaikeicolor.check(R.id.radioHaikeicolor3);
		} else if(FuncApp.mBackImage_key==3) {
			mRadioHaikeicolor.check(R.id.radioHaikeicolor4);
		}
		mRadioHaikeicolor.setOnCheckedChangeListener(checkChangeedListener);

		mBtnBasePeriod = (Button)mDialog.findViewById(R.id.BtnBasePeriod);
		mBtnBasePeriod.setOnClickListener(numberClickListener);
		mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));
		mBtnBasenumberofdays = (Button)mDialog.findViewById(R.id.BtnBasenumberofdays);
		mBtnBasenumberofdays.setOnClickListener(numberClickListener);
		mBtnBasenumberofdays.setText(String.valueOf(FuncApp.mBaseNumberofdays));
		mBtnBasehairan = (Button)mDialog.findViewById(R.id.BtnBasehairan);
		mBtnBasehairan.setOnClickListener(numberClickListener);
		mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan));
		mChkHukisoku = (CheckBox)mDialog.findViewById(R.id.CheckBoxHukisoku);
		mChkHukisoku.setOnClickListener(checkHukisokuClickListener);
		if(FuncApp.mBaseHukisoku) {
			mChkHukisoku.setChecked(true);
		} else {
			mChkHukisoku.setChecked(false);
		}
		
        Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
        Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okBaseDialogClickListener);
        btnCancel.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
	}
	
	
    /**
     * Keeps the shown month and the selected day across recreation; onRestoreInstanceState puts
     * them back before onResume redraws.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("year", year);
        savedInstanceState.putInt("month", month);
        savedInstanceState.putInt("day",day);

        super.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
		year = savedInstanceState.getInt("year");
		month = savedInstanceState.getInt("month");
		day = savedInstanceState.getInt("day");
    }

    @Override
	public void onStop() {
    	savebackup();
    	super.onStop();
    }
	
    /**
     * Opens a readable connection as a check, then copies the database with
     * UtilCipher.backupBeforFile and tells BackupManager that data changed. It is skipped when
     * mIsErr was set at start, and a failure shows a toast pointing to the recovery menu.
     */
    private void savebackup() {
		if(!mIsErr) {
	    	try {
				DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
				SQLiteDatabase db = helper.getReadableDatabase();
				db.close();
				helper.close();
				UtilCipher.backupBeforFile(this);
	    		requestBackup();
	    	} catch(Exception e) {
	        	Toast.makeText(getApplicationContext(),"DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();
	    	}
		}
    }


    
    /**
     * BackupManager.dataChanged only queues a backup request; the system decides when the backup
     * runs.
     */
    public void requestBackup() {
        BackupManager bm = new BackupManager(this);
        bm.dataChanged();
    }

    /**
     * Reschedules the alarm and backs up again on exit. Failures in ad and view cleanup are
     * ignored, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
    	setAlarm();
    	
    	savebackup();
    	try {
			AdsViewCmn.execFinish(this);			
        	UtilEtc.cleanupView(findViewById(R.id.rootview));
    	} catch (Exception e) {
		}
    	
    	
    	super.onDestroy();
		UtilEtc.doStandby(this,false);
    	
     }

    /**
     * The on-screen menu image opens the same options menu as the menu key.
     */
    private OnClickListener imageMenuClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			openOptionsMenu();		
    	}
    };
    
    /**
     * After a long press sets mBolTouch, every move event steps one more day forward and sets
     * mBolcalenLong; lifting the finger ends this. Returning false leaves the events to the
     * button's normal handling.
     */
    private OnTouchListener nextdayTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch) {
		            if(event.getAction() == MotionEvent.ACTION_MOVE) {			            		
		            	mBolcalenLong = true;
		            	nextdayClickListener.onClick(v);
		            } else if(event.getAction() == MotionEvent.ACTION_UP) {
		        		mBolTouch = false;
		        	}
			}
			return false;
		}
	};
    /**
     * The same repeat stepping as nextdayTouchListener, going backwards.
     */
    private OnTouchListener prevdayTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch) {
		            if(event.getAction() == MotionEvent.ACTION_MOVE) {			            		
		            	mBolcalenLong = true;
		            	prevdayClickListener.onClick(v);
		            } else if(event.getAction() == MotionEvent.ACTION_UP) {
		        		mBolTouch = false;
		        	}
			}
			return false;
		}
	};
    
    /**
     * A long press only arms repeat stepping; returning false lets the click handling go on.
     */
    private OnLongClickListener prevdayLongClickListener = new OnLongClickListener() {
    	public boolean onLongClick(View v) {
    		mBolTouch = true;
    		mBolcalenLong = true;
    		return false;
    	}
    };
    private OnLongClickListener nextdayLongClickListener = new OnLongClickListener() {
    	public boolean onLongClick(View v) {
    		mBolTouch = true;
    		mBolcalenLong = true;
    		return false;
    	}
    };
    /**
     * A long press on a cell vibrates and sets mBolcalenLong, which onClickText clears on the next
     * selection.
     */
    private OnLongClickListener calenLongClickListener = new OnLongClickListener() {
    	public boolean onLongClick(View v) {
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mBolcalenLong = true;
    		return false;
    	}
    };
    
    private OnClickListener prevdayClickListener = new OnClickListener() {
    	public void onClick(View v){
    		prevdayClick(v);
    	}

    };
    private OnClickListener nextdayClickListener = new OnClickListener() {
    	public void onClick(View v){
    		nextdayClick(v);
    	}
    };

    /**
     * Opens the graph chooser. Its second row of choices is hidden unless the new graph screen is
     * enabled.
     */
    private OnClickListener graphClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

        	mDialog = new Dialog(MainActivity.this);
    		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		mDialog.setContentView(R.layout.dialoggraph);
    		mBtnGraph1 = (Button)mDialog.findViewById(R.id.BtnGraph1);
    		mBtnGraph1.setOnClickListener(graphSeleClickListener);
    		mBtnGraph2 = (Button)mDialog.findViewById(R.id.BtnGraph2);
    		mBtnGraph2.setOnClickListener(graphSeleClickListener);
    		mBtnGraph3 = (Button)mDialog.findViewById(R.id.BtnGraph3);
    		mBtnGraph3.setOnClickListener(graphSeleClickListener);
    		mBtnGraph4 = (Button)mDialog.findViewById(R.id.BtnGraph4);
    		mBtnGraph4.setOnClickListener(graphSeleClickListener);
    		mBtnGraph5 = (Button)mDialog.findViewById(R.id.BtnGraph5);
    		mBtnGraph5.setOnClickListener(graphSeleClickListener);
    		if(FuncApp.mIsNewGraph == false) {
    			TableRow row2 = (TableRow)mDialog.findViewById(R.id.rowGraph2);
    			row2.setVisibility(View.GONE);
    		}

    		mDialog.show();
    		
    	}
    };
    /**
     * Starts the graph screen, Graph2Activity or GraphActivity depending on the setting. It passes
     * the selected date, the status bar height taken from the window's visible frame, and the
     * graph type for the pressed button.
     */
    private OnClickListener graphSeleClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Rect rect = new Rect();
			Window window = MainActivity.this.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect); 
			int statusBarHeight = rect.top;

			Intent mIntent;
    		if(FuncApp.mIsNewGraph) {
	    		mIntent = new Intent(MainActivity.this, Graph2Activity.class);
    		} else {
	    		mIntent = new Intent(MainActivity.this, GraphActivity.class);
    		}
    		mIntent.putExtra(KEY_HIDUKE, UtilString.dateformat(year, month, day));
    		mIntent.putExtra("KEY_STATUS", statusBarHeight);
    		
    		if(v == mBtnGraph1) {
    			mIntent.putExtra("KEY_SYUBETU",GraphActivity.GRAPH_TEMP);
    		} else if(v == mBtnGraph2) {
    			mIntent.putExtra("KEY_SYUBETU",GraphActivity.GRAPH_WEIGHT);
    		} else if(v == mBtnGraph3) {
    			mIntent.putExtra("KEY_SYUBETU",GraphActivity.GRAPH_KETUATU);
    		} else if(v == mBtnGraph4) {
    			mIntent.putExtra("KEY_SYUBETU",GraphActivity.GRAPH_FEEL);
    		} else if(v == mBtnGraph5) {
    			mIntent.putExtra("KEY_SYUBETU",GraphActivity.GRAPH_SYOJYO);
    		} 
    		startActivityForResult(mIntent, GRAPH_ID);
    	}
    };
    
    /**
     * Opens the list screen; the date it may send back is handled under LIST_ID in
     * onActivityResult.
     */
    private OnClickListener listClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this,LadyStartList2Activity.class);
    		intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year, month, day));
	        startActivityForResult(intent, LIST_ID);
    	}
    };
    
    private OnClickListener weekClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

	        Intent intent = new Intent(MainActivity.this,WeekActivity.class);
    		
    		intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year, month, day));
    		intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(MainActivity.this.getWindow()));
    		startActivity(intent);
    	}
    };
    /**
     * Opens the edit screen for the selected day. A day without a saved row first gets an empty
     * Lady saved for that date, so the editor always receives a row id. The result comes back as
     * request 0.
     */
    private OnClickListener newClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    		String seledate = UtilString.dateformat(year, month, day);
    		if(mSeleLady == null || mSeleLady.getRowid() == null)  {
    			mSeleLady = new Lady();
    			mSeleLady.setHiduke(seledate);
    			mSeleLady = mLadyDao.save(mSeleLady);
    		}
	        Intent intent = new Intent(MainActivity.this, LadyEditActivity.class);
	        intent.putExtra("KEY_ROWID", mSeleLady.getRowid());
	        intent.putExtra("KEY_HIDUKE",mSeleLady.getHiduke());
	        startActivityForResult(intent, 0);
    	}
    };
    /**
     * Jumps to today with a one-second pulse animation and redraws in place.
     */
    private OnClickListener moveClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    		year = Calendar.getInstance().get(Calendar.YEAR);
    		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    		// Scales around the flipper's centre. CycleInterpolator(1) runs the scale through one
    		// full cycle, so the animation ends at the starting size.
    		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, mFlipper.getWidth()/2, mFlipper.getHeight()/2);	             
    		scale.setDuration(1000);		
    		scale.setInterpolator(new CycleInterpolator(1));		
    		mFlipper.setAnimation(scale);
    		setData(INICAL);

    	}
    };
    /**
     * Toggles the mark panel. It opens the panel the same way the mark menu item does, or closes
     * it through removeMarkClickListener when mark mode is already on.
     */
    private OnClickListener iconsetClickListener = new OnClickListener() {
    	public void onClick(View v){
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
    		if(mMode== false) {
            	mMode = true;
            	mMarkMode = 1;					//1 or 2
            	mMarkId = FuncApp.mMarkId;
            	LinearLayout marklayout = (LinearLayout)findViewById(R.id.marklayout);
            	LinearLayout layoutResult = (LinearLayout)LayoutInflater.from(MainActivity.this).inflate(R.layout.daymark,null);
            	mMarkSample = (ImageView)layoutResult.findViewById(R.id.marksample);
            	mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));

        		mButtonMark = (Button)layoutResult.findViewById(R.id.BtnMark);
        		mButtonMark.setOnClickListener(markClickListener);
        		mButtonMark2 = (Button)layoutResult.findViewById(R.id.BtnMark2);
        		mButtonMark2.setOnClickListener(markClickListener);
        		setMarkButtonText();
        		Button buttonMarkClose = (Button)layoutResult.findViewById(R.id.BtnMarkClose);
        		buttonMarkClose.setOnClickListener(removeMarkClickListener);
            	marklayout.addView(layoutResult);
			} else {
				removeMarkClickListener.onClick(v);
			}
    		
    	}
	};
	
    /**
     * Turns a touch on the calendar into a month or year change, or into a day tap. The threshold
     * comes from mTouchsensitivity 1-5 as 10, 15, 25, 30 or 40 px, with 25 as the default. On
     * release, an upward move sets 1 (next year) and a downward move sets 2 (previous year). A
     * rightward move sets 3 (previous month) and a leftward move sets 4 (next month); the
     * horizontal result wins when there was no vertical move or when it is larger.
     */
    private OnTouchListener flipperTouchListener = new OnTouchListener() {
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		int inttouch = 25;
    		switch(FuncApp.mTouchsensitivity) {
    			case 1:
    				inttouch = 10;
    				break;
    			case 2:
    				inttouch = 15;
    				break;
    			case 3:
    				inttouch = 25;
    				break;
    			case 4:
    				inttouch = 30;
    				break;
    			case 5:
    				inttouch = 40;
    				break;
    			default:
    				break;
    		}
  			switch(event.getAction()) {
  			case MotionEvent.ACTION_DOWN:
  		    	lastTouchX = event.getX();
  				lastTouchY = event.getY();
  				break;

  			case MotionEvent.ACTION_UP:
  		    	float currentX = event.getX();
  		        float currentY = event.getY();
  		        int intAction = 0;

  		        // Example with a threshold of 25: a move of +50 in x and -30 in y first gives 1
  		        // for the upward move, then the larger horizontal move changes it to 3, the
  		        // previous month.
  		        if( lastTouchY > currentY && lastTouchY - currentY > inttouch){
  		        	intAction = 1;
  		       	}
  		        if( lastTouchY < currentY && currentY - lastTouchY > inttouch){
  		        	intAction = 2;
  		        }

  		        // Swiping left to right
  		        if( lastTouchX < currentX ){
  		        	if (currentX - lastTouchX > inttouch) {
  		        		if(intAction == 0) {
  		        			intAction = 3;
  		        		} else {
  		  		        	if ( Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
  		        				intAction = 3;
  		  		        	}
  		        		}
  		       		}
  		        }

  		        // Swiping from right to left
  		        if( lastTouchX > currentX ){
  		        	if (lastTouchX - currentX > inttouch) {
  		        		if(intAction == 0) {
  		        			intAction = 4;
  		        		} else {
  		  		        	if ( Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
  		        				intAction = 4;
  		  		        	}   		        			
  		  		        }
  		        	}

  		        }
  				switch(intAction) {
  				
  					case 1:
  		    			mFlipper.setInAnimation(Kubun.outToButtom);
  		    			mFlipper.setOutAnimation(Kubun.outToUp );	
  						setData(NEXTCALNUM);
  		    			mFlipper.showNext();
  						break;
  					case 2:
  		    			mFlipper.setInAnimation(Kubun.inFromUp);
  		    			mFlipper.setOutAnimation(Kubun.inFromButtom );
  						setData(PREVCALNUM);
  		    			mFlipper.showNext();
  						break;
  					case 3:
  		    			mFlipper.setInAnimation(Kubun.inFromLeft);
  		    			mFlipper.setOutAnimation(Kubun.outToRight );	
  						setData(PREVCAL);
  						mFlipper.showPrevious();
  						break;
  					case 4:
  		    			mFlipper.setInAnimation(Kubun.inFromRight);
  		    			mFlipper.setOutAnimation(Kubun.outToLeft );	
  						setData(NEXTCAL);
  		    			mFlipper.showNext();
  						break;
  					// A move within the threshold is a tap and selects the cell. Returning false
  					// below keeps the long-press listener on the cells working.
  					case 0:
  						if(v instanceof TextView) {
  					        onClickText(v,true);
  						}
  						break;
  				}
  				break;
  			default:
  				break;
  		}
  	    return false;
  	}
  };
    
    
        /**
         * After a second confirmation, the helper is closed, UtilCipher.prebackupFile runs, and
         * the chosen source is restored: recoverBeforFile for option 1, recoverMorningFile for
         * option 4, or versionRecoverFile with the current or the previous versionCode for options
         * 2 and 3. init then rebuilds the screen. The choice dialog closes at once either way.
         */
        private OnClickListener okRecoverDialogClickListener = new OnClickListener() {
    	
    		@Override
			public void onClick(View v) {
    			AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);  
    			ad.setTitle(R.string.recovery);  
    			ad.setMessage(R.string.execMsg);  
    			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int whichButton) {
    					
    					DatabaseOpenHelper helper = new DatabaseOpenHelper(MainActivity.this);
    					try {
    						helper.close();	//コネクション解放
    					}catch(Exception e){ }

    					UtilCipher.prebackupFile(MainActivity.this);
						int seleid = mRadioRecover.getCheckedRadioButtonId(); 
						if(seleid == R.id.radioRecover1) {
							UtilCipher.recoverBeforFile(MainActivity.this);
							
						} else if(seleid == R.id.radioRecover4) {
							UtilCipher.recoverMorningFile(MainActivity.this);
							
						} else if(seleid == R.id.radioRecover2) {
							try {
								PackageInfo packageInfo;
								String packegeName = MainActivity.this.getPackageName();
								packageInfo = MainActivity.this.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
								int versioncode = packageInfo.versionCode;
								UtilCipher.versionRecoverFile(MainActivity.this,versioncode);
							} catch(Exception e) {
								Log.e("err", e.toString(), e);
							}							
						} else if(seleid == R.id.radioRecover3) {
							try {
								PackageInfo packageInfo;
								String packegeName = MainActivity.this.getPackageName();
								packageInfo = MainActivity.this.getPackageManager().getPackageInfo(packegeName, PackageManager.GET_META_DATA);
								int versioncode = packageInfo.versionCode;
								UtilCipher.versionRecoverFile(MainActivity.this,versioncode - 1);
							} catch(Exception e) {
								Log.e("err", e.toString(), e);
							}							
						}
						init();
    	    	    }
    			});
    			ad.setNegativeButton("No", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int whichButton) {
    			    }
    			});
    			ad.create().show();
    			mDialog.dismiss();
        	}
    };
    
	/**
	 * Picks the slot from the pressed button, updates the bullet and opens DialogMark at the
	 * current mark's position. The pick returns through execMark.
	 */
	private OnClickListener markClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			if(v==mButtonMark) {
				mMarkMode = 1;
			} else {
				mMarkMode = 2;
			}
			setMarkButtonText();
            DialogMark dialogMark = new DialogMark(MainActivity.this, FuncApp.getImagePos(mMarkId),NUM_MARK);
            dialogMark.show();
        }
    };
    
    /**
     * Closes the mark panel. It saves the current mark id as the default, reloads FuncApp so
     * mMarkId is read back, ends mark mode and removes the panel.
     */
    private OnClickListener removeMarkClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        	SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mMarkId", mMarkId);
            editor.commit();
        	FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

            mMode = false;
        	
        	LinearLayout marklayout = (LinearLayout)findViewById(R.id.marklayout);
        	marklayout.removeAllViews();
        }
    };

    /**
     * Saves only when both tag values match, and an empty value stores an empty password, which
     * turns the launch prompt off. A mismatch shows a message and keeps the dialog open.
     */
    private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {
    	
		@Override
		public void onClick(View v) {
	        if(mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())) {
	        	SharedPreferences.Editor editor = sharedPreferences.edit();
	        	String tmpvalue = mBtnPass.getTag().toString();
	            editor.putString("password_key", tmpvalue);
	            editor.commit();
	        	FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
	        	mDialog.dismiss();
	        } else {
	        	AlertDialog.Builder ad = new AlertDialog.Builder(MainActivity.this);  
	        	ad.setTitle(getText(R.string.passwordsettingtitle));  
	        	ad.setMessage(R.string.passwordconfirm);  
	        	ad.create().show();
	        }
    	}
    };
    private OnClickListener cancelDialogClickListener = new OnClickListener() {
    	
		@Override
		public void onClick(View v) {
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			mDialog.dismiss();
    	}
    };
    /**
     * Opens a DialogCalc for the pressed button with the matching NUM_ code. The temperature
     * dialog starts from the selected day's value, the base values start from their button text,
     * and password entries start empty.
     */
    private OnClickListener numberClickListener = new OnClickListener() {
		@Override
        public void onClick(View v) {
    		if(v == mBtnTemp) {
        		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

		        String tmpvalue = "";
	            if(UtilString.checkNum(mSeleLady.getTaion())) {
	            	tmpvalue = df.format(Float.valueOf(mSeleLady.getTaion()));
	            }
		    	DialogCalc dialogCalc = new DialogCalc(MainActivity.this,tmpvalue,MainActivity.NUM_TEMP,true,getText(R.string.temperature).toString());
		    	dialogCalc.show();
	    	} 
    		if(v == mBtnBasePeriod) {
    			String tmpvalue = ((Button)v).getText().toString();
		    	DialogCalc dialogCalc = new DialogCalc(MainActivity.this,tmpvalue,MainActivity.NUM_PERIOD);
		    	dialogCalc.show();
	    	} 
    		if(v == mBtnBasenumberofdays) {
    			String tmpvalue = ((Button)v).getText().toString();
		    	DialogCalc dialogCalc = new DialogCalc(MainActivity.this,tmpvalue,MainActivity.NUM_NUMBEROFDAYS);
		    	dialogCalc.show();
	    	} 
    		if(v == mBtnBasehairan) {
    			String tmpvalue = ((Button)v).getText().toString();
		    	DialogCalc dialogCalc = new DialogCalc(MainActivity.this,tmpvalue,MainActivity.NUM_HAIRAN);
		    	dialogCalc.show();
	    	} 
    		if(v == mBtnPass) {
    			String tmpvalue = "";
		    	DialogCalc dialogCalc = new DialogCalc(MainActivity.this,tmpvalue,MainActivity.NUM_PASS,false,getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
		    	dialogCalc.show();
	    	} 
    		if(v == mBtnRepass) {
    			String tmpvalue = "";
		    	DialogCalc dialogCalc = new DialogCalc(MainActivity.this,tmpvalue,MainActivity.NUM_REPASS,false,getText(R.string.password).toString());
				dialogCalc.setEmpty(true);
		    	dialogCalc.show();
	    	} 
        }
    };
    
    
    private OnClickListener checkHukisokuClickListener = new OnClickListener() {
    	public void onClick(View v){
        		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        }
	};

  	private OnCheckedChangeListener checkChangeedListener =new OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
		}
	};
	
	  
    /**
     * Writes the dialog state to preferences: the theme and background indexes by radio button,
     * the period, number of days and hairan value as button-text strings, and the hukisoku flag.
     * After the commit, FuncApp is reloaded and init redraws the screen with the new values.
     */
    private OnClickListener okBaseDialogClickListener = new OnClickListener() {
    	
		@Override
		public void onClick(View v) {
    		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        	SharedPreferences.Editor editor = sharedPreferences.edit();
			if(mRadioHaikei.getCheckedRadioButtonId()==R.id.radioHaikei1) {
	            editor.putInt("image_key", 0);
			} else if(mRadioHaikei.getCheckedRadioButtonId()==R.id.radioHaikei2) {
	            editor.putInt("image_key", 1);
			} else if(mRadioHaikei.getCheckedRadioButtonId()==R.id.radioHaikei3) {
	            editor.putInt("image_key", 2);
			} else if(mRadioHaikei.getCheckedRadioButtonId()==R.id.radioHaikei4) {
	            editor.putInt("image_key", 3);
			} else if(mRadioHaikei.getCheckedRadioButtonId()==R.id.radioHaikei5) {
	            editor.putInt("image_key", 4);
			} 
			if(mRadioHaikeicolor.getCheckedRadioButtonId()==R.id.radioHaikeicolor1) {
	            editor.putInt("backimage_key", 0);
			} else if(mRadioHaikeicolor.getCheckedRadioButtonId()==R.id.radioHaikeicolor2) {
	            editor.putInt("backimage_key", 1);
			} else if(mRadioHaikeicolor.getCheckedRadioButtonId()==R.id.radioHaikeicolor3) {
	            editor.putInt("backimage_key", 2);
			} else if(mRadioHaikeicolor.getCheckedRadioButtonId()==R.id.radioHaikeicolor4) {
	            editor.putInt("backimage_key", 3);
			} 
            editor.putString("baseperiod_key", mBtnBasePeriod.getText().toString());
            editor.putString("basenumberofdays_key", mBtnBasenumberofdays.getText().toString());
            editor.putString("basehairan_key", mBtnBasehairan.getText().toString());

            
            if(mChkHukisoku.isChecked()) {
	            editor.putBoolean("hukisoku_key", true);
            } else {
	            editor.putBoolean("hukisoku_key", false);
            }
            
            editor.commit();
	    	FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
	    	init();
        	mDialog.dismiss();
        	
    	}
    };

}
