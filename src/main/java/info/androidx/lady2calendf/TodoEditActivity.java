package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.lady2calendf.db.Iconhistory;
import info.androidx.lady2calendf.db.IconhistoryDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.LinedEditText;
import info.androidx.lady2calendf.util.RecodeDateTime;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilFile;
import info.androidx.lady2calendf.util.UtilImage;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * メモ入力画面
 */
public class TodoEditActivity extends Activity implements DialogMarkImple
{
	/**
	 * Reassigned each time the reminder or date-change dialog is built; only the date-change
	 * dialog colours it.
	 */
	private TableRow mTableLayoutTitle;			// タイトルの画像エリア
	private LinedEditText mEditTextMemo;
	private EditText mEditTextTitle;
	private EditText mEditTextTag;
	private Button mBtnCopy;
	private Button mBtnMove;
	private Button mBtnDelete;
	private Button mBtnPrevMove;
	private Button mBtnNextMove;
	private Button mBtnAlarm;
	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnClip;
	private Button mBtnImgClear;
	private Button mBtnRotationL;
	private Button mBtnRotationR;
    private TextView mTxtMedicinecontents;
    private Button mBtnJikanfrom;
    private Button mBtnJikanfromClear;
    private Button mBtnJikanto;
    private Button mBtnJikantoClear;
    private Button mBtnHiduke;
    private Button mBtnRhiduke;
    private Button mBtnRjikan;
    private Button mBtnRhidukeClear;
    private ImageView mImageImage;
    private ImageView mImgIcon;
    private Button mBtnIconClear;
    private ImageView mImageCheck;
    private ImageView mImagePhoto1;
    private ImageView mImagePhoto2;
    private RadioGroup mRadioPriority;

	/**
	 * Static, so it holds the display of the most recently created instance; onCreate reads its
	 * size once into mviewWidth and mviewHeight.
	 */
	private static Display mDisplay;

	private ArrayAdapter<String> mDayAdapter;
	private IconhistoryDao mIconhistoryDao;				// Dao
	private Dialog mDialog;
	private TodoDao mTodoDao;				// Dao
	private OsiraseDao mOsiraseDao;				// Dao
	private Todo mTodo;
	private Todo mTodoOld;
	private Osirase mOsirase;
	private int mPosition = -1;
	/**
	 * Screen width in pixels taken at creation; the photo tiles are sized to half of it and the
	 * dialog preview is scaled to three quarters of it.
	 */
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	/**
	 * Set to true and not changed in this class; it is passed to every getHour12 call and to the
	 * time picker.
	 */
	private boolean mIs24Hours = true;		// 24時間表示ならTrue
	private Long mrowid;
	/**
	 * False while onCreate and outInfo check radio buttons from code, so those checks do not
	 * vibrate; onCreate sets it true once loading is done.
	 */
	private boolean mIsRadioUpdate = false;
	/**
	 * Photo slot, "1" or "2", that the image dialog, rotation and activity results work on; it is
	 * kept across instance-state saves because a camera or gallery result can arrive in a
	 * recreated activity.
	 */
	private String mImageType;
	/**
	 * Full-size path of the slot opened in the image dialog; it stays empty until that dialog has
	 * been opened, and the clear confirmation checks for that.
	 */
	private String mDetailfile = "";
	/**
	 * Thumbnail path of the same slot, deleted together with mDetailfile by the clear button.
	 */
	private String mDetailfiles = "";
	/**
	 * Camera output file "ini.jpg" in APPDIR; request 8 reads this file back when the camera
	 * result carries no usable image URI.
	 */
	private Uri mImageUri;
    /**
     * JPEG quality used when a camera photo is written to the slot file in request 8.
     */
    public static final int mCompresssize = 80;	// 写真を圧縮する率

	/**
	 * Scratch bitmap shared by loading, rotation, gallery import and thumbnail building; each use
	 * overwrites it.
	 */
	private Bitmap mBitmap;
	/**
	 * Shared decode options; rotation and request 9998 replace it with a fresh instance, outInfo
	 * sets inPurgeable and requests 8 and 9 set RGB_565 on it.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/**
	 * Passed to DialogMark as its mark count argument.
	 */
	public static final int NUM_MARK = 0;					// Todoマークのイメージ数
	public static final int NUM_SUMPRICE = 0;				// 合計行のイメージ数

	private static final int TODO_ID = Menu.FIRST;

	// intent引数key
	public static final String KEY_ROWID = "KEY_ROWID";		// 呼び出し元に返す引数キー
	public static final String KEY_MEDICINEID = "KEY_MEDICINEID";		// 引数キー
	public static final String KEY_TODO = "KEY_TODO";				// 引数キー
	/**
	 * Date string extra; it is applied after KEY_TODO, so it overrides the date of a passed entry.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";			// 引数キー

	public static final int REQUEST_EDIT = 0;		// メニューの請求コード

    private SharedPreferences sharedPreferences;

	/**
	 * Empty until the end of onCreate, where it takes the entry's date.
	 */
	private String mHiduke = "";

