/*
 * Lists every start-marked record, newest first, with the first end-marked date after it and the
 * number of days to the next start-marked record. Tapping a row opens it for editing, and the
 * bottom buttons lead to this same list again or to the month list. onCreate reads an optional
 * date string from the starting Intent and applies the FuncApp theme index to the list background
 * and the memo button. It then calls outList, which builds the rows in setList and gives them to
 * LadyStartList2Adapter. Both bottom buttons pass the same date string on and finish this screen.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LadyStartList2Activity extends Activity {

    private static final String KEY1 = "GROUP";
    private static final String KEY2 = "CHILD";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    /**
     * Both arrays are indexed by FuncApp.mBackImage_key, so the key must be 0 to 3 or the lookup
     * throws ArrayIndexOutOfBoundsException. Each name is resolved with getIdentifier, which
     * returns 0 for an unknown name.
     */
    public final static String[] mImageListback = {"borderp1","borderp2","borderp3","borderp4"};
    public final static String[] mImageButton = {"zzbutton_off1","zzbutton_off2","zzbutton_off3","zzbutton_off4"};

    private ImageView mImageApp;
    private ImageView mImageHelp;

    private Lady mLady;
    private String mSeekWord;
    private Dialog mDialog;
    private EditText mEditTextTag;

    private ListView mListView01;
    private LadyStartList2Adapter mExpAdapter;
    private ArrayList<Lady> groupData;
    private LadyDao mLadyDao;
    private SharedPreferences sharedPreferences;
    private String mHiduke;
    private String mNengetu;
    private static Display mDisplay;
    /**
     * Selects what outList builds: 0 runs setList and 1 builds nothing.
     */
    private int mListNum = 0;

    private Calendar mTmpcal = Calendar.getInstance(); // 現在日時を保持するカレンダー

    private Button mBtnMemoList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.handstartlist2);

        WindowManager wm = getWindowManager();
        mDisplay = wm.getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before FuncApp.mBackImage_key and the other FuncApp fields are read below.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mListNum = 0;
        mLadyDao = new LadyDao(this);
        mSeekWord = "";

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);

        LinearLayout layoutListView = (LinearLayout) findViewById(R.id.LayoutListView);
        layoutListView.setBackgroundResource(getResources().getIdentifier(mImageListback[FuncApp.mBackImage_key], "xml", getPackageName()));



        RelativeLayout btnSeirir = (RelativeLayout) findViewById(R.id.BtnSeirir);
        btnSeirir.setOnClickListener(seiriClickListener);

        RelativeLayout btnKibunr = (RelativeLayout) findViewById(R.id.BtnMemo);
        btnKibunr.setOnClickListener(memolistClickListener);
        // The theme index picks a drawable for the memo button, matching the xml background chosen
        // for the list.
        btnKibunr.setBackgroundResource(getResources().getIdentifier(mImageButton[FuncApp.mBackImage_key], "drawable", getPackageName()));

        mListView01 = (ListView) findViewById(R.id.ListView01);
        mListView01.setEmptyView(findViewById(R.id.TextviewEmpty));
        mListView01.setOnItemClickListener(listOnItemClickListener);


        // Stays empty unless the Intent carries KEY_HIDUKE, and the buttons forward whatever value
        // it holds.
        mHiduke = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null){
                mHiduke = extras.getString(KEY_HIDUKE);

                // The date extra must be at least four characters long, or substring throws. Only
                // its first four characters are kept.
                mNengetu = mHiduke.substring(0,4);
                mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

                SimpleDateFormat sdfmonth = new SimpleDateFormat("MMMMM yyyy", Locale.US);
            }

        }

        outList();

    }

    private View.OnClickListener seiriClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
            // Starts a new copy of this screen with the same date and finishes the current one, so
            // the list is queried again from the database.
            Intent intent = new Intent(LadyStartList2Activity.this, LadyStartList2Activity.class);
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivity(intent);
            finish();
        }
    };

    private View.OnClickListener memolistClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(LadyStartList2Activity.this, LadyMonthListActivity.class);
            // The current screen is finished after the month list starts, so Back from there does
            // not return here.
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivity(intent);
            finish();
        }
    };


    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);

            // getItem returns the Lady at this position in groupData, and its row id is passed to
            // the editor under KEY_ROWID.
            Lady data = mExpAdapter.getItem(position);
            Intent intent = new Intent(LadyStartList2Activity.this, LadyEditActivity.class);
            intent.putExtra("KEY_ROWID", data.getRowid());
            startActivity(intent);

        }
    };

    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
        }
    };

    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            UtilEtc.exeVibrator(LadyStartList2Activity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(LadyStartList2Activity.this, HelpActivity.class);
            startActivity(intent);
        }
    };

    public void outList(){
        // Any value other than 0 leaves the list as it is.
        switch (mListNum) {
            case 0:
                setList();
                break;
            case 1:
                break;
        }
    }

    public void setList() {
        // Each call makes a new list and a new adapter, so rows from an earlier call are replaced
        // rather than merged.
        groupData =new ArrayList<Lady>();

        String where = "start = 'Y'";
        //親のリスト
        List<Lady> grouprows = mLadyDao.list(where, null, "hiduke DESC");
        for (Lady grouprow : grouprows) {
            //日付範囲指示

            where = "end = 'Y'";
            where = where + " and hiduke > '"+ String.valueOf(grouprow.getHiduke()).replace("'", "''") + "'";
            List<Lady> ladyenddata = mLadyDao.listLimit(where, "hiduke", 1);
            if(ladyenddata.size() > 0){
                grouprow.setExtetion(ladyenddata.get(0).getHiduke());
            }else{
                // An empty string is stored when no later end-marked record exists, and the
                // adapter then shows a blank end date.
                grouprow.setExtetion("");
            }

            //日付範囲指示

            where = "start = 'Y'";
            where = where + " and hiduke > '"+ String.valueOf(grouprow.getHiduke()).replace("'", "''") + "'";
            // The earliest start-marked record after this one closes the current cycle.
            List<Lady> ladystartdata = mLadyDao.listLimit(where, "hiduke", 1);
            if(ladystartdata.size() > 0){

                // Stores the day difference between the next start and this one, as given by
                // UtilString.differenceDays with the later date passed first. For starts P1, P2
                // and P3 in ascending hiduke order, P1 gets its gap to P2, P2 its gap to P3, and
                // P3, the newest, falls to the else branch.
                grouprow.setRet1(UtilString.differenceDays(ladystartdata.get(0).getHiduke(), grouprow.getHiduke()));
            }else{
                // A zero here makes the adapter show a dash instead of a count.
                grouprow.setRet1(0);
            }


            groupData.add(grouprow);
        }

        mExpAdapter = new LadyStartList2Adapter(LadyStartList2Activity.this, R.layout.handstartlist2_row, groupData);
        // Replacing the adapter redraws the whole list, and the empty view shows when groupData
        // has no rows.
        mListView01.setAdapter(mExpAdapter);
    }
}
