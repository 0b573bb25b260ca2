/*
 * Shows an expandable list whose groups are the dates of start-marked records and whose children
 * are all records on each date. Groups are limited either to the period given by the first four
 * characters of the incoming date or, after a search, to records whose content contains the search
 * word. onCreate reads the date, labels the memo-list button with its formatted month, and calls
 * outList, which runs setList when mListNum is 0. The options menu opens a search dialog whose OK
 * button stores the word in mSeekWord and calls setList again. Tapping a child opens
 * LadyEditActivity for that record.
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
import android.widget.LinearLayout;
import android.widget.TableRow;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetail;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LadyStartListActivity extends Activity {

    private static final String KEY1 = "GROUP";
    private static final String KEY2 = "CHILD";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    private Lady mLady;
    private String mSeekWord;
    private Dialog mDialog;
    private EditText mEditTextTag;

    private ExpandableListView mExapandlistView;
    private ExpandableListAdapter mExpAdapter;
    private ArrayList<String> groupData;
    private ArrayList<ArrayList<Lady>> childData;
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private SharedPreferences sharedPreferences;
    private String mHiduke;
    /**
     * Holds the first four characters of the date extra, which setList uses as a hiduke prefix.
     */
    private String mNengetu;
    private static Display mDisplay;
    private int mListNum = 0;

    private Calendar mTmpcal = Calendar.getInstance(); // 現在日時を保持するカレンダー

    private Button mBtnMemoList;
    private LadyDetail mLadyDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.handstartlist);

        WindowManager wm = getWindowManager();
        mDisplay = wm.getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mListNum = 0;
        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);
        // An empty search word makes setList filter by mNengetu instead of content.
        mSeekWord = "";

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main);

        mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
        mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));

        mBtnMemoList = (Button) findViewById(R.id.BtnMemolist);
        mBtnMemoList.setOnClickListener(memolistClickListener);

        mHiduke = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null){
                mHiduke = extras.getString(KEY_HIDUKE);

                // The date extra must be at least four characters long, or substring throws.
                mNengetu = mHiduke.substring(0,4);
                mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

                // This pattern uses the device's default locale, so the month name follows the
                // user's language.
                SimpleDateFormat sdfmonth = new SimpleDateFormat("MMMMM yyyy");

                mBtnMemoList.setText(sdfmonth.format(mTmpcal.getTime())
                        + " " + getText(R.string.memolist));

            }

        }

        outList();

    }


    private View.OnClickListener memolistClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);
            // Unlike the memo button in LadyStartList2Activity, this one does not finish the
            // screen, so Back returns here.
            Intent intent = new Intent(LadyStartListActivity.this, LadyMonthListActivity.class);
            intent.putExtra(KEY_HIDUKE, mHiduke);
            startActivity(intent);
        }
    };

    public void outList(){
        switch (mListNum) {
            case 0:
                setList();
                break;
            case 1:
                break;
        }
    }

    public void setList() {
        LinearLayout linear = (LinearLayout) findViewById(R.id.linearFoot);
        // Column 1 of the MainActivity.mImageBack row chosen by the theme key gives the footer
        // drawable.
        linear.setBackgroundResource(getResources().getIdentifier(
                MainActivity.mImageBack[FuncApp.mBackImage_key][1],
                "drawable", getPackageName()));
        // Both lists are rebuilt on each call and stay index-aligned, with childData.get(i)
        // holding the children of groupData.get(i).
        groupData =new ArrayList<String>();
        childData =new ArrayList<ArrayList<Lady>>();

        String where = "start = 'Y'";
        // A non-empty search word replaces the date filter rather than adding to it. Single quotes
        // are doubled so the word stays inside the quoted LIKE pattern.
        if (!mSeekWord.equals("")){
            where = where + " AND content like '%" + mSeekWord.replace("'", "''") + "%'";
        }else{
            where = where + " AND hiduke like " + "'" + String.valueOf(mNengetu).replace("'", "''") + "%'";
        }
        //親のリスト
        List<Lady> grouprows = mLadyDao.listHidukeGroup(where, "hiduke DESC");
        // Each returned row's hiduke becomes one group label, newest first.
        for (int ii = 0; ii < grouprows.size(); ii++){
            //グループ名
            groupData.add(grouprows.get(ii).getHiduke());

            //子のリスト
            where = "hiduke = ?";
            // The child query drops the start filter, so a group lists every record on that date.
            // The search word, when set, is applied again here.
            if (!mSeekWord.equals("")){
                where = where + " AND content like '%" + mSeekWord.replace("'", "''") + "%'";
            }
            // The date is bound through the ? placeholder instead of being spliced into the SQL
            // text.
            String[] param = {grouprows.get(ii).getHiduke()};
            // Children within a date are sorted by title.
            List<Lady> itemsublist = mLadyDao.list(where, param, "title");
            ArrayList<Lady>children1 = new ArrayList<Lady>();
            for ( int jj=0; jj<itemsublist.size(); jj++ ) {
                children1.add(itemsublist.get(jj));
            }
            childData.add(children1);

        }

        mExpAdapter = new LadyStartListAdapter(LadyStartListActivity.this, groupData, childData);
        mExapandlistView.setAdapter(mExpAdapter);
        // The child listener is set again after each adapter change, and it reads mExpAdapter at
        // click time.
        mExapandlistView.setOnChildClickListener(childClickListener);

    }

    public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        public boolean onChildClick(ExpandableListView parent, View view,
                                    int groupPosition, int childPosition, long id) {
            UtilEtc.exeVibrator(LadyStartListActivity.this, FuncApp.mIsVibrate);

            // getChild looks up childData by the two positions, so the cast relies on the lists
            // that setList built.
            Lady data = (Lady) mExpAdapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(LadyStartListActivity.this, LadyEditActivity.class);
            intent.putExtra("KEY_ROWID", data.getRowid());
            // Request code 0 identifies this edit request.
            startActivityForResult(intent, 0);
            // Returning false reports the click as unhandled to the ExpandableListView.
            return false;
        }

    };

    private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            // mEditTextTag belongs to the dialog built in onMenuItemSelected, which must be shown
            // before this runs. An empty entry clears the search, and setList falls back to the
            // date filter.
            mSeekWord = mEditTextTag.getText().toString();
            setList();
            mDialog.dismiss();
        }
    };
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {

        public void onClick(View arg0) {
            mDialog.dismiss();
        }
    };


    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the only id onMenuItemSelected acts on.
        menu.add(0, 0, 0, R.string.todosearch);
        return true;
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            case 0:
                // A new dialog is made on each selection, and the two dialog listeners then read
                // mDialog and mEditTextTag.
                mDialog = new Dialog(this);
                mDialog.setContentView(R.layout.dialogtag);
                mDialog.setTitle(R.string.tagtitle);

                TableRow dialogboxLayout = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
                // The title row is tinted with FuncApp.mBuyMainBackColor.
                dialogboxLayout.setBackgroundColor(FuncApp.mBuyMainBackColor);

                mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
                Button btnMyMemoOK = (Button)mDialog.findViewById(R.id.BtnRegist);
                btnMyMemoOK.setText(R.string.todosearch);

                Button btnMycancel = (Button)mDialog.findViewById(R.id.BtnCancel);
                btnMyMemoOK.setOnClickListener(seekDialogClickListener);
                btnMycancel.setOnClickListener(cancelDialogClickListener);
                mDialog.show();

                break;

        }

        // Returns true for every item, including ids other than 0.
        return true;
    }
}
