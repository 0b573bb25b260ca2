/*
 * Shows and saves one day's condition record as ten radio groups, each holding a level from 0 to
 * 3. onCreate loads the record named by the KEY_ROWID extra, or saves a new blank one, and makes
 * sure a LadyDetail row exists for it. outContition then fills the radio groups from the record's
 * pipe-separated syojyo string. Every later radio change rebuilds that string and saves it at
 * once. The previous and next day buttons load or create the adjacent date's record, and a
 * horizontal swipe on the scroll view opens a neighbouring edit screen and finishes this one. The
 * mIsRadioUpdate flag keeps radio changes made by code from being saved.
 */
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
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetail;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.util.AbstractBaseActivity;
import info.androidx.lady2calendf.util.Kubun;
import info.androidx.lady2calendf.util.RecodeDateTime;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilImage;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * Also implements DialogCalcImple, but execCalc and backCalc have empty bodies, so dialog results
 * don't change this screen.
 */
public class ConditionEditActivity extends AbstractBaseActivity implements DialogCalcImple
{
	
//リクエストコード
    public static final int REQUEST_EDIT	= 0;

    /**
     * Used in outContition as the split index of the tenth field, so it pairs with radioSyojyo10.
     */
    public static final int INICAL		= 9;

    //ページ遷移用
    private static final int NEXTCAL		= 2;	//次ページ遷移
    /**
     * setData acts only on NEXTCAL and PREVCAL; the flipper cases in the touch listener also pass
     * NEXTCALNUM and PREVCALNUM, which match neither branch, so only the animation runs for them.
     */
    private static final int PREVCAL		= 4;	//戻るページ遷移
    private static final int NOWCAL		= 3;	//現在ページ遷移
    private static final int NEXTCALNUM 	= 0;	//次ページ遷移
    private static final int PREVCALNUM 	= 1;	//戻るページ遷移

    /**
     * KEY_ROWID is read as a long in onCreate and sent on to the next screen; KEY_HIDUKE carries
     * the record's date string to FeelEditActivity.
     */
    public static final String KEY_HIDUKE	= "KEY_HIDUKE";
    public static final String KEY_ROWID	= "KEY_ROWID";

    //集計
    public static final int NUM_SUMPRICE	= 0;

    //カレンダ
    private Calendar mTmpcal 			= Calendar.getInstance();

    //画面
    private DatePicker mDatePicker		;			//日付設定
    private Button mBtnPrevDay 		;		//前日ボタン
    private Button mBtnNextDay		;		//翌日ボタン
    private TableLayout mTabilecontents ;

    private RadioGroup radioSyojyo1	;		//体調
    private RadioGroup radioSyojyo2	;		//体調
    private RadioGroup radioSyojyo3	;		//体調
    private RadioGroup radioSyojyo4	;		//体調
    private RadioGroup radioSyojyo5	;		//体調
    private RadioGroup radioSyojyo6	;		//体調
    private RadioGroup radioSyojyo7	;		//体調
    private RadioGroup radioSyojyo8	;		//体調
    private RadioGroup radioSyojyo9	;		//体調
    private RadioGroup radioSyojyo10	;		//体調

    private ImageView mImgHeadr	;			//ヘッダ部
    private ImageView mImgFootl	;			//フッタ部
    private ImageView mImgMonth	;			//月背景いどう
    private ImageView mImgContent	;			//月背景フレーム

    //アニメーション
    private ViewFlipperExt mFlipper;

    // フリック判定で移動判定用
    private float lastTouchX;
    private float lastTouchY;

    private SharedPreferences sharedPreferences ;

    //モデル
    private Lady mLady;
    private Long mrowid;
    private LadyDao mLadyDao;
    private LadyDetail mLadyDetail;
    private LadyDetailDao mLadyDetailDao;
    private LinearLayout mViewNow ;
    private Dialog mDialog;
    private Uri mImageUri;

    private int mPosition = -1;

    private int mLine = 0;

    /**
     * While false, checkChangeedListener ignores changes, so the check() calls in outContition
     * don't write to the database. onCreate sets it true only as its last step, and the day
     * buttons clear and restore it around each refresh.
     */
    private boolean mIsRadioUpdate = false;

    /**
     * Holds the last bitmap decoded by setMonthPic; mOpts is shared by every decode and is set to
     * RGB_565 before each one.
     */
    private Bitmap mBitmap;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    public static final int mCompresssize = 80;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, since the form takes only radio
        // and button input.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.conditionedit);

