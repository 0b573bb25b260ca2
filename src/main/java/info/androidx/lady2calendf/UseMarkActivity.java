/*
 * Lets the user choose which marks from SelectMarkAdapter.mThumbIds are hidden by toggling grid
 * cells, then saves the choice. The adapter's mHideImageList is the working set: cell clicks add
 * or remove one mark, and the two select buttons reset it to empty or to every mark. The register
 * button joins the set with commas into FuncApp.mNouseMark and the nousemark preference, then
 * closes the screen.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.lady2calendf.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener {
    // Context, System
    private static Context mContext;
    static final int REQUEST_OK = 1;    
    private UseMarkAdapter mUseMarkAdapter;
    private SharedPreferences sharedPreferences;
    private Button mBtnRegist;
    private Button mBtnSelectAll;
    private Button mBtnSelectNoAll;
	
    /**
     * An empty hidden list is saved as an empty string, meaning every mark is in use.
     */
    private View.OnClickListener registClickListener = new View.OnClickListener(){
        public void onClick(View view){
        	UtilEtc.exeVibrator(UseMarkActivity.this,FuncApp.mIsVibrate);
    		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String strary = "";
    		// Entries are joined in list order with commas only between them, so two ids give
    		// id1,id2.
    		for (String nouse : mUseMarkAdapter.mHideImageList) {
				if (!strary.equals("")) {
					strary += ",";
				}
				strary += nouse;
    		}
        	FuncApp.mNouseMark = strary;
            editor.putString("nousemark",FuncApp.mNouseMark);
            editor.commit();
            UseMarkActivity.this.finish();
        }
    };
    
    private View.OnClickListener selectClickListener = new View.OnClickListener(){
        public void onClick(View view){
        	UtilEtc.exeVibrator(UseMarkActivity.this,FuncApp.mIsVibrate);
    		if (view == mBtnSelectNoAll) {
    			// Hiding all marks fills a fresh list with every id; notifyDataSetChanged below
    			// redraws the grid from it.
    			mUseMarkAdapter.mHideImageList = new ArrayList<String>();
    			for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
	    			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[i]);
	    		}
			}
    		if (view == mBtnSelectAll) {
    			// A new empty list means nothing is hidden.
    			mUseMarkAdapter.mHideImageList = new ArrayList<String>();
            }
		    mUseMarkAdapter.notifyDataSetChanged();
    	}
    };

    
    
    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usegallary);
        mContext = getApplicationContext();
        mBtnSelectAll = (Button) findViewById(R.id.BtnSelectAll);
        mBtnSelectAll.setOnClickListener(selectClickListener);
        mBtnSelectNoAll = (Button) findViewById(R.id.BtnSelectNoAll);
        mBtnSelectNoAll.setOnClickListener(selectClickListener);
        mBtnRegist = (Button) findViewById(R.id.BtnRegist);
        mBtnRegist.setOnClickListener(registClickListener);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
        mUseMarkAdapter = new UseMarkAdapter(this);
		gridview.setAdapter(mUseMarkAdapter);
    }
    @Override
    public void onItemClick(AdapterView<?> parent
                            ,View v
                            ,int position
                            ,long id) {
		boolean isOk = false;
		List<String> removeList = new ArrayList<String>();
		// position is used as an index into SelectMarkAdapter.mThumbIds, so the grid must list
		// marks in that array's order.
		for (String nousemark : mUseMarkAdapter.mHideImageList) {
			if (nousemark.equals(SelectMarkAdapter.mThumbIds[position])) {
				// The removal inside the for-each is followed at once by break, so the iterator is
				// not used after the change and no ConcurrentModificationException occurs.
				mUseMarkAdapter.mHideImageList.remove(nousemark);
				v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				isOk = true;
		        break;
			}
		}
		// A mark not found in the list becomes hidden: dark background, and it is added to the
		// list.
		if(!isOk) {
			v.setBackgroundColor(Color.parseColor("#000000"));
			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);
		}
    }
    
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        switch(requestCode){
            case REQUEST_OK:
                if(resultCode==RESULT_OK){
                    // Only a REQUEST_OK result with RESULT_OK shows the returned TEXT extra.
                    Toast.makeText(this, data.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Clears the static context so it does not outlive the activity.
        mContext = null;
    }

}
