/*
 * Shows a dialog where an integer is stepped up or down with plus and minus buttons, starting from
 * the constructor's value. The count lives only in the TextView text: each click parses it, adds
 * or subtracts one and writes it back. A long press arms mBolTouch, after which the touch listener
 * feeds later touch events of that press into the click handler.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class DialogNumber extends Dialog {
	private Context mContext;
	private int mNumber;
	private TextView textviewNumber;
	private Button btnPlus, btnMinus;
	private static Display mDisplay;
	private int mviewWidth=0;
	public static final int REQUEST_EDIT = 0;
	private Activity mActivity;
	private boolean mBolTouch;
	
	/**
	 * The context must be an Activity, since onCreate casts it to one to read the display size.
	 */
	public DialogNumber(Context context, int number) {
		super(context);
		mContext = context;
		mNumber = number;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.dialognumber);
		setTitle(R.string.item);
		
		WindowManager windowManager = ((Activity) mContext).getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();		
		textviewNumber = (TextView)findViewById(R.id.TextviewNumber);
		// Text width is the display width less 50 pixels; e.g. a 480-pixel display gives 430.
		textviewNumber.setWidth(mviewWidth - 50);
		textviewNumber.setText(String.valueOf(mNumber));
		
		btnPlus = (Button) findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(numberClickListener);
		btnPlus.setOnLongClickListener(numberLongClickListener);
		btnPlus.setOnTouchListener(numberTouchListener);
		btnMinus = (Button) findViewById(R.id.BtnMinus);
		btnMinus.setOnClickListener(numberClickListener);
		btnMinus.setOnLongClickListener(numberLongClickListener);
		btnMinus.setOnTouchListener(numberTouchListener);
	}
	
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick (View v) {
			if (v == btnPlus) {
				// Example: text "5" becomes "6"; parsing works because the text is only ever set
				// to an integer by this dialog.
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) + 1));
			}else {
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) - 1));
			}
		}
	};
	
	private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick (View v) {
			mBolTouch = true;
			// Returning false leaves the long press unhandled, so releasing the finger still runs
			// the click listener once more.
			return false;
		}
	};

	// After a long click, every touch event repeats the click until the finger is lifted
	private View.OnTouchListener numberTouchListener = new View.OnTouchListener() {
		public boolean onTouch (View v, MotionEvent event) {
			if(mBolTouch) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				} else {
					numberClickListener.onClick(v);
				}
			}
			// Returning false lets the button keep its own pressed-state and click handling.
			return false;
		}
	};
}
