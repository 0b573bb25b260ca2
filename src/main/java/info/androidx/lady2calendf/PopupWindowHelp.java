/*
 * Shows a help text popup that fills the parent and closes on its own close button or on a touch
 * outside. isFinish tells the caller afterwards whether the close button was used.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PopupWindowHelp extends android.widget.PopupWindow {

	Context ctx;	
	
	View popupView ;
	TextView lblText ;
	Button btnDismiss;
	/**
	 * Becomes true only when the close button is pressed; a close from an outside touch leaves it
	 * false.
	 */
	boolean mIsFinish ;

	public PopupWindowHelp(Context context) {
		super(context);
		
		ctx = context; 
		mIsFinish = false ;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.popuphelp, null);
		setContentView(popupView);
		
	    btnDismiss = (Button) popupView.findViewById(R.id.btn_dismiss);
	    lblText = (TextView) popupView.findViewById(R.id.TextviewMemo);

		
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		

		btnDismiss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				mIsFinish = true ;
				dismiss();
			}
		});
	}

	
	public void setLabel(String string) {
		lblText.setText(string);
	}

	/**
	 * The offsets are ignored and the popup drops down directly below the anchor.
	 */
	public void show(View anchor, int xOff, int yOff) {

		showAsDropDown(anchor, 0, 0);
	}
	
	public boolean isFinish() {
		return mIsFinish ;
	}

	

}