	/**
	 * Reused as the base calendar when setTitleEx parses the entry's date.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens even though the title field can
		// take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    setContentView(R.layout.todoedit);

	    WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();

        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    // Called before any FuncApp setting, such as the vibration flag or background key, is read
	    // on this screen.
	    FuncApp.getSharedPreferences(sharedPreferences,this);

        // The camera writes into this fixed file, so every capture replaces the previous one.
        mImageUri =Uri.fromFile(new File(MainActivity.APPDIR + "ini" + ".jpg"));

	    mrowid = null;

		// The three DAOs are created before the intent is read, because loading the linked Osirase
		// and picking a new backid both use them.
		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mIconhistoryDao = new IconhistoryDao(this);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout01);

        mEditTextMemo = (LinedEditText)findViewById(R.id.EditContent);

        // Cleared before the radio listener is attached and the default is checked, so that
        // default check and outInfo's check do not vibrate.
        mIsRadioUpdate = false;
        mBtnDelete = (Button)findViewById(R.id.BtnDelete);
        mBtnDelete.setOnClickListener(deleteClickListener);
        mBtnPrevMove = (Button)findViewById(R.id.BtnPrevMove);
        mBtnPrevMove.setOnClickListener(prevMoveClickListener);
        mBtnNextMove = (Button)findViewById(R.id.BtnNextMove);
        mBtnNextMove.setOnClickListener(nextMoveClickListener);
        mImageCheck = (ImageView) findViewById(R.id.imageCheck);
        mImageCheck.setOnClickListener(checkClickListener);
        mEditTextTitle = (EditText)findViewById(R.id.EditTextTitle);
        mTxtMedicinecontents = (TextView)findViewById(R.id.osirasecontents);
        mBtnJikanfrom = (Button)findViewById(R.id.BtnJikanfrom);
        mBtnJikanfrom.setOnClickListener(jikanClickListener);
        mBtnJikanfromClear = (Button)findViewById(R.id.BtnJikanfromClear);
        mBtnJikanfromClear.setOnClickListener(clearClickListener);
        mBtnJikanto = (Button)findViewById(R.id.BtnJikanto);
        mBtnJikanto.setOnClickListener(jikanClickListener);
        mBtnJikantoClear = (Button)findViewById(R.id.BtnJikantoClear);
        mBtnJikantoClear.setOnClickListener(clearClickListener);
        mImgIcon = (ImageView)findViewById(R.id.ImgIcon);
        mImgIcon.setOnClickListener(iconClickListener);
        mBtnIconClear = (Button)findViewById(R.id.BtnIconClear);
        mBtnIconClear.setOnClickListener(iconClearClickListener);
        mImagePhoto1 = (ImageView) findViewById(R.id.imgPhoto1);
        mImagePhoto1.setOnClickListener(imageClickListener);
        mImagePhoto2 = (ImageView) findViewById(R.id.imgPhoto2);
        mImagePhoto2.setOnClickListener(imageClickListener);
        mImagePhoto1.setImageResource(R.drawable.photo);
        mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
        mImagePhoto2.setImageResource(R.drawable.photo);
        mImagePhoto2.setScaleType(ImageView.ScaleType.CENTER);
        // Both photo tiles are squares of half the screen width; a 1080-pixel-wide screen gives
        // 540 by 540 tiles.
        mImagePhoto1.getLayoutParams().height = mviewWidth * 1 / 2;
        mImagePhoto1.getLayoutParams().width = mviewWidth * 1 / 2;
        mImagePhoto2.getLayoutParams().height = mviewWidth * 1 / 2;
        mImagePhoto2.getLayoutParams().width = mviewWidth * 1 / 2;
        mRadioPriority = (RadioGroup)findViewById(R.id.radioPriority);
        mRadioPriority.setOnCheckedChangeListener(checkChangeedListener);
        // デフォルトで通常を選択
        mRadioPriority.check(R.id.radioPriorityl);
        mBtnAlarm = (Button)findViewById(R.id.ImgAlarm);
        mBtnAlarm.setOnClickListener(alarmClickListener);

	    // Empty entry and Osirase used when the intent carries no KEY_TODO; outInfo runs only for
	    // a passed entry, so a new one keeps the layout defaults.
	    mTodo = new Todo();
	    mOsirase = new Osirase();

	    Bundle extras = getIntent().getExtras();
	    if (extras != null)		// bundleにデータがあれば表示用メモを取り出す
	    {

	    	if (extras.get(KEY_TODO) != null)
	    	{
	    		mTodo = (Todo) extras.get(KEY_TODO);
	    		// The Osirase is looked up by the entry's idmedicine; outInfo shows its content
	    		// and hides the delete button when the load returns one.
	    		mOsirase = mOsiraseDao.load(mTodo.getIdmedicine());
		    	outInfo();
	    	}

	    	if (extras.get(KEY_HIDUKE) != null)
	    	{
	    		String hiduke = extras.getString(KEY_HIDUKE);
	    		mTodo.setHiduke(hiduke);
	    	}
	    }
	    // A new entry gets backid max id + 1 before any save, so photo file names exist from the
	    // start; with a max id of 41 the photos become "42a1.jpg" and "42a2.jpg".
	    if (mTodo.getBackid() == null)
	    {
	    	mTodo.setBackid(mTodoDao.getMaxId()+1);
	    }
	    // From here on priority changes come from the user and vibrate.
	    mIsRadioUpdate = true;

	    // The six label images share one background.
	    ImageView imglbl = (ImageView) findViewById(R.id.imgLbl1);
	    imglbl.setBackgroundResource(R.drawable.ladys_yotei_note);
	    imglbl = (ImageView) findViewById(R.id.imgLbl2);
	    imglbl.setBackgroundResource(R.drawable.ladys_yotei_note);
	    imglbl = (ImageView) findViewById(R.id.imgLbl3);
	    imglbl.setBackgroundResource(R.drawable.ladys_yotei_note);
		imglbl = (ImageView) findViewById(R.id.imgLbl4);
	    imglbl.setBackgroundResource(R.drawable.ladys_yotei_note);
	    imglbl = (ImageView) findViewById(R.id.imgLbl5);
	    imglbl.setBackgroundResource(R.drawable.ladys_yotei_note);
	    imglbl = (ImageView) findViewById(R.id.imgLbl6);
	    imglbl.setBackgroundResource(R.drawable.ladys_yotei_note);


	    // Keep the date the item is stored on; a move or copy updates it, the copy action saves the
	    // original back on it and the date dialog's cancel restores it.
	    mHiduke = mTodo.getHiduke();
	    // Snapshot of the reminder date, reminder time and icon at opening; saveHistory compares
	    // the icon against it to decide whether the icon history is updated.
	    mTodoOld = new Todo();
	    mTodoOld.setRhiduke(mTodo.getRhiduke());
	    mTodoOld.setRjikan(mTodo.getRjikan());
	    mTodoOld.setIcon(mTodo.getIcon());
	    // タイトルを表示
	    setTitleEx();
	}
	// 内容と画像を表示
    private void outInfo()
    {

    	// The header background is the drawable named in the second column of the selected
    	// background theme row, looked up by name at run time.
    	LinearLayout linearHead = (LinearLayout) findViewById(R.id.linearHead);
        linearHead.setBackgroundResource(getResources().getIdentifier(
                MainActivity.mImageBack[FuncApp.mBackImage_key][1], "drawable", getPackageName()));

		if (mOsirase != null)
		{
			mEditTextTitle.setText(mTodo.getTitle());
			mTxtMedicinecontents.setText(mOsirase.getContent());
			// The Osirase content line is hidden when it is empty, so no blank row takes space.
			if (mOsirase.getContent().equals(""))
			{
				mTxtMedicinecontents.setVisibility(View.GONE);
			}
			else
			{
				mTxtMedicinecontents.setVisibility(View.VISIBLE);
			}
			if (mTodo.getJikanFrom().equals(""))
			{
			}
			// 削除ボタンは非表示
			mBtnDelete.setVisibility(View.INVISIBLE);

		}
		else
		{
			mEditTextTitle.setText(mTodo.getTitle());
		}
        // Times are stored as "HH:mm" strings and shown through getHour12 with the 24-hour flag.
        mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(),
        		mIs24Hours));
        mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(),
        		mIs24Hours));

        mEditTextMemo.setText(mTodo.getContent());
		// An empty icon name clears the image with resource 0; any other name is resolved as a
		// drawable by name.
		if (mTodo.getIcon().equals(""))
		{
			mImgIcon.setImageResource(0);
		}
		else
		{
			mImgIcon.setImageResource(getResources().getIdentifier(mTodo.getIcon(), "drawable", getPackageName()));
		}

        // Priority codes: "1" is high, "2" is middle and any other value, including "3", falls to
        // low; saveTodo writes the same codes back.
        if (mTodo.getPriority().equals("1"))
        {
        	mRadioPriority.check(R.id.radioPriorityh);

        }
        else if (mTodo.getPriority().equals("2"))
        {
        	mRadioPriority.check(R.id.radioPrioritym);

        }
        else
        {
        	mRadioPriority.check(R.id.radioPriorityl);

        }

        mOpts.inPurgeable = true;
        // File names are APPDIR + backid + "a1.jpg"; for backid 42 that is "42a1.jpg". Tiles
        // decode with sample size 2, and a missing file shows the placeholder photo.
        String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a1.jpg";

		  File file = new File(detailfile);
		  if (file.exists())
		  {
			    mBitmap = UtilImage.sampleSizeOpenBitmap(
			    		detailfile, 2, mOpts);
			    mImagePhoto1.setImageBitmap(mBitmap);
		  }
		  else
		  {
			  mImagePhoto1.setImageResource(R.drawable.photo);
		  }
        detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a2.jpg";

        File filez = new File(detailfile);
        if (filez.exists())
        {
       		 mBitmap = UtilImage.sampleSizeOpenBitmap(
       				 detailfile, 2, mOpts);
       		 mImagePhoto2.setImageBitmap(mBitmap);
        }
        else
        {
       	 mImagePhoto2.setImageResource(R.drawable.photo);
        }

        // The check mark is drawn last from the entry's checkm value.
        outCheck();
        return;
    }



	// タイトルを表示
    private void setTitleEx()
    {
    	// The title is only changed when the entry has a date; it becomes the app name followed by
    	// that date formatted without a time.
    	if (mTodo.getHiduke().equals("") == false)
    	{
	    	String title = getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),mTmpcal).getTimeInMillis());
	    	setTitle(title);
    	}

    }

    /**
     * Scales a bitmap to at most three quarters of the screen width while keeping its aspect
     * ratio, shows it in the view and returns the resized bitmap. On a 1080-pixel screen picwidth
     * is 810, so a 1620 by 1200 bitmap becomes 810 by 600; a bitmap already 810 wide or narrower
     * keeps its own size.
     */
    public Bitmap setImageViewFromFile(ImageView imageview, Bitmap bm)
    {

    	int picwidth = (int)((double)mviewWidth * 3.0 / 4.0);

    	int resizeScaleWidth = 0;
    	int resizeScaleHeight = 0;

    	if (picwidth < bm.getWidth())
    	{
    		resizeScaleHeight = (int)((mviewWidth * 3.0 / 4.0 / (double) bm.getWidth()) * bm.getHeight());
    		resizeScaleWidth = picwidth;
    	}
    	else
    	{
    		resizeScaleHeight = bm.getHeight();
    		resizeScaleWidth = bm.getWidth();
    	}

        BitmapResizable bitmapresize=new BitmapResizable(bm);

        bitmapresize.resize(resizeScaleWidth, resizeScaleHeight);
        imageview.setImageBitmap(bitmapresize.getBitmapResize());

    	return bitmapresize.getBitmapResize();

    }


