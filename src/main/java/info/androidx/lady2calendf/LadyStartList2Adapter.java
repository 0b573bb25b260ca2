/*
 * Binds the start rows built by LadyStartList2Activity to handstartlist2_row views, showing each
 * start date, its end date and its day count. The adapter keeps its own reference to the list it
 * was given, which is the same list passed to ArrayAdapter. It finds and removes items by database
 * row id rather than by object identity.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;

import java.util.List;

public class LadyStartList2Adapter extends ArrayAdapter<Lady> {
	private LayoutInflater inflater;
    private List<Lady> items;
    private  Lady mLady;
    private Context mcontext;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private SharedPreferences sharedPreferences;
    private LadyDao mLadyDao;

    public static final int ACTIVITY_EDIT = 0;

    public static final String KEY_ROWID = "KEY_ROWID";


    public LadyStartList2Adapter(Context context, int textViewResourceId,
                              List<Lady> items) {
        super(context, textViewResourceId, items);

        mcontext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager windowManager = ((Activity)mcontext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);

        mLadyDao = new LadyDao(context);

        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewrow = convertView;
        // A recycled row is reused, and its three texts are set again for every non-null item.
        if (viewrow == null) {
            viewrow = inflater.inflate(R.layout.handstartlist2_row, null);
        }
        // mLady is overwritten on each call, so it only holds the item of the row bound most
        // recently.
        mLady = items.get(position);

        if (mLady != null) {
            //日付
            TextView TextviewStart = (TextView) viewrow.findViewById(R.id.TextviewStart);
            TextView TextviewEnd = (TextView) viewrow.findViewById(R.id.TextviewEnd);
            TextView TextviewKikan = (TextView) viewrow.findViewById(R.id.TextviewKikan);

            TextviewStart.setText(mLady.getHiduke());
            TextviewEnd.setText(mLady.getExtetion());

            // Only a positive count is shown. The 0 that setList stores for the newest start is
            // shown as a dash.
            if(mLady.getRet1() > 0) {
                TextviewKikan.setText(String.valueOf(mLady.getRet1()));
            }else {
                TextviewKikan.setText("-");
            }
        }
        return viewrow;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getPosition(Lady item) {
        // Returns -1 when no item has the same row id, and the first match wins when there are
        // several.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid() == item.getRowid()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void remove(Lady item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid() == item.getRowid()) {
            	// Only the first item with this row id is removed, and the loop stops right away
            	// so the shifted indexes are never visited.
            	items.remove(i);
                break;
            }
        }
    }

    @Override
    public Lady getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The item id is the database row id, so item click listeners receive it as their id
        // argument.
        return items.get(pos).getRowid();
    }
}
