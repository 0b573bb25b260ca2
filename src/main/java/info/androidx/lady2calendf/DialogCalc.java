/*
 * Keypad dialog that builds a number as text in mTxtCalc and reports it to the context, which must
 * implement DialogCalcImple. The first digit or dot replaces the initial value instead of
 * appending to it, tracked by mFirst. OK sends both a normalized number and the raw text along
 * with mKind, then dismisses. The cancel button and the back key both go through cancel, so
 * backCalc receives mKind.
 */
package info.androidx.lady2calendf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 電卓（テンキー）ダイアログ。OK で ((DialogCalcImple)context).execCalc、キャンセル・戻るで backCalc
 */
public class DialogCalc extends Dialog {
	private Context mContext;
	private String mInitial;
	private int mKind;
	/**
	 * When false, onCreate disables the dot key, so only whole numbers can be typed.
	 */
	private boolean mDecimal = true;
	private String mTitle;
	/**
	 * Must be set through setEmpty before the dialog is shown, since onCreate reads it to start
	 * with an empty display.
	 */
	private boolean mEmpty = false;
	// 最初の入力で初期値を置き換える
	private boolean mFirst = true;
	private TextView mTxtCalc;
	private Button mBtnDot, mBtnBack, mBtnClear, mBtnOk, mBtnCancel;
	private static final int[] BTN_NUM_IDS = {
		R.id.Btn0, R.id.Btn1, R.id.Btn2, R.id.Btn3, R.id.Btn4,
		R.id.Btn5, R.id.Btn6, R.id.Btn7, R.id.Btn8, R.id.Btn9
	};

	/**
	 * The context is cast to DialogCalcImple on OK and on cancel, so it has to implement that
	 * interface.
	 */
	public DialogCalc(Context context, String initial, int kind) {
		super(context);
		mContext = context;
		mInitial = initial;
		mKind = kind;
	}

	public DialogCalc(Context context, String initial, int kind, boolean decimal, String title) {
		this(context, initial, kind);
		mDecimal = decimal;
		mTitle = title;
	}

	// 空の状態から入力（パスワード用）
	public void setEmpty(boolean empty) {
		mEmpty = empty;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogcalc);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mTitle != null) {
			setTitle(mTitle);
		}
		mTxtCalc = (TextView) findViewById(R.id.TxtCalc);
		// 桁区切りのカンマは外す
		if (mEmpty || mInitial == null) {
			mTxtCalc.setText("");
		} else {
			// For example, an initial "1,234" is displayed as "1234".
			mTxtCalc.setText(mInitial.replace(",", ""));
		}
		for (int id : BTN_NUM_IDS) {
			findViewById(id).setOnClickListener(numberClickListener);
		}
		mBtnDot = (Button) findViewById(R.id.BtnDot);
		mBtnDot.setOnClickListener(numberClickListener);
		mBtnDot.setEnabled(mDecimal);
		mBtnBack = (Button) findViewById(R.id.BtnBack);
		mBtnBack.setOnClickListener(editClickListener);
		mBtnClear = (Button) findViewById(R.id.BtnClear);
		mBtnClear.setOnClickListener(editClickListener);
		mBtnOk = (Button) findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(okClickListener);
		mBtnCancel = (Button) findViewById(R.id.BtnCancel);
		mBtnCancel.setOnClickListener(cancelClickListener);
		// Runs for both the cancel button and the back key, because both go through Dialog.cancel;
		// the OK path uses dismiss and does not reach it.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				((DialogCalcImple) mContext).backCalc(mKind);
			}
		});
	}

	// 数字・小数点
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// On the first key press the shown value is dropped, so pressing 5 over an initial 12
			// gives "5", not "125".
			String text = mFirst ? "" : mTxtCalc.getText().toString();
			mFirst = false;
			if (v == mBtnDot) {
				// A second dot is ignored, which keeps at most one dot in the text.
				if (text.contains(".")) {
					return;
				}
				if (text.equals("")) {
					// A leading dot becomes "0.", so the text stays a parseable number.
					text = "0";
				}
			}
			mTxtCalc.setText(text + ((Button) v).getText());
		}
	};

	// 一文字消す・クリア
	private View.OnClickListener editClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Back or clear also counts as the first edit, so later digits append instead of
			// replacing.
			mFirst = false;
			String text = mTxtCalc.getText().toString();
			// Back on empty text falls through to the else branch, which just sets it empty again.
			if (v == mBtnBack && text.length() > 0) {
				mTxtCalc.setText(text.substring(0, text.length() - 1));
			} else {
				mTxtCalc.setText("");
			}
		}
	};

	private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			String typed = mTxtCalc.getText().toString();
			String value = "0";
			if (!typed.equals("")) {
				// Trailing zeros are dropped and no exponent is printed: "12.50" becomes "12.5"
				// and "100" stays "100"; empty input is reported as "0".
				value = new BigDecimal(typed).stripTrailingZeros().toPlainString();
			}
			((DialogCalcImple) mContext).execCalc(value, typed, mKind);
			// Uses dismiss rather than cancel, so the cancel listener and backCalc do not fire
			// after execCalc.
			dismiss();
		}
	};

	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			cancel();
		}
	};
}