    // チェックマークを設定
    private void outCheck()
    {
    	// Only "Y" shows the box as checked; any other value, including "N", shows it unchecked.
    	if (mTodo.getCheckm().equals("Y"))
    	{
    		mImageCheck.setImageResource(R.drawable.checkbox_on);
    	}
    	else
    	{
    		mImageCheck.setImageResource(R.drawable.checkbox_off);
    	}
	}


	private RadioGroup.OnCheckedChangeListener checkChangeedListener = 
	new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// The chosen priority is not stored here; saveTodo reads the checked button when
			// saving, so this listener only gives feedback.
			if (mIsRadioUpdate)
			{
				UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			}

		}
	};

	private View.OnClickListener imageClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);

			// The tapped tile picks slot "1" or "2"; any other view falls back to slot 1.
			if (view == mImagePhoto1)
			{
				mImageType = "1";
			}
		    else if (view == mImagePhoto2)
		    {
		    	mImageType = "2";
		    }
			else
			{
				mImageType = "1";
			}

			mDialog = new Dialog(TodoEditActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialogimagesele);
			mDialog.setTitle(getText(R.string.imageupload));

			LinearLayout linearHead = (LinearLayout) mDialog.findViewById(R.id.TableRowContent);
			linearHead.setBackgroundResource(getResources().getIdentifier(
                    MainActivity.mImageBack[FuncApp.mBackImage_key][1], "drawable", getPackageName()));
			RelativeLayout relativeFoot = (RelativeLayout) mDialog.findViewById(R.id.relativeFoot);
			relativeFoot.setBackgroundResource(getResources().getIdentifier(
                    MainActivity.mImageBack[FuncApp.mBackImage_key][1], "drawable", getPackageName()));
			mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);
			mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);
			mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
			mBtnImgClear.setOnClickListener(imgClearClickListener);

			mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);
			mBtnRotationL = (Button) mDialog.findViewById(R.id.BtnRotationL);
			mBtnRotationL.setOnClickListener(rotationClickListener);
			mBtnRotationR = (Button) mDialog.findViewById(R.id.BtnRotationR);
			mBtnRotationR.setOnClickListener(rotationClickListener);
			/**
			 * クリッピングが使えない場合は
			 * ボタン非表示とする
			 */
			mBtnClip = (Button) mDialog.findViewById(R.id.BtnClip);
			mBtnClip.setOnClickListener(clipClickListener);
			// The clip button is hidden when checkClip returns a negative value.
			if (UtilImage.checkClip(TodoEditActivity.this) < 0)
			{
				mBtnClip.setVisibility(View.GONE);
			}

	        mDetailfile = "";
	        // Both paths are built from the backid and slot, so for backid 42 and slot 2 they are
	        // "42a2.jpg" and "42a2s.jpg"; rotation, clipping and clearing all act on these values
	        // until the dialog is opened again.
	        mDetailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + mImageType + ".jpg";
			mDetailfiles = "";
			mDetailfiles = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + mImageType + "s.jpg";
	        File file = new File(mDetailfile);
			  if (file.exists())
			  {
				  try
				  {
					// The preview is decoded at sample size 1 and then scaled by
					// setImageViewFromFile; a decode failure is logged and the dialog still opens.
					mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts);
				    setImageViewFromFile(mImageImage, mBitmap);

				  }
				  catch (Exception e)
				  {
				    Log.e("error -- ", e.toString(), e);
				  }

			  }
			  else
			  {
				  // With no file the preview is emptied with resource 0.
				  mImageImage.setImageResource(0);
			  }
			  mDialog.show();
		}


	};

	private View.OnClickListener rotationClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Rotation only acts when the slot file exists; otherwise the tap does nothing beyond
			// vibrating.
			File file = new File(mDetailfile);
        	if (file.exists())
        	{
    				  // A fresh options object gives outWidth and outHeight for this decode, which
    				  // are then used as the full source size for createBitmap.
    				  mOpts = new BitmapFactory.Options();
    				  mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1, mOpts, true);

    				  int Width = mOpts.outWidth ;
    				  int Height = mOpts.outHeight ;
    				  Matrix aMatrix = new Matrix();
    				  // The right button turns 90 degrees clockwise and the left one 90 degrees
    				  // anticlockwise, so a 4000 by 3000 photo becomes 3000 by 4000.
    				  if (view == mBtnRotationR)
    				  {
    					  aMatrix.setRotate(90);
    				  }
    				  else
    				  {
    					  aMatrix.setRotate(-90);
    				  }
    				  Bitmap bitmap = Bitmap.createBitmap( mBitmap, 0, 0,  mOpts.outWidth,  mOpts.outHeight, aMatrix, false );
    				  // The rotated image overwrites the slot file at quality 100; the preview,
    				  // tile and thumbnail are then refreshed from the new bitmap.
    				  UtilImage.savePicture(bitmap, mDetailfile, 100);
    				  setImageViewFromFile(mImageImage, bitmap);
    				  if (mImageType.equals("1"))
    	        	  	{
    	        	  		mImagePhoto1.setImageBitmap(bitmap);
    	        	  	}
    				  else if (mImageType.equals("2"))
					  {
						  mImagePhoto2.setImageBitmap(bitmap);
					  }

    				  // サムネイル作成
    				  createThumbnail(mImageType);
        	}
		}
	};

	private View.OnClickListener clipClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			 File file = new File(mDetailfile);
			 // Clipping is only started for an existing slot file.
			 if (file.exists())
			 {
				 UtilImage.clipPicture(TodoEditActivity.this, mDetailfile);
			 }

		}
	};

	private View.OnClickListener imgClearClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			AlertDialog.Builder ad = new AlertDialog.Builder(TodoEditActivity.this);
		    ad.setTitle(getText(R.string.delete));
		    ad.setMessage(R.string.deleteMsg);
		    ad.setPositiveButton("OK",
		    		new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		        	// Files are removed only after the image dialog has set the paths; with empty
		        	// paths the dialog stays open and nothing is deleted.
		        	if (mDetailfile.equals("") == false)
		        	{
		        		// Both the full image and its thumbnail go, then the preview is cleared,
		        		// the tile falls back to the placeholder and the image dialog closes.
		        		UtilFile.deleteFile(mDetailfile);
		        		UtilFile.deleteFile(mDetailfiles);
		        		mImageImage.setImageResource(0);
		        		if (mImageType.equals("1"))
		        	  	{
		        	  		mImagePhoto1.setImageResource(R.drawable.photo);
		        	  	}
						else if (mImageType.equals("2"))
						{
							mImagePhoto2.setImageResource(R.drawable.photo);
						}
		        		mDialog.dismiss();
		        	}

		    	 }
		      });
		    ad.setNegativeButton("No",
		    		new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		         }
		    });
		    ad.create().show();
			return;
		}
	};

	private View.OnClickListener pictureClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Opens any app that returns an image; the result arrives in onActivityResult with
			// request code 9.
			Intent intent = new Intent();
    	    intent.setType("image/*");
    	    intent.setAction(Intent.ACTION_GET_CONTENT);

    	    startActivityForResult(intent,9);
		}
	};
	private boolean mBolPhoto = false;
	private View.OnClickListener photoClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
    	{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Set before starting the camera.
			mBolPhoto = true;
    	    Intent intent = new Intent();
    	    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    	    // The camera is asked to write into mImageUri ("ini.jpg"); the result arrives with
    	    // request code 8.
    	    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

    	    startActivityForResult(intent, 8);
    	}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			AlertDialog.Builder ad = new AlertDialog.Builder(TodoEditActivity.this);
		    ad.setTitle(mTodo.getTitle());
		    ad.setMessage(R.string.deleteMsg);
		    ad.setPositiveButton("OK",
		    		new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		        	// Image files are removed first, while mTodo still holds the backid that names
		        	// them; then the row is deleted and the screen closes.
		        	deleteImageFile();

		        	mTodoDao.delete(mTodo);
		        	finish();

		    	 }
		      });
		    ad.setNegativeButton("No",
		    		new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {

		         }
		    });
		    ad.create().show();
			return;
		}
	};

	private View.OnClickListener alarmClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Builds the same reminder dialog as the reminder menu item: register schedules the
			// alarm, cancel restores the entry date, and the date, clear and time buttons edit the
			// reminder fields in mTodo.
			mDialog = new Dialog(TodoEditActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(R.string.reminder);

			mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			Button btnRegistr = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btnCancelr = (Button) mDialog.findViewById(R.id.BtnCancel);
			btnRegistr.setOnClickListener(registRemainderDialogClickListener);
	        btnCancelr.setOnClickListener(cancelDialogClickListener);
	        mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
	    	mBtnRhiduke.setOnClickListener(hidukeClickListener);
	    	mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
	    	mBtnRhidukeClear.setOnClickListener(clearClickListener);
	    	mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
	        mBtnRjikan.setOnClickListener(jikanClickListener);
	        mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
	        		mIs24Hours));
	    	// Shows the reminder date and, when no reminder time is set yet, fills in the current
	    	// time.
	    	setHideuke(mBtnRhiduke);
	    	mDialog.show();

		}
	};

	private View.OnClickListener checkClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Toggles between "Y" and "N"; the value lives only in mTodo until the next save.
			if (mTodo.getCheckm().equals("Y"))
			{
				mTodo.setCheckm("N");
			}
			else
			{
				mTodo.setCheckm("Y");
			}
			outCheck();
		}
	};

	private View.OnClickListener iconClickListener = new View.OnClickListener()
    {
        public void onClick(View vw){
        	UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);

        	// The chosen icon comes back through execMark.
        	DialogMark markDialog = new DialogMark(TodoEditActivity.this,-1,NUM_MARK);
        	markDialog.show();

        }
    };

    private View.OnClickListener iconClearClickListener = new View.OnClickListener()
    {
        public void onClick(View vw){
        	UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
        	mImgIcon.setImageResource(0);
        	// An empty icon name means no icon, and saveHistory skips empty names.
        	mTodo.setIcon("");

        }
    };

    private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent,
                 View view, int position, long id) {

        	UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
        	// Maps the tapped position to an icon name in FuncApp.mImageList, shows it, stores it
        	// in mTodo and closes mDialog.
        	mImgIcon.setImageResource(getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", getPackageName()));
        	mTodo.setIcon(FuncApp.mImageList.get(position));
        	mDialog.dismiss();

		}
	};

	private View.OnClickListener prevMoveClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Moves the entry one day back after confirmation.
			exeMovdHand(-1);
		}
	};

	private View.OnClickListener nextMoveClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Moves the entry one day forward after confirmation.
			exeMovdHand(1);
		}
	};

	private void exeMovdHand(int intmove)
	{
		// Entries with an idmedicine above zero cannot be moved, so only a toast is shown;
		// otherwise a confirmation names the direction and OK calls moveHand.
		if (mTodo.getIdmedicine() > 0)
		{
			Toast.makeText(getApplicationContext(), R.string.notmove,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
		    ad.setTitle(mTodo.getTitle());
		    if (intmove < 0)
		    {
		    	ad.setMessage(R.string.moveprev);
		    }
		    else
		    {
		    	ad.setMessage(R.string.movenext);
		    }
		    ad.setPositiveButton("OK",
		    		new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		        	moveHand(intmove);

		    	 }
		      });
		    ad.setNegativeButton("No",
		    		new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {


		         }
		    });
		    ad.create().show();
		}
	}

	private void moveHand(int intmove)
	{
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The calendar is cleared first so no time of day is left over, then set from the stored
		// year, month and day; the month is zero-based in Calendar, hence the minus one.
		cal.set(mTodo.getHidukey(), mTodo.getHidukem()-1, mTodo.getHiduked());
		// Calendar.add rolls across month and year ends, so moving back from the first of a month
		// gives the last day of the previous month.
		cal.add(Calendar.DATE, intmove);
		String seledate = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
		mTodo.setHiduke(seledate);
		// The stored date and mHiduke both follow the move, so a later cancel in the date dialog
		// does not undo it.
		mHiduke = seledate;
		// The row is saved directly, without the text and priority copy saveTodo does; those are
		// written by the next saveTodo on pause or exit.
		mTodo = mTodoDao.save(mTodo);
		setTitleEx();
	}

	private View.OnClickListener jikanClickListener = new View.OnClickListener()
	{
		public void onClick(View view) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// One listener serves the start, end and reminder time buttons; the tapped view
			// decides which field is read and written.
			final View seleView = view;

		    final Calendar cal = Calendar.getInstance();
		    int mHour = cal.get(Calendar.HOUR_OF_DAY);
			int mMinute = cal.get(Calendar.MINUTE);
			String jikan = "";
			if (seleView == mBtnJikanfrom)
			{
				jikan = mTodo.getJikanFrom();
			}
			if (seleView == mBtnJikanto)
			{
				jikan = mTodo.getJikanTo();
			}
			if (seleView == mBtnRjikan)
			{
				jikan = mTodo.getRjikan();
			}
			// A stored "HH:mm" seeds the picker, so "09:30" opens at 9 and 30; an empty value, or
			// one that does not split into two parts, opens at the current time.
			if (jikan.equals("") == false)
			{
				String[] aryJikan = jikan.split(":");
				if (aryJikan.length == 2)
				{
					mHour = Integer.valueOf(aryJikan[0]);
				    mMinute = Integer.valueOf(aryJikan[1]);
				}
			}

		    final TimePickerDialog.OnTimeSetListener mTimeSetListener =
	            new TimePickerDialog.OnTimeSetListener()
	            {
			        public void onTimeSet(
			        		TimePicker view, int hourOfDay, int minute)
			        {
			        	if (seleView == mBtnJikanfrom)
						{
							// Stored as pad(hour) + ":" + pad(minute), the same two-part form the
							// split above parses.
							mTodo.setJikanFrom(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(),mIs24Hours));
						}
			        	if (seleView == mBtnJikanto)
						{
			        		mTodo.setJikanTo(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(),mIs24Hours));
						}
			        	if (seleView == mBtnRjikan)
						{
			        		mTodo.setRjikan(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),mIs24Hours));
							// 未設定なら当日
							if (mTodo.getRhiduke().equals(""))
							{
								final Calendar calendar = Calendar.getInstance();
								String seledate = UtilString.dateformat(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
								mTodo.setRhiduke(seledate);
								mBtnRhiduke.setText(mTodo.getRhiduke());
							}
						}
			        }
			    };

			TimePickerDialog dialog = new TimePickerDialog(
				    	TodoEditActivity.this,
				    	mTimeSetListener,
				        mHour,
				        mMinute,
				        mIs24Hours
				    );
				    dialog.show();

		}
	};

	private View.OnClickListener clearClickListener = new View.OnClickListener()
	{
		public void onClick(View view) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			Button mBtn = (Button) view;

			// Start and end clear their own time; the reminder clear empties both the reminder
			// date and the reminder time.
			if (view == mBtnJikanfromClear)
			{
				mBtnJikanfrom.setText("");
				mTodo.setJikanFrom("");
			}
			if (view == mBtnJikantoClear)
			{
				mBtnJikanto.setText("");
				mTodo.setJikanTo("");
			}
			if (view == mBtnRhidukeClear)
			{
				mBtnRhiduke.setText("");
				mTodo.setRhiduke("");
				mTodo.setRjikan("");
				mBtnRjikan.setText("");
			}
		}
	};

    private View.OnClickListener moveChangeDialogClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);

        	// The date picked in the dialog is already in mTodo, so Move makes it the stored date,
        	// saves and closes the dialog.
        	mHiduke = mTodo.getHiduke();
        	saveTodo();

        	setTitleEx();
        	mDialog.dismiss();

        }
    };

    private View.OnClickListener copyDayChangeDialogClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);

        	// Copy: first save the current edits back on the date the item is stored on. Then clear
        	// rowid and idmedicine and save again on the chosen date, so a second row is created,
        	// which the screen then holds.
        	String nowHiduke = mTodo.getHiduke();
        	mTodo.setHiduke(mHiduke);
        	saveTodo();

        	mTodo.setHiduke(nowHiduke);
        	mHiduke = nowHiduke;
        	mTodo.setRowid(null);
        	mTodo.setIdmedicine(null);
        	// 画像も新規にする
        	mTodo.setBackid(mTodoDao.getMaxId()+1);
        	saveTodo();

        	setTitleEx();
        	mDialog.dismiss();

        }
    };

    private View.OnClickListener registDialogClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// Saves the entry and closes mDialog.
        	saveTodo();

            mDialog.dismiss();
        }
    };
    private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener()
    {
        public void onClick(View v) {
        	// The row is saved first so a new entry has a rowid for the alarm intent.
        	mTodo = mTodoDao.save(mTodo);
        	Calendar newdate = Calendar.getInstance();
        	int year = newdate.get(Calendar.YEAR);
			int month = newdate.get(Calendar.MONTH) + 1;
			int day = newdate.get(Calendar.DATE);
			int hour = newdate.get(Calendar.HOUR_OF_DAY);
			int minute = newdate.get(Calendar.MINUTE);
			String nowdate = UtilString.dateformat(year,month,day);
			String nowtime = UtilString.timeFormat(hour,minute);

		    AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);

			Intent intent01 = new Intent(getApplicationContext(), TodoReceiver.class);
			// The type string holds the rowid, so each entry gets a distinct intent and
			// FLAG_UPDATE_CURRENT only replaces that entry's pending alarm.
			intent01.setType(String.valueOf(mTodo.getRowid())+"@");
			intent01.putExtra("KEY", mTodo.getRowid());
			intent01.putExtra("TODO", "Y");
			PendingIntent contentIntent01 = PendingIntent.getBroadcast(getApplicationContext(), 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT);

			// The alarm time is the reminder date and time with ":00" seconds added, parsed onto
			// the current calendar.
			newdate = UtilString.toCalendar(mTodo.getRhiduke()+" "+mTodo.getRjikan()+":00", newdate);
			boolean bolOk = true;
			// Dates and times are compared as strings, which orders them only when both use the
			// same zero-padded form. A later date sets the alarm; today's date sets it only if the
			// reminder time is now or later; an earlier or empty date cancels this entry's alarm.
			if (mTodo.getRhiduke().compareTo(nowdate) >= 0)
			{
				if (mTodo.getRhiduke().equals(nowdate))
				{
					// A reminder for today at an earlier time neither sets nor cancels an alarm.
					bolOk = false;
					if (mTodo.getRjikan().compareTo(nowtime) >= 0)
					{
						bolOk = true;
					}
				}
				if (bolOk)
				{
					alarm.set(AlarmManager.RTC_WAKEUP, newdate.getTimeInMillis(), contentIntent01);
				}
			}
			else
			{
				alarm.cancel(contentIntent01);
			}
            mDialog.dismiss();
        }
    };

    private View.OnClickListener hidukeClickListener = new View.OnClickListener()
	{
		public void onClick(View view) {

			Calendar cal = Calendar.getInstance();
			// One listener serves both the reminder date button and the entry date button; the
			// tapped view decides which date seeds the picker and which field gets the result.
			final View seleView = view;
			try
			{
				if (seleView == mBtnRhiduke)
				{
					cal = UtilString.toCalendar(mTodo.getRhiduke(), cal);
				}
				else if (seleView == mBtnHiduke)
				{
					cal = UtilString.toCalendar(mTodo.getHiduke(), cal);
				}

			}
			catch (Exception e)
			{
				Log.e("error -- ", e.toString(), e);
			}
			// If parsing yields no calendar the picker opens at today.
			if (cal == null)
			{
				cal = Calendar.getInstance();
			}
			int mYear = cal.get(Calendar.YEAR);
			int mMonth = cal.get(Calendar.MONTH);
			int mDay = cal.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	            {
			        public void onDateSet(DatePicker view, int year, int monthOfYear,
			                int dayOfMonth)
			        {
			            // Year, month and day are zero-padded into "yyyy-MM-dd": the picker's
			            // month index 0 becomes "01" and day 7 becomes "07".
			            String str = "0000" + String.valueOf(year);	// ゼロ埋め 4桁
			            String selectDate = str.substring(str.length() - 4);
			            str = "00" + String.valueOf(monthOfYear + 1);
			            selectDate += "-" + str.substring(str.length() - 2);
			            str = "00" + String.valueOf(dayOfMonth);	// ゼロ埋め 2桁
			            selectDate += "-" + str.substring(str.length() - 2);

			        	if (seleView == mBtnRhiduke)
						{
			        		mTodo.setRhiduke(selectDate);
						}
			        	if (seleView == mBtnHiduke)
						{
			        		// Only the entry's date changes here; mHiduke keeps the stored date
			        		// until Move, Copy or cancel.
			        		mTodo.setHiduke(selectDate);
						}
						// The button is redrawn through setHideuke, which also fills a missing
						// reminder time.
						setHideuke(seleView);

			        }
			    };

			DatePickerDialog dialog = new DatePickerDialog(
		    	TodoEditActivity.this, mDateSetListener, mYear, mMonth, mDay);
			dialog.onCreatePanelView(mYear);
			dialog.onCreatePanelView(mMonth);
			dialog.onCreatePanelView(mDay);
			dialog.show();
		}
	};

    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // 日付変更の取り消し: 選んだ日付を戻す
            mTodo.setHiduke(mHiduke);
            // Reminder date and time edits made in the dialog stay in mTodo; only the entry date
            // is put back.
            mDialog.dismiss();
        }
    };

    /**
     * Copies the title, memo and priority from the widgets into mTodo, then writes the row only if
     * the title, memo, start time or end time is non-empty or either photo file exists. An entry
     * with only an icon or a check mark set is therefore not written.
     */
    private void saveTodo()
    {
			mTodo.setTitle(mEditTextTitle.getText().toString());
			mTodo.setContent(mEditTextMemo.getText().toString());
			int seleid = mRadioPriority.getCheckedRadioButtonId();
			if (seleid == R.id.radioPriorityh)
			{
				mTodo.setPriority("1");
			}
			else if (seleid == R.id.radioPrioritym)
			{
				mTodo.setPriority("2");
			}
			else
			{
				mTodo.setPriority("3");
			}

			// 内容がないときはノーセーブ
			String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a1.jpg";
			boolean bolFile = false;
			// The flag turns true if either photo file exists, so one photo alone is enough to
			// keep the entry.
			bolFile |= UtilFile.existsFile(detailfile);
			detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a2.jpg";
	        bolFile |= UtilFile.existsFile(detailfile);
	    	if (mTodo.getTitle().equals("") == false || mTodo.getContent().equals("") == false ||
	    			mTodo.getJikanFrom().equals("") == false || mTodo.getJikanTo().equals("") == false ||
	    			bolFile)
	    	{

	    		// The DAO returns the entry it saved, which then replaces mTodo; only when that
	    		// result is not null is the icon history updated.
	    		mTodo = mTodoDao.save(mTodo);
	    		if (mTodo != null)
	    		{
	    			saveHistory(mTodo.getIcon());
	    		}
	    	}

    }

    /**
     * アイコン履歴の更新
     * @param markpos	マーク画像
     */
    private void saveHistory(String markpos)
    {
    	// アイコンが変更されたときのみ履歴を更新
    	if (markpos.equals("") == false && mTodoOld != null)
    	{
    		// The history is updated only for a non-empty icon that differs from the one the
    		// screen opened with; mTodoOld is not refreshed here, so every later save with that
    		// icon stamps the time again.
    		if (! mTodoOld.getIcon().equals(markpos))
	    	{
		    	Iconhistory iconhistory = new Iconhistory();
		    	String where = "markid = ?";
	    	    String[] param = {markpos};
	    	    // An existing record for the icon is reused, taking the first of the list ordered
	    	    // by hidukei; otherwise a new record for that icon is created before stamping the
	    	    // current time.
	    	    List<Iconhistory> iconhistoryList = mIconhistoryDao.list(where, param, "hidukei");
	    	    if (iconhistoryList.size() > 0)
	    	    {
	    	    	iconhistory = iconhistoryList.get(0);
	    		}
	    	    else
	    	    {
	    	    	iconhistory.setMarkid(markpos);
	    	    }
	    	    // 履歴は保存時
	    	    Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				iconhistory.setHidukei(calendar.getTimeInMillis());
		    	mIconhistoryDao.save(iconhistory);
	    	}
    	}

    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Saves on the back key press before the default handling closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			saveTodo();
		}
		return super.dispatchKeyEvent(event);
	}

	// ユーザがホームボタンを押した場合に呼ばれます。
	@Override
	public void onUserLeaveHint(){
		// Saves when the user leaves with the home button.
		saveTodo();
		super.onUserLeaveHint();
	}

	/**
	 * ポーズ
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause()
	{
	    super.onPause();
	    // Saves on every pause, so edits are written when another screen or the camera or gallery
	    // app comes to the front.
	    saveTodo();
	}

	@Override
	protected void onDestroy() {
	 super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

	    menu.add(0, TODO_ID, 0, R.string.reminder).setIcon(android.R.drawable.ic_menu_my_calendar);
	    menu.add(0, TODO_ID+1, 0, R.string.changedate).setIcon(android.R.drawable.ic_menu_day);
	    menu.add(0, TODO_ID+2, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);

	    return true;
	}

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        super.onMenuItemSelected(featureId, item);

        // Each known id handles its item and returns true; any other id also ends with true.
        switch(item.getItemId()) {
        case TODO_ID:
        {
        	// Builds the same reminder dialog as the alarm button.
        	mDialog = new Dialog(TodoEditActivity.this);
			mDialog.setContentView(R.layout.dialogreminder);
			mDialog.setTitle(R.string.reminder);

			mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			Button btnRegistr = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btnCancelr = (Button) mDialog.findViewById(R.id.BtnCancel);
			btnRegistr.setOnClickListener(registRemainderDialogClickListener);
	        btnCancelr.setOnClickListener(cancelDialogClickListener);
	        mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
	    	mBtnRhiduke.setOnClickListener(hidukeClickListener);
	    	mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
	    	mBtnRhidukeClear.setOnClickListener(clearClickListener);
	    	mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
	        mBtnRjikan.setOnClickListener(jikanClickListener);
	        mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
	        		mIs24Hours));
	    	setHideuke(mBtnRhiduke);
	    	mDialog.show();
            return true;
        }
        case TODO_ID+1:
        {
        	// Date-change dialog: the date button edits mTodo's date, Move saves it as the new
        	// date, Copy saves a second row on it, and cancel restores mHiduke.
        	mDialog = new Dialog(TodoEditActivity.this);
			mDialog.setContentView(R.layout.dialogdaychange);
			mDialog.setTitle(R.string.changedate);

			mTableLayoutTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mBtnMove = (Button) mDialog.findViewById(R.id.BtnMove);
			mBtnCopy = (Button) mDialog.findViewById(R.id.BtnCopy);
			Button btnCancelr = (Button) mDialog.findViewById(R.id.BtnCancel);
			mBtnMove.setOnClickListener(moveChangeDialogClickListener);
			mBtnCopy.setOnClickListener(copyDayChangeDialogClickListener);
			// Entries linked to an Osirase keep their date, so Move is disabled and only Copy
			// stays available.
			if (mTodo.getIdmedicine() > 0)
			{
				// 服薬指導は移動禁止
				mBtnMove.setEnabled(false);
			}
	        btnCancelr.setOnClickListener(cancelDialogClickListener);
	        mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
	    	mBtnHiduke.setOnClickListener(hidukeClickListener);
	    	setHideuke(mBtnHiduke);
	    	mDialog.show();
            return true;
        }
        case TODO_ID+2:
        	// Mail saves first, then shares the entry.
        	execMail();
            return true;

        }

        return true;
    }

    private void setHideuke(View view)
	{
    	String calenhiduke = "";
    	// The view identity decides whether the reminder date or the entry date is shown; any
    	// other view leaves the string empty.
    	if (view == mBtnRhiduke)
		{
    		calenhiduke = mTodo.getRhiduke();
		}
    	else if (view == mBtnHiduke)
		{
    		calenhiduke = mTodo.getHiduke();
		}

    	Button btnHiduke = (Button) view;
		try
		{
			Calendar cal = Calendar.getInstance();
			cal = UtilString.toCalendar(calenhiduke, cal);

		    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");     /* 日付型のフォーマッタ */

		    /* format()の引数にカレンダー型のtimeをDateにして渡しフォーマット後の日付け文字列を受け取る。*/
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
			// Formatted with the device's short date format rather than the stored "yyyy-MM-dd"
			// form.
			btnHiduke.setText(dateFormat.format(cal.getTime()));
			if (view == mBtnRhiduke)
			{
				// 時間がセットされていなかった場合
				if (mTodo.getRjikan().equals(""))
				{
					Calendar calnow = Calendar.getInstance();
					int hour = calnow.get(Calendar.HOUR_OF_DAY);
					int minute = calnow.get(Calendar.MINUTE);

					mTodo.setRjikan(UtilString.pad(hour)+":"+UtilString.pad(minute));
					mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(),
			        		mIs24Hours));
				}
			}
		}
		catch (Exception e)
		{
			// If parsing throws, or yields no calendar and getTime fails, the button is blanked
			// and the error logged.
			btnHiduke.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}

	// mail送信のとき
    private void execMail()
    {
    	// 現在の内容を保存しイメージなどを取り出す
    	saveTodo();

    	ArrayList<Uri> imgUris = new ArrayList<Uri>();

		String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a1.jpg";
        File file = new File(detailfile);
        if (file.exists())
        {
	        Uri attachments = Uri.parse("file://" + detailfile);
	        imgUris.add(attachments);
        }
        detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a2.jpg";
        File filez = new File(detailfile);
        if (filez.exists())
        {
	        Uri attachments = Uri.parse("file://" + detailfile);
	        imgUris.add(attachments);
        }

        String content = "";
        // The body starts with a time line only when a start time exists; start "09:00" and end
        // "10:30" give the time label, ":09:00 - 10:30" and a newline before the memo.
        if (mTodo.getJikanFrom().equals("") == false)
        {
        	content = getText(R.string.jikan) + ":" + mTodo.getJikanFrom() + " - " + mTodo.getJikanTo() + "\n";
        }
        content += mTodo.getContent();

        Intent intent;
        // With any photo the share is a multi-send of image/jpg carrying the URI list; without
        // photos it is a plain-text send.
        if (imgUris.size() > 0)
        {
	        intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
	        intent.setType("image/jpg");
	        intent.putExtra(Intent.EXTRA_STREAM, imgUris);
        }
        else
        {
        	intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("text/plain");
        }

        // タイトル、内容を追加
        intent.putExtra(Intent.EXTRA_SUBJECT, mTodo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, content);

        // Started as a new task so the share target opens in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

	@Override
    public void onSaveInstanceState(Bundle state)
    {
    	// A missing entry is replaced by an empty one on the stored date so saveTodo has something
    	// to work on.
    	if (mTodo == null)
		{
    		mTodo = new Todo();
        	mTodo.setHiduke(mHiduke);
		}
        saveTodo();
        // Only the row id and the image slot are kept; -1 marks an entry that has not been
        // written.
        if (mTodo != null && mTodo.getRowid() != null)
        {
        	state.putLong("rowid",  mTodo.getRowid());
        }
        else
        {
        	state.putLong("rowid",  -1);
        }
        state.putString("mImageType", mImageType);
        super.onSaveInstanceState(state);
    }


	@Override
    public void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        // The slot is restored so a camera or gallery result arriving after recreation writes the
        // right file.
        mImageType = state.getString("mImageType");

        long rowid = state.getLong("rowid");
        if (rowid >= 0)
        {
	        mTodo = mTodoDao.load(rowid);
        }
        else
        {
        	mTodo = new Todo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 9998 reads "trim.jpg" from APPDIR, writes it into the current slot file at
        // quality 100, updates the preview and tile, and rebuilds the thumbnail.
        if (resultCode == RESULT_OK && requestCode == 9998)
        {
        	File file = new File(MainActivity.APPDIR + "trim.jpg");
        	if (file.exists())
        	{
        		ImageView imagenow = mImagePhoto1;
        		mOpts = new BitmapFactory.Options();
        			Bitmap bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "trim.jpg", 1, mOpts);
        			String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + mImageType + ".jpg";
        			UtilImage.savePicture(bmp, detailfile, 100);

        			if (mImageType.equals("1"))
					{
						imagenow = mImagePhoto1;
					}
					else if (mImageType.equals("2"))
					{
						  imagenow = mImagePhoto2;
					}
					setImageViewFromFile(mImageImage, bmp);
        			imagenow.setImageBitmap(bmp);

					// サムネイル作成
					createThumbnail(mImageType);
        	}
        }

        // Request 8 is the camera. A returned image URI is decoded at sample size 2; if there is
        // none, or it does not decode, "ini.jpg" is read with the rotation its photo data reports.
        if (resultCode == RESULT_OK && requestCode == 8)
        {

        	Bitmap bitmap;
        	int degrees = 0;
        	try
        	{
	        	mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	        	if (data != null && data.getData() != null)
	        	{
	        		bitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(data.getData(),this), 2, mOpts);
	        		if (bitmap == null)
		        	{
		        		degrees = UtilImage.getDegreesPhoto(MainActivity.APPDIR + "ini" + ".jpg");
		        		bitmap = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini" + ".jpg", 2, mOpts);
		        	}
	        	}
	        	else
	        	{
	        		degrees = UtilImage.getDegreesPhoto(MainActivity.APPDIR + "ini" + ".jpg");
	        		bitmap = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini" + ".jpg", 2, mOpts);
	        	}
		        	// Only a positive rotation angle leads to a rotated copy; with 0 the decoded
		        	// bitmap is used as it is.
		        	if (degrees > 0)
		        	{
		        		Matrix matrix = new Matrix();
		        		if(degrees != 0)
		        		{
		        		    matrix.preRotate(degrees);
		        		}
		        		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

		        	}
				ImageView imagenow = mImagePhoto1;

				if (mImageType.equals("1"))
				{
					imagenow = mImagePhoto1;
				}
				else if (mImageType.equals("2"))
				{
					  imagenow = mImagePhoto2;
				}
				// The photo is written to the slot file at quality mCompresssize, then read back
				// for the tile so the tile shows what was actually saved.
				UtilImage.savePicture(bitmap, MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + mImageType + ".jpg", mCompresssize);
				String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + mImageType + ".jpg";
				File file = new File(detailfile);
				 if (file.exists())
				 {
						    mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 1, mOpts);
			        	  	imagenow.setImageBitmap(mBitmap);
							setImageViewFromFile(mImageImage, bitmap);
				 }
	        	else
	        	{
	        		// 画像を空にする
	        		imagenow.setImageResource(R.drawable.photo);
	        		mImageImage.setImageResource(0);
	        	}

				// サムネイル作成
				createThumbnail(mImageType);
			}
			catch (Exception e)
        	{
        		// Any failure in the camera path is logged and the previous image stays in place.
        		Log.e("error -- ", e.toString(), e);
        	}



        }

        // Request 9 is a gallery pick read through the content resolver at sample size 2.
        if (resultCode == RESULT_OK && requestCode == 9)
        {
        	try
			{
				InputStream is = getContentResolver().openInputStream(data.getData());

				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	        	mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
	        	is.close();

				//取得した画像が小さいときは等倍で読み直す
	        	if (mBitmap.getWidth()*mBitmap.getHeight() < 500 * 500)
				{
					InputStream is2 = getContentResolver().openInputStream(data.getData());
		        	mBitmap = UtilImage.sampleSizeOpenBitmap(is2, 1, mOpts);
		        	is2.close();

				}
	        	ImageView imagenow = mImagePhoto1;

				if (mImageType.equals("1"))
				{
					imagenow = mImagePhoto1;
				}
				else if (mImageType.equals("2"))
				{
					  imagenow = mImagePhoto2;
				}
				String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + mImageType + ".jpg";
				// The old file is deleted first, so the stream opened in append mode starts an
				// empty file; the gallery image is written at quality 70.
				UtilFile.deleteFile(detailfile);
				FileOutputStream output = new FileOutputStream(detailfile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
				output.close();
				createThumbnail(mImageType);
				File file = new File(detailfile);
				if (file.exists())
				{
						  mBitmap = UtilImage.sampleSizeOpenBitmap(detailfile, 1, mOpts);
			        	  imagenow.setImageBitmap(mBitmap);
							setImageViewFromFile(mImageImage, mBitmap);
				 }
	        	else
	        	{
	        		// 画像を空にする
	        		imagenow.setImageResource(R.drawable.photo);
	        		mImageImage.setImageResource(0);
	        	}
			}
        	catch (Exception e)
        	{
        		Log.e("error -- ", e.toString(), e);
        	}
        }
    }

	/**
	 * サムネイル作成
	 * @param imageno		1 or 2
	 */
    private void createThumbnail(String imageno)
    {
    	// Rebuilds the thumbnail of one slot: the old "s.jpg" is deleted first, so a missing
    	// source leaves no thumbnail. The source is decoded at sample size 2, fitted to a third of
    	// that size and written at quality 30; a decoded 2000 by 1500 bitmap gives 666 by 500
    	// through integer division. Errors are logged and ignored.
    	try
        {
    		String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + imageno + ".jpg";
    		String detailfile1 = detailfile;
    		File file = new File(detailfile);

    		detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a" + imageno + "s.jpg";
        	UtilFile.deleteFile(detailfile);

			if (file.exists())
			{
				mBitmap = UtilImage.sampleSizeOpenBitmap(
						detailfile1, 2, mOpts);
	    		int Width = mBitmap.getWidth()/3;
				int Height = mBitmap.getHeight()/3;
				mBitmap = UtilImage.fitImage(mBitmap, Width, Height,null,false);
				// As in the gallery import, the thumbnail was deleted above, so append mode writes
				// a new file.
				FileOutputStream output = new FileOutputStream(detailfile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, output);
				output.close();
			}

    	}
    	catch (Exception e)
    	{
    		Log.e("error -- ", e.toString(), e);
    	}

    }

    private void deleteImageFile()
    {
    	// Removes both photos and both thumbnails named from the entry's backid.
    	String detailfile = MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a1.jpg";
    	UtilFile.deleteFile(detailfile);
    	UtilFile.deleteFile(MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a1s.jpg");
    	UtilFile.deleteFile(MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a2.jpg");
    	UtilFile.deleteFile(MainActivity.APPDIR + String.valueOf(mTodo.getBackid()) + "a2s.jpg");
    }

    @Override
    public void execMark(String result, int intRet)
    {
    	// Result code 0 applies the chosen icon name to the view and to mTodo; any other code
    	// leaves the icon unchanged.
    	if (intRet == 0)
    	{
    		mImgIcon.setImageResource(getResources().getIdentifier(result, "drawable", getPackageName()));
    		mTodo.setIcon(result);
    	}
    }

}
