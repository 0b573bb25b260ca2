/*
 * Adapts a list of Lady records to calendar rows, each showing the record's title in the text view
 * of calen_row. getView reuses convertView when one is given. getPosition and remove look records
 * up by row id rather than by object identity. The list passed to the constructor is also handed
 * to the ArrayAdapter superclass, so remove changes the list both of them read.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;

import java.util.List;

public class CalenAdapter extends ArrayAdapter<Lady>
{
	/** アクティビティ：編集 */
	public static final int ACTIVITY_EDIT = 0;
	
    /** インテントで送受信するデータのキー(スケジュール) */
    public static final String KEY_CATEGORI = "KEY_CATEGORI";
    
    /** インテントで送受信するデータのキー(DB行番：スケジュールのみ（INTEGERのみ）) */
    public static final String KEY_ROWID = "KEY_ROWID";

    /** インテントで送受信するデータのキー(スケジュールのみ) */
    public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";

    private Context mcontext;
    private SharedPreferences sharedPreferences;
    private LadyDao buyDao;
	private Lady item;
	private LayoutInflater inflater;
	private List<Lady> items;
	private String mMode;
	private ImageView imageviewEdit;

	public CalenAdapter(Context context, int textViewResourceId, List<Lady> objects) 
	{
		super(context, textViewResourceId, objects);
		this.mcontext = context;

		// The context must be an Activity; otherwise this cast throws ClassCastException.
		WindowManager windowManager = ((Activity) mcontext).getWindowManager();
		windowManager.getDefaultDisplay();
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.buyDao = new LadyDao(context);
		this.items = objects;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		if (v == null) {
			// inflate: XML定義を元にView（画面部品）を生成
			v = inflater.inflate(R.layout.calen_row, null);
		}
		// item is reassigned on each call, so it holds the last row drawn. A null element returns
		// the view unchanged, so a recycled view keeps its previous title.
		this.item = items.get(position);
		if (item != null) 
		{
			// long型(＋マイナス)を設定
			item.setTostringLong(false);

			// Text (カテゴリ名)
			TextView titleTextView = (TextView) v.findViewById(R.id.TextviewCalen);
			titleTextView.setText(item.getTitle());
		}
		return v;
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public int getPosition(Lady word)
	{
		int i;

		// Returns the index of the first record with an equal row id, or -1. The increment and the
		// subtraction cancel out, so the result is i.
		for ( i = 0 ; i < items.size(); i++)
		{
			if ( items.get(i).getRowid().equals( word.getRowid()) )
			{
				i++;
				return i - 1;
			}
		}
		return -1;
	}

	@Override
	public void remove(Lady word)
	{
		// Removes only the first record with a matching row id. It does not call
		// notifyDataSetChanged, so the caller must refresh the list view.
		for (int i = 0 ; i < items.size() ; i++ )
		{
			if ( items.get(i).getRowid().equals( word.getRowid()) )
			{
				items.remove(i);
				break;
			}
		}
	}
	
    @Override
	public Lady getItem(int position) 
    {
    	return items.get(position);
    }
}
