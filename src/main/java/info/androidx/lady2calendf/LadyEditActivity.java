package info.androidx.lady2calendf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetail;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.AbstractBaseActivity;
import info.androidx.lady2calendf.util.Kubun;
import info.androidx.lady2calendf.util.RecodeDateTime;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilImage;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple with empty callbacks.
 */
public class LadyEditActivity extends
		AbstractBaseActivity implements DialogCalcImple  {

	private LadyDao mLadyDao;
	private LadyDetailDao mHandDetailDao;
	private OsiraseDao mOsiraseDao;
	/**
	 * Extra carrying a Long Lady row id; onCreate checks it before KEY_HIDUKE.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra carrying a date string in the UtilString.dateformat form used by the hiduke queries.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	
	private static final int LIST_ID = 5;
	
	/**
	 * Saves the current flags, then moves to the previous or next day by Calendar arithmetic, so
	 * month and year boundaries roll over: adding one to a month's last day gives day 1 of the
	 * following month.
	 */
	private View.OnClickListener moveClickListener = new OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			// toCalendar is given mTmpcal, so the shared scratch calendar is overwritten here.
			Calendar calendar = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);
			if (v == mBtnPrevDay){
				calendar.add (Calendar.DATE, -1);
			}else if (v == mBtnNextDay){
				calendar.add (Calendar.DATE, 1);
			}
			int fromy = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added before formatting.
			int fromm = calendar.get(Calendar.MONTH)+1;
			int fromd = calendar.get(Calendar.DATE);
			
			String hiduke = UtilString.dateformat (fromy, fromm, fromd);
			String selection = "hiduke = ?";
			String[] selectionArgs = {hiduke};
			String orderby = "hiduke,_id";
			List<Lady> itemsublist = mLadyDao.list(selection, selectionArgs, orderby);
			
			// If several rows share the date, the first by hiduke then _id is used.
			if (itemsublist.size() > 0){
				mLady = itemsublist.get(0);
			}else{
				// The new day's row is saved at once so it has a row id for save() and for the
				// editors the other buttons open.
				mLady = new Lady();
				mLady.setHiduke (hiduke);
				mLady = mLadyDao.save(mLady);
			}
			setTitleEx();
			outDisp();
		}	
	};
	
	private ListView mListTaskView;
	private ArrayAdapter<Todo> mAdapter;
	private AdapterView.OnItemClickListener listOnItemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Todo item = mAdapter.getItem(position);
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			
				Intent intent = new Intent(LadyEditActivity.this, TodoEditActivity.class);
				intent.putExtra("KEY_TODO", item);
				startActivityForResult(intent, LIST_ID);
			
		}
	};
	private View.OnClickListener memoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			
			Intent intent = new Intent(LadyEditActivity.this, TodoEditActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat (mLady.getFromy(), mLady.getFromm(), mLady.getFromd()));
			startActivityForResult(intent, LIST_ID);
			
		}
	};

	/**
	 * Saves, then opens FeelEditActivity on the stored row and calls finish(), so this screen
	 * closes instead of waiting for the result.
	 */
	private View.OnClickListener kibunClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this, FeelEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * Same flow as kibunClickListener, opening ConditionEditActivity.
	 */
	private View.OnClickListener syojyoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
			
			Intent intent = new Intent(LadyEditActivity.this, ConditionEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};

	/**
	 * Same flow as kibunClickListener, opening HcheckEditActivity.
	 */
	private View.OnClickListener hcheckClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this, HcheckEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
	private TodoDao mTodoDao;
	
	public static final int INICAL = 9;
	/**
	 * NEXTCAL and PREVCAL are the values setData acts on; the swipe listener passes them for left
	 * and right swipes.
	 */
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;
	private static final int NOWCAL = 3;
	
	private View.OnClickListener medicineClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
				Intent intent = new Intent(LadyEditActivity.this, AlarmViewActivity.class);
				startActivityForResult(intent, LIST_ID);
			
		}
	};
	
	private View.OnClickListener todoClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this, TodoEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, LIST_ID);
		}
	};
	private View.OnClickListener repeatClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();

			Intent intent = new Intent(LadyEditActivity.this, AlarmViewActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent, LIST_ID);
		}
	};

	/**
	 * The day being shown; replaced by save(), day moves and onActivityResult, and read by every
	 * drawing method for its date fields.
	 */
	private Lady mLady;
	/**
	 * Detail row whose shopid is mLady's row id; loaded or created in onCreate only when a row id
	 * extra is given.
	 */
	private LadyDetail mHandDetail;

	private DatePicker mDatePicker;

	public static final int REQUEST_EDIT = 0;
	private CheckBox mCheckBoxStart;
	private CheckBox mCheckBoxEnd;
	private CheckBox mCheckBoxSex;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private Button mBtnKibun;
	private Button mBtnSyojyo;
	private Button mBtnHcheck;
	private ImageView mBtnTodo;
	private ImageView mBtnRepeat;
	private TextView mTxttodaysum;

	public static final int NUM_SUMPRICE = 0;

	private ImageView mImgMonth;
	private ImageView mImgContent;
	private ImageView mImgHeadr;

	private TextView mTextviewEmpty;
	private TextView mTextviewKibun;
	private TextView mTextviewSyojyo;
	private TextView mTextviewHcheck;
	
	private TextView mTextNokori;

	private LinearLayout mLinearLine;
	private SharedPreferences sharedPreferences;

	/**
	 * Position of the last ACTION_DOWN, compared with the ACTION_UP position to find the swipe
	 * direction.
	 */
	private float lastTouchX;
	private float lastTouchY;

	private LinearLayout mViewNow;

	private TableLayout mTabilecontents;
	
	private Long mrowid;

	private Dialog mDialog;
	private ViewFlipperExt mFlipper;
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mLine = 0;
	/**
	 * Order matters: preferences and DAOs are set up first, the record is chosen, and setTitleEx
	 * and outDisp run only after every view they touch has been looked up, because both read mLady
	 * and those view fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.handedit);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LadyEditActivity.this);
		// Runs before the FuncApp settings used below (vibrate flag, font color, image and
		// background keys) are read.
		FuncApp.getSharedPreferences(sharedPreferences, LadyEditActivity.this);
		
		mrowid = null;
		
		mHandDetail = new LadyDetail();
		mLadyDao = new LadyDao(this);
		mHandDetailDao = new LadyDetailDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mTodoDao = new TodoDao(this);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);

		mCheckBoxStart = (CheckBox) findViewById(R.id.CheckBoxStart);
		mCheckBoxEnd = (CheckBox) findViewById(R.id.CheckBoxEnd);
		mCheckBoxSex = (CheckBox) findViewById(R.id.CheckBoxSex);

		
		mCheckBoxStart.setOnClickListener(checkClickListener);
		mCheckBoxEnd.setOnClickListener(checkClickListener);
		mCheckBoxSex.setOnClickListener(checkClickListener);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID)!=null){

				// A row id that no longer loads ends the activity; the return stops the remaining
				// setup from using a null mLady.
				mrowid = extras.getLong(KEY_ROWID);
				mLady = mLadyDao.load(mrowid);
				if (mLady == null){
					finish();
					return;
				}
				// Detail rows are linked by shopid; when none exists one is created and saved for
				// this Lady.
				String selection = "shopid= ?";
				String rowid = String.valueOf(mLady.getRowid());
				String[] selectionArgs = {rowid};

				List<LadyDetail> itemsublist = mHandDetailDao.list(selection, selectionArgs);
				if (itemsublist.size() > 0){
					mHandDetail = itemsublist.get(0);
				}else{
					mHandDetail.setShopid (mLady.getRowid());
					mHandDetail = mHandDetailDao.save (mHandDetail);
				}
			}else if (extras.get(KEY_HIDUKE)!=null){
				// Uses the first row with this hiduke; if none exists, an unsaved Lady with a null
				// row id is used, so outDisp blanks the summary texts until save() stores it.
				String hiduke = extras.getString(KEY_HIDUKE);
				String selection = "hiduke = ?";
				String[] selectionArgs = {hiduke};
				List<Lady> itemsublist = mLadyDao.list(selection, selectionArgs, "hiduke");
				if (itemsublist.size() > 0){
					mLady = itemsublist.get(0);
				}else{
					mLady = new Lady();
					mLady.setHiduke(hiduke);
				}
			}
		} else {
			// With no extras at all, a blank Lady is saved at once so it has a row id.
			mLady = new Lady();
			mLady = mLadyDao.save(mLady);
		}
	
		mBtnKibun = (Button)findViewById(R.id.BtnKibun);
		mBtnKibun.setOnClickListener(kibunClickListener);
		
		mBtnSyojyo = (Button)findViewById(R.id.BtnSyojyo);
		mBtnSyojyo.setOnClickListener(syojyoClickListener);
		
		mBtnHcheck = (Button)findViewById(R.id.BtnHcheck);
		mBtnHcheck.setOnClickListener(hcheckClickListener);
		
		mBtnTodo = (ImageView)findViewById(R.id.BtnTodo);
		mBtnTodo.setOnClickListener(todoClickListener);
		
		mBtnRepeat = (ImageView)findViewById(R.id.BtnRepeated);
		mBtnRepeat.setOnClickListener(repeatClickListener);

		mImgMonth = (ImageView)findViewById(R.id.imgMonth);
		mImgContent = (ImageView)findViewById(R.id.imgContent);
		mImgHeadr = (ImageView)findViewById(R.id.imgheadr);

		mListTaskView = (ListView) findViewById(R.id.ListView01);
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
		
		mTextviewEmpty = (TextView) findViewById(R.id.TextviewEmpty);
		mTextviewEmpty.setOnClickListener(memoClickListener);
		
		mTxttodaysum = (TextView)findViewById(R.id.txttodaysum);
		
		mTextviewKibun = (TextView) findViewById(R.id.TextviewKibun);
		mTextviewSyojyo = (TextView) findViewById(R.id.TextviewSyojyo);
		mTextviewHcheck = (TextView) findViewById(R.id.TextviewHcheck);
		
		mTextviewKibun.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		mTextviewSyojyo.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		mTextviewHcheck.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		
		mTextNokori = (TextView) findViewById(R.id.TextNokori);

		setTitleEx();
		outDisp();
		
		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
		
		// Walks each TableRow of the contents table up to two LinearLayout levels deep and passes
		// every leaf child to setTextSize; views nested deeper are not visited.
		for (int intfor = 0;intfor < mTabilecontents.getChildCount();intfor++){
			View view1 = mTabilecontents.getChildAt(intfor);
			
			if (view1 instanceof TableRow){
				TableRow tablerow = (TableRow)mTabilecontents.getChildAt(intfor);
				
				for (int intfor2 = 0;intfor2 < tablerow.getChildCount();intfor2++){
					
					View view = tablerow.getChildAt(intfor2);
		
					if (view instanceof LinearLayout){
						LinearLayout linearLayout = (LinearLayout)tablerow.getChildAt(intfor2);
						
						for (int intfor3 = 0;intfor3 < linearLayout.getChildCount();intfor3++){
							View view2 = linearLayout.getChildAt(intfor3);
							if (view2 instanceof LinearLayout){
								LinearLayout linearLayout2 = (LinearLayout)linearLayout.getChildAt(intfor3);
								for (int intfor4 = 0;intfor4 < linearLayout2.getChildCount();intfor4++){
									setTextSize(linearLayout2.getChildAt(intfor4));
								}
							}else{
								setTextSize(linearLayout.getChildAt(intfor3));
							}
						}
					}else{
						setTextSize(tablerow.getChildAt(intfor2));
					}
				}
			}
		}
		
		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		LinearLayout mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
		// Swipes are detected on the main layout by flipperTouchListener.
		mainlayout.setOnTouchListener(flipperTouchListener);	
	}

	/**
	 * Sets the title from the record's hiduke plus the month and header images; skipped when
	 * hiduke is empty.
	 */
	private void setTitleEx() {
		if (!mLady.getHiduke().equals("")){
			TextView txttile = (TextView)findViewById(R.id.txttitle);
			txttile.setText (RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis()));

			setMonthPic(mImgMonth);
			// The header drawable is looked up by name from MainActivity.mImageDwId at index
			// FuncApp.mImage_key.
			mImgHeadr.setImageResource(getResources().getIdentifier (MainActivity.mImageDwId[FuncApp.mImage_key] , "drawable", getPackageName()));
		}
	}
	
	/**
	 * Builds three record lists for FuncApp.getSeiri and shows its result in mTextNokori. Two
	 * lists look backward, newest first, up to the first day two months after the shown month: at
	 * most 10 start-or-end rows and at most 8 start rows. The third holds the first start-or-end
	 * row after the shown month's last day.
	 */
	private void setSeiri() {
		
		Calendar calendar = Calendar.getInstance(); 

		String nowhiduke = UtilString.dateformat (mLady.getFromy(), mLady.getFromm(), 1);

		// Calendar months are zero-based, so 1 is subtracted; getActualMaximum then gives that
		// month's day count.
		calendar.set(mLady.getFromy(),  mLady.getFromm() - 1, 1);
		int lastday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String lastdate = UtilString.dateformat (mLady.getFromy(), mLady.getFromm(), lastday);

		int year2 = mLady.getFromy();
		// Month two months ahead, wrapped into the next year: month 11 becomes 13 and then 1 with
		// year+1, and month 12 becomes 2.
		int month2 = mLady.getFromm() + 2;
		if (month2 >= 13){
			year2++;
			month2 -= 12;
		}
		
		String lastdate2 = UtilString.dateformat (year2, month2, 1);
		String selection = "hiduke <= '" + lastdate2 +"'";
		selection += " AND (start = 'Y'";
		selection += " OR end = 'Y')";
		
		String orderby = "hiduke DESC";
		List<Lady> mPreSeiriList = mLadyDao.listLimit(selection, orderby, 10);

		selection = "hiduke <= '" + lastdate2 +"'";
		selection += " AND start = 'Y'";
		
		List<Lady> mPreSeiriStartList = mLadyDao.listLimit(selection, orderby, 8);

		selection = "hiduke > '" + lastdate +"'";
		selection += " AND (start = 'Y'";
		selection += " OR end = 'Y')";

		orderby = "hiduke";
		List<Lady> mNextSeiriList = mLadyDao.listLimit(selection, orderby, 1);

		// Cleared first so a previous day's text does not stay when getSeiri returns 0 in element
		// 0.
		mTextNokori.setText("");
		
		int[] retkekka = FuncApp.getSeiri(mLady.getFromy(), mLady.getFromm(), mLady.getFromd(), mPreSeiriStartList, mNextSeiriList, mPreSeiriList);
		if (retkekka[0] != 0){
			try{
				// Example: retkekka[3] = 28 and retkekka[0] = 10 give 28 - 10 + 1 = 19, shown
				// through R.string.hi unless retkekka[4] is positive.
				int nokori = retkekka[3] - retkekka[0] + 1  ;

				calendar.set(mLady.getFromy(),  mLady.getFromm()-1 , mLady.getFromd());

				calendar.add(Calendar.DAY_OF_MONTH, nokori);
				int fromy = calendar.get (Calendar.YEAR);
				int fromm = calendar.get (Calendar.MONTH) + 1;
				int fromd = calendar.get (Calendar.DATE);
				String chkday = UtilString.dateformat (fromy, fromm, fromd);
			
				RecodeDateTime.setFormat (this);

				if (retkekka[4] > 0){
					mTextNokori.setBackgroundColor(MainActivity.OKUREYOTEICOLOR);
					// In this case the number shown is retkekka[0] - 1, on the OKUREYOTEICOLOR
					// background.
					mTextNokori.setText(getString(R.string.okure, String.valueOf(retkekka[0]-1)));
				}else{
					mTextNokori.setText(getString(R.string.hi, String.valueOf(nokori)));
				}
			}catch (Exception e){
				Log.v("aaa", e.toString());
			}
		}
		
		
	}
	
	private void outDisp(){
		
		// Only the day is passed; getListSelecedAllTask takes the year and month from mLady.
		List<Todo> rows = getListSelecedAllTask (mLady.getFromd(), true, null);
		
		mAdapter = new TodoListAdapter(this,
				R.layout.mainlist_row, rows);

		mListTaskView.setAdapter(mAdapter);
		
		
		mTxttodaysum.setText("");
		if (mAdapter != null && mAdapter.getCount() > 0){
			mTxttodaysum.setText(String.valueOf(mAdapter.getCount()) + " " + getText(R.string.note));
		}
		
		LinearLayout linearline = (LinearLayout) findViewById(R.id.linearline);
		// Background drawables come from MainActivity.mImageBack at FuncApp.mBackImage_key: index
		// 0 for the line and list areas, index 1 for the footer.
		linearline.setBackgroundResource(getResources().getIdentifier (MainActivity.mImageBack[FuncApp.mBackImage_key][0] , "drawable", getPackageName()));
		
		RelativeLayout linearList = (RelativeLayout) findViewById(R.id.linearList);
		linearList.setBackgroundResource(getResources().getIdentifier (MainActivity.mImageBack[FuncApp.mBackImage_key][0] , "drawable", getPackageName()));
		
		
		LinearLayout linearFoot = (LinearLayout) findViewById(R.id.linearFoot);
		linearFoot.setBackgroundResource(getResources().getIdentifier (MainActivity.mImageBack[FuncApp.mBackImage_key][1] , "drawable", getPackageName()));
		
		
		// A value other than "Y" leaves the box unchecked.
		if (mLady.getStart().equals("Y")){
			mCheckBoxStart.setChecked(true);
		}else{
			mCheckBoxStart.setChecked(false);
		}
		if (mLady.getEnd().equals("Y")){
			mCheckBoxEnd.setChecked(true);
		}else{
			mCheckBoxEnd.setChecked(false);
		}
		
		if (mLady.getSex().equals("Y")){
			mCheckBoxSex.setChecked(true);
		}else{
			mCheckBoxSex.setChecked(false);
		}
		
		// Summary texts need a stored row; an unsaved Lady shows them blank.
		if (mLady.getRowid() != null){
			mTextviewKibun.setText(FuncApp.getFromHtml(this, MainActivity.outKibunString(mLady), mviewWidth));
			mTextviewSyojyo.setText(FuncApp.getFromHtml(this, MainActivity.outSyojyo(mLady, this), mviewWidth));
			mTextviewHcheck.setText(FuncApp.getFromHtml(this, MainActivity.outHcheck(mLady, this), mviewWidth));
		}else{
			mTextviewKibun.setText("");
			mTextviewSyojyo.setText("");
			mTextviewHcheck.setText("");
		}
		
		setSeiri ();
		
	}
	
	/**
	 * Prefers a JPEG under MainActivity.APPDIR named from the month entry plus "m.jpg" for the
	 * month image or "f.jpg" for the content image. If the file is missing, a drawable is used
	 * instead, looked up by name from column 0 or 1 of the same month entry. getFromm()-1 turns
	 * month 1 into row index 0.
	 */
	private void setMonthPic(ImageView imageview) {

		String detailfile = "";
		if (imageview == mImgMonth){
			detailfile = MainActivity.APPDIR + String.valueOf(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0]) + "m.jpg";
		}else if (imageview == mImgContent){
			detailfile = MainActivity.APPDIR + String.valueOf(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0]) + "f.jpg";
		}

		File file = new File(detailfile);
		if (file.exists()) {
			try {
				// The shared options are set to RGB_565 and passed with sample size 2 to
				// UtilImage.sampleSizeOpenBitmap.
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts);
				imageview.setImageBitmap(mBitmap);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}else{
			if (imageview == mImgMonth){
				mImgMonth.setImageResource(getResources().getIdentifier (MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0] , "drawable", getPackageName()));
			}else if (imageview == mImgContent){
				mImgContent.setImageResource(getResources().getIdentifier (MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][1] , "drawable", getPackageName()));
			}
		}
	}
	
	private List<Todo> getListSelecedAllTask(int chkday, boolean bolall, List<Todo> todolist) {
		int year = mLady.getFromy();
		int month = mLady.getFromm();
		int day = chkday;
		String nowdate = UtilString.dateformat (year, month, day);
		
		List<Todo> nowcalenderList = new ArrayList<Todo>();
		
		// The full Osirase table is reloaded on every call and kept in mOsiraseList.
		mOsiraseList = mOsiraseDao.list(null, null , "priority,jikanfrom,title,_id");
		
		int intweek = 0;
		int intwhichweek = 0;
		int intwhichweek2 = 0;

		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);
		try{
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		} catch (Exception e) {
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year, month - 1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			chkday = day;
			nowdate = UtilString.dateformat (year, month, chkday);
			mTmpcal.set(year, month - 1, day);

			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			intwhichweek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			intwhichweek2 = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH); 
		}

		mTmpcal = UtilString.toCalendar(year, month, chkday, mTmpcal);
		
		int intyear = year;
		int intmonth = month;
		int intdate = chkday;
		int intmax = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
	
		if (todolist == null){
			String selection2 = "hiduke = ?";
			String[] selectionArgs2 = {nowdate};
			String orderby2 = "hiduke,priority,jikanfrom,_id";
			todolist = mTodoDao.list(selection2, selectionArgs2 , orderby2);
		}
			
		//予定リスト
		boolean isOk = false;
		if (mOsiraseList != null){
			Todo addtodo;
			for (Osirase osirase : mOsiraseList){
				isOk = CalenUtil.chkCalen(osirase, intyear, intmonth, intdate, intweek, intwhichweek, intwhichweek2, intmax);
				if (isOk){
					addtodo = new Todo();
					addtodo.setTitle(osirase.getTitle());
					addtodo.setIdmedicine (osirase.getRowid());
					addtodo.setHiduke (nowdate);
					addtodo.setJikanFrom(osirase.getJikanFrom());
					addtodo.setJikanTo(osirase.getJikanTo());
					addtodo.setIcon(osirase.getIcon());
				
					for (Todo todo : todolist){
						//当日のDBとOsiraseのマッチング
						if (todo.getIdmedicine().equals(osirase.getRowid())){
							addtodo = todo;
							break;
						}
					}
					nowcalenderList.add(addtodo);
				}
			}
		}
		
		if (todolist != null){
			for (Todo todo : todolist){
				if (todo.getHiduke().equals(nowdate)){
					if (mOsiraseList != null){
						isOk = false;
						for (Osirase osirase : mOsiraseList){
							//当日のDBであり、Osiraseに含まれないものは追加
							if (todo.getIdmedicine().equals(osirase.getRowid())){
								isOk = true;
								break;
							}
						}
					}	
					if (!isOk){
						nowcalenderList.add(todo);
					}
				}
			}
		}
		
		nowcalenderList = sortTodo(nowcalenderList);
		return nowcalenderList;
	}
	/**
	 * Refreshed by each getListSelecedAllTask call.
	 */
	private List<Osirase> mOsiraseList;
	/**
	 * Stable grouping by priority: entries with priority "1" come first, then "2", then "3", each
	 * group keeping its input order, so priorities 3,1,2,1 come out as 1,1,2,3. Entries with any
	 * other priority value are not copied, and a null list returns null.
	 */
	public static List<Todo> sortTodo(List<Todo> todolist) {
		List<Todo> sortList;
		sortList = new ArrayList<Todo>();
		if (todolist != null){
			
			//優先順位順
			for (int intfor=1;intfor<=3;intfor++){
				//ソートリストの一番後ろが優先順位の低い、リストの後方に追加する
				String strFor = String.valueOf(intfor);
				for (Todo todo : todolist){
					if (strFor.equals(todo.getPriority())){
						sortList.add(todo);
					}
				}
			}
			return sortList;
		}
		
		return null;
	}


	/**
	 * On back key down, the flags are saved and the row is deleted if mLady.checkEmpty() returns
	 * true; the event still goes to super for normal back handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			save();
			if (mLady.checkEmpty()){
				mLadyDao.delete(mLady);
			}
		}
		return super.dispatchKeyEvent(event);
	}
	

	/**
	 * Reloads the row before writing, so changes other screens made to the same day are kept; only
	 * the three flags come from the checkboxes. If the row is gone or not saved yet, a fresh Lady with
	 * the same date is saved in its place. The saved instance replaces mLady so later calls see its row id.
	 */
	private void save() {
		UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);

		// The date is kept before load replaces mLady, because load can return null and the fresh
		// Lady needs the same hiduke.
		String hiduke = mLady.getHiduke();
		mLady = mLadyDao.load (mLady.getRowid());
		if (mLady == null){
			mLady = new Lady();
			mLady.setHiduke(hiduke);
		}
		if (mCheckBoxStart.isChecked()) {
			mLady.setStart("Y");
		} else {
			mLady.setStart("N");
		}
		if (mCheckBoxEnd.isChecked()) {
			mLady.setEnd("Y");
		} else {
			mLady.setEnd("N");
		}
		if (mCheckBoxSex.isChecked()) {
			mLady.setSex("Y");
		} else {
			mLady.setSex("N");
		}

		mLady = mLadyDao.save(mLady);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (requestCode == REQUEST_EDIT){
			String selection = "hiduke = ?";
			String[] selectionArgs = {mLady.getHiduke()};
			List<Lady> itemsublist = mLadyDao.list(selection, selectionArgs, "hiduke,_id");
			if (itemsublist.size() > 0){
				mLady = itemsublist.get(0);
			}
			outDisp();
		}
		if (requestCode == LIST_ID){
			List<Todo> rows = getListSelecedAllTask (mLady.getFromd(), true, null);
			
			mAdapter = new TodoListAdapter(this,
					R.layout.mainlist_row, rows);

			mListTaskView.setAdapter(mAdapter);
		}
	}

	/**
	 * Empty DialogCalcImple callback.
	 */
	@Override
	public void execCalc(String result, String resultin, int intRet) {
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	

	@Override
	public void backCalc(int intRet) {
	
	}

	/**
	 * Adds no menu items of its own; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu (menu);
		return true;
	}
	/**
	 * Returns true without acting on the selected item.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		super.onMenuItemSelected(featureId, item);
		item.getItemId();
		return true;
	}

	private View.OnClickListener cancelDialogClickListener = new OnClickListener(){
		public void onClick(View v) {
			mDialog.dismiss();
		}	
	};
	
	/**
	 * Shared decode options reused by every setMonthPic call.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	public static final int mCompresssize = 80;
	private Uri mImageUri;
	/**
	 * Holds the last bitmap decoded by setMonthPic.
	 */
	private Bitmap mBitmap;

	/**
	 * Sets a swipe threshold in pixels from FuncApp.mTouchsensitivity: 1 gives 10, 2 gives 15, 3
	 * gives 25, 4 gives 30 and 5 gives 40, and any other value keeps 25. The direction is found on
	 * ACTION_UP. Example with threshold 25: down at (100,100) and up at (40,130) gives dy 30,
	 * which marks 2 first, then dx 60, which is larger, so it becomes 4 (left) and
	 * setData(NEXTCAL) opens FeelEditActivity.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true on ACTION_DOWN is what keeps the later ACTION_UP coming to this
			// listener.
			boolean bolRet = true;
			int inttouch = 25;
			switch (FuncApp.mTouchsensitivity){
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
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();

				// 1=↑、2 = ↓、3 = →、 4 = ←　0 = タッチ開放
				int intAction = 0;
				if (lastTouchY > currentY) {
					if (lastTouchY - currentY > inttouch) {
						intAction = 1;
					}
				}
				if (lastTouchY < currentY) {
					if (currentY - lastTouchY > inttouch) {
						intAction = 2;
					}
				}

				// A horizontal move replaces a vertical code only when its distance is the larger
				// of the two.
				if (lastTouchX < currentX) {
					if (currentX - lastTouchX > inttouch) {
						if (intAction == 0) {
							intAction = 3;
						} else {
							if (Math.abs(currentX - lastTouchX) > Math
									.abs(currentY - lastTouchY)) {
								intAction = 3;
							}
						}
					}
				}
				if (lastTouchX > currentX) {
					if (lastTouchX - currentX > inttouch) {
						if (intAction == 0) {
							intAction = 4;
						} else {
							if (Math.abs(currentX - lastTouchX) > Math
									.abs(currentY - lastTouchY)) {
								intAction = 4;
							}
						}
					}
				}

				// For a WebView, a move longer than five times the threshold adds 10, selecting
				// the 11–14 cases below.
				if (v instanceof WebView) {
					if (intAction == 1 || intAction == 2) {
						if (Math.abs(lastTouchY - currentY) > inttouch * 5) {
							intAction += 10;
						}
					}
					if (intAction == 3 || intAction == 4) {
						if (Math.abs(lastTouchX - currentX) > inttouch * 5) {
							intAction += 10;
						}
					}
				}

				switch (intAction) {
				case 0:
					Log.v("aaa", "click");
					if (v instanceof WebView) {
					}
					break;
				case 1:
					if (v instanceof WebView) {
					}
					break;
				case 2:
					if (v instanceof WebView) {
					}
					break;
				case 3:
					if (v instanceof WebView) {
						break;
					}
					bolRet = true;
					Log.v("aaa", "right");
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					// setData finishes the activity before the flipper animation is started.
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				case 4:
					if (v instanceof WebView) {
						break;
					}
					bolRet = true;
					Log.v("aaa", "left");
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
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
	 * Each checkbox tap saves immediately, so the flags are stored without a separate save step.
	 */
	private View.OnClickListener checkClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyEditActivity.this, FuncApp.mIsVibrate);
			save();
		}
	};

	/**
	 * NEXTCAL opens FeelEditActivity and PREVCAL opens HcheckEditActivity, each with mLady's row
	 * id and followed by finish(); any other value starts nothing.
	 */
	public void setData(int syubetu) {
		Intent intent;
		if (syubetu == NEXTCAL){
			intent = new Intent(this, FeelEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
		if (syubetu == PREVCAL){
			intent = new Intent(this, HcheckEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	}
	
}
