/*
 * Edits one day's health-check record. Its fields are two blood-pressure values, two weights, two
 * body-fat values and fifteen radio-group check items, which are stored together as one
 * pipe-separated string on the Lady row. onCreate loads or creates the Lady row and its
 * LadyDetail, then outHcheck copies the row's fields into the widgets. Whenever outHcheck
 * repopulates the widgets, mIsRadioUpdate is first set to false so the radio listener does not
 * save. Once it is true again, each radio change rebuilds the whole string and saves the row at
 * once. Numeric fields are edited through DialogCalc, whose result arrives in execCalc keyed by
 * the NUM_ constants and is saved immediately. Day buttons move to the record for the adjacent
 * date, creating it if missing, and horizontal swipes leave for the diary or condition screen
 * through setData.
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
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple so DialogCalc instances created here with this activity can hand
 * values back through execCalc and backCalc.
 */
public class HcheckEditActivity extends AbstractBaseActivity implements  DialogCalcImple{

    //-- アクティビティ間のレコードの受け渡しキー定義
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra key under which setData passes the record's date string to the diary screen, alongside
	 * KEY_ROWID.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	public static final int REQUEST_EDIT = 0;

    public static final int INICAL = 9;

	//選択ボタン用番号
	public static final int NUM_KETUATU1 = 0;//血圧１
	/**
	 * Each NUM_ code is handed to DialogCalc when its button is pressed, and execCalc uses the
	 * same code to pick which field and button receive the result, so the codes must stay
	 * distinct.
	 */
	public static final int NUM_KETUATU2 = 1;//血圧２
	public static final int NUM_WEIGHT1 = 2;//体重１
	public static final int NUM_WEIGHT2 = 3;//体重２
	public static final int NUM_BODYFATPER1 = 4;//体脂肪１
	public static final int NUM_BODYFATPER2 = 5;//体脂肪２

	//圧縮サイズ
	public static final int mCompresssize = 80;

    private static final int NOWCAL=3;
    private static final int PREVCAL=4;
    /**
     * Codes passed to setData: NEXTCAL opens the diary screen and PREVCAL the condition screen;
     * setData has no branch for the other values.
     */
    private static final int NEXTCAL=2;
    private static final int PREVCALNUM=1;
    private static final int NEXTCALNUM=0;
    

	// Database関係項目
	private LadyDao mLadyDao;
	/**
	 * Opened in onCreate and used for the LadyDetail row whose shopid equals the current Lady's
	 * rowid.
	 */
	private LadyDetailDao mLadyDetailDao;
	
	// 今表示している情報をセット
	private Lady mLady;
	/**
	 * Starts as a new unsaved instance; onCreate replaces it with the stored or newly saved detail
	 * row only when a row id was passed in.
	 */
	private LadyDetail mLadyDetail;
	
	// 今の状態
	private Long mrowid;
	
	// 今の位置
    private int mPosition = -1;
	
    // ライン数
    private int mLine = 0;
    
    // イメージ
    private ImageView mImgMonth;
    private ImageView mImgContent;
    private ImageView mImgHeadr;
    private ImageView mImgFootl;
    
	// 日付コントロール
	private Calendar mTmpcal = Calendar.getInstance();
	
	// 画像
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	// 画像Bitmap
	private Bitmap mBitmap;
	
    // 前日、翌日ボタン
    private Button mBtnPrevDay;
    private Button mBtnNextDay;

    //血圧、体重、体脂肪１,２ボタン
    private Button btnKetuatu1;
    private Button btnKetuatu2;
    private Button btnWeight1;
    private Button btnWeight2;
    private Button btnBodyfatper1;
    private Button btnBodyfatper2;

    // 数値表示用フォーマット
    private DecimalFormat df = new DecimalFormat("##,###.##");

    private DatePicker mDatePicker;

    private RadioGroup radioHcheck1;
    private RadioGroup radioHcheck2;
    private RadioGroup radioHcheck3;
    private RadioGroup radioHcheck4;
    private RadioGroup radioHcheck5;
    private RadioGroup radioHcheck6;
    private RadioGroup radioHcheck7;
    private RadioGroup radioHcheck8;
    private RadioGroup radioHcheck9;
    private RadioGroup radioHcheck10;
    private RadioGroup radioHcheck11;
    private RadioGroup radioHcheck12;
    private RadioGroup radioHcheck13;
    private RadioGroup radioHcheck14;
    private RadioGroup radioHcheck15;

