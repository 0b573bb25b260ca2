package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LadyStartListAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private ArrayList<String> groups;
    private ArrayList<ArrayList<Lady>> children;
    /**
     * Record being rendered right now. getChildView sets it before calling getMemo, which reads it
     * instead of taking a parameter. The click handler sets it again before reading hiduke,
     * because other rows may have been bound since.
     */
    private Lady		mLady;

    private String strSmallPic;
    private File file;
    private Bitmap mBitmap;
    private BitmapFactory.Options	mBmOp;
    /**
     * Display width in pixels, read once here and passed to FuncApp.getFromHtml as the layout
     * width for each row's HTML.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private LadyDao		mLadyDao;
    private TodoDao	mTodoDao;
    private List<Osirase> mOsiraseList;
    private OsiraseDao	                           mOsiraseDao;

    public LadyStartListAdapter(Context context, ArrayList<String> groups,
                                ArrayList<ArrayList<Lady>> children)
    {
        this.context = context;
        this.groups = groups;
        this.children = children;
        mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
        //ディスプレイサイズ取得
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
        mLadyDao = new LadyDao(context);
        mTodoDao = new TodoDao(context);
        mOsiraseDao = new OsiraseDao(context);
        // No filter, ordered by priority, then jikanfrom, then title, then _id.
        mOsiraseList = mOsiraseDao.list(null,null,"priority,jikanfrom,title,_id");

    }


    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Throws IndexOutOfBoundsException when either position is outside the group list or that
        // group's children.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // The id is just the position inside the group, so ids are unique only within one group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        // Must come before getMemo, which reads mLady instead of taking the record as an argument.
        mLady = (Lady) getChild(groupPosition,childPosition);
        // Viewの流用
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled view is passed in. A reused view gets its text and
            // click listener replaced below, so it does not keep the previous row's data.
            convertView = inflater.inflate(R.layout.expandrow2, null);
        }
        // タイトル
        TextView textviewMemo = (TextView) convertView.findViewById(R.id.TextviewMemo);
        textviewMemo.setText(getMemo());
        // The listener captures the final positions, not the record, so it looks the record up
        // again at click time.
        textviewMemo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 選択した日付を呼び出し元へ返す
                mLady = (Lady)getChild(groupPosition,childPosition);
                UtilEtc.exeVibrator(context, FuncApp.mIsVibrate);
                Intent intent = new Intent(context, MainActivity.class);
                // The caller receives this record's hiduke string under KEY_HIDUKE.
                intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();

            }
        });
        return convertView;
    }

    private CharSequence getMemo() {
        String strout = "";
        if(mLady.getStart().equals("Y")){
            strout += "<img src=\"circle4\"><font color=#F9764E>" + context.getText(R.string.pstart) + "</font><br>";
        }
        if(mLady.getEnd().equals("Y")){
            strout +="<img src=\"circle5\"><font color=#F9764E>" + context.getText(R.string.pend) + "</font><br>";
        }
        if(!mLady.getTaion().equals("")){
            strout +="<img src=\"circle4\"><font color=#F9764E>" + context.getText(R.string.temperature) + "</font>:" + mLady.getTaion() + "<br>";
        }
        if(mLady.getSex().equals("Y")){
            strout +="<img src=\"heart\"><br>" ;
        }
        String sBuf ="";
        List<Todo> todolist =MainActivity.getListMemo(context,mOsiraseList,mLady.getFromy(),mLady.getFromm(),mLady.getFromd());
        mTodoDao.closeReadDb();
        sBuf +=MainActivity.outListString(context,todolist);
        if(!sBuf.equals("")){
            strout +=sBuf ;
        }
        //気分（子宮）
        strout += "<img src=\"ladys_pinkflower16\"><font color=#F9764E>" + context.getText(R.string.kibun) + "</font>:" + MainActivity.outKibunString(mLady) + "<br>";
        strout +="<img src=\"ladys_line\"><br>" ;
        //症状
        strout +="<img src=\"ladys_greenflower16\"><font color=#F9764E>" + context.getText(R.string.syojyo) + "</font>:" + MainActivity.outSyojyo(mLady,context) + "<br>";
        strout +="<img src=\"ladys_line\"><br>" ;
        //健康チェック
        strout += "<img src=\"ladys_blueflower16\"><font color=#F9764E>" + context.getText(R.string.hcheck) + "</font>:" + MainActivity.outHcheck(mLady,context) + "<br>";
        strout +="<img src=\"ladys_line\"><br>" ;


        // Converts the markup to styled text laid out for the full display width.
        return FuncApp.getFromHtml(context, strout, mviewWidth);
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {
        // The group string is both the header text and the key matched against hiduke.
        String group = (String) getGroup(groupPosition);
        String output = "";
        // Viewの流用
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandrow1, null);
        }
        // タイトル
        TextView textHiduke = (TextView) convertView.findViewById(R.id.textHiduke);
        textHiduke.setText(group);
        TextView tv = (TextView)convertView.findViewById(R.id.textgroup);
        String where = "hiduke = ?";
        String[] param = new String[]{ group };
        // Only the first row with this exact hiduke is examined below.
        List<Lady> ladylist = mLadyDao.list(where,param,"hiduke");//テーブルの書庫検索
        if(ladylist.size() > 0 ){
            if(ladylist.get(0).getStart().equals("Y")){
                where = "hiduke < '" + group + "'";
                where += " AND start = 'Y'";
                // Newest row before this date with start = 'Y'; the limit of 1 keeps only that
                // row.
                ladylist = mLadyDao.listLimit(where, "hiduke DESC", 1);//テーブルの書庫検索
                if(ladylist.size() > 0 ){
                    // For a start day, this is the number of days from the previous start to this
                    // one; adding 0 leaves the value unchanged.
                    output = String.valueOf(0 + UtilString.differenceDays(group,ladylist.get(0).getHiduke()));
                }
            }else if(ladylist.get(0).getEnd().equals("Y")){
                where = "hiduke < '" + group + "'";
                where += " AND start = 'Y'";
                ladylist = mLadyDao.listLimit(where, "hiduke DESC", 1);//テーブルの書庫検索
                if(ladylist.size() > 0 ){
                    // For an end day, the same lookup gives the days from the start that came
                    // before it.
                    output = String.valueOf(UtilString.differenceDays(group,ladylist.get(0).getHiduke()));
                }
            }
        }
        // Stays empty when there is no record, neither flag is set, or no earlier start exists.
        // This also clears any text left in a recycled view.
        tv.setText(output);
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
