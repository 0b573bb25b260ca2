/*
 * EditText that draws a ruled line under each line of text, continuing the rules to the bottom of
 * the view even where there is no text yet.
 */
package info.androidx.lady2calendf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 罫線つきのEditText
 */
public class LinedEditText extends EditText {

	private Paint mPaint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		// ARGB with alpha 0x80, so the rules are half-transparent blue behind the text.
		mPaint.setColor(0x800000FF);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//行の高さごとに、表示の下まで線を引く
		int lineHeight = getLineHeight();
		// The count is whichever is larger, the text's lines or the lines that fit: a 400 px view
		// with 40 px lines holding 3 lines of text still gets 10 rules.
		int count = Math.max(getLineCount(), getHeight() / lineHeight);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		// The first rule sits one line height below the top padding, and the +1 below moves each
		// rule a pixel lower.
		int baseline = getPaddingTop() + lineHeight;
		for (int i = 0; i < count; i++) {
			canvas.drawLine(left, baseline + 1, right, baseline + 1, mPaint);
			baseline += lineHeight;
		}
		// The text is drawn after the rules, so it appears on top of them.
		super.onDraw(canvas);
	}
}