    //カスタマイズ用共有変数
    private SharedPreferences sharedPreferences;

    private Uri mImageUri;

    //コンテンツのテーブル
    private TableLayout mTabilecontents;

    /**
     * Several fields here (mrowid, mPosition, mLine, mViewNow, mImageUri, mDialog) are either set
     * once or not read at all by the code in this class.
     */
    private LinearLayout mViewNow;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.hcheck);

        // 共有変数の読み込み、設定
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Loads the stored preferences into FuncApp's static settings, such as vibration, image
        // set and touch sensitivity, which later code reads.
        FuncApp.getSharedPreferences(sharedPreferences,this);

		mrowid = null;


        mLadyDetail = new LadyDetail();
		// Database関係初期化
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);

        //前日、翌日ボタンを取得
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        // Both day buttons share one listener, which tells them apart by comparing the clicked
        // view with the fields.
        mBtnNextDay.setOnClickListener(moveClickListener);


        //血圧、体重、体脂肪のボタンを取得
        this.btnKetuatu1 = (Button) findViewById(R.id.BtnKetuatu1);
        this.btnKetuatu1.setOnClickListener(numberClickListener);
        this.btnKetuatu2 = (Button) findViewById(R.id.BtnKetuatu2);
        this.btnKetuatu2.setOnClickListener(numberClickListener);
        this.btnWeight1 = (Button) findViewById(R.id.BtnWeight);
        this.btnWeight1.setOnClickListener(numberClickListener);
        this.btnWeight2 = (Button) findViewById(R.id.BtnWeight2);
        this.btnWeight2.setOnClickListener(numberClickListener);
        this.btnBodyfatper1 = (Button) findViewById(R.id.BtnBodyfatper1);
        this.btnBodyfatper1.setOnClickListener(numberClickListener);
        this.btnBodyfatper2 = (Button) findViewById(R.id.BtnBodyfatper2);
        // All six value buttons share numberClickListener, which matches the clicked view against
        // these fields.
        this.btnBodyfatper2.setOnClickListener(numberClickListener);

        radioHcheck1 = (RadioGroup)findViewById(R.id.radioHcheck1);
        radioHcheck2 = (RadioGroup)findViewById(R.id.radioHcheck2);
        radioHcheck3 = (RadioGroup)findViewById(R.id.radioHcheck3);
        radioHcheck4 = (RadioGroup)findViewById(R.id.radioHcheck4);
        radioHcheck5 = (RadioGroup)findViewById(R.id.radioHcheck5);
        radioHcheck6 = (RadioGroup)findViewById(R.id.radioHcheck6);
        radioHcheck7 = (RadioGroup)findViewById(R.id.radioHcheck7);
        radioHcheck8 = (RadioGroup)findViewById(R.id.radioHcheck8);
        radioHcheck9 = (RadioGroup)findViewById(R.id.radioHcheck9);
        radioHcheck10 = (RadioGroup)findViewById(R.id.radioHcheck10);
        radioHcheck11 = (RadioGroup)findViewById(R.id.radioHcheck11);
        radioHcheck12 = (RadioGroup)findViewById(R.id.radioHcheck12);
        radioHcheck13 = (RadioGroup)findViewById(R.id.radioHcheck13);
        radioHcheck14 = (RadioGroup)findViewById(R.id.radioHcheck14);
        radioHcheck15 = (RadioGroup)findViewById(R.id.radioHcheck15);

        // Keeps the radio listener from saving while outHcheck sets the groups to the stored
        // state; it is switched back on near the end of onCreate.
        mIsRadioUpdate = false;
        radioHcheck1.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck2.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck3.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck4.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck5.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck6.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck7.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck8.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck9.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck10.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck11.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck12.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck13.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck14.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck15.setOnCheckedChangeListener(checkChangeedListener);


        // 月の画像
        mImgMonth = (ImageView) findViewById(R.id.imgMonth);
        // 内容画像
        mImgContent = (ImageView) findViewById(R.id.imgContent);
        // ヘッダー、フッターの画像
        mImgHeadr = (ImageView) findViewById(R.id.imgheadr);
        mImgFootl = (ImageView) findViewById(R.id.imgfootl);
        
 
        // 受け渡された情報をセット
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_ROWID)!=null) {
				mrowid = extras.getLong(KEY_ROWID);
				// Loads the row for the passed id; the code below relies on it being found, since
				// it dereferences mLady directly.
				mLady =  mLadyDao.load(mrowid);
				
				// 内容表示
				outHcheck();


                // The detail row is linked by its shopid column holding the Lady rowid; if several
                // match only the first is used, and if none exists one is created and saved so
                // later code has a persistent row.
                String where = "shopid= ?";
                String rowid = String.valueOf(mLady.getRowid());
                String[] param = {rowid};
                List<LadyDetail> rows;
                rows = mLadyDetailDao.list(where,param);
                if (rows.size()>0){
                    mLadyDetail = rows.get(0);
                }else{
                    mLadyDetail.setShopid(mLady.getRowid());
                    mLadyDetail = mLadyDetailDao.save(mLadyDetail);
                }

            }
		}else{
			// Without extras a blank Lady is saved straight away, so the screen always edits a
			// persisted row with a rowid.
			mLady = new Lady();
			mLady = mLadyDao.save(mLady);
		}
        
        // Sets the title and images only when the record has a date; a record created without
        // extras has none, so those views keep their layout defaults.
        setTitleEx();
        
        //フォントサイズの設定をシェアード変数から読み込んで設定する
        //コンテンツの唯一のテーブルから取得する
        mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
        
        //テーブルの中の要素ループ
        for (int intfor = 0; intfor < mTabilecontents.getChildCount(); intfor++) {
        	
        	//行ならば
        	if(mTabilecontents.getChildAt(intfor) instanceof TableRow){
        	
		      //取得して対象の行グループ(tablerow)とする
		      TableRow tablerow = (TableRow)mTabilecontents.getChildAt(intfor);
		      
		      // Applies setTextSize to every direct child of each TableRow and to the children of
		      // a LinearLayout one level down; views nested deeper are not visited.
		      for (int intfor2 = 0; intfor2 < tablerow.getChildCount(); intfor2++) {
		    	  
		    	  //線形レイアウトの場合、中の要素にも同じフォントサイズ設定を行う
		    	  if(tablerow.getChildAt(intfor2) instanceof LinearLayout){
		    		  LinearLayout linearLayout = (LinearLayout)tablerow.getChildAt(intfor2);
		    		  for (int intfor3 = 0; intfor3 < linearLayout.getChildCount(); intfor3++) {
		    			  setTextSize(linearLayout.getChildAt(intfor3));
		    		  }
		    	  }else{
		    		  setTextSize(tablerow.getChildAt(intfor2));
		    	  }
		      }
        	  
        	}
        }
        
        // From here on, user changes to any radio group are saved immediately.
        mIsRadioUpdate = true;
        
        // スワイプのリスナー
        mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
        ScrollView scrollView01 =(ScrollView)findViewById(R.id.ScrollView01);
        // Swipes are detected on the scroll view that wraps the content, so the listener sees
        // touches anywhere on the form.
        scrollView01.setOnTouchListener(this.flipperTouchListener);

	}

    /**
     * Encodes one group as a digit plus "|". For the second group radiobtn11, 12 and 13 give "1",
     * "2" and "3"; for every other group only radiobtn11 gives "1". Anything else, including no
     * selection, gives "0". For example, group two on radiobtn13 yields "3|".
     */
    private String getHcheckString( RadioGroup radiogroup)
    {
        String addsyojyo;
        addsyojyo = "0";
        int seleid = radiogroup.getCheckedRadioButtonId();
        if ( radiogroup == radioHcheck2) {
            if (seleid == R.id.radiobtn11) {
                addsyojyo = "1";
            } else if (seleid == R.id.radiobtn12) {
                addsyojyo = "2";
            } else if (seleid == R.id.radiobtn13) {
                addsyojyo = "3";
            }
        }else{
            if (seleid == R.id.radiobtn11) {
                addsyojyo = "1";
            }
        }
        addsyojyo = addsyojyo+"|";
        return addsyojyo;

    }

	/**
	 * Copies the current record into the widgets: background, the six numeric buttons, then the
	 * fifteen radio groups. Callers must turn mIsRadioUpdate off first, since each check() call
	 * fires the change listener.
	 */
	private void outHcheck(){

        LinearLayout linearline = (LinearLayout) findViewById(R.id.linearline);
        // The background resource name is looked up by name from the MainActivity table using the
        // chosen background key; a missing name gives resource id 0.
        linearline.setBackgroundResource(getResources().getIdentifier(MainActivity.mImageBack[FuncApp.mBackImage_key][0], "drawable", getPackageName()));

		// checkNum guards Float.valueOf, so an empty or non-numeric stored value shows a blank
		// button instead of throwing.
		if (UtilString.checkNum(mLady.getKetuatu1())) {
            this.btnKetuatu1.setText(this.df.format(Float.valueOf(mLady.getKetuatu1())));
		}else{
            this.btnKetuatu1.setText("");
	    }

		if (UtilString.checkNum(mLady.getKetuatu2())) {
            this.btnKetuatu2.setText(this.df.format(Float.valueOf(mLady.getKetuatu2())));
		}else{
            this.btnKetuatu2.setText("");
	    }

        if (UtilString.checkNum(mLady.getWeight())) {
            this.btnWeight1.setText(this.df.format(Float.valueOf(mLady.getWeight())));
        }else{
            this.btnWeight1.setText("");
        }

        if (UtilString.checkNum(mLady.getWeight2())) {
            this.btnWeight2.setText(this.df.format(Float.valueOf(mLady.getWeight2())));
        }else{
            this.btnWeight2.setText("");
        }

        if (UtilString.checkNum(mLady.getBodyfatper())) {
            this.btnBodyfatper1.setText(this.df.format(Float.valueOf(mLady.getBodyfatper())));
        }else{
            this.btnBodyfatper1.setText("");
        }

        if (UtilString.checkNum(mLady.getBodyfatper2())) {
            this.btnBodyfatper2.setText(this.df.format(Float.valueOf(mLady.getBodyfatper2())));
        }else{
            this.btnBodyfatper2.setText("");
        }

        // Resets every group to its default first, radiobtn10 for group two and radiobtn12 for the
        // rest. Both map back to "0" in getHcheckString, so a short or empty stored string leaves
        // the remaining groups at "0".
        radioHcheck1.check(R.id.radiobtn12);radioHcheck2.check(R.id.radiobtn10);radioHcheck3.check(R.id.radiobtn12);radioHcheck4.check(R.id.radiobtn12);radioHcheck5.check(R.id.radiobtn12);
        radioHcheck6.check(R.id.radiobtn12);radioHcheck7.check(R.id.radiobtn12);radioHcheck8.check(R.id.radiobtn12);radioHcheck9.check(R.id.radiobtn12);radioHcheck10.check(R.id.radiobtn12);
        radioHcheck11.check(R.id.radiobtn12);radioHcheck12.check(R.id.radiobtn12);radioHcheck13.check(R.id.radiobtn12);radioHcheck14.check(R.id.radiobtn12);radioHcheck15.check(R.id.radiobtn12);
        // Splitting on the escaped bar drops trailing empty pieces, so "1|0|3|" gives three items;
        // only positions 0 to 14 are read and extra items are ignored.
        String[] aryKibun = mLady.getHcheck().split("\\|");
        for ( int i = 0; i < aryKibun.length ; i++ )
        {
            // Position i belongs to group i+1; a "1" selects radiobtn11, and for position 1 a "2"
            // or "3" also selects radiobtn12 or radiobtn13. Other values keep the default set
            // above.
            if(i == 0) {
                if (aryKibun[i].equals("1")) {radioHcheck1.check(R.id.radiobtn11);} }
            else if(i == 1) {
                if (aryKibun[i].equals("1")) {radioHcheck2.check(R.id.radiobtn11);}
                else if(aryKibun[i].equals("2")) {radioHcheck2.check(R.id.radiobtn12);}
                else if(aryKibun[i].equals("3")) {radioHcheck2.check(R.id.radiobtn13);} }
            else if(i == 2) {
                if (aryKibun[i].equals("1")) {radioHcheck3.check(R.id.radiobtn11);} }
            else if(i == 3) {
                if (aryKibun[i].equals("1")) {radioHcheck4.check(R.id.radiobtn11);} }
            else if(i == 4) {
                if (aryKibun[i].equals("1")) {radioHcheck5.check(R.id.radiobtn11);} }
            else if(i == 5) {
                if (aryKibun[i].equals("1")) {radioHcheck6.check(R.id.radiobtn11);} }
            else if(i == 6) {
                if (aryKibun[i].equals("1")) {radioHcheck7.check(R.id.radiobtn11);} }
            else if(i == 7) {
                if (aryKibun[i].equals("1")) {radioHcheck8.check(R.id.radiobtn11);} }
            else if(i == 8) {
                if (aryKibun[i].equals("1")) {radioHcheck9.check(R.id.radiobtn11);} }
            else if(i == 9) {
                if (aryKibun[i].equals("1")) {radioHcheck10.check(R.id.radiobtn11);} }
            else if(i == 10) {
                if (aryKibun[i].equals("1")) {radioHcheck11.check(R.id.radiobtn11);} }
            else if(i == 11) {
                if (aryKibun[i].equals("1")) {radioHcheck12.check(R.id.radiobtn11);} }
            else if(i == 12) {
                if (aryKibun[i].equals("1")) { radioHcheck13.check(R.id.radiobtn11);} }
            else if(i == 13) {
                if (aryKibun[i].equals("1")) {radioHcheck14.check(R.id.radiobtn11);} }
            else if(i == 14) {
                if (aryKibun[i].equals("1")) {radioHcheck15.check(R.id.radiobtn11);} }

        }
	}
	
    /**
     * Formats the record's date as the title and refreshes the month and content pictures plus the
     * header and footer images of the current image set.
     */
    private void setTitleEx() {
        if (!mLady.getHiduke().equals("")){
            TextView txttile = (TextView) findViewById(R.id.txttitle);
            // mTmpcal is passed as the Calendar that toCalendar works with, and the same instance
            // is reused by the day-move listener.
            txttile.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis()));
            setMonthPic(mImgMonth);
            setMonthPic(mImgContent);
            this.mImgHeadr.setImageResource(getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key], "drawable", getPackageName()));
            this.mImgFootl.setImageResource(getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key], "drawable", getPackageName()));

        }
    }
    
	
	/**
	 * 月の画像を設定します。
	 * 
	 * @param imageview 設定先の画像
	 */
	private void setMonthPic(ImageView imageview){
		String detailfile = "";
		if(imageview == mImgMonth){
			// The picture path is APPDIR plus the month entry's first name with "m.jpg" for the
			// month image or "f.jpg" for the content image; getFromm() is used one-based, so 1
			// picks index 0.
			detailfile = MainActivity.APPDIR + MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0] + "m.jpg";
		}
		else if(imageview == mImgContent){
			detailfile = MainActivity.APPDIR + MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0] + "f.jpg";
		}
	    File file = new File(detailfile);
	    // A picture file in the app directory takes priority; without one the bundled drawable is
	    // used, column 0 of the month entry for the month image and column 1 for the content
	    // image.
	    if(file.exists()){
	    	try {
		        // Decodes at RGB_565 with a sample size argument of 2 to keep the bitmap small; a
		        // decode failure is only logged, and the view keeps whatever it showed before.
		        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		        mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts);
		        imageview.setImageBitmap(mBitmap);
			} catch (Exception  e) {
				Log.e("error -- ",e.toString(),e);
			}
	    }else{
			if(imageview == mImgMonth){
			    mImgMonth.setImageResource(getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][0], "drawable", getPackageName()));
			}
			else if(imageview == mImgContent){
			    mImgContent.setImageResource(getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm()-1][1], "drawable", getPackageName()));
			}
	    }
	}

	/**
	 * 前日、翌日ボタンの処理
	 * 
	 */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each of these handlers calls exeVibrator with the stored vibration setting before
            // doing its work.
            UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);

            // Starts from the current record's date and shifts one day; Calendar.add rolls the
            // month and year, so going back from March 1 gives February 28 or 29.
            Calendar calendar = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);
            if(v==mBtnPrevDay){
            	//前日の場合
            	calendar.add(Calendar.DATE,-1);
            }else if(v==mBtnNextDay){
                calendar.add(Calendar.DATE,1);
            }
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, hence the +1 before formatting the date key.
            int month = (calendar.get(Calendar.MONTH))+1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String hiduke = UtilString.dateformat(year, month, day);
            // 検索条件
            String where = "hiduke = ?";
            String[] param = {hiduke};
            // Looks up the record already stored for that date, taking the first when ordered by
            // date then _id; if none exists a new row with only the date is saved, so moving
            // through days creates empty records.
            List<Lady> rows = mLadyDao.list(where, param,"hiduke,_id");
            if(rows.size()>0){
            	// データあり
            	mLady = rows.get(0);
            }else{
            	// データなし
            	mLady = new Lady();
            	mLady.setHiduke(hiduke);
            	// 保存
            	mLady = mLadyDao.save(mLady);
            }
            // Listener saving is switched off while the new day's values are loaded into the radio
            // groups, then switched back on.
            mIsRadioUpdate = false;
            setTitleEx();
            outHcheck();
            mIsRadioUpdate = true;
        }
    };

    /**
     * Guard shared by onCreate, the day-move listener and the radio listener; while false,
     * programmatic check() calls are not written back to the database.
     */
    private boolean mIsRadioUpdate = false;
    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Changes made while the guard is off are ignored here on purpose, so the stored
            // string is not overwritten with half-loaded state.
            if (mIsRadioUpdate == false) {
            } else {
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);

                // Rebuilds the whole fifteen-field string from every group rather than patching
                // one position, e.g. "1|0|2|0|0|0|0|0|0|0|0|0|0|0|0|", in the order outHcheck
                // reads it back.
                String syojyo;
                syojyo = "";
                syojyo = syojyo + getHcheckString(radioHcheck1);
                syojyo = syojyo + getHcheckString(radioHcheck2);
                syojyo = syojyo + getHcheckString(radioHcheck3);
                syojyo = syojyo + getHcheckString(radioHcheck4);
                syojyo = syojyo + getHcheckString(radioHcheck5);
                syojyo = syojyo + getHcheckString(radioHcheck6);
                syojyo = syojyo + getHcheckString(radioHcheck7);
                syojyo = syojyo + getHcheckString(radioHcheck8);
                syojyo = syojyo + getHcheckString(radioHcheck9);
                syojyo = syojyo + getHcheckString(radioHcheck10);
                syojyo = syojyo + getHcheckString(radioHcheck11);
                syojyo = syojyo + getHcheckString(radioHcheck12);
                syojyo = syojyo + getHcheckString(radioHcheck13);
                syojyo = syojyo + getHcheckString(radioHcheck14);
                syojyo = syojyo + getHcheckString(radioHcheck15);
                //  文字列格納
                mLady.setHcheck(syojyo);
                // The returned record replaces mLady so later saves work on what save gave back.
                mLady = mLadyDao.save(mLady);
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Back key events are passed through unchanged; the getAction result is not used.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            e.getAction();
        }
        return super.dispatchKeyEvent(e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

	private Dialog mDialog;
    
    //血圧、体重、体脂肪用リスナー
    private View.OnClickListener numberClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {

            // Each branch prefills the calculator with the stored value formatted by df, or an
            // empty string when it is not numeric, and passes the matching NUM_ code that execCalc
            // later receives as intRet.
            if (v == btnKetuatu1) {
                UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
                String tmpvalue = "";
                if (UtilString.checkNum(mLady.getKetuatu1()))
                {
                    tmpvalue = HcheckEditActivity.this.df.format(Float.valueOf(mLady.getKetuatu1()));
                }
                DialogCalc dialogCalc = new DialogCalc(HcheckEditActivity.this, tmpvalue,NUM_KETUATU1);
                dialogCalc.show();
            }

            if (v == btnKetuatu2) {
                UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
                String tmpvalue = "";
                if (UtilString.checkNum(mLady.getKetuatu2()))
                {
                    tmpvalue = HcheckEditActivity.this.df.format(Float.valueOf(mLady.getKetuatu2()));
                }
                DialogCalc dialogCalc = new DialogCalc(HcheckEditActivity.this, tmpvalue,NUM_KETUATU2);
                dialogCalc.show();
            }

            if (v == btnWeight1) {
                UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
                String tmpvalue = "";
                if (UtilString.checkNum(mLady.getWeight()))
                {
                    tmpvalue = HcheckEditActivity.this.df.format(Float.valueOf(mLady.getWeight()));
                }
                DialogCalc dialogCalc = new DialogCalc(HcheckEditActivity.this, tmpvalue,NUM_WEIGHT1);
                dialogCalc.show();
            }

            if (v == btnWeight2) {
                UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
                String tmpvalue = "";
                if (UtilString.checkNum(mLady.getWeight2()))
                {
                    tmpvalue = HcheckEditActivity.this.df.format(Float.valueOf(mLady.getWeight2()));
                }
                DialogCalc dialogCalc = new DialogCalc(HcheckEditActivity.this, tmpvalue,NUM_WEIGHT2);
                dialogCalc.show();
            }

            if (v == btnBodyfatper1) {
                UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
                String tmpvalue = "";
                if (UtilString.checkNum(mLady.getBodyfatper()))
                {
                    tmpvalue = HcheckEditActivity.this.df.format(Float.valueOf(mLady.getBodyfatper()));
                }
                DialogCalc dialogCalc = new DialogCalc(HcheckEditActivity.this, tmpvalue,NUM_BODYFATPER1);
                dialogCalc.show();
            }

            if (v == btnBodyfatper2) {
                UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
                String tmpvalue = "";
                if (UtilString.checkNum(mLady.getBodyfatper2()))
                {
                    tmpvalue = HcheckEditActivity.this.df.format(Float.valueOf(mLady.getBodyfatper2()));
                }
                DialogCalc dialogCalc = new DialogCalc(HcheckEditActivity.this, tmpvalue,NUM_BODYFATPER2);
                dialogCalc.show();
            }
        }
    };

    public void backCalc(int intRet)
    {

    }

    /**
     * Writes a calculator result to the field and button selected by intRet and saves at once.
     * resultin is not read, and a result equal to "0" is stored as an empty string, so entering
     * zero clears the field.
     */
    public void execCalc(String result,String resultin ,int intRet)
    {
        if ( result.equals("0")){ result = "";}

        if ( NUM_KETUATU1 == intRet) {
            // The button shows the result as given, without df formatting; df is applied only when
            // outHcheck reloads the record.
            btnKetuatu1.setText(result);
            mLady.setKetuatu1(result);
            mLady = mLadyDao.save(mLady);
        }
        if ( NUM_KETUATU2 == intRet) {
            btnKetuatu2.setText(result);
            mLady.setKetuatu2(result);
            mLady = mLadyDao.save(mLady);
        }
        if ( NUM_WEIGHT1 == intRet) {
            btnWeight1.setText(result);
            mLady.setWeight(result);
            mLady = mLadyDao.save(mLady);
        }
        if ( NUM_WEIGHT2 == intRet) {
            btnWeight2.setText(result);
            mLady.setWeight2(result);
            mLady = mLadyDao.save(mLady);
        }
        if ( NUM_BODYFATPER1 == intRet) {
            btnBodyfatper1.setText(result);
            mLady.setBodyfatper(result);
            mLady = mLadyDao.save(mLady);
        }
        if ( NUM_BODYFATPER2 == intRet) {
            btnBodyfatper2.setText(result);
            mLady.setBodyfatper2(result);
            mLady = mLadyDao.save(mLady);
        }

    }



	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
		item.getItemId();
		return true;
	}
	
    /**
     * Leaves this screen for a neighbouring one and finishes this activity. NEXTCAL opens the
     * diary editor with the row id and date, and PREVCAL opens the condition editor with the row
     * id only. Any other code does nothing.
     */
    public void setData(int syubetu) {
    	if(syubetu==NEXTCAL){
    		// 日記へ移動
    	    Intent intent = new Intent(HcheckEditActivity.this,LadyEditActivity.class);
    	    intent.putExtra(KEY_ROWID, mLady.getRowid());
    	    intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
    	    startActivityForResult(intent, REQUEST_EDIT);
    	    finish();
    	}
    	if(syubetu==PREVCAL){
			// 状態へ移動
		    Intent intent = new Intent(HcheckEditActivity.this,ConditionEditActivity.class);
		    intent.putExtra(KEY_ROWID, mLady.getRowid());
		    startActivityForResult(intent, REQUEST_EDIT);
		    finish();
    	}

    }

    //表示用変数
    private ViewFlipperExt mFlipper;
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP; move events do not update them.
     */
    private float lastTouchX;
    private float lastTouchY;
    //スワイプ処理用リスナー
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int intAction;
            boolean bolRet = false;
            intAction = 0;  // 初期化
            // Swipe threshold in pixels chosen by the sensitivity setting 1 to 5 (10, 15, 25, 30,
            // 40); any other setting keeps 25.
            int inttouch = 25;
            switch (FuncApp.mTouchsensitivity) {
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
            // イベントで場合分け（moveは考慮しない）
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    // 各方向の移動距離を調べる
                    if (lastTouchY > currentY && lastTouchY-currentY > inttouch ) { intAction = 1; } // 上方向
                    if (lastTouchY < currentY && currentY-lastTouchY > inttouch ) { intAction = 2; } // 下方向
                    if (lastTouchX < currentX && currentX-lastTouchX > inttouch ) {
                        // Example with threshold 25: down at (100,100) and up at (40,120) gives dy
                        // 20, not enough for vertical, and dx 60 to the left, so the action is 4
                        // and the diary opens. Up at (60,160) instead gives dy 60 (action 2), and
                        // the 40-pixel left move does not override it, so nothing happens.
                        if (intAction == 0) {intAction = 3;}  else if (Math.abs(currentX - lastTouchX)>Math.abs(currentY - lastTouchY)){intAction = 3; }
                    } // 右方向
                    if (lastTouchX > currentX && lastTouchX-currentX > inttouch ) {
                        if (intAction == 0) {intAction = 4;}  else if (Math.abs(currentX - lastTouchX)>Math.abs(currentY - lastTouchY)){intAction = 4; }
                    } // 左方向
                    // 移動距離が長すぎる場合
                    if (v instanceof WebView){
                        if ((intAction == 1 || intAction == 2) && Math.abs(lastTouchY-currentY) > (inttouch*5)) { intAction = intAction + 10; }
                        if ((intAction == 3 || intAction == 4) && Math.abs(lastTouchX-currentX) > (inttouch*5)) { intAction = intAction + 10; }
                    }

                    // 0 is a tap and 1 or 2 are vertical moves, none of which do anything here. 3
                    // and 4 act only for non-WebView sources and 11 to 14 only for WebViews, so
                    // each gesture reaches at most one handler.
                    switch (intAction) {
                        case 0:
                            Log.v( "aaa", "click" );
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            // A right swipe goes to the condition screen with the slide-from-left
                            // animation; setData finishes this activity before the flipper
                            // advances.
                            if (!(v instanceof WebView)){
                                bolRet = true;
                                Log.v( "aaa", "right" );
                                mFlipper.setInAnimation(Kubun.inFromLeft);
                                mFlipper.setOutAnimation(Kubun.outToRight);
                                setData(PREVCAL);
                                mFlipper.showPrevious();
                            }
                            break;
                        case 4:
                            // A left swipe goes to the diary screen with the slide-from-right
                            // animation.
                            if (!(v instanceof WebView)){
                                bolRet = true;
                                Log.v( "aaa", "left" );
                                mFlipper.setInAnimation(Kubun.inFromRight);
                                mFlipper.setOutAnimation(Kubun.outToLeft);
                                setData(NEXTCAL);
                                mFlipper.showNext();
                            }
                            break;
                        case 11:
                            if (v instanceof WebView){
                                bolRet = false;
                                Log.v( "aaa", "up" );
                                mFlipper.setInAnimation(Kubun.outToButtom);
                                mFlipper.setOutAnimation(Kubun.outToUp);
                                // Cases 11 and 12 pass NEXTCALNUM and PREVCALNUM, which setData
                                // does not handle, so only the flipper animation runs.
                                setData(NEXTCALNUM);
                                mFlipper.showNext();
                            }
                            break;
                        case 12:
                            if (v instanceof WebView){
                                bolRet = false;
                                Log.v( "aaa", "down" );
                                mFlipper.setInAnimation(Kubun.inFromUp);
                                mFlipper.setOutAnimation(Kubun.inFromButtom);
                                setData(PREVCALNUM);
                                mFlipper.showNext();
                            }
                            break;
                        case 13:
                            if (v instanceof WebView){
                                bolRet = false;
                                Log.v( "aaa", "right" );
                                mFlipper.setInAnimation(Kubun.inFromLeft);
                                mFlipper.setOutAnimation(Kubun.outToRight);
                                setData(PREVCAL);
                                mFlipper.showPrevious();
                            }
                            break;
                        case 14:
                            if (v instanceof WebView){
                                bolRet = false;
                                Log.v( "aaa", "left" );
                                mFlipper.setInAnimation(Kubun.inFromRight);
                                mFlipper.setOutAnimation(Kubun.outToLeft);
                                setData(NEXTCAL);
                                mFlipper.showNext();
                            }
                            break;
                        default:
                            //何もしない
                            break;
                    }

                    break;

                default:
                    //何もしない
                    break;
            }
            // false leaves taps and vertical moves to the ScrollView so the form still scrolls.
            return bolRet;
        }

    };

}
