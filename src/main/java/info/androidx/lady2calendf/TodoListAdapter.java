package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.UtilImage;

import java.io.File;
import java.util.List;

public class TodoListAdapter extends ArrayAdapter<Todo> {

	private List<Todo> items;

	private LayoutInflater inflater;
	private Todo item;
	private TextView textviewMemo;
	private Context mcontext;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private TodoDao mTodoDao;
	private OsiraseDao mMedicineDao;
	
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	private boolean mIs24Hours;
	private SharedPreferences sharedPreferences;

	public TodoListAdapter(Context context, int textViewResourceId, List<Todo> objects) {
		super(context, textViewResourceId, objects);

		mcontext = context;

		// The context is cast to Activity, so building this adapter with any other kind of Context
		// throws ClassCastException.
		WindowManager windowManager = ((Activity) mcontext).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		// A sample size of 2 halves each image dimension, and RGB_565 uses two bytes per pixel,
		// which keeps thumbnail memory low.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565 ;

		mTodoDao = new TodoDao(context);
		mMedicineDao = new OsiraseDao(context);
		
		items = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView ;
		
		// Recycled rows are reused as they are. Every field below is therefore set or cleared on
		// each call, so nothing stays from a previous item.
		if (view == null) {
			view = inflater.inflate(R.layout.todolist_row, null);
		}

		item = items.get(position);

		TextView titleTextView = null;
		TextView txtContents = null ;
		titleTextView = (TextView) view.findViewById(R.id.TextviewTitle);
		txtContents = (TextView) view.findViewById(R.id.TextviewContents);

		titleTextView.setText(item.getTitle());
		// The contents line is hidden only when content, from-time and to-time are all empty. For
		// from "9:00", to "10:00" and content "a\nb" it reads "9:00 - 10:00 a". With only a
		// to-time it starts with " - ".
		if (item.getContent().equals("") && item.getJikanFrom().equals("") && item.getJikanTo().equals("") ) {
			txtContents.setVisibility(View.GONE) ;
		} else {
			String content = "" ;
			if (!item.getJikanFrom().equals("") ) {
				content += item.getJikanFrom() ;
			}
			if (!item.getJikanTo().equals("") ) {
				content += " - " + item.getJikanTo() ;
			}
			txtContents.setVisibility(View.VISIBLE) ;
			// 改行で切る
			String arrayItem[] = item.getContent().split("\n");
			// split drops trailing empty strings, so content made only of newlines gives an empty
			// array, and the whole content is then appended.
			if (arrayItem.length > 0) {
				content += " " + arrayItem[0];
			} else {
				content += " " + item.getContent();
			}

			txtContents.setText(content);

		}
		
		ImageView imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
		if (item.getCheckm().equals("Y")) {
			imgCheck.setBackgroundResource(R.drawable.check_on);
		} else {
			// Resource 0 removes the check mark that a recycled row may still show.
			imgCheck.setBackgroundResource(0);
		}


		ImageView imgDot = (ImageView) view.findViewById(R.id.imgDot);
		// With no icon name, a positive medicine id shows the alarm image. Otherwise the image
		// comes from MainActivity.mMonthId at FuncApp.mImage_key and getHidukem()-1, so getHidukem
		// must be 1 or more.
		if ( item.getIcon().equals("")) {
			if ( item.getIdmedicine() > 0) {
				imgDot.setBackgroundResource(R.drawable.alarm);
			} else {
				imgDot.setBackgroundResource(mcontext.getResources().getIdentifier(MainActivity.mMonthId[FuncApp.mImage_key][item.getHidukem()-1][0], "drawable", mcontext.getPackageName()));
			}
		} else {
			// The icon string is looked up as a drawable in this package. getIdentifier returns 0
			// for an unknown name, which leaves no background.
			imgDot.setBackgroundResource(mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName()));
		}
		
		
		ImageView imgPhoto1 = (ImageView) view.findViewById(R.id.imgPhoto1);
		// Thumbnail paths are APPDIR, then the back id, then a fixed suffix. A back id of 12 gives
		// APPDIR + "12a1s.jpg" here and "12a2s.jpg" for the second image.
		String detailfile = MainActivity.APPDIR + String.valueOf(item.getBackid()) + "a1s.jpg" ;
		File file = new File(detailfile);
		if ( file.exists() ) {
			Bitmap bmp = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts) ;
			imgPhoto1.setImageBitmap(bmp) ;
		} else {
			// A null bitmap clears a photo left over from a recycled row.
			imgPhoto1.setImageBitmap(null) ;
		}
		
		ImageView imgPhoto2 = (ImageView) view.findViewById(R.id.imgPhoto2);
		detailfile = MainActivity.APPDIR + String.valueOf(item.getBackid()) + "a2s.jpg" ;
		File file2 = new File(detailfile);
		if ( file2.exists() ) {
			Bitmap bmp = UtilImage.sampleSizeOpenBitmap(detailfile, 2, mOpts) ;
			imgPhoto2.setImageBitmap(bmp) ;
		} else {
			imgPhoto2.setImageBitmap(null) ;
		}
		
		return view;

	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the index of the first item whose row id equals the given one, or -1 if none does.
	 * Every item in the list needs a non-null row id.
	 */
	public int getPosition(Todo word) {
		int idx = -1;
		for (int i = 0; i < items.size(); i++) {
			if ( items.get(i).getRowid().equals(word.getRowid()) ) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	public void remove(Todo word) {
		for (int i = 0; i < items.size(); i++) {
			if ( items.get(i).getRowid().equals(word.getRowid()) ) {
				items.remove(i);
				break;
			}
		}
	}

	/**
	 * Reads from the adapter's own list reference, so an index outside 0 to getCount()-1 throws.
	 */
	public Todo getItem(int position) {
		return items.get(position);
	}
	
	public static final String KEY_ROWID   = "KEY_ROWID";
	public static final String KEY_CATEGORI   = "KEY_CATEGORI";

	public static final int ACTIVITY_EDIT = 0;

}
