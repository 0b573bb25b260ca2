/*
 * Shows one month as an expandable list, with one group per day that has a Lady record or, failing
 * that, a memo, and one child row per group. The list is rebuilt from scratch by setList whenever
 * the month, the search word or the screen changes. The shared state is the current date (year,
 * month, day and mHiduke) and the search word. The previous and next buttons move the date by one
 * month, and the search dialog sets the word; both then call setList, which rebuilds the data,
 * sets a new adapter and reapplies the expand-all or collapse-all state. Child taps open
 * LadyEditActivity for that day.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LadyMonthListActivity extends Activity {
	
	/**
	 * Intent extra key for the date string; onCreate reads the year from characters 0-4, the month
	 * from 5-7 and the day from 8-10, so the value needs at least ten characters.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Request code passed when BookViewActivity is started for a result.
	 */
	private static final int BOOK_ID = 1;

	private LadyDetail mLadyDetail;
	private LadyDao mLadyDao;
	private Lady mLady;
	private LadyDetailDao mLadyDetailDao;

	private OsiraseDao mOsiraseDao;
	private TodoDao mTodoDao;
	private List<Osirase> mOsiraseList;

	/**
	 * Selects which list outList builds; only 0 builds anything, and onCreate sets it to 0.
	 */
	private int mListNum = 0;

	/**
	 * Current date; month is 1-based (1 to 12), unlike Calendar.MONTH.
	 */
	private int year,month,day;

	private ImageView mBtnBook, mBtnNextDay, mBtnPrevDay, mBtnOpenclose;
	private ExpandableListView mExapandlistView;
	private ExpandableListAdapter mExpAdapter;
	private TextView mTextEmpty;

	private static Display mDisplay;

	/**
	 * mHiduke is the current date string; mNengetu holds its first seven characters and is shown
	 * in the empty-list text.
	 */
	private String mHiduke,mNengetu;
	/**
	 * True when every group should be expanded; toggled by the open/close button and reapplied
	 * after each rebuild.
	 */
	private boolean mIsOpen = false;

	private SharedPreferences sharedPreferences;

	private Dialog mDialog;
	private EditText mEditTextTag;
	/**
	 * Text matched against Lady content; an empty string means no filter.
	 */
	private String mSeekWord;


	/**
	 * Indexed by FuncApp.mBackImage_key, so that key must be 0 to 3; names are looked up as xml
	 * resources.
	 */
	public static final String[] mImageListback = {
		"borderp1",
		"borderp2",
		"borderp3",
		"borderp4"};
	/**
	 * Same index as mImageListback, but these names are looked up as drawables for the button
	 * background.
	 */
	public static final String[] mImageButton = {
		"zzbutton_off1",
		"zzbutton_off2",
		"zzbutton_off3",
		"zzbutton_off4"};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.handmonthlist);
		
		WindowManager w = getWindowManager();
	    mDisplay = w.getDefaultDisplay();
		
		//設定値取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Called before the FuncApp fields read below, such as mBackImage_key and mIsVibrate, are
		// used.
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		//各種設定
		mListNum = 0;
		
		mLadyDao = new LadyDao(this);
		mLadyDetailDao = new LadyDetailDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mTodoDao = new TodoDao(this);
		
		mSeekWord = "";

	    LinearLayout LayoutMain = (LinearLayout) findViewById(R.id.main);

	    LinearLayout LayoutListView = (LinearLayout) findViewById(R.id.LayoutListView);
	    // getIdentifier resolves a resource by name at run time and returns 0 when no resource has
	    // that name.
	    int rid =getResources().getIdentifier(mImageListback[FuncApp.mBackImage_key], "xml", getPackageName());
	    LayoutListView.setBackgroundResource(rid);
	    
		//整理
	    RelativeLayout  BtnSeirir = (RelativeLayout) findViewById(R.id.BtnSeirir);
	    BtnSeirir.setOnClickListener(seiriClickListener);
	    rid =getResources().getIdentifier(mImageButton[FuncApp.mBackImage_key], "drawable", getPackageName());
	    BtnSeirir.setBackgroundResource(rid);

		//メモ
	    RelativeLayout BtnKibunr = (RelativeLayout) findViewById(R.id.BtnMemo);
	    BtnKibunr.setOnClickListener(memolistClickListener);

	    mBtnOpenclose = (ImageView) findViewById(R.id.BtnFit);
	    mBtnOpenclose.setOnClickListener(opencloseClickListener);
	    
	    mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
	    mBtnPrevDay.setOnClickListener(prevClickListener);
		
		mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		mExapandlistView.setGroupIndicator(getResources().getDrawable(R.drawable.zzexpandlist));
        
	    // The list shows this text view whenever the adapter has no groups, e.g. a month with no
	    // records and no memos.
	    mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);
		
        mBtnBook = (ImageView) findViewById(R.id.BtnBook);
        mBtnBook.setOnClickListener(bookClickListener);

		mHiduke = "";
		// インテントから日付を取得し、変数mHidukeに保存 
		Bundle extras = getIntent().getExtras(); 
		//変数の値がnullかどうか調べる（無ければ何もしない） 
		if (extras != null) { 
			// For a value like 2024-03-15, this gives year 2024, month 3, day 15 and mNengetu
			// "2024-03". Without the extra, mHiduke stays "", mNengetu stays null and year, month
			// and day stay 0.
			if (extras.get(KEY_HIDUKE) != null) { 
				mHiduke = extras.getString(KEY_HIDUKE); 
				mNengetu = mHiduke.substring(0, 7); 
				year = Integer.parseInt(mHiduke.substring(0, 4));
				month = Integer.parseInt(mHiduke.substring(5, 7));
				day = Integer.parseInt(mHiduke.substring(8, 10));
			} 
		}
	    // The first build of the list; it needs year, month, mNengetu and mTextEmpty to be set
	    // above.
	    outList();
	}

	//全グループの展開・折りたたみ
	private void setOpenclose(){
		// Loops over every group of the current adapter, so an adapter must already be set; only
		// groups not already in the target state are changed.
		if (mIsOpen){
			mBtnOpenclose.setImageResource(R.drawable.shrink);
			for(int gp=0; gp< mExpAdapter.getGroupCount(); gp++){
				if(!mExapandlistView.isGroupExpanded(gp)){
					mExapandlistView.expandGroup(gp);
				}
			}
		} else {
			mBtnOpenclose.setImageResource(R.drawable.expand);
			for(int gp=0; gp< mExpAdapter.getGroupCount(); gp++){
				if(mExapandlistView.isGroupExpanded(gp)){
					mExapandlistView.collapseGroup(gp);
				}
			}
		}

	}

	//画面上の項目タッチ時処理
	private View.OnClickListener seiriClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Leaves for LadyStartList2Activity with the same date and closes this screen.
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(LadyMonthListActivity.this,LadyStartList2Activity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke); 
			startActivity(intent);
			finish();
		}
	};

	//画面上の項目タッチ時処理
	private View.OnClickListener memolistClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Restarts this same activity with the current date; the new instance starts with an
			// empty search word.
			Intent intent = new Intent(LadyMonthListActivity.this,LadyMonthListActivity.class);
			intent.putExtra(KEY_HIDUKE, mHiduke); 
			startActivity(intent);
			finish();
		}
	};

	private View.OnClickListener bookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(LadyMonthListActivity.this,BookViewActivity.class);
			// Sends the date rebuilt from year, month and day rather than mHiduke.
			intent.putExtra(KEY_HIDUKE,UtilString.dateformat(year,month,day));
			startActivityForResult(intent,BOOK_ID);
		}
	};

	/**
	 * Reused by both month buttons; each click re-reads it from mHiduke before shifting it.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private View.OnClickListener  nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Parses the current date into the shared calendar before moving it.
			mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
			// Calendar.add clamps the day when the target month is shorter, e.g. 2024-01-31 plus
			// one month gives 2024-02-29.
			mTmpcal.add(Calendar.MONTH, 1);
			year  = mTmpcal.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so 1 is added to keep month in 1 to 12.
			month = (mTmpcal.get(Calendar.MONTH)+1);
			day   = mTmpcal.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(year,month,day);
			mNengetu = mHiduke.substring(0, 7); 
			setList();
        }
    };

	private View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
			// Same steps as the next button with -1, e.g. 2024-03-31 becomes 2024-02-29 and
			// 2024-01-15 becomes 2023-12-15.
			mTmpcal.add(Calendar.MONTH, -1);
			year  = mTmpcal.get(Calendar.YEAR);
			month = (mTmpcal.get(Calendar.MONTH)+1);
			day   = mTmpcal.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(year,month,day);
			mNengetu = mHiduke.substring(0, 7); 
			setList();
        }
    };

	//画面上の項目タッチ時処理
	private View.OnClickListener opencloseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);
			// Flips the state first, so setOpenclose applies the new one.
			mIsOpen = !mIsOpen;
			setOpenclose();
		}
	};

	public void outList(){
		// Cases 1 and 2 do nothing, so for those values the list is not built.
		switch (mListNum) {
		case 0:
			setList();
			break;
		case 1:
			break;
		case 2:
			break;
		}
	}
	
	/**
	 * Parallel lists: groupData.get(i) is a date string and childData.get(i) holds the rows shown
	 * under it.
	 */
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<Lady>> childData;
	private static final String KEY1 = "GROUP";		//グループ
	private static final String KEY2 = "CHILD";	//子
	
	/**
	 * リストデータの取得
	 */
	public void setList() {
		int intfor,lastday;
		String sql="";
		Calendar mTmpcal = Calendar.getInstance();
		
		Calendar calendar;

		// Fresh lists on each call, so a rebuild never keeps groups from the previous month or
		// search.
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Lady>>();
		
		mTextEmpty.setText(mNengetu+" "+getText(R.string.empty).toString());
		
		if (!mSeekWord.equals("")){
			sql = "content like '%"+mSeekWord+"%'";
		} else {
			sql = "content like '%"+mSeekWord+"%'";
		}
		
		// Fetched once per rebuild and handed to getListMemo for every day of the month.
		mOsiraseList = mOsiraseDao.list(null,null,"priority,jikanfrom,title,_id");
		
		//月間の最終日を取得
		calendar = Calendar.getInstance();
		// clear() drops the current time fields before set. Month is shifted to 0-based, e.g. year
		// 2024, month 2 sets February and gives lastday 29.
		calendar.clear();
		calendar.set(year,month-1,1);
		lastday = calendar.getActualMaximum(Calendar.DATE);
		for (intfor=1; intfor<=lastday; intfor++){
			mTmpcal = UtilString.toCalendar(year,month,intfor,mTmpcal);
			int syear  = 0;
			try {
				syear = mTmpcal.get(Calendar.DAY_OF_WEEK);
				syear = mTmpcal.get(Calendar.WEEK_OF_MONTH);
				syear = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			} catch (Exception e) {
				syear = mTmpcal.get(Calendar.DAY_OF_WEEK);
				syear = mTmpcal.get(Calendar.WEEK_OF_MONTH);
				syear = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}

			// The same format is used as the hiduke column key and as the group label.
			String searchHiduke = UtilString.dateformat(year,month,intfor);
			
			//整理データ
			String selection = "hiduke = ?";
			String[] selectionArgs = { searchHiduke };
			// The search word is bound as a parameter inside %...%, so it matches anywhere in
			// content.
			if (!mSeekWord.equals("")){
				selection += " AND content like ?";
				selectionArgs = new String[] { searchHiduke, "%"+mSeekWord+"%" };
			}
			List<Lady> itemsublist = mLadyDao.list(selection,selectionArgs,"hiduke");
			// Only the first matching record becomes the day's child, even if several match.
			if (itemsublist.size()>0) {
				
				groupData.add(searchHiduke);
				
				ArrayList<Lady> children = new ArrayList<Lady>();
				children.add(itemsublist.get(0));
				childData.add(children);
			} else {
				
				//メモデータ取得（先頭のひとつのみ使用）
				List<Todo> todolist = MainActivity.getListMemo(this,mOsiraseList,year,month,intfor);
				if(todolist.size()>0){
					groupData.add(searchHiduke);
					
					ArrayList<Lady> children = new ArrayList<Lady>();
					Lady lady = new Lady();
					lady.setHiduke(todolist.get(0).getHiduke());
					children.add(lady);
					
					childData.add(children);
				}
			}
		}
		mTodoDao.closeReadDb();
		
		// The adapter keeps references to these lists.
		mExpAdapter = new LadyMonthListAdapter(this, groupData, childData);
		
		mExapandlistView.setAdapter(mExpAdapter);
		
		mExapandlistView.setOnChildClickListener(childClickListener);  
		// A new adapter starts with its groups collapsed, so the current open or closed state is
		// applied again.
		setOpenclose();
	}
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition,
				long id) {
			UtilEtc.exeVibrator(LadyMonthListActivity.this,FuncApp.mIsVibrate);

			// Each group has a single child, so childPosition is 0 here.
			Lady data = (Lady) mExpAdapter.getChild(groupPosition, childPosition);
			// 詳細へ
			Intent intent = new Intent(LadyMonthListActivity.this, LadyEditActivity.class);
			intent.putExtra("KEY_ROWID", data.getRowid());
			intent.putExtra("KEY_HIDUKE", data.getHiduke());
			startActivityForResult(intent,0);

			// Returning false reports the click as not handled.
			return false;
		}
	};

	//	メニュー 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu item id 0 is the search entry handled in onMenuItemSelected.
		menu.add(0, 0, 0, R.string.todosearch);
		return true;
	}
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// ここには押されたアイテムの処理を記述
		int itemId = item.getItemId();
		switch (itemId)
		{
		case 0:
			// A new dialog is built each time the item is chosen; the seek and cancel listeners
			// use mDialog and mEditTextTag.
			mDialog = new Dialog(this);
			//ダイアログのレイアウトは dialogtag.xml を使用する
			mDialog.setContentView(R.layout.dialogtag);
			//ダイアログのタイトルを設定
			mDialog.setTitle(R.string.tagtitle);
			TableRow tableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			tableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			
			Button btnSeek =// ダイアログ上のボタンを取得
				(Button) mDialog.findViewById(R.id.BtnRegist);
			btnSeek.setText(R.string.todosearch);
			Button btnCancel =
				(Button) mDialog.findViewById(R.id.BtnCancel);
			btnSeek.setOnClickListener(seekDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);			
			//ダイアログを表示
			mDialog.show();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * ボタンのクリック・イベントをハンドリングするクラス<br>
	 * このクラスがOnClickListenerを実装する
	 */
	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Rebuilds with the typed word; an empty entry removes the filter.
			mSeekWord = mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();
		}
	};

	/**
	 * ボタンのクリック・イベントをハンドリングするクラス<br>
	 * このクラスがOnClickListenerを実装する
	 */
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes the dialog without changing mSeekWord or the list.
			mDialog.dismiss();
		}
	};
	
}