        //設定をSharedPreferencesから取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Settings are loaded here, before any of the code below reads FuncApp values such as
        // mImage_key or mIsVibrate.
        FuncApp.getSharedPreferences(sharedPreferences,this);

        //初期化
        mrowid = null;
        mLadyDetail = new LadyDetail();
        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);

        mBtnPrevDay = (Button) this.findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) this.findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        radioSyojyo1	= (RadioGroup) findViewById(R.id.radioSyojyo1);
        radioSyojyo2	= (RadioGroup) findViewById(R.id.radioSyojyo2);
        radioSyojyo3	= (RadioGroup) findViewById(R.id.radioSyojyo3);
        radioSyojyo4	= (RadioGroup) findViewById(R.id.radioSyojyo4);
        radioSyojyo5	= (RadioGroup) findViewById(R.id.radioSyojyo5);
        radioSyojyo6	= (RadioGroup) findViewById(R.id.radioSyojyo6);
        radioSyojyo7	= (RadioGroup) findViewById(R.id.radioSyojyo7);
        radioSyojyo8	= (RadioGroup) findViewById(R.id.radioSyojyo8);
        radioSyojyo9	= (RadioGroup) findViewById(R.id.radioSyojyo9);
        radioSyojyo10	= (RadioGroup) findViewById(R.id.radioSyojyo10);

        // Listeners are attached while the flag is still false, so the initial check() calls in
        // outContition save nothing.
        mIsRadioUpdate = false;
        radioSyojyo1.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo2.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo3.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo4.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo5.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo6.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo7.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo8.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo9.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo10.setOnCheckedChangeListener(checkChangeedListener);

        mImgMonth = (ImageView) findViewById(R.id.imgMonth);
        mImgContent = (ImageView) findViewById(R.id.imgContent);
        mImgHeadr = (ImageView) findViewById(R.id.imgheadr);
        mImgFootl = (ImageView) findViewById(R.id.imgfootl);

        //モデルクラスから日付取得
        Bundle extras = this.getIntent().getExtras();
        if(extras != null){
          // A record is loaded only when KEY_ROWID is present; with no extras at all, the else
          // branch saves a blank Lady instead.
          if(extras.get(KEY_ROWID) != null){
          	mrowid  = extras.getLong(KEY_ROWID);
          	mLady = mLadyDao.load(mrowid);
          	// Runs before mIsRadioUpdate becomes true, so filling the radios from the stored
          	// string doesn't trigger saves.
          	outContition();

          	//詳細を取得
	          String query = "shopid= ?"		;
	          String strrowid = String.valueOf(mLady.getRowid());
			  String[] whereArgs = new String[] {strrowid};
	          List<LadyDetail> ladyDetail = mLadyDetailDao.list(query, whereArgs);
	          if(ladyDetail.size() > 0)
	          {
	          	mLadyDetail = ladyDetail.get(0);
	          }else{
	          	mLadyDetail.setShopid(mLady.getRowid());
	          	mLadyDetail = mLadyDetailDao.save(mLadyDetail);
	          }

          }
        }else{
        	// In this branch outContition is not called, so the radios keep the states set in the
        	// layout until the user changes one.
        	mLady = new Lady();
        	mLady = mLadyDao.save(mLady);
        }

        setTitleEx();

        //テーブル内すべてのテキストサイズを一括設定
        mTabilecontents = (TableLayout) this.findViewById(R.id.tabilecontents) ;
        // Walks two levels of the table: each TableRow child gets setTextSize, except that a
        // LinearLayout child has each of its own children sized instead. Views nested any deeper
        // are not reached.
        for(int intfor = 0; intfor < mTabilecontents.getChildCount(); intfor++ )
        {
        	if(mTabilecontents.getChildAt(intfor) instanceof TableRow) {
        		TableRow tablerow = (TableRow) mTabilecontents.getChildAt(intfor) ;
        		for(int intfor2 = 0; intfor2 < tablerow.getChildCount(); intfor2++ )
        		{
	        		if(tablerow.getChildAt(intfor2) instanceof LinearLayout) {
	        		    LinearLayout linearLayout = (LinearLayout) tablerow.getChildAt(intfor2);
	        			for(int intfor3 = 0; intfor3 < linearLayout.getChildCount(); intfor3++ )
	        			{
	        				setTextSize(linearLayout.getChildAt(intfor3));
	        			}
	        		}else{
        				setTextSize(tablerow.getChildAt(intfor2));
	        		}
        		}
    	    }
        }

        mFlipper = (ViewFlipperExt) this.findViewById(R.id.flipper);

      // Swipes are detected on the scroll view that holds the form; see flipperTouchListener.
      ScrollView scrollView01 = (ScrollView) findViewById(R.id.ScrollView01);
      scrollView01.setOnTouchListener(flipperTouchListener);

      mIsRadioUpdate =true;

    }

    /**
     * Maps the checked button to a level digit plus a separator: radiobtn11 gives "1|", radiobtn12
     * gives "2|", radiobtn13 gives "3|". radiobtn10, or no selection (-1), gives "0|".
     */
    private String getSyojyoString(RadioGroup radiogroup)
    {
      	String addsyojyo = "0";
    	int seleid = radiogroup.getCheckedRadioButtonId();
	    if(seleid == R.id.radiobtn11)
	    {
	    	addsyojyo = "1";
	    }else if(seleid == R.id.radiobtn12){
	    	addsyojyo = "2";
	    }else if(seleid == R.id.radiobtn13){
	    	addsyojyo = "3";
	    }
    	return addsyojyo + "|";
    }

    /**
     * 画面にモデルの内容を設定
     */
    private void outContition() {

        LinearLayout linearline = (LinearLayout) findViewById(R.id.linearline);
        // Picks the background drawable by resource name, from the first column of
        // MainActivity.mImageBack for the chosen background setting.
        linearline.setBackgroundResource(getResources().getIdentifier(MainActivity.mImageBack[FuncApp.mBackImage_key][0] ,"drawable" ,getPackageName()));

        // Resets every group to level 0 first, so a field missing from the stored string, or
        // holding an unknown value, shows as 0.
        radioSyojyo1.check(R.id.radiobtn10);
        radioSyojyo2.check(R.id.radiobtn10);
        radioSyojyo3.check(R.id.radiobtn10);
        radioSyojyo4.check(R.id.radiobtn10);
        radioSyojyo5.check(R.id.radiobtn10);
        radioSyojyo6.check(R.id.radiobtn10);
        radioSyojyo7.check(R.id.radiobtn10);
        radioSyojyo8.check(R.id.radiobtn10);
        radioSyojyo9.check(R.id.radiobtn10);
        radioSyojyo10.check(R.id.radiobtn10);

        // The pipe must be escaped because split takes a regex. For example, "1|0|3|" splits into
        // "1", "0", "3", because trailing empty strings are dropped; only indexes 0 to 9 are used.
        String[] aryKibun = mLady.getSyojyo().split("\\|");
        for(int i = 0; i < aryKibun.length; i++)
        {
        	// Index i sets group i+1; only "1", "2" and "3" change the button, so any other text
        	// leaves the reset level 0.
        	if(i == 0)
        	{
    		    if(aryKibun[i].equals("1")) radioSyojyo1.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo1.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo1.check(R.id.radiobtn13);
        	}else if(i == 1){
    		    if(aryKibun[i].equals("1")) radioSyojyo2.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo2.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo2.check(R.id.radiobtn13);
        	}else if(i == 2){
    		    if(aryKibun[i].equals("1")) radioSyojyo3.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo3.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo3.check(R.id.radiobtn13);
        	}else if(i == 3){
    		    if(aryKibun[i].equals("1")) radioSyojyo4.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo4.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo4.check(R.id.radiobtn13);
        	}else if(i == 4){
    		    if(aryKibun[i].equals("1")) radioSyojyo5.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo5.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo5.check(R.id.radiobtn13);
        	}else if(i == 5){
    		    if(aryKibun[i].equals("1")) radioSyojyo6.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo6.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo6.check(R.id.radiobtn13);
        	}else if(i == 6){
    		    if(aryKibun[i].equals("1")) radioSyojyo7.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo7.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo7.check(R.id.radiobtn13);
        	}else if(i == 7){
    		    if(aryKibun[i].equals("1")) radioSyojyo8.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo8.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo8.check(R.id.radiobtn13);
        	}else if(i == 8){
    		    if(aryKibun[i].equals("1")) radioSyojyo9.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo9.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo9.check(R.id.radiobtn13);
        	}else if(i == INICAL){
    		    if(aryKibun[i].equals("1")) radioSyojyo10.check(R.id.radiobtn11);
    		    else if(aryKibun[i].equals("2")) radioSyojyo10.check(R.id.radiobtn12);
    		    else if(aryKibun[i].equals("3")) radioSyojyo10.check(R.id.radiobtn13);
        	}
        }

    }

    /**
     * 日付
     */
    private void setTitleEx() {

        // When the date string is empty, the title, month images, header and footer are left as
        // they are.
        if(!mLady.getHiduke().equals(""))
        {
            TextView txttile = (TextView) findViewById(R.id.txttitle);
            // Parses the stored date into the shared mTmpcal and shows it without a time part.
            txttile.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(),mTmpcal).getTimeInMillis()));

            setMonthPic(mImgMonth);
            setMonthPic(mImgContent);

            // Header and footer use the same drawable, looked up by name from mImageDwId for the
            // current image setting.
            mImgHeadr.setImageResource(getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key] ,"drawable" ,getPackageName()));
            mImgFootl.setImageResource(getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key] ,"drawable" ,getPackageName()));
        }
    }

    /**
     * Builds a file path from APPDIR and the month id, with suffix "m.jpg" for mImgMonth or
     * "f.jpg" for mImgContent. getFromm()-1 turns month 1 into row 0. Any other ImageView gives an
     * empty path.
     */
    private void setMonthPic(ImageView imageview)
    {
        String detailfile ="";
        if(imageview == mImgMonth) {
        	detailfile = MainActivity.APPDIR + String.valueOf(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0]) + "m.jpg" ;
        }else if(imageview == mImgContent) {
        	detailfile = MainActivity.APPDIR + String.valueOf(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0]) + "f.jpg" ;
        }
    	File file = new File(detailfile);
    	// A file on storage takes priority; it is decoded at sample size 2, and if decoding
    	// throws, the error is logged and the view keeps its old image.
    	if(file.exists()){
	    	try{
	    	    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	    	    mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 2,mOpts);
	    	    imageview.setImageBitmap(mBitmap);
	    	}catch(Exception e){
	    	    Log.e("error -- ", e.toString(), e);
	    	}
    	}else {
    		// Without a file, the drawable named in column 0 is used for the month image and
    		// column 1 for the frame, while both file paths use column 0.
    		if(imageview == mImgMonth) {
                mImgMonth.setImageResource(getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0] , "drawable" ,getPackageName()));
    		}else if(imageview == mImgContent) {
                mImgContent.setImageResource(getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][1] ,"drawable" ,getPackageName()));
    		}
       	}
    }

    /**
     * 体調ラジオボタン選択処理
     */
    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        	// Ignored while outContition is setting the radios, so only user changes are stored.
        	if(mIsRadioUpdate == true)
        	{
            //バイブレーション処理
                UtilEtc.exeVibrator(ConditionEditActivity.this,FuncApp.mIsVibrate);

            	// Rebuilds the whole string from all ten groups on every change. For example,
            	// group 1 on radiobtn12, group 3 on radiobtn13 and the rest on radiobtn10 give
            	// "2|0|3|0|0|0|0|0|0|0|".
            	String syojyo = "";
            	syojyo = syojyo + getSyojyoString(radioSyojyo1);
            	syojyo = syojyo + getSyojyoString(radioSyojyo2);
            	syojyo = syojyo + getSyojyoString(radioSyojyo3);
            	syojyo = syojyo + getSyojyoString(radioSyojyo4);
            	syojyo = syojyo + getSyojyoString(radioSyojyo5);
            	syojyo = syojyo + getSyojyoString(radioSyojyo6);
            	syojyo = syojyo + getSyojyoString(radioSyojyo7);
            	syojyo = syojyo + getSyojyoString(radioSyojyo8);
            	syojyo = syojyo + getSyojyoString(radioSyojyo9);
            	syojyo = syojyo + getSyojyoString(radioSyojyo10);

            	mLady.setSyojyo(syojyo) ;
            	// The object returned by save replaces mLady, so later saves and navigation use
            	// that returned record.
            	mLady = mLadyDao.save(mLady);

        	}
        }
    };

    @Override
		public void execCalc(String result, String resultin, int intRet) {


		}

    @Override
		public void backCalc(int intRet) {
       }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // バックキーのイベントを捕まえる
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back key ACTION_DOWN and ACTION_UP are matched but add nothing; every key event
            // still goes to super, so back keeps its default behaviour.
            switch (e.getAction()) {
            case KeyEvent.ACTION_DOWN:
                break;
            case KeyEvent.ACTION_UP:
                break;
            }
        }

        return super.dispatchKeyEvent(e);
    }

    //オプションメニュー
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * Returns true for every item after super, and no item id changes the outcome.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        item.getItemId();

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    }

    private View.OnClickListener moveClickListener = new View.OnClickListener() {
	    @Override
		public void onClick(View view) {

	        //バイブレーション処理
	        UtilEtc.exeVibrator(ConditionEditActivity.this,FuncApp.mIsVibrate);

	        // Starts from the current record's date; Calendar.add rolls across month and year
	        // ends, so the day after a month's last day is the next month's first.
	        Calendar cal = UtilString.toCalendar(mLady.getHiduke(),mTmpcal) ;

	        if(view == mBtnPrevDay )
	        {
	        	cal.add(Calendar.DAY_OF_MONTH, -1);
	        }else if(view == mBtnNextDay) {
	        	cal.add(Calendar.DAY_OF_MONTH, 1);
	        }

	        int year = cal.get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, so 1 is added before formatting; a parsed month 0
	        // becomes 1 in the date string.
	        int month = cal.get(Calendar.MONTH)+1;
	        int date = cal.get(Calendar.DAY_OF_MONTH);
	        String strhisuke = UtilString.dateformat(year,month,date) ;

	        String query = "hiduke = ?"		;
		    String[] whereArgs = new String[] {strhisuke};
	    	// Records are found by exact date string and ordered by hiduke then _id, so when
	    	// duplicates exist the lowest _id is shown. A date with no record gets a new saved
	    	// one, so navigating always lands on a stored row.
	    	List<Lady> ladyDetail = mLadyDao.list(query, whereArgs,"hiduke,_id");
	        if(ladyDetail.size() > 0)
	        {
	        	mLady = ladyDetail.get(0);
	        }else{
		    	mLady = new Lady();
		    	mLady.setHiduke(strhisuke) ;
		    	mLady = mLadyDao.save(mLady);
	        }

    	    // Clears the flag while the title and radios are refilled, so showing the new day
    	    // doesn't save over its stored levels, then turns saving back on.
    	    mIsRadioUpdate = false;
    	    setTitleEx();
    	    outContition();
    	    mIsRadioUpdate = true;

		}
    };

    /**
     * NEXTCAL opens HcheckEditActivity with the row id, and PREVCAL opens FeelEditActivity with
     * the row id and date. Each then calls finish(), so the edit screens replace each other
     * instead of stacking.
     */
    public void setData(int syubetu)
    {
		if(syubetu == NEXTCAL) {
			Intent intent = new Intent(this, HcheckEditActivity.class);
          	intent.putExtra(KEY_ROWID, mLady.getRowid());
          	startActivityForResult(intent, REQUEST_EDIT);
          	finish();
		}
		if(syubetu == PREVCAL) {
			Intent intent = new Intent(this, FeelEditActivity.class);
          	intent.putExtra(KEY_ROWID, mLady.getRowid());
          	intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
          	startActivityForResult(intent, REQUEST_EDIT);
          	finish();
		}
    }

    /**
     * タッチイベントを検出する
     */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener()
    {
    	public boolean onTouch(View v, MotionEvent event)
    	{
    		boolean bolRet = false;

    		//感知度セット
    		int inttouch = 25 ;
            switch (FuncApp.mTouchsensitivity) {
            	case 1: {inttouch = 10 ;break;}
            	case 2: {inttouch = 15 ;break;}
            	case 3: {inttouch = 25 ;break;}
            	case 4: {inttouch = 30 ;break;}
            	case 5: {inttouch = 40 ;break;}
            }

    		switch (event.getAction())
    		{
				// The down position is kept in fields so the later ACTION_UP can measure the swipe
				// against it.
				case MotionEvent.ACTION_DOWN: {
						//タッチした位置記憶
						lastTouchX = event.getX();
						lastTouchY = event.getY();
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				case MotionEvent.ACTION_UP: {
						//タッチが離れたので判定
						float currentX = event.getX();
						float currentY = event.getY();
						// 0 is a tap, 1 up, 2 down, 3 right, 4 left. Vertical is checked first,
						// and a horizontal result replaces it only when the horizontal distance is
						// larger. For example, with a threshold of 25, down at (100,200) and up at
						// (160,170) gives dy 30, so 1, then dx 60, which is over 25 and over 30,
						// so 3.
						int intAction = 0;

						if(lastTouchY > currentY)
						{
							if(lastTouchY-currentY > inttouch)
							{
								intAction = 1 ;
							}
						}
						if(lastTouchY < currentY)
						{
							if(currentY-lastTouchY > inttouch)
							{
								intAction = 2 ;
							}
						}

						if(lastTouchX < currentX)
						{
							if (currentX-lastTouchX > inttouch)
							{
								if(intAction==0 )
								{
									intAction = 3 ;
								}else{
									if ( Math.abs(currentX-lastTouchX) > Math.abs(currentY-lastTouchY))
									{
										intAction = 3 ;
									}
								}
							}
						}
						if(lastTouchX > currentX) {
							if (lastTouchX-currentX > inttouch)
							{
								if(intAction==0 )
								{
									intAction = 4 ;
								}else{
									if ( Math.abs(currentX-lastTouchX) > Math.abs(currentY-lastTouchY))
									{
										intAction = 4 ;
									}
								}
							}
						}
						// A WebView swipe longer than five times the threshold adds 10, giving 11
						// to 14. This listener is attached only to the ScrollView in onCreate, so
						// for that view these WebView branches don't run.
						if(v instanceof WebView)
						{
							if((intAction ==1) || (intAction ==2)){
								if(Math.abs(lastTouchY-currentY) > (inttouch*5))
								{
									intAction += 10 ;
								}
							}else if((intAction ==3) || (intAction ==4)){
								if(Math.abs(lastTouchX-currentX) > (inttouch*5))
								{
									intAction += 10 ;
								}
							}
						}
						switch (intAction)
						{
							case 0:{
								Log.v("aaa", "click");
								break;
							}
							case 1:{
								if(v instanceof WebView)
								{
								}else {
									Log.v("aaa", "up");
								}
								break;
							}
							case 2:{
							    break;
							}
							case 3:{
								if(v instanceof WebView)
								{
								}else {
									// Returning true consumes the ACTION_UP, so the scroll view
									// doesn't also handle the release. A right swipe goes to the
									// previous screen, FeelEditActivity, with the flipper sliding
									// in from the left.
									bolRet = true;
									Log.v("aaa", "right");
									mFlipper.setInAnimation(Kubun.inFromLeft);
									mFlipper.setOutAnimation(Kubun.outToRight);
									setData(PREVCAL);
									mFlipper.showPrevious();
								}
								break;
							}
							case 4:{
								if(v instanceof WebView)
								{
								}else {
									// A left swipe goes to the next screen, HcheckEditActivity;
									// setData finishes this activity before the flipper animation
									// is started.
									bolRet = true;
									Log.v("aaa", "left");
									mFlipper.setInAnimation(Kubun.inFromRight);
									mFlipper.setOutAnimation(Kubun.outToLeft);
									setData(NEXTCAL);
									mFlipper.showNext();
								}
								break;
							}
							case 11:{
								if(v instanceof WebView)
								{
									bolRet = false;
									Log.v("aaa", "up");

									mFlipper.setInAnimation(Kubun.outToButtom);
									mFlipper.setOutAnimation(Kubun.outToUp);
									setData(NEXTCALNUM);
									mFlipper.showNext();
								}
								break;
							}
							case 12:{
								if(v instanceof WebView)
								{
									bolRet = false;
									Log.v("aaa", "down");

									mFlipper.setInAnimation(Kubun.inFromUp);
									mFlipper.setOutAnimation(Kubun.inFromButtom);
									setData(PREVCALNUM);
									mFlipper.showNext();
								}
								break;
							}
							case 13:{
								if(v instanceof WebView)
								{
									bolRet = false;
									Log.v("aaa", "right");
									mFlipper.setInAnimation(Kubun.inFromLeft);
									mFlipper.setOutAnimation(Kubun.outToRight);
									setData(PREVCAL);
									mFlipper.showPrevious();
								}
								break;
							}
							case 14:{
								if(v instanceof WebView)
								{
									bolRet = false;
									Log.v("aaa", "left");
									mFlipper.setInAnimation(Kubun.inFromRight);
									mFlipper.setOutAnimation(Kubun.outToLeft);
									setData(NEXTCAL);
									mFlipper.showNext();
								}
								break;
							}
						}
					break;
				}
			}

    		// Stays false for taps and vertical moves, so the ScrollView still scrolls normally.
    		return bolRet;
    	}
    };

}
