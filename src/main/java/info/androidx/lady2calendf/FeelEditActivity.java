/*
 * Shows and edits the ten numbered checkboxes (the mood, or kibun, field) of one Lady record per
 * date, saving each change as soon as a box is clicked. onCreate loads the record named by the
 * KEY_ROWID extra, or saves a new one when no extras arrive, makes sure it has a LadyDetail row,
 * then draws the title, month images and checkbox state. The previous and next buttons move the
 * date by one day, load or create the Lady for that date and redraw through setTitleEx and
 * outKibun. A horizontal swipe on the scroll view calls setData, which opens another edit screen
 * for the same record and finishes this one.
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

//----------------------------------------------------
// 気分の編集
//----------------------------------------------------
public class FeelEditActivity extends AbstractBaseActivity
 implements DialogCalcImple{
	// 本体システム
	private Lady mLady;					// 変更用・新規用のstock
	/**
	 * Detail row linked to mLady through shopid; onCreate loads the first match or creates one,
	 * and nothing else here reads it.
	 */
	private LadyDetail mLadyDetail;	// 変更用の詳細

	// データベース・システム
	private LadyDao mLadyDao;
	/**
	 * Both DAOs are built in onCreate before any load or save; save returns the stored object,
	 * which replaces the caller's copy.
	 */
	private LadyDetailDao mLadyDetailDao;
	// ボタン・システム
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	// チェック・システム
	private CheckBox mCheckBoxsmile1;
	/**
	 * Together with mCheckBoxsmile1 these ten boxes map to the tokens "1" to "10" of the kibun
	 * string; checkClickListener writes and outKibun reads that mapping, so both must change
	 * together.
	 */
	private CheckBox mCheckBoxsmile2;
	private CheckBox mCheckBoxsmile3;
	private CheckBox mCheckBoxsmile4;
	private CheckBox mCheckBoxsmile5;
	private CheckBox mCheckBoxsmile6;
	private CheckBox mCheckBoxsmile7;
	private CheckBox mCheckBoxsmile8;
	private CheckBox mCheckBoxsmile9;
	private CheckBox mCheckBoxsmile10;

	// 立ち上がり時の、ロウData sid
 	private Long mrowid;
	// Setting Value
	private SharedPreferences sharedPreferences;//初期値データセット
	// 数字の定数
	public static final int INICAL = 9;
	/**
	 * Intent extra keys: KEY_ROWID is read in onCreate and sent by setData, KEY_HIDUKE is sent
	 * only to ConditionEditActivity.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	// 画像
	private	ImageView mImgHeadr;	
	private	ImageView mImgFootl;
	private ImageView mImgMonth;
	private ImageView mImgContent;
	// 圧縮率
	public static final int	mCompresssize = 80;
	
	/**
	 * Target of the swipe animations; setData is called before showNext or showPrevious, so the
	 * next screen is already being started as the flip runs.
	 */
	private ViewFlipperExt  mFlipper;
	// 時間
	private DatePicker mDatePicker;
	private Uri mImageUri;
	private Dialog  mDialog;	

	// D&D キャンセル処理
	private float lastTouchX;
	/**
	 * Set on ACTION_DOWN and compared with the ACTION_UP position to classify a swipe.
	 */
	private float lastTouchY;
	private LinearLayout mViewNow;
	
	// 時間設定
	private Calendar mTmpcal = Calendar.getInstance();

	//  ボタン、チェック POS
	private int mPosition = -1;//修正POS
	private int mLine = 0;//版NO
	
    // 本体コードシステム
    private static final int NEXTCALNUM = 0;
	/**
	 * Codes passed to setData; only NEXTCAL and PREVCAL start another screen there.
	 */
	private static final int PREVCALNUM = 1;
    private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;
	
	// 表の手本総計POS値
	public static final int 	NUM_SUMPRICE = 0;

	// Returnハンドラ
	public static final  int REQUEST_EDIT = 0;
	/**
	 * Shared decode options; the colour config is set again before every decode in setMonthPic.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    /**
     * Holds the most recently decoded month image.
     */
    private Bitmap mBitmap;
    private TableLayout mTabilecontents;
    
	//----------------------------------------------------
	// create
	//----------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feeledit);
		
		// Setting Valueオプジェのセット
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before any later code in this activity reads FuncApp settings such as mImage_key,
		// mIsVibrate and mTouchsensitivity.
		FuncApp.getSharedPreferences(sharedPreferences,this);

		// 立ち上がり時の、ロウData sid
	 	mrowid = null;


		// 本体データセット
		mLadyDetail = new LadyDetail();

		// データベース・システム
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		

		// Both buttons share moveClickListener, which tells them apart by comparing the clicked
		// view with these fields.
		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);

		// チェックボックスの取得
		mCheckBoxsmile1 = (CheckBox) findViewById(R.id.CheckBoxsmile1);
		mCheckBoxsmile2 = (CheckBox) findViewById(R.id.CheckBoxsmile2);
		mCheckBoxsmile3 = (CheckBox) findViewById(R.id.CheckBoxsmile3);
		mCheckBoxsmile4 = (CheckBox) findViewById(R.id.CheckBoxsmile4);
		mCheckBoxsmile5 = (CheckBox) findViewById(R.id.CheckBoxsmile5);
		mCheckBoxsmile6 = (CheckBox) findViewById(R.id.CheckBoxsmile6);
		mCheckBoxsmile7 = (CheckBox) findViewById(R.id.CheckBoxsmile7);
		mCheckBoxsmile8 = (CheckBox) findViewById(R.id.CheckBoxsmile8);
		mCheckBoxsmile9 = (CheckBox) findViewById(R.id.CheckBoxsmile9);
		mCheckBoxsmile10 = (CheckBox) findViewById(R.id.CheckBoxsmile10);
		// クリックリスナーのセット
		mCheckBoxsmile1.setOnClickListener(checkClickListener);
		mCheckBoxsmile2.setOnClickListener(checkClickListener);
		mCheckBoxsmile3.setOnClickListener(checkClickListener);
		mCheckBoxsmile4.setOnClickListener(checkClickListener);
		mCheckBoxsmile5.setOnClickListener(checkClickListener);
		mCheckBoxsmile6.setOnClickListener(checkClickListener);
		mCheckBoxsmile7.setOnClickListener(checkClickListener);
		mCheckBoxsmile8.setOnClickListener(checkClickListener);
		mCheckBoxsmile9.setOnClickListener(checkClickListener);
		mCheckBoxsmile10.setOnClickListener(checkClickListener);
		
		
		// 画像
			mImgMonth = (ImageView) findViewById(R.id.imgMonth);
			mImgContent = (ImageView) findViewById(R.id.imgContent);
			mImgHeadr = (ImageView) findViewById(R.id.imgheadr);
			mImgFootl = (ImageView) findViewById(R.id.imgfootl);


		//----------------
		// 選択rowidの受け取り
		//----------------
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Checked separately because Bundle.getLong returns 0 for a missing key, which would
			// otherwise load row 0.
			if(extras.get(KEY_ROWID)!= null){
				mrowid = extras.getLong(KEY_ROWID);

				// 本体システムの取得
				mLady = mLadyDao.load(mrowid);
				// Safe to call here because the checkboxes were bound above; it clears them and
				// checks the ones listed in the loaded kibun string.
				outKibun();

				// 本体明細システムの取得
				final String where ="shopid= ?";
				final String shopid = String.valueOf(mLady.getRowid());
				final String[] param = {shopid};
			
					List<LadyDetail> ladyDetail = mLadyDetailDao.list(where,param);
					// If several details match, only the first is used; with none, a new detail is
					// saved so the record always has one after this screen opens.
					if(ladyDetail.size()>0){
						mLadyDetail = ladyDetail.get(0);
					}else{
						mLadyDetail.setShopid(mLady.getRowid());
						mLadyDetail = mLadyDetailDao.save(mLadyDetail);
					}
			}
		} else {
			//本体システムのセーブ
			mLady = new Lady();
			// Saved at once so the new record has a rowid; its date is not set here, so setTitleEx
			// leaves the title and images unchanged for it.
			mLady = mLadyDao.save(mLady);
			}
		// タイトル設定ＦＣ→日付タイトル
		setTitleEx();
		// 文字サイズの設定
		mTabilecontents =  (TableLayout) findViewById(R.id.tabilecontents);
		// Walks two levels of the table: each TableRow's cells, and for LinearLayout cells each of
		// their children; children that are not TableRows are skipped and deeper nesting is not
		// reached.
		for (int intfor = 0; intfor < mTabilecontents.getChildCount(); intfor++) {
			if (mTabilecontents.getChildAt(intfor) instanceof TableRow) {
				TableRow tablerow =  (TableRow) mTabilecontents.getChildAt(intfor);
				for (int intfor2 = 0; intfor2 < tablerow.getChildCount(); intfor2++) {
					if (tablerow.getChildAt(intfor2) instanceof LinearLayout) {
						LinearLayout linearLayout = (LinearLayout)tablerow.getChildAt(intfor2);
						for (int intfor3 = 0; intfor3 < linearLayout.getChildCount(); intfor3++) {
							setTextSize(linearLayout.getChildAt(intfor3));
						}
						
					} else {
						setTextSize(tablerow.getChildAt(intfor2));
					}
				}
			}
				
		}
		
        //	Flipperの取得
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);

		ScrollView scrollView01 =  (ScrollView) findViewById(R.id.ScrollView01);
		// Swipes are detected on the scroll view; its listener returns false for taps and vertical
		// moves so normal scrolling still works.
		scrollView01.setOnTouchListener(flipperTouchListener);
	}
	//------------------------------------------------------------------------------
	//  タイトル設定（日付・画像）
	//------------------------------------------------------------------------------
	private void setTitleEx(){

		// Title and images are only refreshed when the record has date text to parse.
		if (!mLady.getHiduke().equals("")){
			// タイトル表示（日付）
			TextView txttile = (TextView) findViewById(R.id.txttitle);
			// The stored date is turned into a Calendar through the shared mTmpcal and shown
			// without a time part.
			txttile.setText(RecodeDateTime.toStaticStringNotime(
					UtilString.toCalendar(mLady.getHiduke(),mTmpcal).getTimeInMillis()));
			// 画像処理
			setMonthPic(mImgMonth);
			setMonthPic(mImgContent);
			// Header and footer get the same drawable, looked up by name from mImageDwId at the
			// index held in FuncApp.mImage_key.
			mImgHeadr.setImageResource(getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key], "drawable", getPackageName()));	
			mImgFootl.setImageResource(getResources().getIdentifier(MainActivity.mImageDwId[FuncApp.mImage_key], "drawable", getPackageName()));
		}
	}
	//------------------------------------------------------------------------------
	// setMonthPic　：　月の画像の設定
	//------------------------------------------------------------------------------
	private void setMonthPic(ImageView imageview) {
			String detailfile = "";
			// 画像ファイル名の作成
			if (imageview == mImgMonth) {
				// File name is APPDIR plus the column-0 entry of the current theme's month row
				// plus "m.jpg"; getFromm() is 1-based, so a value of 3 selects row 2.
				detailfile = MainActivity.APPDIR
						+ String.valueOf(
							MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0])
						+ "m.jpg";
			} else if (imageview == mImgContent){
				// Same month entry as the month image but with the "f.jpg" suffix, so both files
				// share one base name.
				detailfile = MainActivity.APPDIR
				+ String.valueOf(
					MainActivity.mMonthId[FuncApp.mImage_key][mLady.getFromm() - 1][0])
				+ "f.jpg";
			}
			// ファイルの存在check
			File file = new File(detailfile);
			// A file in the app directory wins over the bundled drawable; without it the image
			// falls back to a resource looked up by name.
			if (file.exists()) { //■存在したらここに来る
				{

					try {
						// RGB_565 uses two bytes per pixel instead of four, halving the bitmap's
						// memory.
						mOpts.inPreferredConfig = Bitmap.Config.RGB_565; // 色の表現を減らす
						mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts);
						imageview.setImageBitmap(mBitmap);

					} catch (Exception e) {
						// On a decode error the exception is logged and the view keeps whatever
						// image it had.
						Log.e("error -- ", e.toString(), e);
					}
					
				}
			} else {
				if (imageview == mImgMonth) {
					// Fallback for the month image uses column 0 of the month row as a drawable
					// name.
					mImgMonth
							.setImageResource(getResources()
									.getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key]
										[mLady.getFromm() - 1][0],
											 "drawable",
											 getPackageName()));
				} else if (imageview == mImgContent){
					// Fallback for the content image uses column 1 of the same row, unlike the
					// file path, which uses column 0 for both.
					mImgContent
					.setImageResource(getResources()
							.getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key]
								[mLady.getFromm() - 1][1],
									 "drawable",
									 getPackageName()));
				}
			}
		}
		//------------------------------------------------------------------------------
		// イべントハンドラー（日付の移動）
		//------------------------------------------------------------------------------
		private View.OnClickListener moveClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				//■サウンド、バイブデー
				UtilEtc.exeVibrator(FeelEditActivity.this,FuncApp.mIsVibrate);
				//■日付を定義
				Calendar calendar = UtilString.toCalendar(mLady.getHiduke(),mTmpcal);

		    	// Only the two day buttons use this listener, so one of these branches always
		    	// runs.
		    	if(v==mBtnPrevDay){
					//■日付変更
		    		calendar.add(Calendar.DAY_OF_MONTH,-1);
		    	}else if(v==mBtnNextDay){
					//■日付変更
		    		calendar.add(Calendar.DAY_OF_MONTH,+1);
		    	}
		    	
				int intyear = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence +1; adding a day carries over month ends, so
				// 31 January plus one gives MONTH 1, stored as month 2, day 1.
				int intmont = calendar.get(Calendar.MONTH) + 1;
				int intday = calendar.get(Calendar.DAY_OF_MONTH);

				String strhiduke = UtilString.dateformat(intyear, intmont, intday);
				final String where = "hiduke = ?";
				final String[] param = {strhiduke};
				//■該当日のデータがあれば取得　無ければ作成
				List<Lady> lady = mLadyDao.list(where,param,"hiduke,_id");
				if(lady.size()>0){
					mLady = lady.get(0);
				}else{
					mLady = new Lady();
					// A new record gets its date before saving so the title can be drawn and later
					// moves and swipes have a rowid to pass on.
					mLady.setHiduke(strhiduke);
					mLady = mLadyDao.save(mLady);
				}

				//タイトル設定
				setTitleEx();
				// 気分の再表示
				outKibun();
			}
		};

		//------------------------------------------------------------------------------
		// イべントハンドラー（気分のチェック）
		//------------------------------------------------------------------------------
		private View.OnClickListener checkClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				//■サウンド、バイブデー
				UtilEtc.exeVibrator(FeelEditActivity.this,FuncApp.mIsVibrate);
				// チェックされた番号を「|」区切りで連結
				String strKibun = "";
				// Tokens are added in box order, each followed by "|": boxes 2 and 10 give
				// "2|10|", and no checked boxes give an empty string.
				if (mCheckBoxsmile1.isChecked()) {
					strKibun = strKibun + "1|";
				}
				if (mCheckBoxsmile2.isChecked()) {
					strKibun = strKibun + "2|";
				}
				if (mCheckBoxsmile3.isChecked()) {
					strKibun = strKibun + "3|";
				}
				if (mCheckBoxsmile4.isChecked()) {
					strKibun = strKibun + "4|";
				}
				if (mCheckBoxsmile5.isChecked()) {
					strKibun = strKibun + "5|";
				}
				if (mCheckBoxsmile6.isChecked()) {
					strKibun = strKibun + "6|";
				}
				if (mCheckBoxsmile7.isChecked()) {
					strKibun = strKibun + "7|";
				}
				if (mCheckBoxsmile8.isChecked()) {
					strKibun = strKibun + "8|";
				}
				if (mCheckBoxsmile9.isChecked()) {
					strKibun = strKibun + "9|";
				}
				if (mCheckBoxsmile10.isChecked()) {
					strKibun = strKibun + "10|";
				}
				// 本体システムのセーブ
				mLady.setKibun(strKibun);
				// Saved on every click, so no separate save step is needed on leaving the screen.
				mLady = mLadyDao.save(mLady);
			}
		};

	//------------------------------------------------------------------------------
	//  戻るキー
	//------------------------------------------------------------------------------
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		// The back key gets no special handling; every key goes on to the default dispatch.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			e.getAction();
		}
		return super.dispatchKeyEvent(e);
	}

	//------------------------------------------------------------------------------
	//  指定日のデータ＞表示
	//------------------------------------------------------------------------------
    private void outKibun(){
		// 背景	
		LinearLayout linearline = (LinearLayout) findViewById(R.id.linearline);
		// Background drawable is chosen by name from mImageBack at the index in
		// FuncApp.mBackImage_key.
		linearline.setBackgroundResource(
				getResources().getIdentifier(
						MainActivity.mImageBack[FuncApp.mBackImage_key][0],
						"drawable",
						getPackageName()));
		// all cleare
    	mCheckBoxsmile1.setChecked(false);
    	// Every box is cleared first so boxes checked for a previously shown date do not stay
    	// checked.
    	mCheckBoxsmile2.setChecked(false);
    	mCheckBoxsmile3.setChecked(false);
    	mCheckBoxsmile4.setChecked(false);
    	mCheckBoxsmile5.setChecked(false);
    	mCheckBoxsmile6.setChecked(false);
    	mCheckBoxsmile7.setChecked(false);
    	mCheckBoxsmile8.setChecked(false);
    	mCheckBoxsmile9.setChecked(false);
    	mCheckBoxsmile10.setChecked(false);
     	// 気分の分解
		String[] param = mLady.getKibun().split("\\|");
    	// OKパラメーター
    	for (int intfor = 0; intfor < param.length; intfor++) {
    		// split takes a regex, so "|" is escaped; trailing empty tokens are dropped, so
    		// "2|10|" gives "2" and "10". Whole-token matching keeps "10" from checking box 1, and
    		// an empty string yields one empty token that matches nothing.
    		if (param[intfor].equals("1")) {
    	    	mCheckBoxsmile1.setChecked(true);
    		}
    		if (param[intfor].equals("2")) {
    	    	mCheckBoxsmile2.setChecked(true);
    		}
    		if (param[intfor].equals("3")) {
    	    	mCheckBoxsmile3.setChecked(true);
    		}
    		if (param[intfor].equals("4")) {
    	    	mCheckBoxsmile4.setChecked(true);
    		}
    		if (param[intfor].equals("5")) {
    	    	mCheckBoxsmile5.setChecked(true);
    		}
    		if (param[intfor].equals("6")) {
    	    	mCheckBoxsmile6.setChecked(true);
    		}
    		if (param[intfor].equals("7")) {
    	    	mCheckBoxsmile7.setChecked(true);
    		}
    		if (param[intfor].equals("8")) {
    	    	mCheckBoxsmile8.setChecked(true);
    		}
    		if (param[intfor].equals("9")) {
    	    	mCheckBoxsmile9.setChecked(true);
    		}
    		if (param[intfor].equals("10")) {
    	    	mCheckBoxsmile10.setChecked(true);
    		}
        }

    }

	
    // 本体システムのオントゥーチ
  	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
  		public boolean onTouch(View v, MotionEvent event) {
  	    	// False lets the scroll view handle the event as usual; only the non-WebView
  	    	// horizontal swipes set it to true.
  	    	boolean bolRet = false;
  	    	
  	    	// 感度の補正
  	    	int inttouch = 25;
  	    	// Sensitivity levels 1 to 5 map to pixel thresholds 10, 15, 25, 30 and 40; any other
  	    	// value keeps 25.
  	    	switch(FuncApp.mTouchsensitivity){
  	    	case 1:inttouch = 10;break;
  	    	case 2:inttouch = 15;break;
  	    	case 3:inttouch = 25;break;
  	    	case 4:inttouch = 30;break;
  	    	case 5:inttouch = 40;break;
  	    	}
  	    	switch (event.getAction()) {
  	    	case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
  	    		break;
  	        case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                float currentY = event.getY();
                int intAction = 0;
                
                //アクション分別
                if (lastTouchY > currentY && (lastTouchY - currentY) > inttouch){
                	intAction = 1;
                } 
                if (lastTouchY < currentY && (currentY - lastTouchY) > inttouch){
                	intAction = 2;
                } 
                // A horizontal move replaces an earlier vertical result only if it is the larger
                // distance: down 30 and right 40 at threshold 25 first give 2, then 3 because 40 >
                // 30.
                if (lastTouchX < currentX && (currentX - lastTouchX) > inttouch){
                	if (intAction == 0){
                        intAction = 3;
                	} else {
   		                // 横の移動が縦より大きければ優先
		        		if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
		        			intAction = 3;
		        		}
                	}
                } 
                if (lastTouchX > currentX && (lastTouchX - currentX) > inttouch){
                	if (intAction == 0){
                        intAction = 4;
                	} else {
		        		if (Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
		        			intAction = 4;
		        		}
                	}
                }
                
  	            
	        	// WebViewの場合は大きな移動のみ別アクションにする
	          if (v instanceof WebView) {
	        		if ((intAction == 1 || intAction == 2) && 
	        				Math.abs(lastTouchY - currentY) > (inttouch*5)) {
	        			intAction = intAction + 10;
	    	        	} 
	        		if ((intAction == 3 || intAction == 4) && 
	        				Math.abs(lastTouchX - currentX) > (inttouch*5)) {
	        			intAction = intAction + 10;
	    	        	} 
					}
                // アクション結果分岐
                switch (intAction) {
	                // Vertical swipes are not consumed, so the scroll view scrolls.
	                case 1://上移動
	                case 2://下移動
	                	break;
	                case 3://右移動
	                	//通常のイベントを起動させない
	                	if (v instanceof WebView) {
	                	} else {
		                	// Consuming the swipe stops the scroll view from also handling it; the
		                	// flip slides in from the left while setData(PREVCAL) opens
		                	// LadyEditActivity and finishes this activity.
		                	bolRet = true;
		               		Log.v("aaa", "right");
							mFlipper.setInAnimation(Kubun.inFromLeft);
					        mFlipper.setOutAnimation(Kubun.outToRight);

                           	//元画面に戻る
                           	setData(PREVCAL);
                           	// 表示view切り替え
							mFlipper.showPrevious();
	                   	}
	                	break;
	                case 4://左移動
	                	//通常のイベントを起動させない
	                	if (v instanceof WebView) {
	                	} else {
		                	// Left swipe mirrors the right swipe but opens ConditionEditActivity
		                	// through setData(NEXTCAL) and flips forward.
		                	bolRet = true;
		               		Log.v("aaa", "left");
							mFlipper.setInAnimation(Kubun.inFromRight);
					        mFlipper.setOutAnimation(Kubun.outToLeft);

                           	//次画面に進む
                           	setData(NEXTCAL);
                           	// 表示view切り替え
							mFlipper.showNext();
	                	}
	                	break;
					// No axis passed the threshold, so the event is treated as a tap and left to
					// the scroll view.
					case 0://クリック
	                	Log.v("aaa", "click");
	                	break;
					// Codes 11 to 14 act only when the touched view is a WebView and return false;
					// setData does nothing for NEXTCALNUM and PREVCALNUM, so cases 11 and 12 only
					// flip the view.
					case 11://上移動
	                	if (v instanceof WebView) {
		                	bolRet = false;
		               		Log.v("aaa", "up");
							mFlipper.setInAnimation(Kubun.outToButtom);
					        mFlipper.setOutAnimation(Kubun.outToUp);
                           	//⇒ 上へ処理
                           	setData(NEXTCALNUM);
                           	// 表示view切り替え
							mFlipper.showNext();
	                	}
	                	break;
					case 12://下移動
	                	if (v instanceof WebView) {
		                	bolRet=false;
		               		Log.v("aaa", "down");
							mFlipper.setInAnimation(Kubun.inFromUp);
					        mFlipper.setOutAnimation(Kubun.inFromButtom);
                           	//⇒ 下へ処理
                           	setData(PREVCALNUM);
                           	// 表示view切り替え
							mFlipper.showNext();
	                	}
	                	break;
					case 13://右移動
	                	if (v instanceof WebView) {
		                	bolRet=false;
		               		Log.v("aaa", "right");
							mFlipper.setInAnimation(Kubun.inFromLeft);
					        mFlipper.setOutAnimation(Kubun.outToRight);

                           	//元画面に戻る
                           	setData(PREVCAL);
                           	// 表示view切り替え
							mFlipper.showPrevious();
	                   	}
	                	break;
					case 14://左移動
	                	if (v instanceof WebView) {
		                	bolRet=false;
	   	               		Log.v("aaa", "left");
							mFlipper.setInAnimation(Kubun.inFromRight);
					        mFlipper.setOutAnimation(Kubun.outToLeft);
 							
                           	//次画面に進む
                           	setData(NEXTCAL);
                           	// 表示view切り替え
							mFlipper.showNext();
	                	}
	                	break;
                }
    	        	// ACTION_MOVE and other actions fall through here and return false.
    	        	break;
  				}
    	    	
  				return bolRet;// trueを返せばイベントを処理しない
  			} 	
  	};


    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {      	
    	// No result is handled here; the call is only passed to the superclass.
    	super.onActivityResult(requestCode, resultCode, intent);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	//------------------------------------------------------------------------------
	// 電卓のサブルーチン
	//------------------------------------------------------------------------------
	@Override
	public void backCalc(int intRet) {//キャンセル
	}

	// 電卓DIと連動を求める
	@Override
	public void execCalc(String resultall, String resultinp, int intins) {
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items of its own; returning true lets the superclass's menu be shown.
		super.onCreateOptionsMenu(menu);
		return true;
		
	}
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every item is handed to the superclass and true is returned whatever the item id.
		super.onMenuItemSelected(featureId, item);
		
		item.getItemId();

		return true;
	}
    //------------------------------------------------------------------------------
	// setData
    //------------------------------------------------------------------------------
    public void setData(int syubetu){
		// 条件設定
		if(syubetu == NEXTCAL){
			// Sends the record's rowid and date; finish() right after startActivityForResult
			// replaces this screen instead of stacking it.
			Intent intent = new Intent(this,ConditionEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			intent.putExtra(KEY_HIDUKE, mLady.getHiduke());
			startActivityForResult(intent,REQUEST_EDIT);
			finish();
		}
		// 一覧
		if(syubetu == PREVCAL){
			// Sends only the rowid, so that screen loads the record itself; this activity finishes
			// as in the NEXTCAL branch.
			Intent intent = new Intent(this,LadyEditActivity.class);
			intent.putExtra(KEY_ROWID, mLady.getRowid());
			startActivityForResult(intent,REQUEST_EDIT);
			finish();
		}
    }
}
