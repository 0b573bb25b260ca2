package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.CurlView;
import info.androidx.lady2calendf.util.UtilImage;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Page curl activity
 *
 */
public class BookViewActivity extends Activity
{
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
    private static Display mDisplay;
    private BitmapProvider mBitmapProvider;
    private CurlView mCurlView;
    private ArrayList<String> groupData;
    private ArrayList<ArrayList<Todo>> childData;
    private SharedPreferences sharedPreferences;
    private TextView mTxtContent;
    private Todo mTodo;
    private TodoDao mTodoDao;
    private String mSeekWord;
    private Dialog mDialog;
    private int mListNum = 0;
	private String mHiduke;
	private String mNengetu;
	private Osirase mOsirase;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private int year;
	private int month;
	private int day;
	/**
	 * Decode options shared by every page load, set in onCreate before any page is drawn.
	 * inSampleSize 2 halves each dimension, so a 2000×1500 photo decodes to 1000×750. RGB_565
	 * stores 2 bytes per pixel.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options(); 
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book);
        WindowManager windowManager = getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mOpts.inSampleSize = 2;
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565; 
        mListNum = 0;
        this.mTodoDao = new TodoDao(this);
        this.mOsiraseDao = new OsiraseDao(this);
        this.mSeekWord = "";
		mHiduke = "";
		// The extra is expected as a date string whose characters 0–3 hold the year, 5–6 the month
		// and 8–9 the day. Without it, year, month and day keep their default 0 and mNengetu stays
		// null.
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.get(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
			// The first 7 characters hold the year and month part, which is shown in the footer
			// text.
			mNengetu = mHiduke.substring(0, 7);
			year = Integer.parseInt(mHiduke.substring(0, 4));
			month = Integer.parseInt(mHiduke.substring(5, 7));
			day = Integer.parseInt(mHiduke.substring(8, 10));
		}

        LinearLayout layout = (LinearLayout)findViewById(R.id.main);
        int index = 0;
        // The retained object is the Integer page index returned by
        // onRetainNonConfigurationInstance, so the cast holds.
        if (getLastNonConfigurationInstance() != null) {
        	index = (Integer) getLastNonConfigurationInstance();
        }
        
        // Curl View
        mCurlView = (CurlView)findViewById(R.id.curl);
        mBitmapProvider = new BitmapProvider();

        // getList is called only here, so pages are built once per activity instance.
        mBitmapProvider.setBitmap(this.getList());
		
        mCurlView.setBitmapProvider(mBitmapProvider);
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);
        mCurlView.setBackgroundColor(Color.parseColor(MainActivity.mImageColor[FuncApp.mBackImage_key]));

        mTxtContent = (TextView)findViewById(R.id.txtContent);
        
        mTxtContent.setText(mNengetu);
		LinearLayout linearFoot = (LinearLayout)BookViewActivity.this.findViewById(R.id.linearFoot);
		linearFoot.setBackgroundResource(getResources().getIdentifier(MainActivity.mImageBack[FuncApp.mBackImage_key][1],"drawable",getPackageName()));
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Builds the page list. Each element is {image path, entry date}. Element 0 is a blank cover
     * placeholder, so list index equals page index and getBitmapCount() - 1 is the number of
     * photos. Days run from 1 to the month's last day. Within a day, entries follow priority,
     * start time and id, and each entry adds its a1 image and then its a2 image when present.
     * Example: in a 30-day month where only day 4 has one entry with both images, the result has
     * three elements: cover, a1, a2.
     */
    public List<String[]> getList()
    {
    	Calendar mTmpcal= Calendar.getInstance();
		List<String[]> bitmaplist = new ArrayList<String[]>();
		String[] kara = new String[2];
		kara[0]="";
		kara[1]="";
		// テンプレート（表紙用の空白一枚）
		bitmaplist.add(kara);

		String whereo;
		int intfor = 0;
		
		// 備考リスト
		// Where文設定
		if(!mSeekWord.equals(""))
		{
			// 絞込あり
			whereo = "content like '%" + mSeekWord + "%'";
		}
		else
		{
			// 絞込なし
			whereo = "content like '%"+mSeekWord+"%'";
		}

		// order by句設定sqlite
		mOsiraseList = mOsiraseDao.list(whereo,null,"priority,jikanfrom,title,_id");
		
		
		// 表示データ設定
		// コントロールデータ
		this.groupData = new ArrayList<String>();
		// 表示データ
		this.childData = new ArrayList<ArrayList<Todo>>();
		
		// カレンダーを指定
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the set year, month and day 1 remain.
		// Calendar months are 0-based, hence month - 1. getActualMaximum then yields 28 to 31.
		calendar.clear();// 時刻情報をクリア
		calendar.set(year,  month -1, 1);
		
		// その月の月末日取得
		int lastday = calendar.getActualMaximum(Calendar.DATE);
		
		//1～月末日までループ
		for( intfor=1;intfor<=lastday;intfor++)
		{
			mTmpcal = UtilString.toCalendar(year, month, intfor, mTmpcal);
			try
			{
				mTmpcal.get(Calendar.DAY_OF_WEEK); //曜日（日=1,月=2, ‥‥ 土=7）
				mTmpcal.get(Calendar.WEEK_OF_MONTH);//週数
				mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH); //週数（第○週）
			}
			catch (Exception e) {
				mTmpcal.get(Calendar.DAY_OF_WEEK); //曜日（日=1,月=2, ‥‥ 土=7）
				mTmpcal.get(Calendar.WEEK_OF_MONTH);//週数
				mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH); //週数（第○週）
			}
			
