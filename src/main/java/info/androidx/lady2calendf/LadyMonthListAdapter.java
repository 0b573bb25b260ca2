/*
 * Adapter for an expandable list whose groups are date strings and whose children are Lady
 * records, one list per group. Group views show the date. Child views show HTML text built from
 * the record's flags, temperature, memos for its date and the MainActivity text helpers, fitted to
 * the screen width. Group and child positions double as IDs.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * データクラス<br>
 * 親を日付、子をその日のデータ、とする<br>
 * 親はgroups⇒日付<br>
 * 子はchildren⇒Lady 配列
 * 
 */
public class LadyMonthListAdapter extends BaseExpandableListAdapter {

	/**
	 * Screen width read once in the constructor and passed to FuncApp.getFromHtml.
	 */
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	/** データ */
	private ArrayList<String> groups;
	/**
	 * children.get(i) belongs to groups.get(i); both lists must have the same length.
	 */
	private ArrayList<ArrayList<Lady>> children;
	
	/** コンテキスト */
	private Context context;

	/**
	 * Child currently being drawn; getChildView sets it and getMemo reads it, so getMemo is valid
	 * only right after that assignment.
	 */
	private Lady mLady;
	private Bitmap mBitmap;
	private BitmapFactory.Options  mBmOp;

	private String strSmallPic;
	private File file;

	private OsiraseDao mOsiraseDao;
	private TodoDao mTodoDao;
	/**
	 * Loaded once in the constructor and reused for the memo lookup of every child view.
	 */
	private List<Osirase> mOsiraseList;
	private LadyDao mLadyDao;
	
	
	public LadyMonthListAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<Lady>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 2;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

	    // The context must be an Activity, or this cast throws ClassCastException.
	    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
	    mviewWidth  = display.getWidth();
	    mviewHeight = display.getHeight();
		
		mLadyDao = new LadyDao(context);
		mTodoDao = new TodoDao(context);
		mOsiraseDao = new OsiraseDao(context);
		mOsiraseList = mOsiraseDao.list(null,null,"priority,jikanfrom,title,_id");

	}
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * 子データの取得
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}
	/**
	 * 子データのID取得
	 */
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as IDs, so an ID is stable only while the lists are unchanged.
		return childPosition;
	}
	/**
	 * View処理
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// ListItemオブジェクトを取得
		mLady = (Lady) getChild(groupPosition, childPosition);

		if (convertView == null) {
		 	//小さく表示
		 	LayoutInflater inflater = (LayoutInflater) context
		 	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 	convertView = inflater.inflate(R.layout.expandrow2, null);
		}

		// Recycled views skip inflation but are always refilled with the current child's text.
		TextView textviewMemo = (TextView) convertView.findViewById(R.id.TextviewMemo);
		textviewMemo.setText(getMemo());

		return convertView;
	}
	/**
	 * Appends HTML fragments in a fixed order: start, end, temperature, sex, memos, then mood,
	 * symptom and check lines. Each part ends with a line break.
	 */
	private CharSequence getMemo() {
		String syojyo = "";
		// Start, end and sex use the flag value "Y"; any other value skips that part.
		if (mLady.getStart().equals("Y")){
			syojyo += "<img src=\"circle4\">"+"<font color=#F9764E>"+context.getText(R.string.pstart)+"</font>"+"<br>";
		}
		if (mLady.getEnd().equals("Y")){
			syojyo += "<img src=\"circle5\">"+"<font color=#F9764E>"+context.getText(R.string.pend)+"</font>"+"<br>";
		}
		// Temperature is shown only when non-empty, followed by its value.
		if (!mLady.getTaion().equals("")){
			syojyo += "<img src=\"circle4\">"+"<font color=#F9764E>"+context.getText(R.string.temperature)+"</font>:"+mLady.getTaion()+"<br>";
		}
		if (mLady.getSex().equals("Y")){
			syojyo += "<img src=\"heart\">"+"<br>";
		}
		
		String memotxt = "";
		
		//メモデータ取得・表示
		List<Todo> todolist = MainActivity.getListMemo(context,mOsiraseList,mLady.getFromy(),mLady.getFromm(),mLady.getFromd());
		mTodoDao.closeReadDb();
		// Memo text is added only when outListString returns a non-empty string.
		memotxt += MainActivity.outListString(context,todolist);
		if (!memotxt.equals("")){
			syojyo += memotxt;
		}

		syojyo += "<img src=\"ladys_pinkflower16\">"+"<font color=#F9764E>"+context.getText(R.string.kibun)+"</font>:"
		+MainActivity.outKibunString(mLady)+"<br>";
		syojyo += "<img src=\"ladys_line\">"+"<br>";
		syojyo += "<img src=\"ladys_greenflower16\">"+"<font color=#F9764E>"+context.getText(R.string.syojyo)+"</font>:"
		+MainActivity.outSyojyo(mLady,context)+"<br>";
		syojyo += "<img src=\"ladys_line\">"+"<br>";
		syojyo += "<img src=\"ladys_blueflower16\">"+"<font color=#F9764E>"+context.getText(R.string.hcheck)+"</font>:"
		+MainActivity.outHcheck(mLady,context)+"<br>";
		syojyo += "<img src=\"ladys_line\">"+"<br>";

		// The width bounds how the HTML, including its inline images, is rendered.
		return FuncApp.getFromHtml(context, syojyo, mviewWidth);
	}
	
	
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	/**
	 * 親データの取得
	 */
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * 親データのサイズ
	 */
	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * 親データのID取得
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * View処理
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandrow1, null);
		}

		// 部品の取得
		TextView tv = (TextView) convertView.findViewById(R.id.textHiduke);
		tv.setText(group);

		return convertView;
	}

	/**
	 * ID保持の指定
	 */
	public boolean hasStableIds() {
		// True even though IDs are positions; each rebuild in the activity supplies a new adapter.
		return true;
	}

	/**
	 * 選択可にする
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}




}
