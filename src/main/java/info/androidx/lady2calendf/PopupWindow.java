/*
 * Shows a small memo popup below an anchor view, with a close button and a detail button. Callers
 * set the text with setLabel and the record with setRowid, then call show, which stores the
 * anchor. A click on the detail button closes this popup and opens a PopupWindowSyosai for the
 * same row id at that stored anchor.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.lady2calendf.util.UtilEtc;

public class PopupWindow extends android.widget.PopupWindow {

	Context ctx;	
	
	private long mRowid ;
	
	View popupView ;
	View mAnchor ;
	TextView lblText ;
	Button mBtnSyosai ;
	Button btnDismiss;

	public PopupWindow(Context context) {
		super(context);
		
		ctx = context; 
		
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popup, null);
		setContentView(popupView);
		
	    btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
	    lblText = (TextView) popupView.findViewById(R.id.TextviewMemo);
	    mBtnSyosai = (Button) popupView.findViewById(R.id.btnSyosai) ;
		mBtnSyosai.setOnClickListener(syosaiClickListener) ;

		
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// A background drawable is set so that the outside-touchable setting can close the popup
		// when the user taps outside it.
		setBackgroundDrawable(new BitmapDrawable());
		

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dismiss();
			}
		});
	}

	
	public void setRowid(long rowid) {
		mRowid = rowid ;
		// For a row id of 0 or below the detail button is hidden, so no detail popup can be opened
		// for it.
		if ( mRowid <= 0 ) {
			mBtnSyosai.setVisibility(View.GONE) ;
		}
	}

	
	public void setLabel(String string) {
		lblText.setText(string);
	}
	

	/**
	 * xOff and yOff are not used: the popup always drops down at zero offset. The anchor is kept
	 * for the detail listener.
	 */
	public void show(View anchor, int xOff, int yOff) {

		mAnchor = anchor ;
		showAsDropDown(anchor, 0, 0);
	}
	
	//  詳細
	private View.OnClickListener syosaiClickListener  = new View.OnClickListener() {

		public void onClick(View v) {

			UtilEtc.exeVibrator(ctx, FuncApp.mIsVibrate) ;
			
	  		PopupWindow.this.dismiss();

			final PopupWindowSyosai syosai = new PopupWindowSyosai(ctx) ;
			syosai.setRowid(mRowid) ;
			// The detail button left the window with this popup, so the detail popup is shown on
			// this popup's anchor.
			syosai.show(mAnchor, 0, 0);

		}
	};



}