			String nowdate = UtilString.dateformat(year,month, intfor);
			
			// Where文設定
			String where = "hiduke = ?";
			
			// With a search word, only entries whose content contains it would be returned.
			// mSeekWord is never set to anything but empty in this class, so only the date
			// condition applies.
			if(!mSeekWord.equals(""))
			{
				// 絞込あり
				where += " AND content like '%"+mSeekWord+"%'";
			}
			
			// The day is bound as a query parameter, formatted by UtilString.dateformat to match
			// the hiduke column.
			String[] param = {nowdate};
			// order by 句設定
			List<Todo> itemlist = mTodoDao.list(where,param,"hiduke,priority,jikanfrom,_id");
			String detailfile;
			for(int j = 0 ; j < itemlist.size() ; j++)
			{
				// Each entry may own two photos in APPDIR, named from its back id plus the
				// suffixes a1 and a2. A missing or zero-length file is skipped, so it never
				// becomes a page.
				detailfile = MainActivity.APPDIR + itemlist.get(j).getBackid() + "a1.jpg";
				File file = new File(detailfile);
				if(file.exists() && file.length()>0)
				{
					// The stored date is the text that the page draws in its top-right corner.
					String[] data = {detailfile,itemlist.get(j).getHiduke()};
					bitmaplist.add(data);
				}

				detailfile = MainActivity.APPDIR + itemlist.get(j).getBackid() + "a2.jpg";
				file = new File(detailfile);
				if(file.exists() && file.length()>0)
				{
					String[] data = {detailfile,itemlist.get(j).getHiduke()};
					bitmaplist.add(data);
				}
			}
		}
		
		return bitmaplist;
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() 
    {
        // Returns the current page so it is kept across a configuration change; onCreate starts
        // there, or at page 0.
        return mCurlView.getCurrentIndex();
    }
    
    /**
     * Bitmap provider.
     */
    private class BitmapProvider implements CurlView.BitmapProvider
    {
		/**
		 * Starts empty, so getBitmapCount is 0 until setBitmap hands over the list from getList.
		 * setBitmap stores the reference it receives.
		 */
		private List<String[]> bitmaplist = new ArrayList<String[]>();
    	public void setBitmap( List<String[]> list)
    	{
    		bitmaplist = list;
    	}
    	
    	public List<String[]> getBitmap()
    	{
    		return bitmaplist;
    	}
    	/**
    	 * Renders page index into a new white width×height bitmap. The image (cover art, or the
    	 * page's photo decoded at reduced size) is fitted inside a rectangle inset 7 pixels,
    	 * centered, and given a 3-pixel gray border. The frame overlay is drawn on top, and for
    	 * photo pages the date and page number are drawn over that.
    	 */
    	@Override
        // index:0が表紙、index:1-max,が各ページ
        public Bitmap getBitmap(int width, int height, int index) 
        {
            Bitmap b = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFFFFFFFF);
            Canvas c = new Canvas(b);
            int margin = 7;
            int border = 3;
            Rect r = new Rect(margin, margin, width - margin, height - margin);
            
        	Bitmap bitmap;
        	// The cover uses ladys_bookcover when the list holds more than the cover entry, that
        	// is, at least one photo page. Otherwise it uses the no-photo cover.
        	if(index == 0)
        	{
        		// Cover
        		if(this.getBitmapCount() > 1)
        		{
    	        	bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ladys_bookcover);
        		}
        		else
        		{
        			// 白紙
        			bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ladys_bookcover_nophoto);
        		}
        	}
        	else
        	{
        		// page
	        	bitmap =  UtilImage.sampleSizeOpenBitmap(this.getBitmap().get(index)[0],2,mOpts);
        	}
        	Drawable d = new BitmapDrawable(bitmap);
        	// 画像調整
        	int w = r.width() - 6;
        	// Scales to the usable width while keeping the aspect ratio; if that is too tall, it
        	// scales to the usable height instead. Example: width 400 and height 600 give r as
        	// 386×586, so w starts at 380. An 800×600 image then gives h = 600*380/800 = 285,
        	// which fits under 580.
        	int h = d.getIntrinsicHeight() * w / d.getIntrinsicWidth();
        	if (h > r.height() - 6) 
        	{
        		h = r.height() - 6;
        		w = d.getIntrinsicWidth() * h / d.getIntrinsicHeight();
        	}
        	// 中央寄せ
        	r.left += ((r.width() - w) / 2) - border;
        	r.right = r.left + w + border + border;
        	r.top += ((r.height() - h) / 2) - border;
        	r.bottom = r.top + h + border + border;
        	// 枠
            Paint p = new Paint();
        	p.setColor(0xFFC0C0C0);
        	c.drawRect(r, p);
            if(index == 0)
            {
            	// 表紙
            	Bitmap bitmapori = BitmapFactory.decodeResource(getResources(),R.drawable.ladys_bookcover1a);
            	// The frame overlay is scaled to the full page height while keeping its aspect
            	// ratio.
            	bitmapori = UtilImage.fitImageNoMargin(bitmapori,bitmapori.getWidth() * height / bitmapori.getHeight(), height);
            	// On the cover, the cover art is fitted to the whole page, so it covers the gray
            	// box just drawn.
            	c.drawBitmap(UtilImage.fitImage(bitmap, width, height, null, false), 0, 0, null);

            	// Month artwork comes from MainActivity.mMonthId, indexed by the image-set key and
            	// the zero-based month. Slot 0 is placed 10 pixels in from the top-right corner.
            	Bitmap bitmaptmp = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][month - 1][0],"drawable",getPackageName()));
            	Bitmap bitmapmonth =bitmaptmp.copy(bitmaptmp.getConfig(), true);
            	c.drawBitmap(bitmapmonth,width-bitmapmonth.getWidth()-10,10,null);
            	
            	bitmaptmp = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][month - 1][1],"drawable",getPackageName()));
            	bitmapmonth =bitmaptmp.copy(bitmaptmp.getConfig(), true);
            	// Slot 1 sits 10 pixels above the bottom, just right of the overlay's width. The
            	// overlay is drawn after it, so the overlay sits above the month art.
            	c.drawBitmap(bitmapmonth,bitmapori.getWidth() + 10,height - bitmapmonth.getHeight()-10,null);
            	c.drawBitmap(bitmapori, 0, 0,null);
            }
            else
            {
            	// 備考画像用（文字）
            	Bitmap bitmapori = BitmapFactory.decodeResource(getResources(),R.drawable.ladys_bookcover1);
            	bitmapori = UtilImage.fitImageNoMargin(bitmapori,bitmapori.getWidth() * height / bitmapori.getHeight(), height);
            	// The photo is resized to exactly the computed w×h and drawn inside the 3-pixel
            	// border.
            	bitmap = UtilImage.fitImageNoMargin(bitmap,w,h);
            	c.drawBitmap(bitmap, r.left + border, r.top + border, null);
            	// The overlay goes over the photo but before the text, so the date and page number
            	// stay visible on top.
            	c.drawBitmap(bitmapori, 0, 0,null);

            	// 日付・頁数表示
            	// 日付 text
            	String moji = this.getBitmap().get(index)[1];
            	// Text is drawn twice: first white, offset 2 pixels down and right, then black,
            	// which gives a shadow. Using descent minus ascent as the baseline puts the date
            	// about one line's height below the top edge, right-aligned 10 pixels from the
            	// side.
            	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            	textPaint.setTextSize(30);
            	// 日付表示
            	float mojiwidth = textPaint.measureText(moji);
            	Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            	float mojitop = fontMetrics.descent - fontMetrics.ascent;
            	float mojileft = width - mojiwidth - 10;
            	textPaint.setColor(0xFFFFFFFF);
            	c.drawText(moji, mojileft + 2, mojitop + 2,textPaint);
            	textPaint.setColor(0xFF000000);
            	c.drawText(moji, mojileft, mojitop, textPaint);
            	
            	// 頁数
            	moji = String.valueOf(index) + "/" + String.valueOf(this.getBitmapCount()-1);
            	textPaint.setTextSize(15);
            	mojiwidth = textPaint.measureText(moji);
            	fontMetrics = textPaint.getFontMetrics();
            	// The baseline sits one line height above the bottom edge, centered horizontally.
            	mojitop = height - (fontMetrics.descent - fontMetrics.ascent);
                mojileft = width / 2 - mojiwidth /2;
            	textPaint.setColor(0xFFFFFFFF);
            	c.drawText(moji, mojileft + 2, mojitop + 2,textPaint);
            	textPaint.setColor(0xFF000000);
            	c.drawText(moji, mojileft, mojitop, textPaint);
			}

            return b;
        }


		@Override
		// ページ数
		public int getBitmapCount() 
		{
			// The count includes the cover entry, so it is one more than the number of photo
			// pages.
			return bitmaplist.size();
		}
	}
    
    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver 
    {
        /**
         * Landscape (width greater than height) shows two facing pages with smaller top and bottom
         * margins. Portrait or square shows a single page with equal margins on all sides.
         */
        @Override
        public void onSizeChanged(int w, int h) 
        {
    		////////////////
    		// ページめくり
    		////////////////
            if (w > h)
            {
                // 見開き表示
                mCurlView.setViewMode(2);
                mCurlView.setMargins(.1f, .05f, .1f, .05f);
            } 
            else 
            {
                // 一枚表示
                mCurlView.setViewMode(1);
                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }
        }
    }
}
