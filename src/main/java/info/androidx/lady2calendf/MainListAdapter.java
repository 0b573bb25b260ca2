/*
 * An ArrayAdapter that renders each Lady in the given list as a single HTML text row. The sections
 * match LadyStartListAdapter's child rows, but the kibun, syojyo and hcheck parts appear only when
 * rowid is non-null. When nothing else is produced, the newmsg text is shown. getCount, getItem,
 * getPosition and remove work directly on the stored list and match records by rowid. Week mode
 * lays rows out at half the display width. The context must be an Activity because the constructor
 * reads its window manager.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;

import java.io.File;
import java.util.List;

public class MainListAdapter extends ArrayAdapter<Lady> {
    private ImageView imageviewEdit;
    private List<Lady> items;
    private LadyDao		                           mBuyDao;
    private TodoDao		                           mTodoDao;
    private Lady item;
    private Context mcontext;
    private LayoutInflater inflater;
    private String strSmallPic;
    private File file;
    private Bitmap mBitmap;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    public static final int ACTIVITY_EDIT=0;
    public static final String KEY_ROWID="KEY_ROWID";
    public static final String KEY_CATEGORI="KEY_CATEGORI";
    private Configuration mConfig;
    private int mviewWidth = 0; // 画面幅サイズ
    private int mviewHeight = 0; // 画面高さサイズ
    private String mMode;
    /**
     * When true, getMemo lays rows out at half the display width; for example, a 1080-pixel
     * display gives 540.
     */
    private boolean mIsWeek = false;
    private LadyDetailDao mHandDetailDao;
    private BitmapFactory.Options	                mBmOp;
    private SharedPreferences   sharedPreferences;
    private boolean		                            mIs24Hours;
    private OsiraseDao	                           mOsiraseDao;
    private List<Osirase> mOsiraseList;

    public MainListAdapter(Context context, int textViewResourceId
            ,List<Lady> items
            ,boolean isWeek){
        super(context, textViewResourceId, items);
        mcontext =context;
        mIsWeek = isWeek;
        //ディスプレイサイズ取得
        WindowManager windowManager = ((Activity)mcontext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();
        mConfig = context.getResources().getConfiguration();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The 24-hour preference, which falls back to true when it was never saved.
        mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
        mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
        mBuyDao = new LadyDao(context);
        mTodoDao = new TodoDao(context);
        mHandDetailDao = new LadyDetailDao(context);
        mOsiraseDao = new OsiraseDao(context);
        mOsiraseList = mOsiraseDao.list(null,null,"priority,jikanfrom,title,_id");
        // This list is the one that getView, getCount, getItem, getPosition and remove read and
        // change directly.
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.mainlist_row,null);
        }

        //リスト内容表示
        item = items.get(position);
        TextView textviewMemo = (TextView)view.findViewById(R.id.TextviewMemo);
        textviewMemo.setText(getMemo(item));
        return view;
    }
    private CharSequence getMemo(Lady mLady){
        String strout = "";
        if(mLady.getStart().equals("Y")){
            strout += "<img src=\"circle4\"><font color=#F9764E>" + mcontext.getText(R.string.pstart) + "</font><br>";
        }
        if(mLady.getEnd().equals("Y")){
            strout +="<img src=\"circle5\"><font color=#F9764E>" + mcontext.getText(R.string.pend) + "</font><br>";
        }
        if(!mLady.getTaion().equals("")){
            strout +="<img src=\"circle4\"><font color=#F9764E>" + mcontext.getText(R.string.temperature) + "</font>:" + mLady.getTaion() + "<br>";
        }
        if(mLady.getSex().equals("Y")){
            strout +="<img src=\"heart\"><br>" ;
        }
        String sBuf ="";
        List<Todo> todolist =MainActivity.getListMemo(mcontext, mOsiraseList, mLady.getFromy(),mLady.getFromm(),mLady.getFromd());
        mTodoDao.closeReadDb();
        sBuf +=MainActivity.outListString(mcontext,todolist);
        // Appended even when empty, which adds nothing and keeps the newmsg fallback below
        // reachable.
        strout +=sBuf ;
        if(mLady.getRowid() != null){
            //気分（子宮）
            strout += "<img src=\"ladys_pinkflower16\"/><font color=#F9764E>" + mcontext.getText(R.string.kibun) + "</font>:" + MainActivity.outKibunString(mLady) + "<br/>";
            strout +="<img src=\"ladys_line\"/><br/>" ;
            //症状
            strout +="<img src=\"ladys_greenflower16\"/><font color=#F9764E>" + mcontext.getText(R.string.syojyo) + "</font>:" + MainActivity.outSyojyo(mLady,mcontext) + "<br/>";
            strout +="<img src=\"ladys_line\"/><br/>" ;
            //健康チェック
            strout += "<img src=\"ladys_blueflower16\"/><font color=#F9764E>" + mcontext.getText(R.string.hcheck) + "</font>:" + MainActivity.outHcheck(mLady,mcontext) + "<br/>";
            strout +="<img src=\"ladys_line\"/><br/>" ;
        }
        if(strout.equals("")){
            strout +=mcontext.getText(R.string.newmsg) ;
        }
        if(mIsWeek){
            return FuncApp.getFromHtml(mcontext, strout, mviewWidth / 2);
        }else {
            return FuncApp.getFromHtml(mcontext, strout, mviewWidth);
        }
    }
    public int getCount() {
        return items.size();
    }

    /**
     * Linear scan comparing rowid with equals; returns the first match, or -1 when none matches. A
     * null rowid on the argument throws NullPointerException.
     */
    public int getPosition(Lady word){
        int i;
        for(i = 0; i < items.size();i++){
            if(word.getRowid().equals(items.get(i).getRowid())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes only the first entry whose rowid matches. No change notification is sent here, so
     * the caller must refresh the list.
     */
    public void remove(Lady word){
        int i;
        for(i = 0; i < items.size();i++){
            if(word.getRowid().equals(items.get(i).getRowid())){
                items.remove(i);
                break;
            }
        }
    }
    public Lady getItem(int position){
        return items.get(position);
    }
}
