package info.androidx.lady2calendf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.RecodeDateTime;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class PopupWindowSyosai extends android.widget.PopupWindow {

	Context ctx;	
	
	long mRowid ;
	
	private LadyDao mLadyDao ;
	private Lady item ;

	
	private TodoDao mTodoDao ;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;	

	/**
	 * Fixed width handed to FuncApp.getFromHtml when the HTML is converted, rather than a measured
	 * view width.
	 */
	private int mviewWidth = 800 ;
	
	View popupView ;
	TextView lblText ;
	Button btnDismiss;
	
	/**
	 * One Calendar is reused as the target when the record's date string is parsed for the first
	 * line.
	 */
	private Calendar mTmpcal ;

	public PopupWindowSyosai(Context context) {
		super(context);
		
		mTmpcal = Calendar.getInstance();
		ctx = context; 
		
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popupdetail, null);
		setContentView(popupView);
		
	    btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
	    lblText = (TextView) popupView.findViewById(R.id.TextviewMemo);

		
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setOutsideTouchable(true);
		// Unlike the memo and help popups, this one is focusable, so it takes key input while
		// shown.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate) ;
				
				dismiss();
			}
		});
	}

	
	public void setLabel(String string) {
		lblText.setText(string);
	}

	
	public void setRowid(long rowid) {
		mRowid = rowid ;
		
		mLadyDao = new LadyDao(ctx);
		// If no record has this row id, nothing is loaded and the label keeps its layout text.
		Lady mLady = mLadyDao.load(Long.valueOf(rowid));
		if ( mLady != null ) {
			
			mTodoDao = new TodoDao(ctx) ;
			
			mOsiraseDao = new OsiraseDao(ctx);
			// Notices are ordered by priority, then start time, title and id. getMemo passes this
			// order to MainActivity.getListMemo.
			mOsiraseList = mOsiraseDao.list(null, null, "priority,jikanfrom,title,_id") ;

			lblText.setText(getMemo(mLady));
		}
		
	}
	
	private CharSequence getMemo( Lady mLady ){
		String strmemo ;
		// The first line is the record's date without time. The parsed string is turned into
		// milliseconds through mTmpcal.
		strmemo =  RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis()) + "<br>" ;
		// Start, end and sex flags count only when they equal "Y". Any other value leaves the line
		// out.
		if ( mLady.getStart().equals("Y") ) {
			strmemo = strmemo + "<img src=\"circle4\">" + ctx.getText(R.string.pstart) + "<br>" ;
		}
		if ( mLady.getEnd().equals("Y") ) {
			strmemo = strmemo + "<img src=\"circle5\">" + ctx.getText(R.string.pend) + "<br>" ;
		}
		// An empty temperature string leaves the temperature line out.
		if ( !mLady.getTaion().equals("") ) {
			strmemo = strmemo + "<img src=\"circle4\">" + ctx.getText(R.string.temperature) + ":" + mLady.getTaion() + "<br>";
		}
		if ( mLady.getSex().equals("Y") ) {
			strmemo = strmemo + "<img src=\"heart\"><br>" ;
		}


		List<Todo> todolist = MainActivity.getListMemo(ctx, mOsiraseList, mLady.getFromy(), mLady.getFromm(), mLady.getFromd()) ;
		mTodoDao.closeReadDb() ;

		strmemo = strmemo + MainActivity.outListString(ctx, todolist);
		
		// Mood, symptom and health-check lines, each followed by a divider image, are added only
		// when the loaded record carries a row id.
		if ( mLady.getRowid() != null ) {
			
			strmemo = strmemo + "<img src=\"ladys_pinkflower16\"/>" + ctx.getText(R.string.kibun) + ":" + MainActivity.outKibunString(mLady) + "<br/>" ;
			strmemo = strmemo + "<img src=\"ladys_line\"/><br/>" ;
			
			strmemo = strmemo + "<img src=\"ladys_greenflower16\"/>" + ctx.getText(R.string.syojyo) + ":" + MainActivity.outSyojyo(mLady,ctx) + "<br/>" ;
			strmemo = strmemo + "<img src=\"ladys_line\"/><br/>" ;
			
			strmemo = strmemo + "<img src=\"ladys_blueflower16\"/>" + ctx.getText(R.string.hcheck) + ":" + MainActivity.outHcheck(mLady,ctx) + "<br/>" ;
			strmemo = strmemo + "<img src=\"ladys_line\"/><br/>" ;
			
		}
		
		if ( strmemo.equals("")) strmemo = strmemo + ctx.getText(R.string.newmsg) ;
		
		return FuncApp.getFromHtml(ctx, strmemo,mviewWidth) ;

		
	}

	public void show(View anchor, int xOff, int yOff) {

		// showAtLocation centres the popup in the anchor's window, and xOff and yOff shift it from
		// that centre.
		showAtLocation(anchor, Gravity.CENTER, xOff, yOff) ;
	}
	
}
